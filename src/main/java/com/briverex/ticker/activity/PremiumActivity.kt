/*
 * Shows the user's premium status and sells premium plans through a bottom sheet. onCreate
 * registers the activity with the shared billing provider, sets up the toolbar and quietly
 * preloads plans; the upgrade button then shows the prepared sheet, or loads plans again if none
 * arrived. loadPlans builds the sheet around a plan adapter, and its pay button hands the
 * adapter's selected plan to the billing provider. updatePremiumStatus always reads the premium
 * cached in UserSession, so onResume saves fresh premium info there before redrawing.
 */
package com.briverex.ticker.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.umeng.analytics.MobclickAgent
import com.briverex.ticker.MyApplication
import com.briverex.ticker.R
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.UserApi
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.result.PremiumPlan
import com.briverex.ticker.api.result.ResultError
import com.briverex.ticker.api.result.enums.PremiumDurationType
import com.briverex.ticker.bean.model.PremiumModel
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.ui.adapter.PremiumPlanAdapter
import com.briverex.ticker.util.AnalyticsEvents
import com.briverex.ticker.util.toMediumString
import kotlinx.android.synthetic.main.activity_premium.*
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.get

class PremiumActivity : BaseActivity() {
    private val tag = "PremiumActivity"
    private lateinit var planAdapter: PremiumPlanAdapter
    /**
     * Stays empty until a load succeeds; an empty list makes the upgrade button fetch plans again
     * instead of opening a sheet with no content.
     */
    private var plans = listOf<PremiumPlan>()
    /**
     * Resolved through Koin on first access, with no locking around the initialization.
     */
    val premiumModel: PremiumModel by lazy(LazyThreadSafetyMode.NONE) {
        get<PremiumModel>()
    }

    /**
     * Created once and reused; each successful loadPlans replaces its content view rather than
     * building a new dialog.
     */
    private val bottomSheet: BottomSheetDialog by lazy {
        BottomSheetDialog(this, R.style.BottomSheetDialog)
    }

    @Subscribe
    override fun onEvent(s: ResultCode) {
        // An event-bus result with code 104 hides the sheet if it is open.
        if (s.code == ResultCode.CODE_104) {
            bottomSheet.hide()
        }
    }

    /**
     * showSheet is false for the silent preload in onCreate and true when a tap finds no plans, so
     * only a user tap pops the sheet up.
     */
    private fun loadPlans(showSheet: Boolean) {
        showLoading()
        UserApi.getInstance().getPremiumPlan(this, object : Api.ResultsCallback<PremiumPlan> {
            override fun onSuccess(data: List<PremiumPlan>?) {
                dismissLoading()
                // Sorts by the ordinal of PremiumDurationType, so the plan list follows the enum's
                // declaration order.
                plans = data!!.sortedWith(PlanDurationComparator())
                val dialogView = LayoutInflater.from(this@PremiumActivity)
                        .inflate(R.layout.dialog_upgrade_premium, null)
                val recyclerView = dialogView.findViewById<RecyclerView>(R.id.list_premium_plan)
                recyclerView.layoutManager = LinearLayoutManager(this@PremiumActivity, RecyclerView.VERTICAL, false)
                planAdapter = PremiumPlanAdapter(this@PremiumActivity, plans)
                recyclerView.adapter = planAdapter

                dialogView.findViewById<View>(R.id.btn_wechat_pay).setOnClickListener {
                    // Read at click time, so the plan charged is whichever row is selected in the
                    // adapter when the button is pressed.
                    val plan = planAdapter.selectedPlan
                    MyApplication.billProvider.pay(plan, this@PremiumActivity)
                    AnalyticsEvents.trackStartPayment(this@PremiumActivity, plan, UserSession.getUser())
                }
                bottomSheet.setContentView(dialogView)
                // Showing a dialog on an activity that is already finishing can fail with a bad
                // window token, so the sheet is only shown while the activity is alive.
                if (showSheet && !isFinishing) {
                    bottomSheet.show()
                }
                updatePremiumStatus()
            }

            // With a null error no toast appears; plans keep their previous value, so after a
            // failed first load the next tap retries.
            override fun onFailure(error: ResultError?) {
                error?.let {
                    showToast(it.message)
                }
                dismissLoading()
            }
        })
    }

    /**
     * Cases: no cached premium sets "upgrade" and leaves the description alone; an expiry in the
     * future with a PERMANENT plan shows "activated" and a donate button; any other future expiry
     * shows the purchase text with the date and "renew"; a past expiry shows the expired text with
     * the date and "renew".
     */
    private fun updatePremiumStatus() {
        val premium = UserSession.getInstance().fetchPremium()

        if (premium != null) {
            val date = premium.getExpireAt()
            if (date.isAfterNow()) {
                if (premium.getPremiumPlan()?.durationType == PremiumDurationType.PERMANENT) {
                    val tvDescription = findViewById<TextView>(R.id.tvDescription)
                    tvDescription.text = getString(R.string.activated)
                    btn_upgrade.text = getString(R.string.premium_donate)
                } else {
                    val tvDescription = findViewById<TextView>(R.id.tvDescription)
                    tvDescription.text = String.format(getString(R.string.have_purchased), date.toMediumString())
                    btn_upgrade.text = getString(R.string.renew)
                }
            } else {
                val tvDescription = findViewById<TextView>(R.id.tvDescription)
                tvDescription.text = String.format(getString(R.string.expired), date.toMediumString())
                btn_upgrade.text = getString(R.string.renew)
            }
        } else {
            btn_upgrade.text = getString(R.string.upgrade)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        MyApplication.billProvider.register(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // An empty title and transparent toolbar let the app bar colour set below show through.
        toolbar.title = ""
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        setSupportActionBar(toolbar)

        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundColor(AppConstants.DEFAULT_THEME_COLOR)

        btn_upgrade.backgroundTintList = ColorStateList.valueOf(AppConstants.DEFAULT_THEME_COLOR)
        btn_upgrade.setOnClickListener {
            if (plans.isEmpty()) {
                loadPlans(true)
            } else {
                bottomSheet.show()
            }
        }
        // Preloads plans so the first tap can usually open the sheet at once.
        loadPlans(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_premium, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The help item opens its URL in an outside viewer; super still runs, so the base class
     * handles the home-up close icon.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_question) {
            val url = getString(R.string.url_help)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("ACTIVITY_PREMIUM")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("ACTIVITY_PREMIUM")
        // Draws the cached status at once, then redraws after the network result arrives.
        updatePremiumStatus()
        // Premium info is only requested for a signed-in user.
        if (UserSession.getUser() != null) {
            UserApi.getInstance().getPremiumInfo(this, object : Api.ResultCallback<Premium?> {
                override fun onSuccess(data: Premium?) {
                    // The result goes into the session before redrawing because
                    // updatePremiumStatus reads only from UserSession.
                    premiumModel.updatePremium(data)
                    UserSession.getInstance().savePremium(data)
                    updatePremiumStatus()
                }

                override fun onFailure(error: ResultError) {
                    showToast(error.message)
                }
            })
        }
    }
}
