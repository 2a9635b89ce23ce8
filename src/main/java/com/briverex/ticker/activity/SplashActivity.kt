/*
 * Opens MainActivity directly when premium is active or the stored preference flag is true, and
 * otherwise shows a splash ad first. The activity is its own ad listener and its own Runnable, and
 * run goes to the main screen. The handler posts it after a five-second timeout, or right away
 * when no ad is available. onADPresent cancels that timeout, after which dismissing the ad or
 * tapping the skip view leads to the main screen, while the back key is ignored.
 */
package com.briverex.ticker.activity

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.briverex.ticker.R
import com.briverex.ticker.service.core.session.UserSession
import com.orhanobut.logger.Logger

class SplashActivity : BaseActivity(), SplashADListener, Runnable {
    /**
     * Built lazily, so no ad object is created on the branch that goes straight to the main
     * screen.
     */
    private val splashAd: SplashAD by lazy {
        SplashAD(this, findViewById<TextView>(R.id.skip_view), "YOUR_SPLASH_POS_ID", this, 300)
    }
    private val handler = Handler()

    private fun goToMain() {
        startActivity(MainActivity::class.java)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Premium users and users without the ad flag go straight to the main screen
        if (UserSession.getInstance().isPremiumActive() || preferences.getBoolean("the2Kiec", true)) {
            goToMain()
        } else {
            splashAd.fetchAndShowIn(findViewById<FrameLayout>(R.id.splash_container))
            findViewById<TextView>(R.id.skip_view).setOnClickListener {
                goToMain()
            }
            // If no ad appears within 5000 ms, run sends the user on.
            handler.postDelayed(this, 5000)
        }
    }

    override fun onADClicked() {
        Logger.d("广告-->click")
    }

    override fun onNoAD(adError: AdError?) {
        // Posted rather than called directly, so navigation goes through the same Runnable as the
        // timeout.
        handler.post(this)
    }

    override fun run() {
        goToMain()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes back, so the user cannot leave the splash except by going
        // forward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending timeout so run cannot start MainActivity after this activity is gone.
        handler.removeCallbacks(this)
    }

    override fun onADDismissed() {
        Logger.d("广告-->AD dismissed")
        goToMain()
    }

    override fun onADExposure() {
        Logger.d("广告-->AD exp")
    }

    override fun onADLoaded(expireTime: Long) {
        Logger.d("广告-->" + expireTime)
    }

    override fun onADPresent() {
        findViewById<ImageView>(R.id.iv_logo).visibility = View.VISIBLE
        findViewById<TextView>(R.id.skip_view).alpha = 1F
        Logger.d("广告-->AD present")
        // Cancels the timeout so a showing ad is not cut off at five seconds.
        handler.removeCallbacks(this)
    }

    override fun onADTick(millisUntilFinished: Long) {
        Logger.d("广告-->tick" + millisUntilFinished)
        // Integer division shows whole seconds, for example 3500 ms shows 3.
        findViewById<TextView>(R.id.skip_view).text = "跳过" + (millisUntilFinished / 1000).toInt()
    }
}
