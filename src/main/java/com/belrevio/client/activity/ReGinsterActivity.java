/*
 * Registration takes two requests. getYanzhengma asks the server to send a code to the entered
 * phone and, on success, starts a countdown on the code button. btnRegister then sends the phone,
 * the hashed password and the typed code. Both are triggered from onClick, which also handles back
 * and opens the agreement screen. On success, the plain phone and password are packed under
 * "regiBundle" and returned with result code 200; any other reply shows a toast and keeps the
 * screen open.
 */
package com.belrevio.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.RegiYZMCG;
import com.belrevio.client.network.Constant;
import com.belrevio.client.utils.CountDownTimerUtils;
import com.belrevio.client.utils.MD5Utils;
import com.belrevio.client.utils.RegExp;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 注册界面：获取短信验证码后提交手机号、密码（MD5）和验证码；成功后以 200 和 "regiBundle" 返回登录界面。
 */
public class ReGinsterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPutPhone;
    private EditText mPutPass;
    private EditText mPutY;
    private TextView mGetYan;
    private Button mBTReGin;
    private TextView mAgreement;
    private RelativeLayout mReturnActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reginster);
        mPutPhone = (EditText) findViewById(R.id.mPutPhone);
        mPutPass = (EditText) findViewById(R.id.mPutPass);
        mPutY = (EditText) findViewById(R.id.mPutY);
        mGetYan = (TextView) findViewById(R.id.mGetYan);
        mBTReGin = (Button) findViewById(R.id.mBTReGin);
        mAgreement = (TextView) findViewById(R.id.mAgreement);
        mReturnActivity = (RelativeLayout) findViewById(R.id.mReturnActivity);

        mGetYan.setOnClickListener(this);
        mBTReGin.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mReturnActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mReturnActivity:
                finish();
                break;
            case R.id.mGetYan:
                getYanzhengma();
                break;
            case R.id.mBTReGin:
                btnRegister();
                break;
            //用户协议
            case R.id.mAgreement:
                jumpActivity(ShengMingActivity.class);
                break;
        }
    }

    /**
     * 获取注册验证码
     */
    public void getYanzhengma() {
        // Only emptiness is checked here. The server answers "203" when the number is not
        // accepted.
        String mPhone = mPutPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            mPutPhone.setError("手机号不能为空!");
            return;
        }
        OkHttpUtils.post()
                .addParams("account", mPhone)
                .url(Constant.REGISTERYZMPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "注册验证码" + response);
                        RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                        String mCode = regiYZMCG.getCode().trim();
                        if (mCode.equals("200")) {
                            // The timer receives mGetYan, a 60000 ms span and a 1000 ms interval.
                            // It is created only after a "200" reply, so a failed send never
                            // starts it.
                            new CountDownTimerUtils(mGetYan, 60000, 1000).start();
                            showToast("已发送!");
                        } else if (mCode.equals("202")) {
                            showToast("该手机号已注册!");
                        } else if (mCode.equals("203")) {
                            showToast("请输入正确的手机号!");
                        } else {
                            showToast("发送失败!");
                        }
                    }
                });
    }

    /**
     * 注册
     */
    public void btnRegister() {
        // Phone and password are final because the success callback places them in the returned
        // Bundle.
        final String mPhone = mPutPhone.getText().toString().trim();
        final String mPassword = mPutPass.getText().toString().trim();
        String mYanzhengma = mPutY.getText().toString().trim();
        // Only emptiness is checked for the phone; the error text describes the expected format.
        if (TextUtils.isEmpty(mPhone)) {
            mPutPhone.setError("请输入11位正确的手机号!");
        } else if (!RegExp.checkPassword(mPassword)) {
            mPutPass.setError("请输入6-18位字符或数字密码!");
        } else if (TextUtils.isEmpty(mYanzhengma)) {
            mPutY.setError("验证码不能为空!");
        } else {
            OkHttpUtils.post()
                    .addParams("account", mPhone)
                    .addParams("password", MD5Utils.MD532(mPassword))
                    .addParams("code", mYanzhengma)
                    .url(Constant.REGISTERPATH)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("连接不上服务器!");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                            String mCode = regiYZMCG.getCode().trim();
                            if (mCode.equals("200")) {
                                showToast("注册成功!");
                                Intent intent = new Intent(ReGinsterActivity.this, LoginActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", mPhone);
                                bundle.putString("password", mPassword);
                                intent.putExtra("regiBundle", bundle);
                                // The caller reads result code 200 together with the "regiBundle"
                                // extra. Any other way of leaving the screen gives the default
                                // result.
                                setResult(200, intent);
                                finish();
                            } else if (mCode.equals("201")) {
                                // A "201" reply keeps the screen open and marks the code field, so
                                // the user can retype the code without refilling the other fields.
                                mPutY.setError("验证码不正确!");
                                showToast("验证码不正确!");
                            } else if (mCode.equals("202")) {
                                showToast("该手机号已注册!");
                            } else {
                                showToast("注册失败!");
                            }
                        }
                    });
        }
    }
}
