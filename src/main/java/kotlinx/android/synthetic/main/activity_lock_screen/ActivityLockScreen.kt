// Stands in for the views the removed Kotlin Android Extensions plugin gave to R.layout.activity_lock_screen.
package kotlinx.android.synthetic.main.activity_lock_screen

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.briverex.ticker.R

val Activity.card: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.card)
val Activity.iv_background: ImageView get() = findViewById(R.id.iv_background)
val Activity.shimmer_view_container: com.facebook.shimmer.ShimmerFrameLayout get() = findViewById(R.id.shimmer_view_container)
val Activity.tv_date: TextView get() = findViewById(R.id.tv_date)
val Activity.tv_time: TextView get() = findViewById(R.id.tv_time)
