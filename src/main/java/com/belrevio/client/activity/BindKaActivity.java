/*
 * Collects a payout account, the holder's real name and a type taken from a radio group, and posts
 * them with the stored login phone and token to the bind endpoint. onCreate wires the bind and
 * back controls to onClick, which either finishes or calls btnBind. The network callback closes
 * the screen only on code "200". Any other reply or a connection error leaves the screen open with
 * a toast, so the user can correct the input and try again.
 */
package com.belrevio.client.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.RegiYZMCG;
import com.belrevio.client.network.Constant;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 绑定提现账号：类型（1 支付宝 / 2 微信，与提现界面一致）、账号、真实姓名。
 */
public class BindKaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only its checked id is ever read. Any selection other than rbWeiXin, including no selection,
     * maps to type "1".
     */
    private RadioGroup rgType;
    private EditText mPutAccount;
    private EditText mPutName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_ka);
        rgType = (RadioGroup) findViewById(R.id.rgType);
        mPutAccount = (EditText) findViewById(R.id.mPutAccount);
        mPutName = (EditText) findViewById(R.id.mPutName);
        ((Button) findViewById(R.id.btnBind)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.mReturnActivity)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mReturnActivity:
                finish();
                break;
            case R.id.btnBind:
                btnBind();
                break;
        }
    }

    /**
     * 绑定接口调用
     */
    public void btnBind() {
        String bindAccount = mPutAccount.getText().toString().trim();
        String realName = mPutName.getText().toString().trim();
        // Example: with rbWeiXin checked the type sent is "2". With the other button checked, or
        // nothing checked (getCheckedRadioButtonId returns -1), the type sent is "1".
        String type = rgType.getCheckedRadioButtonId() == R.id.rbWeiXin ? "2" : "1";
        // Validation stops at the first empty field, so each tap shows only one error marker and
        // sends no request.
        if (TextUtils.isEmpty(bindAccount)) {
            mPutAccount.setError("账号不能为空!");
        } else if (TextUtils.isEmpty(realName)) {
            mPutName.setError("姓名不能为空!");
        } else {
            // Account and token come from the "login" preferences. If either is absent it is sent
            // as an empty string rather than blocking the request.
            SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
            OkHttpUtils.post()
                    .addParams("account", sp.getString("mPhone", ""))
                    .addParams("token", sp.getString("token", ""))
                    .addParams("type", type)
                    .addParams("bindaccount", bindAccount)
                    .addParams("realname", realName)
                    .url(Constant.BINDACCOUNTPATH)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("连接不上服务器!");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                            // The code is trimmed before comparing, so a value such as " 200"
                            // still counts as success.
                            String code = regiYZMCG.getCode().trim();
                            if (code.equals("200")) {
                                showToast("绑定成功!");
                                finish();
                            } else if (code.equals("201")) {
                                showToast("非法操作!");
                            } else {
                                showToast("绑定失败!");
                            }
                        }
                    });
        }
    }
}
