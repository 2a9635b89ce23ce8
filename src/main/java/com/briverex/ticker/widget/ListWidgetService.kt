/*
 * Supplies the rows of the list widget. The platform gets a WidgetFactory from onGetViewFactory,
 * calls onDataSetChanged to fill momentList from the moment set chosen in preferences, then asks
 * for the count and one RemoteViews per position. Each row shows the moment's name, note, target
 * date and countdown text and carries the moment id as a click fill-in extra. The list changes
 * only in onDataSetChanged, which notifyAppWidgetViewDataChanged triggers, and is emptied in
 * onDestroy.
 */
package com.briverex.ticker.widget

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.preference.PreferenceManager
import com.briverex.ticker.R
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.customSort
import com.briverex.ticker.util.extensions.getTargetTimeString
import com.orhanobut.logger.Logger

/**
 * List widget service
 */
class ListWidgetService : RemoteViewsService() {

    internal inner class WidgetFactory(val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {


        /**
         * Rows currently served to the widget; cleared and refilled on each data refresh.
         */
        private var momentList: MutableList<Moment> = mutableListOf()

        override fun onCreate() {

        }

        /**
         * The id is the position itself, so a given row index always reports the same id whichever
         * moment sits there.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getViewAt(position: Int): RemoteViews {
            val view = RemoteViews(context.packageName, R.layout.item_widget_moment)
            // The modulo keeps the index inside the list if a larger position is asked for:
            // position 5 with 3 moments gives index 2.
            val moment = momentList[position % momentList.size]

            // The countdown text comes from the count_list templates, chosen by whether the moment
            // is today, past or still ahead.
            val formatter = CountdownTextFormatter(applicationContext)
                .setMoment(moment)
                .setNowTemplateRes(R.string.count_list_today)
                .setSinceTemplateRes(R.string.count_list_since)
                .setUntilTemplateRes(R.string.count_list_until)

            view.apply {
                setTextViewText(R.id.tv_name, moment.name)
                // An empty or null note hides the note view; VISIBLE is set back explicitly
                // because the host may reuse a row view that had it hidden.
                if (TextUtils.isEmpty(moment.note)) {
                    setViewVisibility(R.id.tv_moment_note, View.GONE)
                } else {
                    setTextViewText(R.id.tv_moment_note, moment.note)
                    setViewVisibility(R.id.tv_moment_note, View.VISIBLE)
                }
                setTextViewText(R.id.tv_moment_name, moment.name)
                setTextViewText(R.id.tv_moment_date, moment.getTargetTimeString(true))
                setTextViewText(R.id.tv_moment_days, formatter.getText())
                // The countdown badge and the divider both take the fixed default theme color, not
                // a color taken from the moment.
                setInt(R.id.tv_moment_days, "setBackgroundColor", AppConstants.DEFAULT_THEME_COLOR)
                setInt(R.id.vertical_line, "setBackgroundColor", AppConstants.DEFAULT_THEME_COLOR)
            }

            // The host merges this fill-in intent into the list's pending intent template, adding
            // the id of the tapped moment.
            val fillInIntent = Intent()
            fillInIntent.putExtra("id", moment.id)
            view.setOnClickFillInIntent(R.id.rlt_moment, fillInIntent)
            return view
        }

        override fun onDataSetChanged() {
            momentList.clear()
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            // The key is written by ListWidgetLabelActivity. 0 means active moments, -1 (the
            // default) upcoming, -2 passed, and any other value is a label id.
            val labelId = pref.getLong("yooLieb0Weid", -1L)
            // Sort mode read from preferences, defaulting to 1, and passed to customSort once the
            // list is loaded.
            val sort = pref.getInt("cohhoRae6shi", 1)
            if (labelId == 0L) {
                momentList.addAll(MomentDao.getActiveByCreateAt())
            } else if (labelId == -1L) {
                momentList.addAll(MomentDao.getUpcoming())
            } else if (labelId == -2L) {
                momentList.addAll(MomentDao.getPassed())
            } else {
                // A label id with no matching label falls back to active moments, the same as 0.
                if (LabelDao.exists(labelId)) {
                    val label = LabelDao.findById(labelId)!!
                    Logger.i(label.name)
                    momentList.addAll(label.moments)
                } else {
                    momentList.addAll(MomentDao.getActiveByCreateAt())
                }
            }
            // Every branch ends here, so each loaded set is put in the stored sort order.
            momentList.customSort(sort)
        }

        override fun onDestroy() {
            momentList.clear()
        }

        override fun getCount(): Int {
            return momentList.size
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        /**
         * Every row uses the one item_widget_moment layout.
         */
        override fun getViewTypeCount(): Int {
            return 1
        }

        /**
         * Returning null lets the host show its default loading view.
         */
        override fun getLoadingView(): RemoteViews? {
            return null
        }
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory {
        // Each factory is given the application context rather than the service itself.
        return WidgetFactory(applicationContext, intent)
    }

    override fun onBind(intent: Intent): IBinder? {
        return super.onBind(intent)
    }
}
