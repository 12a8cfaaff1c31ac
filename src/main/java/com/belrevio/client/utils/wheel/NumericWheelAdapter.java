/*
 * Serves the integers minValue..maxValue inclusive as wheel text, formatted with String.format
 * when a format is given.
 */
package com.belrevio.client.utils.wheel;

/**
 * min 到 max 的整数；format 为 null 时直接显示数字，否则按 String.format 显示（如 "%02d时"）
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indices give null, which the wheel draws as blank text.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format == null ? Integer.toString(value) : String.format(format, value);
    }

    @Override
    public int getMaximumLength() {
        // Only the first and last items are measured; for example, 1..31 with no format gives
        // lengths 1 and 2, so the result is 2.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
