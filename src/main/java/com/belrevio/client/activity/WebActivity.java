/*
 * Hosts a shop website in a WebView and connects its pages to native features. onCreate may take a
 * start URL from the intent, reads the saved login fields from the "login" preferences, builds the
 * WebView with two JavaScript bridges, and then runs a version check once. Page script calls the
 * JSInterface methods. These reach back into the activity's fields, the payment api created in
 * onCreate, and the logout dialog, which clears the same preference keys that checkLogin reads.
 * When the goods-evaluation screen returns, onActivityResult tells the page to reload itself by
 * running a script call.
 */
package com.belrevio.client.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.entity.UpdateVersonEntity;
import com.belrevio.client.entity.WechatBillEntity;
import com.belrevio.client.network.Constant;
import com.belrevio.client.upapk.Updater;
import com.belrevio.client.upapk.UpdaterConfig;
import com.belrevio.client.utils.BaseDialog;
import com.belrevio.client.utils.UpdateApp;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class WebActivity extends BaseActivity {
    private WebView main_web;
    private String TAG = "webview";
    /**
     * The start page. Its host is also the one shouldOverrideUrlLoading compares links against. It
     * is replaced in onCreate when the intent carries a "linkPath" extra.
     */
    private String webUrl = "http://shop.example/mobile/";
    String webPhone;
    String webtoken;
    String syntoken;
    String mPwd;
    private SharedPreferences sp;
    private SharedPreferences.Editor editer;
    String mPhoneMapRG, tokenMapRG;
    private long exitTime = 0;
    private AlertDialog dialogSet;
    /**
     * Static, so it is shared across instances. This class only ever sets it to true, at the start
     * of paywx.
     */
    public static boolean isWebPay = false;

    private IWXAPI api;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private AlertDialog dialogPerMsgup;
    private String recId;
    private String goodsId;
    private String title;
    private String imgUrl;
    private String mobile;
    /**
     * Built in initAc from the saved phone and password. It stays null when no phone is saved, and
     * it is never rebuilt after logout.
     */
    private UserMsg userMsg;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webs);
        // paywx later uses this api to check payment support and send requests. It must be created
        // before the page can call the bridge, and it is, because initWeb runs later in onCreate.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("linkPath");
            if (url != null) {
                Log.e(TAG, "linkPath" + url);
                webUrl = url;
            }
        }
        // The order matters. checkLogin fills mPhoneMapRG and mPwd, which initAc needs to build
        // userMsg, and initAc registers userMsg as a bridge object while building the WebView.
        checkLogin();
        initAc();
        initVersonUpdatetaxi();
    }

    private void checkLogin() {
        // Every field gets "" as its default, so none is null afterwards. editer is kept so that
        // logout can blank these same keys.
        sp = getSharedPreferences("login", MODE_PRIVATE);
        mPhoneMapRG = sp.getString("mPhone", "");
        tokenMapRG = sp.getString("token", "");
        webPhone = sp.getString("account", "");
        syntoken = sp.getString("syntoken", "");
        webtoken = sp.getString("webtoken", "");
        mPwd = sp.getString("mPassword", "");
        editer = sp.edit();


    }

    private void initAc() {

        main_web = (WebView) findViewById(R.id.main_web);
        // A UserMsg exists only when a non-empty phone was saved. Otherwise the bridge registered
        // as "msgToJs" gets null.
        if (! mPhoneMapRG.equals("") && !TextUtils.isEmpty(mPhoneMapRG)) {
            userMsg = new UserMsg(mPhoneMapRG, mPwd);
        } else {
            userMsg = null;
        }
        initWeb();

    }

    private void initWeb() {
        main_web.loadUrl(webUrl);
        // Pages on the start page's host, and every non-http scheme, stay inside the WebView. Any
        // other http(s) link is handed to an external viewer.
        main_web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //js接口只给本站页面：其他网站交给浏览器打开
                Uri uri = Uri.parse(url);
                if (!url.startsWith("http") || TextUtils.equals(uri.getHost(), Uri.parse(webUrl).getHost())) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }
        });


        WebSettings webSettings = main_web.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        // 开启数据库、DOM存储、定位和应用缓存；有网络时默认加载，无网络时优先使用缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // The database and the app cache share one private app directory named "cache".
        String appCacheDir = this.getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(appCacheDir);
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAppCacheEnabled(true);
        // The network state is checked only once, here. If the device later goes offline or back
        // online, the cache mode does not change.
        if (MainActivity.isNetworkAvailable(getApplicationContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        WebChromeClient m_chromeClient = new WebChromeClient() {

            public void onReachedMaxAppCacheSize(long spaceNeeded,
                                                 long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Each time the limit is hit, the quota becomes twice the space the page asked
                // for. For example, a request needing 5 MB raises the quota to 10 MB.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }

            // The dialog names the requesting origin. Both buttons pass retain=false, so the page
            // asks again next time.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                //网站定位先问用户，只对这一次有效
                new AlertDialog.Builder(WebActivity.this).setMessage(origin + " 请求获取您的位置")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        }).show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        };
        main_web.setWebChromeClient(m_chromeClient);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // 根据屏幕密度设置默认缩放
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        Log.d("densityLog", "densityDpi = " + mDensity);
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // On key-down, Back steps through the WebView history while there is one. When there is no
        // history left, Back finishes the activity, and the method returns false so the event
        // still propagates.
        main_web.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && main_web.canGoBack()) {
                        main_web.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                    }
                }
                return false;
            }
        });
        // This runs after the SINGLE_COLUMN setting above, so NARROW_COLUMNS is the layout that
        // takes effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Page script reaches the methods below as "android", and reaches the phone and password
        // getters as "msgToJs".
        main_web.addJavascriptInterface(new JSInterface(), "android");
        main_web.addJavascriptInterface(userMsg, "msgToJs");
    }


    /**
     * Walks every installed package and returns true on the first exact name match. It returns
     * false when the list is null, empty, or has no match.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String packageName = pinfo.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * js交互类，用于客户端与js的交互
     */
    public class JSInterface {
        private Handler mHandler;

        {
            mHandler = new Handler();
        }

        @JavascriptInterface
        public void playcar(String str) {
            Log.e(TAG, "JS交互方法被调用了");
            WebActivity.this.startActivity(new Intent(WebActivity.this, MainActivity.class));
        }

        @JavascriptInterface
        public void paywx(final String payStr) {
            // The flag is set before parsing, so it becomes true even when the JSON yields no
            // bill.
            isWebPay = true;
            Log.e(TAG, "JS交互de微信支付方法: " + payStr);
            Gson gson = new Gson();
            // payStr is JSON mapped onto the bill's DataBean. A null result skips everything
            // below. A missing text field fails at its trim() call.
            WechatBillEntity.DataBean dataBean = gson.fromJson(payStr, WechatBillEntity.DataBean.class);
            final PayReq req = new PayReq();
            if (dataBean != null) {
                req.appId = dataBean.getAppid().trim();
                req.partnerId = dataBean.getPartnerid().trim();
                req.prepayId = dataBean.getPrepayid().toString().trim();
                req.packageValue = dataBean.getPackageX().trim();
                req.nonceStr = dataBean.getNoncestr().trim();
                // The numeric timestamp becomes a string through concatenation. Every other field
                // is trimmed.
                req.timeStamp = "" + dataBean.getTimestamp();
                req.sign = dataBean.getSign().trim();
                // The payment app's supported API level is compared against a fixed minimum. Below
                // that minimum, no request is sent and a dialog asks the user to upgrade instead.
                boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
                Log.e("tag", "appId=" + req.appId + ",partnerId=" + req.partnerId + ",prepayId=" + req.prepayId + ",packageValue=" + req.packageValue
                        + ",nonceStr=" + req.nonceStr + ",timeStamp=" + req.timeStamp + ",sign=" + req.sign + isPaySupported);
                if (isPaySupported) {
                    api.sendReq(req);
                } else {
                    BaseDialog.baseDialog(WebActivity.this, "该微信版本不支持微信支付，请升级更高版本!");
                }

            }
        }

        @JavascriptInterface
        public void turnqq(String qqnum) {
            // The number is appended to the chat URI as given, without encoding. The URI is opened
            // only when the package "com.tencent.mobileqq" is installed. Otherwise a toast is
            // shown.
            Log.e("QQAC", "-------------     " + qqnum);
            if (WebActivity.isQQClientAvailable(WebActivity.this)) {
                final String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqnum;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
            } else {
                showToast("请检查手机是否已安装QQ");
            }
        }

        @JavascriptInterface
        public void playbution() {
            // jumpActivity comes from BaseActivity and opens SoldCenterActivity.
            jumpActivity(SoldCenterActivity.class);
        }

        //调百度地图
        @JavascriptInterface
        public void goToBaidu(String[] lats) {
            // Only a null or empty array is skipped.
            if (lats != null && lats.length > 0) {
                Log.e(TAG, "lats数组长度" + lats.length);
                Log.e(TAG, "lats数组:  " + lats[0] + "\n" + lats[1] + "\n" + lats[2] + "\n" + lats[3] + "\n" + lats[4]);
                try {
                    // The install check uses isInstallByRead. Any exception from building or
                    // starting the intent is caught and printed, so it does not reach the page.
                    if (isInstallByRead("com.baidu.BaiduMap")) {
                        Log.e(TAG, "baiduMap");
                        Intent intent = new Intent();
                        // Index 3 comes first and index 2 second in the location parameter. For
                        // example, ["a","b","31.2","121.4","c"] gives location=121.4,31.2.
                        intent.setData(Uri.parse("baidumap://map/navi?location=" + lats[3] + "," + lats[2]));
                        intent.setPackage("com.baidu.BaiduMap");
                        startActivity(intent);
                    } else {
                        Toast.makeText(WebActivity.this, "没有安装百度地图客户端，请先下载该地图应用", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //拨打电话接口
        @JavascriptInterface
        public void makeCall(String phoneNumber) {
            //打开拨号界面，由用户确认拨出
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            // ACTION_DIAL only fills in the dialer. The number is appended to "tel:" as given.
            startActivity(intent);
        }

        //评论商品
        @JavascriptInterface
        public void evaluateGoods(String[] data) {
            // Positions are fixed: 0 is recId, 1 is goodsId, 2 is imgUrl, 3 is title, 4 is mobile.
            // An array shorter than five entries throws here. The values are also kept in the
            // activity's fields.
            recId = data[0];
            goodsId = data[1];
            mobile = data[4];
            title = data[3];
            imgUrl = data[2];
            Log.e(TAG, "evaluateGoods: " + recId + goodsId + mobile + title + imgUrl);
            Intent intent = new Intent(WebActivity.this, EvaluateGoodsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("recId", recId);
            bundle.putString("goodsId", goodsId);
            bundle.putString("mobile", mobile);
            bundle.putString("title", title);
            bundle.putString("imgUrl", imgUrl);

            intent.putExtras(bundle);
            // Request code 0 is the only one onActivityResult reacts to. When the evaluation
            // screen returns, the page is told to reload.
            startActivityForResult(intent, 0, bundle);
        }

        @JavascriptInterface
        public void logout() {
            //js接口在后台线程调用，对话框要在主线程建
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // WebActivity.this is needed here. A plain logout() would resolve to this
                    // bridge method and call itself.
                    WebActivity.this.logout();
                }
            });
        }

    }


    //js传递手机号和密码
    @JavascriptInterface
    public UserMsg sendMsgToJs() {
        // Returns the UserMsg captured at startup, or null when no phone was saved.
        return userMsg;
    }

    /**
     * Js 处理JAVA返回的数据
     */
    class UserMsg {
        public UserMsg(String phone, String passward) {
            this.phone = phone;
            this.pwd = passward;
        }

        private String phone;
        private String pwd;

        @JavascriptInterface
        public String getPhone() {
            return phone;
        }

        @JavascriptInterface
        public String getPwd() {
            return pwd;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy(). After this the WebView cannot be used.
        main_web.removeAllViews();
        main_web.destroy();
    }

    //评论商品后返回刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the resultCode, so the page's relaods() function is called even when the
        // evaluation screen was cancelled.
        if (requestCode == 0) {
            main_web.loadUrl("javascript:relaods()");
        }

    }

    private void logout() {
        // Builds a custom confirm dialog. Cancel only dismisses it. Confirm broadcasts "exit_app",
        // blanks the saved login, opens LoginActivity and dismisses the dialog.
        AlertDialog.Builder builderset = new AlertDialog.Builder(this);
        View viewset = LayoutInflater.from(this).inflate(R.layout.setdialog_layout, null);
        builderset.setView(viewset);
        TextView cacelset = (TextView) viewset.findViewById(R.id.btnCacelset);
        cacelset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialogSet is assigned at create() before show(), so it is set by the time either
                // button can be clicked.
                dialogSet.dismiss();
            }
        });
        TextView btnOkset = (TextView) viewset.findViewById(R.id.btnOKset);
        btnOkset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("exit_app");
                sendBroadcast(intent);
                //退出登录时清除登录信息
                editer.putString("mPhone", "");
                editer.putString("mPassword", "");
                editer.putString("token", "");
                editer.putString("account", "");
                editer.putString("syntoken", "");
                editer.putString("webtoken", "");
                editer.apply();

                startActivity(new Intent(WebActivity.this, LoginActivity.class));
                dialogSet.dismiss();
            }
        });

        dialogSet = builderset.create();
        dialogSet.setCanceledOnTouchOutside(true);
        dialogSet.show();

        WindowManager mset = getWindowManager();
        Display dset = mset.getDefaultDisplay();
        WindowManager.LayoutParams pset = dialogSet.getWindow().getAttributes();

        // The size is applied after show(), as a share of the display. For example, on a 1080x1920
        // display the height is 412 (1920*0.215=412.8, truncated) and the width is 810.
        pset.height = (int) (dset.getHeight() * 0.215);
        pset.width = (int) (dset.getWidth() * 0.75);
        dialogSet.getWindow().setBackgroundDrawableResource(R.drawable.shapeindexexit);
        dialogSet.getWindow().setAttributes(pset);
    }

    //检测软件更新的oktttp网络请求
    private void initVersonUpdatetaxi() {
        // The static flag is cleared before the request goes out, so only the first instance to
        // get here while it is true runs the check. Later instances skip it.
        if (Constant.firstPage) {
            Constant.firstPage = false;
            int versionCode = UpdateApp.getVersionCode(WebActivity.this);
            Log.e(TAG, "versionCode: " + versionCode);
            OkHttpUtils.get().url("https://shop.example/appversion.php")
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only shows a toast. The app carries on without
                            // offering an update.
                            showToast("获取版本信息失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            if (response != null) {
                                Log.e("tagup", "版本信息获取成功" + response);
                                Gson gson = new Gson();
                                UpdateVersonEntity updateVersonEntity = gson.fromJson(response, UpdateVersonEntity.class);
                                // The server's version string is parsed to an int and compared
                                // with the local versionCode. For example, a local 12 and a server
                                // "13 " give 13, so the dialog appears. An equal or lower version
                                // does nothing. A non-numeric string throws here.
                                int version = Integer.parseInt(updateVersonEntity.getVersion().trim());
                                final String url = updateVersonEntity.getUrl().trim();
                                if (versionCode < version) {
                                    AlertDialog.Builder builderup = new AlertDialog.Builder(WebActivity.this);
                                    View viewup = LayoutInflater.from(WebActivity.this).inflate(R.layout.appupdatemsgdialog_layout, null);
                                    builderup.setView(viewup);

                                    TextView caceup = (TextView) viewup.findViewById(R.id.btnCancelup);
                                    caceup.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialogPerMsgup.dismiss();
                                        }
                                    });

                                    TextView msgViewup = (TextView) viewup.findViewById(R.id.msgContentViewup);
                                    msgViewup.setText("有新的版本了，需要更新吗？");
                                    TextView btnOkup = (TextView) viewup.findViewById(R.id.btnOKPerMsgup);
                                    btnOkup.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                           // The download starts first, then the dialog closes.
                                           // The URL is the one captured from this response.
                                           download(url);
                                            dialogPerMsgup.dismiss();

                                        }
                                    });

                                    dialogPerMsgup = builderup.create();
                                    dialogPerMsgup.setCanceledOnTouchOutside(true);
                                    dialogPerMsgup.show();

                                    WindowManager m = getWindowManager();
                                    Display d = m.getDefaultDisplay();
                                    WindowManager.LayoutParams p = dialogPerMsgup.getWindow().getAttributes();

                                    // Only the width is forced, to 75% of the display. The height
                                    // is left to the layout.
                                    p.width = (int) (d.getWidth() * 0.75);
                                    dialogPerMsgup.getWindow().setBackgroundDrawableResource(R.drawable.shapeindexexit);
                                    dialogPerMsgup.getWindow().setAttributes(p);

                                }

                            }
                        }
                    });

        }
    }

    private void download(String url){
        // The title comes from the app name, the description from a string resource and the file
        // URL from the version response. Media scanning is allowed. Updater then carries out the
        // download.
        UpdaterConfig config = new UpdaterConfig.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setDescription(getString(R.string.system_download_description))
                .setFileUrl(url)
                .setCanMediaScanner(true)
                .build();
        Updater.get()
                .showLog(true)
                .download(config);

    }

    //判断应用是否存在
    public static boolean isInstallByRead(String packageName) {
        // Checks whether the package's data directory path exists, instead of querying the
        // PackageManager as isQQClientAvailable does.
        return new File("/data/data/" + packageName).exists();
    }
}
