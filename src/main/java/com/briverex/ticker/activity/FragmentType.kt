/*
 * Source-only IntDef limiting int arguments, such as the EXTRA_TYPE value, to the three screen
 * constants CommonFragmentActivity handles.
 */
package com.briverex.ticker.activity

import androidx.annotation.IntDef

/**
 * 页面类型
 */
@IntDef(FragmentType.ABOUT, FragmentType.SETTING, FragmentType.NUMERALS)
@Retention(AnnotationRetention.SOURCE)
annotation class FragmentType {

    companion object {
        //关于
        const val ABOUT = 2

        //设置
        const val SETTING = 3

        //时间数字
        const val NUMERALS = 4

    }
}
