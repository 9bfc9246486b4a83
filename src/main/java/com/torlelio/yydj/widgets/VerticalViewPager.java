/*
 * Makes ViewPager page vertically by combining two tricks. The page transformer cancels the normal
 * horizontal slide and replaces it with a vertical offset. Touch coordinates are mapped from the
 * vertical axis onto the horizontal one before ViewPager sees them, so a vertical drag is read as
 * a horizontal swipe. When canScroll is false, both touch hooks return false without calling
 * ViewPager.
 */
package com.torlelio.yydj.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直翻页的 ViewPager：页面按纵向排布，触摸的 x/y 对调后交给 ViewPager；setCanScorll(false) 时不能滑动
 */
public class VerticalViewPager extends ViewPager {

    private boolean canScroll = true;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Pages more than one page away from the current one are hidden.
                if (position < -1 || position > 1) {
                    view.setAlpha(0);
                } else {
                    view.setAlpha(1);
                    // This cancels ViewPager's own horizontal shift. The next line moves the page
                    // vertically instead, so position -1 sits one full height above.
                    view.setTranslationX(view.getWidth() * -position);
                    view.setTranslationY(position * view.getHeight());
                }
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setCanScorll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth(), height = getHeight();
        // Scales y into the x range and x into the y range. For a 1080×1920 view, a touch at (0,
        // 480) becomes (270, 0). The event is changed in place.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) return false;
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The same swap applied again restores the original coordinates, because the same event
        // object goes on to the children when it is not intercepted.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) return false;
        return super.onTouchEvent(swapXY(ev));
    }
}
