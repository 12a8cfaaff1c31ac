/*
 * Base screen for the member lists. Each subclass supplies only a title and an endpoint. This
 * class fetches the list for the logged-in account once in onCreate and binds it to a
 * RecyclerView. The adapter is built over the datas list itself, so the response handler refreshes
 * the display by changing that list in place and notifying the adapter.
 */
package com.belrevio.client.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.FenListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 分销名单的公共界面：按账号请求子类给出的地址，列出成员；没有成员时显示“暂无数据”。
 * 子类：MyYaoActivity（我的邀请）、MyTwoFenActivity（二级）、MyThreeFenActivity（三级）。
 */
public abstract class FenListActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter. It must stay the same instance so that
     * notifyDataSetChanged picks up the new items.
     */
    private final List<FenListEntity.DataBean> datas = new ArrayList<>();
    private BaseQuickAdapter<FenListEntity.DataBean, BaseViewHolder> adapter;
    private TextView teEmpty;

    /** 标题 */
    protected abstract String listTitle();

    /** 名单接口地址（Constant 中） */
    protected abstract String listUrl();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_list);
        ((TextView) findViewById(R.id.teTitle)).setText(listTitle());
        teEmpty = (TextView) findViewById(R.id.teEmpty);
        ((RelativeLayout) findViewById(R.id.mReturnActivity)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerFen);
        adapter = new BaseQuickAdapter<FenListEntity.DataBean, BaseViewHolder>(R.layout.item_fen_list, datas) {
            @Override
            protected void convert(BaseViewHolder helper, FenListEntity.DataBean item) {
                // A null or empty nickname is shown as the placeholder "昵称", so no row shows an
                // empty name.
                helper.setText(R.id.teFenName, TextUtils.isEmpty(item.getNickname()) ? "昵称" : item.getNickname());
                helper.setText(R.id.teFenAccount, item.getAccount());
                helper.setText(R.id.teFenTime, item.getTime());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        getList();
    }

    private void getList() {
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        // Only the account is sent for this request; no token is included.
        OkHttpUtils.post()
                .addParams("account", sp.getString("mPhone", ""))
                .url(listUrl())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FenListEntity fenListEntity = new Gson().fromJson(response, FenListEntity.class);
                        // The list is cleared before the code is checked. A failed or empty
                        // response therefore shows the empty view rather than old rows.
                        datas.clear();
                        // The code is compared without trimming, so only the exact string "200" is
                        // accepted.
                        if (fenListEntity.getCode().equals("200") && fenListEntity.getData() != null) {
                            datas.addAll(fenListEntity.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // Example: a "200" reply with three members shows three rows and hides the
                        // empty text. A "200" reply with null data, or any other code, leaves
                        // datas empty and shows the empty text.
                        teEmpty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
