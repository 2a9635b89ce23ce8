// Stand-in for HTextView's DisplayUtils: dp to pixels on the device's screen density.
package com.hanks.htextview.base;

import android.content.res.Resources;

public class DisplayUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
