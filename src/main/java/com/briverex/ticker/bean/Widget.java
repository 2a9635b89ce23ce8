/*
 * Holds a widget's display settings (colours, text sizes, blur, size and layout) plus a ToOne link
 * to the Moment it shows, as an ObjectBox entity that data binding can observe. The constructor
 * sets the defaults, and some getters fill in or clamp values: text sizes of -1 are resolved from
 * the type on first read, and width and height never report below 200 and 220. Only setLayoutType
 * and setMoment notify bindings; the other setters change fields without notifying. When no Moment
 * is linked, getRealMoment supplies a placeholder.
 */
package com.briverex.ticker.bean;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.library.baseAdapters.BR;

import com.briverex.ticker.api.result.UnionDate;
import com.briverex.ticker.bean.enumeration.WidgetType;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class Widget extends BaseObservable {
    /**
     * assignable = true lets ObjectBox keep an id given through either setId overload as the
     * stored id.
     */
    @Id(assignable = true)
    private Long id;
    /**
     * Created in the constructor against Widget_.moment and stored as the momentId column that
     * buildEntityWidget declares.
     */
    private ToOne<Moment> moment;
    @NonNull
    @Convert(converter = WidgetType.WidgetConverter.class, dbType = Integer.class)
    private WidgetType type;
    private int bgColor;
    private boolean bgTransparent;
    private int textColor;
    private int titleSize;
    private int descriptionSize;
    private float bgColorPosition;
    private float textColorPosition;
    private float textAlphaPosition;
    private int bgRadius;
    private int blurRadius;
    private float bgRadiusRatio;
    private int width;
    private int height;
    @Bindable
    private int layoutType;
    private boolean showTitle;

    /**
     * transient, so Java serialization does not write the store reference.
     */
    transient BoxStore __boxStore;

    public Widget() {
        moment = new ToOne<>(this, Widget_.moment);
        type = WidgetType.IMAGE;
        bgColor = Color.TRANSPARENT;
        textColor = Color.WHITE;
        // -1 means no size has been chosen yet. getTitleSize and getDescriptionSize replace it on
        // first read.
        titleSize = -1;
        descriptionSize = -1;

        bgColorPosition = 0f;
        textColorPosition = 0f;
        textAlphaPosition = 0f;
        // 200 and 220 are the default width and height and also the floors that getWidth and
        // getHeight apply.
        blurRadius = 20;
        width = 200;
        height = 220;
        layoutType = 0;
        showTitle = true;
    }


    /**
     * The int field is boxed on return, so the result is never null. setBgColor unboxes its
     * argument, so passing null throws NullPointerException.
     */
    @ColorInt
    public Integer getBgColor() {
        return bgColor;
    }

    public Float getBgColorPosition() {
        return bgColorPosition;
    }

    public int getBgRadius() {
        return bgRadius;
    }

    public float getBgRadiusRatio() {
        return bgRadiusRatio;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    /**
     * Writes the resolved size back into the field, so the first read fixes it: 18 for MINI,
     * otherwise 15. A later setType does not change a size already resolved.
     */
    public Integer getDescriptionSize() {
        if (descriptionSize == -1) {
            if (type == WidgetType.MINI) {
                descriptionSize = 18;
            } else {
                descriptionSize = 15;
            }
        }
        return descriptionSize;
    }

    public int getHeight() {
        // Clamps only the returned value and leaves the field unchanged: a stored 150 reads as
        // 220, while 300 reads as 300.
        return height < 220 ? 220 : height;
    }

    public Long getId() {
        return id;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public ToOne<Moment> getMoment() {
        return moment;
    }

    /**
     * When moment.getTarget() is null, a new placeholder is built on every call and never attached to this
     * widget. It has id -1, the name of the year from now.getYear() + 1, and a UnionDate made from
     * that year with 1, 1, 0, 0 and offset 0.
     */
    @Bindable
    public Moment getRealMoment() {
        if (moment.getTarget() == null) {
            final AbstractDateTime now = DateTime.now();
            final DateTime firstDayOfNextYear = new DateTime(now.getYear() + 1, 1, 1, 0, 0);
            final Moment moment = new Moment();
            moment.setImage("https://cdn.example/assets/default/1.jpg");
            moment.setName(String.valueOf(firstDayOfNextYear.getYear()));
            moment.setId(-1L);
            moment.setUnionDate(new UnionDate(firstDayOfNextYear, 0));
            return moment;
        }
        return moment.getTarget();
    }

    public float getTextAlphaPosition() {
        return textAlphaPosition;
    }

    @ColorInt
    public Integer getTextColor() {
        return textColor;
    }

    public float getTextColorPosition() {
        return textColorPosition;
    }

    /**
     * Resolves -1 the same way as getDescriptionSize, to 10 for MINI and to 23 for any other type,
     * and stores the result.
     */
    public Integer getTitleSize() {
        if (titleSize == -1) {
            if (type == WidgetType.MINI) {
                titleSize = 10;
            } else {
                titleSize = 23;
            }
        }
        return titleSize;
    }

    @NonNull
    public WidgetType getType() {
        return type;
    }

    public int getWidth() {
        return width < 200 ? 200 : width;
    }

    public boolean isBgTransparent() {
        return bgTransparent;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setBgColor(@ColorInt Integer bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgColorPosition(Float bgColorPosition) {
        this.bgColorPosition = bgColorPosition;
    }

    public void setBgRadius(int bgRadius) {
        this.bgRadius = bgRadius;
    }

    public void setBgRadiusRatio(float bgRadiusRatio) {
        this.bgRadiusRatio = bgRadiusRatio;
    }

    public void setBgTransparent(boolean bgTransparent) {
        this.bgTransparent = bgTransparent;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setDescriptionSize(Integer descriptionSize) {
        this.descriptionSize = descriptionSize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Unboxes through longValue(), so a null Integer throws NullPointerException.
     */
    public void setId(Integer id) {
        this.id = id.longValue();
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        // layoutType carries @Bindable, so this notification refreshes bindings that read it. The
        // other setters do not notify.
        notifyPropertyChanged(BR.layoutType);
    }

    public void setMoment(Moment moment) {
        this.moment.setTarget(moment);
        // Notifies realMoment rather than moment, because getRealMoment is the bound getter.
        // Passing null makes that getter return its placeholder.
        notifyPropertyChanged(BR.realMoment);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setTextAlphaPosition(float textAlphaPosition) {
        this.textAlphaPosition = textAlphaPosition;
    }

    public void setTextColor(@ColorInt Integer textColor) {
        this.textColor = textColor;
    }

    public void setTextColorPosition(float textColorPosition) {
        this.textColorPosition = textColorPosition;
    }

    public void setTitleSize(Integer titleSize) {
        this.titleSize = titleSize;
    }

    public void setType(@NonNull WidgetType type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "Widget{" +
                "id=" + id +
                ", type=" + type +
                ", bgColor=" + bgColor +
                ", bgTransparent=" + bgTransparent +
                ", textColor=" + textColor +
                ", titleSize=" + titleSize +
                ", descriptionSize=" + descriptionSize +
                ", bgColorPosition=" + bgColorPosition +
                ", textColorPosition=" + textColorPosition +
                ", textAlphaPosition=" + textAlphaPosition +
                ", bgRadius=" + bgRadius +
                ", bgRadiusRatio=" + bgRadiusRatio +
                ", width=" + width +
                ", height=" + height +
                ", layoutType=" + layoutType +
                ", showTitle=" + showTitle +
                '}';
    }
}
