package com.obbero.concertperformer.view.wheelview;

import android.content.Context;

/**
 * The items of a WheelView, shown as the text of each array element.
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    int getItemsCount() {
        return items.length;
    }

    CharSequence getItemText(int index) {
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
