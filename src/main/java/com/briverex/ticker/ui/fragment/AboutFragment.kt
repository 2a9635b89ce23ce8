/*
 * Builds the about screen with AboutPage, which holds four entries: a version line, an email
 * entry, a changelog dialog and a license page in WebActivity. onCreateView returns that page as
 * the fragment's root. onActivityCreated then paints the background with the theme color and makes
 * the policy and privacy texts open WebActivity. The event-bus handler repaints the same
 * background whenever a ResultCode reports a theme-color change.
 */
package com.briverex.ticker.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.briverex.ticker.R
import com.briverex.ticker.activity.WebActivity
import com.briverex.ticker.overlay.aboutpage.AboutPage
import com.briverex.ticker.overlay.aboutpage.Element
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.result.ResultCode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AboutFragment : BaseFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The same call is repeated in onEventMainThread, so the first paint and any later repaint
        // use the same color source.
        requireView().findViewById<View>(R.id.view_background).setBackgroundColor(AppConstants.DEFAULT_THEME_COLOR)
        // The two click listeners are attached only when the fragment's view exists.
        view?.let {
            (findCachedView(R.id.txt_user_policy) as TextView).setOnClickListener {
                // WebActivity receives the page address and the screen title as extras under the
                // keys that WebActivity itself supplies.
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra(WebActivity.getUrlKey(), getString(R.string.url_agreement))
                intent.putExtra(WebActivity.getTitleKey(), getString(R.string.user_policy))
                startActivity(intent)
            }
            (findCachedView(R.id.txt_privacy) as TextView).setOnClickListener {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra(WebActivity.getUrlKey(), getString(R.string.url_privacy))
                intent.putExtra(WebActivity.getTitleKey(), getString(R.string.privacy))
                startActivity(intent)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The color is resolved once and applied as the icon tint of every element.
        val color = ContextCompat.getColor(baseActivity, R.color.icon)

        val versionElement = Element()
        // The version title is a fixed string and is not read from package info.
        versionElement.setTitle("V 7.4.8")
        versionElement.setIconRes(R.drawable.ic_information_outline)
        versionElement.setIconTint(color)

        // The ACTION_SEND intent below is attached to the email entry.
        val emailElement = Element()
        emailElement.setTitle(getString(R.string.send_email_to_us))
        emailElement.setIconRes(R.drawable.ic_email_outline)
        emailElement.setIconTint(color)

        val changeLogElement = Element()
        changeLogElement.setTitle(getString(R.string.changelog))
        changeLogElement.setIconRes(R.drawable.ic_clipboard_text_outline)
        changeLogElement.setIconTint(color)
        // The dialog's confirm button has no listener, so tapping it only dismisses the dialog
        // through AlertDialog's default behaviour.
        changeLogElement.setOnClickListener {
            AlertDialog.Builder(baseActivity).apply {
                setTitle(R.string.changelog)
                setMessage(R.string.changelog_content)
                setPositiveButton(R.string.confirm, null)
            }.show()
        }

        val licenseElement = Element()
        licenseElement.setTitle(getString(R.string.open_source_license))
        licenseElement.setIconRes(R.drawable.ic_github_circle)
        licenseElement.setIconTint(color)
        licenseElement.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(WebActivity.getUrlKey(), getString(R.string.url_license))
            intent.putExtra(WebActivity.getTitleKey(), getString(R.string.open_source_license))
            startActivity(intent)
        }

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/sampledev"
        // EXTRA_EMAIL expects an array of recipient addresses, even when there is only one.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("sampledev@mail.example"))
        emailElement.setIntent(intent)

        // The entries are listed in the order they are added, and create() returns the finished
        // view as the fragment's root.
        return AboutPage(requireContext()).setRtl(false)
            .setImage(R.drawable.ic_launcher_shadow)
            .addItem(versionElement)
            .addItem(emailElement)
            .addItem(changeLogElement)
            .addItem(licenseElement)
            .create()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ResultCode) {
        // ResultCode events with any other code are ignored.
        if (event.code == ResultCode.THEME_COLOR_CHANGED) {
            requireView().findViewById<View>(R.id.view_background).setBackgroundColor(AppConstants.DEFAULT_THEME_COLOR)
        }
    }

    /**
     * Adds nothing beyond the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
