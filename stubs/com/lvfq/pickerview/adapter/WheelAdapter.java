// Stands in for the wheel adapter of the lvfq pickerview library (not served by Maven Central): the wheel's items.
package com.lvfq.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
