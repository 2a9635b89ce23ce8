/*
 * Common base for the app's widget providers: subclasses override the platform callbacks and call
 * the overloads here with their WidgetType. Updates and next-moment broadcasts are handed to
 * WidgetTools, while size changes and deletions keep the widget records in WidgetService in step,
 * storing sizes in pixels and removing the records of deleted ids.
 */
package com.briverex.ticker.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.db.WidgetService
import com.briverex.ticker.util.ScreenUtils
import com.orhanobut.logger.Logger

/**
 * APP Widget provider
 */
open class BaseAppWidgetProvider : AppWidgetProvider() {

    /**
     * Broadcast actions that move a widget on to its next moment; onReceive compares the intent
     * action with these exact strings.
     */
    val ACTION_NEXT_MOMENT = arrayOf(
        "ACTION_IMAGE_WIDGET_NEXT_MOMENT",
        "ACTION_MINI_WIDGET_NEXT_MOMENT",
        "ACTION_NORMAL_WIDGET_NEXT_MOMENT",
        "ACTION_REAL_TIME_WIDGET_NEXT_MOMENT"
    )

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // The platform reports minimum sizes in dp, and a missing key reads as 0.
        val widgetWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0)
        val widgetHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0)
        // Only widgets already recorded in WidgetService get the new size; for an unknown id the
        // change is just logged.
        WidgetService.get(appWidgetId)?.apply {
            this.width = ScreenUtils.dpToPx(widgetWidth.toFloat())
            this.height = ScreenUtils.dpToPx(widgetHeight.toFloat())
            WidgetService.put(this)
        }
        Logger.d("onAppWidgetOptionsChanged,id: $appWidgetId, w-${widgetWidth},h-${widgetHeight}")
    }

    fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, type: WidgetType) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // The platform update runs first, then WidgetTools redraws the given ids for this widget
        // type.
        WidgetTools.addOrUpdateWidget(context, appWidgetManager, appWidgetIds, type)
    }

    fun onReceive(context: Context?, intent: Intent?, type: WidgetType) {
        super.onReceive(context, intent)
        // Any other action, including the standard widget broadcasts already dispatched by the
        // super call, gets no extra handling here.
        if (intent != null && intent.action != null && ACTION_NEXT_MOMENT.contains(intent.action)) {
            WidgetTools.setNextMoment(intent, context!!)
        }
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // A null id array removes nothing; each deleted id is removed as a Long.
        appWidgetIds?.forEach {
            WidgetService.remove(it.toLong())
            Logger.d("Remove widget,id: $it")
        }
    }

    fun onEnabled(context: Context?, type: WidgetType) {
        super.onEnabled(context)
    }

}
