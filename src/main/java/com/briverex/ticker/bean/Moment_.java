/*
 * Describes the stored Moment entity to ObjectBox through static metadata: one Property per
 * column, the ordered __ALL_PROPERTIES array, the id property, a cursor factory, an id getter and
 * the labels many-to-many relation to Label. The EntityInfo methods at the bottom only return
 * these static fields. MyObjectBox.builder registers the shared __INSTANCE with the store builder.
 * Columns whose entity type differs from their stored type name a converter class, such as
 * DateTime values kept as long. Every column number here has to agree with buildEntityMoment,
 * since both describe the same entity.
 */
package com.briverex.ticker.bean;

import com.briverex.ticker.api.result.UnionDate;
import com.briverex.ticker.api.result.enums.MomentType;
import com.briverex.ticker.bean.converters.LocalDateConverter;
import com.briverex.ticker.bean.converters.LocalTimeConverter;
import com.briverex.ticker.bean.converters.MomentTypeConverter;
import com.briverex.ticker.bean.enumeration.CountdownFormatType;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.Property;
import io.objectbox.relation.RelationInfo;

import java.util.List;

/**
 * Each EntityInfo method below returns one of the static fields, so any change to the metadata is
 * made in those fields and not in the methods.
 */
public final class Moment_ implements EntityInfo<Moment> {
    public static final String __DB_NAME = "Moment";
    /**
     * Equals the first number passed to id(...) in buildEntityMoment.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "Moment";
    public static final Class<Moment> __ENTITY_CLASS = Moment.class;
    public static final CursorFactory<Moment> __CURSOR_FACTORY = new MomentCursor.Factory();
    @SuppressWarnings("unused")
    @Internal
    static final MomentIdGetter __ID_GETTER = new MomentIdGetter();
    /**
     * __INSTANCE has to stay above every Property and above the relation, because static fields
     * initialize from top to bottom. Otherwise each of them would receive null as its owning
     * entity info.
     */
    public static final Moment_ __INSTANCE = new Moment_();

    /**
     * The second argument is the entry's position in __ALL_PROPERTIES (0 to 28). The third is the
     * number passed to id(...) for the same name in buildEntityMoment: deleteAt is 0 here and 8
     * there. The third numbers skip values, so copy them rather than count.
     */
    public static final Property<Moment> deleteAt = new Property<>(__INSTANCE, 0, 8, long.class, "deleteAt", false, "deleteAt", ConverterUtil.DateTimeConverter.class, DateTime.class);

    /**
     * updateAt and createAt follow the deleteAt pattern: a long column read back as a DateTime
     * through ConverterUtil.DateTimeConverter, numbered 9 and 10 in buildEntityMoment.
     */
    public static final Property<Moment> updateAt = new Property<>(__INSTANCE, 1, 9, long.class, "updateAt", false, "updateAt", ConverterUtil.DateTimeConverter.class, DateTime.class);

    public static final Property<Moment> createAt = new Property<>(__INSTANCE, 2, 10, long.class, "createAt", false, "createAt", ConverterUtil.DateTimeConverter.class, DateTime.class);

    /**
     * id is stored as a boxed Long with no converter. It is the only column that passes true in
     * the sixth position, and the same object becomes __ID_PROPERTY.
     */
    public static final Property<Moment> id = new Property<>(__INSTANCE, 3, 1, Long.class, "id", true, "id");

    /**
     * Columns without a converter pass only a class and a name. The class given, String here, is
     * the type used both in the store and on the entity.
     */
    public static final Property<Moment> name = new Property<>(__INSTANCE, 4, 2, String.class, "name");

    public static final Property<Moment> note = new Property<>(__INSTANCE, 5, 3, String.class, "note");

    public static final Property<Moment> dateTime = new Property<>(__INSTANCE, 6, 4, long.class, "dateTime", false, "dateTime", ConverterUtil.DateTimeConverter.class, DateTime.class);

    /**
     * unionDate is stored as an int and turned into a UnionDate by
     * ConverterUtil.UnionDateConverter. buildEntityMoment pairs its number, 17, with type code 5.
     */
    public static final Property<Moment> unionDate = new Property<>(__INSTANCE, 7, 17, int.class, "unionDate", false, "unionDate", ConverterUtil.UnionDateConverter.class, UnionDate.class);

    public static final Property<Moment> periodType = new Property<>(__INSTANCE, 8, 5, int.class, "periodType");

    /**
     * countdownFormatType keeps an int in the store and a CountdownFormatType on the entity,
     * converted by the converter class nested in that enum.
     */
    public static final Property<Moment> countdownFormatType = new Property<>(__INSTANCE, 9, 18, int.class, "countdownFormatType", false, "countdownFormatType", CountdownFormatType.CountdownFormatConverter.class, CountdownFormatType.class);

    public static final Property<Moment> image = new Property<>(__INSTANCE, 10, 12, String.class, "image");

    public static final Property<Moment> imagePrimaryColor = new Property<>(__INSTANCE, 11, 22, int.class, "imagePrimaryColor");

    public static final Property<Moment> uuid = new Property<>(__INSTANCE, 12, 13, String.class, "uuid");

    public static final Property<Moment> sourceUuid = new Property<>(__INSTANCE, 13, 26, String.class, "sourceUuid");

    /**
     * solarDate, sourceSolarDate and startDate all store a long and expose a LocalDate through
     * LocalDateConverter.
     */
    public static final Property<Moment> solarDate = new Property<>(__INSTANCE, 14, 32, long.class, "solarDate", false, "solarDate", LocalDateConverter.class, LocalDate.class);

    /**
     * type is the only converted column stored as a String. MomentTypeConverter turns it into a
     * MomentType.
     */
    public static final Property<Moment> type = new Property<>(__INSTANCE, 15, 39, String.class, "type", false, "type", MomentTypeConverter.class, MomentType.class);

    public static final Property<Moment> showInLockScreen = new Property<>(__INSTANCE, 16, 36, boolean.class, "showInLockScreen");

    public static final Property<Moment> showAnniversaryCount = new Property<>(__INSTANCE, 17, 38, boolean.class, "showAnniversaryCount");

    public static final Property<Moment> sourceSolarDate = new Property<>(__INSTANCE, 18, 35, long.class, "sourceSolarDate", false, "sourceSolarDate", LocalDateConverter.class, LocalDate.class);

    /**
     * time stores an int and exposes a LocalTime through LocalTimeConverter.
     */
    public static final Property<Moment> time = new Property<>(__INSTANCE, 19, 33, int.class, "time", false, "time", LocalTimeConverter.class, LocalTime.class);

    public static final Property<Moment> pauseAt = new Property<>(__INSTANCE, 20, 29, long.class, "pauseAt", false, "pauseAt", ConverterUtil.DateTimeConverter.class, DateTime.class);

    public static final Property<Moment> startDate = new Property<>(__INSTANCE, 21, 40, long.class, "startDate", false, "startDate", LocalDateConverter.class, LocalDate.class);

    public static final Property<Moment> position = new Property<>(__INSTANCE, 22, 21, int.class, "position");

    public static final Property<Moment> showShortcut = new Property<>(__INSTANCE, 23, 14, boolean.class, "showShortcut");

    public static final Property<Moment> showNotification = new Property<>(__INSTANCE, 24, 23, boolean.class, "showNotification");

    public static final Property<Moment> needUpdate = new Property<>(__INSTANCE, 25, 11, boolean.class, "needUpdate");

    public static final Property<Moment> dateType = new Property<>(__INSTANCE, 26, 34, int.class, "dateType");

    public static final Property<Moment> autoDelete = new Property<>(__INSTANCE, 27, 24, boolean.class, "autoDelete");

    public static final Property<Moment> isExpanded = new Property<>(__INSTANCE, 28, 27, boolean.class, "isExpanded");

    /**
     * The array holds 29 entries, from deleteAt at 0 to isExpanded at 28. Entry k is the Property
     * built with second argument k, so a new column has to go into the slot that matches its
     * ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Moment>[] __ALL_PROPERTIES = new Property[]{
            deleteAt,
            updateAt,
            createAt,
            id,
            name,
            note,
            dateTime,
            unionDate,
            periodType,
            countdownFormatType,
            image,
            imagePrimaryColor,
            uuid,
            sourceUuid,
            solarDate,
            type,
            showInLockScreen,
            showAnniversaryCount,
            sourceSolarDate,
            time,
            pauseAt,
            startDate,
            position,
            showShortcut,
            showNotification,
            needUpdate,
            dateType,
            autoDelete,
            isExpanded
    };

    /**
     * This is the same object as id, so getIdProperty and Moment_.id refer to one Property.
     */
    public static final Property<Moment> __ID_PROPERTY = id;

    /**
     * Many-to-many with Label. The first getter reads Moment.labels and the second Label.moments.
     * The final 1 matches relation("moments", 1, ...) in buildEntityLabel and lastRelationId(1, ...) in getModel.
     */
    public static final RelationInfo<Moment, Label> labels =
            new RelationInfo<>(__INSTANCE, Label_.__INSTANCE,
                    new ToManyGetter<Moment>() {
                        @Override
                        public List<Label> getToMany(Moment entity) {
                            return entity.labels;
                        }
                    }, new ToManyGetter<Label>() {
                @Override
                public List<Moment> getToMany(Label entity) {
                    return entity.moments;
                }
            }, 1);

    /**
     * Returns the shared static array itself, not a copy, so a caller that writes into it changes
     * the column list for every user.
     */
    @Override
    public Property<Moment>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<Moment> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<Moment> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public io.objectbox.internal.IdGetter<Moment> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<Moment> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Maps a Moment without an id to 0. getId() returning null gives 0, and returning 42 gives 42.
     * The null check has to come before unboxing, or a null id would throw NullPointerException.
     */
    @Internal
    static final class MomentIdGetter implements io.objectbox.internal.IdGetter<Moment> {
        @Override
        public long getId(Moment object) {
            Long id = object.getId();
            return id != null ? id : 0;
        }
    }
}
