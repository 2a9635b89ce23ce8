/*
 * Callback for a click and a long click on a child view at an adapter position.
 */
package com.briverex.ticker.ui.adapter

import android.view.View

interface OnItemChildClickListener {

    fun onItemClick(view: View, position: Int)

    fun onItemLongClick(view: View, position: Int)
}
