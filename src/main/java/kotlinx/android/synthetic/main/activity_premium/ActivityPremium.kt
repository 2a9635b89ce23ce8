// Stands in for the views the removed Kotlin Android Extensions plugin gave to R.layout.activity_premium.
package kotlinx.android.synthetic.main.activity_premium

import android.app.Activity
import com.briverex.ticker.R

val Activity.btn_upgrade: com.google.android.material.button.MaterialButton get() = findViewById(R.id.btn_upgrade)
