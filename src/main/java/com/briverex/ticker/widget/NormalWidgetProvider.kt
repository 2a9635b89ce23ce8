package com.briverex.ticker.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.briverex.ticker.bean.enumeration.WidgetType

/**
 * Each override forwards to the typed overload, so the base class knows this is a normal widget.
 */
class NormalWidgetProvider : BaseAppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent, WidgetType.NORMAL)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds, WidgetType.NORMAL)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context, WidgetType.NORMAL)
    }
}
