/*
 * Completed-orders tab: it keeps only status 4 and opens details by handing over the whole
 * filtered list plus the tapped position, instead of one extra per field.
 */
package com.belrevio.client.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.belrevio.client.activity.OrderDetailsActivity;
import com.belrevio.client.entity.Ordered;
import com.belrevio.client.entity.WholeOrderEntity.DataBean.PtBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 已完成（已支付）的订单；详情页 action "Ordered"，整张列表序列化后放进 "bundle"
 */
public class OrderedFragment extends OrderListFragment {
    @Override
    protected boolean accept(PtBean order) {
        // Only the exact text 4 passes, so null or padded statuses never appear here.
        return "4".equals(order.getStatus());
    }

    @Override
    protected Intent detailsIntent(int position) {
        // 已完成订单与 Ordered.DataBean 字段同名，经 JSON 转成可序列化的 Ordered
        Gson gson = new Gson();
        // The code is set to 200 here because mOrders only ever holds orders taken from a 200
        // response. The tree is rebuilt from the current list on each tap.
        JsonObject json = new JsonObject();
        json.addProperty("code", "200");
        json.add("data", gson.toJsonTree(mOrders));
        Ordered ordered = gson.fromJson(json, Ordered.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("wholeOrderEntity", ordered);
        // The details page receives every completed order and picks the tapped one by position.
        // The tapped order's id is also sent separately as ids.
        bundle.putInt("position", position);
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        intent.setAction("Ordered");
        intent.putExtra("bundle", bundle);
        intent.putExtra("ids", mOrders.get(position).getId());
        return intent;
    }
}
