/*
 * Fixed integer ids for notifications not tied to one moment; moment notifications use the moment
 * id instead, so both share one id space.
 */
package com.briverex.ticker.util

object NotificationIds {
    const val refreshNotificationId = 99999

    const val cancelAllNotificationId = 999999
    const val realTimeNotificationId = 999998
    const val staleNotificationId = 999997

    const val overlapNotificationId = 9998

    const val approachingNotificationId = 9997
    const val alertNotificationId = 9996

    const val miscNotificationId = 9999
}
