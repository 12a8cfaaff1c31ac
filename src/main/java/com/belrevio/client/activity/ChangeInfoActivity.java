/*
 * Lets the user change either the nickname or the avatar photo, and both paths end in change. That
 * method adds the login account and token to a prepared form request and posts it. The nickname
 * path builds the form from the trimmed text field. The photo path launches a content picker,
 * copies the chosen image into a private file in onActivityResult, then uploads that file. The
 * caller receives a result through setResult only after the server has accepted the change.
 */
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;

/**
 * 修改个人资料（请求码 108）：昵称成功后返回 206 与 "mGetNickName"；头像从相册选取、上传，成功后返回 207 与
 * 本地图片文件路径 "mFileNamePathSe"。
 */
public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that identifies the picker's reply in onActivityResult; replies with any other
     * request code are ignored there.
     */
    private static final int PICK_PHOTO = 109;
    private EditText mPutNickName;
    private SharedPreferences sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        // Loaded once here because change reads the account and token from it on every submit.
        sp = getSharedPreferences("login", MODE_PRIVATE);
        mPutNickName = (EditText) findViewById(R.id.mPutNickName);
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
                    // The same trimmed nickname is sent as the "nickname" field and passed as the
                    // value returned to the caller. What the caller receives therefore always
                    // matches what was submitted.
                    change(Constant.CHANGENICKNAMEPATH, OkHttpUtils.post().addParams("nickname", nickName), nickName, 206, "mGetNickName");
                }
                break;
            case R.id.btnSavePhoto:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_PHOTO);
                break;
        }
    }

    /**
     * 选好的图片复制到应用自己的目录，再作为文件上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and replies without a content Uri all return early
        // without sending any request.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The copy always goes to the same file name under the app's files directory, so each new
        // pick overwrites the previous copy.
        File photo = new File(getFilesDir(), "photo");
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(photo);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks and writes only the n bytes actually read, until read
            // reports no more data.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException | RuntimeException e) {
            showToast("读取图片失败!");
            return;
        }
        change(Constant.CHANGEPHOTOPATH, OkHttpUtils.post().addFile("photo", photo.getName(), photo),
                photo.getAbsolutePath(), 207, "mFileNamePathSe");
    }

    /**
     * 提交一项资料，成功后带着新值以 resultCode 返回
     */
    private void change(String url, PostFormBuilder post, final String value, final int resultCode, final String extra) {
        // Account and token are appended to whatever the caller already put on the builder. Both
        // the nickname form and the file upload therefore carry them.
        post.addParams("account", sp.getString("mPhone", ""))
                .addParams("token", sp.getString("token", ""))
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
