/*
 * Thin access layer over the ObjectBox widget box: counting, finding by id or type, listing and
 * writing widget rows. Each method goes straight to DBBox.widgetBox with no caching, so every call
 * reads or writes the store directly.
 */
package com.briverex.ticker.config

import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.Widget_
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.db.DBBox

object WidgetRepo {

    fun widgetCount(): Long {
        return DBBox.widgetBox.count()
    }

    fun hasWidgets(): Boolean {
        return widgetCount() > 0
    }

    fun findByTypes(types: IntArray): List<Widget> {
        // The in condition matches a widget whose type equals any value in the array.
        return DBBox.widgetBox.query().`in`(Widget_.type, types).build().find()
    }

    /**
     * The Int id is widened to Long; both overloads return null when no widget has that id.
     */
    fun findWidgetById(widgetId: Int): Widget? {
        return DBBox.widgetBox.get(widgetId.toLong())
    }

    fun findWidgetById(widgetId: Long): Widget? {
        return DBBox.widgetBox.get(widgetId)
    }

    fun getAllWidgets(): MutableList<Widget> {
        return DBBox.widgetBox.all
    }

    fun findMiniAndNormalWidgets(): MutableList<Widget> {
        // Builds the same type filter as findByTypes from the MINI and NORMAL values.
        val types = intArrayOf(
            WidgetType.intValueOf(WidgetType.MINI), WidgetType.intValueOf(
                WidgetType.NORMAL
            )
        )
        return DBBox.widgetBox.query().`in`(Widget_.type, types).build().find()
    }

    fun getWidgetIds(): List<Int> {
        val allWidgets = getAllWidgets()
        val widgetIds = ArrayList<Int>()
        for (each in allWidgets) {
            // Each Long id is narrowed with toInt, matching the Int overload of findWidgetById.
            widgetIds.add(each.id.toInt())
        }
        return widgetIds
    }

    fun insertWidget(widget: Widget): Long {
        // Put inserts when the widget's id is 0 and updates otherwise, returning the stored id.
        return DBBox.widgetBox.put(widget)
    }

    fun removeWidget(id: Long) {
        DBBox.widgetBox.remove(id)
    }

    fun updateWidget(widget: Widget) {
        // Same put as insertWidget; the returned id is discarded.
        DBBox.widgetBox.put(widget)
    }

    fun clearWidgets() {
        DBBox.widgetBox.removeAll()
    }
}
