/*
 * Receives WeChat payment results. onCreate builds the SDK handle, and each new intent is handed
 * to it again, which calls back onResp. Only responses of type 5 are acted on; each shows a toast
 * for success, failure or cancellation and closes the screen. After a success,
 * BaseActivity.wechatFlag being 1002 or WebActivity.isWebPay being set just closes the screen.
 * Otherwise the saved order IDs open AboutDriverActivity.
 */
package com.belrevio.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.belrevio.client.activity.AboutDriverActivity;
import com.belrevio.client.activity.WebActivity;
import com.belrevio.client.base.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	private Button mBtnGoEvaluete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery when this activity is reused
		// rather than recreated.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付的回调类型
		if (resp.getType() == 5) {
			// Error codes other than 0, -1 and -2 match no branch, so no toast is shown and the
			// activity stays open.
			if (BaseActivity.wechatFlag == 1002) {
				if (resp.errCode == 0) {
					Toast.makeText(WXPayEntryActivity.this, "支付成功!", Toast.LENGTH_LONG).show();
					finish();
				} else if (resp.errCode == -1) {
					Log.e("zhifu", resp.errCode + "");
					Toast.makeText(WXPayEntryActivity.this, "支付失败!", Toast.LENGTH_LONG).show();
					finish();
				} else if (resp.errCode == -2) {
					Log.e("zhifu", resp.errCode + "");
					Toast.makeText(WXPayEntryActivity.this, "取消支付!", Toast.LENGTH_LONG).show();
					finish();
				}
			} else {
				// 支付成功后的跳转 逻辑
				if (resp.errCode == 0) {
					if (!WebActivity.isWebPay) {
						// Order IDs come from the private "ord" preferences under key "orders"; an
						// empty string is passed when none were saved.
						SharedPreferences sp = getSharedPreferences("ord", MODE_PRIVATE);
						Toast.makeText(WXPayEntryActivity.this, "支付成功!", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(WXPayEntryActivity.this, AboutDriverActivity.class);
						intent.putExtra("ids", sp.getString("orders", ""));
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(WXPayEntryActivity.this, "支付成功!", Toast.LENGTH_LONG).show();
						finish();
					}
				} else if (resp.errCode == -1) {
					Log.e("zhifu", resp.errCode + "");
					Toast.makeText(WXPayEntryActivity.this, "支付失败!", Toast.LENGTH_LONG).show();
					finish();
				} else if (resp.errCode == -2) {
					Log.e("zhifu", resp.errCode + "");
					Toast.makeText(WXPayEntryActivity.this, "取消支付!", Toast.LENGTH_LONG).show();
					finish();
				}
			}

		}
	}
}
