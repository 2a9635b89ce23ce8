package com.briverex.ticker.api.result;

import java.util.List;

/** A failed call: the server's code and message, with the data it sent back (e.g. rejected moments). */
public class ResultError {
    /** Sent when an uploaded moment's uuid belongs to another user; data holds those moments. */
    public static final int CODE_PERMISSION_DENY = 403;

    private final int code;
    private final String message;
    private final List<?> data;

    public ResultError(int code, String message, List<?> data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<?> getData() {
        return data;
    }
}
