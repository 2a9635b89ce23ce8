/*
 * Lists a fixed set of typefaces and applies the one the user taps. Items with isFree false are
 * gated: premium users or keys already marked true apply at once, while others pass through a
 * one-time confirmation dialog and then a full-screen ad. The pending apply runs only when that ad
 * closes. saveTypeface stores the selected name and marks the name itself true in the default
 * preferences, so a typeface unlocked once goes straight through afterwards.
 */
package com.briverex.ticker.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.umeng.analytics.MobclickAgent
import com.briverex.ticker.R
import com.briverex.ticker.databinding.FragmentFontsBinding
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.ui.adapter.FontAdapter
import com.briverex.ticker.ui.dialog.ConfirmDialog
import com.briverex.ticker.util.FontManager
import com.briverex.ticker.util.ad.UtilsTransActivity

class FontFragment : BaseFragment() {
    private lateinit var mBinding: FragmentFontsBinding

    val adapter = FontAdapter()

    // Runs the action if the key is already unlocked; otherwise asks for confirmation once, then unlocks through an ad
    private fun ensureUnlocked(key: String, action: () -> Unit) {
        // A true value under the item's name means it was unlocked earlier, written by
        // saveTypeface.
        if (lazyPrefs.getBoolean(key, false)) {
            action()
            return
        }

        // The confirmation flag defaults to true, so the dialog appears until the user confirms it
        // once. From then on every locked tap goes straight to the ad.
        if (lazyPrefs.getBoolean("Tiev5eem6doo", true)) {
            val dialog = ConfirmDialog(requireContext())
            dialog.setRightButton(
                getString(R.string.ignore_and_continue),
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                        // The flag is cleared before recursing, so the second pass skips the
                        // dialog and reaches the ad branch instead of reopening the dialog.
                        lazyPrefs.edit().putBoolean("Tiev5eem6doo", false).apply()
                        ensureUnlocked(key, action)
                    }
                }
            ).show()

        } else {
            // The action is deferred to AdCloseListener and runs only after the ad closes.
            // Example: the first locked tap shows the dialog, confirming it shows the ad, and
            // closing the ad applies and saves the font, so the next tap on it passes the first
            // check.
            UtilsTransActivity.show(
                requireActivity(), null, AdCloseListener(action)
            )
        }

    }

    private fun saveTypeface(typefaceName: String) {
        // Two keys are written: one holds the current selection, and the typeface's own name set
        // to true records it as unlocked.
        lazyPrefs.edit().putString("Ab0kiphi", typefaceName).apply()
        lazyPrefs.edit().putBoolean(typefaceName, true).apply()
        MobclickAgent.onEvent(requireContext(), "CHANGE_NUMERALS_TYPEFACE", hashMapOf("typeface" to typefaceName))
        // A full refresh redraws every row, so the old and new selections both repaint.
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentFontsBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fonts are preloaded through FontManager before the list is built, ahead of the rows and
        // taps that read item.typeface.
        FontManager.getInstance().preloadAll()

        val items = ArrayList<FontAdapter.FontWrapper>()
        items.add(FontAdapter.FontWrapper("-1", 0, true))
        items.add(FontAdapter.FontWrapper("fonts/futura_book.ttf", 1, true))
        items.add(FontAdapter.FontWrapper("fonts/zcool_kuaile.ttf", 2, true))
        items.add(FontAdapter.FontWrapper("fonts/shadows_into_light.ttf", 3, true))
        items.add(FontAdapter.FontWrapper("fonts/shadows_into_light_two.ttf", 4, true))
        items.add(FontAdapter.FontWrapper("fonts/nixie_one.ttf", 5, true))
        items.add(FontAdapter.FontWrapper("fonts/orbitron.ttf", 6, true))
        items.add(FontAdapter.FontWrapper("fonts/digital_7_mono.ttf", 7, false))
        items.add(FontAdapter.FontWrapper("fonts/major_mono_display.ttf", 8, false))
        items.add(FontAdapter.FontWrapper("fonts/faster_one.ttf", 9, false))
        items.add(FontAdapter.FontWrapper("fonts/permanent_marker.ttf", 10, false))
        items.add(FontAdapter.FontWrapper("fonts/zilla_slab_highlight.ttf", 11, false))
        items.add(FontAdapter.FontWrapper("fonts/vibes.ttf", 12, false))
        items.add(FontAdapter.FontWrapper("fonts/balsamiq_sans.ttf", 13, false))
        items.add(FontAdapter.FontWrapper("fonts/ribeye_marrow.ttf", 14, false))
        items.add(FontAdapter.FontWrapper("fonts/vast_shadow.ttf", 15, false))
        items.add(FontAdapter.FontWrapper("fonts/iceland.ttf", 16, false))
        items.add(FontAdapter.FontWrapper("fonts/monoton.ttf", 17, false))
        items.add(FontAdapter.FontWrapper("fonts/monofett.ttf", 18, false))
        items.add(FontAdapter.FontWrapper("fonts/oldenburg.ttf", 19, false))

        mBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mBinding.recyclerView.adapter = adapter
        adapter.setList(items)

        // The position indexes the local items list, the same list handed to setList, so the two
        // must stay in the same order.
        adapter.setOnItemClickListener { _, view, position ->
            val item = items[position]
            // Premium users and free items skip the unlock flow, apply the typeface directly and
            // get no toast.
            if (!item.isFree && !UserSession.getInstance().isPremiumActive()) {
                ensureUnlocked(item.name) {
                    FontManager.getInstance().currentTypeface = item.typeface
                    saveTypeface(item.name)
                    showToast("设置成功!")
                }
            } else {
                FontManager.getInstance().currentTypeface = item.typeface
                saveTypeface(item.name)
            }

        }


    }

    /**
     * Bridges the ad callback to the pending font action, calling it after the base close
     * handling.
     */
    private class AdCloseListener(val callback: () -> Unit) : UtilsTransActivity.AdCallback() {
        override fun onADClose() {
            super.onADClose()
            callback()
        }
    }

    /**
     * The base class's cache is private, so this override keeps a separate map with the same
     * lookup rules.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var target = viewCache!![id]
        if (target == null) {
            val v = view ?: return null
            target = v.findViewById(id)
            viewCache!![id] = target
        }
        return target
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears this class's map, and the super call clears the base one through the overridden
        // clearViewCache.
        clearViewCache()
    }
}
