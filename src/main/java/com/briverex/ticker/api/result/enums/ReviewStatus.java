package com.briverex.ticker.api.result.enums;

/** Review state of a moment published to the public. */
public enum ReviewStatus {
    REVIEWING
}
