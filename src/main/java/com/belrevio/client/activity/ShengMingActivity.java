/*
 * Shows a text fetched from the server: onCreate binds teMain and sends a GET to
 * Constant.SHEMHMING. When the response code is "200", the user_agreement field of the first data
 * entry becomes teMain's text. A failed request shows a network-failure toast, and any other code
 * leaves teMain as the layout set it.
 */
package com.belrevio.client.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.ShengMingEntity;
import com.belrevio.client.network.Constant;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ShengMingActivity extends BaseActivity {

    TextView teMain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sheng_ming);
        teMain = (TextView) findViewById(R.id.teMain);
        getShengMing();
    }

    private void getShengMing() {
        OkHttpUtils
                .get()
                .url(Constant.SHEMHMING)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag","法律声明获取"+response);

                        ShengMingEntity shengMingEntity = new Gson().fromJson(response, ShengMingEntity.class);

                        // Only the first list entry's user_agreement is shown; later entries are
                        // ignored.
                        if (shengMingEntity.getCode().equals("200")) {

                            List<ShengMingEntity.DataBean> data = shengMingEntity.getData();

                            ShengMingEntity.DataBean dataBean = data.get(0);

                            String user_agreement = dataBean.getUser_agreement();

                            teMain.setText(user_agreement);

                        }


                    }
                });
    }
}
