// Stand-in for the lunar calendar library's lunar date (year, month, day, leap month); its text comes from cn.6tail:lunar.
package e.e.a;

import com.nlf.calendar.Solar;

public class LunarDate {
    private int year;
    private final int month, day;
    private final boolean leap;

    public LunarDate(int year, int month, int day, boolean leap) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.leap = leap;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isLeap() {
        return leap;
    }

    /** Chinese lunar text, e.g. 二〇二三年冬月廿一. */
    @Override
    public String toString() {
        SolarDate s = LunarConverter.toSolar(this);
        return Solar.fromYmd(s.getYear(), s.getMonth(), s.getDay()).getLunar().toString();
    }
}
