/*
 * Serializes an ApproachingTask through ObjectBox's native put call. put first resolves the moment
 * ToOne so its target id is real, then passes every column in one collect call. It writes the
 * returned id back onto the entity and attaches the store to it. Property ids are read once from
 * ApproachingTask_ into static ints, and the DateTime converter is kept per cursor.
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
 * Writes ApproachingTask rows in one collect call, after putting a new moment target if needed.
 */
public final class ApproachingTaskCursor extends Cursor<ApproachingTask> {
    @Internal
    static final class Factory implements CursorFactory<ApproachingTask> {
        @Override
        public Cursor<ApproachingTask> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ApproachingTaskCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final ApproachingTask_.ApproachingTaskIdGetter ID_GETTER = ApproachingTask_.__ID_GETTER;

    private final ConverterUtil.DateTimeConverter createAtConverter = new ConverterUtil.DateTimeConverter();

    private static final int __ID_createAt = ApproachingTask_.createAt.id;
    private static final int __ID_ignore = ApproachingTask_.ignore.id;
    private static final int __ID_firstAlerted = ApproachingTask_.firstAlerted.id;
    private static final int __ID_lastAlerted = ApproachingTask_.lastAlerted.id;
    private static final int __ID_momentId = ApproachingTask_.momentId.id;

    public ApproachingTaskCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ApproachingTask_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ApproachingTask entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ApproachingTask entity) {
        ToOne<Moment> moment = entity.moment;
        // internalRequiresPutTarget holds when the ToOne has a target object not yet stored;
        // putting it first means getTargetId below yields that object's new id instead of 0.
        if (moment != null && moment.internalRequiresPutTarget()) {
            Cursor<Moment> targetCursor = getRelationTargetCursor(Moment.class);
            try {
                moment.internalPutTarget(targetCursor);
            } finally {
                // The target cursor is closed even when the target put throws.
                targetCursor.close();
            }
        }
        DateTime createAt = entity.getCreateAt();
        // A property id of 0 tells collect to skip that slot, so a null createAt is left unwritten
        // rather than stored as 0.
        int __id2 = createAt != null ? __ID_createAt : 0;

        // collect313311 takes three string slots, one byte-array slot, three longs, three ints, a
        // float and a double. Here the longs carry momentId and createAt millis, and the ints
        // carry the three flags as 1 or 0. With PUT_FLAG_FIRST and PUT_FLAG_COMPLETE together,
        // this single call is the whole put and returns the stored id.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_momentId, entity.moment.getTargetId(), __id2, __id2 != 0 ? createAtConverter.convertToDatabaseValue(createAt) : 0, 0, 0,
                __ID_ignore, entity.isIgnore() ? 1 : 0, __ID_firstAlerted, entity.isFirstAlerted() ? 1 : 0, __ID_lastAlerted, entity.isLastAlerted() ? 1 : 0,
                0, 0, 0, 0);

        // Writing the id back means a later put of the same object updates this row instead of
        // adding one.
        entity.setId(__assignedId);
        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(ApproachingTask entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
