/*
 * Checks the old and new passwords against RegExp.checkPassword and requires the new one to be
 * typed twice identically. Both passwords are posted as MD5Utils.MD532 hashes with the stored
 * account and token. On success it removes the saved "mPassword" entry from the "login"
 * preferences. It then posts a ModifyEntity with the phone and the plain new password on the
 * default EventBus and closes. Any subscriber registered at that moment receives the new
 * credentials.
 */
package com.belrevio.client.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.ModifyEntity;
import com.belrevio.client.entity.RegiYZMCG;
import com.belrevio.client.network.Constant;
import com.belrevio.client.utils.MD5Utils;
import com.belrevio.client.utils.RegExp;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * 修改密码：旧密码、两次新密码；成功后保存新密码并通过 EventBus 发出 ModifyEntity（登录界面接收）。
 */
public class ModifyPassword extends BaseActivity implements View.OnClickListener {

    private EditText mOldPass;
    private EditText mNewPass;
    private EditText mNewPassAgin;
    /**
     * Read for the account and token when submitting and edited again in the callback, so it is
     * kept for the activity's lifetime.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        sp = getSharedPreferences("login", MODE_PRIVATE);
        mOldPass = (EditText) findViewById(R.id.mOldPass);
        mNewPass = (EditText) findViewById(R.id.mNewPass);
        mNewPassAgin = (EditText) findViewById(R.id.mNewPassAgin);
        ((Button) findViewById(R.id.btnModify)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.mReturnActivity)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mReturnActivity:
                finish();
                break;
            case R.id.btnModify:
                btnModify();
                break;
        }
    }

    /**
     * 修改密码接口调用
     */
    public void btnModify() {
        String oldPassword = mOldPass.getText().toString().trim();
        final String newPassword = mNewPass.getText().toString().trim();
        String newPasswordTwo = mNewPassAgin.getText().toString().trim();
        // Checks run in order: old password format, new password format, then the match between
        // the two new entries. The first failure marks its field and no request is sent.
        if (!RegExp.checkPassword(oldPassword)) {
            mOldPass.setError("请输入6-18位字符或数字密码!");
        } else if (!RegExp.checkPassword(newPassword)) {
            mNewPass.setError("请输入6-18位字符或数字密码!");
        } else if (!newPassword.equals(newPasswordTwo)) {
            mNewPassAgin.setError("两次密码不一致，请重新输入");
        } else {
            // Captured as final so the phone used in the request is the same one put into the
            // event afterwards.
            final String mPhone = sp.getString("mPhone", "");
            OkHttpUtils.post()
                    .addParams("account", mPhone)
                    .addParams("token", sp.getString("token", ""))
                    .addParams("oldpassword", MD5Utils.MD532(oldPassword))
                    .addParams("newpassword", MD5Utils.MD532(newPassword))
                    .url(Constant.MODIFYPASSWORDPATH)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("连接不上服务器!");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                            String code = regiYZMCG.getCode().trim();
                            if (code.equals("200")) {
                                showToast("修改密码成功!");
                                // The stored password is removed, not replaced; the new password
                                // is passed on only through the event.
                                sp.edit().remove("mPassword").apply();
                                EventBus.getDefault().post(new ModifyEntity(mPhone, newPassword));
                                finish();
                            } else if (code.equals("202")) {
                                mOldPass.setError("原密码错误!");
                                showToast("原密码错误!");
                            } else {
                                showToast("修改密码失败!");
                            }
                        }
                    });
        }
    }
}
