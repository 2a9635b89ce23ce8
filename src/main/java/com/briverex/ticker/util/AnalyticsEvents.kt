/*
 * Sends usage events to the Umeng analytics SDK through MobclickAgent.onEvent. Each public track
 * method builds a String-to-String map of attributes from a domain object and sends one event
 * under one of the private constant names. All share events go out under the same SHARE name and
 * differ only in their "type" attribute. The two moment-share methods fill in their own keys first
 * and then hand the map to addMomentDetails, which adds the moment fields and sends the event. The
 * object holds no mutable state, so its methods can be called in any order.
 */
package com.briverex.ticker.util

import android.content.Context
import android.os.Build
import com.umeng.analytics.MobclickAgent
import com.briverex.ticker.api.result.PremiumPlan
import com.briverex.ticker.api.result.User
import com.briverex.ticker.bean.Alert
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.util.extensions.getTargetTimeString
import com.briverex.ticker.util.extensions.printString
import org.joda.time.LocalDate
import java.util.HashMap

object AnalyticsEvents {
    /**
     * These strings are the event IDs exactly as sent to the SDK, so renaming one starts a
     * separate event series in the reports.
     */
    private const val addLabelEvent = "ADD_LABEL"
    private const val addMomentEvent = "ADD_MOMENT"
    private const val addWidgetEvent = "ADD_WIDGET"

    private const val editWidgetEvent = "EDIT_WIDGET"
    private const val editMomentEvent = "EDIT_MOMENT"
    private const val editLabelEvent = "EDIT_LABEL"
    private const val deleteLabelEvent = "DELETE_LABEL"

    private const val useLabelEvent = "USE_LABEL"
    private const val changeSortTypeEvent = "CHANGE_SORT_TYPE"
    private const val momentExchangeEvent = "MOMENT_EXCHANGE"
    private const val dateCalculatorShowEvent = "DATE_CALCULATOR_SHOW"

    private const val dateCalculatorPickEvent = "DATE_CALCULATOR_PICK"
    private const val shareEvent = "SHARE"
    private const val paidEvent = "PAID"

    private const val startPaymentEvent = "START_PAYMENT"
    private const val setAlertEvent = "SET_ALERT"
    private const val stickTopEvent = "STICK_TOP"

    fun trackAddLabel(context: Context, name: String) {
        MobclickAgent.onEvent(context, addLabelEvent, HashMap<String, String>().apply {
            put("name", name)
        })
    }

    /**
     * Non-string values are turned into text with string templates, so a true isAutoDelete is sent
     * as "true".
     */
    fun trackAddMoment(context: Context, moment: Moment) {
        MobclickAgent.onEvent(context, addMomentEvent, HashMap<String, String>().apply {
            put("name", moment.name)
            put("note", moment.note)
            put("autoDeleted", "${moment.isAutoDelete}")
            put("dateType", "${moment.dateType}")
            put("type", "${moment.type.name}")
        })
    }

    fun trackAddWidget(context: Context, type: WidgetType) {
        MobclickAgent.onEvent(context, addWidgetEvent, HashMap<String, String>().apply {
            put("TYPE", type.name)
        })
    }

    fun trackEditWidget(context: Context, widget: Widget) {
        MobclickAgent.onEvent(context, editWidgetEvent, HashMap<String, String>().apply {
            put("type", widget.type.name)
            put("layoutType", "${widget.layoutType}")
            put("isBgTransparent", "${widget.isBgTransparent}")
        })
    }

    /**
     * Sends the same attribute keys as trackAddMoment under a different event name, so changes to
     * one key set should be mirrored in the other.
     */
    fun trackEditMoment(context: Context, moment: Moment) {
        MobclickAgent.onEvent(context, editMomentEvent, HashMap<String, String>().apply {
            put("name", moment.name)
            put("note", moment.note)
            put("autoDeleted", "${moment.isAutoDelete}")
            put("dateType", "${moment.dateType}")
            put("type", "${moment.type.name}")
        })
    }

    /**
     * Both names go into a single event, so a rename can be traced from old to new without
     * matching up separate events.
     */
    fun trackEditLabel(context: Context, oldName: String, newName: String) {
        MobclickAgent.onEvent(context, editLabelEvent, HashMap<String, String>().apply {
            put("newName", newName)
            put("oldName", oldName)
        })
    }

    fun trackDeleteLabel(context: Context, label: Label) {
        MobclickAgent.onEvent(context, deleteLabelEvent, HashMap<String, String>().apply {
            put("name", label.name)
        })
    }

    fun trackUseLabel(context: Context, label: Label) {
        MobclickAgent.onEvent(context, useLabelEvent, HashMap<String, String>().apply {
            put("name", label.name)
        })
    }

    /**
     * The sort type is sent as decimal text, so an argument of 2 is recorded as "2".
     */
    fun trackChangeSortType(context: Context, type: Int) {
        MobclickAgent.onEvent(context, changeSortTypeEvent, HashMap<String, String>().apply {
            put("type", "$type")
        })
    }

    fun trackMomentExchange(context: Context, type: String) {
        MobclickAgent.onEvent(context, momentExchangeEvent, HashMap<String, String>().apply {
            put("type", type)
        })
    }

    /**
     * The date is formatted by the printString extension before it is sent, and the numeric
     * dateType travels alongside it as text.
     */
    fun trackDateCalculatorPick(context: Context, dateType: Int, solarDate: LocalDate) {
        MobclickAgent.onEvent(context, dateCalculatorPickEvent, HashMap<String, String>().apply {
            put("dateType", "$dateType")
            put("solarDate", "${solarDate.printString()}")
        })
    }

    /**
     * Mutates the caller's map in place, adding keys prefixed with "moment" so they don't
     * overwrite the caller's "type" key, and then sends the SHARE event itself. Callers must not
     * send the map again.
     */
    private fun addMomentDetails(
        context: Context,
        map: HashMap<String, String>,
        moment: Moment
    ) {
        map.put("momentName", moment.name)
        map.put("momentNote", moment.note)
        map.put("momentDateType", "${moment.dateType}")
        map.put("momentType", moment.type.name)
        // The target time is rendered by the getTargetTimeString extension, not taken from a raw
        // field.
        map.put("momentTargetTime", moment.getTargetTimeString())
        MobclickAgent.onEvent(context, shareEvent, map)
    }

    fun trackShareMomentImage(
        context: Context,

        moment: Moment,

        ) {
        // An image share carries only its type plus the moment details added by addMomentDetails.
        val map = HashMap<String, String>().apply {
            put("type", "MOMENT_IMAGE")
        }

        addMomentDetails(context, map, moment)
    }

    fun trackShareMomentWeb(
        context: Context,
        url: String,
        webPageType: String,
        moment: Moment,
    ) {
        // A web share also records the page type and the shared URL before the moment details are
        // merged in.
        val map = HashMap<String, String>().apply {
            put("type", "MOMENT_WEB")
            put("webPageType", webPageType)
            put("url", url)
        }
        addMomentDetails(context, map, moment)
    }

    /**
     * An app share has no moment, so it sends SHARE directly with only the type key.
     */
    fun trackShareApp(context: Context) {
        MobclickAgent.onEvent(context, shareEvent, HashMap<String, String>().apply {
            put("type", "APP")
        })
    }

    /**
     * The user may be null. In that case userId and userCreateAt are sent as empty strings, while
     * the plan fields are always present.
     */
    fun trackStartPayment(context: Context, plan: PremiumPlan, user: User?) {
        MobclickAgent.onEvent(context, startPaymentEvent, HashMap<String, String>().apply {
            put("price", plan.price)
            put("fee", "${plan.fee}")
            put("planId", "${plan.id}")
            put("duration", "${plan.duration}")
            put("userId", "${user?.id ?: ""}")
            // The creation date is formatted with the yyyy-MM-dd pattern and falls back to an
            // empty string when the user or its createAt is null.
            put("userCreateAt", "${user?.createAt?.toString("yyyy-MM-dd") ?: ""}")
            put("originalPrice", "${plan.originalPrice}")
        })
    }

    fun trackPaid(context: Context, user: User?) {
        MobclickAgent.onEvent(context, paidEvent, HashMap<String, String>().apply {
            // The brand is upper-cased so that the same maker reported in different letter cases
            // falls into one group.
            put("brand", Build.BRAND.uppercase())
            put("device", Build.DEVICE)
            put("model", Build.MODEL)
            put("display", Build.DISPLAY)
            put("product", Build.PRODUCT)
            put("sdk", "${Build.VERSION.SDK_INT}")
            put("release", Build.VERSION.RELEASE)
            put("userId", "${user?.id ?: ""}")
            put("userCreateAt", "${user?.createAt?.toString("yyyy-MM-dd") ?: ""}")
        })
    }

    fun trackAlertContent(context: Context, alert: Alert?) {

        // A null alert, or an alert whose content is null, is recorded with the fixed fallback
        // text instead.
        val content = alert?.content ?: "不提醒"
        MobclickAgent.onEvent(context, setAlertEvent, HashMap<String, String>().apply {
            put("content", content)
        })
    }

    fun trackStickTop(context: Context) {
        // Sent with no attribute map, so only the event count is recorded.
        MobclickAgent.onEvent(context, stickTopEvent)
    }

}
