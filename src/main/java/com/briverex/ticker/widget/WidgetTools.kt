/*
 * Builds the RemoteViews for each home-screen widget type and pushes them to the host through
 * AppWidgetManager, keyed by the widget id. updateWidget is the common entry point: it loads the
 * stored Widget record, picks the moment to show, and dispatches on the widget type to one
 * per-layout builder. The builders set countdown text, load the moment image asynchronously
 * through Glide into an AppWidgetTarget, and wire taps to PendingIntents for AppService (switch
 * moment, sort) or for activities. addOrUpdateWidget and initWidget create or configure records
 * when a widget is placed, setNextMoment rotates the bound moment, and removeInvalidWidgets drops
 * records the host no longer reports. All methods share state through WidgetService/WidgetRepo,
 * MomentDao and the default SharedPreferences.
 */
package com.briverex.ticker.widget

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.bumptech.glide.request.target.AppWidgetTarget
import com.briverex.ticker.R
import com.briverex.ticker.activity.MainActivity
import com.briverex.ticker.activity.MomentActivity
import com.briverex.ticker.activity.WidgetSettingsActivity
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.config.WidgetRepo
import com.briverex.ticker.db.MomentService
import com.briverex.ticker.db.WidgetService
import com.briverex.ticker.overlay.RoundedBackground
import com.briverex.ticker.service.AppService
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.util.AnalyticsEvents
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.ScreenUtils
import com.briverex.ticker.util.extensions.alphaOf
import com.briverex.ticker.util.extensions.getSourceDateTimeString
import com.briverex.ticker.util.extensions.withAlpha
import com.briverex.ticker.util.transformation.BlurTransformation
import com.briverex.ticker.util.transformation.ColorTintTransformation
import com.briverex.ticker.util.transformation.CenterCropTransform
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.briverex.ticker.util.getImage

import com.orhanobut.logger.Logger

/**
 * Utils about Widget
 */
object WidgetTools {

  /**
   * Opens MainActivity with request code 0 and no flags, so every widget that uses it gets the
   * same PendingIntent.
   */
  private fun mainActivityIntent(context: Context): PendingIntent {
    val intent = Intent(context, MainActivity::class.java)
    return PendingIntent.getActivity(context, 0, intent, 0)
  }

  /**
   * Asks AppService to run the given action for one widget. The id is put both under the standard
   * app-widget key and under "id", and is also passed to createServicePendingIntent together with
   * FLAG_UPDATE_CURRENT.
   */
  private fun nextMomentIntent(context: Context, widgetId: Int, action: String): PendingIntent {
    val nextIntent = Intent()
    nextIntent.action = action
    nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    nextIntent.setClass(context, AppService::class.java)
    nextIntent.putExtra("id", widgetId)
    nextIntent.putExtra("from", "widget")
    nextIntent.putExtra("EXTRA_SHOW_FOREGROUND", true)
    return AppIntentHelper.createServicePendingIntent(context, widgetId, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT)
  }

  /**
   * Renders the banner layout from the moment alone, using only the widget id, so stored colors
   * and sizes are not applied. The image is requested at a fixed 250 by 250. AppWidgetTarget
   * publishes the bitmap itself when Glide finishes, so the updateAppWidget call at the end can
   * show the text while the placeholder is still displayed.
   */
  private fun updateBannerWidget(context: Context, moment: Moment, widgetId: Int, appWidgetManager: AppWidgetManager) {
    val remoteViews = RemoteViews(context.packageName, R.layout.widget_banner)
    val target = AppWidgetTarget(context, R.id.img_moment, remoteViews, widgetId)
    GlideApp.with(context).asBitmap().load(moment.getImage(context)).override(250, 250).centerCrop().error(R.drawable.default_picture).placeholder(R.drawable.default_picture)
      .transform(BlurTransformation(5), RoundedCorners(250))
      .into(target)

    val countdownText = CountdownTextFormatter(context)
      .setMoment(moment)
      .setNowTemplateRes(R.string.count_list_today)
      .setSinceTemplateRes(R.string.count_list_since)
      .setUntilTemplateRes(R.string.count_list_until)
      .getTimingText()

    remoteViews.setTextViewText(R.id.tv_name, moment.name)
    remoteViews.setTextViewText(R.id.tv_days, countdownText)
    remoteViews.setTextViewText(R.id.tv_date, moment.getSourceDateTimeString())

    // start:set color
    if (moment.imagePrimaryColor != -1) {
      remoteViews.setInt(R.id.vertical_line, "setBackgroundColor", moment.imagePrimaryColor)
    }
    // TextUtils.isEmpty is true for both null and "", so a missing note hides tv_note instead of
    // showing an empty row.
    if (TextUtils.isEmpty(moment.note)) {
      remoteViews.setViewVisibility(R.id.tv_note, View.GONE)
    } else {
      remoteViews.setViewVisibility(R.id.tv_note, View.VISIBLE)
      remoteViews.setTextViewText(R.id.tv_note, moment.note)
    }
    // end:set color

    if (MomentDao.countActive() > 1) {
      val intent = Intent(context, AppService::class.java)
      intent.action = "ACTION_NORMAL_WIDGET_NEXT_MOMENT"
      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
      intent.putExtra("id", widgetId)
      intent.putExtra("from", "widget")
      val pIntentNext = AppIntentHelper.createServicePendingIntent(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
      remoteViews.setOnClickPendingIntent(R.id.imageView, pIntentNext)
      remoteViews.setOnClickPendingIntent(R.id.tv_days, pIntentNext)
    }
    // The date, the note and tv_title all open the main screen. tv_title is given no text here.
    val pIntent = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), 0)
    remoteViews.setOnClickPendingIntent(R.id.tv_date, pIntent)
    remoteViews.setOnClickPendingIntent(R.id.tv_title, pIntent)
    remoteViews.setOnClickPendingIntent(R.id.tv_note, pIntent)

    appWidgetManager.updateAppWidget(widgetId, remoteViews)
  }

  /**
   * Renders the blur layout. The image is sized to the stored widget width and height,
   * center-cropped, optionally blurred, and then tinted with a ColorTintTransformation built from
   * bgColor.alphaOf().
   */
  private fun updateBlurWidget(context: Context, moment: Moment, widget: Widget, appWidgetManager: AppWidgetManager) {
    val widgetId = widget.id.toInt()
    val remoteViews = RemoteViews(context.packageName, R.layout.widget_blur)
    val target = AppWidgetTarget(context, R.id.img_moment, remoteViews, widgetId)

    val builder = GlideApp.with(context).asBitmap()
      .load(moment.getImage(context))
      .override(widget.width, widget.height)
      .centerCrop()
      .error(R.drawable.default_picture)
      .placeholder(R.drawable.default_picture)
    // A blurRadius of 0 skips BlurTransformation entirely. Otherwise Glide applies the listed
    // transformations in order: blur, then CenterCropTransform(15, 0), then tint.
    if (widget.blurRadius == 0) {
      builder.transform(
        CenterCropTransform(15, 0),
        ColorTintTransformation(widget.bgColor.alphaOf())
      ).into(
        target
      )
    } else {
      builder.transform(
        BlurTransformation(widget.blurRadius),
        CenterCropTransform(15, 0),
        ColorTintTransformation(widget.bgColor.alphaOf())
      ).into(
        target
      )
    }

    // Uses the inline variants of the since and until templates. The "today" template is the same
    // one the banner uses.
    val countdownText = CountdownTextFormatter(context)
      .setMoment(moment)
      .setNowTemplateRes(R.string.count_list_today)
      .setSinceTemplateRes(R.string.count_list_since_inline)
      .setUntilTemplateRes(R.string.count_list_until_inline)
      .getTimingText()

    remoteViews.setTextViewText(R.id.tv_name, moment.name)
    remoteViews.setTextViewText(R.id.tv_days, countdownText)
    remoteViews.setTextViewText(R.id.tv_date, moment.getSourceDateTimeString())
    // All four text views share widget.textColor, so one setting has to stay readable over the
    // tinted image.
    remoteViews.setTextColor(R.id.tv_days, widget.textColor)
    remoteViews.setTextColor(R.id.tv_name, widget.textColor)
    remoteViews.setTextColor(R.id.tv_date, widget.textColor)
    remoteViews.setTextColor(R.id.tv_note, widget.textColor)

    if (TextUtils.isEmpty(moment.note)) {
      remoteViews.setViewVisibility(R.id.tv_note, View.GONE)
    } else {
      remoteViews.setViewVisibility(R.id.tv_note, View.VISIBLE)
      remoteViews.setTextViewText(R.id.tv_note, moment.note)
    }

    // Same rule as the banner: next taps are wired only with more than one active moment, and the
    // normal widget's action string is reused.
    if (MomentDao.countActive() > 1) {
      val intent = Intent(context, AppService::class.java)
      intent.action = "ACTION_NORMAL_WIDGET_NEXT_MOMENT"
      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
      intent.putExtra("id", widgetId)
      intent.putExtra("from", "widget")
      val pIntentNext = AppIntentHelper.createServicePendingIntent(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
      remoteViews.setOnClickPendingIntent(R.id.imageView, pIntentNext)
      remoteViews.setOnClickPendingIntent(R.id.tv_days, pIntentNext)
    }
    val pIntent = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), 0)
    remoteViews.setOnClickPendingIntent(R.id.tv_date, pIntent)
    remoteViews.setOnClickPendingIntent(R.id.tv_title, pIntent)
    remoteViews.setOnClickPendingIntent(R.id.tv_note, pIntent)

    appWidgetManager.updateAppWidget(widgetId, remoteViews)
  }

  /**
   * Renders the image layout with a fixed 750 by 450 center-cropped bitmap and no extra
   * transformation. The title shows the moment name and the subtitle shows the countdown.
   */
  private fun updateImageWidget(context: Context, moment: Moment, widgetId: Int, appWidgetManager: AppWidgetManager) {
    val remoteViews = RemoteViews(context.packageName, R.layout.widget_image)

    val target = AppWidgetTarget(context, R.id.imageView, remoteViews, widgetId)
    GlideApp.with(context).asBitmap().load(moment.getImage(context)).override(750, 450)
      .error(R.drawable.default_picture).placeholder(R.drawable.default_picture)
      .centerCrop()
      .into(
        target
      )

    val countdownText = CountdownTextFormatter(context)
      .setMoment(moment)
      .setNowTemplateRes(R.string.count_today)
      .setSinceTemplateRes(R.string.count_since)
      .setUntilTemplateRes(R.string.count_until)
      .getTimingText()

    remoteViews.setTextViewText(R.id.title, moment.name)
    remoteViews.setTextViewText(R.id.subtitle, countdownText)

    if (TextUtils.isEmpty(moment.note)) {
      remoteViews.setViewVisibility(R.id.description, View.GONE)
    } else {
      remoteViews.setViewVisibility(R.id.description, View.VISIBLE)
      remoteViews.setTextViewText(R.id.description, moment.note)
    }

    // Here the next action is the image-specific one, and it is bound to imageView and title. The
    // subtitle and description open the main screen instead.
    if (MomentDao.countActive() > 1) {
      val intent = Intent(context, AppService::class.java)
      intent.action = "ACTION_IMAGE_WIDGET_NEXT_MOMENT"
      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
      intent.putExtra("id", widgetId)
      intent.putExtra("from", "widget")
      val pIntentNext = AppIntentHelper.createServicePendingIntent(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
      remoteViews.setOnClickPendingIntent(R.id.imageView, pIntentNext)
      remoteViews.setOnClickPendingIntent(R.id.title, pIntentNext)
    }
    val pIntent = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), 0)
    remoteViews.setOnClickPendingIntent(R.id.subtitle, pIntent)
    remoteViews.setOnClickPendingIntent(R.id.description, pIntent)

    appWidgetManager.updateAppWidget(widgetId, remoteViews)
  }

  /**
   * Renders the list layout, which shows no single moment. The rows come from ListWidgetService
   * through setRemoteAdapter, and the adapter intent carries this widget's id as an extra.
   */
  private fun updateListWidget(context: Context, widget: Widget, widgetManager: AppWidgetManager) {
    val widgetId = widget.id!!.toInt()
    val remoteViews = RemoteViews(context.packageName, R.layout.widget_list)
    // The title bar always uses the default theme color, whatever bgColor the widget record holds.
    remoteViews.setInt(R.id.tv_title, "setBackgroundColor", AppConstants.DEFAULT_THEME_COLOR)

    val intent = Intent(context, ListWidgetService::class.java)
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    remoteViews.setRemoteAdapter(R.id.list_widget_moment, intent)
    remoteViews.setOnClickPendingIntent(
      R.id.tv_title,
      PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
    )

    // Sets a template for row clicks that opens MomentActivity; the rows supply fill-in intents
    // that Android merges into this template. Using the widget id as the request code keeps the
    // templates of different widgets apart under FLAG_UPDATE_CURRENT.
    val itemIntent = Intent(context, MomentActivity::class.java)
    itemIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    itemIntent.action = "ACTION_LIST_WIDGET_ITEM_CLICK"
    val itemPendingIntent = PendingIntent.getActivity(context, widgetId, itemIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    remoteViews.setPendingIntentTemplate(R.id.list_widget_moment, itemPendingIntent)

    // The tag button starts ListWidgetLabelActivity in a new task, also keyed by the widget id.
    val labelIntent = Intent(context, ListWidgetLabelActivity::class.java)
    labelIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    labelIntent.action = "ACTION_LIST_WIDGET_TAG_CLICK"
    labelIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    labelIntent.putExtra("from", "widget")
    remoteViews.setOnClickPendingIntent(
      R.id.list_widget_btn_tag,
      PendingIntent.getActivity(
        context, widgetId, labelIntent,
        PendingIntent.FLAG_UPDATE_CURRENT
      )
    )

    // The sort button sends ACTION_LIST_WIDGET_SORT_CLICK to AppService as a plain service
    // PendingIntent, with the widget id as the request code.
    val clickIntent = Intent(context, AppService::class.java)
    clickIntent.action = "ACTION_LIST_WIDGET_SORT_CLICK"
    clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    clickIntent.putExtra("from", "widget")
    val clickPending =
      PendingIntent.getService(
        context, widgetId, clickIntent,
        PendingIntent.FLAG_UPDATE_CURRENT
      )
    remoteViews.setOnClickPendingIntent(R.id.list_widget_btn_sort, clickPending)

    widgetManager.updateAppWidget(widgetId, remoteViews)
    // Without this call the host can keep showing cached rows, because updateAppWidget alone does
    // not make it re-query the adapter.
    widgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.list_widget_moment)
  }

  /**
   * Renders the mini layout. The transparent variant only recolors the two texts. The opaque
   * variant draws three RoundedBackground bitmaps (title bar, center and bottom bar) and uses
   * fixed text colors.
   */
  private fun updateMiniWidget(context: Context, moment: Moment, widget: Widget, widgetManager: AppWidgetManager) {
    val remoteView: RemoteViews = if (widget.isBgTransparent) {
      RemoteViews(context.packageName, R.layout.widget_mini_transparent)
    } else {
      RemoteViews(context.packageName, R.layout.widget_mini)
    }
    val widgetId = widget.id!!.toInt()

    remoteView.setInt(R.id.tvTitle, "setBackgroundColor", Color.TRANSPARENT)
    remoteView.setInt(R.id.tv_days, "setBackgroundColor", Color.TRANSPARENT)
    if (widget.isBgTransparent) {
      remoteView.setTextColor(R.id.tvTitle, widget.textColor)
      remoteView.setTextColor(R.id.tv_days, widget.textColor)
    } else {
      remoteView.setTextColor(R.id.tvTitle, Color.WHITE)
      remoteView.setTextColor(R.id.tv_days, ContextCompat.getColor(context, R.color.black_space_shuttle_2))
      remoteView.setViewVisibility(R.id.imgCenterBg, View.VISIBLE)
      remoteView.setViewVisibility(R.id.imgTitleBg, View.VISIBLE)
      remoteView.setViewVisibility(R.id.imgBottomBg, View.VISIBLE)
      val titleBg = RoundedBackground(context)
      titleBg.width = widget.width
      // The title bar height is titleSize plus 15, converted as dp to pixels. For example,
      // titleSize 14 gives dpToPx(29f).
      titleBg.height = ScreenUtils.dpToPx(widget.titleSize.toFloat() + 15)
      // the corner radius can't be larger than the title bar height
      var titleCornerRadius = widget.bgRadiusRatio * widget.width
      if (titleCornerRadius > titleBg.height) {
        titleCornerRadius = titleBg.height.toFloat()
      }
      // Only the top corners get titleCornerRadius; the bottom bar mirrors this on its bottom
      // corners with the same radius and height.
      titleBg.apply {
        setRadius(0f)
        topLeftRadius = titleCornerRadius
        topRightRadius = titleCornerRadius
        color = widget.bgColor
      }

      val bottomBg = RoundedBackground(context).apply {
        setRadius(0f)
        bottomLeftRadius = titleCornerRadius
        bottomRightRadius = titleCornerRadius
        width = widget.width
        height = titleBg.height
        // The bottom and center pieces are white and carry only the alpha taken from bgColor. Only
        // the title bar is painted with bgColor itself.
        color = Color.WHITE.withAlpha(widget.bgColor.alphaOf())
      }
      val centerBg = RoundedBackground(context).apply {
        setRadius(0f)
        // The center piece is always rendered as a 200 by 200 bitmap, independent of the widget
        // size.
        width = 200
        height = 200
        color = Color.WHITE.withAlpha(widget.bgColor.alphaOf())
      }
      remoteView.setImageViewBitmap(R.id.imgTitleBg, titleBg.render())
      remoteView.setImageViewBitmap(R.id.imgCenterBg, centerBg.render())
      remoteView.setImageViewBitmap(R.id.imgBottomBg, bottomBg.render())
    }

    // tvBottomCorner is sized like the title but receives no text in this method.
    remoteView.setTextViewTextSize(R.id.tvTitle, TypedValue.COMPLEX_UNIT_SP, widget.titleSize.toFloat())
    remoteView.setTextViewTextSize(R.id.tvBottomCorner, TypedValue.COMPLEX_UNIT_SP, widget.titleSize.toFloat())
    remoteView.setTextViewTextSize(R.id.tv_days, TypedValue.COMPLEX_UNIT_SP, widget.descriptionSize.toFloat())

    // The mini text uses short, abbreviated units and getText(), unlike the layouts above that
    // call getTimingText().
    val countdownText = CountdownTextFormatter(context)
      .setMoment(moment)
      .setSinceTemplateRes(R.string.count_widget_mini_since)
      .setNowTemplateRes(R.string.count_widget_mini_today)
      .setUntilTemplateRes(R.string.count_widget_mini_until)
      .setShortUnits(true)
      .setAbbreviateUnits(true)
      .getText()

    remoteView.setTextViewText(R.id.tvTitle, moment.name)
    remoteView.setTextViewText(R.id.tv_days, countdownText)

    // The mini layout also binds ListWidgetService to list_widget_moment with this widget's id,
    // and refreshes it after the update.
    val intent = Intent(context, ListWidgetService::class.java)
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    remoteView.setRemoteAdapter(R.id.list_widget_moment, intent)
    remoteView.setOnClickPendingIntent(R.id.tvTitle, mainActivityIntent(context))
    remoteView.setOnClickPendingIntent(R.id.tv_days, nextMomentIntent(context, widgetId, "ACTION_MINI_WIDGET_NEXT_MOMENT"))
    widgetManager.updateAppWidget(widgetId, remoteView)
    widgetManager.notifyAppWidgetViewDataChanged(widget.id!!.toInt(), R.id.list_widget_moment)
  }

  /**
   * A layoutType of 2 delegates to the banner and 1 to the blur layout, each returning at once.
   * Any other value draws the plain normal layout below.
   */
  private fun updateNormalWidget(context: Context, moment: Moment, widget: Widget, widgetManager: AppWidgetManager) {
    when (widget.layoutType) {
      2 -> {
        updateBannerWidget(context, moment, widget.id.toInt(), widgetManager)
        return
      }
      1 -> {
        updateBlurWidget(context, moment, widget, widgetManager)
        return
      }
    }
    val widgetId = widget.id.toInt()
    val widgetView = RemoteViews(context.packageName, R.layout.widget_normal)

    // The background is a rounded bitmap in bgColor with bgRadius corners, rendered into
    // img_moment; the text in tv_name sits over it.
    val background = RoundedBackground(context).apply {
      setRadius(widget.bgRadius.toFloat())
      color = widget.bgColor
    }
    widgetView.setImageViewBitmap(R.id.img_moment, background.render())

    // With active moments, the note decides which template set is used, and the title and
    // description sizes are passed in; the !! throws if either size is null. With no active
    // moments, the app name and version name are shown directly.
    val text = if (MomentDao.countActive() > 0) {
      if (TextUtils.isEmpty(moment.note)) {
        CountdownTextFormatter(context)
          .setMoment(moment)
          .setSinceTemplateRes(R.string.count_widget_normal_since_without_note)
          .setNowTemplateRes(R.string.count_widget_normal_today_without_note)
          .setUntilTemplateRes(R.string.count_widget_normal_until_without_note)
          .setTitleSize(widget.titleSize!!)
          .setDescriptionSize(widget.descriptionSize!!)
          .getText()
      } else {
        CountdownTextFormatter(context)
          .setMoment(moment)
          .setSinceTemplateRes(R.string.count_widget_normal_since)
          .setNowTemplateRes(R.string.count_widget_normal_today)
          .setUntilTemplateRes(R.string.count_widget_normal_until)
          .setTitleSize(widget.titleSize!!)
          .setDescriptionSize(widget.descriptionSize!!)
          .getText()
      }
    } else {
      val text = context.getString(R.string.app_name) + "\n" + context.getString(R.string.version_name)
      val builder = SpannableStringBuilder(text)
      // AbsoluteSizeSpan with dip set to true reads titleSize as dp and covers the whole text, so
      // both lines get the title size.
      builder.setSpan(AbsoluteSizeSpan(widget.titleSize!!, true), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      builder
    }

    widgetView.setTextViewText(R.id.tv_name, text)
    widgetView.setTextColor(R.id.tv_name, widget.textColor!!)

    // Unlike the banner and blur layouts, the normal layout wires the next-moment tap regardless
    // of how many moments are active. Tapping the background opens the app.
    widgetView.setOnClickPendingIntent(R.id.tv_name, nextMomentIntent(context, widgetId, "ACTION_NORMAL_WIDGET_NEXT_MOMENT"))
    widgetView.setOnClickPendingIntent(R.id.img_moment, mainActivityIntent(context))

    widgetManager.updateAppWidget(widgetId, widgetView)
  }

  /**
   * For each id without a stored record, a default record is created. Its size comes from the
   * provider's minWidth and minHeight (left unchanged if the info is null), it gets the given type
   * and a black background, and it is bound to the first active moment, which may be null. Every
   * id, new or existing, is then redrawn.
   */
  fun addOrUpdateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, type: WidgetType) {
    for (widgetId in appWidgetIds) {
      if (WidgetService.get(widgetId) == null) {
        val widget = Widget()
        val appWidgetInfo = appWidgetManager.getAppWidgetInfo(widgetId)
        if (appWidgetInfo != null) {
          widget.width = appWidgetInfo.minWidth
          widget.height = appWidgetInfo.minHeight
          println("widget.width:${widget.width} - widget.height:${widget.height}")
        }
        widget.id = widgetId.toLong()
        widget.type = type
        widget.bgColor = Color.BLACK
        widget.setMoment(MomentDao.getFirstActive())

        WidgetRepo.insertWidget(widget)
        Logger.d("Add widget: $widget")
      }
      updateWidget(context, widgetId, appWidgetManager)
    }
  }

  /**
   * Collects the ids of five providers in this order: normal, mini, list, image, then real-time.
   * No provider is queried here for the banner or blur types.
   */
  fun getAllAppWidgetIds(context: Context): MutableList<Int> {
    val list = mutableListOf<Int>()
    val appWidgetManager = AppWidgetManager.getInstance(context)
    val miniWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, MiniWidgetProvider::class.java))
    val normalWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, NormalWidgetProvider::class.java))
    val imageWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, ImageWidgetProvider::class.java))
    val listWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, ListWidgetProvider::class.java))
    val realTimeWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, RealTimeWidgetProvider::class.java))

    normalWidgetIds.forEach { list.add(it) }
    miniWidgetIds.forEach { list.add(it) }
    listWidgetIds.forEach { list.add(it) }
    imageWidgetIds.forEach { list.add(it) }

    list.addAll(realTimeWidgetIds.toList())
    return list
  }

  fun initWidget(activity: Activity, type: WidgetType) {
    // 默认失败
    activity.setResult(Activity.RESULT_CANCELED)
    val intent = activity.intent
    val extras = intent.extras

    // A null extras bundle and a missing id both resolve to INVALID_APPWIDGET_ID, which ends the
    // activity with the canceled result set above.
    val mAppWidgetId = extras?.getInt(
      AppWidgetManager.EXTRA_APPWIDGET_ID,
      AppWidgetManager.INVALID_APPWIDGET_ID
    ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
    if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
      activity.finish()
      return
    }
    AnalyticsEvents.trackAddWidget(activity, type)

    // Normal and mini widgets open WidgetSettingsActivity with action 500 and the id as a Long;
    // other types are drawn at once. In both cases this activity returns RESULT_OK and finishes
    // right away. For types drawn directly, update draws nothing unless a record for the id is
    // already stored.
    if (type == WidgetType.NORMAL || type == WidgetType.MINI) {
      // 直接跳转到编辑页面
      val settingsIntent = Intent(activity, WidgetSettingsActivity::class.java)
      settingsIntent.putExtra("action", 500)
      settingsIntent.putExtra("id", mAppWidgetId.toLong())
      activity.startActivity(settingsIntent)
    } else {
      update(activity, mAppWidgetId)
    }

    val resultValue = Intent()
    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
    activity.setResult(Activity.RESULT_OK, resultValue)
    activity.finish()
  }

  /**
   * Deletes stored records whose ids the host no longer reports. Each live id removes one matching
   * entry from the stored list, and whatever is left is removed from storage. Example: stored [3,
   * 5, 8] and live [5, 8, 9] leave [3], so record 3 is deleted; 9 is ignored.
   */
  fun removeInvalidWidgets(c: Context) {
    val allAppWidgetIds = getAllAppWidgetIds(c)
    val ids = WidgetService.getWidgetIds()
    for (i in 0 until allAppWidgetIds.size) {
      if (ids.contains(allAppWidgetIds[i])) {
        ids.removeAt(ids.indexOf(allAppWidgetIds[i]))
      }
    }
    for (i in 0 until ids.size) {
      val id = ids[i]
      Logger.d("Remove invalid widget,Id:$id")
      WidgetService.remove(id.toLong())
    }
  }

  /**
   * Rotates the moment bound to a widget; list and REFRESH widgets are left unchanged. The !!
   * throws if the intent has no extras, and a missing id reads as 0. Example: with three moments
   * and the bound one at index 2, (2 + 1) % 3 = 0 wraps to the first. A bound moment that is not
   * in the list gives indexOf -1, which also selects index 0.
   */
  fun setNextMoment(intent: Intent, c: Context) {
    val appWidgetManager = AppWidgetManager.getInstance(c)
    val widgetId = intent.extras!!.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
    val widget = WidgetService.get(widgetId)
    if (widget != null && widget.type != WidgetType.LIST && widget.type != WidgetType.REFRESH) {
      val moment = widget.getMoment().target
      val moments = MomentService.getMoments()
      if (moments.size == 0) {
        widget.setMoment(null)
      } else if (moment == null) {
        widget.setMoment(moments[0])
      } else {
        val index = moments.indexOf(moment)
        widget.setMoment(moments[(index + 1) % moments.size])
      }
      WidgetService.put(widget)
      updateWidget(c, widgetId, appWidgetManager)
    }
  }

  /**
   * Convenience overload that fetches the AppWidgetManager and redraws one id.
   */
  fun update(context: Context, appWidgetId: Int) {
    val appWidgetManager = AppWidgetManager.getInstance(context)
    updateWidget(context, appWidgetId, appWidgetManager)
  }

  /**
   * Redraws every id the providers report; ids without a stored record are skipped inside
   * updateWidget.
   */
  fun updateAllWidget(context: Context) {
    val widgets = getAllAppWidgetIds(context)
    widgets.forEach { id ->
      update(context, id)
    }
  }

  /**
   * Cycles the stored sort index through 0, 1, 2 and back to 0 (a stored 2 becomes 3, which resets
   * to 0). It then toasts the label at that index in R.array.sort, so the array needs at least
   * three entries, and redraws all widgets.
   */
  fun updateListWidgetSort(context: Context) {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    val editor = preferences.edit()
    var index = (preferences.getInt("cohhoRae6shi", 0) + 1)
    if (index > 2) {
      index = 0
    }
    editor.putInt("cohhoRae6shi", index).apply()
    val sortArrays = context.resources.getStringArray(R.array.sort)
    Toast.makeText(context, sortArrays[index], Toast.LENGTH_SHORT).show()
    updateAllWidget(context)
  }

  /**
   * Does nothing when no record exists for the id. With no active moments it builds a transient
   * Moment from the app name and version name, which is never saved. Otherwise it uses the bound
   * moment, or the first active one when none is bound. Types not listed in the when, such as
   * REFRESH, get no update, and the list layout ignores the chosen moment.
   */
  fun updateWidget(context: Context, widgetId: Int, widgetManager: AppWidgetManager) {
    val moment: Moment
    val widget = WidgetService.get(widgetId)
    if (widget != null) {
      if (MomentDao.countActive() < 1) {
        moment = Moment()
        moment.name = context.getString(R.string.app_name)
        moment.note = context.getString(R.string.version_name)
      } else {
        if (widget.getMoment() != null && widget.getMoment().target != null) {
          moment = widget.getMoment().target
        } else {
          moment = MomentDao.getFirstActive()!!
        }
      }
      when (widget.type) {
        WidgetType.NORMAL -> updateNormalWidget(context, moment, widget, widgetManager)
        WidgetType.MINI -> updateMiniWidget(context, moment, widget, widgetManager)
        WidgetType.LIST -> updateListWidget(context, widget, widgetManager)
        WidgetType.IMAGE -> updateImageWidget(context, moment, widgetId, widgetManager)
        WidgetType.BANNER -> updateBannerWidget(context, moment, widgetId, widgetManager)
        WidgetType.BLUR -> updateBlurWidget(context, moment, widget, widgetManager)
        else -> {}
      }
    }
  }
}
