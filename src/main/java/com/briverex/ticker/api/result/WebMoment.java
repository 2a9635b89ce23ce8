/*
 * Gson reads and writes it field by field, so the JSON keys are exactly these field names, and the
 * date and time fields use GsonUtil's ISO adapters. MomentApi uploads, deletes and shares lists of
 * it and gets lists back, and WebLabel nests it under a label name.
 */
package com.briverex.ticker.api.result;

import com.briverex.ticker.api.result.enums.MomentType;
import com.briverex.ticker.api.result.enums.ReviewStatus;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/** A moment as the account server keeps it, keyed by uuid; deleteAt marks a soft delete. */
public class WebMoment {
    /**
     * A boxed Long, so it can be absent: Gson leaves it null when the JSON has no id, and the
     * default Gson skips null fields when writing.
     */
    private Long id;
    private String uuid;
    private String sourceUuid;
    private String name;
    private String note;
    private String image;
    private int periodType;
    /**
     * Written by constant name, such as COUNTDOWN; a name this app does not declare reads back as
     * null.
     */
    private MomentType type;
    /**
     * Sent as a nested object with the keys year, monthOfYear, dayOfMonth, type and isLeap, taken
     * from UnionDate's fields.
     */
    private UnionDate unionDate;
    /**
     * A LocalDate travels as yyyy-MM-dd, for example 2024-03-05, and a JSON null stays null.
     */
    private LocalDate solarDate;
    private LocalDate sourceSolarDate;
    private LocalDate startDate;
    /**
     * A LocalTime is written with its toString, for example 08:30:00.000, and parsed back from the
     * same form.
     */
    private LocalTime time;
    /**
     * A DateTime string carries its offset, for example 2024-03-05T08:30:00.000+08:00, and parsing
     * keeps that offset, so the sender's zone survives the round trip.
     */
    private DateTime pauseAt;
    private int dateType;
    private DateTime createAt;
    private DateTime updateAt;
    private DateTime deleteAt;
    /**
     * The JSON key is isPublic, the field's own name; with no setter, only Gson sets it.
     */
    private boolean isPublic;
    /**
     * Only REVIEWING is declared, so any other status from the server reads as null.
     */
    private ReviewStatus status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSourceUuid() {
        return sourceUuid;
    }

    public void setSourceUuid(String sourceUuid) {
        this.sourceUuid = sourceUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPeriodType() {
        return periodType;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public MomentType getType() {
        return type;
    }

    public void setType(MomentType type) {
        this.type = type;
    }

    public UnionDate getUnionDate() {
        return unionDate;
    }

    public void setUnionDate(UnionDate unionDate) {
        this.unionDate = unionDate;
    }

    public LocalDate getSolarDate() {
        return solarDate;
    }

    public void setSolarDate(LocalDate solarDate) {
        this.solarDate = solarDate;
    }

    public LocalDate getSourceSolarDate() {
        return sourceSolarDate;
    }

    public void setSourceSolarDate(LocalDate sourceSolarDate) {
        this.sourceSolarDate = sourceSolarDate;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public LocalTime getTime() {
        return time;
    }

    public void setTime(LocalTime time) {
        this.time = time;
    }

    public DateTime getPauseAt() {
        return pauseAt;
    }

    public void setPauseAt(DateTime pauseAt) {
        this.pauseAt = pauseAt;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public DateTime getCreateAt() {
        return createAt;
    }

    public void setCreateAt(DateTime createAt) {
        this.createAt = createAt;
    }

    public DateTime getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(DateTime updateAt) {
        this.updateAt = updateAt;
    }

    public DateTime getDeleteAt() {
        return deleteAt;
    }

    public void setDeleteAt(DateTime deleteAt) {
        this.deleteAt = deleteAt;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public ReviewStatus getStatus() {
        return status;
    }
}
