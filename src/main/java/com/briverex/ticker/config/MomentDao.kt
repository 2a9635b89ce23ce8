package com.briverex.ticker.config

import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Moment_
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.util.extensions.getTargetTime
import g.c.a.c_2

object MomentDao {
    fun countActive(): Long =
        DBBox.momentBox.query().G0(Moment_.deleteAt).build().b()

    fun countShortcut(): Long =
        DBBox.momentBox.query().G0(Moment_.deleteAt).equal(Moment_.showShortcut, true).build().b()

    fun exists(id: Long): Boolean =
        DBBox.momentBox.query().N(Moment_.id, id).build().b() > 0

    fun existsByUuid(uuid: String): Boolean =
        DBBox.momentBox.query().P(Moment_.uuid, uuid).build().b() > 0

    fun existsActive(id: Long): Boolean =
        DBBox.momentBox.query().G0(Moment_.deleteAt).a()
            .N(Moment_.id, id).build().b() > 0

    fun getBirthdayAndAnniversary(): MutableList<Moment> =
        DBBox.momentBox.query().`in`(
            Moment_.type,
            arrayOf(MomentType.ANNIVERSARY.name, MomentType.BIRTHDAY.name)
        ).build().find()

    /**
     * now is read once, so every moment is compared with the same instant.
     */
    fun getCreatedAfter(): MutableList<Moment> {
        val now = c_2.W0()
        return DBBox.momentBox.query()
            .G0(Moment_.deleteAt).filter { moment ->
                moment.getTargetTime() > now
            }.a1(Moment_.createAt).build().find()
    }

    fun getCreatedBefore(): MutableList<Moment> {
        val now = c_2.W0()
        return DBBox.momentBox.query()
            .G0(Moment_.deleteAt).filter {
                it.getTargetTime() < now
            }.a1(Moment_.createAt).build().find()
    }

    fun getFirstActive(): Moment? =
        DBBox.momentBox.query().G0(Moment_.deleteAt)
            .build().y()

    fun hasNotifications(): Boolean =
        DBBox.momentBox.query().G0(Moment_.deleteAt)
            .equal(Moment_.showNotification, true)
            .a1(Moment_.updateAt).build().b() > 0

    fun findById(id: Long): Moment? = DBBox.momentBox[id]

    fun findByUuid(uuid: String): Moment? =
        DBBox.momentBox.query().P(Moment_.uuid, uuid)
            .build().y()

    fun getAll(): MutableList<Moment> = DBBox.momentBox.all

    fun getAllOrderedByDeleteAt(): MutableList<Moment> =
        DBBox.momentBox.query()
            .W0(Moment_.deleteAt)
            .build().find()

    fun getActiveByCreateAt(): MutableList<Moment> =
        DBBox.momentBox.query()
            .G0(Moment_.deleteAt)
            .a1(Moment_.createAt).build().find()

    fun getNeedingUpdate(): MutableList<Moment> =
        DBBox.momentBox.query()
            .equal(Moment_.needUpdate, true).build().find()

    fun getNotificationsByUpdateAt(): MutableList<Moment> =
        DBBox.momentBox.query().G0(Moment_.deleteAt)
            .equal(Moment_.showNotification, true)
            .a1(Moment_.updateAt).build().find()

    /**
     * Cycles through the active moments in creation order.
     */
    fun getNext(currentMoment: Moment?): Moment? {
        val moments = getActiveByCreateAt()
        return when {
            moments.isEmpty() -> null
            currentMoment == null -> moments[0]
            else -> moments[(moments.indexOf(currentMoment) + 1) % moments.size]
        }
    }

    /**
     * updateAt is stamped on every save, even when nothing else changed.
     */
    fun save(moment: Moment): Long {
        moment.updateAt = c_2()
        return DBBox.momentBox.put(moment)
    }

    fun storeAll(moment: List<Moment>) {
        DBBox.momentBox.G(moment)
    }

    fun saveAll(moments: List<Moment>) {
        DBBox.momentBox.G(moments)
    }

    /**
     * Does nothing when no moment has this uuid.
     */
    fun markSynced(uuid: String) {
        findByUuid(uuid)
            ?.apply { needUpdate = false }
            ?.let { save(it) }
    }

    /**
     * The row is kept, not removed. deleteAt and updateAt get the same instant, and needUpdate
     * marks it for the next sync.
     */
    fun markDeleted(moment: Moment) {
        val now = c_2()
        moment.apply {
            deleteAt = now
            updateAt = now
            needUpdate = true
        }
        save(moment)
    }

    fun delete(moment: Moment) {
        DBBox.momentBox.remove(moment)
    }

    /**
     * Does nothing when no moment has this uuid.
     */
    fun deleteByUuid(uuid: String) {
        findByUuid(uuid)?.let { delete(it) }
    }

    fun deleteAll(moments: List<Moment>) {
        DBBox.momentBox.O(moments)
    }

    fun clearAll() {
        AlertService.getAlerts()
        DBBox.momentBox.T()
    }

    // Keeps the first moment of each uuid and removes the others
    fun removeDuplicates() {
        // The uuid query has no other condition, so it can match moments outside the iterated
        // list. Each member of a group repeats the query, and after the first pass only one row
        // remains.
        getActiveByCreateAt().forEach { moment ->
            val duplicates = DBBox.momentBox.query()
                .P(Moment_.uuid, moment.uuid).build().find()
            if (duplicates.size > 1) {
                for (i in 1 until duplicates.size) {
                    delete(duplicates[i])
                }
            }
        }
    }

    fun persistAll(moment: List<Moment>) {
        DBBox.momentBox.G(moment)
    }
}
