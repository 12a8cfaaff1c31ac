/*
 * Shows income for three levels: onCreate reads mPhone and token from the "login" preferences and
 * wires three rows to their detail screens. If a token is saved, it posts the account to
 * Constant.THREEFENXIAO; with no token it opens LoginActivity instead. The response fills
 * teFenOne, teFenTwo and teFenThree.
 */
package com.belrevio.client.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.ThreeFen;
import com.belrevio.client.network.Constant;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SoldCenterActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout liMyYao;
	LinearLayout liMyTwo;
   LinearLayout liMyThree;
	TextView teFenOne;
	TextView teFenTwo, teFenThree;
	private String mPhone;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income1);

		liMyTwo = (LinearLayout) findViewById(R.id.liMyTwo);
		liMyThree = (LinearLayout) findViewById(R.id.liMyThree);
		teFenTwo = (TextView)findViewById(R.id.teFenTwo);
		teFenThree = (TextView)findViewById(R.id.teFenThree);
		teFenOne = (TextView)findViewById(R.id.teFenOne);
		liMyYao = (LinearLayout)findViewById(R.id.liMyYao);


		SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		mPhone = sp.getString("mPhone", "");
		token = sp.getString("token", "");

		liMyYao.setOnClickListener(this);
		liMyTwo.setOnClickListener(this);
		liMyThree.setOnClickListener(this);

		// The token is only tested for emptiness here; the request itself carries only the
		// account.
		if (!TextUtils.isEmpty(token)) {

			soldMoney();
		} else {

			// An empty token, for example after logout blanked it, opens LoginActivity and sends
			// no request.
			jumpActivity(LoginActivity.class);
		}

	}

	@Override
	public void onClick(View view) {
		// Each of the three rows opens its own detail activity; any other id does nothing.
		switch (view.getId()) {

			case R.id.liMyYao:
				jumpActivity(MyYaoActivity.class);
				break;
			case R.id.liMyTwo:
				jumpActivity(MyTwoFenActivity.class);
				break;
			case R.id.liMyThree:
				jumpActivity(MyThreeFenActivity.class);
				break;
		}
	}


	public void soldMoney() {

		OkHttpUtils
				.post()
				.url(Constant.THREEFENXIAO)
				.addParams("account", mPhone)
				.build()
				.execute(new StringCallback() {
					// A failed request leaves the three income fields as the layout set them, with
					// no message.
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {

						ThreeFen threeFen = new Gson().fromJson(response, ThreeFen.class);

						// On "200", the three levels' income is written to teFenOne, teFenTwo and
						// teFenThree. Any other code leaves the screen unchanged.
						if (threeFen.getCode().equals("200")) {
							ThreeFen.DataBean data = threeFen.getData();
							String one = data.getOne();
							String two = data.getTwo();
							String three = data.getThree();
							teFenOne.setText(one);
							teFenTwo.setText(two);
							teFenThree.setText(three);
						}
					}
				});
	}
}
