/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, then submits the
 * code and a new password typed twice. getYanzhengma posts the phone number to
 * RETRPASSWORDYZMPATH, remembers it in mPhone and, when the reply carries string data, stores that
 * in mYZM and starts a 60-second countdown on the get-code button. btnFindPassword only sends the
 * reset when the phone number still equals mPhone and mYZM is set, so a code must be requested
 * first. On success the phone number and new password go back to the caller through
 * setResult(201), and the screen finishes.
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
import android.widget.Toast;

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

import java.util.List;

import okhttp3.Call;

public class ForGetPassActivity extends BaseActivity implements View.OnClickListener {
    private Button mBTReGin;
    private EditText mPutPassAgin;
    private EditText mPutPass;
    private EditText mPutY;
    private EditText mPutPhone;
    private RelativeLayout mReturnActivity;
    /**
     * Serves both as the get-code button and as the label CountDownTimerUtils counts down on.
     */
    TextView mGetYan;
    /**
     * The phone number of the last code request; btnFindPassword requires the submitted number to
     * equal it.
     */
    private String mPhone;
    /**
     * Set only when a code request returns string data; in the shown code only whether it is
     * non-null is checked, and the typed code itself goes to the server.
     */
    private String mYZM;
    private String mPhone2;
    private String mPassword;
    private String mPasswordTwo;
    private String mYanzhengma;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass);
        findviewbyid();
    }

    private void findviewbyid() {
        mBTReGin = (Button) findViewById(R.id.mBTReGin);
        mPutPassAgin = (EditText) findViewById(R.id.mPutPassAgin);
        mPutPass = (EditText) findViewById(R.id.mPutPass);
        mPutY = (EditText) findViewById(R.id.mPutY);
        mPutPhone = (EditText) findViewById(R.id.mPutPhone);
        mReturnActivity = (RelativeLayout) findViewById(R.id.mReturnActivity);
        mGetYan = (TextView) findViewById(R.id.mGetYan);

        mGetYan.setOnClickListener(this);
        mBTReGin.setOnClickListener(this);
        // The input fields are given this listener too, but onClick has no case for their ids, so
        // tapping them does nothing here.
        mPutPassAgin.setOnClickListener(this);
        mPutPass.setOnClickListener(this);
        mPutY.setOnClickListener(this);
        mPutPhone.setOnClickListener(this);
        mReturnActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through, so only back, get-code and submit act.
        switch (v.getId()) {
            case R.id.mReturnActivity:
                finish();
                break;
            case R.id.mGetYan:
                getYanzhengma();
                break;
            case R.id.mBTReGin:
                btnFindPassword();
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getYanzhengma() {
        // Saved into the field before validation, so even an empty value replaces the number a
        // previous request was made for.
        mPhone = mPutPhone.getText().toString().trim();
        // An empty number sends no request and marks the phone field with an error.
        if (!TextUtils.isEmpty(mPhone) && mPhone != null) {
            OkHttpUtils
                    .post()
                    .url(Constant.RETRPASSWORDYZMPATH)
                    .addParams("account", mPhone)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            //连接不上服务器
                            Log.e("Tag", "===onError===" + e);
                            Toast.makeText(ForGetPassActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("Tag", "===onResponse===" + response);
                            //返回结果不为空
                            if (response != null) {
                                // The data field changes type with the result: Gson turns a JSON
                                // string into a String and a JSON array into a List, so its
                                // runtime type selects the branch.
                                RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                                //获取返回的数据
                                Object mData = regiYZMCG.getData();
                                //判断返回的数据是什么类型
                                if (mData instanceof String) {
                                    //获取状态码
                                    String mCode = regiYZMCG.getCode().trim();
                                    //验证码已发往手机，由服务器核对
                                    mYZM = mData.toString().trim();
                                    // The 60000 ms countdown ticking every 1000 ms starts whenever
                                    // string data comes back, before the code is checked; the 已发送!
                                    // toast appears only for "200".
                                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(mGetYan, 60000, 1000);
                                    countDownTimerUtils.start();
                                    if (mCode.equals("200")) {
                                        Toast.makeText(ForGetPassActivity.this, "已发送!", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (mData instanceof List) {
                                    // Error replies carry a list: 201 means sending failed, 202 an
                                    // unknown number and 203 an invalid number; other codes show
                                    // nothing.
                                    String mCode = regiYZMCG.getCode().trim();
                                    if (mCode.equals("201")) {
                                        Toast.makeText(ForGetPassActivity.this, "发送失败!", Toast.LENGTH_SHORT).show();
                                    } else if (mCode.equals("202")) {
                                        Toast.makeText(ForGetPassActivity.this, "手机号不存在!", Toast.LENGTH_SHORT).show();
                                    } else if (mCode.equals("203")) {
                                        Toast.makeText(ForGetPassActivity.this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });
        } else if (TextUtils.isEmpty(mPhone) || mPhone == null) {
            mPutPhone.setError("手机号不能为空!");
        }
    }

    /**
     * 找回密码方法
     */
    public void btnFindPassword() {
        //获取验证码
        mYanzhengma = mPutY.getText().toString().trim();
        //获取手机号
        mPhone2 = mPutPhone.getText().toString().trim();
        //获取密码
        mPassword = mPutPass.getText().toString().trim();
        //获取再次输入的密码
        mPasswordTwo = mPutPassAgin.getText().toString().trim();
        //进行Md5加密
        final String jMPassword = MD5Utils.MD532(mPassword);
        // The password is MD5-hashed with MD5Utils.MD532 before any check, and only the hash is
        // sent. The phone number must equal mPhone, which stays null until a code is requested.
        // For example, requesting a code for one number and then editing the field to another
        // fails with the phone error.
        if (mPhone2.equals(mPhone) && !TextUtils.isEmpty(mPhone2) && mPhone2 != null) {
            // A non-null mYZM shows that a code was issued; an empty typed code is rejected here
            // with 验证码不正确!.
            if (mYZM != null && mYanzhengma != null && !TextUtils.isEmpty(mYanzhengma)) {
                // Any rejection by RegExp.checkPassword shows the 6–18 character message on the
                // password field.
                if (mPassword != null && !TextUtils.isEmpty(mPassword) && RegExp.checkPassword(mPassword)) {
                    // The two trimmed entries must match exactly.
                    if (mPasswordTwo.equals(mPassword)) {
                        //密码一致开始进行找回
                        OkHttpUtils
                                .post()
                                .addParams("account", mPhone2)
                                .addParams("password", jMPassword)
                                .addParams("code", mYanzhengma)
                                .url(Constant.RETRPASSWORDPATH)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(ForGetPassActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
                                        // On a network failure the phone, code and password fields
                                        // are cleared; the confirmation field keeps its text.
                                        mPutPhone.getText().clear();
                                        mPutY.getText().clear();
                                        mPutPass.getText().clear();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                                        // "200" completes the reset and "201" shows a failure
                                        // toast; any other code does nothing.
                                        String mCode = regiYZMCG.getCode();
                                        if (mCode.equals("200")) {
                                            Toast.makeText(ForGetPassActivity.this, "恭喜您，找回密码成功!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(ForGetPassActivity.this, LoginActivity.class);
                                            Bundle bundle = new Bundle();
                                            // The plain trimmed password, not the hash, goes back
                                            // to the caller under the "retrBundle" extra.
                                            bundle.putString("phone", mPhone2);
                                            bundle.putString("password", mPassword);
                                            intent.putExtra("retrBundle", bundle);
                                            // The intent only carries result data; the caller
                                            // receives result code 201, and LoginActivity is not
                                            // started from here.
                                            setResult(201, intent);
                                            finish();
                                        } else if (mCode.equals("201")) {
                                            Toast.makeText(ForGetPassActivity.this, "找回密码失败!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } else {
                        mPutPassAgin.setError("两次密码不一致，请重新输入");
                    }
                } else {
                    mPutPass.setError("请输入6-18位字符或数字密码!");
                }
            } else {
                mPutY.setError("验证码不正确!");
            }
        } else {
            mPutPhone.setError("请输入11位正确的手机号!");
        }
    }
}
