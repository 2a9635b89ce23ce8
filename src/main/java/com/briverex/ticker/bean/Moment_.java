package com.briverex.ticker.bean;

import com.briverex.ticker.api.result.UnionDate;
import com.briverex.ticker.api.result.enums.MomentType;
import com.briverex.ticker.bean.converters.LocalDateConverter;
import com.briverex.ticker.bean.converters.LocalTimeConverter;
import com.briverex.ticker.bean.converters.MomentTypeConverter;
import com.briverex.ticker.bean.enumeration.CountdownFormatType;

import g.c.a.c_2;
import g.c.a.t;
import g.c.a.v;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.i;
import io.objectbox.internal.b;
import io.objectbox.internal.g_2;
import io.objectbox.n;
import io.objectbox.relation.d_2;

import java.util.List;

/**
 * Describes the Moment entity: its column list, id access and link to Label. Every number here
 * must agree with buildEntityMoment in MyObjectBox.
 */
public final class Moment_ implements i<Moment> {
    public static final String __DB_NAME = "Moment";
    /**
     * Equals the first number passed to e(...) in buildEntityMoment.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "Moment";
    public static final Class<Moment> __ENTITY_CLASS = Moment.class;
    public static final b<Moment> __CURSOR_FACTORY = new MomentCursor.Factory();
    @SuppressWarnings("unused")
    @Internal
    static final MomentIdGetter __ID_GETTER = new MomentIdGetter();
    /**
     * Keep this above the property fields. Static fields initialise top to bottom, so any field
     * declared earlier that passes __INSTANCE would receive null.
     */
    public static final Moment_ __INSTANCE = new Moment_();

    /**
     * The second argument is the entry's position in __ALL_PROPERTIES (0 to 28). The third is the
     * number passed to d(...) for the same name in buildEntityMoment: deleteAt is 0 here and 8
     * there. The third numbers skip values, so copy them rather than count.
     */
    public static final n<Moment> deleteAt = new n<>(__INSTANCE, 0, 8, long.class, "deleteAt", false, "deleteAt", ConverterUtil.DateTimeConverter.class, c_2.class);

    public static final n<Moment> updateAt = new n<>(__INSTANCE, 1, 9, long.class, "updateAt", false, "updateAt", ConverterUtil.DateTimeConverter.class, c_2.class);

    public static final n<Moment> createAt = new n<>(__INSTANCE, 2, 10, long.class, "createAt", false, "createAt", ConverterUtil.DateTimeConverter.class, c_2.class);

    /**
     * Only id passes true as the fifth argument, and only id is typed Long rather than a
     * primitive.
     */
    public static final n<Moment> id = new n<>(__INSTANCE, 3, 1, Long.class, "id", true, "id");

    public static final n<Moment> name = new n<>(__INSTANCE, 4, 2, String.class, "name");

    public static final n<Moment> note = new n<>(__INSTANCE, 5, 3, String.class, "note");

    /**
     * Converted columns name a converter and an entity-side class after the stored class, so
     * dateTime is kept as a long.
     */
    public static final n<Moment> dateTime = new n<>(__INSTANCE, 6, 4, long.class, "dateTime", false, "dateTime", ConverterUtil.DateTimeConverter.class, c_2.class);

    /**
     * unionDate, countdownFormatType and time are stored as int, while the other converted date
     * columns are stored as long.
     */
    public static final n<Moment> unionDate = new n<>(__INSTANCE, 7, 17, int.class, "unionDate", false, "unionDate", ConverterUtil.UnionDateConverter.class, UnionDate.class);

    public static final n<Moment> periodType = new n<>(__INSTANCE, 8, 5, int.class, "periodType");

    public static final n<Moment> countdownFormatType = new n<>(__INSTANCE, 9, 18, int.class, "countdownFormatType", false, "countdownFormatType", CountdownFormatType.CountdownFormatConverter.class, CountdownFormatType.class);

    public static final n<Moment> image = new n<>(__INSTANCE, 10, 12, String.class, "image");

    public static final n<Moment> imagePrimaryColor = new n<>(__INSTANCE, 11, 22, int.class, "imagePrimaryColor");

    public static final n<Moment> uuid = new n<>(__INSTANCE, 12, 13, String.class, "uuid");

    public static final n<Moment> sourceUuid = new n<>(__INSTANCE, 13, 26, String.class, "sourceUuid");

    public static final n<Moment> solarDate = new n<>(__INSTANCE, 14, 32, long.class, "solarDate", false, "solarDate", LocalDateConverter.class, t.class);

    public static final n<Moment> type = new n<>(__INSTANCE, 15, 39, String.class, "type", false, "type", MomentTypeConverter.class, MomentType.class);

    public static final n<Moment> showInLockScreen = new n<>(__INSTANCE, 16, 36, boolean.class, "showInLockScreen");

    public static final n<Moment> showAnniversaryCount = new n<>(__INSTANCE, 17, 38, boolean.class, "showAnniversaryCount");

    public static final n<Moment> sourceSolarDate = new n<>(__INSTANCE, 18, 35, long.class, "sourceSolarDate", false, "sourceSolarDate", LocalDateConverter.class, t.class);

    public static final n<Moment> time = new n<>(__INSTANCE, 19, 33, int.class, "time", false, "time", LocalTimeConverter.class, v.class);

    public static final n<Moment> pauseAt = new n<>(__INSTANCE, 20, 29, long.class, "pauseAt", false, "pauseAt", ConverterUtil.DateTimeConverter.class, c_2.class);

    public static final n<Moment> startDate = new n<>(__INSTANCE, 21, 40, long.class, "startDate", false, "startDate", LocalDateConverter.class, t.class);

    public static final n<Moment> position = new n<>(__INSTANCE, 22, 21, int.class, "position");

    public static final n<Moment> showShortcut = new n<>(__INSTANCE, 23, 14, boolean.class, "showShortcut");

    public static final n<Moment> showNotification = new n<>(__INSTANCE, 24, 23, boolean.class, "showNotification");

    public static final n<Moment> needUpdate = new n<>(__INSTANCE, 25, 11, boolean.class, "needUpdate");

    public static final n<Moment> dateType = new n<>(__INSTANCE, 26, 34, int.class, "dateType");

    public static final n<Moment> autoDelete = new n<>(__INSTANCE, 27, 24, boolean.class, "autoDelete");

    public static final n<Moment> isExpanded = new n<>(__INSTANCE, 28, 27, boolean.class, "isExpanded");

    /**
     * The order matches each entry's second constructor argument, 0 through 28. It must stay below
     * the fields it lists, or the array would hold nulls.
     */
    @SuppressWarnings("unchecked")
    public static final n<Moment>[] __ALL_PROPERTIES = new n[]{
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
     * Must follow id, for the same top-to-bottom initialisation reason.
     */
    public static final n<Moment> __ID_PROPERTY = id;

    /**
     * Many-to-many with Label. The first getter reads Moment.labels and the second Label.moments.
     * The final 1 matches j("moments", 1, ...) in buildEntityLabel and f(1, ...) in getModel.
     */
    public static final d_2<Moment, Label> labels =
            new d_2<>(__INSTANCE, Label_.__INSTANCE,
                    new g_2<Moment>() {
                        @Override
                        public List<Label> getToMany(Moment entity) {
                            return entity.labels;
                        }
                    }, new g_2<Label>() {
                @Override
                public List<Moment> getToMany(Label entity) {
                    return entity.moments;
                }
            }, 1);

    @Override
    public n<Moment>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public b<Moment> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<Moment> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public io.objectbox.internal.c_2<Moment> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public n<Moment> getIdProperty() {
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
     * A null getId() is reported as 0. Every other value, including negative ones such as the -1
     * Widget gives its placeholder, is returned unchanged.
     */
    @Internal
    static final class MomentIdGetter implements io.objectbox.internal.c_2<Moment> {
        @Override
        public long getId(Moment object) {
            Long id = object.getId();
            return id != null ? id : 0;
        }
    }
}
