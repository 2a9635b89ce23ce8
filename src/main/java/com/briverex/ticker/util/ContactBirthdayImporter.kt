/*
 * Reads birthday events from the device contacts, lets the user pick which ones to import, and
 * stores the picks as yearly birthday moments through MomentDao. readContactBirthdays queries the
 * contacts provider and parses each start date. importContactBirthdays shows a multi-choice dialog
 * seeded with every parsed contact, and its neutral button calls importContactBirthdays again with
 * isLunarDate true so the freshly read dates are reinterpreted as lunar. Confirming builds the
 * moments and passes them to showLabelChoice, which stores them directly or first asks for one
 * label to attach to all of them. requestContactsPermission runs its callback only once the
 * contacts permission is granted.
 */
package com.briverex.ticker.util

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.umeng.analytics.MobclickAgent
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.service.core.text.StringUtils
import com.briverex.ticker.util.extensions.toLocalDate
import com.briverex.ticker.util.extensions.toLunar

/**
 * Imports contact birthdays as moments.
 */
object ContactBirthdayImporter {

    // Accepts both "yyyyMMdd" and "yyyy-MM-dd"
    val dateTimeFormat = org.joda.time.format.DateTimeFormatterBuilder()
        .appendOptional(org.joda.time.format.DateTimeFormat.forPattern("yyyyMMdd").parser)
        .appendOptional(org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd").parser)
        .toFormatter()

    /**
     * Equality covers all three fields, so two rows with the same name and date count as one entry
     * in the HashSets below. The fields are var so the lunar branch can rewrite the date and type
     * in place.
     */
    data class SimpleContact(
        var name: String,
        var solarDate: org.joda.time.LocalDate,
        var dateType: Int = 0
    )

    /**
     * Requests the contacts permission, then calls [onGranted]
     */
    fun requestContactsPermission(onGranted: () -> Unit) {
        // On denial the lists are only logged, so onGranted is never invoked and no import starts.
        PermissionUtils.permission("CONTACTS")
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    onGranted()
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    LogUtils.i(permissionsDeniedForever, permissionsDenied)
                }
            }).theme { activity ->
                ScreenUtils.setFullScreen(activity)
            }.request()
    }

    /**
     * Shows a toast and an analytics event instead of a dialog when no contact yields a usable
     * birthday.
     */
    fun importContactBirthdays(context: Context, isLunarDate: Boolean = false) {

        // Read contacts
        val simpleContacts = readContactBirthdays(context)
        // The fixed list order keeps the dialog index `which` pointing at the same contact as
        // contactLabels and checkedArray.
        val simpleContactsArray = simpleContacts.toList()

        // check empty
        if (simpleContactsArray.isEmpty()) {
            ToastUtils.showShort(context.getString(R.string.empty_birthday_contact))
            MobclickAgent.onEvent(context, "NONE_CONTACT_BIRTHDAY")
            return
        }
        MobclickAgent.onEvent(context, "IMPORT_CONTACT_BIRTHDAY")

        // Reached through the neutral button, which re-reads the contacts first, so each date is
        // converted only once. The stored year, month and day go into a LunarDate and are replaced by
        // the solar date that LunarConverter.toSolar returns.
        if (isLunarDate) {
            simpleContactsArray.forEach { contact ->
                val solar = contact.solarDate.let {
                    e.e.a.LunarConverter.toSolar(
                        e.e.a.LunarDate(
                            it.year,
                            it.monthOfYear,
                            it.dayOfMonth,
                            false
                        )
                    )
                }
                contact.solarDate = solar.toLocalDate()
                // A dateType of 1 makes the dialog label use toLunar and is copied into each
                // moment via setDateType.
                contact.dateType = 1 // lunar date
            }
        }

        // Choose which to import
        val items = hashSetOf<SimpleContact>()
        // The set starts with every contact, matching the all-true checkedArray, so pressing OK
        // without touching any boxes imports all of them.
        items.addAll(simpleContactsArray)
        val contactLabels = simpleContactsArray.map { if (it.dateType == 1) "👤${it.name}\n🎂${it.solarDate.toLunar()}\n" else "👤${it.name}\n🎂${it.solarDate}\n" }.toTypedArray()
        val checkedArray = simpleContactsArray.map { true }.toBooleanArray()
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.select_contacts))
            .setMultiChoiceItems(
                contactLabels,
                checkedArray
            ) { _, which, check ->
                val simpleContact = simpleContactsArray[which]
                // Adding and removing go by data class equality, so toggling one row affects its
                // single set entry.
                if (check) {
                    items.add(simpleContact)
                } else {
                    items.remove(simpleContact)
                }
            }.setPositiveButton(android.R.string.ok) { _, _ ->
                val moments = items.map {
                    // Each selected contact becomes one moment with a fresh uuid, the same date as
                    // source and current solar date, and a yearly period. Iterating a HashSet
                    // means the moments need not follow the dialog order.
                    Moment().also { moment ->
                        moment.setName(context.getString(R.string.someone_s_birthday, it.name))
                        moment.setSourceSolarDate(it.solarDate)
                        moment.setSolarDate(it.solarDate)
                        moment.uuid = StringUtils.randomUuid()
                        moment.setDateType(it.dateType)
                        moment.setType(MomentType.BIRTHDAY)
                        moment.setImage(context.getString(R.string.url_birthday_image))
                        moment.setPeriodType(Moment.PERIOD_YEAR)
                        moment.setNeedUpdate(true)
                    }
                }

                // Choose to which label to import
                showLabelChoice(context, moments)

            }.setNegativeButton(android.R.string.cancel, null)
            .setNeutralButton(context.getString(R.string.convert_to_lunar)) { _, _ ->
                importContactBirthdays(context, true)
            }.show()
    }

    private fun queryBirthdayContacts(context: Context): Cursor {
        val uri = ContactsContract.Data.CONTENT_URI
        val projection = arrayOf(
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.CommonDataKinds.Event.START_DATE
        )
        // The MIME type is bound through the ? argument to the event item type, while the birthday
        // type constant is inlined. Event rows of other types are therefore excluded.
        val selection =
            "${ContactsContract.Data.MIMETYPE}= ? AND ${ContactsContract.CommonDataKinds.Event.TYPE}=${ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY}"
        val selectionArgs = arrayOf(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
        return context.contentResolver.query(uri, projection, selection, selectionArgs, null)!!
    }

    private fun persistMomentsAndToast(moments: List<Moment>) {
        MomentDao.storeAll(moments)
        ToastUtils.showShort(R.string.import_success)
    }

    fun readContactBirthdays(context: Context): HashSet<SimpleContact> {
        val simpleContacts = hashSetOf<SimpleContact>()
        val res = queryBirthdayContacts(context)

        val colIndexBirthday = res.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE)
        val colIndexName = res.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
        while (res.moveToNext()) {
            val name = res.getString(colIndexName)
            val birthday = res.getString(colIndexBirthday)
            // Rows lacking a name or a date are skipped silently. A date matching neither pattern
            // is reported and skipped, so one bad row does not stop the rest. For example,
            // "19900815" parses with the first pattern and "1990-08-15" with the second, while
            // "--08-15" fails both.
            if (!name.isNullOrEmpty() && !birthday.isNullOrEmpty()) {
                try {
                    val date = dateTimeFormat.parseLocalDate(birthday)
                    simpleContacts.add(SimpleContact(name, date))
                } catch (e: Exception) {
                    MobclickAgent.reportError(context, e)
                }
            }
        }
        res.close()
        return simpleContacts
    }

    private fun showLabelChoice(context: Context, moments: List<Moment>) {
        val labels = LabelDao.getAll()
        // With no labels defined, the moments are stored at once and no second dialog appears.
        if (labels.isEmpty()) {
            persistMomentsAndToast(moments)
        } else {
            val labelNames = labels.map { it.name }.toTypedArray()
            // This defaults to the first label, matching the preselected index 0, so pressing OK
            // without tapping attaches labels[0].
            var selectedLabel: Label = labels[0]
            AlertDialog.Builder(context).setTitle(context.getString(R.string.choose_label))
                .setSingleChoiceItems(labelNames, 0) { _, which ->
                    selectedLabel = labels[which]
                }.setPositiveButton(android.R.string.ok) { _, _ ->
                    moments.forEach {
                        it.labels.add(selectedLabel)
                    }
                    // Both OK and the ignore-label button store the moments, but only OK adds the
                    // chosen label to each one.
                    persistMomentsAndToast(moments)
                }.setNegativeButton(context.getString(R.string.ignore_label)) { _, _ ->
                    persistMomentsAndToast(moments)
                }.show()
        }
    }
}
