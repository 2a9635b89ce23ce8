/*
 * Lets the user choose which moments the list widget shows. A dialog lists the preset labels
 * followed by the saved ones; the chosen label's id is stored in preferences under the key that
 * ListWidgetService reads, and the widget's list is told its data changed so it reloads. The
 * activity finishes whenever the dialog is dismissed.
 */
package com.briverex.ticker.widget

import android.appwidget.AppWidgetManager
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.bean.Label
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.tagpicker.LabelSettingsAdapter

class ListWidgetLabelActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val labels = mutableListOf<Label>().apply {
            addAll(LabelSettingsAdapter.presetLabels)
            addAll(LabelDao.getAll())
        }

        // Names keep the same order as labels, so the dialog's which index maps straight back to
        // the chosen Label.
        val items = labels.map { it.name }.toList()

        // Becomes -1 when the launching intent carries no widget id.
        val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)

        val dialog = AlertDialog.Builder(this, R.style.ListWidgetLabelDialogTheme)
            .setTitle(getString(R.string.choose_label))
            .setItems(items.toTypedArray()) { _, which ->
                //保存选中标签的 id
                preferences.edit().putLong("yooLieb0Weid", labels[which].id).apply()
                //更新对应 id 的 widget
                val appWidgetManager = AppWidgetManager.getInstance(this@ListWidgetLabelActivity)
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.list_widget_moment)
            }
            .create()
        dialog.show()
        // Choosing an item also dismisses the dialog, so back, an outside tap and a choice all end
        // the activity.
        dialog.setOnDismissListener {
            finish()
        }
    }
}
