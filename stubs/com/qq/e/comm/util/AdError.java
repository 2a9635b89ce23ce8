// Stand-in for the GDT ad SDK's AdError: the reason no ad was shown.
package com.qq.e.comm.util;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
