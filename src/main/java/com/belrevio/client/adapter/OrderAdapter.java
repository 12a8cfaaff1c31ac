/*
 * Adapts the order fragments and a title array to the shared fragment pager adapter by wrapping
 * the array as a fixed-size list.
 */
package com.belrevio.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

/**
 * 订单页三个标签（全部、进行中、已完成）的适配器
 */
public class OrderAdapter extends TableAndPagerAdapter {

    public OrderAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, Arrays.asList(titles));
    }
}
