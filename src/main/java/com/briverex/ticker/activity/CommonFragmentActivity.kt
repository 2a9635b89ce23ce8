/*
 * A single host screen shows one of three fragments, About, Settings or numeral typeface, chosen
 * by an int extra that start() sets. onSaveInstanceState stores the class names of the attached
 * fragments. After recreation, onCreate reads them and skips replaceFragment when the chosen
 * fragment is already restored, so it is not added twice. Back closes the Activity when only one
 * fragment remains.
 */
package com.briverex.ticker.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.briverex.ticker.R
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.ui.fragment.AboutFragment
import com.briverex.ticker.ui.fragment.FontFragment
import com.briverex.ticker.ui.fragment.SettingsFragment

/**
 * Fragment类型的公共Activity
 */
open class CommonFragmentActivity : BaseActivity() {

    /**
     * Lazy, so only the fragment that onCreate's chosen branch touches is created.
     */
    private val aboutFragment by lazy {
        AboutFragment()
    }

    private val settingsFragment by lazy {
        SettingsFragment()
    }

    private val numeralsFragment by lazy {
        FontFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // With a single fragment, popping would leave an empty container, so the screen closes
        // instead.
        if (mFragmentManager.fragments.size == 1) {
            finish()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_fragment)
        initSystemBar(this, AppConstants.DEFAULT_THEME_COLOR)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(AppConstants.DEFAULT_THEME_COLOR)
        toolbar.setTitleTextColor(Color.WHITE)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)

        setSupportActionBar(toolbar)
        // Example: after rotation on the About screen this holds AboutFragment's class name, so
        // contains is true and no new instance is added.
        val fragment = savedInstanceState?.getStringArray("fragments") ?: emptyArray()
        // A missing extra falls back to ABOUT. An int matching no case adds no fragment.
        when (intent.getIntExtra(EXTRA_TYPE_KEY, FragmentType.ABOUT)) {
            FragmentType.ABOUT -> if (fragment.contains(aboutFragment.javaClass.name).not()) {
                replaceFragment(aboutFragment)
            }
            FragmentType.SETTING -> if (fragment.contains(settingsFragment.javaClass.name).not()) {
                replaceFragment(settingsFragment)
            }
            FragmentType.NUMERALS -> {
                setTitle(getString(R.string.change_numerals_typeface))
                if (fragment.contains(numeralsFragment.javaClass.name).not()) {
                    replaceFragment(numeralsFragment)
                }
            }
        }
    }

    companion object {
        /**
         * 注意传值
         */
        const val EXTRA_TYPE_KEY = "EXTRA_TYPE"
        /**
         * type should be one of the FragmentType constants, or the screen opens with no fragment.
         */
        fun start(context: Context, @FragmentType type: Int) {
            val intent = Intent(context, CommonFragmentActivity::class.java)
            intent.putExtra(EXTRA_TYPE_KEY, type)
            context.startActivity(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val fragments = supportFragmentManager.fragments
        // Class names are saved because fragment instances cannot go in a Bundle. This is what
        // onCreate compares against.
        outState.putStringArray("fragments", fragments.map { it.javaClass.name }.toTypedArray())
    }
}
