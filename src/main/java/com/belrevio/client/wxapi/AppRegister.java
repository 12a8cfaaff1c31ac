/*
 * Each time this receiver gets a broadcast, it builds a fresh WeChat API handle and registers the
 * app's ID with the WeChat client.
 */
package com.belrevio.client.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付 在微信终端注册我们的应用
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI mIwxApi = WXAPIFactory.createWXAPI(context, null);
		mIwxApi.registerApp("YOUR_WX_APP_ID");
	}
}
