/*
 * Order tab whose filter accepts every order, so it lists the full merged express and special-car
 * list.
 */
package com.belrevio.client.fragment;

import com.belrevio.client.entity.WholeOrderEntity.DataBean.PtBean;

/**
 * 全部订单
 */
public class OrderAllFragment extends OrderListFragment {
    @Override
    protected boolean accept(PtBean order) {
        return true;
    }
}
