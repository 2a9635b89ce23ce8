/*
 * Holds an ObjectBox store and hands out a Box for each entity class. init must run before any box
 * property is read, because reading the lateinit boxStore earlier throws
 * UninitializedPropertyAccessException. Each box property is a getter, so it asks the current
 * boxStore for its box on every access.
 */
package com.briverex.ticker.db

import android.app.Application
import com.briverex.ticker.bean.Alert
import com.briverex.ticker.bean.ApproachingTask
import com.briverex.ticker.bean.CalendarEvent
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.MyObjectBox
import com.briverex.ticker.bean.Widget
import io.objectbox.Box
import io.objectbox.BoxStore

object DBBox {
    lateinit var boxStore: BoxStore
    fun init(application: Application): BoxStore {
        boxStore = MyObjectBox.builder()
            .androidContext(application)
            .build()
        return boxStore
    }

    fun <T> getBox(entityClass: Class<T>): Box<T> = boxStore.boxFor(entityClass)

    val momentBox get() = getBox(Moment::class.java)
    val alertBox get() = getBox(Alert::class.java)
    val labelBox get() = getBox(Label::class.java)
    val approachingTaskBox get() = getBox(ApproachingTask::class.java)
    val calendarEventBox get() = getBox(CalendarEvent::class.java)
    val widgetBox get() = getBox(Widget::class.java)

}
