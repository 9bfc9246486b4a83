/*
 * Lays tabs out in equal-width slots and draws a ScrollBar strip over the current tab after the
 * children are drawn. Clicking a tab makes it current at once and reports the new and previous
 * index to the listener. Page scrolling arrives through onPageScrolled, which shifts the strip by
 * a fraction of a tab width. Both paths write currentItem, so the strip follows whichever came
 * last.
 */
package com.torlelio.yydj.widgets.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 等宽 Tab 栏：Tab 平分宽度，选中的 Tab 处于选中状态，滑块随页面滑动
 */
public class FixedIndicatorView extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    private ScrollBar scrollBar;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem = 0;
    /**
     * Fraction of a tab width from currentItem's tab toward the next one, added to the strip's x
     * position.
     */
    private float offsetPercent = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** 用 tabs 重建 Tab */
    void setTabs(View[] tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous index is captured before setCurrentItem overwrites currentItem.
                    int pre = currentItem;
                    setCurrentItem(index);
                    if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(v, index, pre);
                }
            });
            addView(tabs[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the current index while it is still valid, and otherwise clamps it to the last
        // tab. With current 4 and 3 tabs it becomes 2; an empty array gives 0.
        setCurrentItem(Math.min(currentItem, Math.max(0, tabs.length - 1)));
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        // The offset is reset so the strip snaps exactly onto the chosen tab.
        offsetPercent = 0;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == item);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    void onPageScrolled(int position, float percent) {
        // Only the strip moves here; the tabs' selected states are not changed.
        currentItem = position;
        offsetPercent = percent;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn without a bar or tabs, or when currentItem is past the last tab.
        if (scrollBar == null || getChildCount() == 0 || currentItem >= getChildCount()) return;
        View tab = getChildAt(currentItem);
        int tabWidth = tab.getWidth();
        int w = scrollBar.getWidth(tabWidth), h = scrollBar.getHeight(getHeight());
        // With a tab at left 200, width 200, offset 0.5 and a bar 80 wide: 200 + 100 + 60 = 360,
        // so the bar is centred halfway toward the next tab.
        float left = tab.getLeft() + offsetPercent * tabWidth + (tabWidth - w) / 2f;
        // TOP pins the strip to the top and BOTTOM to the bottom. Any other gravity centres it
        // vertically.
        float top = scrollBar.getGravity() == ScrollBar.Gravity.TOP ? 0
                : scrollBar.getGravity() == ScrollBar.Gravity.BOTTOM ? getHeight() - h : (getHeight() - h) / 2f;
        paint.setColor(scrollBar.getColor());
        canvas.drawRect(left, top, left + w, top + h, paint);
    }
}
