/*
 * Fetches the user's whole order history each time the view is created and shows the subset each
 * subclass accepts. onCreateView inflates the list, wires item clicks to detailsIntent and calls
 * getOrders. The network callback then refills mOrders, and showOrders binds a new adapter over
 * it. mOrders is the shared state: list positions index straight into it, and OrderedFragment
 * serializes it whole. Login values come from the login SharedPreferences file.
 */
package com.belrevio.client.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.activity.OrderDetailsActivity;
import com.belrevio.client.base.BaseFragment;
import com.belrevio.client.entity.WholeOrderEntity;
import com.belrevio.client.entity.WholeOrderEntity.DataBean.PtBean;
import com.belrevio.client.network.Constant;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 订单页三个标签的共同部分：请求全部订单（快车 + 专车），按 accept 筛选后列出，
 * 没有订单时显示提示文字，点击一条打开 OrderDetailsActivity。
 */
public abstract class OrderListFragment extends BaseFragment {

    protected ListView mOrderList;
    protected TextView mNoOrder;
    /**
     * Filtered orders in display order. The adapter, detailsIntent and subclasses all read it, and
     * only onResponse rewrites it, always clearing it first.
     */
    protected final List<PtBean> mOrders = new ArrayList<>();

    /** 本标签是否显示这条订单 */
    protected abstract boolean accept(PtBean order);

    /**
     * Each new view sends a fresh request, so coming back to the tab reloads the orders. The click
     * listener is set before the data arrives, and the positions it receives map directly into
     * mOrders.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        mOrderList = (ListView) view.findViewById(R.id.orderList);
        mNoOrder = (TextView) view.findViewById(R.id.noOrderText);
        mOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                startActivity(detailsIntent(position));
            }
        });
        getOrders();
        return view;
    }

    private void getOrders() {
        // The stored phone is sent as account along with the stored token; when either is missing,
        // an empty string is posted instead of skipping the call.
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        OkHttpUtils.post()
                .url(Constant.ORDERWHOLEREQUESTPATH)
                .addParams("account", sp.getString("mPhone", ""))
                .addParams("token", sp.getString("token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The toast is skipped once the fragment is no longer attached to an
                        // activity.
                        if (isAdded()) {
                            showToast("连接不上服务器!");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 页面已离开时不再更新
                        if (!isAdded()) {
                            return;
                        }
                        WholeOrderEntity entity = new Gson().fromJson(response, WholeOrderEntity.class);
                        // mOrders is cleared before any check. A non-200 code or missing data
                        // therefore leaves the list empty, and showOrders shows the no-orders text
                        // instead of stale rows. The code is trimmed before the comparison, so
                        // surrounding whitespace still matches 200.
                        mOrders.clear();
                        if (entity.getCode().trim().equals("200") && entity.getData() != null) {
                            // Express orders come first and special-car orders after them, each
                            // kept only if the subclass accept returns true. For example, pt
                            // statuses 4 and 5 with a zc status of 9 give the completed tab one
                            // row and the in-progress tab one row.
                            List<PtBean> all = new ArrayList<>();
                            all.addAll(entity.getData().getPt());
                            all.addAll(entity.getData().getZc());
                            for (PtBean order : all) {
                                if (accept(order)) {
                                    mOrders.add(order);
                                }
                            }
                        }
                        // Runs for every handled response, even an empty one, so the empty view
                        // and the list visibility always match mOrders.
                        showOrders();
                    }
                });
    }

    private void showOrders() {
        // Exactly one of the no-orders text and the list is visible at a time.
        mNoOrder.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
        mOrderList.setVisibility(mOrders.isEmpty() ? View.GONE : View.VISIBLE);
        // The ArrayAdapter wraps mOrders itself, so its rows follow that list until the next
        // response binds a new adapter.
        mOrderList.setAdapter(new ArrayAdapter<PtBean>(getActivity(), R.layout.item_order, mOrders) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when one is given; otherwise it inflates item_order
                // without attaching it to the parent, as ListView expects.
                View item = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_order, parent, false);
                PtBean order = getItem(position);
                ((TextView) item.findViewById(R.id.itemOrderType)).setText("zu".equals(order.getZu()) ? "专车" : "快车");
                ((TextView) item.findViewById(R.id.itemOrderStatus)).setText(statusText(order.getStatus()));
                ((TextView) item.findViewById(R.id.itemOrderStart)).setText(order.getAddresses());
                ((TextView) item.findViewById(R.id.itemOrderEnd)).setText(order.getDown());
                ((TextView) item.findViewById(R.id.itemOrderTime)).setText(order.getGotime());
                ((TextView) item.findViewById(R.id.itemOrderPrice)).setText(order.getPrice() + "元");
                return item;
            }
        });
    }

    /** 4 已完成，5 待支付，9 已取消，其余进行中 */
    public static String statusText(String status) {
        // Matching is exact and tolerates null because the constant is the receiver, so " 4" with
        // a space, or null, falls through to in progress.
        if ("4".equals(status)) {
            return "已完成";
        } else if ("5".equals(status)) {
            return "待支付";
        } else if ("9".equals(status)) {
            return "已取消";
        }
        return "进行中";
    }

    /** 详情页 action "wholeOrder"：每个字段一个字符串附加数据 */
    protected Intent detailsIntent(int position) {
        // Default item-click target, which OrderedFragment overrides. The position is valid here
        // because the list adapter shows mOrders directly.
        PtBean order = mOrders.get(position);
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        intent.setAction("wholeOrder");
        // Extra keys are spelled the way the details page reads them. The id goes under ids and
        // nmber under nummber. Comment_content and Comment_u take a capital C, while comment_score
        // stays lower case.
        intent.putExtra("ids", order.getId());
        intent.putExtra("nummber", order.getNmber());
        intent.putExtra("addresses", order.getAddresses());
        intent.putExtra("down", order.getDown());
        intent.putExtra("gotime", order.getGotime());
        intent.putExtra("overtime", order.getOvertime());
        intent.putExtra("price", order.getPrice());
        intent.putExtra("rid", order.getRid());
        intent.putExtra("status", order.getStatus());
        intent.putExtra("zu", order.getZu());
        intent.putExtra("Comment_content", order.getComment_content());
        intent.putExtra("Comment_u", order.getComment_u());
        intent.putExtra("comment_score", order.getComment_score());
        intent.putExtra("score_u", order.getScore_u());
        intent.putExtra("ctf", order.getCtf());
        intent.putExtra("ctfsm", order.getCtfsm());
        intent.putExtra("nightf", order.getNightf());
        intent.putExtra("nightfsm", order.getNightfsm());
        return intent;
    }
}
