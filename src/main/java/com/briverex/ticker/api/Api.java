/*
 * Shared plumbing for account-server calls. Subclasses build an OkHttp Request and pass it to
 * enqueue. The one client's interceptor adds the token of the stored user, and onResponse turns
 * the body into an ApiResult through parseResult. The outcome goes through deliver, which picks
 * the thread, and then to the caller's callback; a failure also passes through fail, which tells
 * the caller and then the global failureListener. BASE_URL and failureListener come from
 * ApiV2.init and must be set before the first call, and setUser before calls that need a token.
 */
package com.briverex.ticker.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briverex.ticker.api.result.ResultError;
import com.briverex.ticker.api.result.User;
import com.briverex.ticker.api.utils.GsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared client of the account server: every call carries the signed-in user's token in the
 * header "token", and answers come in the envelope {code, message, data: [...]}, code 0 = success.
 */
public class Api {

    /** Set by ApiV2.init from the server_host resource. */
    public static String BASE_URL;

    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static final Gson gson = GsonUtil.getGson();

    /**
     * One client for all subclasses, so OssApi uploads and the other calls share its connection
     * pool and dispatcher threads, and all of them get the token interceptor.
     */
    public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                String token = getAccessToken();
                // A token header already on the request is kept as it is, and with no user signed
                // in the request goes out with no token header at all.
                if (token.isEmpty() || request.header("token") != null) return chain.proceed(request);
                return chain.proceed(request.newBuilder().header("token", token).build());
            })
            .build();

    static FailureListener failureListener;

    /**
     * volatile because setUser writes it on the caller's thread while the interceptor reads it on
     * OkHttp threads.
     */
    private static volatile User user;

    public static void setUser(User user) {
        Api.user = user;
    }

    /**
     * Reads the field into a local first, so a concurrent setUser(null) between the null check and
     * getToken cannot cause a null dereference.
     */
    public static String getAccessToken() {
        User u = user;
        return u == null || u.getToken() == null ? "" : u.getToken();
    }

    public static void setFailureListener(FailureListener listener) {
        failureListener = listener;
    }

    /**
     * A null json, or a body Gson reads as null such as an empty string, becomes code -1 with
     * message "empty response". Malformed JSON is not caught here and is thrown to the caller.
     * Example: {"code":0,"message":"ok"} gives code 0 and, through the next check, an empty data
     * list.
     */
    public static <T> ApiResult<T> parseResult(String json, Class<T> clazz) {
        ApiResult<T> result = json == null ? null
                : gson.fromJson(json, TypeToken.getParameterized(ApiResult.class, clazz).getType());
        if (result == null) {
            result = new ApiResult<>();
            result.code = -1;
            result.message = "empty response";
        }
        // From here on data is never null, so callers can use isEmpty and get(0) without a null
        // check.
        if (result.data == null) result.data = new ArrayList<>();
        return result;
    }

    protected static FormBody.Builder getBodyBuilder() {
        return new FormBody.Builder();
    }

    /**
     * Single-result form: it passes the first element of data, or null when the server sent an
     * empty list, so onSuccess(null) is still a success.
     */
    protected static <T> void enqueue(Context context, Request request, Class<T> clazz, ResultCallback<T> callback) {
        enqueue(context, request, clazz, new ResultsCallback<T>() {
            @Override
            public void onSuccess(List<T> result) {
                callback.onSuccess(result.isEmpty() ? null : result.get(0));
            }

            @Override
            public void onFailure(ResultError error) {
                callback.onFailure(error);
            }
        });
    }

    /** Callbacks come back on the main thread when the call was made there, else on OkHttp's thread. */
    protected static <T> void enqueue(Context context, Request request, Class<T> clazz, ResultsCallback<T> callback) {
        // Taken before the call, because the OkHttp callbacks run on a worker thread where this
        // test would be false.
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(onMain, () -> fail(callback::onFailure, new ResultError(-1, String.valueOf(e.getMessage()), null)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it.
                String body = response.body().string();
                ApiResult<T> result;
                // If the body cannot be read as the envelope, the HTTP status is used as the code.
                // An HTML 502 page gives code 502 with its reason phrase, and a 200 with
                // unreadable JSON gives code 200, which is not 0 and so still reaches onFailure.
                try {
                    result = parseResult(body, clazz);
                } catch (RuntimeException e) {
                    result = parseResult(null, clazz);
                    result.code = response.code();
                    result.message = response.message();
                }
                // A final copy that the lambda can capture, since result is assigned in two
                // branches.
                ApiResult<T> r = result;
                deliver(onMain, () -> {
                    if (r.code == 0) callback.onSuccess(r.data);
                    else fail(callback::onFailure, new ResultError(r.code, r.message, r.data));
                });
            }
        });
    }

    /**
     * On the main thread the runnable is posted, so it runs after the current main-thread message
     * ends; elsewhere it runs at once on the current thread.
     */
    protected static void deliver(boolean onMain, Runnable runnable) {
        if (onMain) new Handler(Looper.getMainLooper()).post(runnable);
        else runnable.run();
    }

    /**
     * The caller's handler runs first, then the global listener if one is set; both get the same
     * ResultError.
     */
    protected static void fail(FailureListener callback, ResultError error) {
        callback.onFailure(error);
        if (failureListener != null) failureListener.onFailure(error);
    }

    /**
     * The envelope as Gson fills it; enqueue treats code 0 as success and any other value,
     * including -1 for empty or failed calls, as failure.
     */
    public static class ApiResult<T> {
        public int code;
        public String message;
        public List<T> data;
    }

    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onFailure(ResultError error);
    }

    public interface ResultsCallback<T> {
        void onSuccess(List<T> result);

        void onFailure(ResultError error);
    }

    /**
     * Used by OssApi.uploadOssFiles: onProgress or onFailure once for each item with its index,
     * then onFinish once.
     */
    public interface BatchResultsCallback<T> {
        void onProgress(int current, int total, T result);

        void onFailure(int current, ResultError error);

        void onFinish();
    }

    public interface FailureListener {
        void onFailure(ResultError error);
    }
}
