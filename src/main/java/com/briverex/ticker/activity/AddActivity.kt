/*
 * Creates or edits a single Moment record on an Android screen. onCreate either loads a stored
 * moment by the "id" extra or starts a fresh one of the type named by the "type" extra, binds it
 * to the layout, and registers a property callback so that date, time, repeat and auto-delete
 * changes redraw the dependent rows. The date, start-date, calculator, time, alert, period, label
 * and image dialogs all write into the shared moment, alert and labels fields. Picked images go
 * through onActivityResult, where request 802 starts a UCrop crop and the crop result stores the
 * cropped file path. The save menu item validates the input, fills in identity fields or unlinks
 * old labels, writes labels, moment and alert to storage, and enqueues upload and refresh work
 * before finishing.
 */
package com.briverex.ticker.activity

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.BindingAdapter
import androidx.databinding.Observable

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.snackbar.Snackbar
import com.umeng.analytics.MobclickAgent
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Alert
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.config.AlertDao
import com.briverex.ticker.config.AlertService
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.databinding.ActivityAddBinding
import com.briverex.ticker.db.BR
import com.briverex.ticker.tagpicker.AddTagDialog
import com.briverex.ticker.tagpicker.TagPickerDialog
import com.briverex.ticker.ui.dialog.DateCalculatorDialog
import com.briverex.ticker.ui.dialog.ImagePickerDialog
import com.briverex.ticker.ui.dialog.PickerDialogs
import com.briverex.ticker.ui.dialog.ReminderDialog
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.ImageFiles
import com.briverex.ticker.util.TaskScheduler
import com.briverex.ticker.util.animateVectorDrawable
import com.briverex.ticker.util.AnalyticsEvents
import com.briverex.ticker.util.extensions.gone
import com.briverex.ticker.util.extensions.printMediumString
import com.briverex.ticker.util.extensions.getSourceDateTimeString
import com.briverex.ticker.util.extensions.visible
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.core.text.StringUtils
import com.briverex.ticker.service.worker.sync.UploadScheduler
import com.yalantis.ucrop.UCrop

import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.Minutes

import kotlinx.android.synthetic.main.activity_add.*

import java.io.File
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddActivity : BaseActivity(), View.OnClickListener, ImagePickerDialog.OnImageSelectedListener, OnTimeSelectListener {
  /**
   * Created on first show; the activity is both context and listener, so the chosen image arrives
   * in onImageSelected.
   */
  private val imageDialog: ImagePickerDialog by lazy { ImagePickerDialog(this, this) }

  /**
   * Seeded once, at first open, from sourceSolarDate; the last argument opens it in lunar mode
   * when dateType is 1. Its selection is delivered to this activity's onTimeSelect.
   */
  private val datePicker: com.bigkoo.pickerview.view.TimePickerView by lazy {
    PickerDialogs.buildPicker(
      this, moment.sourceSolarDate.toDateTimeAtStartOfDay().toCalendar(Locale.getDefault()),
      this, moment.dateType == 1
    )
  }

  /**
   * Used only for time-progress moments; it starts at today when no start date exists and hides
   * the lunar switch.
   */
  private val startDatePicker by lazy {
    PickerDialogs.buildPicker(
      this,
      (moment.startDate ?: LocalDate()).toDateTimeAtStartOfDay().toCalendar(Locale.getDefault()),
      object : OnTimeSelectListener {
        override fun onTimeSelect(date: Date?, v: View?) {
          // The date is stored without its time part, and the start-date row is revealed with the
          // formatted value.
          moment.startDate = LocalDate(date!!.time)
          tv_start_time.visible()
          tv_start_time.text = moment.startDate!!.printMediumString(true)
        }
      },
      showLunarSwitch = false
    )
  }

  /**
   * Opened by a long press on the date row. Assigning solarDate here fires the BR.solarDate
   * callback, which then opens the time picker.
   */
  private val dateDialog: DateCalculatorDialog by lazy {
    DateCalculatorDialog(this)
      .setOnDatePickedListener(object : DateCalculatorDialog.OnDatePickedListener {
        override fun onDatePicked(solarDate: LocalDate, dateType: Int) {
          moment.solarDate = solarDate
          moment.sourceSolarDate = solarDate
          moment.dateType = dateType
        }
      })
  }

  /**
   * The initial 1:01 is never seen, because the solarDate callback calls updateTime before every
   * show; the final true selects the 24-hour view.
   */
  private val timePickerDialog: TimePickerDialog by lazy {
    TimePickerDialog(this, object : TimePickerDialog.OnTimeSetListener {
      override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        // Seconds and millis are zeroed; the assignment fires the BR.time callback, which
        // refreshes rows and the date text.
        moment.time = LocalTime(hour, minute, 0, 0)
      }
    }, 1, 1, true)
      .apply {
        // The negative button clears the time, leaving the moment with a date only.
        setButton(TimePickerDialog.BUTTON_NEGATIVE, getString(R.string.ignore_time_settings)) { _, _ ->
          run { moment.time = null }
        }
        setCanceledOnTouchOutside(false)
      }
  }

  /**
   * Reached through item 2 of the alert dialog; the chosen duration and its text become the
   * pending alert.
   */
  private val customAlarmDialog: ReminderDialog by lazy {
    ReminderDialog(this, object : ReminderDialog.OnDurationSelectedListener {
      override fun onDurationSelected(duration: Duration, content: String) {
        icon_alarm.animateVectorDrawable()
        setAlert(Alert(duration, content))
      }
    })
  }

  private lateinit var binding: ActivityAddBinding

  private val alertTypes: Array<String> by lazy { resources.getStringArray(R.array.alert_type) }
  /**
   * Item indexes map to alerts in the order of the alert_type array: 0 is a zero duration, 1 is a
   * 30-minute duration, 2 opens the custom reminder dialog, and any later index clears the alert.
   * Reordering that array changes the meaning of each row.
   */
  private val alertSettingsDialog: AlertDialog by lazy {
    AlertDialog.Builder(this)
      .setTitle(getString(R.string.alert_settings))
      .setItems(alertTypes) { _, which ->
        when (which) {
          0 -> setAlert(Alert(Duration(0L), alertTypes[which]))
          1 -> setAlert(Alert(Minutes.minutes(30).toStandardDuration(), alertTypes[which]))
          2 -> customAlarmDialog.show()
          else -> setAlert(null)
        }
        // Runs for every item, including 2, before the custom dialog has returned.
        icon_alarm.animateVectorDrawable()
      }
      .setNegativeButton(getString(R.string.user_guide)) { _, _ ->
        run {
          // The negative button is reused to open the alert guide URL with ACTION_VIEW.
          val uri = Uri.parse(getString(R.string.url_alert_guide))
          val intent = Intent(Intent.ACTION_VIEW, uri)
          startActivity(intent)
        }
      }
      .setPositiveButton(android.R.string.cancel, null)
      .create()
  }

  private var alert: Alert? = null
  /**
   * The alert stays in memory only until save. When it is null the row shows the last entry of
   * alert_type, so that entry is the label for having no alert.
   */
  private fun setAlert(value: Alert?) {
    alert = value
    binding.tvAlertDesc.text = if (value == null) {
      alertTypes.last()
    } else {
      value.content
    }
  }


  /**
   * Replaced in onCreate by the stored moment when editing; the property callback is registered on
   * whichever instance is held at that point.
   */
  private var moment = Moment()
  private var labels: MutableList<Label> = mutableListOf()
  /**
   * Takes a copy of the labels list at first creation; onClick refreshes its contents from
   * LabelDao before each show.
   */
  val tagDialog: TagPickerDialog by lazy {
    TagPickerDialog(this, labels.toMutableList(), object : TagPickerDialog.TagSelectListener {
      override fun onLabelsSelected(labels: List<Label>) {
        setLabels(labels.toMutableList())
        icon_add_tag.animateVectorDrawable()
        // By now setLabels has replaced the field, so each newly selected label is tracked.
        this@AddActivity.labels.forEach {
          AnalyticsEvents.trackUseLabel(this@AddActivity, it)
        }
      }
    })
  }

  /**
   * Builds the selected_tags prefix followed by the names joined with ", ". For example, [Work,
   * Home] gives the prefix plus "Work, Home". An empty list hides the row, and the field is
   * replaced in both cases.
   */
  private fun setLabels(value: MutableList<Label>) {
    if (value.size > 0) {
      val sb = StringBuilder(getString(R.string.selected_tags))
      value.forEachIndexed { index, tag ->
        if (index > 0) sb.append(", ")
        sb.append(tag.name)
      }

      tv_tags.text = sb
      tv_tags.visibility = View.VISIBLE
    } else {
      tv_tags.visibility = View.GONE
    }
    labels = value
  }

  // propertyId values are data binding BR ids of Moment
  private val momentChangeCallback = object : Observable.OnPropertyChangedCallback() {
    // Only the four Moment properties below react; other property changes are ignored.
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
      when (propertyId) {
        BR.autoDelete -> {
          // Turning auto-delete on hides the repeat row, and turning it off shows it again.
          if (moment.isAutoDelete) {
            MobclickAgent.onEvent(this@AddActivity, "USE_AUTO_DELETE")
            rlt_period.gone()
          } else {
            rlt_period.visible()
          }
          binding.imgAutoDelete.animateVectorDrawable()
        }
        BR.periodType -> {
          refreshVisibilities()
        }
        // Picking a date immediately asks for a time, seeded with the current time of the moment
        // or with now.
        BR.solarDate -> {
          mIconDate.animateVectorDrawable()
          val time = moment.time ?: LocalTime.now()
          timePickerDialog.updateTime(time.hourOfDay, time.minuteOfHour)
          timePickerDialog.show()
          updateDateTimeText()
          refreshVisibilities()
        }
        BR.time -> {
          refreshVisibilities()
          updateDateTimeText()
        }
      }
    }
  }

  private var momentType: MomentType = MomentType.COUNTDOWN


  /**
   * The lunar flag is read from the picker at selection time, giving 1 for lunar and 0 for solar.
   * dateType is set before solarDate, so the callback fired by solarDate already sees the new
   * type.
   */
  override fun onTimeSelect(date: Date?, v: View?) {
    date?.let {
      val solarDate = LocalDate(it.time)
      LogUtils.d("选择日期：$solarDate, 是否农历：${datePicker.isLunarCalendar()}")
      moment.dateType = if (datePicker.isLunarCalendar()) 1 else 0
      moment.solarDate = solarDate
      moment.sourceSolarDate = solarDate
    }
  }

  /**
   * Called at the end of onCreate, after the moment and its type have been settled.
   */
  override fun init() {
    rlt_date.setOnLongClickListener(object : View.OnLongClickListener {
      override fun onLongClick(v: View): Boolean {
        dateDialog.dateType = moment.dateType
        dateDialog.setSelectedDate(moment.targetDate ?: LocalDate())
        dateDialog.show()

        // Returning false leaves the long press unconsumed.
        return false
      }
    })

    // A new moment shows the calculator hint instead of a date.
    if (moment.id == null) {
      mTvDateTime.setText(R.string.long_press_use_date_calculator)
    } else {
      updateDateTimeText()
    }

    mIconImage.animateVectorDrawable()

    setLabels(moment.labels)

    // Repeating moments never offer auto-delete here.
    if (moment.periodType != 0) {
      rlt_auto_delete.gone()
    }
    chk_auto_delete.isChecked = moment.isAutoDelete
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityAddBinding.inflate(LayoutInflater.from(this))
    setContentView(binding.root)

    mToolbar.title = ""
    setSupportActionBar(mToolbar, true)

    // -1 stands for a missing extra, meaning a new moment.
    val momentId = intent.getLongExtra("id", -1)
    if (momentId != -1L) {
      // The stored moment replaces the fresh one before binding, so every later step works on the
      // stored instance.
      val oldMoment = DBBox.momentBox.get(momentId)
      momentType = oldMoment.type
      moment = oldMoment
    } else {
      // A missing extra falls back to COUNTDOWN; valueOf throws on a name that is not a
      // MomentType.
      momentType = MomentType.valueOf(intent.getStringExtra("type") ?: "COUNTDOWN")
      moment.type = momentType
    }

    binding.moment = moment
    // For a new moment the id is still null at this point.
    setAlert(AlertDao.findByMomentId(moment.id))

    moment.addOnPropertyChangedCallback(momentChangeCallback)

    rlt_date.setOnClickListener(this)
    mRippleImage.setOnClickListener(this)
    rlt_period.setOnClickListener(this)

    rlt_add_tag.setOnClickListener(this)
    rlt_auto_delete.setOnClickListener(this)
    layout_alert.setOnClickListener(this)
    layout_start_time.setOnClickListener(this)

    mTvName.setSelection(mTvName.text.toString().length)
    onEventMainThread(ResultCode(ResultCode.THEME_COLOR_CHANGED, AppConstants.DEFAULT_THEME_COLOR))

    initSystemBar(this, 0)

    // Computed here and again at the end, after the type branch below has set periodType.
    refreshVisibilities()

    // Each type fixes its period: COUNT and TIME_PROGRESS use 0 (no repeat), while BIRTHDAY and
    // ANNIVERSARY use -3, the same code the period dialog's third item sets. COUNTDOWN keeps its
    // existing period.
    when (moment.type) {
      // 计数→计时
      MomentType.COUNT -> {
        moment.periodType = 0
        rlt_period.gone()
        rlt_auto_delete.gone()
        layout_start_time.gone()
        mTvName.hint = getString(R.string.hint_input_name, getString(R.string.counting))
      }

      // 生日
      MomentType.BIRTHDAY -> {
        moment.periodType = -3
        rlt_auto_delete.gone()
        rlt_period.gone()
        layout_start_time.gone()
        mTvName.hint = getString(R.string.hint_input_name, getString(R.string.birthday))
      }

      // 纪念日
      MomentType.ANNIVERSARY -> {
        moment.periodType = -3
        rlt_auto_delete.gone()
        rlt_period.gone()
        layout_start_time.gone()
        mTvName.hint = getString(R.string.hint_input_name, getString(R.string.memorial_day))
      }

      // 时间进度
      MomentType.TIME_PROGRESS -> {
        moment.periodType = 0
        rlt_period.gone()
        rlt_auto_delete.gone()
        layout_start_time.visible()
        mTvName.hint = getString(R.string.hint_input_name, getString(R.string.time_progress))
        // For time progress the main date row becomes the end date, and the start date gets its
        // own row.
        mIconDate.setImageResource(R.drawable.ic_calendar_end)
        tv_label_date.text = getString(R.string.end_date)
        if (moment.startDate != null) {
          tv_start_time.visible()
          tv_start_time.text = moment.startDate!!.printMediumString(true)
        }
      }

      // 默认都是倒数日
      MomentType.COUNTDOWN, null -> {
        rlt_period.visible()
        rlt_auto_delete.visible()
        layout_start_time.gone()
        mTvName.hint = getString(R.string.hint_input_name, getString(R.string.countdown))
      }
    }

    refreshVisibilities()
    init()
  }


  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    com.orhanobut.logger.Logger.d("requestCode:$requestCode, resultCode:$resultCode")
    if (resultCode == Activity.RESULT_OK) {
      // crop the picked image
      if (requestCode == 802) {
        // A result without data does nothing.
        data ?: return
        // The destination file is named by the current millis, and the field holds it until the
        // crop result comes back.
        imageFile = File(cacheDir, "${System.currentTimeMillis()}.jpg")
        val uri = data.data
        if (uri != null) {
          val options = AppIntentHelper.createCropOptions()
          val destUri: Uri = Uri.fromFile(imageFile)
          // The aspect ratio and maximum size both give 1600 by 1000 pixels, which is 1.6:1.
          UCrop.of(uri, destUri)
            .withOptions(options)
            .withAspectRatio(1600f, 1000f) // 宽高 1.6:1
            .withMaxResultSize(1600, 1000) // 宽高 1.6:1
            .start(this)
        } else
          Toast.makeText(this, getString(R.string.unable_to_fetch_file), Toast.LENGTH_SHORT).show()
      }

      if (requestCode == UCrop.REQUEST_CROP) {
        // Reads the file chosen when the crop was launched for request 802.
        moment.image = imageFile.path
        mIconImage.animateVectorDrawable()
      }
    } else if (resultCode == UCrop.RESULT_ERROR) {
      // A crop error passes its result intent to ImageFiles.
      ImageFiles.handleCropError(this, data!!)
    }
  }

  /**
   * The auto-delete row only applies to a one-off, non-anniversary moment whose combined date and
   * time lie ahead. The alert row appears for repeating moments, anniversaries, or a future date.
   */
  private fun refreshVisibilities() {
    // Date and time are combined before the comparison. For example, a one-off moment dated
    // tomorrow shows both rows, while a past moment with periodType -1 shows only the alert row.
    val targetDateTime = moment.targetDate.toDateTime(moment.time)
    if (targetDateTime.isAfterNow()
      && moment.periodType == 0
      && !moment.isAnniversary
    ) {
      rlt_auto_delete.visible()
    } else {
      rlt_auto_delete.gone()
    }

    if (moment.isAnniversary || moment.periodType != 0 || targetDateTime.isAfterNow()) {
      layout_alert.visible()
    } else {
      layout_alert.gone()
    }
  }

  override fun onImageSelected(url: String) {
    imageDialog.dismiss()
    // Setting image lets the binding reload the picture through loadAddImage.
    moment.image = url
  }

  private fun updateDateTimeText() {
    mTvDateTime.text = moment.getSourceDateTimeString(withWeek = true)
  }

  override fun onClick(view: View) {
    when (view.id) {
      com.example.countdown.R.id.layout_alert -> {
        icon_alarm.animateVectorDrawable()
        alertSettingsDialog.show()
      }

      com.example.countdown.R.id.rlt_date -> {
        KeyboardUtils.hideSoftInput(this)
        datePicker.show()
      }

      com.example.countdown.R.id.layout_start_time -> {
        KeyboardUtils.hideSoftInput(this)
        startDatePicker.show()
      }

      com.example.countdown.R.id.mRippleImage -> {
        // The image dialog opens only when checkPermissions reports that both storage permissions
        // are granted; 1 is the request code.
        if (checkPermissions(
            this, 1,
            arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
          )
        )
          imageDialog.show()
      }

      com.example.countdown.R.id.rlt_period -> {
        // Two item arrays depend on whether the moment repeats, but both are read by the same
        // indexes: 0 gives -1, 1 gives -2, 2 gives -3, 3 asks for a number of days, and 4 gives 0
        // (no repeat). setPeriodText reads period_cases_2 at the same indexes.
        val items: Array<String> = if (moment.periodType == 0) {
          resources.getStringArray(R.array.period_cases)
        } else {
          resources.getStringArray(R.array.period_cases_2)
        }
        AlertDialog.Builder(this)
          .setTitle(R.string.period2)
          .setItems(items) { _, which ->
            when (which) {
              0 -> moment.periodType = -1
              1 -> moment.periodType = -2
              2 -> moment.periodType = -3
              3 -> run {
                val inflater = layoutInflater
                val view = inflater.inflate(R.layout.dialog_input_cycle_type, null)
                val input = view.findViewById<EditText>(R.id.input_cycle_type_txt_day)
                AlertDialog.Builder(this)
                  .setTitle(R.string.period2)
                  .setView(view)
                  .setPositiveButton(android.R.string.ok) { _, _ ->
                    run {
                      val str = input.text.toString()
                      // An empty entry leaves the period unchanged.
                      if (TextUtils.isEmpty(str)) return@run
                      val days = Integer.parseInt(str)
                      // For example, 7 stores periodType 7 and shows "7" plus the day suffix,
                      // while 0 clears the repeat.
                      if (days == 0) {
                        moment.periodType = 0
                        mTvPeriod.text = getString(R.string.none)
                      } else {
                        moment.periodType = days
                        mTvPeriod.text = "$days${getString(R.string.day)}"
                      }
                      mIconPeriod.animateVectorDrawable()
                    }
                  }
                  .setNegativeButton(android.R.string.cancel, null)
                  .show()
              }
              4 -> moment.periodType = 0
            }
            // Runs for every item, including 3, before the day count has been entered.
            mIconPeriod.animateVectorDrawable()
          }.show()
      }

      com.example.countdown.R.id.rlt_add_tag -> {
        // With no labels stored, the add-tag dialog appears first and opens the picker once a
        // label has been created.
        if (LabelDao.count() > 0) {
          tagDialog.replaceLabels(LabelDao.getAll())
          tagDialog.show()
        } else {
          val tagEditDialog = AddTagDialog(this)
          tagEditDialog.listener = object : AddTagDialog.OnLabelChangedListener {
            override fun onLabelChanged(label: Label) {
              tagDialog.show()
            }
          }
          tagEditDialog.show()
        }
      }

      com.example.countdown.R.id.rlt_auto_delete -> {
        chk_auto_delete.isChecked = !chk_auto_delete.isChecked
      }
    }
  }

  private var imageFile = File("")

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_moment_add, menu)
    return super.onCreateOptionsMenu(menu)
  }


  override fun onOptionsItemSelected(item: MenuItem): Boolean {

    if (item.itemId == R.id.menu_save) {
      // Time-progress moments cannot be saved without a start date.
      if (momentType == MomentType.TIME_PROGRESS && moment.startDate == null) {
        val message = getString(R.string.please_pick_start_time)
        showToast(message)
        return false
      }

      // Trims every character at or below a space from both ends.
      val str = mTvName.text.toString().trim { it <= ' ' }
      if (str.isEmpty()) {
        showToast(R.string.err_null_title)
        return false
      }

      var imagePath: String? = null
      val file = File(moment.image)
      if (file.exists()) {
        imagePath = Uri.fromFile(file).toString()
      } else {
        imagePath = moment.image
      }

      if (moment.id == null) {
        // Users without premium are limited to 5 active moments; in that case the method returns
        // without saving and offers an upgrade.
        if (!UserSession.getInstance().isPremiumActive() && MomentDao.countActive() >= 5) {
          Snackbar.make(findViewById(android.R.id.content), R.string.premium_moments_limited, 3500)
            .setAction(R.string.upgrade) {
              startActivity(PremiumActivity::class.java)
            }
            .show()
          return super.onOptionsItemSelected(item)
        }

        // A new moment takes the current millis as its id.
        moment.id = DateTime().millis
        if (TextUtils.isEmpty(moment.image) || imagePath == null) {
          // With no image picked, a random template image is used.
          val images = resources.getStringArray(R.array.template_images)
          moment.image = (images.random())
        } else {
          moment.image = (imagePath)
        }

        // The active count is taken before this moment is stored, so a new moment goes at the end:
        // with 3 active moments it gets position 3.
        moment.position = MomentDao.countActive().toInt()

        // Falls back to a timestamp when there is no logged-in user id.
        val id: String? = UserSession.getUser()?.id?.toString()
          ?: System.currentTimeMillis().toString()
        moment.uuid = StringUtils.randomUuid() + id
        moment.createAt = DateTime()

        DBBox.momentBox.attach(moment)

        AnalyticsEvents.trackAddMoment(this, moment)
        // sourceSolarDate is aligned with targetDate for new moments.
        moment.sourceSolarDate = moment.targetDate
      } else {
        if (moment.image != imagePath) {
          moment.image = (imagePath)
          // A changed image resets imagePrimaryColor to -1.
          moment.imagePrimaryColor = -1
        }
        AnalyticsEvents.trackEditMoment(this, moment)

        // 更新mTags的moments
        val relations = LabelDao.findByMomentId(moment.id)
        relations.forEach { label ->
          label.moments.removeById(moment.id)
          DBBox.labelBox.attach(label)
          DBBox.labelBox.put(label)
        }
      }

      moment.updateAt = DateTime()
      moment.isNeedUpdate = true

      // Labels are marked unsynced and saved before the moment is put, so both sides of the
      // relation are stored.
      moment.labels.addAll(labels)
      labels.forEach {
        it.synced = false
        LabelDao.save(it)
      }

      DBBox.momentBox.attach(moment)

      // Repeating moments and anniversaries pass through CountdownTextFormatter, and the moment it
      // returns is what gets stored.
      if (moment.isAnniversary || moment.periodType != 0) {
        val countdown = CountdownTextFormatter(this)
        moment = countdown.setMoment(moment).getMoment()
      }
      DBBox.momentBox.put(moment)

      alert?.let {
        it.moment.setTarget(moment)
        // Deleting before scheduling keeps at most one stored alert per moment.
        AlertService.deleteByMomentId(moment.id)
        AlertService.scheduleAlert(it)
      } ?: AlertService.deleteByMomentId(moment.id) // no alert chosen: the stored one goes
      AnalyticsEvents.trackAlertContent(this, alert)

      // Upload and refresh work is enqueued before the screen closes.
      val scheduler = UploadScheduler(this)
      scheduler.enqueueUploads()

      TaskScheduler.enqueueRefreshWork(this)
      finish()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onDestroy() {
    super.onDestroy()

    // Detaches the callback so the moment no longer refers to this activity.
    moment.removeOnPropertyChangedCallback(momentChangeCallback)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: ResultCode) {
  }

  companion object {

    @JvmStatic
    @BindingAdapter("loadAddImage")
    fun loadImage(view: ImageView, image: String) {
      // Empty paths are skipped; any other value is loaded by Glide with a cross-fade.
      if (!TextUtils.isEmpty(image)) {
        GlideApp.with(view)
          .load(image)
          .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
          .into(view)
      }
    }

    @JvmStatic
    @BindingAdapter("momentPeriodText")
    fun setPeriodText(tv: TextView, period: Int) {
      val context = tv.context
      val periodStrArray = context.resources.getStringArray(R.array.period_cases_2)
      when (period) {
        -2 -> tv.text = periodStrArray[1]
        -3 -> tv.text = periodStrArray[2]
        -1 -> tv.text = periodStrArray[0]
        0 -> tv.text = periodStrArray[4]
        else -> {
          val periodText = String.format("%d%s", period, context.getString(R.string.day))
          tv.text = periodText
        }
      }
    }

  }
}
