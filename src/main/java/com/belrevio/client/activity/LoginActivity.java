/*
 * Drives the login screen: it fills the phone and password fields, checks them, sends a login
 * request built from MD5 hashes and, on success, saves the returned account and tokens in the
 * "login" preferences before opening MainActivity. A second path starts from an incoming intent
 * whose data URI has a syntoken query parameter. Both initUI and onNewIntent read that parameter
 * into the syntoken field and call webLogin, which exchanges it for the same saved values and
 * opens WebActivity. The fields can also be refilled from registration and password-reset results,
 * or from a ModifyEntity event, which relies on the EventBus registration made in onCreate and
 * removed in onDestroy.
 */
package com.belrevio.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.LoginPass;
import com.belrevio.client.entity.ModifyEntity;
import com.belrevio.client.entity.RegiYZMCGPD;
import com.belrevio.client.network.Constant;
import com.belrevio.client.utils.MD5Utils;
import com.belrevio.client.utils.RegExp;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Phone input; btnLogin reads and trims it, and the prefill, result and event handlers write
     * into it.
     */
    private EditText mPutPhone;
    private EditText mPutPass;
    //登录
    ImageView animation_ivLogin ;
    Button mBTLogin;
    //忘记密码
    TextView mForgetPass;
    /**
     * Trimmed password text from the last btnLogin call; it is only sent after MD5 hashing and is
     * never written to preferences here.
     */
    private String mPassword;
    //注册
    TextView mReGin;
    /**
     * Trimmed phone from the last btnLogin call; the success callback stores it as "mPhone", so it
     * must keep its value until the response arrives.
     */
    private String mPhone;
    /**
     * Locally computed login token; it is sent with the request and, on success, saved under
     * "token".
     */
    private String mToken;
    /**
     * Nothing in this class sets it to true, so initUI always runs its prefill branch.
     */
    boolean isFirst = false;

    /**
     * Preference file that only receives the isFirst flag; all login data is kept in the separate
     * "login" file.
     */
    private static final String FILENAME = "activity_login";
    SharedPreferences sp;
    //返回
    RelativeLayout mReturnActivity;
    /**
     * Filled from the launching URI's query string and read by webLogin; it is null when the URI
     * has no such parameter.
     */
    String syntoken;
    String syntime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Writes isFirst=false into FILENAME on every creation; this class does not read that
        // value back.
        sp = getSharedPreferences(FILENAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isFirst", false);
        edit.apply();
        //注册事件
        EventBus.getDefault().register(this);
        //调用方法
        initUI();
    }



    /**
     * web登录
     */
    public void webLogin() {
        // Seconds since the epoch, zero-padded to ten digits, for example 987654321 becomes
        // "0987654321". The value sent is computed here at call time, not the syntime read from
        // the URI.
        long timeStampSec = System.currentTimeMillis()/1000;
        String syntime = String.format("%010d", timeStampSec);
        OkHttpUtils.post()
                .addParams("syntoken",syntoken)
                .addParams("syntime", syntime)
                .url(Constant.LOGINWEB)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("tag","失败的原因"+e);
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The code field is compared as a string; any code other than the four
                        // handled here leaves the screen unchanged.
                        LoginPass loginPass = new Gson().fromJson(response, LoginPass.class);
                        String code = loginPass.getCode();
                        if (code.equals("200")){
                            LoginPass.DataBean data = loginPass.getData();
                            String account = data.getAccount();
                            String dataSyntoken = data.getSyntoken();
                            String token = data.getToken();
                            // Saves the session in "login", where MainActivity and MessageCenter
                            // read it. Removing "mPassword" means a later prefill leaves the
                            // password field blank, and the server token is saved as both "token"
                            // and "webtoken".
                            SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("mPhone", account);
                            editor.remove("mPassword");
                            editor.putString("token", token);
                            editor.putString("account", account);
                            editor.putString("syntoken", dataSyntoken);
                            editor.putString("webtoken", token);
                            editor.apply();
                            // Finishing keeps the back button from returning to this screen once
                            // the web login succeeds.
                            jumpActivity(WebActivity.class);
                            finish();
                        }else if(code.equals("201")){
                            showToast("登录失败");
                        }else if(code.equals("202")){
                            showToast("登录失败");
                        }else if(code.equals("400")){
                            showToast("非法操作");
                        }
                    }
                });

    }


    /**
     * 初始化化UI
     */
    private void initUI() {
        // Binds the views, starts a web login when the launching intent carries a syntoken, then
        // fills the fields from saved preferences.
        mForgetPass = (TextView) findViewById(R.id.mForgetPass);
        mReGin = (TextView) findViewById(R.id.mReGin);
        mBTLogin = (Button) findViewById(R.id.mBTLogin);
        mPutPass  = (EditText) findViewById(R.id.mPutPass);
        mPutPhone = (EditText) findViewById(R.id.mPutPhone);
        //返回
        mReturnActivity = (RelativeLayout) findViewById(R.id.mReturnActivity);

        // All six views share this activity's onClick; taps on the two input fields reach its
        // default branch and do nothing.
        mForgetPass.setOnClickListener(this);
        mReGin.setOnClickListener(this);
        mBTLogin.setOnClickListener(this);
        mPutPass.setOnClickListener(this);
        mPutPhone.setOnClickListener(this);
        mReturnActivity.setOnClickListener(this);

        // Loading image that refreshUi shows while a login request is running and hides when it
        // ends.
        animation_ivLogin = (ImageView) findViewById(R.id.animation_ivLogin);
        //web调用
        //接收外部传递过来的参数，如果是网页的参数，会被封装在一个Uri对象中
        Intent intent = getIntent();
        //获取action和scheme
        String action = intent.getAction();
        String scheme = intent.getScheme();
        //获取传递过来的参数，只需要根据参数的key获取value就可以了
        Uri uri = intent.getData();
        //打印输出
        System.out.println("action:" + action);
        System.out.println("scheme:" + scheme);

        //如果uri不为空的话，就是说明，有参数通过外部传递过来，否则，说明是正常的登录
        if (null != uri) {
            //获取 syntoken  syntime
            syntoken = uri.getQueryParameter("syntoken");
            syntime = uri.getQueryParameter("syntime");
            Log.e("tag","syntoken received");
            // Only syntoken is needed to start the request; a missing syntime does not stop it.
            if (syntoken!=null){
                webLogin();
            }
        }

        // This runs even after webLogin has started, because the request is asynchronous and only
        // finishes later. After any successful login "mPassword" has been removed, so only the
        // phone is filled.
        if (!isFirst) {
            SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
            String spPhone = sharedPreferences.getString("mPhone", "");
            String spPassword = sharedPreferences.getString("mPassword", "");
            mPutPhone.setText(spPhone);
            mPutPass.setText(spPassword);
        }
    }

    /**
     * web调用
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a new deep-link intent when an existing instance is reused; the same URI check
        // as initUI runs here. The intent is not passed to setIntent, so getIntent still returns
        // the first one.
        super.onNewIntent(intent);
        //接收外部传递过来的参数，如果是网页的参数，会被封装在一个Uri对象中
        //获取action和scheme
        String action = intent.getAction();
        String scheme = intent.getScheme();
        //获取传递过来的参数，只需要根据参数的key获取value就可以了
        Uri uri = intent.getData();
        //打印输出
        System.out.println("action:" + action);
        System.out.println("scheme:" + scheme);

        //如果uri不为空的话，就是说明，有参数通过外部传递过来，否则，说明是正常的登录
        if (null != uri) {
            //获取 syntoken  syntime
            syntoken = uri.getQueryParameter("syntoken");
            syntime = uri.getQueryParameter("syntime");
            Log.e("tag","syntoken received");
            if (syntoken!=null){
                webLogin();
            }
        }
    }
    /**
     * 事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.mReturnActivity:
                finish();
                break;
            //登录按钮
            case R.id.mBTLogin:
                // Shows the loading image before validation; btnLogin hides it again on failed
                // checks, network errors and the response codes it handles.
                refreshUi(true,animation_ivLogin);
                btnLogin();
                break;
            //注册
            case R.id.mReGin:
                Intent ReGinsterIntent = new Intent(this, ReGinsterActivity.class);
                //跳转
                startActivityForResult(ReGinsterIntent, 101);
                break;
            //忘记密码
            case R.id.mForgetPass:
                Intent forGetPassIntent = new Intent(this, ForGetPassActivity.class);
                //跳转
                startActivityForResult(forGetPassIntent, 100);
                break;
            default:
                break;
        }

    }

    /**
     * 接受事件
     *
     * @param modifyEntity
     */
    @Subscribe
    public void onEventRe(ModifyEntity modifyEntity) {
        // Both values are trimmed, then each field is cleared and replaced, so the event fully
        // overwrites what the user typed.
        String eModifyczPhone = modifyEntity.getmPhone().trim();
        String eModifyczPassword = modifyEntity.getmPassword().trim();

        mPutPhone.getText().clear();
        mPutPhone.setText(eModifyczPhone);
        mPutPass.getText().clear();
        mPutPass.setText(eModifyczPassword);
    }

    /**
     * 返回界面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data intent is null when the started screen closes without setting a result, and
        // then nothing is filled.
        if (data != null) {
            // Each request code is accepted only with its own result code: 101 with 200 reads
            // "regiBundle", 100 with 201 reads "retrBundle", and 102 with 202 reads plain string
            // extras.
            if (requestCode == 101 && resultCode == 200) {
                //获取
                Bundle regiBundle = data.getBundleExtra("regiBundle");
                String regiPhone = regiBundle.getString("phone");
                String regiPassword = regiBundle.getString("password");
                //赋值
                mPutPhone.setText(regiPhone);
                mPutPass.setText(regiPassword);
            } else if (requestCode == 100 && resultCode == 201) {
                //调取数据
                Bundle retrBundle = data.getBundleExtra("retrBundle");
                String retrPhone = retrBundle.getString("phone");
                String retrPassword = retrBundle.getString("password");
                //赋值
                mPutPhone.setText(retrPhone);
                mPutPass.setText(retrPassword);

            } else if (requestCode == 102 && resultCode == 202) {
                String phone = data.getStringExtra("mPhone").trim();
                String password = data.getStringExtra("mPassword").trim();
                mPutPhone.setText(phone);
                mPutPass.setText(password);
            }
        }
    }

    /**
     * 登陆接口调用
     */
    public void btnLogin() {
        // Checks the fields, hashes the password, posts the login request, and on code 200 saves
        // the session and opens MainActivity.
        mPhone = mPutPhone.getText().toString().trim();
        //密码
        mPassword = mPutPass.getText().toString().trim();
        // Only emptiness is checked for the phone; the return stops the request from being sent.
        if (TextUtils.isEmpty(mPhone) || mPhone == null) {
            mPutPhone.setError("请输入11位正确的手机号!");
            refreshUi(false,animation_ivLogin);
            return;
        } else if (mPassword == null || TextUtils.isEmpty(mPassword) || !RegExp.checkPassword(mPassword)) {
            mPutPass.setError("请输入正确的6-18位正确的密码!");
            refreshUi(false,animation_ivLogin);
        } else {
            // The server receives only the MD5 of the password. The token is the MD5 of three
            // fixed strings placed around the phone and the hashed password, so the server can
            // rebuild it from the other two parameters.
            String jMPassword = MD5Utils.MD532(mPassword);
            mToken = MD5Utils.MD532("SALT_PART_1" + mPhone + "SALT_PART_2" + jMPassword + "SALT_PART_3");
            OkHttpUtils.post()
                    .addParams("token", mToken)
                    .addParams("account", mPhone)
                    .addParams("password", jMPassword)
                    .url(Constant.LOGIN)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("连接不上服务器!");
                            refreshUi(false,animation_ivLogin);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("tag","登录接口");
                            if (response != null){
                                // The response is parsed first just to read its code, and only on
                                // 200 is it parsed again as LoginPass to get the data block.
                                RegiYZMCGPD regiYZMCGPD = new Gson().fromJson(response, RegiYZMCGPD.class);
                                String code = regiYZMCGPD.getCode().toString();
                                if (code.equals("200")){
                                    LoginPass loginPass = new Gson().fromJson(response, LoginPass.class);
                                    Toast.makeText(LoginActivity.this, "登陆成功!", Toast.LENGTH_SHORT).show();
                                    Log.e("Tag","登陆成功");
                                    String account = loginPass.getData().getAccount();
                                    String syntoken = loginPass.getData().getSyntoken();
                                    String token =loginPass.getData().getToken();
                                    SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    // Unlike webLogin, "token" holds the locally computed mToken,
                                    // while the server's token goes to "webtoken".
                                    editor.putString("mPhone", mPhone);
                                    editor.remove("mPassword");
                                    editor.putString("token",mToken);
                                    editor.putString("account",account);
                                    editor.putString("syntoken",syntoken);
                                    editor.putString("webtoken",token);
                                    editor.apply();
                                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                                    refreshUi(false,animation_ivLogin);
                                    // Ends the login screen so back from MainActivity does not
                                    // return here.
                                    finish();
                                }else if (code.equals("202")){
                                    showToast("账号不存在!");
                                    refreshUi(false,animation_ivLogin);
                                }else if (code.equals("203")){
                                    showToast("密码错误!");
                                    refreshUi(false,animation_ivLogin);
                                }
                            }
                        }
                    });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed instance no longer receives
        // ModifyEntity events.
        EventBus.getDefault().unregister(this);
    }
}
