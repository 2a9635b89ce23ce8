/*
 * Superclass giving stored beans deletion, update and creation timestamps, each kept as epoch
 * milliseconds through DateTimeConverter. BaseObservable lets data-binding views observe
 * subclasses, and Serializable lets them be passed as serialized objects.
 */
package com.briverex.ticker.bean;

import androidx.databinding.BaseObservable;

import org.joda.time.DateTime;

import io.objectbox.annotation.Convert;

import java.io.Serializable;

/**
 * Stamps shared by stored beans; MomentCursor writes these fields first.
 */
public class Base extends BaseObservable implements Serializable {
    /**
     * Package-private, so code in this package can read it without an accessor; a null stamp stays
     * null through the converter rather than becoming 0.
     */
    @Convert(converter = ConverterUtil.DateTimeConverter.class, dbType = Long.class)
    DateTime deleteAt;

    @Convert(converter = ConverterUtil.DateTimeConverter.class, dbType = Long.class)
    DateTime updateAt;

    @Convert(converter = ConverterUtil.DateTimeConverter.class, dbType = Long.class)
    DateTime createAt;

    public DateTime getDeleteAt() {
        return deleteAt;
    }

    public void setDeleteAt(DateTime deleteAt) {
        this.deleteAt = deleteAt;
    }

    public DateTime getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(DateTime updateAt) {
        this.updateAt = updateAt;
    }

    public DateTime getCreateAt() {
        return createAt;
    }

    public void setCreateAt(DateTime createAt) {
        this.createAt = createAt;
    }
}
