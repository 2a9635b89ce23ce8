/*
 * Static wrappers around the Widget box from DBBox.INSTANCE; unlike the moment and calendar-event
 * services, put here stores the widget without setting any update time.
 */
package com.briverex.ticker.db;

import com.briverex.ticker.bean.Widget;
import com.briverex.ticker.bean.Widget_;
import com.briverex.ticker.bean.enumeration.WidgetType;

import java.util.ArrayList;
import java.util.List;

public class WidgetService {
    public static long put(Widget widget) {
        return DBBox.INSTANCE.getWidgetBox().put(widget);
    }

    public static void remove(Widget widget) {
        DBBox.INSTANCE.getWidgetBox().remove(widget);
    }

    public static void remove(long id) {
        DBBox.INSTANCE.getWidgetBox().remove(id);
    }


    public static Widget get(int id) {
        // The int id widens to long for the box lookup.
        return DBBox.INSTANCE.getWidgetBox().get(id);
    }

    public static List<Widget> getAll() {
        return DBBox.INSTANCE.getWidgetBox().getAll();
    }

    public static List<Widget> getNormalAndSmallWidgets() {
        // Compares the stored int type against the ordinals of MINI and NORMAL.
        return DBBox.INSTANCE.getWidgetBox()
                .query()
                .in(Widget_.type, new int[]{WidgetType.MINI.ordinal(), WidgetType.NORMAL.ordinal()})
                .build()
                .find();
    }

    public static List<Integer> getWidgetIds() {
        List<Widget> allWidgets = getAll();
        ArrayList<Integer> widgetIds = new ArrayList<>();
        for (Widget item : allWidgets) {
            // intValue keeps the low 32 bits, so an id of 5 becomes 5 but one above
            // Integer.MAX_VALUE would wrap.
            widgetIds.add(item.getId().intValue());
        }
        return widgetIds;
    }

    public static long count() {
        return DBBox.INSTANCE.getWidgetBox()
                .count();
    }
}
