/*
 * Draws a vertical picker wheel and turns drags and taps into changes of currentItem. Every
 * selection change goes through setCurrentItem, which wraps or clamps the index, redraws, and
 * notifies changing listeners only when the value really changes; setAdapter reuses it to keep the
 * index valid for new data. onDraw paints visibleItems rows around currentItem, and onTouchEvent
 * moves it one item per full row height dragged, with scroll listeners marking the start and end
 * of each drag.
 */
package com.belrevio.client.utils.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示 visibleItems 行，中间一行是当前项。上下拖动每过一行高换一项，点上下的行直接选中它。
 * 当前项每次改变都通知 OnWheelChangedListener；一次拖动的开始和结束通知 OnWheelScrollListener
 */
public class WheelView extends View {
    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Row height in pixels (36dp at the screen density); both drawing and the touch-to-step
     * conversion use it.
     */
    private final int itemHeight;
    private float lastY;
    /**
     * True from the first step of a drag until the finger lifts or the gesture is cancelled, so
     * start and finish are each reported once per drag.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFF2B7CE9);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /** 换数据；当前项超出新的个数时落到最后一项（并通知） */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Clamping first keeps a non-cyclic wheel on its last item when the data shrinks; with a
        // null or empty adapter the index is kept as it is.
        setCurrentItem(count > 0 ? Math.min(currentItem, count - 1) : currentItem);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 选中第 index 项：循环时首尾相接，否则限制在 0..个数-1 */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count > 0) {
            // The double modulo also wraps negative values: index -1 with 12 items gives (-1 % 12
            // + 12) % 12 = 11. With no items, the index is stored unchanged.
            index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** 第 index 项的文字；不循环时超出两端为空 */
    private String textAt(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0 || (!cyclic && (index < 0 || index >= count))) {
            return "";
        }
        String text = adapter.getItem((index % count + count) % count);
        return text == null ? "" : text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chars = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
        // The width is the width of one digit 0 times the longest item length plus two, counting
        // at least two characters.
        int width = (int) (textPaint.measureText("0") * (chars + 2));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(visibleItems * itemHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int half = visibleItems / 2;
        // top centres the block of rows in a taller view. The centre row is row visibleItems / 2,
        // so with 5 rows, row 2 shows currentItem and the rows show currentItem-2 to
        // currentItem+2.
        int top = (getHeight() - visibleItems * itemHeight) / 2;
        float centreTop = top + half * itemHeight;
        canvas.drawLine(0, centreTop, getWidth(), centreTop, linePaint);
        canvas.drawLine(0, centreTop + itemHeight, getWidth(), centreTop + itemHeight, linePaint);
        for (int row = 0; row < visibleItems; row++) {
            textPaint.setColor(row == half ? 0xFF222222 : 0xFF999999);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyphs are centred in the row.
            float baseline = top + row * itemHeight + itemHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(textAt(currentItem + row - half), getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag; returning true
                    // keeps the rest of the gesture coming to this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero, so only whole rows count. With 72-pixel rows, a
                // 150-pixel drag gives 2 steps and lastY advances 144, which keeps the 6-pixel
                // remainder for the next move.
                int steps = (int) ((event.getY() - lastY) / itemHeight);
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    // 手指下移，上面的项来到中间
                    setCurrentItem(currentItem - steps);
                    lastY += steps * itemHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int top = (getHeight() - visibleItems * itemHeight) / 2;
                    // A tap without a drag selects the tapped row. With 5 rows, a tap in row 4
                    // gives currentItem + 4 - 2, two items further along; a tap above the block
                    // gives a negative row.
                    int row = (int) Math.floor((event.getY() - top) / itemHeight);
                    setCurrentItem(currentItem + row - visibleItems / 2);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
