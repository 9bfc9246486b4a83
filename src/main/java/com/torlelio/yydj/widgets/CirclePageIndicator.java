/*
 * Draws one dot per ViewPager page plus a filled dot for the current page, following the pager
 * through its page-change callbacks. setViewPager registers the indicator as the pager's listener.
 * Scroll callbacks update the current page and offset, so the filled dot slides between dots.
 * Selection updates the snap page, which is used when snapping is on. Every callback is also
 * forwarded to an optional outside listener.
 */
package com.torlelio.yydj.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 圆点页码指示器：每页一个空心圆，当前页实心（snap 为 true 时只在翻页完成后跳到下一个点）
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Radius in pixels. Dot centres are three radii apart, which leaves a gap of one radius
     * between dots.
     */
    private float mRadius = 3;
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    /**
     * Updated only on selection, so in snap mode the filled dot jumps once a page is chosen.
     */
    private int mSnapPage;
    /**
     * Fraction from 0 to 1 of the way toward the next page during a scroll.
     */
    private float mPageOffset;
    private int mOrientation = LinearLayout.HORIZONTAL;
    private boolean mSnap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(Color.TRANSPARENT);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(Color.parseColor("#DDDDDD"));
        mPaintStroke.setStrokeWidth(1);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setPageColor(int pageColor) {
        mPaintPageFill.setColor(pageColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mPaintStroke.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) return;
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) return;
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        int longSize = horizontal ? getWidth() : getHeight();
        int shortSize = horizontal ? getHeight() : getWidth();
        float threeRadius = mRadius * 3;
        float shortOffset = shortSize / 2f;
        // Centres the row of dots. Width 100, radius 3 and 4 pages give (100 - 36) / 2 + 3 = 35,
        // so the centres fall at 35, 44, 53 and 62.
        float longOffset = (longSize - count * threeRadius) / 2f + mRadius;
        for (int i = 0; i < count; i++) {
            float d = longOffset + i * threeRadius;
            float cx = horizontal ? d : shortOffset, cy = horizontal ? shortOffset : d;
            // The page fill defaults to transparent, so this pass is skipped unless a colour is
            // set.
            if (mPaintPageFill.getAlpha() > 0) canvas.drawCircle(cx, cy, mRadius, mPaintPageFill);
            // The stroke circle is shrunk by half the stroke width so the outline stays inside the
            // dot's radius.
            if (mPaintStroke.getStrokeWidth() > 0) canvas.drawCircle(cx, cy, mRadius - mPaintStroke.getStrokeWidth() / 2f, mPaintStroke);
        }
        // Without snap the position is fractional. Page 1 at offset 0.5 puts the fill at 35 + 1.5
        // × 9 = 48.5, halfway between the second and third dots.
        float d = longOffset + (mSnap ? mSnapPage : mCurrentPage + mPageOffset) * threeRadius;
        canvas.drawCircle(horizontal ? d : shortOffset, horizontal ? shortOffset : d, mRadius, mPaintFill);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again is ignored. A different pager first loses this listener, so
        // the old pager stops moving the dots.
        if (mViewPager == view) return;
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(this);
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Requires setViewPager first. mCurrentPage is set directly so the dot moves without
        // waiting for a callback.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mSnapPage = position;
        invalidate();
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        // The long side fits count dots of 2r, plus count - 1 gaps of r, plus one pixel. For
        // example, 4 pages at radius 3 give 24 + 9 + 1 = 34 plus padding.
        int longSize = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius + 1);
        int shortSize = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
        // resolveSize lets an exact or smaller parent limit override this wanted size.
        setMeasuredDimension(resolveSize(horizontal ? longSize : shortSize, widthMeasureSpec),
                resolveSize(horizontal ? shortSize : longSize, heightMeasureSpec));
    }
}
