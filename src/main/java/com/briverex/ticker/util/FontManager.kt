/*
 * Loads typefaces from the app's asset fonts, caches them by asset path, and broadcasts the
 * selected typeface to registered listeners. init(context) must run before getInstance(), which
 * otherwise throws, and the single instance keeps the AssetManager it was built with. getTypeface
 * maps SYSTEM_DEFAULT_ID to Typeface.DEFAULT; any other path is read from assets at most once and
 * later served from typefaceCache. preloadAll fills that cache for every bundled font, and
 * assigning currentTypeface notifies each listener synchronously on the caller's thread.
 */
package com.briverex.ticker.util

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface

class FontManager private constructor(private val assetManager: AssetManager) {

    /**
     * Keys are asset paths; a failed load stores nothing, so that path is retried on every later
     * call.
     */
    private val typefaceCache: MutableMap<String, Typeface> = HashMap()

    /**
     * A HashSet registers the same listener only once, and notification order is not defined.
     */
    private val listeners: MutableSet<OnTypefaceChangeListener> = HashSet()

    var currentTypeface = Typeface.DEFAULT
        set(value) {
            field = value
            for (listener in listeners) {
                listener.onTypefaceChanged(currentTypeface)
            }
        }

    interface OnTypefaceChangeListener {
        fun onTypefaceChanged(typeface: Typeface)
    }

    fun addListener(listener: OnTypefaceChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnTypefaceChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Returns the live cache map rather than a copy, so later loads appear in it, and fonts that
     * failed to load are absent.
     */
    fun preloadAll(): Map<String, Typeface> {
        val paths = ArrayList<String>()
        paths.add(FUTURA_BOOK)
        paths.add(BALSAMIQ_SANS)
        paths.add(FASTER_ONE)
        paths.add(DIGITAL_7_MONO)
        paths.add(ICELAND)
        paths.add(MAJOR_MONO_DISPLAY)
        paths.add(MONOFETT)
        paths.add(MONOTON)
        paths.add(NIXIE_ONE)
        paths.add(OLDENBURG)
        paths.add(ORBITRON)
        paths.add(PERMANENT_MARKER)
        paths.add(RIBEYE_MARROW)
        paths.add(SHADOWS_INTO_LIGHT)
        paths.add(VIBES)
        paths.add(ZCOOL_KUAILE)
        paths.add(ZILLA_SLAB_HIGHLIGHT)
        paths.add(VAST_SHADOW)
        paths.add(SHADOWS_INTO_LIGHT_TWO)
        for (path in paths) {
            getTypeface(path)
        }
        return typefaceCache
    }

    fun getTypeface(asset: String): Typeface? {
        // The system default is returned directly and never enters the cache.
        if (SYSTEM_DEFAULT_ID == asset) {
            return Typeface.DEFAULT
        }
        var tf: Typeface? = null
        if (!typefaceCache.containsKey(asset)) {
            try {
                tf = Typeface.createFromAsset(assetManager, asset)
                typefaceCache[asset] = tf
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            tf = typefaceCache[asset]
        }

        return tf
    }

    companion object {

        /**
         * Calling init again replaces the instance, discarding its cache and listeners.
         */
        private var instance: FontManager? = null

        fun getInstance(): FontManager =
            instance
                ?: throw RuntimeException("instance is null, please call init() first")

        fun init(context: Context) {
            val assetManager = context.assets
            instance = FontManager(assetManager)
        }

        const val BALSAMIQ_SANS = "fonts/balsamiq_sans.ttf"
        const val FASTER_ONE = "fonts/faster_one.ttf"
        const val DIGITAL_7_MONO = "fonts/digital_7_mono.ttf"
        const val FUTURA_BOOK = "fonts/futura_book.ttf"
        const val ICELAND = "fonts/iceland.ttf"
        const val MAJOR_MONO_DISPLAY = "fonts/major_mono_display.ttf"
        const val MONOFETT = "fonts/monofett.ttf"
        const val MONOTON = "fonts/monoton.ttf"
        const val NIXIE_ONE = "fonts/nixie_one.ttf"
        const val OLDENBURG = "fonts/oldenburg.ttf"
        const val ORBITRON = "fonts/orbitron.ttf"
        const val PERMANENT_MARKER = "fonts/permanent_marker.ttf"
        const val RIBEYE_MARROW = "fonts/ribeye_marrow.ttf"
        const val SHADOWS_INTO_LIGHT = "fonts/shadows_into_light.ttf"
        const val VIBES = "fonts/vibes.ttf"
        const val ZCOOL_KUAILE = "fonts/zcool_kuaile.ttf"
        const val ZILLA_SLAB_HIGHLIGHT = "fonts/zilla_slab_highlight.ttf"
        const val VAST_SHADOW = "fonts/vast_shadow.ttf"
        const val SHADOWS_INTO_LIGHT_TWO = "fonts/shadows_into_light_two.ttf"
        const val SYSTEM_DEFAULT_ID = "-1"
        const val DEFAULT_FONT = FUTURA_BOOK
    }
}
