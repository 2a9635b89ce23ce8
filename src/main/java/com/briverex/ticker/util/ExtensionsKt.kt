/*
 * Kotlin extension helpers shared across the app: Joda-Time formatting and date checks, ordering
 * of Moment lists, launcher shortcut refresh, JSON and label conversion, unit conversion,
 * vibration and drawable-to-bitmap rendering. Most are stateless wrappers over platform or library
 * calls. customSort(context) reads the saved mode from preferences and passes it to
 * customSort(mode). updateIconShortcut removes the existing shortcut first, then starts an
 * asynchronous Glide load whose bitmap is handed to ShortcutTarget.
 */
package com.briverex.ticker.util

import android.content.Context
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.widget.ImageView
import com.google.gson.Gson
import com.briverex.ticker.PreferenceDelegate
import com.briverex.ticker.R
import com.briverex.ticker.api.result.WebLabel
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.service.worker.sync.toWebMoment
import com.briverex.ticker.util.extensions.targetTime
import com.briverex.ticker.util.target.ShortcutTarget
import com.briverex.ticker.util.transformation.CenterCropTransform
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import kotlin.math.abs

/**
 * The default pattern prints a four-digit year, month and day joined by hyphens, the same form
 * toDateTime parses back.
 */
fun DateTime.print(pattern: String = "yyyy-MM-dd"): String =
    DateTimeFormat.forPattern(pattern).print(this)

fun DateTime.printHHmm(): String =
    DateTimeFormat.forPattern("HH:mm")
        .print(this)

fun DateTime.printHHmmss(): String =
    DateTimeFormat.forPattern("HH:mm:ss")
        .print(this)

/**
 * The pattern "E" prints the short weekday name in the app's chosen locale rather than the device
 * default.
 */
fun DateTime.printWeek(): String =
    DateTimeFormat.forPattern("E").withLocale(LanguageManager.currentLocale)
        .print(this)

/**
 * Compares calendar dates only; LocalDate() is today in the default time zone, so any time of day
 * today returns true.
 */
fun DateTime.isToday() = toLocalDate() == LocalDate()

/**
 * True only at midnight exactly to the millisecond, so a time one second past midnight returns
 * false.
 */
fun DateTime.isExactDate() =
    hourOfDay == 0 && minuteOfHour == 0 && secondOfMinute == 0 && millisOfSecond == 0

/**
 * Parses a hyphenated year-month-day string into midnight in the default zone; Joda throws
 * IllegalArgumentException when the text does not match.
 */
fun String.toDateTime(): DateTime = DateTimeFormat.forPattern("yyyy-MM-dd")
    .parseLocalDate(this)
    .toDateTimeAtStartOfDay()

fun DateTime.toMediumString(): String = DateTimeFormat.mediumDate().withLocale(LanguageManager.currentLocale)
    .print(this)

val Int.absInt get() = abs(this)

val Long.absLong get() = abs(this)

@Suppress("DEPRECATION")
fun Vibrator.oneShot() {
    // VibrationEffect needs API 26; older devices fall back to the deprecated vibrate(long), hence
    // the suppression. Both branches vibrate for 100 ms.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrate(
            VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE)
        )
    } else {
        vibrate(100L)
    }
}

fun ImageView.animateVectorDrawable() {
    val vectorDrawable = drawable
    // Drawables that are not AnimatedVectorDrawable are ignored, and an animation already running
    // is not restarted.
    if (vectorDrawable is AnimatedVectorDrawable && !vectorDrawable.isRunning) {
        vectorDrawable.start()
    }
}

@Deprecated("customSort(mode: Int)")
fun MutableList<Moment>.customSort(context: Context) {
    // A missing KEY_SORT_MODE defaults to 1, which lands in the nearest-first branch of
    // customSort(mode).
    val sortMode by PreferenceDelegate("KEY_SORT_MODE", 1)
    customSort(sortMode)
}

// 0: by position; 2: farthest target time first; otherwise nearest target time first
fun MutableList<Moment>.customSort(mode: Int) {
    // One timestamp is taken so every element is measured against the same instant; distances are
    // absolute, so with targets three days past and five days ahead, mode 1 puts the past one
    // first.
    val now = DateTime.now()
    when (mode) {
        0 -> {
            // sortBy is stable, so Moments sharing a position keep their current relative order.
            sortBy { it.position }
        }
        2 -> {
            sortByDescending {
                (it.targetTime.millis - now.millis).absLong
            }
        }
        else -> {
            sortBy {
                (it.targetTime.millis - now.millis).absLong
            }
        }
    }
}

fun Moment.updateIconShortcut(context: Context) {
    // ShortcutManager exists only from API 25, so older devices skip shortcut work entirely.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
        return
    }
    val shortcutManager = context.getSystemService(ShortcutManager::class.java)
    // The old shortcut for this uuid is removed before the image load starts; the loaded bitmap is
    // handed to ShortcutTarget.
    shortcutManager.removeDynamicShortcuts(listOf(uuid))
    // The placeholder and error images are both the launcher icon, so the target gets a bitmap
    // even when the picture fails to load; the result is 150 by 150 pixels.
    GlideApp
        .with(context)
        .asBitmap()
        .load(getImage(context))
        .placeholder(R.mipmap.ic_launcher)
        .error(R.mipmap.ic_launcher)
        .override(150, 150)
        .transform(CenterCropTransform(5))
        .into(
            ShortcutTarget(this, context)
        )
}

/**
 * TextUtils.isEmpty covers both null and empty, so either falls back to the URI of the bundled
 * default picture.
 */
fun Moment.getImage(context: Context?): String =
    if (TextUtils.isEmpty(image)) {
        val resources = context?.resources
        FileUtils.drawableResToUri(resources, R.drawable.default_picture)
    } else {
        image
    }

/**
 * Reified T lets callers write gson.fromJson<Rect>(json); only the raw class is passed, so type
 * arguments of a generic T are not kept.
 */
internal inline fun <reified T> Gson.fromJson(json: String): T = fromJson(json, T::class.java)

/**
 * Each Label becomes one WebLabel in the same order, with its Moments converted one by one through
 * toWebMoment.
 */
fun List<Label>.toWebLabel(): List<WebLabel> =
    map {
        WebLabel().apply {
            name = it.name
            moments =
                it.moments.map { moment -> moment.toWebMoment() }.toMutableList()
        }
    }

/**
 * Delegates to ScreenUtils.dpToPx, which rounds to the nearest whole pixel.
 */
val Int.dpValue
    get() =
        ScreenUtils.dpToPx(this@dpValue.toFloat())

val Int.toDpString: String
    get() =
        "${this}dp"

fun Drawable.toBitmap(): Bitmap {
    // AdaptiveIconDrawable is API 26 and has no backing bitmap, so it is rendered onto a new
    // canvas of its intrinsic size.
    return if (AppIntentHelper.isOreoOrLater() && this is AdaptiveIconDrawable) {
        val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
        bitmap
    } else {
        // The drawable's own bitmap is returned, not a copy, so changing it changes the drawable.
        if (this is BitmapDrawable && bitmap != null) {
            return bitmap
        }
        // Drawables without an intrinsic size report zero or negative dimensions, which
        // createBitmap rejects, so a 1 by 1 bitmap is used instead.
        val bitmap = if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(bitmap)
        // setBounds changes the drawable's bounds as a side effect of the conversion.
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
        bitmap
    }
}
