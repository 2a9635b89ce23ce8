/*
 * Serializes a CalendarEvent through ObjectBox's native put. put stores an unsaved moment target
 * first so that its id is known. It then sends the five long-valued columns through collect004000,
 * which holds four long slots per call, so two calls are needed. Finally it writes the assigned id
 * back and attaches the store. One converter turns each DateTime column into epoch millis.
 */
package com.briverex.ticker.bean;

import org.joda.time.DateTime;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Writes CalendarEvent rows in two collect calls; the last carries the id and completes the put.
 */
public final class CalendarEventCursor extends Cursor<CalendarEvent> {
    @Internal
    static final class Factory implements CursorFactory<CalendarEvent> {
        @Override
        public Cursor<CalendarEvent> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CalendarEventCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final CalendarEvent_.CalendarEventIdGetter ID_GETTER = CalendarEvent_.__ID_GETTER;

    private final ConverterUtil.DateTimeConverter dateTimeConverter = new ConverterUtil.DateTimeConverter();

    private static final int __ID_eventId = CalendarEvent_.eventId.id;
    private static final int __ID_updateAt = CalendarEvent_.updateAt.id;
    private static final int __ID_createAt = CalendarEvent_.createAt.id;
    private static final int __ID_deleteAt = CalendarEvent_.deleteAt.id;
    private static final int __ID_momentId = CalendarEvent_.momentId.id;

    public CalendarEventCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CalendarEvent_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CalendarEvent entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CalendarEvent entity) {
        ToOne<Moment> moment = entity.moment;
        // internalRequiresPutTarget holds when the ToOne's target object has no id yet; storing it
        // first gives getTargetId a real id.
        if (moment != null && moment.internalRequiresPutTarget()) {
            Cursor<Moment> targetCursor = getRelationTargetCursor(Moment.class);
            try {
                moment.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        Long eventId = entity.getEventId();
        // A zero property id leaves that slot unwritten, so a null eventId or a null stamp is
        // skipped rather than stored as 0.
        int __id2 = eventId != null ? __ID_eventId : 0;
        DateTime updateAt = entity.getUpdateAt();
        int __id4 = updateAt != null ? __ID_updateAt : 0;
        DateTime createAt = entity.getCreateAt();
        int __id5 = createAt != null ? __ID_createAt : 0;
        // Read from the field directly because CalendarEvent has no getter for it.
        DateTime deleteAt = entity.deleteAt;
        int __id6 = deleteAt != null ? __ID_deleteAt : 0;

        // Fills the four long slots of the first call with momentId, eventId and the update and
        // creation millis. PUT_FLAG_FIRST opens the put; the key of 0 and the return value are not
        // used.
        collect004000(cursor, 0, PUT_FLAG_FIRST,
                __ID_momentId, entity.moment.getTargetId(), __id2, __id2 != 0 ? eventId : 0,
                __id4, __id4 != 0 ? dateTimeConverter.convertToDatabaseValue(updateAt) : 0,
                __id5, __id5 != 0 ? dateTimeConverter.convertToDatabaseValue(createAt) : 0);

        Long id = entity.getId();
        // deleteAt is the fifth long, so it needs this second call. It carries the key, with a
        // null id read as 0 for a new row, and PUT_FLAG_COMPLETE, so it returns the id the row was
        // stored under. Its other three slots have id 0 and stay unwritten.
        long __assignedId = collect004000(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE,
                __id6, __id6 != 0 ? dateTimeConverter.convertToDatabaseValue(deleteAt) : 0, 0, 0, 0, 0, 0, 0);

        entity.setId(__assignedId);
        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(CalendarEvent entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
