/*
 * Caches the views of one lock-screen moment row, looked up once when the holder is created, so
 * binding code can set them without repeated findViewById calls.
 */
package com.briverex.ticker.ui.lockscreen

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.R
import com.briverex.ticker.ui.text.CountdownView

class MomentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val nameText: TextView = itemView.findViewById(R.id.tv_name)
    /**
     * These two ids resolve through com.example.countdown.R, not the app's R.
     */
    val countdownView: CountdownView = itemView.findViewById(com.example.countdown.R.id.countdown_view)
    val dateText: TextView = itemView.findViewById(com.example.countdown.R.id.tv_date)
    val albumImage: ImageView = itemView.findViewById(R.id.iv_album)

}
