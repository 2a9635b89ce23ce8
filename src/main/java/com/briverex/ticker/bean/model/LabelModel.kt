/*
 * Keeps the label filter selection: loadSelectedLabels restores saved ids from default shared
 * preferences and gives each one a name. updateSelectedLabels then normalizes the list, saves it
 * back and publishes it through selectedLabelData. Because loading ends in updateSelectedLabels,
 * every load also rewrites the saved set. labelData separately observes all stored labels.
 */
package com.briverex.ticker.bean.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.briverex.ticker.R
import com.briverex.ticker.bean.Label
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.tagpicker.LabelSettingsAdapter
import io.objectbox.android.ObjectBoxLiveData

class LabelModel(val context: Context) : ViewModel() {

    /**
     * Lazy, so the query over every label is built only on first access.
     */
    val labelData by lazy { ObjectBoxLiveData(DBBox.labelBox.query().build()) }

    val selectedLabelData = MutableLiveData<List<Label>>()

    fun updateSelectedLabels(selectedLabels: List<Label>) {
        val newList = selectedLabels.toMutableList()
        // A special entry overrides everything else and becomes the only selection, checked in the
        // order all, counting, countdown; a list holding both counting and countdown keeps only
        // counting.
        if (selectedLabels.any { it.id == LabelSettingsAdapter.ALL_ID }) {
            newList.clear()
            newList.add(LabelSettingsAdapter.allLabel)
        } else if (selectedLabels.any { it.id == LabelSettingsAdapter.COUNTING_ID }) {
            newList.clear()
            newList.add(LabelSettingsAdapter.countingLabel)
        } else if (selectedLabels.any { it.id == LabelSettingsAdapter.COUNTDOWN_ID }) {
            newList.clear()
            newList.add(LabelSettingsAdapter.countdownLabel)
        }

        // An empty input falls back to the all entry alone.
        if (selectedLabels.isEmpty()) {
            newList.add(LabelSettingsAdapter.allLabel)
        }

        // Only ids are saved, as strings; names are rebuilt from resources or the database on
        // load.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putStringSet("ahVeD9ab", newList.map { it.id.toString() }.toSet())
            .apply()
        selectedLabelData.postValue(newList)
    }

    fun loadSelectedLabels() {
        val list = PreferenceManager.getDefaultSharedPreferences(context)
            .getStringSet("ahVeD9ab", setOf("0"))!!.map { it.toLong() }.map {
                Label().also { label ->
                    label.id = it
                    when (it) {
                        LabelSettingsAdapter.COUNTDOWN_ID -> {
                            label.name = context.getString(R.string.countdown)
                        }
                        LabelSettingsAdapter.COUNTING_ID -> {
                            label.name = context.getString(R.string.counting)
                        }
                        LabelSettingsAdapter.ALL_ID -> {
                            label.name = context.getString(R.string.all)
                        }
                        else -> {
                            // Regular labels take their name from the database; an id with no
                            // stored label keeps a null name and is dropped by the filter below,
                            // and if every id is dropped the empty list becomes the all entry.
                            LabelDao.findById(label.id)?.let { label.name = it.name }
                        }
                    }
                }
            }.filterNot { it.name.isNullOrEmpty() }
        updateSelectedLabels(list)
    }
}
