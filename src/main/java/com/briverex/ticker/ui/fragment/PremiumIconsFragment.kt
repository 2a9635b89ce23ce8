/*
 * Shows the premium feature icons and plays their vector animations on a repeating timer. The
 * fragment is itself the Runnable posted to its Handler. onResume starts the loop after one
 * second, and onStop and onDetach cancel it. viewList is filled in onActivityCreated and cleared
 * in onDestroyView. Each run animates every icon for premium users, or only the icon at animCount
 * for everyone else. Two rows open PremiumDialog, each with its own type.
 */
package com.briverex.ticker.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.briverex.ticker.R
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.ui.dialog.PremiumDialog
import com.briverex.ticker.util.animateVectorDrawable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PremiumIconsFragment : BaseFragment(), Runnable {

    /**
     * Index of the next icon to animate, wrapped by the list size. It is kept across resumes, so
     * the cycle continues from where it stopped.
     */
    private var animCount = 0
    /**
     * The order in which views are added here is the order of the one-by-one cycle.
     */
    private val viewList = arrayListOf<ImageView>()
    /**
     * A Handler built with no arguments uses the Looper of the thread that constructs the
     * fragment.
     */
    private val handler = Handler()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Six views are added in a fixed order, so the cycle covers indices 0 to 5.
        viewList.add(requireView().findViewById(R.id.anim_lock_screen))
        viewList.add(requireView().findViewById(R.id.anim_calendar))
        viewList.add(requireView().findViewById(R.id.anim_unlimited))
        viewList.add(requireView().findViewById(R.id.anim_floating_window))
        viewList.add(requireView().findViewById(R.id.anim_no_ad))
        viewList.add(requireView().findViewById(R.id.anim_more_functions))
        requireView().findViewById<LinearLayout>(R.id.linear_calendar).setOnClickListener {
            PremiumDialog(baseActivity).show()
        }
        requireView().findViewById<LinearLayout>(R.id.linear_overlap).setOnClickListener {
            // This row passes the OVERLAP_WINDOW type, while the calendar row uses the dialog's
            // default.
            PremiumDialog(baseActivity, PremiumDialog.PremiumType.OVERLAP_WINDOW).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // against the container.
        return LayoutInflater.from(context).inflate(R.layout.fragment_premium_icons, null)
    }

    override fun onDetach() {
        super.onDetach()
        // The callback is also removed on detach, in addition to onStop.
        handler.removeCallbacks(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onActivityCreated refills the list when the view is created again.
        viewList.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ResultCode) {
        if (event.code == ResultCode.THEME_COLOR_CHANGED) {
            requireView().findViewById<View>(R.id.view_background).setBackgroundColor(AppConstants.DEFAULT_THEME_COLOR)
        }
    }

    override fun onResume() {
        super.onResume()
        // The first run waits one second after each resume. onStop removes the pending callback,
        // so the loop restarts here; a resume after a pause alone drops the pending one first.
        handler.removeCallbacks(this)
        handler.postDelayed(this, 1000)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(this)
    }

    override fun run() {
        // Premium users see every icon animate at once; others cycle through them one by one
        if (UserSession.getInstance().isPremiumActive()) {
            viewList.forEach {
                it.animateVectorDrawable()
            }
            // The full-set animation repeats every 3.5 seconds.
            handler.postDelayed(this, 3500)
            return
        }
        // Example: if animCount is 5 and there are six views, index 5 animates now and the next
        // run uses (5 + 1) % 6 = 0.
        viewList[animCount].animateVectorDrawable()
        handler.postDelayed(this, 3500)
        animCount = (animCount + 1) % viewList.size
    }
}
