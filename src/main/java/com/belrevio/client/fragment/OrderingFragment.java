/*
 * In-progress tab. Its filter is the complement of the completed and cancelled codes, so
 * awaiting-payment, unknown and null statuses all land here.
 */
package com.belrevio.client.fragment;

import com.belrevio.client.entity.WholeOrderEntity.DataBean.PtBean;

/**
 * 进行中的订单：未完成和待支付（status 既不是 4 已完成，也不是 9 已取消）
 */
public class OrderingFragment extends OrderListFragment {
    @Override
    protected boolean accept(PtBean order) {
        return !"4".equals(order.getStatus()) && !"9".equals(order.getStatus());
    }
}
