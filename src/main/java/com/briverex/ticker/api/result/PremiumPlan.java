/*
 * One premium plan that can be bought, from /premium/plans, filled by Gson and read-only here.
 */
package com.briverex.ticker.api.result;

import com.briverex.ticker.api.result.enums.PremiumDurationType;

public class PremiumPlan {
    private long id;
    /** Amount charged, in yuan. */
    private int fee;
    /**
     * price, originalPrice and duration are text exactly as the server sends it, while fee is the
     * numeric amount.
     */
    private String price;
    private String originalPrice;
    private String duration;
    private PremiumDurationType durationType;

    public long getId() {
        return id;
    }

    public int getFee() {
        return fee;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getDuration() {
        return duration;
    }

    public PremiumDurationType getDurationType() {
        return durationType;
    }
}
