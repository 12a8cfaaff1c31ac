/*
 * Lists the transaction records for the id passed in the "ids" extra: onCreate reads it and posts
 * it as "aid", with a fixed "tid" of "1", to Constant.TRANSLATIONRECORD. On code "200" the data
 * list goes into a new UserRecordAdapter on the ListView. Code "201" shows a no-data toast, and a
 * failed request shows a connection toast.
 */
package com.belrevio.client.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ListView;

import com.belrevio.client.R;
import com.belrevio.client.adapter.UserRecordAdapter;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.UserTranslatinRecord;
import com.belrevio.client.network.Constant;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class TransactionRecordActivity extends BaseActivity {

    ListView mUserJiaoListView;
    UserRecordAdapter mUserRecoderAdapter;
    String ids;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);
        mUserJiaoListView = (ListView) findViewById(R.id.mUserJiao);

        // The calling activity supplies the record id in the "ids" extra; it is read once here and
        // used only as the "aid" parameter.
        ids = getIntent().getStringExtra("ids");
        getTranlationRecod();
    }

    public void getTranlationRecod() {

        OkHttpUtils
                .post()
                .addParams("tid", "1")
                .addParams("aid", ids)
                .url(Constant.TRANSLATIONRECORD)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        showToast("连接不上服务器");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        UserTranslatinRecord userTranslatinRecord = new Gson().fromJson(response, UserTranslatinRecord.class);
                        String code = userTranslatinRecord.getCode();

                        if (code.equals("200")) {

                            List<UserTranslatinRecord.DataBean> data = userTranslatinRecord.getData();


                            // Each "200" response builds a new adapter and sets it, so the list
                            // shows only that response's records.
                            mUserRecoderAdapter = new UserRecordAdapter(data, TransactionRecordActivity.this);
                            mUserJiaoListView.setAdapter(mUserRecoderAdapter);

                        } else if (code.equals("201")) {

                            showToast("暂无数据");
                        }


                        // Logged after the code is handled, for every code, including ones other
                        // than "200" and "201".
                        Log.e("tag", "用户端交易记录" + response);

                    }
                });
    }

}
