/*
 * Coordinates a moment's lifecycle across its stores: saving through MomentDao, rescheduling
 * alerts for birthday and anniversary moments whose date has passed, and clearing everything that
 * refers to a moment when it is deleted. Deletion touches notifications, the calendar, the overlay
 * window, widgets, labels and alerts in a fixed order.
 */
package com.briverex.ticker.config

import android.content.Context
import androidx.preference.PreferenceManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ToastUtils
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.db.WidgetService
import com.briverex.ticker.overlay.OverlapCountdownWindow
import com.briverex.ticker.util.CalendarHelper
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.NotificationUtils

object MomentManager {

    fun addMoment(currentMoment: Moment) {
        MomentDao.save(currentMoment)
    }

    fun resetReminders() {
        // Only birthday and anniversary moments are checked; for each whose solar date is already
        // past, a toast is shown and the moment passed through CountdownTextFormatter.setMoment is
        // what gets rescheduled.
        for (each in MomentDao.getBirthdayAndAnniversary()) {
            val solarDateTime = each.solarDateTime
            if (solarDateTime.isBeforeNow) {
                ToastUtils.showShort("重置提醒")
                AlertService.reschedule(
                    CountdownTextFormatter(Utils.getApp()).setMoment(each).getMoment()
                )
            }
        }
    }

    /**
     * Teardown order: notification, calendar event, display flags and overlay are cleared, then the
     * moment is marked deleted (not removed from the box), so that widgets showing it move to
     * another active moment; then label links and alerts are cleared.
     */
    fun deleteMoment(context: Context, removedMoment: Moment) {
        LogUtils.i("删除计时：" + removedMoment.name)
        val momentId = removedMoment.getId()
        // 删除通知
        NotificationUtils.cancelNotification(context, momentId)
        // 删除日历事件
        if (CalendarEventDao.exists(momentId)) { //检测是否已经添加日历事件
            val calendarEvent = CalendarEventDao.findEventById(momentId)
            calendarEvent?.also {
                CalendarHelper.deleteEvent(context, it.eventId)
                CalendarEventDao.deleteById(momentId)
            }
        }
        removedMoment.isShowNotification = false
        removedMoment.isShowShortcut = false
        //如果显示了悬浮窗，隐藏之
        val overlayMomentId = PreferenceManager.getDefaultSharedPreferences(context).getLong(
            "Tei6iju9", -1L
        )
        if (momentId == overlayMomentId) {
            OverlapCountdownWindow.getInstance(context.applicationContext).close(true)
        }
        // 删除数据库Item
        MomentDao.markDeleted(removedMoment)
        //删除Widget
        for (each in WidgetService.getAll()) {
            val m = each.moment.target
            // Widgets with no target moment are skipped; matches are found by equality with the
            // removed moment.
            if (m != null && removedMoment == m) {
                // TODO: 最好可以先查询widget的尺寸，然后把默认的显示在这里
                // TODO: 保存widgtid到configuration
                //更新widget使用的moment
                each.moment.target = MomentDao.getFirstActive()
                WidgetService.put(each)
            }
        }
        //删除标签相关的计时
        val labels = LabelDao.findByMomentId(momentId)
        for (each in labels) {
            each.moments.removeById(momentId)
            // Attaching binds the label to labelBox so that put stores the removed relation entry.
            DBBox.labelBox.attach(each)
            DBBox.labelBox.put(each)
        }
        // This second call cancels notifications across all moments, after the single-id cancel at
        // the start.
        NotificationUtils.cancelMomentNotifications(context)
        AlertService.deleteByMomentId(momentId)
    }

    fun reloadMoments() {
        // Only clears MomentDao; nothing is loaded again here.
        MomentDao.clearAll()
    }
}
