/*
 * Checks one runtime permission on an Activity and asks for it only when it is not yet granted.
 */
package com.briverex.ticker.util.extensions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

fun Activity.hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) ==
            PackageManager.PERMISSION_GRANTED


fun Activity.requestPermission(permission: String, requestCode: Int = 1) {
    // When the permission is already granted, no dialog is shown and no onRequestPermissionsResult
    // callback arrives. Otherwise the result comes back with requestCode, which defaults to 1.
    if (!hasPermission(permission))
        ActivityCompat.requestPermissions(
            this,
            arrayOf(permission),
            requestCode)
}
