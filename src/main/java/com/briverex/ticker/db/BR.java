/*
 * Constant int ids for data-binding property names, numbered from 0 in alphabetical order with
 * _all first.
 */
package com.briverex.ticker.db;

public class BR {
    public static final int _all = 0;
    public static final int autoDelete = 1;
    public static final int image = 2;
    public static final int isEditMode = 3;
    public static final int layoutType = 4;
    public static final int moment = 5;
    public static final int name = 6;
    public static final int note = 7;
    public static final int periodType = 8;
    public static final int realMoment = 9;
    public static final int solarDate = 10;
    public static final int sourceSolarDate = 11;
    public static final int startDate = 12;
    public static final int time = 13;
    public static final int unionDate = 14;
    public static final int widget = 15;
}
