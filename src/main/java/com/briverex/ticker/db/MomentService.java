package com.briverex.ticker.db;

import com.briverex.ticker.bean.Moment;
import com.briverex.ticker.bean.Moment_;

import org.joda.time.DateTime;

import java.util.List;

public class MomentService {

    /**
     * Matches on Moment_.uuid. A uuid with no stored moment gives whatever findFirst() yields.
     */
    public static Moment get(String uuid) {
        return DBBox.INSTANCE.getMomentBox()
                .query()
                .equal(Moment_.uuid, uuid)
                .build()
                .findFirst();
    }

    /**
     * Applies Moment_.deleteAt, then uses Moment_.createAt in the chain.
     */
    public static List<Moment> getMoments() {
        return DBBox.INSTANCE.getMomentBox()
                .query()
                .isNull(Moment_.deleteAt)
                .order(Moment_.createAt)
                .build()
                .find();
    }

    /**
     * Changes the caller's object: updateAt is reset before every store.
     */
    public static long put(Moment moment) {
        moment.setUpdateAt(new DateTime());
        return DBBox.INSTANCE.getMomentBox()
                .put(moment);
    }

    public static void remove(Moment moment) {
        DBBox.INSTANCE.getMomentBox()
                .remove(moment);
    }

    /**
     * Chain on showShortcut, deleteAt and updateAt, ending in find() for a list.
     */
    public static List<Moment> getShowShortcutMoments() {
        return DBBox.INSTANCE.getMomentBox()
                .query()
                .equal(Moment_.showShortcut, true)
                .isNull(Moment_.deleteAt)
                .order(Moment_.updateAt)
                .build()
                .find();
    }

    /**
     * Counts what getShowShortcutMoments lists: soft-deleted moments are left out.
     */
    public static long countShowShortcutMoments() {
        return DBBox.INSTANCE.getMomentBox()
                .query()
                .equal(Moment_.showShortcut, true)
                .isNull(Moment_.deleteAt)
                .order(Moment_.updateAt)
                .build()
                .count();
    }

    /**
     * Applies deleteAt and showNotification, and ends in count() rather than find().
     */
    public static long countShowNotificationMoments() {
        return DBBox.INSTANCE.getMomentBox()
                .query()
                .isNull(Moment_.deleteAt)
                .equal(Moment_.showNotification, true)
                .order(Moment_.updateAt)
                .build()
                .count();
    }
}
