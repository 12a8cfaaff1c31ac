/*
 * Turns the base wheel into a picker over a list of strings. setItems installs an adapter that
 * reads the live list, setOffset sizes the wheel to 2 * offset + 1 rows, and the listener gets the
 * position shifted by offset together with the item. With the default offset of 1, the wheel shows
 * three rows.
 */
package com.belrevio.client.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.belrevio.client.utils.wheel.OnWheelChangedListener;
import com.belrevio.client.utils.wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗用的字符串滚轮（建在 utils.wheel.WheelView 上）：中间一行上下各显示 offset 行。
 * 选中序号 selectedIndex 从最上面一行数起，含 offset 行空白，即列表位置 + offset
 */
public class WheelView extends com.belrevio.client.utils.wheel.WheelView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private int offset = 1;
    private List<String> items = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setVisibleItems(offset * 2 + 1);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibleItems(offset * 2 + 1);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        setVisibleItems(offset * 2 + 1);
    }

    public void setItems(final List<String> list) {
        // The adapter and the listener both read the items field on every call, so a later
        // setItems changes what a listener added earlier reports.
        items = list;
        setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public String getItem(int index) {
                return items.get(index);
            }

            @Override
            public int getMaximumLength() {
                int max = 0;
                for (String s : items) {
                    max = Math.max(max, s.length());
                }
                return max;
            }
        });
    }

    /** 选中列表第 position 项 */
    public void setSeletion(int position) {
        setCurrentItem(position);
    }

    public void setOnWheelViewListener(final OnWheelViewListener listener) {
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.belrevio.client.utils.wheel.WheelView wheel, int oldValue, int newValue) {
                // newValue is the list position. For example, with offset 1 the item at position 2
                // is reported as index 3, while items.get uses the unshifted position 2.
                listener.onSelected(newValue + offset, items.get(newValue));
            }
        });
    }
}
