// Stands in for the views the removed Kotlin Android Extensions plugin gave to R.layout.fragment_mini_widget_settings.
package kotlinx.android.synthetic.main.fragment_mini_widget_settings

import androidx.fragment.app.Fragment
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import android.widget.TextView
import com.briverex.ticker.R

/**
 * Each getter goes through requireView, which throws IllegalStateException while the fragment has
 * no view, so these are only readable between onCreateView and onDestroyView; the lookup repeats
 * on every read.
 */
val Fragment.backgroundColorSeeker: com.rtugeek.android.colorseekbar.ColorSeekBar get() = requireView().findViewById(R.id.backgroundColorSeeker)
/**
 * The note size, radius and title size seekers share the ColorSeekBar type with the two colour
 * seekers.
 */
val Fragment.noteSizeSeeker: com.rtugeek.android.colorseekbar.ColorSeekBar get() = requireView().findViewById(R.id.noteSizeSeeker)
val Fragment.radiusSeeker: com.rtugeek.android.colorseekbar.ColorSeekBar get() = requireView().findViewById(R.id.radiusSeeker)
val Fragment.textColorSeeker: com.rtugeek.android.colorseekbar.ColorSeekBar get() = requireView().findViewById(R.id.textColorSeeker)
val Fragment.titleSizeSeeker: com.rtugeek.android.colorseekbar.ColorSeekBar get() = requireView().findViewById(R.id.titleSizeSeeker)
val Fragment.chip_group: com.google.android.material.chip.ChipGroup get() = requireView().findViewById(R.id.chip_group)
val Fragment.chkTransparentBg: CheckBox get() = requireView().findViewById(R.id.chkTransparentBg)
val Fragment.frame_preview: FrameLayout get() = requireView().findViewById(R.id.frame_preview)
val Fragment.horizontal_scroll_view: HorizontalScrollView get() = requireView().findViewById(R.id.horizontal_scroll_view)
/**
 * findViewById also matches the root view itself, so this resolves even if the layout's root
 * carries this id.
 */
val Fragment.rltMiniWidgetRoot: RelativeLayout get() = requireView().findViewById(R.id.rltMiniWidgetRoot)
val Fragment.tvBgColor: TextView get() = requireView().findViewById(R.id.tvBgColor)
val Fragment.tvColor: TextView get() = requireView().findViewById(R.id.tvColor)
val Fragment.tvRadius: TextView get() = requireView().findViewById(R.id.tvRadius)
val Fragment.tvTitle: TextView get() = requireView().findViewById(R.id.tvTitle)
/**
 * Every property name is the exact R.id name, including snake_case ones such as tv_days, so
 * renaming an id in the layout means renaming the property too.
 */
val Fragment.tv_days: TextView get() = requireView().findViewById(R.id.tv_days)
