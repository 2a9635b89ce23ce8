/*
 * Turns touches on a RecyclerView into item click and long-press callbacks without consuming them.
 * onInterceptTouchEvent passes events to a GestureDetector and reports a click when the detector
 * recognises a single tap up. The detector's long-press callback reports long clicks. Both paths
 * find the child view under the touch point and pass along its adapter position.
 */
package com.briverex.ticker.ui.adapter

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerItemClickListener(context: Context, recycleView: RecyclerView, private val clicklistener: OnItemChildClickListener?) : RecyclerView.OnItemTouchListener {
	// Long presses are reported from here; taps are detected in onInterceptTouchEvent
	private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
		override fun onLongPress(e: MotionEvent) {
			val childView = recycleView.findChildViewUnder(e.x, e.y)
			if (childView != null && clicklistener != null) {
				clicklistener.onItemLongClick(childView, recycleView.getChildAdapterPosition(childView))
			}
		}

		override fun onSingleTapUp(e: MotionEvent): Boolean {
			return true
		}
	})

	override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
		val childView = rv.findChildViewUnder(e.x, e.y)
		if (childView != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
			clicklistener.onItemClick(childView, rv.getChildAdapterPosition(childView))
		}
		// Returning false leaves every event to the RecyclerView and its children, so scrolling
		// and child clicks keep working.
		return false
	}

	override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
	override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
