/*
 * Binds Moment rows in two layouts, compact and expanded, picked per item from isExpanded. Compact
 * rows show a progress ring for time-progress moments that have a start date; otherwise, on the
 * top row only, they run a breathing animation chosen by the active theme. Expanded rows set up
 * the share icon animation, the countdown view's layout and spacing, and the same ring. Items
 * whose image color is still -1 get their image loaded for palette extraction. Attach and detach
 * keep each expanded row's countdown running only while it is on screen, and track those holders
 * in a list, while dragging comes from DraggableModule.
 */
package com.briverex.ticker.ui.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.baseAdapters.BR
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.module.DraggableModule
import com.rtugeek.percentprogressbar.CircularPercentProgressBar
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.databinding.ItemMomentBinding
import com.briverex.ticker.databinding.ItemMomentExpandBinding
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.ScreenUtils
import com.briverex.ticker.util.ThemeHelper
import com.briverex.ticker.util.animateVectorDrawable
import com.briverex.ticker.util.getImage
import com.briverex.ticker.util.extensions.targetTime
import com.briverex.ticker.util.target.PaletteTarget
import kotlin.math.roundToInt

class MomentsListAdapter : BaseMultiItemQuickAdapter<Moment, BaseDataBindingHolder<ViewDataBinding>>(null),
    DraggableModule {


    /**
     * Holds the expanded-type holders that are currently attached; onViewAttachedToWindow adds
     * them and onViewDetachedFromWindow removes them.
     */
    private val mShowingViewHolder = arrayListOf<BaseDataBindingHolder<ViewDataBinding>>()

    /**
     * One Animation, loaded on first use and reused for every view that breathes.
     */
    private val mBreathingAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.breathing_light)
    }

    /**
     * The ring shows 100 minus the elapsed share, rounded. For example, with millis of max 200 and
     * current 50, it shows 100 - 25 = 75. When end.isAfterNow() is false it shows 100.
     */
    private fun setProgress(
        item: Moment,
        progressCircular: CircularPercentProgressBar
    ) {
        // Callers reach here only when startDate is not null, and that date is taken at the start
        // of its day.
        val startTime = item.startDate.toDateTimeAtStartOfDay()
        val targetTime = item.targetTime
        val currentTime = org.joda.time.DateTime.now()
        // start and end take startTime and targetTime, swapped whenever startTime.isAfter(targetTime)
        // holds.
        val start = if (startTime.isAfter(targetTime)) targetTime else startTime
        val end = if (startTime.isAfter(targetTime)) startTime else targetTime
        // With start 10 days before end and now 4 days past start, current/max is 0.4, so the ring
        // shows 100 - 40 = 60.
        val percent = if (end.isAfterNow()) {
            val max = org.joda.time.Duration(start, end).toDuration()
            val current = org.joda.time.Duration(start, currentTime).toDuration()
            100 - (current.millis.toFloat() / max.millis * 100).roundToInt()
        } else {
            100
        }
        progressCircular.setProgress(percent)
    }

    /**
     * The types registered here must match what getItemViewType returns, 0 and 2, since that
     * number picks the layout. Clicks on the listed child ids go to the adapter's child click
     * listener.
     */
    init {
        addItemType(TYPE_MOMENT, R.layout.item_moment)
        addItemType(TYPE_MOMENT_EXPAND, R.layout.item_moment_expand)
        addChildClickViewIds(
            R.id.img_delete,
            R.id.img_top,
            R.id.card_moment,
            R.id.tv_days,
            R.id.progress_circular,
            R.id.iv_collapse,
            R.id.iv_share
        )
    }

    override fun getItemViewType(position: Int): Int {
        // Overrides the multi-item lookup so the type follows the item's isExpanded flag, and a
        // change to the flag shows only once the row is notified and rebound.
        return if (data[position].isExpanded) {
            TYPE_MOMENT_EXPAND
        } else TYPE_MOMENT
    }

    override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: Moment) {
        // A holder without a data binding is left unbound.
        val dataBinding = holder.dataBinding ?: return
        // binding variable id 5 receives the item
        dataBinding.setVariable(BR.moment, item)

        // Only moments whose color is still -1 have their image loaded as a bitmap into a
        // PaletteTarget built on the item.
        if (item.imagePrimaryColor == -1) {
            GlideApp.with(context).asBitmap()
                .load(item.getImage(context))
                .into(PaletteTarget(item))
        }

        if (holder.itemViewType == TYPE_MOMENT) {
            //未展开的项
            dataBinding as ItemMomentBinding
            // A time-progress moment with a start date shows the ring; the top-row animation
            // applies only when that case does not.
            if (item.type == MomentType.TIME_PROGRESS && item.startDate != null) {
                setProgress(item, dataBinding.progressCircular)
            } else if (holder.layoutPosition == 0) {
                //强制项置顶显光
                when (ThemeHelper.getActiveThemeKey(context)) {
                    "yo9equeDa" -> {
                        val ref = dataBinding.groupText
                        for (id in ref.referencedIds) {
                            val view = dataBinding.root.findViewById<View>(id)
                            view.startAnimation(mBreathingAnim)
                        }
                    }
                    "AhNg8ohn" -> {
                        dataBinding.breathingView.startAnimation(mBreathingAnim)
                    }
                }
            }
        } else {
            dataBinding as ItemMomentExpandBinding

            // On every bind, expanded rows reset the countdown view to its normal layout and give
            // it a 10dp margin and 5dp padding, converted to pixels.
            dataBinding.ivShare.animateVectorDrawable()
            dataBinding.countdownView.switchToNormalLayout()
            dataBinding.countdownView.run {
                setMargin(ScreenUtils.dpToPx(10f))
                setPadding(ScreenUtils.dpToPx(5f))
            }
            if (item.type == MomentType.TIME_PROGRESS && item.startDate != null) {
                setProgress(item, dataBinding.progressCircular)
            }
        }
    }

    /**
     * The countdown stops on detach and starts again on attach, so only visible rows tick.
     */
    override fun onViewDetachedFromWindow(holder: BaseDataBindingHolder<ViewDataBinding>) {
        super.onViewDetachedFromWindow(holder)
        // The casts hold only behind this type check, because compact rows carry ItemMomentBinding
        // instead.
        if (holder.itemViewType == TYPE_MOMENT_EXPAND) {
            (holder.dataBinding as ItemMomentExpandBinding).countdownView.stopUpdates()
            mShowingViewHolder.remove(holder)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseDataBindingHolder<ViewDataBinding>) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == TYPE_MOMENT_EXPAND) {
            (holder.dataBinding as ItemMomentExpandBinding).countdownView.startUpdates()
            mShowingViewHolder.add(holder)
        }
    }

    companion object {
        const val TYPE_MOMENT = 0
        const val TYPE_MOMENT_EXPAND = 2
    }
}
