/*
 * Shows the payment screen for one order, whose number, price and id arrive as intent extras,
 * loads the driver's name and photo, and lets the user pick Alipay, WeChat or offline payment
 * before confirming. choosePay keeps the selected method in the what field, and the confirm button
 * runs goPay, which branches on it. Selecting WeChat fetches prepay data into the data list right
 * away, and handlerWX reads that list later when confirm is pressed, so that fetch has to finish
 * first. The Alipay call runs on a worker thread and its result comes back to the main thread
 * through mHandler. Offline payment is settled by a server post that moves on to
 * AboutDriverActivity when the reply code is 200.
 */
package com.belrevio.client.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.DriverInfo;
import com.belrevio.client.entity.RegiYZMCGPD;
import com.belrevio.client.entity.WechatBillEntity;
import com.belrevio.client.entity.ZhiFuBao;
import com.belrevio.client.network.Constant;
import com.belrevio.client.utils.BaseDialog;
import com.belrevio.client.utils.CircleImageView;
import com.belrevio.client.wxapi.AuthResult;
import com.belrevio.client.wxapi.PayResult;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    TextView teDriverName;
    CircleImageView ciDriverHead;
    Button payOK;
    LinearLayout lineDownPay;
    LinearLayout wxPay;
    LinearLayout zfbPay;
    LinearLayout mLiPrice;
    TextView priceN;
    ImageView imLineDown;
    ImageView imWx;
    ImageView imZhi;
    private String mPhone, token;
    /**
     * Holds the selected payment method: 1 is Alipay, 2 is WeChat and 3 is offline. It starts at
     * 1, so pressing confirm without choosing a method goes down the Alipay path.
     */
    int what = 1;
    private IWXAPI api;
    String orderId;
    String mPrices;
    String orderNumber;
    String orderInfo;
    /**
     * WeChat prepay entries filled in by getPayData; handlerWX reads only the first element.
     */
    private List<WechatBillEntity.DataBean> data;


    /**
     * Runs on the main thread when goPay sends it an empty message for method 2. It builds a
     * PayReq from data.get(0) and hands it to the WeChat app. If the list is still empty because
     * the prepay fetch has not returned or has failed, the message does nothing.
     */
    Handler handlerWX = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (data.size() > 0) {
                WechatBillEntity.DataBean dataBean = data.get(0);
                if (dataBean != null) {
                    // The prepay id is checked for null and, after string concatenation, for
                    // emptiness. A missing id shows the order-problem dialog instead of sending a
                    // request; a null first entry does nothing at all.
                    if (dataBean.getPrepayid() != null && !TextUtils.isEmpty(dataBean.getPrepayid() + "")) {
                        //微信支付得到结果
                        wechatFlag = 1001;
                        WebActivity.isWebPay = false;
                        //实例化payreq
                        PayReq req = new PayReq();
                        //设置应用id
                        req.appId = dataBean.getAppid().trim();
                        req.partnerId = dataBean.getPartnerid().trim();
                        //预支付订单
                        req.prepayId = dataBean.getPrepayid().trim();
                        req.packageValue = dataBean.getPackageX().trim();
                        //随机字符串
                        req.nonceStr = dataBean.getNoncestr().trim();
                        // The timestamp is turned into a string by concatenation because the
                        // PayReq field is a String, while every other field is trimmed before use.
                        req.timeStamp = dataBean.getTimestamp() + "";
                        req.sign = dataBean.getSign().trim();
                        // 微信支付所需的最低 SDK 版本
                        final boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
                        Log.e("tag", "appId=" + req.appId + ",partnerId=" + req.partnerId + ",prepayId=" + req.prepayId + ",packageValue=" + req.packageValue + ",nonceStr=" + req.nonceStr + ",timeStamp=" + req.timeStamp + ",sign=" + req.sign + isPaySupported);
                        // When the installed WeChat reports a lower API level, no request is sent
                        // and a dialog asks the user to upgrade.
                        if (isPaySupported) {
                            api.sendReq(req);
                        } else {
                            BaseDialog.baseDialog(PayActivity.this, "该微信版本不支持微信支付，请升级更高版本!");
                        }
                    } else {
                        BaseDialog.baseDialog(PayActivity.this, "订单问题!");
                    }
                }

            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        teDriverName = (TextView) findViewById(R.id.teDriverName);
        ciDriverHead = (CircleImageView) findViewById(R.id.ciDriverHead);
        payOK = (Button) findViewById(R.id.payOK);
        lineDownPay = (LinearLayout) findViewById(R.id.lineDownPay);
        wxPay = (LinearLayout) findViewById(R.id.wxPay);
        zfbPay = (LinearLayout) findViewById(R.id.zfbPay);
        mLiPrice = (LinearLayout) findViewById(R.id.mLiPrice);
        priceN = (TextView) findViewById(R.id.priceN);
        imLineDown = (ImageView) findViewById(R.id.imLineDown);
        imWx = (ImageView) findViewById(R.id.imWx);
        imZhi = (ImageView) findViewById(R.id.imZhi);
        data = new ArrayList<>();
        // The API object is created and registered with the same app id; it has to be registered
        // before handlerWX calls sendReq.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
        api.registerApp("WECHAT_APP_ID");
        // The phone number stored at login, or an empty string if none is stored, is sent as the
        // account for offline payment.
        mPhone = getSharedPreferences("login", MODE_PRIVATE).getString("mPhone", "");
        // These extra keys must match the names the caller used exactly; a missing extra leaves
        // the field null.
        orderNumber = getIntent().getStringExtra("nummber");
        mPrices = getIntent().getStringExtra("prices");
        orderId = getIntent().getStringExtra("ids");
        payOK.setOnClickListener(this);
        lineDownPay.setOnClickListener(this);
        wxPay.setOnClickListener(this);
        zfbPay.setOnClickListener(this);
        priceN.setText(mPrices);
        getDriverInfo();
    }

    /**
     * Posts the order number under the parameter "nmber". On code 200 it shows the first driver's
     * name and loads that driver's photo into ciDriverHead with Picasso. Network errors are
     * ignored, and any other code leaves the views unchanged.
     */
    public void getDriverInfo() {
        OkHttpUtils
                .post()
                .url(Constant.DRIVERINFO)
                .addParams("nmber", orderNumber)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DriverInfo driverInfo = new Gson().fromJson(response, DriverInfo.class);
                        if (driverInfo.getCode().equals("200")) {
                            teDriverName.setText(driverInfo.getData().get(0).getUsername());
                            String driverInfoImgUrl = driverInfo.getData().get(0).getMyphoto();
                            Picasso.with(PayActivity.this).load(driverInfoImgUrl).into(ciDriverHead);
                        }
                    }
                });

    }

    /**
     * Ticks the chosen method's icon, clears the other two and stores the choice in what. For
     * example, choosePay(2) sets imWx to pay_gou and imZhi and imLineDown to pay_miaobian, then
     * sets what to 2. Any value other than 1 to 3 changes nothing.
     */
    public void choosePay(int payType) {
        if (payType == 1) {
            imZhi.setImageResource(R.mipmap.pay_gou);
            imWx.setImageResource(R.mipmap.pay_miaobian);
            imLineDown.setImageResource(R.mipmap.pay_miaobian);
            what = 1;
        } else if (payType == 2) {
            imZhi.setImageResource(R.mipmap.pay_miaobian);
            imWx.setImageResource(R.mipmap.pay_gou);
            imLineDown.setImageResource(R.mipmap.pay_miaobian);
            what = 2;
        } else if (payType == 3) {
            what = 3;
            imZhi.setImageResource(R.mipmap.pay_miaobian);
            imWx.setImageResource(R.mipmap.pay_miaobian);
            imLineDown.setImageResource(R.mipmap.pay_gou);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payOK:
                // The order is sent for payment only when canPay accepts the order number.
                if (canPay()) {
                    goPay();
                }
                break;
            case R.id.zfbPay:
                choosePay(1);
                break;
            case R.id.wxPay:
                choosePay(2);
                // The WeChat prepay fetch starts as soon as WeChat is selected, not on confirm, so
                // that data is ready when goPay sends its message to handlerWX. Each tap fetches
                // again, and a 200 reply replaces the list.
                getPayData();
                break;
            case R.id.lineDownPay:
                choosePay(3);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false only for an empty order number.
     */
    private boolean canPay() {
        if (orderNumber.isEmpty()) {
            return false;
        }
        return true;
    }

    public void goPay() {
        Log.e("tag", "支付订单号" + orderNumber);
        // Branches on the method stored by choosePay; a value with no matching case does nothing.
        switch (what) {
            case 1:
                // The server replies with the Alipay order string in its data field, which payV2
                // hands to the Alipay SDK.
                OkHttpUtils.post()
                        .url(Constant.PAYMONEY)
                        .addParams("nmber", orderNumber)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showToast("连接不上服务器!");
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                ZhiFuBao zhiFuBao = new Gson().fromJson(response, ZhiFuBao.class);
                                String data = zhiFuBao.getData();
                                payV2(data);
                            }
                        });
                break;
            case 2:
                // The order id is saved under "orders" in the "ord" preferences before WeChat is
                // launched. apply writes to disk in the background.
                SharedPreferences mSharedPreferences = getSharedPreferences("ord", MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString("orders", orderId);
                editor.apply();
                // Sending a message instead of calling directly lets the WeChat request run on the
                // main thread after the current click has been handled.
                handlerWX.sendEmptyMessage(0);
                break;
            case 3:
                // Posts the order number and account. Code 200 opens AboutDriverActivity with the
                // order id and closes this screen, code 202 shows an insufficient-balance toast,
                // and any other code does nothing.
                OkHttpUtils.post()
                        .addParams("nmber", orderNumber)
                        .addParams("account", mPhone)
                        .url(Constant.ORDERPAYXIANXIAPAY)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showToast("连接不上服务器!");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (response != null) {
                                    RegiYZMCGPD regiYZMCG = new Gson().fromJson(response, RegiYZMCGPD.class);
                                    if (regiYZMCG != null) {
                                        Object code = regiYZMCG.getCode();
                                        if (code.equals("200")) {
                                            Intent intent = new Intent(PayActivity.this, AboutDriverActivity.class);
                                            intent.putExtra("ids", orderId);
                                            startActivity(intent);
                                            finish();
                                        } else if (code.equals("202")) {
                                            showToast("余额不足，请选择其他支付方式");
                                        }
                                    }
                                }
                            }
                        });
                break;
        }
    }


    //准备支付的数据
    private void getPayData() {
        // Skipped when the order number is null or empty, because TextUtils.isEmpty accepts null.
        if (!TextUtils.isEmpty(orderNumber)) {
            OkHttpUtils.post()
                    .addParams("nmber", orderNumber)
                    .url(Constant.PAYWEIXIN)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("连接不上服务器!");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response != null) {
                                WechatBillEntity wechatBillEntity = new Gson().fromJson(response, WechatBillEntity.class);
                                if (wechatBillEntity != null) {
                                    String code = wechatBillEntity.getCode();
                                    // Only a 200 reply replaces data. A 300 reply shows a toast,
                                    // and any other code keeps whatever list was there before.
                                    if (code.equals("200")) {
                                        data = wechatBillEntity.getData();
                                    } else if (code.equals("300")) {
                                        showToast("没有查到订单数据!");
                                    }
                                }

                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling closes this screen, and then MainActivity is opened.
        super.onBackPressed();
        jumpActivity(MainActivity.class);
    }

    /**
     * Values for msg.what that tell mHandler whether the message carries a pay result or an auth
     * result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The value returned by getResult is discarded, and only the result status
                    // decides success.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success this opens AboutDriverActivity without finishing this screen,
                        // unlike the offline path.
                        Intent intent = new Intent(PayActivity.this, AboutDriverActivity.class);
                        intent.putExtra("ids", orderId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.payV2 blocks until the user finishes in the Alipay flow, so it runs on a new thread;
     * the true argument asks the SDK to show its own loading view. The returned map is wrapped in
     * a Message tagged SDK_PAY_FLAG and passed to mHandler.
     */
    public void payV2(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.e("tag", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
