/*
 * Shows a license agreement dialog that reports the user's choice to an optional AgreeListener. It
 * can also open the user policy and privacy pages in WebActivity. onCreate inflates the layout,
 * rewrites the URL spans in the license text so links show without underline, and wires four click
 * handlers. Agree and disagree each call onResult with true or false before dismissing, so the
 * listener runs while the dialog is still on screen. The two policy links start WebActivity with a
 * URL and title from string resources and leave the dialog open.
 */
package com.briverex.ticker.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.briverex.ticker.R
import com.briverex.ticker.activity.WebActivity

class AgreeLicenseDialog(context: Context, val listener: AgreeListener?) : Dialog(context) {

  interface AgreeListener {
    fun onResult(agreed: Boolean)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_agree_license, null))

    // Back presses and taps outside do nothing, so the dialog closes through the two buttons, and
    // both of them report a result first.
    setCancelable(false)
    setCanceledOnTouchOutside(false)

    val textView = findViewById<TextView>(R.id.txt_view_license)
    replaceUrlSpans(textView)
    findViewById<MaterialButton>(R.id.btn_agree).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        listener?.onResult(true)
        dismiss()
      }
    })
    findViewById<MaterialButton>(R.id.btn_disagree).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        listener?.onResult(false)
        dismiss()
      }
    })
    findViewById<TextView>(R.id.tv_user_policy).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        val intent = Intent(getContext(), WebActivity::class.java)
        intent.putExtra(WebActivity.getUrlKey(), getContext().getString(R.string.url_agreement))
        intent.putExtra(WebActivity.getTitleKey(), getContext().getString(R.string.user_policy))
        getContext().startActivity(intent)
      }
    })
    findViewById<TextView>(R.id.tv_privacy).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        val intent = Intent(getContext(), WebActivity::class.java)
        intent.putExtra(WebActivity.getUrlKey(), getContext().getString(R.string.url_privacy))
        intent.putExtra(WebActivity.getTitleKey(), getContext().getString(R.string.privacy))
        getContext().startActivity(intent)
      }
    })
  }

  /**
   * Keeps the link colour and click handling of URLSpan but turns the underline off after the base
   * drawing state has been applied.
   */
  private inner class URLSpanNoUnderline(url: String) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
      super.updateDrawState(ds)
      ds.isUnderlineText = false
    }
  }

  /**
   * Strip underline from URLSpans in TextView.
   *
   * @param textView to process
   */
  private fun replaceUrlSpans(textView: TextView) {
    val text = textView.text
    val s = SpannableString(text)
    // Each found span is removed and replaced by a URLSpanNoUnderline with the same URL over the
    // same start and end. The edits are made on a new SpannableString, not on the view's text, so
    // the result has to be set back on the TextView.
    val spans = s.getSpans(0, s.length, URLSpan::class.java)
    for (span in spans) {
      val start = s.getSpanStart(span)
      val end = s.getSpanEnd(span)
      s.removeSpan(span)
      s.setSpan(URLSpanNoUnderline(span.url), start, end, 0)
    }
    textView.text = s
  }

}
