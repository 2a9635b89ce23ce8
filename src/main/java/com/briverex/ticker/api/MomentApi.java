package com.briverex.ticker.api;

import android.content.Context;

import com.briverex.ticker.api.result.WebMoment;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MomentApi extends Api {

    /** Set by ApiV2.init. GET: the user's moments; POST: upsert by uuid. */
    public static String URL_MOMENTS;
    /** Set by ApiV2.init. POST one moment, answered with the id of its share page. */
    public static String URL_MOMENTS_SHARE_WEB;

    private static final MomentApi instance = new MomentApi();

    public static MomentApi getInstance() {
        return instance;
    }

    public void uploadMoments(Context context, List<WebMoment> moments, ResultsCallback<WebMoment> callback) {
        enqueue(context, post(URL_MOMENTS, moments), WebMoment.class, callback);
    }

    public void deleteMoments(Context context, List<WebMoment> moments, ResultsCallback<Object> callback) {
        enqueue(context, post(BASE_URL + "/moments/delete", moments), Object.class, callback);
    }

    /** Shares moments under a code that others can import with getShareMoments. */
    public void shareMoments(Context context, List<WebMoment> moments, ResultsCallback<String> callback) {
        enqueue(context, post(BASE_URL + "/moments/share/code", moments), String.class, callback);
    }

    public void getShareMoments(Context context, String code, ResultsCallback<WebMoment> callback) {
        HttpUrl url = HttpUrl.get(BASE_URL + "/moments/share/code").newBuilder().addQueryParameter("code", code).build();
        enqueue(context, new Request.Builder().url(url).get().build(), WebMoment.class, callback);
    }

    private static Request post(String url, Object body) {
        return new Request.Builder().url(url).post(RequestBody.create(gson.toJson(body), JSON)).build();
    }
}
