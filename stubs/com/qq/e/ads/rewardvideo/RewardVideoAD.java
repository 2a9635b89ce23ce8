// Stand-in for the GDT ad SDK's RewardVideoAD: no ad is ever available, so loading ends in onError and no reward is given.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdError error = GDTADManager.getInstance().noAdError();
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void showAD() {
        listener.onError(new AdError("no ad loaded"));
    }
}
