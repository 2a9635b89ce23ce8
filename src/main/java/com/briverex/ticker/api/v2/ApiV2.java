package com.briverex.ticker.api.v2;

import android.content.Context;

import com.briverex.ticker.api.Api;
import com.briverex.ticker.api.MomentApi;
import com.briverex.ticker.api.OssApi;

/** Points the client at the account server and the file store, and sets the shared failure handler. */
public class ApiV2 {

    public static void init(Context context, String host, String ossEndpoint, String ossBucket, Api.FailureListener failureListener) {
        Api.BASE_URL = host;
        MomentApi.URL_MOMENTS = host + "/moments";
        MomentApi.URL_MOMENTS_SHARE_WEB = host + "/moments/share/web";
        LabelApi.URL = host + "/labels";
        OssApi.getInstance().setStore(ossEndpoint, ossBucket);
        Api.setFailureListener(failureListener);
    }
}
