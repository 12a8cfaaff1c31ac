/*
 * Runs the personal center screen: it binds the views, reads the saved login values from the
 * "login" preferences, and starts three independent requests for the banner ads, the profile and a
 * pending system message. Banner data fills three parallel arrays. MyAsyncTask zips them into
 * AutoPlayInfo items and hands them to the auto-playing pager on the main thread. The profile
 * reply sets the avatar, the nickname and the ids later sent by the message-center click. The
 * system message shows a dialog whose OK button posts to okPopHandler, which reports the message
 * id back to the server; most menu clicks first require a non-empty token or syntoken.
 */
package com.belrevio.client.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belrevio.client.R;
import com.belrevio.client.bannerimage.AdvertisementActivity;
import com.belrevio.client.bannerimage.AutoPlayInfo;
import com.belrevio.client.bannerimage.AutoPlayingViewPager;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.IndexShowImgEntity;
import com.belrevio.client.entity.MyMsgQREntity;
import com.belrevio.client.entity.PersonInfoEntity;
import com.belrevio.client.entity.RegiYZMCG2;
import com.belrevio.client.entity.RegiYZMCGPD;
import com.belrevio.client.network.Constant;
import com.belrevio.client.utils.CircleImageView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description 个人中心类
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {

    TextView mCallPhone, mMessagesCenter, mUserFeedBack, mMyOrder, mSetCenter, mAboutUs, teShang, teJiu;
    RelativeLayout mReturnActivity;
    private CircleImageView mHeadView;
    TextView mNickName;

    private PersonInfoEntity.DataBean data;

    AutoPlayingViewPager mAutoPlayingViewPager;

    private List<AutoPlayInfo> mAutoPlayInfoList;

    /**
     * Credentials are filled from SharedPreferences in initWinget and are the empty string when
     * never saved; they are sent as-is with every request.
     */
    String mPhone, token, mPassword, webtoken, webPhone, syntoken;
    private String photoPath;

    /**
     * Static, so the running task outlives any one activity instance; the task itself reaches the
     * activity only through a WeakReference.
     */
    static MyAsyncTask myAsyncTask;
    /**
     * Profile id, set only after a successful profile reply; until then it is null and the
     * message-center click passes a null extra.
     */
    String ids;

    /**
     * Parallel arrays of equal length: index i of each holds the image, title and link of the same
     * banner entry.
     */
    private String[] imageUrl;
    private String[] imageTitle;
    private String[] links;

    /**
     * Raw list from the system-message reply; the dialog and its OK handler only ever read element
     * 0.
     */
    private List dataPerMsg0;
    private AlertDialog dialogPerMsg;
    private TextView msgContentView;

    ArrayList<String> indexImgPathLists;

    /**
     * Builds the views and fires the initial requests; onStart then sends handlerInfo a second
     * message, so the profile is requested twice on first launch.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);

        indexImgPathLists = new ArrayList<>();
        initWinget();
    }

    private void initWinget() {
        mSetCenter = (TextView) findViewById(R.id.mSetCenter);
        mAboutUs = (TextView) findViewById(R.id.mAboutUs);
        mCallPhone = (TextView) findViewById(R.id.mCallPhone);
        mMessagesCenter = (TextView) findViewById(R.id.mMessagesCenter);
        mUserFeedBack = (TextView) findViewById(R.id.mUserFeedBack);
        mMyOrder = (TextView) findViewById(R.id.mMyOrder);
        mReturnActivity = (RelativeLayout) findViewById(R.id.mReturnActivity);
        mNickName = (TextView) findViewById(R.id.nickName);
        mHeadView = (CircleImageView) findViewById(R.id.btnHead);
        mAutoPlayingViewPager = (AutoPlayingViewPager) findViewById(R.id.auto_play_viewpager);
        teShang = (TextView) findViewById(R.id.teShang);
        teJiu = (TextView) findViewById(R.id.teJiu);

        mReturnActivity.setOnClickListener(this);
        mMyOrder.setOnClickListener(this);
        mUserFeedBack.setOnClickListener(this);
        mMessagesCenter.setOnClickListener(this);
        mCallPhone.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mSetCenter.setOnClickListener(this);
        teShang.setOnClickListener(this);
        teJiu.setOnClickListener(this);

        // The login values are read before any request is sent because every request body includes
        // mPhone and token.
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        mPhone = sp.getString("mPhone", "");
        mPassword = sp.getString("mPassword", "");
        //获取登陆时token  商城token  和账号
        token = sp.getString("token", "");
        webPhone = sp.getString("account", "");
        syntoken = sp.getString("syntoken", "");
        webtoken = sp.getString("webtoken", "");

        // The banner, profile and system-message requests run in parallel, and their replies can
        // arrive in any order; each touches only its own views and fields.
        getIndexShowImg();

        //获取个人中心信息
        handlerInfo.sendEmptyMessage(0);
        initSysMsg0();
    }


    @Override
    public void onClick(View v) {
        //跳转的second页面
        switch (v.getId()) {
            case R.id.mReturnActivity:
                finish();
                break;
            case R.id.mMyOrder:
                // A user counts as logged in if either token or syntoken is non-empty; only when
                // both are empty does the click go to the login screen.
                if (TextUtils.isEmpty(token) && TextUtils.isEmpty(syntoken)) {
                    jumpActivity(LoginActivity.class);
                } else {
                    jumpActivity(OrderActivity.class);
                }
                break;
            case R.id.mUserFeedBack:
                //跳转至个人中心钱包
                if (TextUtils.isEmpty(token) && TextUtils.isEmpty(syntoken)) {
                    jumpActivity(LoginActivity.class);
                } else {
                    jumpActivity(MoneyPakageActivity.class);
                }
                break;

            case R.id.mMessagesCenter:
                //跳转至个人中心消息
                if (TextUtils.isEmpty(token) && TextUtils.isEmpty(syntoken)) {
                    jumpActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(this, TransactionRecordActivity.class);
                    intent.putExtra("ids", ids);
                    startActivity(intent);
                }
                break;

            case R.id.mSetCenter:
                //设置中心
                if (TextUtils.isEmpty(token) && TextUtils.isEmpty(syntoken)) {
                    jumpActivity(LoginActivity.class);
                } else {
                    jumpActivity(SetCenterActivity.class);
                }
                break;
            // The sales center opens without any login check.
            case R.id.mCallPhone:
                jumpActivity(SoldCenterActivity.class);
                break;

            case R.id.teShang:
                // Seconds since the epoch, zero-padded to ten digits by %010d; for example 12345
                // would become "0000012345".
                long shopTimeStampSec = System.currentTimeMillis() / 1000;
                String shopSyntime = String.format("%010d", shopTimeStampSec);
                Intent shopIntent = new Intent(this, AdvertisementActivity.class);
                // With a syntoken the shop page is opened through its sync-login address carrying
                // the token and timestamp; without one a plain entry page is opened, so no login
                // is attempted.
                if (!TextUtils.isEmpty(syntoken)) {
                    shopIntent.putExtra("linkPath", "https://203.0.113.10/mobile/index.php?act=login&op=synlogin&syntoken="
                            + syntoken + "&syntime=" + shopSyntime);
                } else {
                    shopIntent.putExtra("linkPath", "http://203.0.113.10/wap/");
                }
                startActivity(shopIntent);
                break;

            case R.id.teJiu:
                // Same timestamp scheme as the shop case, sent to the hotel sync-login address.
                long hotelTimeStampSec = System.currentTimeMillis() / 1000;
                String hotelSyntime = String.format("%010d", hotelTimeStampSec);
                Intent hotelIntent = new Intent(this, AdvertisementActivity.class);
                if (!TextUtils.isEmpty(syntoken)) {
                    hotelIntent.putExtra("linkPath", "https://hotel.example/phone/member/login/synlogin?syntoken="
                            + syntoken + "&syntime=" + hotelSyntime);
                } else {
                    hotelIntent.putExtra("linkPath", "http://hotel.example/phone/");
                }
                startActivity(hotelIntent);
                break;
            case R.id.mAboutUs:
                if (TextUtils.isEmpty(token) && TextUtils.isEmpty(syntoken)) {
                    jumpActivity(LoginActivity.class);
                } else {
                    jumpActivity(AboutUsActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts to the SHANGANDJIU endpoint and only logs the reply; errors are ignored and nothing on
     * screen changes.
     */
    public void getShangAndJiu() {
        //访问商城获取自动登录的地址
        OkHttpUtils.post()
                .url(Constant.SHANGANDJIU)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", "获取到的商城和酒店的url" + response);
            }
        });

    }


    /**
     * Description 系统消息
     */
    private void initSysMsg0() {

        // Asks the server for pending personal messages using the stored account and token; a
        // network failure only shows a toast.
        OkHttpUtils.post()
                .addParams("account", mPhone)
                .addParams("token", token)
                .url(Constant.PERSONMSGREQUESTPATH)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PersonActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                if (response != null) {
                    // The trimmed code must equal "200"; any other code leaves the screen
                    // unchanged and shows no dialog.
                    MyMsgQREntity myMsgQREntity = new Gson().fromJson(response, MyMsgQREntity.class);
                    String code = myMsgQREntity.getCode().trim();

                    if (code.equals("200")) {
                        dataPerMsg0 = myMsgQREntity.getData();
                        // A null data field fails this instanceof check, so no dialog is built
                        // when the server sends no list.
                        if (dataPerMsg0 instanceof List) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(PersonActivity.this);
                            View dialogView = LayoutInflater.from(PersonActivity.this).inflate(R.layout.personmsgdialog_layout, null);
                            builder.setView(dialogView);
                            msgContentView = (TextView) dialogView.findViewById(R.id.msgContent);
                            // With an empty list the dialog still opens with no text, and the OK
                            // button then does nothing, so only a touch outside closes it.
                            if (dataPerMsg0.size() > 0) {
                                MyMsgQREntity.DataBean dataBean = (MyMsgQREntity.DataBean) dataPerMsg0.get(0);
                                String msgContent = dataBean.getContent().toString().trim();
                                msgContentView.setText(msgContent);
                            }
                            final TextView btnOk = (TextView) dialogView.findViewById(R.id.btnOKPerMsg);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (dataPerMsg0.size() > 0) {
                                        MyMsgQREntity.DataBean dataBean = (MyMsgQREntity.DataBean) dataPerMsg0.get(0);
                                        String msgId = dataBean.getId().toString().trim();
                                        String msgContent = dataBean.getContent().toString().trim();
                                        msgContentView.setText(msgContent);

                                        // The acknowledgement goes through okPopHandler rather
                                        // than a direct call, so initOKPop runs in a later
                                        // main-thread message after this click returns.
                                        Message message = new Message();
                                        message.what = 1;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("idMsg0", msgId);
                                        message.setData(bundle);
                                        okPopHandler.sendMessage(message);

                                        // The dialog is dismissed only on the non-empty path,
                                        // after the acknowledgement is queued.
                                        dialogPerMsg.dismiss();
                                    }

                                }
                            });
                            // The dialog can also be closed by touching outside it, and that path
                            // sends no acknowledgement.
                            dialogPerMsg = builder.create();
                            dialogPerMsg.setCanceledOnTouchOutside(true);
                            dialogPerMsg.show();

                            WindowManager m = getWindowManager();
                            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                            WindowManager.LayoutParams p = dialogPerMsg.getWindow().getAttributes();  //获取对话框当前的参数值
                            // The size is a fraction of the display; on a 1080 by 1920 screen this
                            // gives a height of (int)(1920 * 0.215) = 412 and a width of
                            // (int)(1080 * 0.75) = 810.
                            p.height = (int) (d.getHeight() * 0.215);   //高度设置为屏幕的0.215
                            p.width = (int) (d.getWidth() * 0.75);    //宽度设置为屏幕宽度的0.75
                            dialogPerMsg.getWindow().setBackgroundDrawableResource(R.drawable.shapeindexexit);
                            // The attributes are read from the window, changed, and written back
                            // after show(), so the dialog takes these sizes once it is on screen.
                            dialogPerMsg.getWindow().setAttributes(p);
                        }
                    }
                }
            }
        });
    }

    /**
     * 警告框点击确定后的接口调用
     */
    private void initOKPop(String idMsg0) {

        // Reports the acknowledged message id together with account and token; a "200" reply is
        // only logged, and no other code changes the screen.
        OkHttpUtils.post()
                .addParams("id", idMsg0)
                .addParams("account", mPhone)
                .addParams("token", token)
                .url(Constant.PERSONMSGOKPOPREQUESTPATH)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PersonActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                if (response != null) {
                    RegiYZMCG2 regiYZMCG2 = new Gson().fromJson(response, RegiYZMCG2.class);
                    String code = regiYZMCG2.getCode().trim();

                    if (code.equals("200")) {
                        Log.e("shujuinitOKPop", "initOKPop成功");
                    }
                }
            }
        });
    }


    /**
     * Created on the main thread, so handleMessage and the initOKPop it calls run there; it reads
     * the id from the "idMsg0" key set by the dialog's OK button.
     */
    private Handler okPopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data != null) {
                String idMsg0 = data.getString("idMsg0");
                initOKPop(idMsg0);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //显示昵称设置
        if (data != null) {
            // Only request code 108 is handled: result 206 carries a nickname and result 207
            // carries an image file path, both trimmed before use.
            if ((requestCode == 108) && (resultCode == 206)) {
                String mGetNickNameSe = data.getStringExtra("mGetNickName").trim();
                if (!TextUtils.isEmpty(mGetNickNameSe)) {
                    mNickName.setText(mGetNickNameSe);
                } else {
                    // An empty nickname falls back to the placeholder label, the same fallback the
                    // profile reply uses.
                    mNickName.setText("昵称");
                }
                //显示照片设置
            } else if ((requestCode == 108) && (resultCode == 207)) {
                String mFileNamePathSe = data.getStringExtra("mFileNamePathSe").trim();
                if (!TextUtils.isEmpty(mFileNamePathSe)) {
                    // The file is decoded directly on the main thread; an empty path shows the
                    // default avatar resource instead.
                    Bitmap bitmapSe = BitmapFactory.decodeFile(mFileNamePathSe);
                    mHeadView.setImageBitmap(bitmapSe);
                } else {
                    mHeadView.setImageResource(R.mipmap.kzdfk);
                    mHeadView.setFocusable(false);
                }
            }
        }
    }

    /**
     * Re-requests the profile every time the screen becomes visible, so edits made on other
     * screens appear on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        handlerInfo.sendEmptyMessage(0);
    }

    @Override
    protected void onResume() {
        // The list stays null until MyAsyncTask has run, so before that the pager is left alone
        // here and onPostExecute starts it instead.
        if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()) {
            mAutoPlayingViewPager.startPlaying();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the auto-scroll while hidden, under the same non-empty list condition as onResume.
        if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()) {
            mAutoPlayingViewPager.stopPlaying();
        }
        super.onPause();
    }

    /**
     * Every message, whatever its what value, starts one profile request; it runs on the main
     * thread because the handler is created there.
     */
    Handler handlerInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //获取个人中心信息
            OkHttpUtils.post()
                    .addParams("account", mPhone)
                    .addParams("token", token)
                    .url(Constant.GETPERSONINFOPATH)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(PersonActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("tag", "个人信息获取" + response);
                    //界面已关闭就不再加载头像
                    if (response != null && !isDestroyed()) {
                        // The reply is parsed twice: first into RegiYZMCGPD just to read the code,
                        // then into PersonInfoEntity for the full profile once the code is "200".
                        RegiYZMCGPD regiYZMCGPD = new Gson().fromJson(response, RegiYZMCGPD.class);
                        if (regiYZMCGPD != null) {
                            String code = regiYZMCGPD.getCode().toString();
                            if (code.equals("200")) {
                                PersonInfoEntity personInfoEntity = new Gson().fromJson(response, PersonInfoEntity.class);
                                ids = personInfoEntity.getData().getId().toString();
                                data = personInfoEntity.getData();

                                // A null photo becomes the empty string, which selects the default
                                // avatar resource below.
                                photoPath = data.getPhoto() == null ? "" : data.getPhoto().toString().trim();


                                //设置头像
                                if (!TextUtils.isEmpty(photoPath)) {
                                    Glide.with(PersonActivity.this)
                                            .load(photoPath)
                                            .centerCrop()
                                            .crossFade()
                                            .into(mHeadView);

                                } else {
                                    mHeadView.setImageResource(R.mipmap.kzdfk);
                                    mHeadView.setFocusable(false);
                                }

                                //显示昵称
                                String nickName = data.getNickname().toString().trim();
                                // As with the avatar, an empty nickname shows the placeholder
                                // label.
                                if (!nickName.equals("")) {
                                    mNickName.setText(nickName);
                                } else {
                                    mNickName.setText("昵称");
                                }
                            } else if (code.equals("202")) {
                                Toast.makeText(PersonActivity.this, "请求失败!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Clears queued what-0 messages, the code handlerInfo's refresh requests use, so a pending
     * refresh does not start after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handlerInfo.removeMessages(0);
        okPopHandler.removeMessages(0);
    }


    /**
     * Requests the banner list with com=1; on failure the error is only logged and the pager is
     * never initialized.
     */
    private void getIndexShowImg() {
        OkHttpUtils.post()
                .url(Constant.BASEPATH2 + "/index.php?s=/App/App/ad")
                .addParams("com", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("tag", "shi" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                // Gson returns null for a null or empty body, and that case is skipped by the
                // check below.
                IndexShowImgEntity indexShowImgEntity = new Gson().fromJson(response, IndexShowImgEntity.class);
                if (indexShowImgEntity != null) {
                    if (indexShowImgEntity.getCode().equals("200")) {

                        List<IndexShowImgEntity.DataBean> data = indexShowImgEntity.getData();
                        // The three arrays are sized to the reply list, so they always share one
                        // length; an empty list gives empty arrays and an empty pager.
                        imageUrl = new String[data.size()];
                        imageTitle = new String[data.size()];
                        links = new String[data.size()];
                        IndexShowImgEntity.DataBean dataBean;
                        for (int i = 0; i < data.size(); i++) {
                            dataBean = data.get(i);
                            // The relative picture path is joined to BASEPATH2, so a pic of
                            // "/a.jpg" becomes BASEPATH2 + "/a.jpg".
                            imageUrl[i] = Constant.BASEPATH2 + dataBean.getPic();
                            links[i] = dataBean.getUrl();
                            imageTitle[i] = dataBean.getText();
                            Log.e("tag", "添加数组" + imageUrl[i]);
                        }
                        // A new task is started for each successful reply; the arrays must already
                        // be filled here because the task reads them.
                        myAsyncTask = new MyAsyncTask(PersonActivity.this);
                        myAsyncTask.execute();
                    }
                }
            }
        });
    }


    /**
     * A tapped banner opens WebActivity with that banner's link and closes this screen, so
     * pressing back does not return here.
     */
    private AutoPlayingViewPager.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager.OnPageItemClickListener() {
        @Override
        public void onPageItemClick(int position, String adLinks) {
            Intent intent = new Intent(PersonActivity.this, WebActivity.class);
            intent.putExtra("linkPath", adLinks);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Builds the banner items off the main thread and attaches them on it, reaching the activity
     * only through a WeakReference so the task does not keep a closed screen alive.
     */
    static class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<PersonActivity> personActivityWeakReference;

        MyAsyncTask(PersonActivity personActivity) {
            personActivityWeakReference = new WeakReference<>(personActivity);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        protected Void doInBackground(Void... params) {
            PersonActivity personActivity = personActivityWeakReference.get();
            if (personActivity != null && !personActivity.isFinishing() && !personActivity.isDestroyed()) {
                personActivity.mAutoPlayInfoList = changeAutoPlayInfoList(personActivity);
            }
            return null;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            PersonActivity personActivity = personActivityWeakReference.get();
            if (personActivity != null && !personActivity.isFinishing() && !personActivity.isDestroyed()) {
                personActivity.mAutoPlayingViewPager.initialize(personActivity.mAutoPlayInfoList).build();
                personActivity.mAutoPlayingViewPager.setOnPageItemClickListener(personActivity.onPageItemClickListener);
                personActivity.mAutoPlayingViewPager.startPlaying();
            }
        }
    }

    /**
     * Zips imageUrl, links and imageTitle by index into AutoPlayInfo objects; it relies on the
     * three arrays having equal length, which getIndexShowImg guarantees.
     */
    private static List<AutoPlayInfo> changeAutoPlayInfoList(PersonActivity personActivity) {
        List<AutoPlayInfo> autoPlayInfoList = new ArrayList<>();
        for (int i = 0; i < personActivity.imageUrl.length; i++) {
            AutoPlayInfo autoPlayInfo = new AutoPlayInfo();
            autoPlayInfo.setImageUrl(personActivity.imageUrl[i]);
            autoPlayInfo.setAdLinks(personActivity.links[i]);
            autoPlayInfo.setTitle(personActivity.imageTitle[i]);
            autoPlayInfoList.add(autoPlayInfo);

        }
        return autoPlayInfoList;
    }

}
