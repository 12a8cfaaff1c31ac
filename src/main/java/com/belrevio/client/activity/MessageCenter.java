/*
 * Shows the logged-in user's messages in a ListView and lets them clear all of them. onCreate
 * reads the phone and token from the "login" preferences and posts them to fetch messages; the
 * response is appended to listData, which backs MsgAdapter. The clear button opens a full-screen
 * PopupWindows_clear whose confirm button posts the clear request and, on code 200, empties
 * listData. Both requests are asynchronous, so their callbacks change the list after onCreate has
 * returned.
 */
package com.belrevio.client.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.adapter.MsgAdapter;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.MyMsgQREntity;
import com.belrevio.client.entity.RegiYZMCG2;
import com.belrevio.client.network.Constant;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 消息中心
 */
public class MessageCenter extends BaseActivity implements View.OnClickListener {
    LinearLayout liMessages;
    private TextView mBtnClearMsg;
    private ListView mMsgListView;
    //消息实体绑定
    private List<MyMsgQREntity.DataBean> listData;
    //消息适配器
    private MsgAdapter mMsgAdapter;

    private String mMyMsgPhone;
    private String mMyMsgToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        //拿数据
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        // Empty strings are sent when no login was saved, because "" is the default.
        mMyMsgPhone = sp.getString("mPhone", "");
        mMyMsgToken = sp.getString("token", "");

        getAllView();
        //获取请求消息
        initMsgCheck();
        //实体绑定
        listData = new ArrayList<>();
        //适配器
        mMsgAdapter = new MsgAdapter(listData, this);
        // The fetch started above is asynchronous, so listData and the adapter already exist by
        // the time its callback appends to them.
        mMsgListView.setAdapter(mMsgAdapter);
    }

    /**
     * Posts phone and token, and on code 200 appends the returned list to listData; other codes
     * and string data leave the list unchanged.
     */
    private void initMsgCheck() {
        OkHttpUtils.post()
                .addParams("phone",mMyMsgPhone)
                .addParams("token", mMyMsgToken)
                .url(Constant.MYMSGINFOHAVEREQUESTPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if (response!=null){
                            MyMsgQREntity myMsgQREntity = new Gson().fromJson(response, MyMsgQREntity.class);
                            String codeSysMsg = myMsgQREntity.getCode().trim();
                            if (codeSysMsg.equals("200")){
                                //data 可能是字符串而不是列表
                                Object dataObject = myMsgQREntity.getData();
                                // Only a value that is not a String is cast to the message list;
                                // the cast is unchecked.
                                if (!(dataObject instanceof String)){
                                    List<MyMsgQREntity.DataBean> dataMsgInfo = (List<MyMsgQREntity.DataBean>) dataObject;
                                    // An empty list skips the refresh, so nothing is redrawn.
                                    if (dataMsgInfo.size()>0){
                                        listData.addAll(dataMsgInfo);
                                        mMsgAdapter.notifyDataSetChanged();
                                    }
                                }
                            }else if (codeSysMsg.equals("201")){
                            }
                        }
                    }
                });

    }


    private void getAllView() {
        liMessages = (LinearLayout) findViewById(R.id.liMessages);
        mBtnClearMsg = (TextView) findViewById(R.id.btnClearMsg);
        mMsgListView = (ListView) findViewById(R.id.msgListView);

        // Only the clear button gets a listener; list rows are left to MsgAdapter.
        mBtnClearMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClearMsg:
                // The popup shows itself in its constructor; this field keeps it so its buttons
                // can dismiss it.
                popupWindowsClear = new PopupWindows_clear(MessageCenter.this, view);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the most recently opened popup; the popup's buttons dismiss through this field, not
     * through their own instance.
     */
    PopupWindows_clear popupWindowsClear;

    /**
     * 清除消息
     */
    private void initBtnClearMsg() {
        // Clears the local list only when the server answers 200; on other codes the list stays as
        // it is.
        OkHttpUtils.post()
                .addParams("phone",mMyMsgPhone)
                .addParams("token", mMyMsgToken)
                .url(Constant.MYMSGCLEARREQUESTPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response!=null){
                            RegiYZMCG2 regiYZMCG2 = new Gson().fromJson(response, RegiYZMCG2.class);
                            String code = regiYZMCG2.getCode().trim();
                            if (code.equals("200")){
                                // The list is emptied locally and not fetched again after a
                                // successful clear.
                                listData.clear();
                                mMsgAdapter.notifyDataSetChanged();

                            }else if(code.equals("201")){
                                Log.e("shuju","非法请求！");
                            }else if(code.equals("203")){
                                showToast("消息清除失败!");
                            }
                        }
                    }
                });



    }

    /**
     * 清除数据
     */

    public class PopupWindows_clear extends PopupWindow {
        /**
         * Inflated popup content, used to find the confirm and cancel buttons.
         */
        View view;

        public PopupWindows_clear(Context mContext, View parent) {
            view = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.popwin_clear, null);
            // Fills the screen and takes focus, so touches outside its content can dismiss it.
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // Shows the popup centered in the window of the tapped view as soon as it is built.
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();
            TextView teOkClear = (TextView) view.findViewById(R.id.te_ok_deleta);
            TextView teCancel = (TextView) view.findViewById(R.id.te_cancel);

            teOkClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses right after sending the clear request, without waiting for its
                    // result.
                    initBtnClearMsg();
                    popupWindowsClear.dismiss();
                }
            });
            teCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowsClear.dismiss();
                }
            });
        }
    }
}
