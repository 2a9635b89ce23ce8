package com.briverex.ticker.util.ad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

/**
 * Transparent host of a rewarded video ad. The callback hears onADClose once the ad has been
 * watched and closed; when no ad can be had the activity just finishes.
 */
class UtilsTransActivity : AppCompatActivity(), RewardVideoADListener {

    open class AdCallback {
        open fun onADClose() {}
    }

    private var callback: AdCallback? = null
    private lateinit var rewardVideoAD: RewardVideoAD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = pendingCallback
        pendingCallback = null
        rewardVideoAD = RewardVideoAD(this, intent.getStringExtra(KEY_POS_ID) ?: REWARD_POS_ID, this)
        rewardVideoAD.loadAD()
    }

    override fun onADLoad() {
        rewardVideoAD.showAD()
    }

    override fun onADClose() {
        callback?.onADClose()
        finish()
    }

    override fun onError(error: AdError?) {
        Toast.makeText(this, error?.message, Toast.LENGTH_SHORT).show()
        finish()
    }

    companion object {
        private const val KEY_POS_ID = "posId"
        private const val REWARD_POS_ID = "YOUR_REWARD_POS_ID"
        private var pendingCallback: AdCallback? = null

        fun show(activity: Activity, posId: String?, callback: AdCallback) {
            pendingCallback = callback
            activity.startActivity(Intent(activity, UtilsTransActivity::class.java).putExtra(KEY_POS_ID, posId))
        }
    }
}
