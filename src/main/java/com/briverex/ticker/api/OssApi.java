/*
 * Uploads local files to object storage outside the envelope. put sends a blocking PUT under a
 * random name that keeps the file's extension, and on success writes the resulting URL back into
 * the OssFile. The two public methods run put on the shared OkHttp executor and report through
 * Api's deliver and fail. Results therefore return on the main thread when the upload started
 * there, and each failure also reaches the global failure listener. setStore, called from
 * ApiV2.init, must run before the first upload.
 */
package com.briverex.ticker.api;

import android.content.Context;
import android.os.Looper;

import com.briverex.ticker.api.oss.OssFile;
import com.briverex.ticker.api.result.ResultError;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Object storage: a file is PUT to {endpoint}/{bucket}/{dir}/{name} with the user's token and is
 * then served back from that same URL.
 */
public class OssApi extends Api {

    private static final OssApi instance = new OssApi();

    /**
     * Both stay null until setStore is called.
     */
    private String endpoint;
    private String bucket;

    public static OssApi getInstance() {
        return instance;
    }

    public void setStore(String endpoint, String bucket) {
        this.endpoint = endpoint;
        this.bucket = bucket;
    }

    public void uploadOssFile(Context context, OssFile ossFile, String dir, ResultCallback<OssFile> callback) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        // Runs on the dispatcher's executor because put uses the blocking execute call, which must
        // not run on the main thread.
        okHttpClient.dispatcher().executorService().execute(() -> {
            ResultError error = put(ossFile, dir);
            deliver(onMain, () -> {
                if (error == null) callback.onSuccess(ossFile);
                else fail(callback::onFailure, error);
            });
        });
    }

    /** Uploads one file after another, reporting each, then onFinish. */
    public void uploadOssFiles(Context context, List<OssFile> ossFiles, String dir, BatchResultsCallback<OssFile> callback) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        okHttpClient.dispatcher().executorService().execute(() -> {
            // Files go up one at a time; a failed file is reported with its index and the loop
            // moves on to the next one.
            for (int i = 0; i < ossFiles.size(); i++) {
                int current = i;
                OssFile ossFile = ossFiles.get(i);
                ResultError error = put(ossFile, dir);
                deliver(onMain, () -> {
                    if (error == null) callback.onProgress(current, ossFiles.size(), ossFile);
                    else fail(e -> callback.onFailure(current, e), error);
                });
            }
            // Posted after every per-file delivery, so on the main thread onFinish arrives last.
            deliver(onMain, callback::onFinish);
        });
    }

    /** Returns null once the file is stored and its url set. */
    private ResultError put(OssFile ossFile, String dir) {
        String name = ossFile.getFile().getName();
        int dot = name.lastIndexOf('.');
        // Example: a file "a.photo.png" with dir "moments" goes to endpoint/bucket/moments/
        // followed by a random UUID and ".png"; a name with no dot gets no extension.
        String url = endpoint + "/" + bucket + "/" + dir + "/" + UUID.randomUUID() + (dot < 0 ? "" : name.substring(dot));
        // Any name that does not end in .png or .webp is sent as image/jpeg.
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        Request request = new Request.Builder().url(url)
                .put(RequestBody.create(ossFile.getFile(), MediaType.get(type))).build();
        // try-with-resources closes the response, and so frees the connection, on both the success
        // and the error path.
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) return new ResultError(response.code(), response.message(), null);
        } catch (IOException e) {
            return new ResultError(-1, String.valueOf(e.getMessage()), null);
        }
        // The URL is set only after a successful PUT, so a failed file keeps its previous url.
        ossFile.setUrl(url);
        return null;
    }
}
