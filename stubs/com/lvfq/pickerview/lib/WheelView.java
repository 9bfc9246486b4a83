// Stands in for WheelView of the lvfq pickerview library (not served by Maven Central): a wheel (NumberPicker) over
// the adapter's items; getCurrentItem is the index picked.
package com.lvfq.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.lvfq.pickerview.adapter.WheelAdapter;

public class WheelView extends FrameLayout {
    private final NumberPicker picker;
    private WheelAdapter adapter;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCyclic(boolean cyclic) {
        picker.setWrapSelectorWheel(cyclic);
    }

    /**
     * The size is ignored in this stub, unlike the library's WheelView, which draws its items at
     * the given size.
     */
    public void setTextSize(float size) {
        // NumberPicker sizes its own text
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int n = adapter.getItemsCount();
        String[] shown = new String[Math.max(n, 1)];
        for (int i = 0; i < n; i++) shown[i] = String.valueOf(adapter.getItem(i));
        if (n == 0) shown[0] = "";
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        picker.setValue(0);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        picker.setValue(index);
    }

    public int getCurrentItem() {
        return picker.getValue();
    }
}
