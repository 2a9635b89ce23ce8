/*
 * A thin access layer over the DBBox ApproachingTask box, with lookups by id, full and
 * ignore-flagged lists, saves, and deletes by id, by entity or of all rows.
 */
package com.briverex.ticker.config

import com.briverex.ticker.bean.ApproachingTask
import com.briverex.ticker.bean.ApproachingTask_
import com.briverex.ticker.db.DBBox

object ApproachingTaskDao {
    fun exists(id: Long): Boolean = findById(id) != null

    /**
     * The box's get returns null when no entity has this id, which is what exists relies on.
     */
    fun findById(id: Long): ApproachingTask? = DBBox.approachingTaskBox[id]
    fun getAll(): MutableList<ApproachingTask> = DBBox.approachingTaskBox.query().build().find()
    fun getIgnored(): MutableList<ApproachingTask> =
        DBBox.approachingTaskBox.query().equal(ApproachingTask_.ignore, true).build().find()

    fun save(task: ApproachingTask): Long = DBBox.approachingTaskBox.put(task)

    fun deleteById(id: Long) {
        DBBox.approachingTaskBox.remove(id)
    }

    fun delete(task: ApproachingTask) {
        DBBox.approachingTaskBox.remove(task)
    }

    fun deleteAll() {
        DBBox.approachingTaskBox.removeAll()
    }
}
