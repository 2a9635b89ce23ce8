/*
 * Backs a two-page ViewPager2, where position 0 creates a MomentListFragment and every other
 * position creates a SettingsFragment2. Each created fragment replaces the matching field, so
 * getFragment follows the pager's latest instance.
 */
package com.briverex.ticker.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.briverex.ticker.ui.fragment.MomentListFragment
import com.briverex.ticker.ui.fragment.SettingsFragment2

class MainPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {

    /**
     * Starts as a fresh instance so the field is never unset, and is replaced the first time
     * createFragment runs for page 0.
     */
    var firstPageFragment: MomentListFragment =
        MomentListFragment.newInstance()
    var secondPageFragment: SettingsFragment2 =
        SettingsFragment2.newInstance()

    override fun getItemCount() = 2

    /**
     * Returns the instances that createFragment last handed out, so callers reach the fragment held
     * for that page.
     */
    fun getFragment(position: Int): Fragment =
        if (position == 0)
            firstPageFragment
        else
            secondPageFragment

    override fun createFragment(position: Int): Fragment {
        return if (position == 0)
            MomentListFragment.newInstance().also { firstPageFragment = it }
        else
            SettingsFragment2.newInstance().also { secondPageFragment = it }
    }
}
