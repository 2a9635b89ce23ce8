/*
 * List widget provider: updates and enabling go through the base overloads with WidgetType.LIST,
 * and a sort-click broadcast makes WidgetTools change the list's sort order. Its onReceive calls
 * the plain platform onReceive, so the base next-moment handling does not run.
 */
package com.briverex.ticker.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.briverex.ticker.bean.enumeration.WidgetType
import com.orhanobut.logger.Logger

class ListWidgetProvider : BaseAppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds, WidgetType.LIST)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context, WidgetType.LIST)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        Logger.d(intent.action)
        if ("ACTION_LIST_WIDGET_SORT_CLICK" == intent.action) {
            WidgetTools.updateListWidgetSort(context)
        }
    }
}
