/*
 * Account calls: sign-in, premium status and plans, nickname change and sign-out. Each one builds
 * a request on BASE_URL and goes through Api.enqueue, so the shared client adds the token header.
 * wechatLogin stores the returned user before its caller hears of success, and logout clears that
 * user locally.
 */
package com.briverex.ticker.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.briverex.ticker.api.result.DeviceInfo;
import com.briverex.ticker.api.result.Premium;
import com.briverex.ticker.api.result.PremiumPlan;
import com.briverex.ticker.api.result.ResultError;
import com.briverex.ticker.api.result.User;

import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

public class UserApi extends Api {

    private static final UserApi instance = new UserApi();

    public static UserApi getInstance() {
        return instance;
    }

    /** Signs in with a WeChat auth code; the returned user's token is used from then on. */
    public void wechatLogin(Context context, String code, DeviceInfo deviceInfo, ResultsCallback<User> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.add("deviceInfo", gson.toJsonTree(deviceInfo));
        Request request = new Request.Builder().url(BASE_URL + "/user/wechat/login")
                .post(RequestBody.create(body.toString(), JSON)).build();
        // Wraps the caller's callback so the user is stored first; calls made from the caller's
        // onSuccess already carry the new token. An empty result keeps the previous user.
        enqueue(context, request, User.class, new ResultsCallback<User>() {
            @Override
            public void onSuccess(List<User> result) {
                if (!result.isEmpty()) setUser(result.get(0));
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(ResultError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Uses the single-result enqueue, so onSuccess receives the first Premium, or null when data
     * is empty.
     */
    public void getPremiumInfo(Context context, ResultCallback<Premium> callback) {
        enqueue(context, new Request.Builder().url(BASE_URL + "/user/premium").get().build(), Premium.class, callback);
    }

    public void getPremiumPlan(Context context, ResultsCallback<PremiumPlan> callback) {
        enqueue(context, new Request.Builder().url(BASE_URL + "/premium/plans").get().build(), PremiumPlan.class, callback);
    }

    /**
     * Sent as the form field nick rather than as a JSON body.
     */
    public void updateNick(Context context, String nick, ResultsCallback<Object> callback) {
        Request request = new Request.Builder().url(BASE_URL + "/user/nick")
                .post(getBodyBuilder().add("nick", nick).build()).build();
        enqueue(context, request, Object.class, callback);
    }

    /** Drops the token; the server keeps no session state to end. */
    public void logout() {
        // Only the in-memory user is cleared; no request is sent, and later requests go out
        // without a token header.
        setUser(null);
    }
}
