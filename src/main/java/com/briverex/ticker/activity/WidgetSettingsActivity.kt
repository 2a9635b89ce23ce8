/*
 * Opens the settings screen for one stored widget, chosen by the "id" long extra. The widget is
 * looked up in WidgetRepo, and its type decides whether the mini or the normal settings fragment
 * gets the id and is shown through replaceFragment. The lookup runs in onCreate, and in
 * onNewIntent only when the "action" int extra equals 500. An id of -1, an unknown id or any other
 * widget type leaves the screen unchanged.
 */
package com.briverex.ticker.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import com.briverex.ticker.R
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.config.WidgetRepo
import com.briverex.ticker.ui.fragment.MiniWidgetSettingsFragment
import com.briverex.ticker.ui.fragment.WidgetSettingsFragment
import com.orhanobut.logger.Logger

class WidgetSettingsActivity : CommonFragmentActivity() {

    /**
     * Set only in onCreate; handleIntent reads the id into a local and leaves this field as it
     * was.
     */
    var widgetId = -1L
    /**
     * Both fragments are created with the activity and reused, so replaceFragment adds each one at
     * most once.
     */
    val miniFragment = MiniWidgetSettingsFragment()
    val normalFragment = WidgetSettingsFragment()

    private fun handleIntent(intent: Intent) {
        val widgetId = intent.getLongExtra("id", -1)

        if (widgetId != -1L) {
            WidgetRepo.findWidgetById(widgetId)?.let {
                showWidget(it)
            }
        }
    }

    private fun showWidget(widget: Widget) {
        if (widget.type == WidgetType.MINI) {
            // The stored id is a Long and is narrowed to Int for the fragment.
            miniFragment.setWidgetId(widget.id.toInt())
            replaceFragment(miniFragment)
        } else if (widget.type == WidgetType.NORMAL) {
            normalFragment.setWidgetId(widget.id.toInt())
            replaceFragment(normalFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        widgetId = intent.getLongExtra("id", -1)
        if (widgetId != -1L) {
            WidgetRepo.findWidgetById(widgetId)?.let {
                showWidget(it)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_widget_settings, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d("onNewIntent")
        if (intent.getIntExtra("action", -1) == 500) {
            handleIntent(intent)
        }
    }
}
