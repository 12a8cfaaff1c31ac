/*
 * Withdrawal screen. The user types an amount and picks a payout row: liZhiFuBao sets type 1 and
 * liWeiXin sets type 2, and each swaps the two check images. Tapping teCash checks that the amount
 * is non-empty, numeric and at least 100, then calls btnCashDrawal. That method compares the
 * amount with the balance stored in the "login" preferences and posts it with the phone and token.
 * Reply codes are mapped to toasts, and on "200" a full-screen popup appears until its button is
 * tapped.
 */
package com.belrevio.client.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.RegiYZMCG;
import com.belrevio.client.network.Constant;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BalanceMoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled only from the intent. The balance check in btnCashDrawal declares its own local of
     * the same name, read from preferences, which hides this field.
     */
    private float intMoney;
    /**
     * 输入的提现金额
     */
    private EditText mCashDrawalamount;
    /**
     * 提现金额
     */
    private String mMoney;
    /**
     * Sent as the "type" parameter. It stays 1 until the liWeiXin row sets it to 2.
     */
    private int type = 1;
    private ImageView mBtnCashDrawalToAlipay;
    private ImageView mBtnCashDrawalToWeixin;
    TextView teCash;
    LinearLayout liWeiXin,liZhiFuBao;
    PopupWindows_tixian popupWindows_tixian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_cash_withdrawal);
        mCashDrawalamount = (EditText) findViewById(R.id.cashDrawalamount);
        teCash=(TextView)findViewById(R.id.teCash);
        liWeiXin=(LinearLayout)findViewById(R.id.liWeiXin);
        liZhiFuBao=(LinearLayout)findViewById(R.id.liZhiFuBao);
        mBtnCashDrawalToAlipay = (ImageView)findViewById(R.id.btnCashDrawalToAlipay);
        mBtnCashDrawalToWeixin = (ImageView)findViewById(R.id.btnCashDrawalToWeixin);

        teCash.setOnClickListener(this);
        liWeiXin.setOnClickListener(this);
        liZhiFuBao.setOnClickListener(this);
        Intent intent = getIntent();

        String action = intent.getAction();
        // The extra is read only when the intent action is exactly "intMoney". Otherwise the field
        // keeps its default of 0.
        if(action!=null&&!TextUtils.isEmpty(action)&&action.equals("intMoney")) {
            intMoney = intent.getFloatExtra("intMoney",0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.teCash:
                mMoney = mCashDrawalamount.getText().toString().trim();
                if (mMoney.isEmpty()) {
                    showToast("提现金额不能为空");
                } else if (!mMoney.matches("\\d+\\.?\\d*|\\.\\d+")) {
                    showToast("请输入正确的提现金额");
                } else if(Float.parseFloat(mMoney)<100) {
                    showToast("提现金额不能低于100");
                }else{
                    btnCashDrawal(view);
                }

                break;
            case R.id.liZhiFuBao:
                type = 1;
                mBtnCashDrawalToAlipay.setImageResource(R.mipmap.gou);
                mBtnCashDrawalToWeixin.setImageResource(R.mipmap.heigou);
                break;

            case R.id.liWeiXin:
                type = 2;
                mBtnCashDrawalToAlipay.setImageResource(R.mipmap.heigou);
                mBtnCashDrawalToWeixin.setImageResource(R.mipmap.gou);
                break;

        }
    }

    /**
     * 提现
     */
    public void btnCashDrawal(View view) {
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String mPhone = sp.getString("mPhone", "");
        String token = sp.getString("token", "");
        // Defaults to 0 when nothing is stored, so every positive amount then fails the balance
        // check with the insufficient-balance toast.
        float intMoney = sp.getFloat("intMoney", 0);
        mMoney = mCashDrawalamount.getText().toString().trim();
        // Parsing happens before the empty check below. It is safe only because the teCash path
        // has already checked the format. For example, an amount of 150 against a stored balance
        // of 120 takes the toast branch.
        float moneyInt = Float.parseFloat(mMoney);
        if (mMoney==null||TextUtils.isEmpty(mMoney)||moneyInt > intMoney || moneyInt <= 0) {
            showToast("现金余额不足!");
        } else {
            OkHttpUtils
                    .post()
                    .addParams("balance", mMoney)
                    .addParams("type", "" + type)
                    .addParams("phone",mPhone)
                    .addParams("token", token)
                    .url(Constant.SIJITIXIAN1)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("连接不上服务器!");
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("tag","用户提现结果=="+response);
                            if (response != null) {
                                RegiYZMCG regiYZMCG=new Gson().fromJson(response,RegiYZMCG.class);
                                // The code is trimmed before comparison. Codes 201, 202, 203 and
                                // 205 each get their own toast, and any other code, such as 204,
                                // falls to the generic failure toast.
                                String code=regiYZMCG.getCode().trim();

                                if (code.equals("200")) {
                                    // The popup shows itself in its constructor. The reference is
                                    // kept in the field so that the popup's own button can dismiss
                                    // it.
                                    popupWindows_tixian = new PopupWindows_tixian(BalanceMoneyActivity.this, view);
                                } else if (code.equals("201")) {
                                    showToast("非法操作!");
                                } else if (code.equals("202")) {
                                    showToast("提现失败!");
                                } else if (code.equals("203")) {
                                    showToast("未绑定账号!");
                                } else if (code.equals("205")) {
                                    showToast("已提交申请，请不要重复提交!");
                                } else {
                                    showToast("提现失败!");
                                }
                            }


                        }
                    });
        }
    }
    /**
     * Full-screen popup built from popwin_tixian and shown at the bottom of the parent view, which
     * is the teCash view passed through btnCashDrawal.
     */
    public class PopupWindows_tixian extends PopupWindow {


        View view;
        public PopupWindows_tixian(Context mContext, View parent) {

            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.popwin_tixian, null);
            setWidth(ActionBar.LayoutParams.MATCH_PARENT);
            setHeight(ActionBar.LayoutParams.MATCH_PARENT);
            // Being focusable and touchable outside lets a back press or an outside tap close the
            // popup as well as its button.
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            TextView te_ok_konw=(TextView)view.findViewById(R.id.te_ok_konw);
            te_ok_konw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the outer field rather than the popup itself. That field is assigned
                    // as soon as the constructor returns, which is before any tap can reach this
                    // listener.
                    popupWindows_tixian.dismiss();
                }
            });

        }
    }

}
