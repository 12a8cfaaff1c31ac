/*
 * Shows a placed order while it waits for a driver and lets the rider cancel it. onCreate takes
 * the order id from one of two intent extras, chosen by the action, and fills the pickup and
 * drop-off labels only for a freshly placed order. It then wires the cancel button to cancelOrder.
 * cancelOrder posts the stored account and token together with orderId. On a "200" code it toasts,
 * opens MainActivity and finishes this screen; any other code or a network error only toasts and
 * leaves the screen open.
 */
package com.belrevio.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.RegiYZMCG;
import com.belrevio.client.network.Constant;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Locale;

import okhttp3.Call;

/**
 * 下单后等待司机接单。action "wholeOrder"：刚下的单（extras upla、uplo、downla、downlo、idDDN）；
 * action "idSta"：未完成的单（extra idSta）。可取消订单，取消后回到主界面
 */
public class WaitingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once in onCreate from whichever extra the action selects, and sent as the id parameter
     * on cancel. It is null if that extra is absent.
     */
    private String orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting);
        Intent intent = getIntent();
        TextView teUp = (TextView) findViewById(R.id.teWaitUp);
        TextView teDown = (TextView) findViewById(R.id.teWaitDown);
        // Any action other than "wholeOrder", including no action at all, takes the else branch,
        // so those screens show only the order number.
        if ("wholeOrder".equals(intent.getAction())) {
            orderId = intent.getStringExtra("idDDN");
            // Missing coordinates default to 0, so the label then reads "0.000000, 0.000000".
            teUp.setText("上车点：" + point(intent.getDoubleExtra("upla", 0), intent.getDoubleExtra("uplo", 0)));
            teDown.setText("下车点：" + point(intent.getDoubleExtra("downla", 0), intent.getDoubleExtra("downlo", 0)));
        } else {
            orderId = intent.getStringExtra("idSta");
            teUp.setVisibility(View.GONE);
            teDown.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.teWaitOrder)).setText("订单号：" + orderId);
        findViewById(R.id.btnCancelOrder).setOnClickListener(this);
    }

    private static String point(double lat, double lng) {
        // Locale.US keeps the decimal separator a dot whatever the device locale; for example lat
        // 31.2 and lng 121.5 format as "31.200000, 121.500000".
        return String.format(Locale.US, "%.6f, %.6f", lat, lng);
    }

    @Override
    public void onClick(View v) {
        cancelOrder();
    }

    /**
     * 取消订单：200 提示并回到主界面，其他提示失败
     */
    private void cancelOrder() {
        // Credentials come from the "login" preferences, and empty strings are sent when a key is
        // missing.
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        OkHttpUtils.post()
                .addParams("account", sp.getString("mPhone", ""))
                .addParams("token", sp.getString("token", ""))
                .addParams("id", orderId)
                .url(Constant.CANCELORDERPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                        if ("200".equals(regiYZMCG.getCode())) {
                            showToast("订单已取消");
                            jumpActivity(MainActivity.class);
                            // finish runs after jumpActivity so this waiting screen does not stay
                            // behind MainActivity.
                            finish();
                        } else {
                            showToast("取消失败!");
                        }
                    }
                });
    }
}
