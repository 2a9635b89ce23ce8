/*
 * Gives each tab the title at its own position in the list, which needs one entry for every pager
 * page.
 */
package com.briverex.ticker.activity

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.util.ArrayList

internal class TabTitleBinder(private val list:ArrayList<String>) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = list[position]
    }
}
