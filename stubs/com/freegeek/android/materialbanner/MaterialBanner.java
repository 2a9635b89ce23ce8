// Stand-in for MaterialBanner: a pager of pages made by holders, with an optional indicator and automatic turning.
package com.freegeek.android.materialbanner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.freegeek.android.materialbanner.holder.Holder;
import com.freegeek.android.materialbanner.holder.ViewHolderCreator;
import com.freegeek.android.materialbanner.view.indicator.LinePageIndicator;

import java.util.List;

public class MaterialBanner<T> extends FrameLayout {
    private final ViewPager pager;
    private LinePageIndicator indicator;
    private long interval;
    private final Runnable turner = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, interval);
        }
    };

    public MaterialBanner(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.setCurrent(position);
            }
        });
    }

    public <D> MaterialBanner<T> setPages(ViewHolderCreator<? extends Holder<D>> creator, List<D> data) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Holder<D> holder = creator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, data.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        if (indicator != null) indicator.setPageCount(data.size());
        return this;
    }

    public MaterialBanner<T> setIndicator(LinePageIndicator indicator) {
        if (this.indicator != null) removeView(this.indicator);
        this.indicator = indicator;
        PagerAdapter adapter = pager.getAdapter();
        indicator.setPageCount(adapter == null ? 0 : adapter.getCount());
        indicator.setCurrent(pager.getCurrentItem());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (12 * getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        return this;
    }

    /** Turns to the next page every {@code intervalMillis}, wrapping at the end. */
    public MaterialBanner<T> startTurning(long intervalMillis) {
        interval = intervalMillis;
        removeCallbacks(turner);
        postDelayed(turner, interval);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (interval > 0) startTurning(interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turner);
        super.onDetachedFromWindow();
    }
}
