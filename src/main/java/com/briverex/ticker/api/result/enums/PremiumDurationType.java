package com.briverex.ticker.api.result.enums;

/** Declaration order is the order plans are shown in. */
public enum PremiumDurationType {
    MONTH, YEAR, PERMANENT
}
