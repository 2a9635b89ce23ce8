/*
 * Edits the appearance of one small home-screen widget and shows a live preview before saving. The
 * caller sets the target id through setWidgetId before the view is created. onViewCreated first
 * registers listeners on the seek bars, the transparency checkbox and the moment chips, and then
 * calls initWidgetState, which loads the Widget and the active moments, builds one chip per moment
 * and positions the controls. The listeners share selectedMoment and the two RoundedBackground
 * objects, and they write only to the preview views. The save menu item reads the final values
 * back from those views and seekers into widget, then persists it and refreshes the widget on the
 * home screen.
 */
package com.briverex.ticker.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import com.umeng.analytics.MobclickAgent
import com.briverex.ticker.R
import com.briverex.ticker.activity.AddActivity
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.db.WidgetService
import com.briverex.ticker.overlay.RoundedBackground
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.util.AnalyticsEvents
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.ScreenUtils
import com.briverex.ticker.util.customSort
import com.briverex.ticker.util.getImage
import com.briverex.ticker.util.target.ChipImageTarget
import com.briverex.ticker.util.extensions.withAlpha
import com.briverex.ticker.util.transformation.CenterCropTransform
import com.briverex.ticker.widget.WidgetTools
import kotlinx.android.synthetic.main.fragment_mini_widget_settings.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MiniWidgetSettingsFragment : BaseFragment() {
    /**
     * -1 means there is no stored widget to edit, so initWidgetState starts from a fresh Widget.
     */
    private var widgetId = -1
    private val chips = ArrayList<Chip>()
    /**
     * The description panel's base color stays fixed; only its alpha comes from the background
     * seeker.
     */
    private val backgroundColor = Color.WHITE
    private lateinit var widget: Widget
    private lateinit var moments: MutableList<Moment>
    private var selectedMoment: Moment? = null
    /**
     * Created in initWidgetState and then mutated by the radius and color listeners, so each
     * preview change starts from the previous shape.
     */
    private lateinit var panelBackground: RoundedBackground
    private lateinit var titleBackground: RoundedBackground
    /**
     * Size seek bars hold a position in 0..20 that maps to text sizes of 10..30 dp. For example, a
     * titleSize of 16 puts the bar at position 6.
     */
    private val sizeOffset = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mini_widget_settings, container, false)
    }

    /**
     * Runs once during init and again whenever a theme-color-changed event arrives.
     */
    private fun applyBackgroundColors() {
        chip_group.setBackgroundColor(AppConstants.DEFAULT_THEME_COLOR)
        horizontal_scroll_view.setBackgroundColor(AppConstants.DEFAULT_THEME_COLOR)
    }

    private fun initWidgetState() {
        showLoading()
        // An id of -1, or an id that WidgetService cannot find, both give a default Widget.
        widget = if(widgetId == -1) {
            Widget()
        } else {
            WidgetService.get(widgetId) ?: Widget()
        }
        moments = MomentDao.getActiveByCreateAt().toMutableList()
        panelBackground = RoundedBackground(requireActivity(), true)
        titleBackground = RoundedBackground(requireActivity(), true)

        // The corner radius is capped at a quarter of the title background's width.
        radiusSeeker.setMaxPosition(titleBackground.width / 4)
        radiusSeeker.colorBarPosition = widget.bgRadius

        // 设置状态
        selectedMoment = widget.moment.target
        // Falls back to the first moment when the saved moment is missing or deleted, because a
        // null selectedMoment also fails the != false test. This happens before the sort below, so
        // it picks the first moment in create-at order.
        if (moments.isNotEmpty() && selectedMoment?.isDeleted != false) {
            selectedMoment = moments[0]
        }

        // Sorting only changes the order in which the chips are laid out.
        moments.customSort(requireContext())
        // 生成日程列表
        for (moment in moments) {
            val chip = Chip(context)
            // The chip id is the moment id truncated to Int, and the chip group listener finds the
            // chip by this id.
            chip.id = moment.id.toInt()
            chip.tag = moment
            chip.text = moment.name
            chip.checkedIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_check_white_24dp)
            chip.isCheckedIconVisible = true
            chip.isCheckable = true
            GlideApp.with(this)
                    .asBitmap()
                    .load(moment.getImage(activity))
                    .error(R.drawable.default_picture)
                    .placeholder(R.drawable.default_picture)
                    .override(50)
                    .transform(CenterCropTransform(0))
                    .into(ChipImageTarget(chip))
            chip_group.addView(chip)
            chips.add(chip)
            // When moments is empty this loop never runs, and otherwise the fallback above has
            // already set selectedMoment, so the !! has a value.
            if (moment.id == selectedMoment!!.id) {
                chip.isChecked = true
            }
        }

        backgroundColorSeeker.setColorBarPosition(widget.bgColorPosition.toInt())
        // 透明度条位置 = 255 - alpha
        val bgAlpha = Color.alpha(widget.bgColor)
        // The alpha bar is inverted. An opaque alpha of 255 gives position 0, and an alpha of 64
        // gives position 191.
        backgroundColorSeeker.setAlphaBarPosition(255 - bgAlpha)

        val textColor = widget.textColor

        textColorSeeker.setColor(textColor)
        val alpha = Color.alpha(widget.textColor)
        textColorSeeker.setAlphaBarPosition(255 - alpha)

        // Preview sizes come straight from widget, and saving later reads them back from these
        // same views.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, widget.titleSize.toFloat())
        tvTitle.setTextColor(Color.WHITE)
        tv_days.setTextSize(TypedValue.COMPLEX_UNIT_DIP, widget.descriptionSize.toFloat())
        tv_days.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_space_shuttle_2))

        val params = rltMiniWidgetRoot.layoutParams as FrameLayout.LayoutParams
        params.width = widget.width
        // The preview frame is drawn 20 px taller than the stored widget height.
        params.height = widget.height + 20
        params.gravity = Gravity.CENTER
        rltMiniWidgetRoot.layoutParams = params
        applyBackgroundColors()

        // The external-storage warning takes precedence. The prompt to create a moment only
        // appears when the app is on internal storage and no active moments exist.
        if (AppIntentHelper.isInstalledOnExternalStorage(requireActivity())) {
            showToast((getString(R.string.move_itime_to_inner_ram)))
        } else if (MomentDao.getActiveByCreateAt().isEmpty()) {
            Snackbar.make(requireView(), R.string.to_create_new_project, Snackbar.LENGTH_LONG)
                    .setAction(android.R.string.ok) { startActivity(Intent(activity, AddActivity::class.java)) }
                    .show()
        }
        // Both seeds are the same color, so the radius and size bars show one solid color.
        val seeds = intArrayOf(
            ContextCompat.getColor(requireContext(), R.color.black_space_shuttle), ContextCompat.getColor(requireContext(), R.color.black_space_shuttle)
        )
        radiusSeeker.setColorSeeds(seeds)
        noteSizeSeeker.setColorSeeds(seeds)
        titleSizeSeeker.setColorSeeds(seeds)
        // The bar position is the stored size minus sizeOffset, and the listener below adds the
        // offset back when the bar moves.
        titleSizeSeeker.setColorBarPosition(widget.titleSize - sizeOffset)
        titleSizeSeeker.setMaxPosition(20)
        titleSizeSeeker.setOnColorChangeListener { position, _, _ ->
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeOffset.toFloat() + position)
        }
        noteSizeSeeker.setColorBarPosition(widget.descriptionSize - sizeOffset)
        noteSizeSeeker.setMaxPosition(20)
        noteSizeSeeker.setOnColorChangeListener { position, _, _ ->
            tv_days.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeOffset.toFloat() + position)
        }
        chkTransparentBg.isChecked = widget.isBgTransparent
        dismissLoading()
    }

    /**
     * Setup Widget Id
     *
     * @param widgetId app widget id; values below 1 become -1
     */
    fun setWidgetId(widgetId: Int) {
        // Ids below 1 become -1, so initWidgetState takes its new-widget branch for them.
        this.widgetId = if (widgetId < 1) -1 else widgetId
    }

    /**
     * This is an EventBus subscriber on the main thread that reacts only to theme color changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(result: ResultCode) {
        if (result.code == ResultCode.THEME_COLOR_CHANGED) {
            applyBackgroundColors()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            // Saving is skipped when there are no moments, since a widget must point at one.
            if (moments.size > 0) {
                widget.isBgTransparent = chkTransparentBg.isChecked
                // The text color is taken from the preview title rather than from the seeker, so
                // it reflects whichever branch of the checkbox listener ran last.
                widget.textColor = tvTitle.currentTextColor
                widget.bgColor = backgroundColorSeeker.color
                widget.bgRadius = radiusSeeker.colorBarPosition
                // The radius is stored relative to the title's current pixel width. For example, a
                // radius of 20 on a 200 px title gives 0.1.
                widget.bgRadiusRatio = radiusSeeker.colorBarPosition.toFloat() / tvTitle.width
                // Preview text sizes are in px, so they are converted back to dp to match how
                // initWidgetState applies them.
                widget.titleSize = ScreenUtils.pxToDp(tvTitle.textSize)
                widget.descriptionSize = ScreenUtils.pxToDp((tv_days.textSize))

                widget.setMoment(selectedMoment)
                widget.setId(widgetId)
                widget.bgColorPosition = backgroundColorSeeker.colorBarValue
                widget.textAlphaPosition = textColorSeeker.alphaBarPosition.toFloat()
                widget.textColorPosition = textColorSeeker.colorBarPosition.toFloat()
                // The widget is stored before the home-screen refresh so that the update uses the
                // new values.
                WidgetService.put(widget)
                WidgetTools.update(requireContext(), widget.id.toInt())
                AnalyticsEvents.trackEditWidget(requireContext(), widget)
                showToast(getString(R.string.save_succeed))
            }
        }
        // Every menu item, including save, still falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // This call pairs with onPageStart in onResume, so the analytics page time covers only the
        // resumed period.
        MobclickAgent.onPageEnd("WIDGET_FRAGMENT")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("WIDGET_FRAGMENT")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setNestedScrollingEnabled(findViewOf<View>(R.id.nested_view), false)

        // The description panel gets square top corners and the title gets square bottom corners,
        // so together they draw as one rounded card.
        radiusSeeker.setOnColorChangeListener{ value, _, _ ->
            panelBackground.setRadius(value.toFloat())
            panelBackground.topLeftRadius = 0F
            panelBackground.topRightRadius = 0F
            tv_days.background = panelBackground.toDrawable()

            titleBackground.setRadius(value.toFloat())
            titleBackground.bottomRightRadius = 0F
            titleBackground.bottomLeftRadius = 0F
            tvTitle.background = titleBackground.toDrawable()
        }
        backgroundColorSeeker.setOnColorChangeListener { _, _, color ->
            val alphaValue = backgroundColorSeeker.alphaValue
            backgroundColorSeeker.setFirstDraw(false)
            // The panel keeps its fixed base color with the chosen alpha, while the title takes
            // the full chosen color.
            panelBackground.color = backgroundColor.withAlpha(alphaValue)
            titleBackground.color = color
            tvTitle.background = titleBackground.toDrawable()
            panelBackground.setSmall(true)
            tv_days.background = panelBackground.toDrawable()
        }

        textColorSeeker.setOnColorChangeListener { position, _, color ->
            // Near the end of the color bar, darken the preview behind the text
            if (position > textColorSeeker.maxValue - 2) {
                textColorSeeker.setBackgroundColor(0x2F7F7F7F)
                frame_preview.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.half_transparent))
            } else {
                textColorSeeker.setBackgroundColor(Color.TRANSPARENT)
                frame_preview.background = ContextCompat.getDrawable(requireActivity(), R.drawable.transparent_grid)
            }
            // Text color changes apply only in transparent mode, which is the only mode where this
            // seeker is shown.
            if (textColorSeeker.visibility == View.VISIBLE) {
                tvTitle.setTextColor(color)
                tv_days.setTextColor(color)
            }
        }

        // Transparent mode hides the background and radius controls, shows the text color control
        // and clears the preview backgrounds. Unchecking restores the default colors and the
        // rounded backgrounds.
        chkTransparentBg.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                backgroundColorSeeker.visibility = View.GONE
                radiusSeeker.visibility = View.GONE

                tvBgColor.visibility = View.GONE
                tvRadius.visibility = View.GONE

                textColorSeeker.visibility = View.VISIBLE
                tvColor.visibility = View.VISIBLE

                tvTitle.setBackgroundColor(Color.TRANSPARENT)
                tv_days.setBackgroundColor(Color.TRANSPARENT)
                tvTitle.setTextColor(textColorSeeker.color)
                tv_days.setTextColor(textColorSeeker.color)
                // With no background card, the description text is aligned to the top instead of
                // centered.
                tv_days.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            } else {
                backgroundColorSeeker.visibility = View.VISIBLE

                radiusSeeker.visibility = View.VISIBLE
                tvRadius.visibility = View.VISIBLE
                tvBgColor.visibility = View.VISIBLE

                textColorSeeker.visibility = View.GONE
                tvColor.visibility = View.GONE

                tvTitle.setTextColor(Color.WHITE)
                tvTitle.setBackgroundColor(backgroundColorSeeker.color)
                tv_days.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black_space_shuttle_2))

                tv_days.background = panelBackground.toDrawable()
                tvTitle.background = titleBackground.toDrawable()
                tv_days.gravity = Gravity.CENTER
            }
        }

        // 日程选择事件
        chip_group.findViewById<ChipGroup>(R.id.chip_group).setOnCheckedChangeListener { group, checkedId ->
            val selectedChip = group.children.find { it.id == checkedId }
            // find returns null when checkedId matches no child, so the preview stays unchanged in
            // that case.
            if(selectedChip !== null) {
                selectedMoment = selectedChip.tag as Moment
                tvTitle.text = selectedMoment!!.name
                // Builds the mini countdown text with short, abbreviated units using the since,
                // today or until template for the chosen moment.
                tv_days.text = CountdownTextFormatter(requireActivity())
                        .setSinceTemplateRes(R.string.count_widget_mini_since)
                        .setNowTemplateRes(R.string.count_widget_mini_today)
                        .setUntilTemplateRes(R.string.count_widget_mini_until)
                        .setMoment(selectedMoment!!)
                        .setShortUnits(true)
                        .setAbbreviateUnits(true).getTimingText()
                // Other chips are unchecked by hand so that only one moment appears selected at a
                // time.
                group.children.forEach{
                    val chip=it as Chip
                    if (chip.id != checkedId) chip.isChecked = false
                }
            }
        }

        // This runs last, after every listener is attached, so any change made during init goes
        // through the same preview logic.
        initWidgetState()
    }

    override fun onDestroyView() {
        // This override adds nothing to the base teardown.
        super.onDestroyView()
    }
}
