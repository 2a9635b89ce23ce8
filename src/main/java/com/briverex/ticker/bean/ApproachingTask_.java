/*
 * Describes the ApproachingTask entity to ObjectBox: entity id 12, six property descriptors, the
 * to-one link to Moment and the cursor factory. Static fields initialize top to bottom, so
 * __INSTANCE precedes the descriptors built from it, and momentId precedes the relation that uses
 * it. ApproachingTaskCursor copies the property ids from here, so they must match the stored
 * model.
 */
package com.briverex.ticker.bean;

import org.joda.time.DateTime;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "ApproachingTask". Numbers agree with buildEntityApproachingTask in MyObjectBox.
 */
public final class ApproachingTask_ implements EntityInfo<ApproachingTask> {
    public static final String __DB_NAME = "ApproachingTask";
    public static final int __ENTITY_ID = 12;
    public static final String __ENTITY_NAME = "ApproachingTask";
    public static final Class<ApproachingTask> __ENTITY_CLASS = ApproachingTask.class;
    public static final CursorFactory<ApproachingTask> __CURSOR_FACTORY = new ApproachingTaskCursor.Factory();
    @Internal
    static final ApproachingTaskIdGetter __ID_GETTER = new ApproachingTaskIdGetter();
    public static final ApproachingTask_ __INSTANCE = new ApproachingTask_();

    /**
     * A primitive long id, so the id getter returns it unchanged and 0 stands for an object never
     * stored; here ordinals and property ids run in step, 0 to 5 against 1 to 6.
     */
    public static final Property<ApproachingTask> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * createAt is a long column of epoch millis; DateTimeConverter turns it back into a DateTime.
     */
    public static final Property<ApproachingTask> createAt = new Property<>(__INSTANCE, 1, 2, long.class, "createAt", false, "createAt", ConverterUtil.DateTimeConverter.class, DateTime.class);

    /**
     * The three boolean flags reach the store as ints, 1 for true and 0 for false, through
     * ApproachingTaskCursor.
     */
    public static final Property<ApproachingTask> ignore = new Property<>(__INSTANCE, 2, 3, boolean.class, "ignore");

    public static final Property<ApproachingTask> firstAlerted = new Property<>(__INSTANCE, 3, 4, boolean.class, "firstAlerted");

    public static final Property<ApproachingTask> lastAlerted = new Property<>(__INSTANCE, 4, 5, boolean.class, "lastAlerted");

    /**
     * The trailing true marks momentId as having no field on ApproachingTask; its value is the
     * moment ToOne's target id.
     */
    public static final Property<ApproachingTask> momentId = new Property<>(__INSTANCE, 5, 6, long.class, "momentId", true);

    @SuppressWarnings("unchecked")
    public static final Property<ApproachingTask>[] __ALL_PROPERTIES = new Property[]{id, createAt, ignore, firstAlerted, lastAlerted, momentId};

    public static final Property<ApproachingTask> __ID_PROPERTY = id;

    public static final RelationInfo<ApproachingTask, Moment> moment = new RelationInfo<>(__INSTANCE, Moment_.__INSTANCE, momentId,
            new ToOneGetter<ApproachingTask>() {
                @Override
                public ToOne<Moment> getToOne(ApproachingTask entity) {
                    return entity.moment;
                }
            });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<ApproachingTask> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ApproachingTask>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ApproachingTask> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ApproachingTask> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ApproachingTask> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class ApproachingTaskIdGetter implements IdGetter<ApproachingTask> {
        @Override
        public long getId(ApproachingTask object) {
            return object.getId();
        }
    }
}
