/*
 * Restricts drag reordering so that a move is accepted only when both the dragged row and the row
 * it would take the place of have one of the two moment view types.
 */
package com.briverex.ticker.ui.adapter

import androidx.recyclerview.widget.RecyclerView

class ItemDragCallback(draggableModule: com.chad.library.adapter.base.module.BaseDraggableModule) : com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback(draggableModule) {
	// View types whose items may be moved
	private val movableViewTypes = intArrayOf(MomentsListAdapter.TYPE_MOMENT, MomentsListAdapter.TYPE_MOMENT_EXPAND)
	override fun onMove(
		recyclerView: RecyclerView,
		source: RecyclerView.ViewHolder,
		target: RecyclerView.ViewHolder
	): Boolean {
		return movableViewTypes.indexOf(source.itemViewType) != -1 && movableViewTypes.indexOf(target.itemViewType) != -1
	}
}
