// Stand-in for the GDT ad SDK's SplashAD: no ad is ever available, so every fetch ends in onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdError error = GDTADManager.getInstance().noAdError();
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(error));
    }
}
