// Stands in for the views the removed Kotlin Android Extensions plugin gave to R.layout.activity_add.
package kotlinx.android.synthetic.main.activity_add

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.briverex.ticker.R

/**
 * Each property calls findViewById again on every read, with no caching, so it only works on an
 * activity whose content view holds these ids.
 */
val Activity.chk_auto_delete: androidx.appcompat.widget.AppCompatCheckBox get() = findViewById(R.id.chk_auto_delete)
val Activity.icon_add_tag: ImageView get() = findViewById(R.id.icon_add_tag)
val Activity.icon_alarm: ImageView get() = findViewById(R.id.icon_alarm)
/**
 * The view type is inferred from the property's declared type: a view of another class under the
 * id fails with ClassCastException when the property is read, and an id that is not found fails
 * the null check rather than giving null.
 */
val Activity.layout_alert: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.layout_alert)
val Activity.layout_start_time: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.layout_start_time)
val Activity.mIconDate: ImageView get() = findViewById(R.id.mIconDate)
val Activity.mIconImage: ImageView get() = findViewById(R.id.mIconImage)
val Activity.mIconPeriod: ImageView get() = findViewById(R.id.mIconPeriod)
val Activity.mRippleImage: RelativeLayout get() = findViewById(R.id.mRippleImage)
val Activity.mToolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.mToolbar)
val Activity.mTvDateTime: TextView get() = findViewById(R.id.mTvDateTime)
/**
 * mTvName is an EditText despite its prefix, so callers get editable text.
 */
val Activity.mTvName: EditText get() = findViewById(R.id.mTvName)
val Activity.mTvPeriod: TextView get() = findViewById(R.id.mTvPeriod)
val Activity.rlt_add_tag: RelativeLayout get() = findViewById(R.id.rlt_add_tag)
val Activity.rlt_auto_delete: RelativeLayout get() = findViewById(R.id.rlt_auto_delete)
val Activity.rlt_date: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.rlt_date)
val Activity.rlt_period: RelativeLayout get() = findViewById(R.id.rlt_period)
val Activity.tv_label_date: TextView get() = findViewById(R.id.tv_label_date)
val Activity.tv_start_time: TextView get() = findViewById(R.id.tv_start_time)
/**
 * tv_tags has an Activity receiver; the moment list file declares a Fragment one of the same name,
 * so calls resolve by receiver.
 */
val Activity.tv_tags: TextView get() = findViewById(R.id.tv_tags)
