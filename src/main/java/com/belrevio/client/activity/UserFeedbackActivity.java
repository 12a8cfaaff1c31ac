/*
 * Takes non-empty feedback text and posts it with the stored account and token to the feedback
 * endpoint. The screen closes only when the server answers "200". onClick checks for empty text
 * first, so sendFeedback always receives trimmed, non-empty content.
 */
package com.belrevio.client.activity;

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
 * 意见反馈
 */
public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPutFeedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        mPutFeedback = (EditText) findViewById(R.id.mPutFeedback);
        ((Button) findViewById(R.id.btnFeedback)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.mReturnActivity)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mReturnActivity:
                finish();
                break;
            case R.id.btnFeedback:
                // The text is trimmed first, so input made only of spaces or newlines counts as
                // empty and is rejected with a toast.
                String content = mPutFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("反馈内容不能为空!");
                } else {
                    sendFeedback(content);
                }
                break;
        }
    }

    /**
     * 提交反馈
     */
    private void sendFeedback(String content) {
        // Preferences are read on each submit rather than kept in a field; missing values are sent
        // as empty strings.
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        OkHttpUtils.post()
                .addParams("account", sp.getString("mPhone", ""))
                .addParams("token", sp.getString("token", ""))
                .addParams("content", content)
                .url(Constant.FEEDBACKPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure leaves the screen and the typed text as they were.
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                        // After trimming, any code other than "200" keeps the typed text on screen
                        // so the user can send it again.
                        if (regiYZMCG.getCode().trim().equals("200")) {
                            showToast("提交成功，感谢您的反馈!");
                            finish();
                        } else {
                            showToast("提交失败!");
                        }
                    }
                });
    }
}
