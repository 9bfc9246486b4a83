/*
 * Exposes a list to the picker wheel by position, keeping a reference to the given list rather
 * than a copy.
 */
package com.torlelio.yydj.wheel;

import java.util.List;

/**
 * 滚轮选择器的列表适配器：按位置取项
 */
public class WheelAdapter<T> implements com.lvfq.pickerview.adapter.WheelAdapter {

    private final List<T> items;

    public WheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An out-of-range position yields an empty string instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
