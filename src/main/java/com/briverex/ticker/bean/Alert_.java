/*
 * Describes the Alert entity to ObjectBox: its names, entity id 13, five property descriptors, the
 * to-one link to Moment and the cursor factory that writes its rows. Static fields initialize in
 * textual order, so __INSTANCE is built before the Property and RelationInfo fields that take it
 * as an argument. __ALL_PROPERTIES and moment come after the descriptors they reference. Every
 * interface getter below hands back one of these shared static objects.
 */
package com.briverex.ticker.bean;

import com.briverex.ticker.bean.converters.DurationConverter;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "Alert". Numbers agree with buildEntityAlert in MyObjectBox.
 */
public final class Alert_ implements EntityInfo<Alert> {
    public static final String __DB_NAME = "Alert";
    public static final int __ENTITY_ID = 13;
    public static final String __ENTITY_NAME = "Alert";
    public static final Class<Alert> __ENTITY_CLASS = Alert.class;
    public static final CursorFactory<Alert> __CURSOR_FACTORY = new AlertCursor.Factory();
    @Internal
    static final AlertIdGetter __ID_GETTER = new AlertIdGetter();
    public static final Alert_ __INSTANCE = new Alert_();

    /**
     * The second Property argument is the ordinal, the position in __ALL_PROPERTIES, and the third
     * is the model property id; the two need not match, as momentId shows with ordinal 4 and id 3.
     */
    public static final Property<Alert> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * nextTime and duration are stored as long columns; the converter classes named here map them
     * to DateTime and Duration on the entity side.
     */
    public static final Property<Alert> nextTime = new Property<>(__INSTANCE, 1, 4, long.class, "nextTime", false, "nextTime", ConverterUtil.DateTimeConverter.class, DateTime.class);

    public static final Property<Alert> duration = new Property<>(__INSTANCE, 2, 5, long.class, "duration", false, "duration", DurationConverter.class, Duration.class);

    public static final Property<Alert> content = new Property<>(__INSTANCE, 3, 6, String.class, "content");

    /**
     * The trailing true marks momentId as having no field of its own on Alert; its value is the
     * target id held by the moment ToOne.
     */
    public static final Property<Alert> momentId = new Property<>(__INSTANCE, 4, 3, long.class, "momentId", true);

    @SuppressWarnings("unchecked")
    public static final Property<Alert>[] __ALL_PROPERTIES = new Property[]{id, nextTime, duration, content, momentId};

    public static final Property<Alert> __ID_PROPERTY = id;

    /**
     * Ties the moment ToOne to Moment through the momentId column; the getter returns each
     * entity's own ToOne field, so the relation works on that instance.
     */
    public static final RelationInfo<Alert, Moment> moment = new RelationInfo<>(__INSTANCE, Moment_.__INSTANCE, momentId,
            new ToOneGetter<Alert>() {
                @Override
                public ToOne<Moment> getToOne(Alert entity) {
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
    public Class<Alert> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Alert>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Alert> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Alert> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Alert> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class AlertIdGetter implements IdGetter<Alert> {
        @Override
        public long getId(Alert object) {
            Long id = object.getId();
            // An Alert with a null id is reported as 0, which ObjectBox treats as a new object
            // that gets an id on put.
            return id != null ? id : 0;
        }
    }
}
