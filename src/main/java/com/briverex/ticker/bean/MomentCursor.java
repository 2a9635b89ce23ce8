/*
 * Writes Moment objects into ObjectBox by flattening each field into the native cursor's typed
 * collect calls. put gathers strings first, then three chunks of converted long and int values,
 * and finishes with a call that commits the record and returns its id. Each converted field has
 * its own converter instance. Property ids come from the Moment_ metadata, and Factory lets the
 * store create a cursor per transaction. Several Moment getters that put calls fill in missing
 * values, so storing a moment can change it.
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

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor bound to a single transaction and native cursor handle; the store builds it through
 * Factory.
 */
public final class MomentCursor extends Cursor<Moment> {
    public MomentCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Moment_.__INSTANCE, boxStore);
    }

    /**
     * One converter per converted property, kept for the cursor's life and reused on every put.
     */
    private final ConverterUtil.DateTimeConverter deleteAtConverter = new ConverterUtil.DateTimeConverter();
    private final ConverterUtil.DateTimeConverter updateAtConverter = new ConverterUtil.DateTimeConverter();
    private final ConverterUtil.DateTimeConverter createAtConverter = new ConverterUtil.DateTimeConverter();
    private final ConverterUtil.DateTimeConverter dateTimeConverter = new ConverterUtil.DateTimeConverter();
    private final ConverterUtil.UnionDateConverter unionDateConverter = new ConverterUtil.UnionDateConverter();
    private final CountdownFormatType.CountdownFormatConverter countdownFormatTypeConverter = new CountdownFormatType.CountdownFormatConverter();
    private final LocalDateConverter solarDateConverter = new LocalDateConverter();
    private final MomentTypeConverter typeConverter = new MomentTypeConverter();
    private final LocalDateConverter sourceSolarDateConverter = new LocalDateConverter();
    private final LocalTimeConverter timeConverter = new LocalTimeConverter();
    private final ConverterUtil.DateTimeConverter pauseAtConverter = new ConverterUtil.DateTimeConverter();
    private final LocalDateConverter startDateConverter = new LocalDateConverter();

    @Internal
    static final class Factory implements CursorFactory<Moment> {
        @Override
        public Cursor<Moment> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MomentCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Reads the id field of Moment without reflection; getId delegates to it.
     */
    private static final Moment_.MomentIdGetter ID_GETTER = Moment_.__ID_GETTER;

    /**
     * Property ids from the generated Moment_ model, cached so put can tag each value with the
     * column it belongs to.
     */
    private static final int __ID_deleteAt = Moment_.deleteAt.id;
    private static final int __ID_updateAt = Moment_.updateAt.id;
    private static final int __ID_createAt = Moment_.createAt.id;
    private static final int __ID_name = Moment_.name.id;
    private static final int __ID_note = Moment_.note.id;
    private static final int __ID_dateTime = Moment_.dateTime.id;
    private static final int __ID_unionDate = Moment_.unionDate.id;
    private static final int __ID_periodType = Moment_.periodType.id;
    private static final int __ID_countdownFormatType = Moment_.countdownFormatType.id;
    private static final int __ID_image = Moment_.image.id;
    private static final int __ID_imagePrimaryColor = Moment_.imagePrimaryColor.id;
    private static final int __ID_uuid = Moment_.uuid.id;
    private static final int __ID_sourceUuid = Moment_.sourceUuid.id;
    private static final int __ID_solarDate = Moment_.solarDate.id;
    private static final int __ID_type = Moment_.type.id;
    private static final int __ID_showInLockScreen = Moment_.showInLockScreen.id;
    private static final int __ID_showAnniversaryCount = Moment_.showAnniversaryCount.id;
    private static final int __ID_sourceSolarDate = Moment_.sourceSolarDate.id;
    private static final int __ID_time = Moment_.time.id;
    private static final int __ID_pauseAt = Moment_.pauseAt.id;
    private static final int __ID_startDate = Moment_.startDate.id;
    private static final int __ID_position = Moment_.position.id;
    private static final int __ID_showShortcut = Moment_.showShortcut.id;
    private static final int __ID_showNotification = Moment_.showNotification.id;
    private static final int __ID_needUpdate = Moment_.needUpdate.id;
    private static final int __ID_dateType = Moment_.dateType.id;
    private static final int __ID_autoDelete = Moment_.autoDelete.id;
    private static final int __ID_isExpanded = Moment_.isExpanded.id;


    @Override
    public final long getId(Moment entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the new entity
     */
    @Override
    public final long put(Moment entity) {
        // A null string gets property id 0, which marks the slot unused, so that property is left
        // out of the record.
        String name = entity.getName();
        int __id8 = name != null ? __ID_name : 0;
        String note = entity.getNote();
        int __id9 = note != null ? __ID_note : 0;
        String image = entity.getImage();
        int __id15 = image != null ? __ID_image : 0;
        String uuid = entity.getUuid();
        int __id16 = uuid != null ? __ID_uuid : 0;

        // PUT_FLAG_FIRST opens the record; this call carries the four strings: name, note, image
        // and uuid.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id8, name, __id9, note, __id15, image, __id16, uuid);

        String sourceUuid = entity.getSourceUuid();
        int __id17 = sourceUuid != null ? __ID_sourceUuid : 0;
        MomentType type = entity.getType();
        int __id19 = type != null ? __ID_type : 0;
        DateTime deleteAt = entity.deleteAt;
        int __id1 = deleteAt != null ? __ID_deleteAt : 0;
        DateTime updateAt = entity.updateAt;
        int __id2 = updateAt != null ? __ID_updateAt : 0;
        DateTime createAt = entity.createAt;
        int __id3 = createAt != null ? __ID_createAt : 0;
        // getUnionDate creates today's UnionDate when the field is null, so a value is always
        // written here and the entity keeps it.
        UnionDate unionDate = entity.getUnionDate();
        int __id12 = unionDate != null ? __ID_unionDate : 0;
        CountdownFormatType countdownFormatType = entity.getCountdownFormatType();
        int __id14 = countdownFormatType != null ? __ID_countdownFormatType : 0;

        // Slots run as four string or byte pairs, then three longs (deleteAt, updateAt, createAt),
        // then three ints (unionDate, periodType, format), then unused float and double pairs.
        collect313311(cursor, 0, 0,
                __id17, sourceUuid, __id19, __id19 != 0 ? typeConverter.convertToDatabaseValue(type) : null, 0, null, 0, null,
                __id1, __id1 != 0 ? deleteAtConverter.convertToDatabaseValue(deleteAt) : 0, __id2, __id2 != 0 ? updateAtConverter.convertToDatabaseValue(updateAt) : 0, __id3, __id3 != 0 ? createAtConverter.convertToDatabaseValue(createAt) : 0, __id12, __id12 != 0 ? unionDateConverter.convertToDatabaseValue(unionDate) : 0, __ID_periodType, entity.getPeriodType(), __id14, __id14 != 0 ? countdownFormatTypeConverter.convertToDatabaseValue(countdownFormatType) : 0,
                0, 0, 0, 0);

        DateTime dateTime = entity.getDateTime();
        int __id20 = dateTime != null ? __ID_dateTime : 0;
        // getUnionDate has already run, so unionDate is non-null and getSolarDate derives and
        // caches solarDate from it; solarDate is therefore never null here.
        LocalDate solarDate = entity.getSolarDate();
        int __id22 = solarDate != null ? __ID_solarDate : 0;
        // May be filled by getTargetDate when the stored source date is null.
        LocalDate sourceSolarDate = entity.getSourceSolarDate();
        int __id24 = sourceSolarDate != null ? __ID_sourceSolarDate : 0;
        LocalTime time = entity.getTime();
        int __id25 = time != null ? __ID_time : 0;

        // Longs: dateTime, solarDate, sourceSolarDate; ints: imagePrimaryColor, time, position.
        // Primitive ints are always written with their real ids.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id20, __id20 != 0 ? dateTimeConverter.convertToDatabaseValue(dateTime) : 0, __id22, __id22 != 0 ? solarDateConverter.convertToDatabaseValue(solarDate) : 0, __id24, __id24 != 0 ? sourceSolarDateConverter.convertToDatabaseValue(sourceSolarDate) : 0, __ID_imagePrimaryColor, entity.getImagePrimaryColor(), __id25, __id25 != 0 ? timeConverter.convertToDatabaseValue(time) : 0, __ID_position, entity.getPosition(),
                0, 0, 0, 0);

        DateTime pauseAt = entity.getPauseAt();
        int __id27 = pauseAt != null ? __ID_pauseAt : 0;
        LocalDate startDate = entity.getStartDate();
        int __id28 = startDate != null ? __ID_startDate : 0;

        // Booleans are stored as 1 or 0 in the int slots beside dateType.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id27, __id27 != 0 ? pauseAtConverter.convertToDatabaseValue(pauseAt) : 0, __id28, __id28 != 0 ? startDateConverter.convertToDatabaseValue(startDate) : 0, __ID_dateType, entity.getDateType(), __ID_showInLockScreen, entity.isShowInLockScreen() ? 1 : 0, __ID_showAnniversaryCount, entity.isShowAnniversaryCount() ? 1 : 0, __ID_showShortcut, entity.isShowShortcut() ? 1 : 0,
                0, 0, 0, 0);


        Long id = entity.getId();
        // A null id is sent as 0, which asks the store for a new id; PUT_FLAG_COMPLETE ends the
        // record and returns the id actually used.
        long insertId = collect004000(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE,
                __ID_showNotification, entity.isShowNotification() ? 1 : 0, __ID_needUpdate, entity.isNeedUpdate() ? 1 : 0, __ID_autoDelete, entity.isAutoDelete() ? 1 : 0, __ID_isExpanded, entity.isExpanded() ? 1 : 0);
        // Writes the stored id back so that later puts update the same record.
        entity.setId(insertId);
        attachEntity(entity);
        // Applies pending changes in the labels relation within this transaction, after the id
        // exists.
        checkApplyToManyToDb(entity.labels, Label.class);
        return insertId;
    }

    /**
     * Attaches the store so the entity's relations can resolve later.
     */
    private void attachEntity(Moment entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
