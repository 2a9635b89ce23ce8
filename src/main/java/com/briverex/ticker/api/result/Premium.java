/*
 * The signed-in user's premium state from /user/premium, filled by Gson: when it expires and which
 * plan it comes from.
 */
package com.briverex.ticker.api.result;

import org.joda.time.DateTime;

public class Premium {
    private DateTime expireAt;
    private PremiumPlan premiumPlan;
    /**
     * Only a setter exists in this class; nothing here reads it back.
     */
    private String billService;

    public DateTime getExpireAt() {
        return expireAt;
    }

    public PremiumPlan getPremiumPlan() {
        return premiumPlan;
    }

    public void setBillService(String billService) {
        this.billService = billService;
    }
}
