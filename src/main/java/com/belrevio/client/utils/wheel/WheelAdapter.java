package com.belrevio.client.utils.wheel;

/**
 * The wheel draws its items only through these three calls.
 */
public interface WheelAdapter {
    /**
     * 获取项目个数
     * @return 项目个数
     */
    int getItemsCount();

    /**
     * 返回指定的项目
     * @param index 指定项目的索引
     * @return 项目文本
     */
    String getItem(int index);

    /**
     * 返回项目最大长度
     * @return 最大项目长度
     */
    int getMaximumLength();
}
