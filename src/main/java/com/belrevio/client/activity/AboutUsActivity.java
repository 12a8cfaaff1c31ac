/*
 * Shows the installed version name with a "V" prefix and fetches descriptive text from the server.
 * When the reply code is "200", the driver_about field of the first data entry is shown.
 */
package com.belrevio.client.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.AboutUsEntity;
import com.belrevio.client.network.Constant;
import com.belrevio.client.utils.UpdateApp;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AboutUsActivity extends BaseActivity {
    TextView mCuurentVerson;
    String mPhone,token;
    TextView te_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mCuurentVerson = (TextView) findViewById(R.id.cuurentVerson);
        te_about = (TextView) findViewById(R.id.te_about);
        SharedPreferences sp=getSharedPreferences("login",MODE_PRIVATE);

        mPhone=sp.getString("mPhone","");
        token=sp.getString("token","");
        String versionName = UpdateApp.getVersionName(this);
        // For example, a version name of "2.0" is shown as "V2.0".
        mCuurentVerson.setText("V"+versionName);
        getAboutUs();


    }

    public void getAboutUs() {

        OkHttpUtils
                .get()
                .url(Constant.ABOUTSTRING)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络链接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AboutUsEntity aboutUsEntity = new Gson().fromJson(response,AboutUsEntity.class);

                        if (aboutUsEntity.getCode().equals("200")) {
                            // Only the first element of the data list is used, and its
                            // driver_about field is shown as it arrives.
                            String driver_about = aboutUsEntity.getData().get(0).getDriver_about();
                            te_about.setText(driver_about);
                        }
                    }
                });
    }
}
