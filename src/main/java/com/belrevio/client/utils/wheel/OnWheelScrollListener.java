package com.belrevio.client.utils.wheel;

/**
 * The two calls bracket each scroll, started before finished.
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始后被调用
     * @param wheel 滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束后被调用
     * @param wheel 滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
