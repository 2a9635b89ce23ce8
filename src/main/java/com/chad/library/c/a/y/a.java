package com.chad.library.c.a.y;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.R;

/**
 * 拖动、滑动的辅助类
 */
public class a extends ItemTouchHelper.Callback {

    /**
     * 拖动的移动阈值，默认0.1f
     */
    private float h = 0.1f;

    /**
     * 滑动的移动阈值，默认0.7f
     */
    private float i = 0.7f;

    /**
     * 拖动方向设置
     */
    private int j = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

    /**
     * 滑动方向设置
     */
    private int k = ItemTouchHelper.END;


    /**
     * 拖动、滑动的事件监听
     */
    private com.chad.library.c.a.c0.a g;


    /**
     * The listener may be null. Every call into it is guarded, and with no listener both drag and
     * swipe stay off.
     */
    public a(com.chad.library.c.a.c0.a listener) {
        this.g = listener;
    }

    /**
     * 是否属于特殊类型
     */
    private boolean g(@NonNull RecyclerView.ViewHolder viewHolder) {
        // The four listed view types never drag or swipe. They get zero movement flags, and every
        // callback skips them.
        int type = viewHolder.getItemViewType();
        return type == 268435729 ||
                type == 268436002 ||
                type == 268436275 ||
                type == 268436821;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The base reset runs for every holder, including excluded types, because it comes before
        // the early return.
        super.clearView(recyclerView, viewHolder);

        if (g(viewHolder)) {
            return;
        }


        // A tag that was never set reads as null, so the null check must come before the Boolean
        // unboxing cast.
        if (viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support) != null && (Boolean) viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support)) {

            if (g != null) {
                g.s(viewHolder);
            }

            // Reset so that the next gesture on a recycled view starts from false.
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, false);
        }
        if (viewHolder.itemView.getTag(R.id.BaseQuickAdapter_swiping_support) != null && (Boolean) viewHolder.itemView.getTag(R.id.BaseQuickAdapter_swiping_support)) {
            if (g != null) {
                g.v(viewHolder);
            }

            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_swiping_support, false);
        }

    }

    @Override
    public float getMoveThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // This is the fraction of the item's size it must travel before target checks. For
        // example, 0.1 on a 200 px row is 20 px.
        return h;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (g(viewHolder)) {
            // Zero drag and swipe flags stop ItemTouchHelper from starting either gesture on this
            // holder.
            return makeMovementFlags(0, 0);
        }

        return makeMovementFlags(j, k);
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // This is the fraction of the item's width to swipe before it counts as swiped. For
        // example, 0.7 on a 1000 px row is 700 px.
        return i;
    }

    /**
     * 设置拖动方向
     */
    public void h(int dragFlags) {
        this.j = dragFlags;
    }

    /**
     * 设置拖动的移动阈值
     */
    public void i(float moveThreshold) {
        this.h = moveThreshold;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {

        if (g != null) {

            return g.r();

        }

        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press drag needs a listener whose p() is true and whose l() is false.
        return g != null &&
                g.p() &&
                !g.l();
    }


    /**
     * 设置滑动方向
     */
    public void j(int swipeFlags) {
        this.k = swipeFlags;
    }

    /**
     * 设置滑动的移动阈值
     */
    public void k(float swipeThreshold) {
        this.i = swipeThreshold;
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            if (g(viewHolder)) {
                return;
            }

            View itemView = viewHolder.itemView;


            // save() is reached only after the excluded-type return, so every save is paired with
            // the restore below and no clip or translate leaks to other children.
            c.save();
            // Clip to the strip the swipe has uncovered and move the origin to its corner. With
            // left 0 and dX 120 the clip is 0 to 120. With right 1080 and dX -120 it is 960 to
            // 1080, and the origin sits at 960.
            if (dX > 0) {
                c.clipRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom());
                c.translate(itemView.getLeft(), itemView.getTop());
            } else {
                c.clipRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                c.translate(itemView.getRight() + dX, itemView.getTop());
            }

            if (g != null) {
                g.y(c, viewHolder, dX, dY, isCurrentlyActive);
            }

            c.restore();
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        //允许同类型才能拖动
        return viewHolder.getItemViewType() == target.getItemViewType();
    }


    @Override
    public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);

        if (g != null) {
            g.t(viewHolder, target);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Checking actionState first matters. ItemTouchHelper passes a null holder when going
        // idle, and g() would throw on it.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && !g(viewHolder)) {

            if (g != null) {
                g.u(viewHolder);
            }

            // The tag tells clearView which gesture ended, so it fires the matching callback and
            // clears the tag.
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, true);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && !g(viewHolder)) {
            if (g != null) {
                g.w(viewHolder);
            }

            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_swiping_support, true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {


        if (g(viewHolder)) {
            return;
        }

        if (g != null) {
            g.x(viewHolder);
        }

    }
}
