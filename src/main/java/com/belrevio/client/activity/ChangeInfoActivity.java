package com.belrevio.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * 修改个人资料（请求码 108）：昵称成功后返回 206 与 "mGetNickName"，头像路径成功后返回 207 与 "mFileNamePathSe"。
 */
public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPutNickName;
    private EditText mPutPhotoPath;
    private SharedPreferences sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        sp = getSharedPreferences("login", MODE_PRIVATE);
        mPutNickName = (EditText) findViewById(R.id.mPutNickName);
        mPutPhotoPath = (EditText) findViewById(R.id.mPutPhotoPath);
        ((Button) findViewById(R.id.btnSaveNickName)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnSavePhoto)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.mReturnActivity)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mReturnActivity:
                finish();
                break;
            case R.id.btnSaveNickName:
                String nickName = mPutNickName.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    mPutNickName.setError("昵称不能为空!");
                } else {
                    change(Constant.CHANGENICKNAMEPATH, "nickname", nickName, 206, "mGetNickName");
                }
                break;
            case R.id.btnSavePhoto:
                String photoPath = mPutPhotoPath.getText().toString().trim();
                if (TextUtils.isEmpty(photoPath)) {
                    mPutPhotoPath.setError("头像地址不能为空!");
                } else {
                    change(Constant.CHANGEPHOTOPATH, "photo", photoPath, 207, "mFileNamePathSe");
                }
                break;
        }
    }

    /**
     * 提交一项资料，成功后带着新值以 resultCode 返回
     */
    private void change(String url, String key, final String value, final int resultCode, final String extra) {
        OkHttpUtils.post()
                .addParams("account", sp.getString("mPhone", ""))
                .addParams("token", sp.getString("token", ""))
                .addParams(key, value)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                        if (regiYZMCG.getCode().trim().equals("200")) {
                            showToast("修改成功!");
                            Intent data = new Intent();
                            data.putExtra(extra, value);
                            setResult(resultCode, data);
                            finish();
                        } else {
                            showToast("修改失败!");
                        }
                    }
                });
    }
}
