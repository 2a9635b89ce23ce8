// Stand-in for the GDT ad SDK's GDTADManager: records the app id; no ad service is behind it.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }

    /** Why a fetch found no ad: there is no ad service behind this stand-in. */
    public AdError noAdError() {
        return appId != null ? new AdError("no ad available") : new AdError("ad SDK not initialised");
    }
}
