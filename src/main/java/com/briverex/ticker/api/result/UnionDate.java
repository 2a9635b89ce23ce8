/*
 * A date kept as raw year, month and day numbers plus a calendar type and a leap flag, with no
 * calendar arithmetic of its own. It is Serializable, so it can travel in an Intent or Bundle, and
 * it is also a field of WebMoment sent through Gson.
 */
package com.briverex.ticker.api.result;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * A date given either on the solar calendar (type 0) or the lunar one (type 1).
 */
public class UnionDate implements Serializable {
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private int type;
    private boolean isLeap;

    public UnionDate(int year, int monthOfYear, int dayOfMonth, int type, boolean isLeap) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.type = type;
        this.isLeap = isLeap;
    }

    /**
     * Defaults to type 0 and not leap: new UnionDate(2024, 3, 5) means solar 5 March 2024.
     */
    public UnionDate(int year, int monthOfYear, int dayOfMonth) {
        this(year, monthOfYear, dayOfMonth, 0, false);
    }

    /**
     * Copies the DateTime's ISO year, month and day unchanged whatever type is given, and isLeap
     * is always false.
     */
    public UnionDate(DateTime date, int type) {
        this(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth(), type, false);
    }

    public int getYear() {
        return year;
    }

    public int getMonthOfYear() {
        return monthOfYear;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public int getType() {
        return type;
    }

    public boolean isLeap() {
        return isLeap;
    }
}
