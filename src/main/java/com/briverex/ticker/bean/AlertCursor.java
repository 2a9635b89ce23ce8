/*
 * The store creates it through Factory for a transaction on Alerts. put converts nextTime and
 * duration to Long with converter instances held by the cursor, gives null properties no slot, and
 * writes the assigned id and the store reference back onto the entity.
 */
package com.briverex.ticker.bean;

import com.briverex.ticker.bean.converters.DurationConverter;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Writes Alert rows in one collect call, after putting a new moment target if needed.
 */
public final class AlertCursor extends Cursor<Alert> {
    @Internal
    static final class Factory implements CursorFactory<Alert> {
        @Override
        public Cursor<Alert> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AlertCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final Alert_.AlertIdGetter ID_GETTER = Alert_.__ID_GETTER;

    /**
     * One converter of each kind per cursor, reused for every put this cursor makes.
     */
    private final ConverterUtil.DateTimeConverter nextTimeConverter = new ConverterUtil.DateTimeConverter();
    private final DurationConverter durationConverter = new DurationConverter();

    /**
     * Property ids from the Alert_ model, read once; they tell the store which column each value
     * belongs to.
     */
    private static final int __ID_nextTime = Alert_.nextTime.id;
    private static final int __ID_duration = Alert_.duration.id;
    private static final int __ID_content = Alert_.content.id;
    private static final int __ID_momentId = Alert_.momentId.id;

    public AlertCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Alert_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Alert entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Alert entity) {
        ToOne<Moment> moment = entity.moment;
        // A Moment that is not stored yet has no id, so it is put first to give the relation a
        // target id to write below. The target cursor is closed in finally even if that put
        // throws.
        if (moment != null && moment.internalRequiresPutTarget()) {
            Cursor<Moment> targetCursor = getRelationTargetCursor(Moment.class);
            try {
                moment.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String content = entity.getContent();
        // A null property gets id 0, which tells the store to write nothing for that slot. For
        // example, a null nextTime also sends 0 as its value, so the converter is never called
        // with null.
        int __id6 = content != null ? __ID_content : 0;
        DateTime nextTime = entity.getNextTime();
        int __id4 = nextTime != null ? __ID_nextTime : 0;
        Duration duration = entity.getDuration();
        int __id5 = duration != null ? __ID_duration : 0;

        // A null id goes in as 0, which makes the store assign a new one; a set id overwrites that
        // row.
        Long id = entity.getId();
        // The call has a fixed number of slots, and the unused ones are passed as 0 or null.
        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id6, content, 0, null, 0, null, 0, null,
                __ID_momentId, entity.moment.getTargetId(), __id4, __id4 != 0 ? nextTimeConverter.convertToDatabaseValue(nextTime) : 0,
                __id5, __id5 != 0 ? durationConverter.convertToDatabaseValue(duration) : 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);

        // Writing the id back means a second put of the same object updates its row instead of
        // adding a copy.
        entity.setId(__assignedId);
        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(Alert entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
