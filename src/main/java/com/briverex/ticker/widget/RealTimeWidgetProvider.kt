package com.briverex.ticker.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.briverex.ticker.bean.enumeration.WidgetType

/**
 * Each override forwards to the typed overload, so the base class knows this is a real-time widget.
 */
class RealTimeWidgetProvider : BaseAppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent, WidgetType.REAL_TIME)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds, WidgetType.REAL_TIME)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context, WidgetType.REAL_TIME)
    }
}
