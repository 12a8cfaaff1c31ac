/*
 * Lets the user pick a recharge amount from a list the server supplies, choose Alipay or WeChat
 * Pay, and start the payment. onCreate loads the recharge rules into datas and shows them in a
 * grid; tapping an item updates selectPostion and selectMoney. The submit button posts the stored
 * phone number and selectMoney to create an order, and getOrderSn sends the returned order number
 * with payType to fetch the payment parameters. For payType 1 the returned string goes to payV2,
 * which runs the Alipay PayTask on a worker thread and hands the result to mHandler. For payType 2
 * the parsed bean is kept in wechatBean and handlerWX builds and sends the WeChat PayReq.
 */
package com.belrevio.client.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.AliPayEntity;
import com.belrevio.client.entity.OrderBean;
import com.belrevio.client.entity.PayItemBean;
import com.belrevio.client.entity.WeChatPayEntity;
import com.belrevio.client.network.Constant;
import com.belrevio.client.utils.BaseDialog;
import com.belrevio.client.wxapi.AuthResult;
import com.belrevio.client.wxapi.PayResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChargeAty extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout loZfb;
    private RelativeLayout loWx;
    private TextView btCommit;
    private RecyclerView recyclerView;
    /**
     * Binds the shared datas list to R.layout.pay_item cells, so filling datas and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private BaseQuickAdapter<PayItemBean.MsgBean, BaseViewHolder> adapter;
    /**
     * Filled only by the recharge-rule response; the adapter holds this same list instance.
     */
    private List<PayItemBean.MsgBean> datas = new ArrayList<>();
    /**
     * 1 selects Alipay and 2 selects WeChat, with Alipay as the default; it is sent as "payway"
     * and also chooses how the payment-info response is parsed.
     */
    private int payType = 1;
    private ImageView aliimg;
    private ImageView wxCheck;
    /**
     * Starts at 0 so the first cell is highlighted once rules load, matching selectMoney being set
     * to the first rule's amount at that point.
     */
    private int selectPostion = 0;
    //微信充值需要的参数
    private WeChatPayEntity.MsgBean wechatBean;
    /**
     * Created in onCreate and used by handlerWX both to check the installed client's API level and
     * to send the pay request.
     */
    private IWXAPI api;

    /**
     * Stays "0" until the rule list arrives; it is posted as "money" when the order is created, so
     * submitting before the list loads sends "0".
     */
    private String selectMoney = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_aty);

        loZfb = (RelativeLayout) findViewById(R.id.loZFB);
        loWx = (RelativeLayout) findViewById(R.id.loWX);

        btCommit = (TextView) findViewById(R.id.btCommit);
        btCommit.setOnClickListener(this);
        loZfb.setOnClickListener(this);
        loWx.setOnClickListener(this);

        aliimg = (ImageView) findViewById(R.id.aliCheck);
        wxCheck = (ImageView) findViewById(R.id.wxCheck);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The same app id is used both to create the API object and to register it, before
        // handlerWX can send any request through it.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        adapter = new BaseQuickAdapter<PayItemBean.MsgBean, BaseViewHolder>(R.layout.pay_item, datas) {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            protected void convert(BaseViewHolder helper, PayItemBean.MsgBean item) {

                // Each cell shows lestmoney as the amount paid and givemoney as the bonus; for
                // example lestmoney "100" and givemoney "20" render as 充100元 and 送20元.
                helper.setText(R.id.tvTittle, "充" + item.getLestmoney() + "元");
                helper.setText(R.id.tvInfo, "送" + item.getGivemoney() + "元");
                // Only the cell whose adapter position equals selectPostion gets the selected
                // border; every other cell is reset to pay_item_border_u, because recycled holders
                // can still carry the old background.
                if (selectPostion==helper.getAdapterPosition()){
                    helper.getView(R.id.item).setBackgroundResource(R.drawable.pay_item_border);
                }else{
                    helper.getView(R.id.item).setBackgroundResource(R.drawable.pay_item_border_u);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores both the position and its amount, then redraws every cell so the previous
                // highlight is cleared.
                selectPostion = position;
                selectMoney = datas.get(position).getLestmoney();
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        // Lays the recharge options out in three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(ChargeAty.this, 3));

        // Fetches the recharge rules once each time the activity is created; on failure only a
        // toast is shown and the grid stays empty.
        OkHttpUtils.get()
                .url(Constant.BASEPATH2 + "/index.php?s=/App/Api/getrechargerule")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ChargeAty.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("fhp", "onResponse: " + response);
                        Gson g = new Gson();
                        PayItemBean payItemBean = g.fromJson(response, PayItemBean.class);
                        // Appends the rules, then makes the first rule's amount the default,
                        // keeping selectMoney in step with selectPostion 0.
                        datas.addAll(payItemBean.getMsg());
                        if (datas != null && datas.size() > 0) {
                            selectMoney = datas.get(0).getLestmoney();
                        }

                        adapter.notifyDataSetChanged();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loZFB:
                // Picking a channel only sets payType and swaps the two check icons; nothing is
                // sent until btCommit is pressed.
                payType = 1;
                aliimg.setImageResource(R.mipmap.zffs_select);
                wxCheck.setImageResource(R.mipmap.zffs_default);
                break;
            case R.id.loWX:
                payType = 2;
                aliimg.setImageResource(R.mipmap.zffs_default);
                wxCheck.setImageResource(R.mipmap.zffs_select);
                break;
            case R.id.btCommit:
                // Reads the phone from the "login" preferences, falling back to an empty string
                // when none is stored.
                String mPhone = getSharedPreferences("login", MODE_PRIVATE).getString("mPhone", "");
                OkHttpUtils.post()
                        .url(Constant.BASEPATH2 + "/index.php?s=/App/Api/bornrechargeorder")
                        .addParams("phone", mPhone)
                        .addParams("money", selectMoney)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(ChargeAty.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Gson g = new Gson();
                                OrderBean orderBean = g.fromJson(response, OrderBean.class);
                                Log.e("fhp", "onResponse: " + response);
                                // Only code "200" continues; msg then holds the order number
                                // passed to getOrderSn. Any other code ends the flow without
                                // feedback.
                                if (orderBean.getCode().equals("200")) {
                                    String orderStr = orderBean.getMsg();
                                    getOrderSn(orderStr);
                                }
                            }
                        });

                break;
        }
    }

    /**
     * Second request of the flow: it asks for payment parameters for the given order number,
     * sending payType as the "payway" string "1" or "2".
     */
    private void getOrderSn(String orderStr) {

        Log.e("getOrderSn", payType + "--" + orderStr);
        OkHttpUtils.get()
                .url(Constant.BASEPATH2 + "/index.php?s=/App/Api/getOrderPayInfo")
                .addParams("out_trade_no", orderStr)
                .addParams("payway", "" + payType)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ChargeAty.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The response shape depends on the channel. Alipay puts the order string in msg,
                // while WeChat puts the parameters in data and may put a message in msg.
                if (payType == 1) {
                    Gson g = new Gson();
                    AliPayEntity zhiFuBao = g.fromJson(response, AliPayEntity.class);
                    String data = zhiFuBao.getMsg();
                    payV2(data);
                } else if (payType == 2) {
                    Gson g = new Gson();
                    WeChatPayEntity weChatPayEntity = g.fromJson(response, WeChatPayEntity.class);
                    wechatBean = weChatPayEntity.getData();
                    String msg = weChatPayEntity.getMsg();
                    // With no data, the server's message, if there is one, is shown in a dialog
                    // instead of starting a payment.
                    if (wechatBean!=null){
                        // Building the request is left to handlerWX, which reads the wechatBean
                        // field set just above, so the field must be set before this message is
                        // sent.
                        handlerWX.sendEmptyMessage(0);
                    }else{
                        if(!TextUtils.isEmpty(msg)){
                            BaseDialog.baseDialog(ChargeAty.this,msg);
                        }
                    }
                }
                Log.e("fhp", response);
            }
        });
    }

    /**
     * Message codes mHandler switches on; payV2 posts SDK_PAY_FLAG, and SDK_AUTH_FLAG selects the
     * authorization-result branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created while the activity is constructed on the main thread, so results posted from the
     * payV2 worker thread are handled where toasts can be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map returned by PayTask.payV2; PayResult reads the
                    // status and result text from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.e("aliPay",resultInfo);
                    // TextUtils.equals is null-safe, so a missing status falls into the failure
                    // branch and shows 支付失败.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(ChargeAty.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Log.e("unchecked",resultStatus+"--");
                        Toast.makeText(ChargeAty.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Success needs both status "9000" and result code "200"; if either differs,
                    // the failure toast is shown, still carrying the auth code.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(ChargeAty.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(ChargeAty.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
	

    /**
     * Triggered by sendEmptyMessage(0) from the payment-info callback; it ignores msg.what and
     * acts only on the current wechatBean.
     */
    Handler handlerWX = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (wechatBean != null) {

                WeChatPayEntity.MsgBean dataBean = wechatBean;
                if (dataBean != null) {
                    // Without a prepay id no request is built, and 订单问题! is shown instead.
                    if (dataBean.getPrepayid() != null && !TextUtils.isEmpty(dataBean.getPrepayid() + "")) {
                        // Sets static fields on BaseActivity and WebActivity before sendReq, so
                        // any code reading them after the payment starts sees wechatFlag 1002 and
                        // isWebPay false.
                        BaseActivity.wechatFlag = 1002;
                        WebActivity.isWebPay = false;
                        PayReq payRequest = new PayReq();
                        // String fields are trimmed of surrounding whitespace before use; the
                        // timestamp is turned into a string by concatenation instead.
                        payRequest.appId = dataBean.getAppid().trim();
                        payRequest.partnerId = dataBean.getPartnerid().trim();
                        payRequest.prepayId = dataBean.getPrepayid().trim();
                        payRequest.packageValue = dataBean.getPackageX().trim();
                        payRequest.nonceStr = dataBean.getNoncestr().trim();
                        payRequest.timeStamp = dataBean.getTimestamp() + "";
                        payRequest.sign = dataBean.getSign().trim();

                        // Compares the installed client's reported API level with a fixed minimum;
                        // below it, an upgrade dialog is shown and nothing is sent.
                        boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;

                        Log.e("tag", "appId=" + payRequest.appId + ",partnerId=" + payRequest.partnerId + ",prepayId=" + payRequest.prepayId + ",packageValue=" + payRequest.packageValue + ",nonceStr=" + payRequest.nonceStr + ",timeStamp=" + payRequest.timeStamp + ",sign=" + payRequest.sign + isPaySupported);

                        if (isPaySupported) {
                            api.sendReq(payRequest);
                        } else {
                            BaseDialog.baseDialog(ChargeAty.this, "该微信版本不支持微信支付，请升级更高版本!");
                        }
                    } else {
                        BaseDialog.baseDialog(ChargeAty.this, "订单问题!");
                    }
                }
            }
        }
    };

    /**
     * PayTask.payV2 blocks until the user finishes or cancels, so it runs on a new thread and only
     * the result map crosses back to the UI through mHandler.
     */
    public void payV2(String payInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChargeAty.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.e("tag", result.toString());

                // Tags the result as SDK_PAY_FLAG so mHandler can cast msg.obj back to the result
                // map.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // A new thread is started for every payment; nothing keeps a reference to it.
        payThread.start();
    }

    /**
     * 返回操作
     *
     * @param view
     */
    public void icon_back(View view) {
      // Public and taking a View so it can be bound from a layout onClick attribute; finishing
      // simply returns to the previous screen.
      finish();
    }

}
