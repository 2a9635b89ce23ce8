package com.briverex.ticker.db;

import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.bean.Moment_;

import g.c.a.c_2;

import java.util.List;

public class MomentService {

    /**
     * Matches on Moment_.uuid. A uuid with no stored moment gives whatever y() yields.
     */
    public static Moment get(String uuid) {
        return DBBox.INSTANCE.getMomentBox()
                .K()
                .P(Moment_.uuid, uuid)
                .l()
                .y();
    }

    /**
     * Applies Moment_.deleteAt, then uses Moment_.createAt in the chain.
     */
    public static List<Moment> getMoments() {
        return DBBox.INSTANCE.getMomentBox()
                .K()
                .G0(Moment_.deleteAt)
                .a1(Moment_.createAt)
                .l()
                .s();
    }

    /**
     * Changes the caller's object: updateAt is reset before every store.
     */
    public static long put(Moment moment) {
        moment.setUpdateAt(new c_2());
        return DBBox.INSTANCE.getMomentBox()
                .F(moment);
    }

    public static void remove(Moment moment) {
        DBBox.INSTANCE.getMomentBox()
                .S(moment);
    }

    /**
     * Chain on showShortcut, deleteAt and updateAt, ending in s() for a list.
     */
    public static List<Moment> getShowShortcutMoments() {
        return DBBox.INSTANCE.getMomentBox()
                .K()
                .b0(Moment_.showShortcut, true)
                .G0(Moment_.deleteAt)
                .a1(Moment_.updateAt)
                .l()
                .s();
    }

    /**
     * Does not pass Moment_.deleteAt, unlike getShowShortcutMoments, so the two are not kept in
     * step automatically.
     */
    public static long countShowShortcutMoments() {
        return DBBox.INSTANCE.getMomentBox()
                .K()
                .b0(Moment_.showShortcut, true)
                .a1(Moment_.updateAt)
                .l()
                .b();
    }

    /**
     * Applies deleteAt and showNotification, and ends in b() rather than s().
     */
    public static long countShowNotificationMoments() {
        return DBBox.INSTANCE.getMomentBox()
                .K()
                .G0(Moment_.deleteAt)
                .b0(Moment_.showNotification, true)
                .a1(Moment_.updateAt)
                .l()
                .b();
    }
}
