/*
 * Manages Label records in DBBox: counts, lookups by id, name or linked moment, a list of unsynced
 * labels, and saves that can skip names already stored. createDefaults builds four labels from
 * localized string resources and inserts only those whose name is not present yet, so calling it
 * again adds no duplicates.
 */
package com.briverex.ticker.config

import android.content.Context
import com.briverex.ticker.R
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Label_
import com.briverex.ticker.db.DBBox

object LabelDao {
    fun count(): Long = DBBox.labelBox.count()

    fun createDefaults(context: Context) {
        val values = arrayListOf(
            Label().apply {
                name = context.getString(R.string.birthday)
            },
            Label().apply {
                name = context.getString(R.string.tag_study)
            },
            Label().apply {
                name = context.getString(R.string.tag_work)
            },
            Label().apply {
                name = context.getString(R.string.tag_holiday)
            }
        )
        values.forEach { saveIfAbsent(it) }
    }

    /**
     * The id must not be null, because the !! throws a NullPointerException before any query runs.
     */
    fun exists(id: Long?): Boolean =
        DBBox.labelBox.query().equal(Label_.id, id!!).build().count() > 0

    fun existsByName(name: String?): Boolean =
        DBBox.labelBox.query().equal(Label_.name, name).build().count() > 0

    fun getAll(): MutableList<Label> = DBBox.labelBox.query().build().find()

    fun findByMomentId(momentId: Long): MutableList<Label> =
        DBBox.labelBox.query().filter {
            it.moments.map { it.id }.contains(momentId)
        }.build().find()

    fun findByName(name: String?): Label? =
        DBBox.labelBox.query().equal(Label_.name, name).build().findFirst()

    fun findById(id: Long): Label? = DBBox.labelBox[id]

    fun getUnsynced(): MutableList<Label> =
        DBBox.labelBox.query().equal(Label_.synced, false).build().find()

    fun save(label: Label): Long = DBBox.labelBox.put(label)

    /**
     * Returns -1 instead of a new id when a label with the same name already exists.
     */
    fun saveIfAbsent(label: Label): Long =
        if (existsByName(label.name)) -1 else DBBox.labelBox.put(label)

    fun deleteById(id: Long) {
        DBBox.labelBox.remove(id)
    }

    fun delete(label: Label) {
        DBBox.labelBox.remove(label)
    }

    fun deleteAll() {
        DBBox.labelBox.removeAll()
    }
}
