/*
 * Shows the signed-in user's orders. onCreate reads the account and token saved under the "login"
 * preferences, and getData posts them to the whole-order endpoint. The reply is parsed with Gson
 * into two order lists, pt and zc. setUI runs only when the code is "200" and data is present, and
 * it either shows the no-orders message or binds the tab strip and pager and fills them with three
 * fragments. The tab views are bound only after such a reply, not in onCreate.
 */
package com.belrevio.client.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.adapter.OrderAdapter;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.RegiYZMCGPD;
import com.belrevio.client.entity.WholeOrderEntity;
import com.belrevio.client.fragment.OrderAllFragment;
import com.belrevio.client.fragment.OrderedFragment;
import com.belrevio.client.fragment.OrderingFragment;
import com.belrevio.client.network.Constant;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *
 * 订单页面：  显示   全部订单      进行中         已完成
 *
 */
public class OrderActivity extends BaseActivity {

    private TabLayout mOrderTabLayout;
    private ViewPager mOrderViewPager;
    private OrderAllFragment mOrderAllFragment;
    private OrderingFragment mOrderingFragment;
    private OrderedFragment mOrderedFragment;
    private List<Fragment> fragList;
    private OrderAdapter mOrderAdapter;
    /**
     * The two order groups from the reply's data stay null until a "200" reply sets them, and
     * setUI reads both sizes.
     */
    private List<WholeOrderEntity.DataBean.PtBean> pt;
    private List<WholeOrderEntity.DataBean.ZcBean> zc;
    private WholeOrderEntity wholeOrderEntity;
    LinearLayout li_orderAll;
    TextView noOder;

    String mPhoneOrderWhole;
    String tokenOrderWhole;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        li_orderAll = (LinearLayout) findViewById(R.id.li_orderAll);
        noOder = (TextView) findViewById(R.id.noOder);

        // A missing key falls back to an empty string, so the request is still sent, with an empty
        // account and token.
        SharedPreferences sp = getSharedPreferences("login",MODE_PRIVATE);
        mPhoneOrderWhole = sp.getString("mPhone","");
        tokenOrderWhole =  sp.getString("token","");

        // This only starts the request; the rest of the screen is set up from its callback.
        getData();

}
       //如果返回正常的数据
    public void setUI(){//两个都为空
       // The empty state needs both groups empty: pt with 0 orders and zc with 2 still builds the
       // tabs.
       if (pt.size() == 0 && zc.size() == 0){
           noOder.setVisibility(View.VISIBLE);
           li_orderAll.setVisibility(View.GONE);
       }else {
            noOder.setVisibility(View.GONE);
            li_orderAll.setVisibility(View.VISIBLE);
            getAllView();//3个订单
       }
    }
    private void getAllView() {
         mOrderTabLayout = (TabLayout) findViewById(R.id.orderTabLayout);
         mOrderTabLayout.setTabMode(TabLayout.MODE_FIXED);
         mOrderViewPager = (ViewPager) findViewById(R.id.orderViewPager);
         setdaohangOper();
    }

    /**
     * The fragments go into the list in the order OrderAllFragment, OrderingFragment,
     * OrderedFragment, beside the titles Constant.tabs[0..2] that go to OrderAdapter with it.
     */
    private void setdaohangOper() {
        fragList = new ArrayList<>();
        mOrderAllFragment = new OrderAllFragment();
        mOrderingFragment = new OrderingFragment();
        mOrderedFragment = new OrderedFragment();

        fragList.add(mOrderAllFragment);
        fragList.add(mOrderingFragment);
        fragList.add(mOrderedFragment);

        mOrderTabLayout.addTab(mOrderTabLayout.newTab().setText(Constant.tabs[0]));
        mOrderTabLayout.addTab(mOrderTabLayout.newTab().setText(Constant.tabs[1]));
        mOrderTabLayout.addTab(mOrderTabLayout.newTab().setText(Constant.tabs[2]));

        mOrderTabLayout.getTabAt(0).setText(Constant.tabs[0]);
        mOrderTabLayout.getTabAt(1).setText(Constant.tabs[1]);
        mOrderTabLayout.getTabAt(2).setText(Constant.tabs[2]);

        mOrderAdapter = new OrderAdapter(getSupportFragmentManager(),fragList,Constant.tabs);
        mOrderViewPager.setAdapter(mOrderAdapter);
        // This keeps tab choice and page swipes in step, and it follows setAdapter so that the
        // pager already has its pages.
        mOrderTabLayout.setupWithViewPager(mOrderViewPager);
    }

    private void getData() {
        OkHttpUtils
                .post()
                .url(Constant.ORDERWHOLEREQUESTPATH)
                .addParams("account", mPhoneOrderWhole)
                .addParams("token", tokenOrderWhole)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a cannot-reach-server toast and leaves the
                        // screen as laid out.
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag","订单页面数据"+response);
                        if (response!=null){
                            // The first pass reads the reply through RegiYZMCGPD, and if its data
                            // is a List the reply is dropped before the typed parse into
                            // WholeOrderEntity.
                            RegiYZMCGPD regiYZMCGPD = new Gson().fromJson(response, RegiYZMCGPD.class);
                            Object datare = regiYZMCGPD.getData();
                            if (datare instanceof  List){
                               return;
                            }
                            wholeOrderEntity = new Gson().fromJson(response, WholeOrderEntity.class);
                            WholeOrderEntity.DataBean datawho0 = wholeOrderEntity.getData();
                            if (datawho0 instanceof  List){
                                return;
                            }
                            // The code is trimmed first, so " 200" also passes; any other code, or
                            // null data, leaves setUI uncalled.
                            if (wholeOrderEntity.getCode().trim().equals("200")){
                                WholeOrderEntity.DataBean datacu = wholeOrderEntity.getData();
                                if (datacu!=null){
                                    pt = datacu.getPt();
                                    zc = datacu.getZc();
                                    setUI();
                                }
                            }
                        }
                    }
                });

    }
}
