/*
 * Defines the stored record for one countdown or anniversary: an ObjectBox entity whose fields are
 * persisted through type converters, observed by data binding, and shown as one item type in a
 * multi-type list. The bindable setters call notifyPropertyChanged with the matching BR id so
 * bound views refresh. The date shown is resolved lazily: getSolarDate builds and caches a solar
 * LocalDate from the older UnionDate field when none is stored. getTargetDate then picks between
 * that date and sourceSolarDate depending on the type. MomentCursor reads these getters on every
 * put, so their side effects also happen during storage.
 */
package com.briverex.ticker.bean;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.library.baseAdapters.BR;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;
import com.briverex.ticker.api.result.UnionDate;
import com.briverex.ticker.api.result.enums.MomentType;
import com.briverex.ticker.bean.converters.LocalDateConverter;
import com.briverex.ticker.bean.converters.LocalTimeConverter;
import com.briverex.ticker.bean.converters.MomentTypeConverter;
import com.briverex.ticker.bean.enumeration.CountdownFormatType;

import e.e.a.LunarConverter;
import e.e.a.LunarDate;
import e.e.a.SolarDate;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToMany;

import java.io.Serializable;

/**
 * 时间
 */
@Entity
public class Moment extends Base implements Serializable, MultiItemEntity {

    /**
     * periodType takes one of these four values: 0 means no repeat, and the week, month and year
     * periods use negative codes.
     */
    public static final int PERIOD_NONE = 0;//无周期

    public static final int PERIOD_MONTH = -2;//月

    public static final int PERIOD_WEEK = -1;//周

    public static final int PERIOD_YEAR = -3;//年

    /**
     * Filled in by MomentCursor.attachEntity after a put, giving the labels relation a store to
     * resolve against.
     */
    transient BoxStore __boxStore;

    /**
     * Assignable: null before the first put, when the store hands out a new id; a non-zero id set
     * beforehand is kept.
     */
    @Id(assignable = true)
    private Long id;

    /**
     * The relation is owned by Label's "moments" side, so this list is its reverse view; both
     * Expose flags are false to keep it out of Gson JSON when Gson honours Expose.
     */
    @Expose(serialize = false, deserialize = false)
    @Backlink(to = "moments")
    public ToMany<Label> labels = new ToMany<>(this, Moment_.labels);

    @Bindable
    @NonNull
    private String name = "";

    @Bindable
    private String note = "";

    /**
     * 自动下一个周期的时间 （年 > 月 > 周 > null）
     */
    @Bindable
    private int periodType = PERIOD_NONE;

    /*
     * 显示的格式
     * */
    @Convert(converter = CountdownFormatType.CountdownFormatConverter.class, dbType = Integer.class)
    private CountdownFormatType countdownFormatType = CountdownFormatType.DHms;

    @Bindable
    private String image = "";

    private int imagePrimaryColor = Color.WHITE;

    /**
     * Indexed so that moments can be queried by uuid.
     */
    @Index
    private String uuid = "";

    @Deprecated
    private String sourceUuid = "";

    /**
     * Persisted as a string through MomentTypeConverter; new moments start as countdowns.
     */
    @Convert(converter = MomentTypeConverter.class, dbType = String.class)
    private MomentType type = MomentType.COUNTDOWN;

    private boolean showInLockScreen = false;

    private boolean showAnniversaryCount = false;

    @Bindable
    @Convert(converter = LocalDateConverter.class, dbType = Long.class)
    private LocalDate solarDate;

    /**
     * Read by getTargetDate in place of solarDate for anniversaries and birthdays that show their
     * count.
     */
    @Bindable
    @Convert(converter = LocalDateConverter.class, dbType = Long.class)
    private LocalDate sourceSolarDate;

    @Bindable
    @Convert(converter = LocalTimeConverter.class, dbType = Integer.class)
    private LocalTime time;

    /**
     * While non-null, getTimeAnchor returns this instant instead of the current time.
     */
    @Convert(converter = ConverterUtil.DateTimeConverter.class, dbType = Long.class)
    private DateTime pauseAt;

    @Bindable
    @Convert(converter = LocalDateConverter.class, dbType = Long.class)
    private LocalDate startDate;

    private int position = -1;

    private boolean showShortcut = false;

    private boolean showNotification = false;

    private boolean needUpdate = false;

    @Bindable
    private boolean autoDelete = false;

    /**
     * Not persisted; the list adapter reads it through getItemType.
     */
    @Transient
    private int itemType;

    private boolean isExpanded = false;

    @Deprecated
    @Convert(converter = ConverterUtil.DateTimeConverter.class, dbType = Long.class)
    private DateTime dateTime = null;

    /**
     * Older date form; getSolarDate converts it into solarDate when solarDate is missing.
     */
    @Bindable
    @Deprecated
    @Convert(converter = ConverterUtil.UnionDateConverter.class, dbType = Integer.class)
    private UnionDate unionDate = null;

    /**
     * Copied from unionDate's type by getSolarDate; per the code there, 1 marks a lunar date.
     */
    private int dateType;

    /**
     * Returns pauseAt when set, otherwise now.
     */
    private DateTime getTimeAnchor() {
        return pauseAt == null ? DateTime.now() : pauseAt;
    }

    /**
     * Equality uses only the id, and a moment whose id is null matches nothing.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Moment) {
            Moment other = (Moment) obj;
            return other.getId() != null && other.getId().equals(getId());
        }

        return false;
    }

    public CountdownFormatType getCountdownFormatType() {
        return countdownFormatType;
    }

    @Deprecated
    public DateTime getDateTime() {
        return dateTime;
    }

    public int getDateType() {
        return dateType;
    }

    public Long getId() {
        return id;
    }

    /**
     * Maps a null image to "".
     */
    public String getImage() {
        return image == null ? "" : image;
    }

    public int getImagePrimaryColor() {
        return imagePrimaryColor;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    /**
     * An empty or null note gives GONE, so "" hides the note view and "a" shows it.
     */
    public int getNoteViewVisibility() {
        return TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE;
    }

    public DateTime getPauseAt() {
        return pauseAt;
    }

    public int getPeriodType() {
        return periodType;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Lazily derives and caches solarDate; it also sets dateType as a side effect when unionDate
     * is present.
     */
    public LocalDate getSolarDate() {
        if (solarDate == null) {
            if (unionDate != null) {
                this.setDateType(unionDate.getType());
                if (unionDate.getType() == 1) { //农历
                    // Lunar year, month, day and leap flag are converted by LunarConverter into a
                    // solar date before building the LocalDate.
                    SolarDate converted = LunarConverter.toSolar(new LunarDate(unionDate.getYear(),
                            unionDate.getMonthOfYear(),
                            unionDate.getDayOfMonth(),
                            unionDate.isLeap()));
                    this.solarDate = new LocalDate(converted.getYear(), converted.getMonth(), converted.getDay());
                } else {
                    solarDate = new LocalDate(unionDate.getYear(), unionDate.getMonthOfYear(), unionDate.getDayOfMonth());
                }

            } else {
                // With neither field set, today's date is cached, so later calls keep returning
                // that same day.
                solarDate = new LocalDate();
            }
        }
        return solarDate;
    }

    public DateTime getSolarDateTime() {
        // Combines the resolved solar date with the stored time in the default zone.
        return getSolarDate().toDateTime(time);
    }

    public LocalDate getSourceSolarDate() {
        // Falls back to getTargetDate when no source date is stored.
        return sourceSolarDate == null ? getTargetDate() : sourceSolarDate;
    }

    @Deprecated
    public String getSourceUuid() {
        return sourceUuid;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getTargetDate() {
        // Only anniversaries and birthdays with showAnniversaryCount use sourceSolarDate; every
        // other moment uses getSolarDate.
        return isAnniversary() && showAnniversaryCount ? sourceSolarDate : getSolarDate();
    }

    public LocalTime getTime() {
        return time;
    }

    public MomentType getType() {
        return type;
    }

    @Deprecated
    public UnionDate getUnionDate() {
        // Creates and keeps a UnionDate for today when none is set, so this getter never returns
        // null.
        if (unionDate == null) {
            DateTime now = DateTime.now();
            unionDate = new UnionDate(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
        }
        return unionDate;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isAnniversary() {
        return type == MomentType.ANNIVERSARY || type == MomentType.BIRTHDAY;
    }

    public boolean isAutoDelete() {
        return autoDelete;
    }

    public boolean isDeleted() {
        // deleteAt is inherited; a deleted moment has a non-null deleteAt.
        return deleteAt != null;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public boolean isShowAnniversaryCount() {
        return showAnniversaryCount;
    }

    public boolean isShowInLockScreen() {
        return showInLockScreen;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isShowShortcut() {
        return showShortcut;
    }

    public void setAutoDelete(boolean autoDelete) {
        this.autoDelete = autoDelete;
        notifyPropertyChanged(BR.autoDelete);
    }

    public void setCountdownFormatType(CountdownFormatType countdownFormatType) {
        this.countdownFormatType = countdownFormatType;
    }

    @Deprecated
    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
        notifyPropertyChanged(BR.image);
    }

    public void setImagePrimaryColor(int imagePrimaryColor) {
        this.imagePrimaryColor = imagePrimaryColor;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(@NonNull String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setNote(String note) {
        this.note = note;
        notifyPropertyChanged(BR.note);
    }

    public void setPauseAt(DateTime pauseAt) {
        this.pauseAt = pauseAt;
    }

    public void setPeriodType(int periodType) {
        // Notifies bindings so views bound to the period refresh.
        this.periodType = periodType;
        notifyPropertyChanged(BR.periodType);
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public void setShowAnniversaryCount(boolean showAnniversaryCount) {
        this.showAnniversaryCount = showAnniversaryCount;
    }

    public void setShowInLockScreen(boolean showInLockScreen) {
        this.showInLockScreen = showInLockScreen;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setShowShortcut(boolean showShortcut) {
        this.showShortcut = showShortcut;
    }

    public void setSolarDate(LocalDate solarDate) {
        // Notifies bindings; passing null makes the next getSolarDate call derive the date again.
        this.solarDate = solarDate;
        notifyPropertyChanged(BR.solarDate);
    }

    public void setSourceSolarDate(LocalDate sourceSolarDate) {
        this.sourceSolarDate = sourceSolarDate;
    }

    public void setSourceUuid(String sourceUuid) {
        this.sourceUuid = sourceUuid;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public void setTime(LocalTime time) {
        this.time = time;
        notifyPropertyChanged(BR.time);
    }

    public void setType(MomentType type) {
        this.type = type;
    }

    public void setUnionDate(UnionDate unionDate) {
        this.unionDate = unionDate;
        notifyPropertyChanged(BR.unionDate);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Leaves out type, labels, startDate, sourceSolarDate, unionDate, dateTime and the
        // lock-screen and anniversary-count flags.
        return "Moment{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", note='" + note + '\'' +
                ", periodType=" + periodType +
                ", countdownFormatType=" + countdownFormatType +
                ", image='" + image + '\'' +
                ", imagePrimaryColor=" + imagePrimaryColor +
                ", uuid='" + uuid + '\'' +
                ", sourceUuid='" + sourceUuid + '\'' +
                ", solarDate=" + solarDate +
                ", time=" + time +
                ", pauseAt=" + pauseAt +
                ", position=" + position +
                ", showShortcut=" + showShortcut +
                ", showNotification=" + showNotification +
                ", needUpdate=" + needUpdate +
                ", dateType=" + dateType +
                ", autoDelete=" + autoDelete +
                ", isExpanded=" + isExpanded +
                '}';
    }
}
