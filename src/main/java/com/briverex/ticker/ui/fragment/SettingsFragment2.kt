/*
 * A settings screen that routes taps on its rows to other screens and dialogs, and runs two
 * premium-gated toggles: a lock-screen switch and a floating countdown overlay switch. Every row
 * tap goes through onClick, which dispatches by view id. The two rows that carry switches only
 * flip them, so the switches' change listeners, set up in onViewCreated, do all the gating and
 * saving. Turning the overlay on may first go to the system overlay-permission screen and come
 * back through onActivityResult with request code 807; updateOverlapMoment then stores the shown
 * moment's id and opens the window. The fragment listens to lazyPrefs from the end of
 * onViewCreated until onDestroyView, so that a reset of the stored overlay id turns the overlay
 * switch off.
 */
package com.briverex.ticker.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.rtugeek.android.colorseekbar.ColorSeekBar
import com.umeng.analytics.MobclickAgent
import com.briverex.ticker.MyApplication
import com.briverex.ticker.R
import com.briverex.ticker.activity.AddActivity
import com.briverex.ticker.activity.CommonFragmentActivity
import com.briverex.ticker.activity.FragmentType
import com.briverex.ticker.activity.PremiumActivity
import com.briverex.ticker.activity.WidgetSettingsActivity
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.utils.GsonUtil
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.model.PremiumModel
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.db.WidgetService
import com.briverex.ticker.overlay.OverlapCountdownWindow
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.ui.adapter.WidgetListAdapter
import com.briverex.ticker.ui.dialog.ColorPickerDialog
import com.briverex.ticker.ui.dialog.PremiumDialog
import com.briverex.ticker.ui.dialog.ShareMomentDialog
import com.briverex.ticker.ui.overlap.FloatingViewManager
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.animateVectorDrawable
import com.briverex.ticker.util.extensions.gone
import com.briverex.ticker.util.extensions.isDarkMode
import com.briverex.ticker.util.extensions.requestPermission
import com.briverex.ticker.widget.WidgetTools

import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.get

/**
 * Acts as its own click listener for every settings row and as a preference listener that keeps
 * the overlay switch in step with the stored overlay moment id.
 */
class SettingsFragment2 : BaseFragment(), View.OnClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener {


    companion object {
        private val TAG: String = "SETTINGS_FRAGMENT"
        fun getTagName(): String {
            return this.TAG
        }

        /**
         * Attaches an empty arguments Bundle; no arguments are read back in this class.
         */
        fun newInstance(): SettingsFragment2 {
            val fragment: SettingsFragment2 = SettingsFragment2()
            val args: Bundle = Bundle()
            fragment.setArguments(args)
            return (fragment)
        }
    }

    /**
     * Assigned only when more than one widget exists in showWidgetSettings; the row click listener
     * dismisses it, and that can only happen after the dialog has been built and shown.
     */
    private lateinit var widgetChooseDialog: AlertDialog
    /**
     * Created on the first theme dialog and reused afterwards, so showThemeColorDialog resets its
     * listeners and saved color each time it opens it.
     */
    private val themeDialog: ColorPickerDialog by lazy {
        ColorPickerDialog(baseActivity)
    }


    private fun showThemeColorDialog() {
        // The old listener is cleared first so that the setColor call below cannot fire it and
        // save the starting color as if the user had picked it.
        themeDialog.setColorChangeListener(null)
        themeDialog.setColor(AppConstants.DEFAULT_THEME_COLOR)
        // Snapshot of the color when the dialog opened; the cancel handlers fall back to it.
        themeDialog.savedColor = AppConstants.DEFAULT_THEME_COLOR
        // Each slider move is applied at once: saved to preferences, put into the global constant
        // and posted on the EventBus, so open screens recolor while the user drags.
        themeDialog.setColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
            override fun onColorChangeListener(colorBarPosition: Int, alphaBarPosition: Int, color: Int) {
                lazyPrefs.edit().putInt("Eij3neis6ma9", color).apply()
                AppConstants.DEFAULT_THEME_COLOR = color
                EventBus.getDefault().post(ResultCode(ResultCode.THEME_COLOR_CHANGED, color))
            }
        })
        themeDialog.setNegativeButton(
            android.R.string.cancel
        ) { dialog, which ->
            AppConstants.DEFAULT_THEME_COLOR = themeDialog.savedColor
            EventBus.getDefault().post(ResultCode(ResultCode.THEME_COLOR_CHANGED, themeDialog.savedColor))

        }
        // Restore default takes the black_space_shuttle resource color, applies it the same three
        // ways as a slider move, and closes the dialog.
        themeDialog.setNeutralButton(
            R.string.restore_default
        ) { dialog, which ->
            val color = ContextCompat.getColor(requireContext(), R.color.black_space_shuttle)
            lazyPrefs.edit().putInt("Eij3neis6ma9", color).apply()
            AppConstants.DEFAULT_THEME_COLOR = color
            EventBus.getDefault().post(ResultCode(ResultCode.THEME_COLOR_CHANGED, color))
            themeDialog.dismiss()
        }
        // OK only dismisses, because every change was already saved while dragging.
        themeDialog.setPositiveButton(
            android.R.string.ok
        ) { dialog, which ->
            themeDialog.dismiss()
        }.setNegativeButton(
            android.R.string.cancel
        ) { dialog, which ->
            val selected = themeDialog.savedColor
            // Cancel goes back to the color captured at opening and writes it to preferences
            // again, because slider moves were already saved; e.g. opened at A and dragged to B,
            // cancel stores and posts A.
            lazyPrefs.edit().putInt("Eij3neis6ma9", selected).apply()
            AppConstants.DEFAULT_THEME_COLOR = selected
            EventBus.getDefault().post(ResultCode(ResultCode.THEME_COLOR_CHANGED, selected))
            themeDialog.dismiss()
        }
        themeDialog.show()
        MobclickAgent.onEvent(baseActivity, "CHANGE_THEME_COLOR")
    }

    /**
     * Invalid widgets are removed first, so the count reflects real widgets. With exactly one, its
     * settings screen opens directly; with several, a chooser dialog lists them; with none, a
     * toast is shown.
     */
    private fun showWidgetSettings() {
        WidgetTools.removeInvalidWidgets(baseActivity)
        val widgets = WidgetService.getNormalAndSmallWidgets()
        if (widgets.size == 1) {
            val intent = Intent(baseActivity, WidgetSettingsActivity::class.java)
            // The chosen widget's id travels under the "id" extra in both branches.
            intent.putExtra("id", widgets[0].id)
            baseActivity.startActivity(intent)
        } else if (widgets.size > 1) {
            // Inflated with no parent because the AlertDialog supplies the container through
            // setView.
            val contentView = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_list, null)
            val listView = contentView.findViewById<RecyclerView>(R.id.dialog_list)
            val listener: WidgetListAdapter.OnWidgetClickListener =
                object : WidgetListAdapter.OnWidgetClickListener {
                    override fun onWidgetClick(widget: Widget) {
                        val intent = Intent(baseActivity, WidgetSettingsActivity::class.java)
                        intent.putExtra("id", widget.id)
                        baseActivity.startActivity(intent)
                        widgetChooseDialog.dismiss()
                    }
                }
            val adapter =
                WidgetListAdapter(baseActivity, widgets, listener)
            listView.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            listView.adapter = adapter

            // The reference is stored so that the list click handler above can close the chooser
            // after opening the chosen widget.
            widgetChooseDialog = AlertDialog.Builder(baseActivity)
                .setTitle(baseActivity.getString(R.string.widget))
                .setView(contentView).show()
        } else {
            Toast.makeText(
                baseActivity,
                baseActivity.getString(R.string.widget_not_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Only inflates the layout; listeners and switch state are set up in onViewCreated, once the
     * view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration at the end of onViewCreated; onSharedPreferenceChanged calls
        // requireView, which throws once the view is gone.
        lazyPrefs.unregisterOnSharedPreferenceChangeListener(this)
    }


    /**
     * Shows the app-service tip unless the user chose "don't show again", which stores false under
     * its flag in the default shared preferences; the flag defaults to true. Returns whether the
     * tip was shown.
     */
    private fun showServiceTip(): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(baseActivity)
        val canShow = prefs.getBoolean("zee9Iefoh6iw", true)
        if (canShow) {
            AlertDialog.Builder(baseActivity)
                .setMessage(R.string.tip_app_service)
                .setNegativeButton(
                    R.string.dont_show_again
                ) { dialog, which ->
                    prefs.edit().putBoolean("zee9Iefoh6iw", false).apply()
                }
                .setPositiveButton(R.string.confirm, null)
                .show()
        }
        return canShow
    }


    /**
     * Opens the overlay on the first active moment. With no active moment, it shows a snackbar
     * with a shortcut to AddActivity and unchecks the overlay switch; that uncheck runs the switch
     * listener's off branch, which stores -1 and closes the window.
     */
    private fun updateOverlapMoment() {
        val moment = MomentDao.getFirstActive()
        if (moment != null) {
            // remember which moment the overlap window shows
            lazyPrefs.edit().putLong("Tei6iju9", moment.id).apply()
            // Saving the id above also triggers onSharedPreferenceChanged; the id is not -1, so
            // the switch is left as it is.
            OverlapCountdownWindow.factory.getInstance(requireContext().applicationContext)
                .showMoment()
        } else {
            Snackbar
                .make(requireView(), getString(R.string.emtpy_moments), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.go_add)) {
                    startActivityOf(AddActivity::class.java)
                }
                .show()
            requireView().findViewById<SwitchCompat>(R.id.switch_overlap).isChecked =
                false
        }

    }

    /**
     * Like showServiceTip, but the message adds the overlay tip on a new line after the service
     * tip, and its "don't show again" flag is kept in lazyPrefs under a separate key.
     */
    private fun showOverlapTip(): Boolean {
        val canShow = lazyPrefs.getBoolean("soTh4zoh", true)
        if (canShow) {
            val sb: StringBuilder = StringBuilder(getString(R.string.tip_app_service))
            sb.append("\n").append(getString(R.string.tip_overlap_window))
            AlertDialog.Builder(requireActivity())
                .setMessage(sb)
                .setNegativeButton(
                    R.string.dont_show_again
                ) { dialog, which ->
                    lazyPrefs.edit().putBoolean("soTh4zoh", false).apply()
                }
                .setPositiveButton(R.string.confirm, null)
                .show()
        }
        return canShow
    }

    /**
     * Request code 807 matches the overlay-permission launch in the overlay switch listener. If
     * permission is still missing, nothing happens and the switch stays off, since it was
     * unchecked when the screen was launched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result of the overlay permission screen, which sets no result code, so the permission
        // itself is checked
        if (requestCode == 807) {
            if (!Settings.canDrawOverlays(activity)) {
                return
            }

            updateOverlapMoment()


        }
    }

    /**
     * Dispatches on the tapped view's id; a null view matches no branch. The lock-screen and
     * overlay rows only flip their switches, so premium checks and saving stay in the switch
     * listeners.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_widgets -> {
                showWidgetSettings()
            }
            R.id.ll_lock_screen -> {
                requireView().findViewById<SwitchCompat>(R.id.switch_lock_screen).run {
                    isChecked = !this.isChecked
                }
            }
            R.id.ll_theme_color -> {
                showThemeColorDialog()

            }
            R.id.ll_share_moment -> {
                ShareMomentDialog(baseActivity).show()
            }

            R.id.ll_share_app -> {
                // Asks for storage permission and then shares the app image right away in the same
                // tap.
                baseActivity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                AppIntentHelper.shareAppImage(requireActivity())
            }
            R.id.ll_preferences -> {
                CommonFragmentActivity.start(baseActivity, FragmentType.SETTING)
            }

            R.id.ll_help_feedback -> {
                // Opens the help address from the url_help string resource with a generic
                // ACTION_VIEW intent.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(baseActivity.getString(R.string.url_help))
                    )
                )
            }

            R.id.ll_about -> {
                CommonFragmentActivity.start(baseActivity, FragmentType.ABOUT)
            }
            R.id.ll_rate_app -> {
                AppIntentHelper.rateApp(baseActivity)
            }
            R.id.linear_overlap -> {
                requireView().findViewById<SwitchCompat>(R.id.switch_overlap).run {
                    this.isChecked = !this.isChecked
                }
            }
            R.id.ll_numerals_typeface -> {
                CommonFragmentActivity.start(baseActivity, FragmentType.NUMERALS)
            }
            R.id.card_premium -> {
                startActivityOf(PremiumActivity::class.java)
            }
        }
    }

    /**
     * Resolved from Koin on first access. LazyThreadSafetyMode.NONE skips locking; this class
     * reads it only in onViewCreated, on the main thread.
     */
    val premiumModel: PremiumModel by lazy(LazyThreadSafetyMode.NONE) {
        get<PremiumModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.ll_widgets).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_lock_screen)
            .setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_theme_color).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_share_moment).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_share_app).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_preferences).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_help_feedback).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_about).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_rate_app).setOnClickListener(this)
        requireView().findViewById<View>(R.id.linear_overlap).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_numerals_typeface).setOnClickListener(this)
        requireView().findViewById<View>(R.id.card_premium).setOnClickListener(this)
        // In dark mode the theme color row and its divider are hidden, so showThemeColorDialog
        // cannot be reached from this screen.
        if (requireContext().isDarkMode) {
            requireView().findViewById<LinearLayout>(R.id.ll_theme_color).gone()
            requireView().findViewById<View>(R.id.shape_line).gone()
        }

        requireView().findViewById<SwitchCompat>(R.id.switch_lock_screen).run {
            // Restored before the listener is attached, so setting the saved state does not run
            // the enable or disable logic.
            isChecked = MyApplication.sp.getBoolean("4oBjx2A9", false)
            setOnCheckedChangeListener { buttonView, isChecked ->
                val app = baseActivity.applicationContext as MyApplication
                requireView().findViewById<ImageView>(R.id.img_lock_screen).animateVectorDrawable()
                // Branch order matters: turning off is always allowed, and turning on needs
                // premium. Otherwise the premium dialog opens and the switch is reset, which runs
                // this listener again with false: it stores false and unregisters the receiver.
                when {
                    !isChecked -> {
                        MyApplication.sp.edit {
                            putBoolean("4oBjx2A9", false)
                        }
                        Logger.d("注销锁屏广播")
                        MobclickAgent.onEvent(activity, "DISABLE_LOCK_SCREEN")
                        app.unregisterLockScreenReceiver()
                    }
                    UserSession.getInstance().isPremiumActive() -> {
                        MyApplication.sp.edit {
                            putBoolean("4oBjx2A9", true)
                        }
                        Logger.d("启动锁屏广播")
                        MobclickAgent.onEvent(activity, "ENABLE_LOCK_SCREEN")
                        app.registerLockScreenReceiver()
                        showServiceTip()
                    }
                    else -> {
                        PremiumDialog(baseActivity, PremiumDialog.PremiumType.LOCK_SCREEN).show()
                        buttonView.isChecked = false
                    }
                }
            }
        }

        // The overlay switch starts checked only if a moment id is stored (not -1) and that moment
        // is still active. It is set before the listener is attached, so the window is not
        // reopened here.
        val id = lazyPrefs.getLong("Tei6iju9", -1)
        if (id != -1L && MomentDao.existsActive(id)) {
            requireView().findViewById<SwitchCompat>(R.id.switch_overlap).isChecked = true
        }
        requireView().findViewById<SwitchCompat>(R.id.switch_overlap)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                requireView().findViewById<ImageView>(R.id.img_overlap).animateVectorDrawable()
                when {
                    // A non-premium user is stopped before any saving; resetting the switch runs
                    // this listener again through the off branch, which clears the stored id and
                    // closes the window.
                    isChecked && !UserSession.getInstance().isPremiumActive() -> {
                        requireView().findViewById<SwitchCompat>(R.id.switch_overlap).isChecked =
                            false
                        PremiumDialog(baseActivity, PremiumDialog.PremiumType.OVERLAP_WINDOW).show()
                        return@setOnCheckedChangeListener
                    }
                }

                // The display cutout insets are saved as JSON on every toggle, on or off, before
                // the branch below runs.
                val rect = FloatingViewManager.getDisplayCutoutInsets(requireActivity())
                lazyPrefs.edit().putString("Quu7ooth", GsonUtil.getGson().toJson(rect)).apply()
                when {
                    isChecked -> {
                        // Below API 23 there is no runtime overlay permission, so the tip and
                        // window path runs directly. Otherwise the system settings screen for this
                        // package opens with request code 807, and the switch is unchecked until
                        // onActivityResult confirms the permission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(
                                activity
                            )
                        ) {
                            startActivityForResult(
                                Intent(
                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:${requireActivity().packageName}")
                                ),
                                807
                            )
                            Toast.makeText(requireContext(), "请授予显示权限", Toast.LENGTH_SHORT)
                                .show()
                            requireView().findViewById<SwitchCompat>(R.id.switch_overlap).isChecked =
                                false
                        } else {
                            // The tip is shown first, then the window opens with the first active
                            // moment, or the switch is reset if there is none.
                            showOverlapTip()
                            MobclickAgent.onEvent(requireActivity(), "ENABLE_OVERLAP_WINDOW")
                            updateOverlapMoment()
                        }
                    }
                    else -> {
                        // Storing -1 marks the overlay as off; this write also reaches
                        // onSharedPreferenceChanged, which leaves the switch unchanged because it
                        // is already unchecked.
                        lazyPrefs.edit().putLong("Tei6iju9", -1).apply()
                        OverlapCountdownWindow.factory.getInstance(requireActivity().applicationContext)
                            .close()
                    }
                }
            }

        // Sets the initial premium label from the session; the observer below keeps it current
        // when premium data changes.
        if (UserSession.getInstance().isPremiumActive()) {
            requireView().findViewById<TextView>(R.id.tv_unlock_premium).text =
                getString(R.string.unlocked)
        } else {
            requireView().findViewById<TextView>(R.id.tv_unlock_premium).text =
                getString(R.string.unlock_now)
        }

        premiumModel.liveData.observe(viewLifecycleOwner, Observer<Premium?> {
            Logger.i("Premium Info updated")
            // Premium counts as unlocked only when data exists and expireAt is not in the past;
            // e.g. data that expired yesterday shows unlock_now, and null data does too.
            if (it != null && !it.expireAt.isBeforeNow()) {
                requireView().findViewById<TextView>(R.id.tv_unlock_premium).text =
                    getString(R.string.unlocked)
            } else {
                requireView().findViewById<TextView>(R.id.tv_unlock_premium).text =
                    getString(R.string.unlock_now)
            }

        })

        // Registered last, once the switches are set up; paired with the unregister call in
        // onDestroyView.
        lazyPrefs.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Reacts only to the overlay moment key. Any write of -1 to it turns the overlay switch off;
     * if the switch is already off, setting isChecked to false does not fire its listener again.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when(key){
            "Tei6iju9" -> {
                val id = lazyPrefs.getLong("Tei6iju9", -1)
                val enabled = id != -1L
                Logger.i("KEY_OVERLAP_EVENT:" + id)
                if (!enabled)
                    requireView().findViewById<SwitchCompat>(R.id.switch_overlap).isChecked = false
            }
        }
    }


}
