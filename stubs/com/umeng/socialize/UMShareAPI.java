// Stand-in for the Umeng share SDK's UMShareAPI. Shares go to Android's share sheet, whose pick comes back
// through ShareAction's own callback, not through activity results, so there is nothing to finish here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
