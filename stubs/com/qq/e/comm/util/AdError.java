// Stand-in for the GDT ad SDK's AdError: the reason no ad was shown.
package com.qq.e.comm.util;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
