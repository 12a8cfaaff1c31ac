/*
 * A ViewPager whose swipe handling can be switched off, which leaves page changes to code.
 */
package com.belrevio.client.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的 ViewPager（setScanScroll(false) 后只能通过代码/Tab 切换页面）。
 */
public class NoScrollViewPager extends ViewPager {
    private boolean isScanScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        isScanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is false, && skips the pager entirely, so it neither takes touches from
        // its children nor turns swipes into page changes; setCurrentItem calls from code still
        // work.
        return isScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScanScroll && super.onTouchEvent(ev);
    }
}
