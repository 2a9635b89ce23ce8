/*
 * Base for the app's screens. It applies the saved language to the context, keeps the screen on
 * the default EventBus from onCreate to onDestroy, and tracks whether the screen is resumed. It
 * also offers helpers for permissions, toolbars, status bar tint, fragments, toasts and a lazily
 * built loading dialog. Subclasses must call super.onCreate before using the bus subscription or
 * the deprecated preference fields, because both are only set up there.
 */
package com.briverex.ticker.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.preference.PreferenceManager
import com.briverex.ticker.MyApplication
import com.briverex.ticker.R
import com.briverex.ticker.api.result.User
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.util.LanguageManager
import com.briverex.ticker.util.ScreenUtils
import com.readystatesoftware.systembartint.SystemBarTintManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    /**
     * Annotated for API 19, where FLAG_TRANSLUCENT_STATUS first exists; it sets or clears only
     * that bit and leaves the other window flags as they were.
     */
    @TargetApi(19)
    private fun setTranslucentStatus(activity: Activity, on: Boolean) {
        val win = activity.window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        } else {
            winParams.flags = winParams.flags and
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        }
        // Assigning the attributes back is what makes the window apply the changed flags.
        win.attributes = winParams
    }

    /**
     * True between onResume and onPause, so code can tell whether this screen is in the
     * foreground.
     */
    protected var showing: Boolean = false

    @Deprecated("使用PreferenceManager替代,保留目前已经在使用的,")
    lateinit var sp: SharedPreferences
    @Deprecated("使用PreferenceManager.editor()替代,保留目前已经在使用的,")
    lateinit var spe: SharedPreferences.Editor

    protected lateinit var mFragmentManager: FragmentManager

    /**
     * The factory object itself is the initializer, so each activity gets one loading dialog
     * fragment, built on first use by showLoading or dismissLoading and reused afterwards.
     */
    private val loadingFragment by lazy(LoadingDialogFactory.instance)
    val preferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }

    /**
     * Wrapping here, before the base context is attached, means every resource lookup in the
     * activity resolves in the saved language.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageManager.wrapWithSavedLanguage(base))
    }

    /**
     * Returns whether the permission is already granted; if not, it starts the system request and
     * returns false, and the answer arrives later through onRequestPermissionsResult under
     * requestCode.
     */
    fun checkPermission(context: Activity, requestCode: Int, permission: String): Boolean {
        val permissionCheck = ContextCompat.checkSelfPermission(
                context, permission)
        val flag = permissionCheck == PackageManager.PERMISSION_GRANTED
        if (!flag) {
            ActivityCompat.requestPermissions(context, arrayOf(permission),
                    requestCode)
        }

        return permissionCheck == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Stops at the first permission not granted, requests the whole array at once and returns
     * false; an empty array returns true with no request.
     */
    fun checkPermissions(context: Activity, requestCode: Int, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            val permissionCheck = ContextCompat.checkSelfPermission(
                    context, permission)
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, permissions, requestCode)
                return false
            }
        }

        return true
    }

    fun dismissLoading() {
        loadingFragment.dismiss()
    }

    val activity: Activity get() = this

    val currentUser: User? get() = UserSession.getUser()

    /**
     * Returns an uncommitted transaction that the caller must commit, which is why the lint check
     * is suppressed.
     */
    @SuppressLint("CommitTransaction")
    fun getFragmentTransaction(): FragmentTransaction = supportFragmentManager.beginTransaction()

    protected open fun init() {}

    protected open fun initUI() {}

    /**
     * The status bar is made translucent first so the tint view drawn behind it shows through in
     * the given color.
     */
    protected fun initSystemBar(activity: Activity, color: Int) {
        setTranslucentStatus(activity, true)

        val tintManager = SystemBarTintManager(activity)
        tintManager.setStatusBarTintEnabled(true)
        tintManager.setStatusBarTintColor(color)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sp = MyApplication.sp
        spe = sp.edit()

        mFragmentManager = supportFragmentManager

        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    open fun onEvent(event: ResultCode) {
        when (event.code) {

        }
    }

    /**
     * The up arrow finishes with any exit transition, and the item is still passed to the
     * superclass afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finishAfterTransition()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        showing = false
    }

    override fun onResume() {
        super.onResume()
        showing = true
    }

    /**
     * Adds the fragment into fragment_container only the first time and then shows it, so a
     * repeated call with the same instance reuses it instead of adding a duplicate.
     */
    protected open fun replaceFragment(fragment: Fragment) {
        val fragmentTransaction = getFragmentTransaction()
        if (!fragment.isAdded) {
            fragmentTransaction.add(R.id.fragment_container, fragment)
        }

        fragmentTransaction.show(fragment)
        fragmentTransaction.commit()
    }

    /**
     * Calls the override below first, which turns on the up button. When asked, the toolbar's
     * first child, if it is an AppCompatImageButton, gets the menu-item background and a 48 dp
     * square size; otherwise nothing changes.
     */
    fun setSupportActionBar(toolbar: Toolbar, adjustHomeAction: Boolean) {
        setSupportActionBar(toolbar)
        toolbar.let {
            if (adjustHomeAction) {
                val actionButton = it.getChildAt(0)
                if (actionButton is AppCompatImageButton) {
                    actionButton.background = getDrawable(R.drawable.bg_menu_item)
                    val sizeInPx = ScreenUtils.dpToPx(48f)
                    actionButton.layoutParams.width = sizeInPx
                    actionButton.layoutParams.height = sizeInPx
                }
            }
        }
    }

    /**
     * Every toolbar set through this activity gets the up arrow; the action bar must exist after
     * the call, or the !! throws.
     */
    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        val actionBar = supportActionBar

        actionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    protected open fun updateThemeColor() {}

    fun showLoading() {
        // Each call reuses the single lazily built dialog, shown under the tag "LOADING".
        loadingFragment.show(supportFragmentManager, "LOADING")
    }

    fun showToast(@StringRes id: Int) {
        showToast(getString(id))
    }

    fun showToast(content: String) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
    }

    fun startActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }
}
