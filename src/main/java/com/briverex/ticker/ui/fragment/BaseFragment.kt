/*
 * Base fragment that, on creation, takes the app-wide SharedPreferences and one editor from
 * MyApplication and registers with the default EventBus until detach. The empty ResultCode
 * subscriber lets that registration succeed for every subclass. It tracks a visible flag from
 * resume, hide and stop callbacks, and caches view lookups by id, clearing them when the view is
 * destroyed. It also offers helpers for toasts, a shared loading dialog, starting activities and
 * runtime permission checks.
 */
package com.briverex.ticker.ui.fragment

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.briverex.ticker.MyApplication
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.api.result.User
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.ui.dialog.StateSafeDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Suppress("DEPRECATION")
open class BaseFragment : Fragment() {

    @Deprecated("使用preferences替代")
    protected lateinit var sp: SharedPreferences

    @Deprecated("使用preferences.editor()替代")
    protected lateinit var spe: SharedPreferences.Editor

    private val loadingDialog = StateSafeDialogFragment()

    /**
     * The cast throws when the fragment is detached or hosted by an activity that is not a
     * BaseActivity.
     */
    val baseActivity: BaseActivity get() = activity as BaseActivity

    /**
     * Reads the session only while attached, so a detached fragment gets null.
     */
    protected val currentUser: User?
        get() = if (context == null) null else UserSession.getUser()

    protected var loading = false

    /**
     * Subclasses override this and stopLoading to add UI, keeping the super call so the flag stays
     * in step.
     */
    protected open fun startLoading() {
        this.loading = true
    }

    protected open fun stopLoading() {
        this.loading = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sp = MyApplication.sp
        spe = sp.edit()
        // Paired with the unregister in onDetach, so events can reach the fragment from creation
        // until detach.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    protected fun startActivityOf(cls: Class<*>){
        startActivity(Intent(context, cls))
    }

    @Subscribe
    fun onEvent(event: ResultCode) {

    }

    fun <T : View> findViewOf(id: Int): T {
        // The type parameter is unchecked, and requireView throws if it is called before
        // onCreateView or after onDestroyView.
        return requireView().findViewById<T>(id)
    }

    fun showLoading() {
        // Shows nothing when there is no fragment manager, so a detached fragment does not crash.
        if (fragmentManager != null)
            loadingDialog.show(parentFragmentManager, "LOADING")
    }

    fun dismissLoading() {
        loadingDialog.dismiss()
    }

    fun showToastRes(id: Int) {
        showToast(baseActivity.getString(id))
    }

    fun showToast(content: String) {
        Toast.makeText(baseActivity, content, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns true at once if the permission is granted. Otherwise it starts the system request
     * and returns false, and the result goes to the activity passed in, keyed by requestCode.
     */
    fun requestPermission(context: Activity, requestCode: Int, permission: String): Boolean {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, arrayOf(permission), requestCode)
            return false
        } else {
            return true
        }
    }

    // True while the fragment is resumed and not hidden
    @Deprecated("使用isVisible()替代")
    var visible = false
        protected set

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Set from three callbacks: showing sets it true, hiding or stopping sets it false, and
        // resume sets it true again.
        visible = !hidden
    }

    override fun onResume() {
        super.onResume()
        visible = true
    }

    override fun onStop() {
        super.onStop()
        visible = false
    }

    // Views looked up by id, cleared when the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    open fun clearViewCache() {
        viewCache?.clear()
    }

    open fun findCachedView(id: Int): View? {
        // The map is created on first lookup. A miss is resolved through the current view, and a
        // null result is stored but looked up again on the next call.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var target = viewCache!![id]
        if (target == null) {
            // With no view yet, or after it is destroyed, this returns null without caching
            // anything.
            val v = view ?: return null
            target = v.findViewById(id)
            viewCache!![id] = target
        }
        return target
    }

    /**
     * Created on first access, which needs an attached context. After that the same instance is
     * kept for the fragment's lifetime.
     */
    protected val lazyPrefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(requireContext()) }

    protected fun onInitEmpty() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so that views from a destroyed hierarchy are not returned once the view is
        // recreated.
        clearViewCache()
    }

}
