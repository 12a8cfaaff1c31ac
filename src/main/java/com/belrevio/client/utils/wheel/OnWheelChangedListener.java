package com.belrevio.client.utils.wheel;

/**
 * Called with both values so a listener can compare them without tracking the previous one.
 */
public interface OnWheelChangedListener {
    /**
     * 当前值发生改变后被调用
     * @param wheel 滚轮对象
     * @param oldValue 老值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
