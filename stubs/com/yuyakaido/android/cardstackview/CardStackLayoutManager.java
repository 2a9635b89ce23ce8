// Stand-in for CardStackView's CardStackLayoutManager: stacks the adapter's first items (position 0 on top)
// and lets the top card be swiped away; the listener hears the drag, the swipe and the new top card.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final CardStackListener listener;
    private final float density;
    /**
     * The stack edge defaults to Top in this stub, while the library's default is StackFrom.None,
     * where the cards behind the top one do not peek out.
     */
    private StackFrom stackFrom = StackFrom.Top;
    /**
     * All four swipe directions are allowed by default in this stub, while the library defaults to
     * Direction.HORIZONTAL, which allows left and right only.
     */
    private List<Direction> directions = Direction.FREEDOM;
    private int visibleCount = 3;
    private float scaleInterval = 0.95f, translationInterval = 8f;
    private final ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeCallback());
    private boolean dragging, swiped;
    private View lastTop;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
        requestLayout();
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
        requestLayout();
    }

    public void setTranslationInterval(float dp) {
        this.translationInterval = dp;
        requestLayout();
    }

    /** Nothing here rewinds a card, so the setting has nothing to drive. */
    public void setRewindAnimationSetting(RewindAnimationSetting setting) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        touchHelper.attachToRecyclerView(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        touchHelper.attachToRecyclerView(null);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(visibleCount, state.getItemCount());
        int left = getPaddingLeft(), top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        for (int i = count - 1; i >= 0; i--) {
            View v = recycler.getViewForPosition(i);
            addView(v);
            measureChildWithMargins(v, 0, 0);
            int w = getDecoratedMeasuredWidth(v), h = getDecoratedMeasuredHeight(v);
            int l = left + (width - w) / 2;
            layoutDecoratedWithMargins(v, l, top, l + w, top + h);
            if (i == 0 && dragging) continue;
            float scale = (float) Math.pow(scaleInterval, i);
            float shift = h * (1 - scale) / 2 + i * translationInterval * density;
            v.setScaleX(scale);
            v.setScaleY(scale);
            v.setTranslationX(0);
            v.setTranslationY(stackFrom == StackFrom.Bottom ? shift : -shift);
            v.setRotation(0);
        }
        View newTop = count > 0 ? findViewByPosition(0) : null;
        if (newTop != null && newTop != lastTop) listener.onCardAppeared(newTop, 0);
        lastTop = newTop;
    }

    private static Direction toDirection(int flag) {
        switch (flag) {
            case ItemTouchHelper.LEFT: return Direction.Left;
            case ItemTouchHelper.RIGHT: return Direction.Right;
            case ItemTouchHelper.UP: return Direction.Top;
            default: return Direction.Bottom;
        }
    }

    private class SwipeCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
            if (holder.getAdapterPosition() != 0) return 0;
            int flags = 0;
            for (Direction d : directions) {
                flags |= d == Direction.Left ? ItemTouchHelper.LEFT : d == Direction.Right ? ItemTouchHelper.RIGHT
                        : d == Direction.Top ? ItemTouchHelper.UP : ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(0, flags);
        }

        @Override
        public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder a, RecyclerView.ViewHolder b) {
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                dragging = true;
                swiped = false;
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView rv, RecyclerView.ViewHolder holder,
                                float dX, float dY, int actionState, boolean active) {
            super.onChildDraw(c, rv, holder, dX, dY, actionState, active);
            View v = holder.itemView;
            v.setRotation(v.getWidth() == 0 ? 0 : 20f * dX / v.getWidth());
            if (!active || (dX == 0 && dY == 0)) return;
            boolean horizontal = Math.abs(dX) >= Math.abs(dY);
            Direction d = horizontal ? (dX < 0 ? Direction.Left : Direction.Right) : (dY < 0 ? Direction.Top : Direction.Bottom);
            float half = (horizontal ? v.getWidth() : v.getHeight()) / 2f;
            listener.onCardDragging(d, half == 0 ? 1f : Math.min(1f, Math.abs(horizontal ? dX : dY) / half));
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            swiped = true;
            listener.onCardDisappeared(holder.itemView, holder.getAdapterPosition());
            listener.onCardSwiped(toDirection(direction));
        }

        @Override
        public void clearView(RecyclerView rv, RecyclerView.ViewHolder holder) {
            super.clearView(rv, holder);
            holder.itemView.setRotation(0);
            dragging = false;
            if (!swiped) listener.onCardCanceled();
            swiped = false;
            requestLayout();
        }
    }
}
