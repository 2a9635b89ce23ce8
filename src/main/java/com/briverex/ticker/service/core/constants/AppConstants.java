/*
 * Gathers the string keys, action names, numeric codes, setting keys and event names the app
 * shares, as static constants with no behavior of their own. Final fields with literal values are
 * compile-time constants, so Java copies their values into each class that reads them, and
 * changing one means recompiling every user. DEFAULT_THEME_COLOR is the exception: it is not
 * final, so readers get whatever value was last assigned at run time.
 */
package com.briverex.ticker.service.core.constants;

public class AppConstants {
    /**
     * Wherever these keys are written and read, only the string value has to match, so renaming a
     * constant is harmless but changing its literal breaks lookups of data stored under the old
     * value.
     */
    public static final String FROM_KEY = "from";
    public static final String ID_KEY = "id";
    public static final String ACTION_KEY = "action";
    public static final String WIDGET_KEY = "widget";
    /**
     * Marked deprecated, so the compiler warns at each use, but the value still works as a key.
     */
    @Deprecated
    public static final String COUNTDOWN_KEY = "countdown";

    /**
     * Each name only repeats its number, so a value cannot change without the name becoming wrong;
     * find every user before changing one.
     */
    public static final int CODE_803 = 803;
    public static final int CODE_802 = 802;
    public static final int CODE_804 = 804;
    public static final int CODE_805 = 805;
    public static final int CODE_806 = 806;
    public static final int CODE_807 = 807;
    public static final int CODE_808 = 808;
    public static final int CODE_500 = 500;
    public static final int CODE_303 = 303;
    public static final int CODE_304 = 304;
    public static final int CODE_305 = 305;
    public static final int CODE_306 = 306;
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1600 = 1600;
    public static final int CODE_900 = 900;
    public static final int CODE_901 = 901;

    public static final String ITIME_KEY = "iTime";
    /**
     * Not final, so any code can reassign it and all later readers see the new value, not a copy
     * fixed at compile time.
     */
    public static int DEFAULT_THEME_COLOR = -11975100;


    /**
     * Each action value equals its constant name, so an action string received elsewhere can be
     * compared with these constants using equals.
     */
    public static final String ACTION_LIST_WIDGET_ITEM_CLICK = "ACTION_LIST_WIDGET_ITEM_CLICK";
    public static final String ACTION_LIST_WIDGET_SORT_CLICK = "ACTION_LIST_WIDGET_SORT_CLICK";
    public static final String ACTION_LIST_WIDGET_TAG_CLICK = "ACTION_LIST_WIDGET_TAG_CLICK";
    public static final String ACTION_MINI_WIDGET_NEXT_MOMENT = "ACTION_MINI_WIDGET_NEXT_MOMENT";
    public static final String ACTION_IMAGE_WIDGET_NEXT_MOMENT = "ACTION_IMAGE_WIDGET_NEXT_MOMENT";
    public static final String ACTION_NORMAL_WIDGET_NEXT_MOMENT = "ACTION_NORMAL_WIDGET_NEXT_MOMENT";
    public static final String ACTION_REAL_TIME_WIDGET_NEXT_MOMENT = "ACTION_REAL_TIME_WIDGET_NEXT_MOMENT";
    public static final String ACTION_MANUAL_REFRESH = "ACTION_MANUAL_REFRESH";
    public static final String ACTION_DELETE_MOMENT = "ACTION_DELETE_MOMENT";
    public static final String ACTION_IGNORE_COUNTDOWN = "ACTION_IGNORE_COUNTDOWN";

    /**
     * Only the exact literal matters for lookups under these keys, so edit one only together with
     * every place that stored data under it.
     */
    public static final String CONFIG_KEY_A = "4oBjx2A9";
    public static final String CONFIG_KEY_B = "Pheu1wee";
    public static final String CONFIG_KEY_C = "eingia5O";
    public static final String CONFIG_KEY_D = "Wangie0g";
    public static final String CONFIG_KEY_E = "iechah1eeGhe";
    public static final String CONFIG_KEY_F = "Iefei1je0Aez";
    public static final String CONFIG_KEY_G = "Ab0kiphi";
    public static final String CONFIG_KEY_H = "Nah0ooco";
    public static final String CONFIG_KEY_I = "yooLieb0Weid";
    public static final String CONFIG_KEY_J = "Tiev5eem6doo";
    public static final String CONFIG_KEY_K = "ub1xaiS8pee7";
    public static final String CONFIG_KEY_L = "ashaiph7Ieri";
    public static final String CONFIG_KEY_M = "the2Kiec";
    public static final String CONFIG_KEY_N = "vu5Chnabe";
    public static final String CONFIG_KEY_O = "OY6oZepcf";
    public static final String CONFIG_KEY_P = "quoSa0Ldg";
    public static final String CONFIG_KEY_Q = "yo9equeDa";
    public static final String CONFIG_KEY_R = "AhNg8ohn";
    public static final String CONFIG_KEY_S = "ONgoy1ee";
    public static final String CONFIG_KEY_T = "cohhoRae6shi";
    public static final String CONFIG_KEY_U = "xou4EiCh";
    public static final String CONFIG_KEY_V = "aiSiequ6";
    public static final String CONFIG_KEY_W = "woach3eew5Ee";

    /**
     * Its value equals its name, unlike the SETTING_KEY strings that follow.
     */
    public static final String EXTRA_SHOW_FOREGROUND = "EXTRA_SHOW_FOREGROUND";
    public static final String SETTING_KEY_C = "Eij3neis6ma9";
    public static final String SETTING_KEY_D = "lh8LdWr6eveO";
    public static final String SETTING_KEY_E = "zee9Iefoh6iw";
    public static final String SETTING_KEY_F = "soTh4zoh";
    public static final String SETTING_KEY_G = "Uo9ASNArjMhcdj";
    public static final String SETTING_KEY_H = "meiYaigieh5A";
    public static final String SETTING_KEY_I = "icEptoRM";
    public static final String SETTING_KEY_J = "GS4hkVve3O4t";
    public static final String SETTING_KEY_K = "qF7RaBem";
    public static final String SETTING_KEY_L = "we5Gaegh";
    /**
     * Same literal as SETTING_KEY_L, so both constants address one entry and writing through
     * either overwrites the other.
     */
    public static final String SETTING_KEY_M = "we5Gaegh";
    public static final String SETTING_KEY_N = "gao1Thei";
    public static final String SETTING_KEY_O = "Ev5sho7eich88";
    public static final String SETTING_KEY_P = "1p6wSwLr";
    public static final String SETTING_KEY_Q = "aXa2thegee7d";
    public static final String SETTING_KEY_R = "yJL9LhUm";
    public static final String SETTING_KEY_S = "QXx8JqIH";
    public static final String SETTING_KEY_T = "ahVeD9ab";
    public static final String SETTING_KEY_U = "Tei6iju9";
    public static final String SETTING_KEY_V = "ejooY2uu";
    public static final String SETTING_KEY_W = "thae8Zuo";
    public static final String SETTING_KEY_X = "aibo0Uiy";
    public static final String SETTING_KEY_Y = "Quu7ooth";
    public static final String SETTING_KEY_Z = "Ay3lo0Eephok";

    /**
     * Equal to CODE_1000, so the two cannot be separate case labels in one switch; the compiler
     * rejects duplicate labels.
     */
    public static final int CODE_1000_ALT = 1000;
    public static final int CODE_200 = 200;
    public static final int CODE_5 = 5;

    public static final class Reserved {
    }

    /**
     * Each event value is its constant name without the EVENT_ prefix, e.g. EVENT_PAID holds PAID.
     */
    public static final class Events {
        public static final String EVENT_USER_TRASH_CAN = "USER_TRASH_CAN";
        public static final String EVENT_DELETE_EVENT = "DELETE_EVENT";
        public static final String EVENT_CLICK_PREMIUM_YEARLY = "CLICK_PREMIUM_YEARLY";
        public static final String EVENT_CLICK_PREMIUM_PERMANENT = "CLICK_PREMIUM_PERMANENT";
        public static final String EVENT_CLICK_RATE_APP = "CLICK_RATE_APP";
        public static final String EVENT_CLICK_PAUSE = "CLICK_PAUSE";
        public static final String EVENT_USE_AUTO_DELETE = "USE_AUTO_DELETE";
        public static final String EVENT_SAVE_SHARE_IMAGE = "SAVE_SHARE_IMAGE";
        public static final String EVENT_WIDGET_FRAGMENT = "WIDGET_FRAGMENT";
        public static final String EVENT_FRAGMENT_PROFILE = "FRAGMENT_PROFILE";
        public static final String EVENT_ACTIVITY_PREMIUM = "ACTIVITY_PREMIUM";
        public static final String EVENT_CHANGE_THEME_COLOR = "CHANGE_THEME_COLOR";
        public static final String EVENT_CHANGE_LANGUAGE = "CHANGE_LANGUAGE";
        public static final String EVENT_CHANGE_UI_MODE = "CHANGE_UI_MODE";
        public static final String EVENT_CHANGE_REFRESH_INTERVAL = "CHANGE_REFRESH_INTERVAL";
        public static final String EVENT_CHANGE_CALENDAR_SHOW_TYPE = "CHANGE_CALENDAR_SHOW_TYPE";
        public static final String EVENT_CHANGE_LOCK_SCREEN_MOMENTS = "CHANGE_LOCK_SCREEN_MOMENTS";
        public static final String EVENT_CHANGE_AUTO_NOTIFY = "CHANGE_AUTO_NOTIFY";
        public static final String EVENT_CHANGE_AVATAR = "CHANGE_AVATAR";
        public static final String EVENT_CHANGE_ROUND_DAYS = "CHANGE_ROUND_DAYS";
        public static final String EVENT_CHANGE_NUMERALS_TYPEFACE = "CHANGE_NUMERALS_TYPEFACE";
        public static final String EVENT_CHANGE_ANNIVERSARY_SHOW_TYPE = "CHANGE_ANNIVERSARY_SHOW_TYPE";
        public static final String EVENT_DISABLE_LOCK_SCREEN = "DISABLE_LOCK_SCREEN";
        public static final String EVENT_ENABLE_LOCK_SCREEN = "ENABLE_LOCK_SCREEN";
        public static final String EVENT_ENABLE_CALENDAR = "ENABLE_CALENDAR";
        public static final String EVENT_ENABLE_SHORTCUT = "ENABLE_SHORTCUT";
        public static final String EVENT_ENABLE_OVERLAP_WINDOW = "ENABLE_OVERLAP_WINDOW";
        public static final String EVENT_ENABLED_NOTIFICATION = "ENABLED_NOTIFICATION";
        public static final String EVENT_IMPORT_CONTACT_BIRTHDAY = "IMPORT_CONTACT_BIRTHDAY";
        public static final String EVENT_NONE_CONTACT_BIRTHDAY = "NONE_CONTACT_BIRTHDAY";
        public static final String EVENT_PICK_MOMENT_IMAGE = "PICK_MOMENT_IMAGE";
        public static final String EVENT_PICK_TEMPLATE_IMAGE = "PICK_TEMPLATE_IMAGE";
        public static final String EVENT_PAID = "PAID";
        public static final String EVENT_USER_SIGN_IN = "USER_SIGN_IN";
    }
}
