/*
 * Supplies three Glide bitmap transformations: a downscaling box blur, a centre crop with rounded
 * corners and an optional edge, and a black tint. KeyedTransformation feeds each data class's
 * toString, which lists every setting, into the disk cache key, so equal settings share cached
 * results. Each draws into a pooled ARGB_8888 bitmap; only the crop uses the requested output
 * size.
 */
package com.briverex.ticker.util.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Glide transformations of the app; data classes so equal settings share a cache key. */
abstract class KeyedTransformation : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(toString().toByteArray())
    }
}

/** Scales the image down by [sampling] and box-blurs it with [radius]. */
data class BlurTransformation(val radius: Int, val sampling: Int = 1) : KeyedTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A sampling of 0 or less counts as 1, and each side keeps at least one pixel: a 10x3
        // image sampled by 4 becomes 2x1, not 2x0.
        val s = sampling.coerceAtLeast(1)
        val w = (toTransform.width / s).coerceAtLeast(1)
        val h = (toTransform.height / s).coerceAtLeast(1)
        val bitmap = pool.get(w, h, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            scale(w.toFloat() / toTransform.width, h.toFloat() / toTransform.height)
            drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
        // Half the radius is the box half-width: radius 5 gives r = 2, a 5-pixel box, while radius
        // 1 gives 0 and the image is only downscaled.
        val r = radius / 2
        if (r < 1) return bitmap
        val px = IntArray(w * h)
        val tmp = IntArray(w * h)
        bitmap.getPixels(px, 0, w, 0, 0, w, h)
        // Rows go from px into tmp and columns from tmp back into px, so px holds the result after
        // three rounds.
        repeat(3) {
            boxPass(px, tmp, w, h, r, true)
            boxPass(tmp, px, w, h, r, false)
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h)
        return bitmap
    }

    /**
     * Running-sum box filter along every row or column: each output is the mean of 2r+1
     * neighbours, with positions past either end clamped to the edge pixel. The sum is seeded for
     * position 0, then each step adds the pixel entering at i+r+1 and drops the one leaving at
     * i-r, so the cost per pixel does not grow with r.
     */
    private fun boxPass(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        val step = if (horizontal) 1 else w
        val div = 2 * r + 1
        for (l in 0 until lines) {
            val start = if (horizontal) l * w else l
            val sum = IntArray(4)
            for (i in -r..r) add(sum, src[start + i.coerceIn(0, len - 1) * step], 1)
            for (i in 0 until len) {
                dst[start + i * step] = (sum[0] / div shl 24) or (sum[1] / div shl 16) or (sum[2] / div shl 8) or (sum[3] / div)
                add(sum, src[start + (i + r + 1).coerceAtMost(len - 1) * step], 1)
                add(sum, src[start + (i - r).coerceAtLeast(0) * step], -1)
            }
        }
    }

    private fun add(sum: IntArray, p: Int, sign: Int) {
        // ushr keeps alpha in 0..255 even when the top bit is set, where shr would give a negative
        // value.
        sum[0] += sign * (p ushr 24)
        sum[1] += sign * (p shr 16 and 0xff)
        sum[2] += sign * (p shr 8 and 0xff)
        sum[3] += sign * (p and 0xff)
    }
}

/** Centre-crops to the target size, rounds the corners and, when [cornerEdgeColor] is set, draws an edge of that colour. */
data class CenterCropTransform(val cornerRadius: Int, val cornerEdgeColor: Int = Color.TRANSPARENT) : KeyedTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val out = pool.get(cropped.width, cropped.height, Bitmap.Config.ARGB_8888)
        out.eraseColor(Color.TRANSPARENT)
        val canvas = Canvas(out)
        val rect = RectF(0f, 0f, out.width.toFloat(), out.height.toFloat())
        val r = cornerRadius.toFloat()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        canvas.drawRoundRect(rect, r, r, paint)
        if (cornerEdgeColor != Color.TRANSPARENT && cornerRadius > 0) {
            val edge = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                color = cornerEdgeColor
                strokeWidth = r
            }
            // The stroke is centred on the path, so insetting by half its width keeps the whole
            // band inside the bitmap: for radius 15 it runs from the edge to 15 px in.
            rect.inset(r / 2, r / 2)
            canvas.drawRoundRect(rect, r, r, edge)
        }
        return out
    }
}

/** Darkens the image with black at the given [alpha] (0-255). */
data class ColorTintTransformation(val alpha: Int) : KeyedTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val out = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        Canvas(out).apply {
            drawBitmap(toTransform, 0f, 0f, null)
            drawColor(Color.argb(alpha.coerceIn(0, 255), 0, 0, 0))
        }
        return out
    }
}
