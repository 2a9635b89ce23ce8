/*
 * Queries and updates Moment records in DBBox, where a null deleteAt marks a moment as active and
 * a set deleteAt marks it as soft-deleted. save stamps updateAt, while storeAll, saveAll and
 * persistAll put whole lists as they are. markDeleted and markSynced set isNeedUpdate and then
 * save.
 */
package com.briverex.ticker.config

import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Moment_
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.util.extensions.targetTime
import org.joda.time.DateTime

object MomentDao {
    fun countActive(): Long =
        DBBox.momentBox.query().isNull(Moment_.deleteAt).build().count()

    fun countShortcut(): Long =
        DBBox.momentBox.query().isNull(Moment_.deleteAt).equal(Moment_.showShortcut, true).build().count()

    fun exists(id: Long): Boolean =
        DBBox.momentBox.query().equal(Moment_.id, id).build().count() > 0

    fun existsByUuid(uuid: String): Boolean =
        DBBox.momentBox.query().equal(Moment_.uuid, uuid).build().count() > 0

    fun existsActive(id: Long): Boolean =
        DBBox.momentBox.query().isNull(Moment_.deleteAt).and()
            .equal(Moment_.id, id).build().count() > 0

    fun getBirthdayAndAnniversary(): MutableList<Moment> =
        DBBox.momentBox.query().`in`(
            Moment_.type,
            arrayOf(MomentType.ANNIVERSARY.name, MomentType.BIRTHDAY.name)
        ).build().find()

    fun getUpcoming(): MutableList<Moment> {
        val now = DateTime.now()
        return DBBox.momentBox.query()
            .isNull(Moment_.deleteAt).filter { moment ->
                moment.targetTime > now
            }.order(Moment_.createAt).build().find()
    }

    fun getPassed(): MutableList<Moment> {
        val now = DateTime.now()
        return DBBox.momentBox.query()
            .isNull(Moment_.deleteAt).filter {
                it.targetTime < now
            }.order(Moment_.createAt).build().find()
    }

    fun getFirstActive(): Moment? =
        DBBox.momentBox.query().isNull(Moment_.deleteAt)
            .build().findFirst()

    fun hasNotifications(): Boolean =
        DBBox.momentBox.query().isNull(Moment_.deleteAt)
            .equal(Moment_.showNotification, true)
            .order(Moment_.updateAt).build().count() > 0

    fun findById(id: Long): Moment? = DBBox.momentBox[id]

    fun findByUuid(uuid: String): Moment? =
        DBBox.momentBox.query().equal(Moment_.uuid, uuid)
            .build().findFirst()

    fun getAll(): MutableList<Moment> = DBBox.momentBox.all

    fun getDeleted(): MutableList<Moment> =
        DBBox.momentBox.query()
            .notNull(Moment_.deleteAt)
            .build().find()

    fun getActiveByCreateAt(): MutableList<Moment> =
        DBBox.momentBox.query()
            .isNull(Moment_.deleteAt)
            .order(Moment_.createAt).build().find()

    fun getNeedingUpdate(): MutableList<Moment> =
        DBBox.momentBox.query()
            .equal(Moment_.needUpdate, true).build().find()

    fun getNotificationsByUpdateAt(): MutableList<Moment> =
        DBBox.momentBox.query().isNull(Moment_.deleteAt)
            .equal(Moment_.showNotification, true)
            .order(Moment_.updateAt).build().find()

    fun getNext(currentMoment: Moment?): Moment? {
        val moments = getActiveByCreateAt()
        return when {
            moments.isEmpty() -> null
            currentMoment == null -> moments[0]
            else -> moments[(moments.indexOf(currentMoment) + 1) % moments.size]
        }
    }

    /**
     * put returns the stored id, and it assigns a new id when the moment's id is 0.
     */
    fun save(moment: Moment): Long {
        moment.updateAt = DateTime()
        return DBBox.momentBox.put(moment)
    }

    fun storeAll(moments: List<Moment>) {
        DBBox.momentBox.put(moments)
    }

    fun saveAll(moments: List<Moment>) {
        DBBox.momentBox.put(moments)
    }

    fun markSynced(uuid: String) {
        // An unknown uuid does nothing, and a found moment goes through save, so its updateAt
        // changes as well.
        findByUuid(uuid)
            ?.apply { isNeedUpdate = false }
            ?.let { save(it) }
    }

    fun markDeleted(moment: Moment) {
        // The row is kept; deleteAt and updateAt share one timestamp here, and save then
        // overwrites updateAt with a fresh DateTime.
        val now = DateTime()
        moment.apply {
            deleteAt = now
            updateAt = now
            isNeedUpdate = true
        }
        save(moment)
    }

    fun delete(moment: Moment) {
        DBBox.momentBox.remove(moment)
    }

    fun deleteByUuid(uuid: String) {
        findByUuid(uuid)?.let { delete(it) }
    }

    fun deleteAll(moments: List<Moment>) {
        DBBox.momentBox.remove(moments)
    }

    fun clearAll() {
        // Alerts are cleared first, so none are left linking to the moments removed next.
        AlertService.removeAll()
        DBBox.momentBox.removeAll()
    }

    // Keeps the first moment of each uuid and removes the others
    fun removeDuplicates() {
        // Only active moments drive the loop, but the uuid query also matches soft-deleted rows;
        // whichever row it returns first is kept.
        getActiveByCreateAt().forEach { moment ->
            val duplicates = DBBox.momentBox.query()
                .equal(Moment_.uuid, moment.uuid).build().find()
            if (duplicates.size > 1) {
                for (i in 1 until duplicates.size) {
                    delete(duplicates[i])
                }
            }
        }
    }

    fun persistAll(moments: List<Moment>) {
        DBBox.momentBox.put(moments)
    }
}
