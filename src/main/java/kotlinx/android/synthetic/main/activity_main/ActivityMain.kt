// Stands in for the views the removed Kotlin Android Extensions plugin gave to R.layout.activity_main.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.briverex.ticker.R

/**
 * Every read repeats findViewById on the activity; fab is typed as the Material
 * FloatingActionButton, so another view class under that id fails with ClassCastException.
 */
val Activity.fab: com.google.android.material.floatingactionbutton.FloatingActionButton get() = findViewById(R.id.fab)
val Activity.img_settings: ImageView get() = findViewById(R.id.img_settings)
val Activity.iv_homepage: ImageView get() = findViewById(R.id.iv_homepage)
val Activity.ll_homepage: LinearLayout get() = findViewById(R.id.ll_homepage)
/**
 * ll_preferences is the view the account tests click to open the settings tab.
 */
val Activity.ll_preferences: LinearLayout get() = findViewById(R.id.ll_preferences)
val Activity.tv_homepage: TextView get() = findViewById(R.id.tv_homepage)
val Activity.tv_settings: TextView get() = findViewById(R.id.tv_settings)
