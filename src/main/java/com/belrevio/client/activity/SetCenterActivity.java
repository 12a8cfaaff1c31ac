/*
 * Settings screen for the logged-in user: it reads the phone, password and token saved in the
 * "login" preferences, shows the user's avatar and nickname, and offers rows for profile edit,
 * password change, card binding, feedback, a customer-service call and logout. Profile data comes
 * from a POST sent by handlerGetIngo, which getAllView triggers once and onResume triggers again
 * on every resume. That response passes the photo path to photoHandler in a Message and sets the
 * nickname directly. The service number is fetched once in onCreate into callPhoneCur, which the
 * dial popup and dialPhone read later.
 */
package com.belrevio.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.DialPhoneEntity;
import com.belrevio.client.entity.PersonInfoEntity;
import com.belrevio.client.network.Constant;
import com.belrevio.client.utils.CircleImageView;
import com.belrevio.client.utils.KehuPopupWindow;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCenterActivity extends BaseActivity implements View.OnClickListener {

	private TextView mNickName;

	LinearLayout mCallPhone;
	LinearLayout userFeed;
	LinearLayout mGoPortrait;
	LinearLayout mGoModifyPassword;
	TextView mBtnExit;

	/**
	 * sp and editer both refer to the "login" preferences; editer is created once in onCreate and
	 * reused by the logout confirm button.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editer;
	private String mPassword;
	/**
	 * mPhone and token are sent as "account" and "token" with every profile request; they are read
	 * only in onCreate, so each onResume refetch uses the same values.
	 */
	private String mPhone;
	private String token;
	/**
	 * Data part of the latest profile response whose code was "200"; each successful fetch
	 * replaces it.
	 */
	private PersonInfoEntity.DataBean data;

	/**
	 * 添加头像和昵称
	 */
	private CircleImageView mPotraitImg;
	/**
	 * Trimmed photo path from the latest profile, or "" when the server sends no photo.
	 */
	private String photoPathSet;

	LinearLayout mClearThing;
	TextView btAboutUs;
	private KehuPopupWindow menuWindowPerKefu; //客服
	/**
	 * Customer-service number taken from the first entry of the phone response; it is null until
	 * that response arrives.
	 */
	String callPhoneCur;
	/**
	 * Assigned in initExit before show(), and its buttons read it only when clicked, so it is set
	 * by then.
	 */
	private AlertDialog dialogSet;
	TextView tecancel;
	TextView teokdeleta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		// The same "login" keys read here are the ones the logout confirm button blanks.
		sp = getSharedPreferences("login", MODE_PRIVATE);
		editer = sp.edit();
		mPhone = sp.getString("mPhone", "");
		mPassword = sp.getString("mPassword", "");
		token = sp.getString("token", "");
		// Binds all views before any click or handler message can use them, and also queues the
		// first profile fetch.
		getAllView();//初始化控件
		// The callback fills callPhoneCur later, so a tap on the call row before the response
		// arrives builds the popup with null.
		getDiaPhone();//获取客服电话

		//关于我们
		btAboutUs = (TextView) findViewById(R.id.btAboutUs);
		btAboutUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				jumpActivity(AboutUsActivity.class);
			}
		});
	}

	//获取客户电话
	private void getDiaPhone() {

		OkHttpUtils.post().url(Constant.DIAPHONEREQUESTPATH).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				showToast("连接不上服务器!");
			}

			@Override
			public void onResponse(String response, int id) {

				Log.e("tag", "用户电话号码" + response);
				if (response != null) {
					DialPhoneEntity dialPhoneEntity = new Gson().fromJson(response, DialPhoneEntity.class);

					// callPhoneCur is set only for code "200" with at least one entry and a
					// non-null call. Until then it stays null: the popup shows that, and the
					// dialer opens with no number.
					if (dialPhoneEntity != null && dialPhoneEntity.getCode().trim().equals("200")) {

						List<DialPhoneEntity.DataBean> data = dialPhoneEntity.getData();

						// Only the first entry counts: for data [{call:"4001"},{call:"4002"}],
						// callPhoneCur becomes "4001".
						if (data.size() > 0) {
							DialPhoneEntity.DataBean dataBean = data.get(0);
							if (dataBean != null) {
								Object call = dataBean.getCall();
								if (call != null) {

									// getCall returns an Object, so it is turned into a String and
									// trimmed: " 4001 " becomes "4001".
									callPhoneCur = call.toString().trim();
								}
							}
						}
					}

				}
			}
		});

	}


	/**
	 * Binds the views and routes all six clickable rows to this activity's onClick.
	 */
	private void getAllView() {

		mPotraitImg = (CircleImageView) findViewById(R.id.potraitImg);
		mNickName = (TextView) findViewById(R.id.nickName);
		mGoPortrait = (LinearLayout) findViewById(R.id.goPortrait);
		mGoModifyPassword = (LinearLayout) findViewById(R.id.goModifyPassword);
		mBtnExit = (TextView) findViewById(R.id.btnExit);
		mClearThing = (LinearLayout) findViewById(R.id.clearThing);
		userFeed = (LinearLayout) findViewById(R.id.userFeed);
		mCallPhone = (LinearLayout) findViewById(R.id.mCallPhone);


		mClearThing.setOnClickListener(this);
		mGoPortrait.setOnClickListener(this);
		mGoModifyPassword.setOnClickListener(this);
		mBtnExit.setOnClickListener(this);
		userFeed.setOnClickListener(this);
		mCallPhone.setOnClickListener(this);

		// Queues a message for handlerGetIngo. It ignores the message's what and always sends the
		// profile request.
		handlerGetIngo.sendEmptyMessage(0);
	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {

			case R.id.goPortrait:
				Intent intent = new Intent(SetCenterActivity.this, ChangeInfoActivity.class);
				// Returning from ChangeInfoActivity runs onResume, which refetches the profile, so
				// edits made there show up here.
				SetCenterActivity.this.startActivityForResult(intent, 108);
				break;
			case R.id.mCallPhone:
				btnDialPhone();
				break;
			case R.id.goModifyPassword:

				startActivity(new Intent(SetCenterActivity.this, ModifyPassword.class));
				break;

			case R.id.clearThing:
				jumpActivity(BindKaActivity.class);
				break;
			case R.id.userFeed:
				jumpActivity(UserFeedbackActivity.class);
				break;
			case R.id.btnExit:
				initExit();
				break;
		}
	}

	/**
	 * 客服电话弹出框
	 */
	View.OnClickListener itemsOnClick;

	/**
	 * Builds a new popup on every tap and passes it callPhoneCur as it stands at that moment.
	 */
	private void btnDialPhone() {

		itemsOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Dismisses before the switch so the popup closes for any item; only btnKefu goes
				// on to dial.
				menuWindowPerKefu.dismiss();
				switch (v.getId()) {

					case R.id.btnKefu:
						dialPhone();
						break;

				}
			}
		};
		menuWindowPerKefu = new KehuPopupWindow(SetCenterActivity.this, itemsOnClick, callPhoneCur);
		//显示窗口
		menuWindowPerKefu.showAtLocation((View) findViewById(R.id.li_set), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
	}

	//客服电话
	private void dialPhone() {

		// Builds a tel: URI from the number: callPhoneCur "4001" gives tel:4001.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (callPhoneCur == null ? "" : callPhoneCur)));

		// The dialer needs no permission: the user places the call there. Any exception from
		// startActivity shows the "permission denied" toast.
		try {
			startActivity(intent);
		} catch (Exception e) {
			showToast("权限被拒绝!");
		}
	}

	/**
	 * 退出，dialog
	 */
	private void initExit() {

		// The confirm dialog is rebuilt from setdialog_layout on every logout tap. Cancel only
		// dismisses it, and OK logs the user out.
		AlertDialog.Builder builderset =
				new AlertDialog.Builder(SetCenterActivity.this);

		LayoutInflater inflaterset =
				LayoutInflater.from(SetCenterActivity.this);
		View viewset =
				inflaterset.inflate(R.layout.setdialog_layout, null);

		builderset.setView(viewset);

		TextView cacelset = (TextView) viewset.findViewById(R.id.btnCacelset);//取消
		cacelset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				dialogSet.dismiss();
			}
		});

		TextView btnOkset = (TextView) viewset.findViewById(R.id.btnOKset);//确定
		btnOkset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent();
				intent.setAction("exit_app");
				// Sends a broadcast with action "exit_app" to any receiver registered for it,
				// before the saved session is cleared.
				sendBroadcast(intent);

				// Six keys are set to "" instead of being removed, so reads with a default of ""
				// get the same value; an empty token makes SoldCenterActivity open the login
				// screen.
				editer.putString("mPhone", "");
				editer.putString("mPassword", "");
				editer.putString("token", "");

				editer.putString("account", "");
				editer.putString("syntoken", "");
				editer.putString("webtoken", "");

				// apply() updates the in-memory preferences at once and writes to disk in the
				// background, so LoginActivity already reads the cleared values.
				editer.apply();
				// Opens the login screen; this handler does not call finish() on this activity.
				startActivity(new Intent(SetCenterActivity.this, LoginActivity.class));
				dialogSet.dismiss();
			}
		});

		dialogSet = builderset.create();
		// The dialog also closes on a touch outside it, without logging out.
		dialogSet.setCanceledOnTouchOutside(true);
		dialogSet.show();

		//更改大小
		WindowManager mset = getWindowManager();
		Display dset = mset.getDefaultDisplay();
		WindowManager.LayoutParams pset = dialogSet.getWindow().getAttributes();  //获取对话框当前的参数值
		// The size is set after show() and scales with the display: a 1920×1080 screen gives a
		// height of (int)(1920*0.215)=412 and a width of (int)(1080*0.75)=810.
		pset.height = (int) (dset.getHeight() * 0.215);   //高度设置为屏幕的0.215

		pset.width = (int) (dset.getWidth() * 0.75);    //宽度设置为屏幕的0.75
		dialogSet.getWindow().setBackgroundDrawableResource(R.drawable.shapeindexexit);
		dialogSet.getWindow().setAttributes(pset);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Also runs on the first resume after onCreate, so opening the screen sends the profile
		// request twice.
		handlerGetIngo.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued fetch and image messages so they do not run after destroy. HTTP requests
		// already in flight still call back, and their answers are ignored.
		photoHandler.removeMessages(0);
		handlerGetIngo.removeMessages(0);
	}

	private Handler handlerGetIngo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			OkHttpUtils
					.post()
					.addParams("account", mPhone)
					.addParams("token", token)
					.url(Constant.GETPERSONINFOPATH)//
					.build()//
					.execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {
							Toast.makeText(SetCenterActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onResponse(String response, int id) {
							Log.e("000000000000000", response);
							// The isDestroyed check keeps a late response from updating views of a
							// destroyed activity.
							if (response != null && !isDestroyed()) {

								try {
									JSONObject jsonObject = new JSONObject(response);
									// The code is read with org.json to choose the branch; a body
									// without "code" throws JSONException, which is only printed.
									// Gson then parses the body again inside the "200" branch.
									String codes = jsonObject.getString("code");
									if (codes.equals("200")) {
										PersonInfoEntity personInfoEntity = new Gson().fromJson(response, PersonInfoEntity.class);

										if (personInfoEntity != null) {
											String code = personInfoEntity.getCode();
											if (code.trim().equals("200")) {
												//获取数据类型
												data = personInfoEntity.getData();
												// The photo path goes to photoHandler in a Bundle. A
												// missing or empty path there falls back to the default image.
												photoPathSet = data.getPhoto() == null ? "" : data.getPhoto().toString().trim();

												Message message = new Message();
												message.what = 1;
												Bundle bundle = new Bundle();
												bundle.putString("photoPathSet", photoPathSet);
												message.setData(bundle);
												photoHandler.sendMessage(message);

												// getNickname returns an Object, which is turned
												// into a String and trimmed: " abc " shows "abc",
												// and a blank nickname shows the placeholder "昵称".
												String nickName = data.getNickname().toString().trim();

												if (!nickName.equals("")) {

													mNickName.setText(nickName);
												} else {
													mNickName.setText("昵称");
												}
											}
										}
									} else if (codes.equals("202")) {//请求异常
										Toast.makeText(SetCenterActivity.this, "请求失败!", Toast.LENGTH_SHORT).show();
									} else {//连接不上服务器
										Toast.makeText(SetCenterActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	};
	/**
	 * Runs on the main thread. It reads only the "photoPathSet" string from the message bundle and
	 * ignores what.
	 */
	private Handler photoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String photoPath = msg.getData().getString("photoPathSet");
			if (!TextUtils.isEmpty(photoPath)) {
				//  load the image
				Glide.with(SetCenterActivity.this).load(photoPath).
						centerCrop().
						crossFade().
						into(mPotraitImg);
			} else {
				// An empty or missing path shows the bundled default image, and the avatar is made
				// non-focusable.
				mPotraitImg.setImageResource(R.mipmap.iponept);
				mPotraitImg.setFocusable(false);
			}

		}
	};
}
