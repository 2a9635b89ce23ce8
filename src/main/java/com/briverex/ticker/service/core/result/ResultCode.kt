/*
 * Carries an event code plus an optional tag. The companion holds the numeric codes, and named
 * aliases such as LOGIN or FILE_RESULT point at the same values, so comparing against either name
 * matches.
 */
package com.briverex.ticker.service.core.result

class ResultCode {
    var code: Int

    /*状态附带的tag*/
    var tag: Any? = null

    companion object {
        const val CODE_20 = 20
        const val THEME_COLOR_CHANGED = 40
        const val CODE_41 = 41
        const val CODE_50 = 50

        val CODE_60 = 60
        val CODE_70 = 70
        val CODE_80 = 80
        val CODE_90 = 90
        val CODE_91 = 91

        val CODE_101 = 101
        val CODE_103 = 103
        val CODE_104 = 104
        val CODE_105 = 105
        val CODE_106 = 106

        val CODE_201 = 201

        val CODE_203 = 203

        const val CODE_602 = 602

        val CODE_603 = 603

        const val CODE_800 = 800
        const val CODE_801 = 801

        const val CODE_901 = 901

        val LOGIN = CODE_101
        val PREMIUM_UPDATED = CODE_103
        val PREMIUM_PURCHASED = CODE_104
        val USER_UPDATED = CODE_105
        val NOTIFICATION_CHANGED = CODE_60
        val CHANGE_SHORTCUT = CODE_70
        val CAMERA_RESULT = CODE_901
        val FILE_RESULT = CODE_800
        val FILES_RESULT = CODE_801

    }

    constructor(code: Int) {
        this.code = code
    }

    constructor(code: Int, tag: Any?) {
        this.code = code
        this.tag = tag
    }

    /**
     * Reads the tag through its string form, so an Int 42 or the string "42" both give 42. A null
     * tag throws, and non-numeric text throws NumberFormatException.
     */
    fun getTagAsInt(): Int {
        return tag!!.toString().toInt()
    }

}
