/*
 * Lets the user configure how a home-screen widget looks and which moment it shows. onViewCreated
 * loads the widget by widgetId (or makes a new Widget), hands it to settingsModel and observes
 * liveData; setupViews then builds one chip per active moment and wires the seek bars and the
 * layout pager. Every listener changes the same widget object and calls
 * settingsModel.updateWidget, so the observer can show or hide option rows and refresh the preview
 * adapter. The save menu item writes the widget under widgetId and asks WidgetTools to redraw it.
 * setWidgetId has to be called before the view is created, and widget has to be assigned before
 * setupViews runs and before the adapter is first used.
 */
package com.briverex.ticker.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import com.rtugeek.android.colorseekbar.ColorSeekBar
import com.umeng.analytics.MobclickAgent
import com.briverex.ticker.R
import com.briverex.ticker.activity.AddActivity
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.util.LayoutType
import com.briverex.ticker.bean.model.WidgetSettingsModel
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.db.WidgetService
import com.briverex.ticker.overlay.CardPageTransformer
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.ui.adapter.WidgetTypeAdapter
import com.briverex.ticker.util.AnalyticsEvents
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.ScreenUtils
import com.briverex.ticker.util.customSort
import com.briverex.ticker.util.target.ChipImageTarget
import com.briverex.ticker.util.extensions.gone
import com.briverex.ticker.util.extensions.visible
import com.briverex.ticker.util.transformation.CenterCropTransform
import com.briverex.ticker.util.getImage
import com.briverex.ticker.widget.WidgetTools
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("SpellCheckingInspection")
class WidgetSettingsFragment : BaseFragment() {
    /**
     * Id under which the widget is loaded and saved; setWidgetId overwrites this starting value.
     */
    private var widgetId: Int = 99999
    /**
     * The model comes straight from NewInstanceFactory, not from a ViewModelStore, so each
     * fragment instance builds its own model the first time this is read.
     */
    private val settingsModel: WidgetSettingsModel by lazy(SettingsModelInitializer)
    private lateinit var moments: MutableList<Moment>
    /**
     * The lazy adapter reads widget when it is created, so widget must already be set; its first
     * use is in the liveData observer, after widget is loaded.
     */
    private val adapter: WidgetTypeAdapter by lazy { WidgetTypeAdapter(widget) }
    private var screenWidth = 0
    /**
     * Every chip built in setupViews, added in the same order as moments.
     */
    private val chips = arrayListOf<Chip>()

    private lateinit var widget: Widget

    /**
     * Function object given to lazy, which calls invoke once on first access.
     */
    private object SettingsModelInitializer : () -> WidgetSettingsModel {
        override fun invoke(): WidgetSettingsModel {
            return ViewModelProvider.NewInstanceFactory().create(WidgetSettingsModel::class.java)
        }
    }

    fun setWidgetId(id: Int) {
        // Ids below 1 are clamped: 0 or -5 become 1, while 42 stays 42.
        this.widgetId = if (id < 1) 1 else id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment would not get onOptionsItemSelected for menu_save.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_widget_settings, container, false)
    }

    /**
     * Runs on the main thread because it changes views; event codes other than THEME_COLOR_CHANGED
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ResultCode) {
        when (event.code) {
            ResultCode.THEME_COLOR_CHANGED -> applyBackgroundColors()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            // Saving happens only when at least one active moment exists. The widget is stored
            // under widgetId, the home-screen instance is redrawn, and then the toast and
            // analytics event follow. The menu result is always the superclass result.
            if (moments.size > 0) {
                widget.id = widgetId.toLong()
                WidgetService.put(widget)
                WidgetTools.update(requireActivity().applicationContext, widget.id.toInt())
                showToast(getString(R.string.save_succeed))
                AnalyticsEvents.trackEditWidget(requireContext(), widget)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Ends the page timing that onResume starts, so each visible period is tracked as a pair.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("WIDGET_FRAGMENT")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("WIDGET_FRAGMENT")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        screenWidth = ScreenUtils.getScreenWidth()

        // Two identical seeds make the bar a single colour, so it works only as a position slider.
        requireView().findViewById<ColorSeekBar>(R.id.blur_seeker)
                .setColorSeeds(
                        intArrayOf(
                                AppConstants.DEFAULT_THEME_COLOR,
                                AppConstants.DEFAULT_THEME_COLOR
                        )
                )
        requireView().findViewById<ColorSeekBar>(R.id.blur_seeker)
            .setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
                override fun onColorChangeListener(position: Int, alpha: Int, color: Int) {
                    // The slider position is used directly as the blur radius.
                    widget.blurRadius = position
                    settingsModel.updateWidget(widget)
                }
            })

        requireView().findViewById<ColorSeekBar>(R.id.radiusSeeker)
                .setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
                    override fun onColorChangeListener(position: Int, alpha: Int, color: Int) {
                        // Reads the position from the view instead of the callback argument; the
                        // stored radius is the bar position, in pixels per setupViews.
                        widget.bgRadius = requireView().findViewById<ColorSeekBar>(R.id.radiusSeeker).colorBarPosition
                        settingsModel.updateWidget(widget)
                    }
                })
        requireView().findViewById<ColorSeekBar>(R.id.textColorSeeker)
                .setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
                    override fun onColorChangeListener(position: Int, alpha: Int, color: Int) {
                        // Positions 0 and 1 get a translucent grey backdrop and every other
                        // position a transparent one.
                        if (position < 2) {
                            requireView().findViewById<ColorSeekBar>(R.id.textColorSeeker)
                                    .setBackgroundColor(Color.argb(47, 127, 127, 127))
                        } else {
                            requireView().findViewById<ColorSeekBar>(R.id.textColorSeeker)
                                    .setBackgroundColor(Color.TRANSPARENT)
                        }
                        // Colour, position and alpha are all stored, so setupViews can put both
                        // bars back where they were.
                        widget.textColor = color
                        widget.textColorPosition = position.toFloat()
                        widget.textAlphaPosition = alpha.toFloat()
                        settingsModel.updateWidget(widget)
                    }
                })

        // Chip ids equal moment ids and each tag holds the Moment, so the checked id leads back to
        // its moment. If no child has checkedId, nothing changes.
        requireView().findViewById<ChipGroup>(R.id.chip_group)
                .setOnCheckedChangeListener { group, checkedId ->
                    val checkedView = group.children.find {
                        (it as Chip).id == checkedId
                    }
                    if (checkedView != null) {
                        val moment = checkedView.tag as Moment
                        // The note size slider is hidden for moments whose note is null or empty.
                        if (TextUtils.isEmpty(moment.note)) {
                            requireView().findViewById<ColorSeekBar>(R.id.noteSizeSeeker).visibility =
                                    View.GONE
                        } else {
                            requireView().findViewById<ColorSeekBar>(R.id.noteSizeSeeker).visibility =
                                    View.VISIBLE
                        }
                        // Single selection is enforced here by unchecking every other chip.
                        group.children.forEach { checkableView ->
                            if ((checkableView as Chip).id != checkedId) {
                                checkableView.isChecked = false
                            }
                        }
                        // Points the widget at the chosen moment; it is persisted only when the
                        // user saves.
                        widget.moment.target = moment
                    }
                }

        // An unknown id gives a fresh Widget. This has to come before setupViews and before the
        // first updateWidget, because both read widget.
        widget = WidgetService.get(widgetId) ?: Widget()
        settingsModel.updateWidget(widget)

        // Each layout type shows only the rows it uses. NORMAL shows font size, text colour,
        // background colour and radius and hides blur. BLUR shows blur, text colour and
        // background, hides font size and radius, and turns the colour bar off so the title reads
        // as alpha. BANNER hides every row and leaves the background bar and title as they were.
        settingsModel.liveData.observe(viewLifecycleOwner) { w ->
            when (w.layoutType) {
                LayoutType.NORMAL -> {
                    requireView().findViewById<LinearLayout>(R.id.linear_font_size).visible()
                    requireView().findViewById<LinearLayout>(R.id.linear_text_color).visible()
                    requireView().findViewById<LinearLayout>(R.id.linear_font_size).visible()
                    requireView().findViewById<LinearLayout>(R.id.linear_bg_color).visible()
                    requireView().findViewById<LinearLayout>(R.id.linear_radius).visible()
                    requireView().findViewById<LinearLayout>(R.id.linear_blur).gone()

                    requireView().findViewById<ColorSeekBar>(R.id.backgroundColorSeeker)
                        .setShowColorBar(true)
                    requireView().findViewById<TextView>(R.id.tv_bg_title)
                        .setText(getString(R.string.bg_color))
                }
                LayoutType.BLUR -> {
                    requireView().findViewById<LinearLayout>(R.id.linear_blur).visible()
                    requireView().findViewById<LinearLayout>(R.id.linear_text_color).visible()
                    requireView().findViewById<LinearLayout>(R.id.linear_bg_color).visible()
                    requireView().findViewById<LinearLayout>(R.id.linear_font_size).gone()
                    requireView().findViewById<LinearLayout>(R.id.linear_font_size).gone()
                    requireView().findViewById<LinearLayout>(R.id.linear_radius).gone()

                    requireView().findViewById<ColorSeekBar>(R.id.backgroundColorSeeker)
                        .setShowColorBar(false)
                    requireView().findViewById<TextView>(R.id.tv_bg_title)
                        .setText(getString(R.string.bg_alpha))
                }
                LayoutType.BANNER -> {
                    requireView().findViewById<LinearLayout>(R.id.linear_blur).gone()
                    requireView().findViewById<LinearLayout>(R.id.linear_font_size).gone()
                    requireView().findViewById<LinearLayout>(R.id.linear_text_color).gone()
                    requireView().findViewById<LinearLayout>(R.id.linear_font_size).gone()
                    requireView().findViewById<LinearLayout>(R.id.linear_bg_color).gone()
                    requireView().findViewById<LinearLayout>(R.id.linear_radius).gone()
                }
            }

            // The preview adapter is given the latest widget and fully rebound.
            adapter.widget = w
            adapter.notifyDataSetChanged()
        }


        setupViews()
    }

    @SuppressLint("PrivateResource")
    private fun setupViews() {
        showLoading()
        // Moments are loaded here, so the save handler sees an empty list until this has run.
        moments = MomentDao.getActiveByCreateAt().toMutableList()

        // Radius positions are in pixels, capped at 36dp; at density 3 the maximum is 108.
        requireView().findViewById<ColorSeekBar>(R.id.radiusSeeker)
                .setMaxPosition(ScreenUtils.dpToPx(36f).toInt())
        requireView().findViewById<ColorSeekBar>(R.id.radiusSeeker)
                .setColorBarPosition(widget.bgRadius)

        // If the widget's moment has been deleted, fall back to the first moment
        if (widget.realMoment.isDeleted && moments.isNotEmpty()) {
            widget.moment.target = moments[0]
        }

        moments.customSort(requireContext())
        moments.forEach { moment ->
            val chip = Chip(context)
            // Chip id and tag are what the chip group listener uses to find the moment.
            chip.id = moment.id.toInt()
            chip.tag = moment
            chip.text = moment.name
            chip.checkedIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_check_white_24dp)
            chip.isCheckedIconVisible = true
            chip.isCheckable = true
            // Loads the moment image as a bitmap scaled to 50px into the chip icon, using the
            // default picture while it loads and when loading fails.
            GlideApp.with(this@WidgetSettingsFragment).asBitmap()
                .load(moment.getImage(activity))
                .placeholder(R.drawable.default_picture)
                .error(R.drawable.default_picture)
                .override(50)
                .transform(CenterCropTransform(0))
                .into(ChipImageTarget(chip))
            requireView().findViewById<ChipGroup>(R.id.chip_group).addView(chip)
            chips.add(chip)

            // Marks the chip of the widget's current moment, after the chip is already in the
            // group.
            if (moment.id == widget.realMoment.id) {
                chip.isChecked = true
            }
        }


        requireView().findViewById<ColorSeekBar>(R.id.backgroundColorSeeker)
                .setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
                    override fun onColorChangeListener(position: Int, alpha: Int, color: Int) {
                        widget.bgColorPosition = position.toFloat()
                        widget.bgColor = color
                        settingsModel.updateWidget(widget)
                    }
                })
        // The alpha bar runs the opposite way to alpha: alpha 255 puts it at 0, and alpha 55 puts
        // it at 200.
        requireView().findViewById<ColorSeekBar>(R.id.backgroundColorSeeker)
                .setPosition(
                        widget.bgColorPosition.toInt(),
                        255 - Color.alpha(widget.bgColor))

        requireView().findViewById<ColorSeekBar>(R.id.textColorSeeker).setColor(widget.textColor)
        val alpha = Color.alpha(widget.textColor)
        // Uses the same inversion as the background bar: the text colour's alpha becomes 255 minus
        // alpha.
        requireView().findViewById<ColorSeekBar>(R.id.textColorSeeker)
                .setAlphaBarPosition(255 - alpha)

        applyBackgroundColors()

        // Installing on external storage gets a toast. Otherwise, when there are no active
        // moments, a snackbar offers an OK action that opens AddActivity.
        if (AppIntentHelper.isInstalledOnExternalStorage(requireActivity())) {
            showToast(getString(R.string.move_itime_to_inner_ram))
        } else if (MomentDao.getActiveByCreateAt().isEmpty()) {
            // this is an ideal point to show prompt
            val promptText = R.string.to_create_new_project

            Snackbar.make(requireView(), promptText, Snackbar.LENGTH_LONG).setAction(
                android.R.string.ok
            ) {
                val intent = Intent(activity, AddActivity::class.java)
                startActivity(intent)
            }.show()
        }


        // The radius, title, note and blur bars all get the same single-colour seeds and act as
        // plain sliders.
        val colors = intArrayOf(
                ContextCompat.getColor(requireContext(), R.color.black_space_shuttle),
                ContextCompat.getColor(requireContext(), R.color.black_space_shuttle)
        )
        requireView().findViewById<ColorSeekBar>(R.id.radiusSeeker).setColorSeeds(colors)
        requireView().findViewById<ColorSeekBar>(R.id.titleSizeSeeker).setColorSeeds(colors)
        requireView().findViewById<ColorSeekBar>(R.id.noteSizeSeeker).setColorSeeds(colors)
        requireView().findViewById<ColorSeekBar>(R.id.blur_seeker).setColorSeeds(colors)

        requireView().findViewById<ColorSeekBar>(R.id.blur_seeker)
            .setColorBarPosition(widget.blurRadius)

        // Title sizes 10 to 30 map to positions 0 to 20. A titleSize of 16 sets position 6, and
        // the listener turns position 6 back into 10 + 6 = 16.
        requireView().findViewById<ColorSeekBar>(R.id.titleSizeSeeker)
                .setColorBarPosition(widget.titleSize - 10)
        requireView().findViewById<ColorSeekBar>(R.id.titleSizeSeeker).setMaxPosition(20)
        requireView().findViewById<ColorSeekBar>(R.id.titleSizeSeeker)
                .setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
                    override fun onColorChangeListener(position: Int, alpha: Int, color: Int) {
                        widget.titleSize = (position + 10f).toInt()
                        settingsModel.updateWidget(widget)
                    }
                })

        // Note size uses the same offset of 10 and range of 20 as the title size.
        requireView().findViewById<ColorSeekBar>(R.id.noteSizeSeeker)
                .setColorBarPosition(widget.descriptionSize - 10)
        requireView().findViewById<ColorSeekBar>(R.id.noteSizeSeeker).setMaxPosition(20)
        requireView().findViewById<ColorSeekBar>(R.id.noteSizeSeeker)
                .setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
                    override fun onColorChangeListener(position: Int, alpha: Int, color: Int) {
                        widget.descriptionSize = (position + 10f).toInt()
                        settingsModel.updateWidget(widget)
                    }
                })

        dismissLoading()

        // Tapping a preview card moves the pager to that card.
        adapter.setOnItemClickListener { adapter, view, position ->
            requireView().findViewById<ViewPager2>(R.id.widget_type_pager).currentItem = position
        }
        requireView().findViewById<ViewPager2>(R.id.widget_type_pager).adapter = adapter
        requireView().findViewById<ViewPager2>(R.id.widget_type_pager).offscreenPageLimit = 3
        // The starting page is the widget's layout type looked up in viewTypes, so the page order
        // must match viewTypes.
        requireView().findViewById<ViewPager2>(R.id.widget_type_pager)
                .currentItem = WidgetTypeAdapter.viewTypes.indexOf(widget.layoutType)
        requireView().findViewById<ViewPager2>(R.id.widget_type_pager)
                .setPageTransformer(CardPageTransformer())

        // This is registered after the initial currentItem is set. It changes widget.layoutType
        // and calls updateWidget, so the option rows follow the selected layout.
        requireView().findViewById<ViewPager2>(R.id.widget_type_pager).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Page position indexes viewTypes directly; page 2 selects viewTypes[2].
                    widget.layoutType = WidgetTypeAdapter.viewTypes[position]
                    settingsModel.updateWidget(widget)
                }
            })
    }

    /**
     * The chip group and its scroll container are both set to the theme color. This runs at setup
     * and again on a theme colour change.
     */
    private fun applyBackgroundColors() {
        requireView().findViewById<ChipGroup>(R.id.chip_group).setBackgroundColor(
                AppConstants.DEFAULT_THEME_COLOR
        )
        requireView().findViewById<HorizontalScrollView>(R.id.horizontal_scroll_view).setBackgroundColor(
                AppConstants.DEFAULT_THEME_COLOR
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
