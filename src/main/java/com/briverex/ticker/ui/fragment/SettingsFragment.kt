/*
 * Drives the app's settings screen. It inflates preferences from XML, then looks up each
 * interactive preference once the activity exists, fills in list summaries and registers itself as
 * the change and click listener. Value changes go through onPreferenceChange, which applies
 * language or night mode, restarts the main screen, updates countdown formatting and logs
 * analytics events. Clicks go through onPreferenceClick and onPreferenceTreeClick, which start
 * permission-gated flows: importing contact birthdays, removing the app calendar, choosing
 * lock-screen moments and importing system calendar events as new moments. The lateinit preference
 * fields are only usable after onActivityCreated has run.
 */
package com.briverex.ticker.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.PermissionUtils
import com.umeng.analytics.MobclickAgent
import com.briverex.ticker.MyApplication
import com.briverex.ticker.R
import com.briverex.ticker.api.result.UnionDate
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.SimpleCalendarEvent
import com.briverex.ticker.config.CalendarEventDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.db.MomentService
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.core.text.StringUtils
import com.briverex.ticker.ui.dialog.MomentLimitDialog
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.BatteryOptimizationHelper
import com.briverex.ticker.util.CalendarHelper
import com.briverex.ticker.util.ContactBirthdayImporter
import com.briverex.ticker.util.CountdownTextFormatter
import com.briverex.ticker.util.LanguageManager
import com.briverex.ticker.util.extensions.setNightMode
import com.briverex.ticker.util.TaskScheduler
import com.briverex.ticker.util.toMediumString

import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus

/**
 * Settings screen built from the preferences resource.
 */
class SettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {
  /**
   * Holds the application-wide preferences object; sharedPrefs below is a separate handle on the
   * default preference file.
   */
  private val defaultPrefs = MyApplication.sp
  /**
   * The handle is lazy because requireContext() throws before the fragment is attached, so it is
   * only built on first access through sharedPrefs.
   */
  private val prefsLazy = lazy { PreferenceManager.getDefaultSharedPreferences(requireContext()) }
  private lateinit var languagePreference: ListPreference
  private lateinit var uiModePreference: ListPreference
  private lateinit var autoNotifyPreference: SwitchPreference
  private lateinit var roundDaysPreference: SwitchPreference
  private lateinit var calendarShowTypePreference: ListPreference
  private lateinit var calendarPreference: Preference
  private lateinit var openAppDetailsPreference: Preference
  private lateinit var ignoreBatteryPreference: Preference
  private lateinit var importBirthdayPreference: Preference
  private lateinit var lockScreenPreference: Preference
  /**
   * Reassigned each time the event chooser is built, so the limit dialog can reopen the latest
   * chooser; reading it before the first import flow throws UninitializedPropertyAccessException.
   */
  private lateinit var selectEventDialog: AlertDialog

  /**
   * Only inflates the hierarchy; the preferences are looked up later in onActivityCreated.
   */
  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    addPreferencesFromResource(R.xml.preferences)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // let the preference list scroll together with its parent
    ViewCompat.setNestedScrollingEnabled(
        requireView().findViewById<RecyclerView>(com.example.countdown.R.id.recycler_view), false)


    // Each lookup ends in !!, so a key missing from the XML throws here rather than at a later
    // lateinit access.
    calendarPreference =
      findPreference<Preference>(getString(R.string.key_calendar))!!
    autoNotifyPreference =
      findPreference<SwitchPreference>(getString(R.string.key_auto_notify))!!
    languagePreference =
      findPreference<ListPreference>(getString(R.string.key_pref_languages))!!
    uiModePreference =
      findPreference<ListPreference>(getString(R.string.key_pref_ui_mode))!!
    roundDaysPreference =
      findPreference<SwitchPreference>(getString(R.string.key_round_days))!!
    calendarShowTypePreference =
      findPreference<ListPreference>(getString(R.string.key_calendar_show_type))!!
    lockScreenPreference =
      findPreference<Preference>(getString(R.string.key_lock_screen_moments))!!

    importBirthdayPreference = findPreference<Preference>(getString(R.string.key_import_birthday))!!

    openAppDetailsPreference =
      findPreference<Preference>(getString(R.string.key_open_app_details_settings))!!

    ignoreBatteryPreference =
      findPreference<Preference>(getString(R.string.key_ignore_battery_optimize))!!


    // The summary shows the label for the stored value. If the value matches the second entry
    // value, findIndexOfValue returns 1 and entries[1] becomes the summary. The stored value must
    // be one of the entry values, because a miss gives -1 and the array access throws.
    languagePreference.summary =
      languagePreference.entries[languagePreference.findIndexOfValue(languagePreference.value)]

    uiModePreference.summary = uiModePreference.entries[uiModePreference.findIndexOfValue(uiModePreference.value)]
    calendarShowTypePreference.summary =
      calendarShowTypePreference.entries[calendarShowTypePreference.findIndexOfValue(calendarShowTypePreference.value)]

    // List and switch changes are routed to onPreferenceChange; the click listeners below route to
    // onPreferenceClick.
    languagePreference.onPreferenceChangeListener = this
    calendarShowTypePreference.onPreferenceChangeListener = this
    roundDaysPreference.onPreferenceChangeListener = this
    autoNotifyPreference.onPreferenceChangeListener = this
    uiModePreference.onPreferenceChangeListener = this

    // Lock-screen moments and calendar import get no click listener and are handled by key in
    // onPreferenceTreeClick.
    ignoreBatteryPreference.onPreferenceClickListener = this
    calendarPreference.onPreferenceClickListener = this
    importBirthdayPreference.onPreferenceClickListener = this
    openAppDetailsPreference.onPreferenceClickListener = this

    // Battery optimisation exemption exists from API 23 onward, so on older releases the entry is
    // hidden.
    ignoreBatteryPreference.isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    // Each setup writes false under a fixed key in the app preferences and posts a ResultCode on
    // the default EventBus for its subscribers.
    MyApplication.sp.edit().putBoolean("gao1Thei", false).apply()
    EventBus.getDefault().post(ResultCode(602))
  }

  /**
   * Returning true lets the framework persist newValue after the side effects here have run.
   */
  override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
    val newValueStr = newValue.toString()
    if (preference is ListPreference) {
      val oldValue = preference.value
      Logger.d("OnPreferenceChangeListener:${preference.key}-${preference.entry}-$newValue")

      when (preference.key) {
        getString(R.string.key_pref_languages) -> {
          // Applies the chosen locale, then restarts the main activity so its screens are rebuilt
          // in the new language.
          LanguageManager.wrapWithLanguage(requireContext(), newValueStr)
          AppIntentHelper.openMainActivity(requireContext())
          MobclickAgent.onEvent(context, "CHANGE_LANGUAGE")
        }
        getString(R.string.key_pref_ui_mode) -> {
          // List values arrive as strings, so the mode is parsed to Int; a non-numeric entry value
          // would throw NumberFormatException.
          if (newValue is String) {
            setNightMode(newValue.toInt())
            MobclickAgent.onEvent(context, "CHANGE_UI_MODE")
            //需要重启
            AppIntentHelper.openMainActivity(requireContext())
          }
        }
        getString(R.string.key_calendar_show_type) -> {
          MobclickAgent.onEvent(context, "CHANGE_REFRESH_INTERVAL")
        }
        getString(R.string.key_auto_notify) -> {
          MobclickAgent.onEvent(context, "CHANGE_AUTO_NOTIFY")
        }
      }
      // Uses newValueStr rather than preference.value, because at this point the value still holds
      // the old selection.
      preference.setSummary(preference.entries[preference.findIndexOfValue(newValueStr)])
    } else if (preference is SwitchPreference) {
      when (preference.key) {
        getString(R.string.key_round_days) -> {
          // Also writes the switch state under a separate key in the default preferences. It then
          // sets CountdownTextFormatter.countUp and reschedules the periodic refresh, so
          // countdowns are redrawn under the new setting.
          val value = newValue as Boolean
          val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
          val editor = prefs.edit()
          editor.putBoolean("xou4EiCh", value)
          editor.apply()

          CountdownTextFormatter.countUp = value
          TaskScheduler.schedulePeriodicRefresh(requireContext())
          MobclickAgent.onEvent(context, "CHANGE_ROUND_DAYS", value.toString())
        }
      }
    } else {
      // Preferences that are neither list nor switch show the raw new value as their summary.
      preference.summary = newValueStr
    }
    return true
  }

  /**
   * Returning false lets the same click continue to onPreferenceTreeClick.
   */
  override fun onPreferenceClick(preference: Preference): Boolean {
    preference?.let {
      when (preference.key) {
        getString(R.string.key_import_birthday) -> {
          // When contacts permission is missing, the import runs only inside the grant callback;
          // otherwise it runs at once.
          if (!PermissionUtils.isGranted("CONTACTS")) {
            //需要请求权限
            ContactBirthdayImporter.requestContactsPermission {
              ContactBirthdayImporter.importContactBirthdays(requireContext())
            }
          } else {
            ContactBirthdayImporter.importContactBirthdays(requireContext())
          }
        }
        getString(R.string.key_open_app_details_settings) -> {
          // Opens the system details page for this app, where the user can change permissions by
          // hand.
          PermissionUtils.launchAppDetailsSettings()
        }
        getString(R.string.key_calendar) -> {
          // Runs only once calendar permission is granted, and a denial does nothing. On OK, the
          // app calendar is deleted from the system first, then every stored calendar event
          // record, so the two stay in step.
          requestCalendarPermission({
            AlertDialog.Builder(requireContext())
              .setMessage(getString(R.string.message_remove_calendar))
              .setNegativeButton(android.R.string.cancel, null)
              .setPositiveButton(android.R.string.ok) { dialog, which ->
                CalendarHelper.deleteCalendar(requireContext())
                CalendarEventDao.deleteAll()
              }
              .show()
          }, {})
        }
      }
    }

    return false
  }

  override fun onPreferenceTreeClick(preference: Preference): Boolean {
    // Handles keyed flows first, then always calls super, so the default handling still runs for
    // every preference.
    Logger.i(preference.key)
    when (preference.key) {
      getString(R.string.key_lock_screen_moments) -> {
        MobclickAgent.onEvent(context, "CHANGE_LOCK_SCREEN_MOMENTS")
        val moments = MomentDao.getActiveByCreateAt()
        val names = moments.map { it.name }.toTypedArray()
        val ids = moments.map { it.id }.toTypedArray()
        val defaultPrefs = sharedPrefs
        // The flag defaults to true, meaning every moment is treated as shown on the lock screen
        // whatever its own setting.
        val isAllLockScreenShow = defaultPrefs.getBoolean("aXa2thegee7d", true)


        // Builds one checkbox state per moment. While the flag is set, every box is checked and
        // the in-memory moments are also forced visible; otherwise each moment's own value is
        // used. With the flag false and values [true,false,true], checkedItems becomes
        // [true,false,true].
        val checkedItems = ids.mapIndexed { index, item ->
          if (isAllLockScreenShow) {
            moments[index].isShowInLockScreen = true
            true
          } else {
            moments[index].isShowInLockScreen
          }
        }.toBooleanArray()

        // change records whether any box was toggled, so OK without edits stores nothing and
        // leaves the flag as it is.
        var change = false;

        AlertDialog.Builder(requireContext())
          .setMultiChoiceItems(names, checkedItems) { dialog, which, isChecked ->
            change = true
            // Toggles only change the in-memory moments; Cancel drops them without storing.
            moments[which].isShowInLockScreen = isChecked

          }
          .setNeutralButton(getString(R.string.show_all)) { _, _ ->
            moments.forEach { it.isShowInLockScreen = true }
            // Stores every moment as visible and sets the flag back to true.
            MomentDao.storeAll(moments)
            //清除所有时候全部勾选
            sharedPrefs.edit().putBoolean("aXa2thegee7d", true).apply()
          }
          .setPositiveButton(
            android.R.string.ok
          ) { _, _ ->
            if (change) {
              //勾选后更新
              sharedPrefs.edit().putBoolean("aXa2thegee7d", false).apply()
              // After edits, the flag is cleared so each moment's own choice applies from now on,
              // then all moments are saved.
              MomentDao.storeAll(moments)
            }
          }

          .setNegativeButton(android.R.string.cancel, null)

          .show()
      }

      getString(R.string.key_ignore_battery_optimize) -> {
        // Needs the hosting activity to launch the system exemption request.
        BatteryOptimizationHelper.requestIgnoreBatteryOptimizations(requireActivity())
      }
      getString(R.string.key_import_from_calendar) -> {
        //从系统日历导入
        requestCalendarPermission({
          // Calendars are only read after permission is granted; with none found, a toast is shown
          // instead of an empty chooser.
          val calendars = CalendarHelper.getCalendars(requireContext())
          val size = calendars.size
          val calendarNames = calendars.map { it.name }.toTypedArray()
          if (size == 0) {
            Toast.makeText(context, R.string.no_calendars_found, Toast.LENGTH_SHORT).show()
          } else {
            AlertDialog.Builder(requireContext())
              .setTitle(R.string.choose_calendar)
              .setItems(calendarNames) { dialog, which ->
                val calendarSelect = calendars[which]
                val events = CalendarHelper
                  .getEventsForCalendar(requireContext(), calendarSelect.id)
                // A calendar without events ends the flow with a toast and opens no chooser.
                if (events.isEmpty()) {
                  Toast.makeText(context, R.string.none_events, Toast.LENGTH_SHORT).show()
                  return@setItems
                }

                //选择日历事件
                val selected = mutableListOf<SimpleCalendarEvent>()
                // Each label joins the event name and its start time formatted by toMediumString
                // in parentheses, matching the event at the same index.
                val eventNames = Array<String>(events.size) {
                  val event = events[it]
                  event.name + "(" + event.startTime.toMediumString() + ")"
                }

                selectEventDialog = AlertDialog.Builder(requireContext())
                  .setTitle(R.string.choose_events)
                  .setMultiChoiceItems(
                    eventNames,
                    null
                  ) { dialog, which, isChecked ->
                    val event = events[which]
                    // selected mirrors the checkboxes; remove finds the event by equality with the
                    // same list item.
                    if (isChecked) {
                      selected.add(event)
                    } else {
                      selected.remove(event)
                    }
                  }
                  .setPositiveButton(
                    android.R.string.ok
                  ) { dialog, which ->
                    if (selected.size == 0) return@setPositiveButton
                    //检查会员
                    if (!UserSession.getInstance().isPremiumActive() && MomentDao.countActive() + selected.size > 5) {
                      // Without an active premium session, active moments plus the selection may
                      // not exceed 5. With 4 active and 2 selected, 6 > 5, so the limit dialog
                      // opens with selectEventDialog as its next dialog, and nothing is imported.
                      MomentLimitDialog(requireContext()).setNextDialog(selectEventDialog)
                        .show()
                      return@setPositiveButton
                    }
                    selected.forEach {
                      // Each selected event becomes a new moment with id 0 and the update flag set
                      // before MomentService.put. It gets a random background from
                      // template_images, a fresh UUID, and the event's start time and name.
                      val momentTemplate = Moment()
                      momentTemplate.id = 0L
                      momentTemplate.setNeedUpdate(true)

                      val backgrounds = resources.getStringArray(R.array.template_images)
                      momentTemplate.image = backgrounds.random()
                      momentTemplate.uuid = StringUtils.randomUuid()
                      momentTemplate.note = momentTemplate.note
                      momentTemplate.unionDate = UnionDate(it.startTime, 0)
                      momentTemplate.name = it.name
                      MomentService.put(momentTemplate)
                    }
                    // The format string receives the number of imported events.
                    val message = getString(R.string.events_imported)
                    Toast.makeText(context, String.format(message, selected.size), Toast.LENGTH_SHORT)
                      .show()
                  }
                  .setNegativeButton(R.string.cancel, null)
                  .show()
              }
              .setNegativeButton(R.string.cancel, null)
              .show()
          }
        }, {
          // Denied calendar permission shows a long toast and imports nothing.
          ToastUtils.showLong(getString(R.string.message_no_permission))
        })
      }
    }

    return super.onPreferenceTreeClick(preference)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only logs the request and result codes; no request code triggers further work here.
    Logger.d("requestCode-%d-resultCode-%d", requestCode, resultCode)

  }

  override fun onRequestPermissionsResult(requestCode: Int,
                                          permissions: Array<out String>,
                                          grantResults: IntArray) {
    // An empty result array, as from an interrupted request, is ignored.
    if (grantResults.isEmpty()) return

    when (requestCode) {
      // A grant under 304 chains a second request for WRITE_CALENDAR under 303. Only the first
      // grant result is checked.
      304 -> {
        if (grantResults[0] === PackageManager.PERMISSION_GRANTED) {
          //已获取权限，进行操作
          activity?.let {
            requestPermission(
              it,
              303,
              Manifest.permission.WRITE_CALENDAR
            )
          }
        } else {
          Toast.makeText(context, R.string.grant_permission_fail, Toast.LENGTH_SHORT).show()
        }
      }
      303 -> {
        // Under 303, only a refusal is reported; a grant needs no further step here.
        if (grantResults[0] !== PackageManager.PERMISSION_GRANTED) {
          Toast.makeText(context, R.string.grant_permission_fail, Toast.LENGTH_SHORT).show()
        }
      }
    }
  }

  override fun onResume() {
    super.onResume()

  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Wraps the library's calendar group request; callers supply both branches because the request
   * result arrives later through these callbacks.
   */
  fun requestCalendarPermission(onGrant: () -> Unit, onDenied: () -> Unit) {
    PermissionUtils.permission("CALENDAR").callback(object : PermissionUtils.SimpleCallback {
      override fun onGranted() {
        onGrant()
      }

      override fun onDenied() {
        onDenied()
      }

    }).request()

  }

  /**
   * Returns true when the permission is already held. Otherwise it starts a system request and
   * returns false, and the answer arrives later under requestCode.
   */
  fun requestPermission(context: Activity, requestCode: Int, permission: String): Boolean {
    if (ContextCompat.checkSelfPermission(context, permission) !== PackageManager.PERMISSION_GRANTED) {
      //permission is not granted
      val permissions = arrayOf(permission)
      ActivityCompat.requestPermissions(context, permissions, requestCode)
      return false
    }
    return true
  }

  /**
   * Every read goes through the lazy delegate, so the first access needs an attached fragment.
   */
  private val sharedPrefs: SharedPreferences
    get() = prefsLazy.value
}
