/*
 * Shows the account balance and opens the charge and withdraw screens. The balance is fetched in
 * onResume, so it refreshes on first display and whenever the user returns. The parsed value is
 * kept in intMoney, written to preferences and attached as an extra when the withdraw screen is
 * opened.
 */
package com.belrevio.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.RegiYZMCG;
import com.belrevio.client.network.Constant;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的钱包：显示余额（data 为余额），并存为 "login" 中的 float "intMoney" 供提现界面校验；充值、提现入口。
 */
public class MoneyPakageActivity extends BaseActivity implements View.OnClickListener {

    private TextView teBalance;
    private SharedPreferences sp;
    /**
     * Stays 0 until the first successful balance reply, so tapping withdraw before then passes 0.
     */
    private float intMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_pakage);
        sp = getSharedPreferences("login", MODE_PRIVATE);
        teBalance = (TextView) findViewById(R.id.teBalance);
        ((Button) findViewById(R.id.btnCharge)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnWithdraw)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.mReturnActivity)).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //充值、提现回来后刷新余额
        getBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mReturnActivity:
                finish();
                break;
            case R.id.btnCharge:
                startActivity(new Intent(this, ChargeAty.class));
                break;
            case R.id.btnWithdraw:
                // The intent action is set to "intMoney", and the current balance is attached as a
                // float extra under the same name.
                Intent intent = new Intent(this, BalanceMoneyActivity.class);
                intent.setAction("intMoney");
                intent.putExtra("intMoney", intMoney);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取余额
     */
    private void getBalance() {
        OkHttpUtils.post()
                .addParams("account", sp.getString("mPhone", ""))
                .addParams("token", sp.getString("token", ""))
                .url(Constant.BALANCEPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "余额" + response);
                        RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                        if (regiYZMCG.getCode().trim().equals("200")) {
                            // data is converted to text and parsed. Example: a reply of 12.5
                            // becomes 12.5f and is displayed as "12.50".
                            intMoney = Float.parseFloat(String.valueOf(regiYZMCG.getData()).trim());
                            // Written to preferences before the text is set, so the stored value
                            // matches what is shown.
                            sp.edit().putFloat("intMoney", intMoney).apply();
                            // "%.2f" rounds to two decimal places using the default locale.
                            teBalance.setText(String.format("%.2f", intMoney));
                        } else {
                            // On any code other than "200", the previous balance, field value and
                            // stored value all stay unchanged.
                            showToast("获取余额失败!");
                        }
                    }
                });
    }
}
