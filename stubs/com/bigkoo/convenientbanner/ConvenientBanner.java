// Stands in for ConvenientBanner (com.bigkoo:convenientbanner, not served by Maven Central): a ViewPager over the
// pages with a row of indicator dots; startTurning pages on by itself every given interval (wrapping round),
// clicks on a page are reported with its position.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    public enum PageIndicatorAlign { ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL }

    private final CBViewPager viewPager;
    private final LinearLayout indicators;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CBPageAdapter<T> adapter;
    private OnItemClickListener onItemClickListener;
    private int[] indicatorRes;
    private long interval;
    private boolean turning;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!turning || adapter == null || adapter.getCount() == 0) return;
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            handler.postDelayed(this, interval);
        }
    };

    /** The pager, whose getAdapter() is the banner's CBPageAdapter. */
    public static class CBViewPager extends ViewPager {
        public CBViewPager(Context context) {
            super(context);
        }

        @Override
        public CBPageAdapter getAdapter() {
            return (CBPageAdapter) super.getAdapter();
        }
    }

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CBViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        addView(indicators, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        adapter = new CBPageAdapter<>(holderCreator, datas);
        adapter.setOnItemClickListener(onItemClickListener);
        viewPager.setAdapter(adapter);
        buildIndicators();
        return this;
    }

    public void notifyDataSetChanged() {
        if (adapter == null) return;
        adapter.notifyDataSetChanged();
        buildIndicators();
    }

    public ConvenientBanner setPageIndicator(int[] res) {
        indicatorRes = res;
        buildIndicators();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicators.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        indicators.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        if (adapter != null) adapter.setOnItemClickListener(listener);
        return this;
    }

    /**
     * Turning goes on while the user touches the pager here, since no touch handling is
     * overridden; the library's banner stops turning on touch down and starts it again when the
     * finger is lifted.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        stopTurning();
        interval = autoTurningTime;
        turning = true;
        handler.postDelayed(turn, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turn);
    }

    public boolean isTurning() {
        return turning;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
        return this;
    }

    public CBViewPager getViewPager() {
        return viewPager;
    }

    public void setcurrentitem(int index) {
        viewPager.setCurrentItem(index);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void buildIndicators() {
        indicators.removeAllViews();
        if (indicatorRes == null || adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 0, 5, 0);
            indicators.addView(dot);
        }
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        if (indicatorRes == null) return;
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ((ImageView) indicators.getChildAt(i)).setImageResource(indicatorRes[i == position ? 1 : 0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
