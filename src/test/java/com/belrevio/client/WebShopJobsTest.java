/*
 * Drives WebActivity, the shop screen, through its JavaScript bridges and web clients: it checks
 * the URL it loads, the screens each bridge call starts, goods rating and the reload it triggers,
 * the update check and download, WeChat pay from JSON, the QQ, Baidu map and dialer links, link
 * and location handling, the back key, and logout. Every test starts logged in with firstPage
 * false. Bridges are reached as the page would reach them, through the objects registered on the
 * shadow WebView.
 */
package com.belrevio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrevio.client.activity.EvaluateGoodsActivity;
import com.belrevio.client.activity.LoginActivity;
import com.belrevio.client.activity.MainActivity;
import com.belrevio.client.activity.SoldCenterActivity;
import com.belrevio.client.activity.WebActivity;
import com.belrevio.client.bannerimage.AdvertisementActivity;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.network.Constant;
import com.belrevio.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class WebShopJobsTest extends AppTest {
    /**
     * Loaded whenever WebActivity is opened without a linkPath extra.
     */
    private static final String SHOP = "http://shop.example/mobile/";

    @Before
    public void login() {
        loginAsDemo();
        // Only the update test sets firstPage true, before each open in which it expects a version
        // check.
        Constant.firstPage = false;
    }

    private static WebActivity open(String linkPath) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        if (linkPath != null) i.putExtra("linkPath", linkPath);
        return Robolectric.buildActivity(WebActivity.class, i).setup().get();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.main_web));
    }

    private static WebActivity.JSInterface js(WebActivity a) {
        // The bridge object pages call as "android"; "msgToJs" is a second one.
        return (WebActivity.JSInterface) web(a).getJavascriptInterface("android");
    }

    private static String target(Activity a) {
        return next(a).getComponent().getClassName();
    }

    @Test
    public void shopLoadsLinkOrShopAndBridgeOpensScreens() throws Exception {
        assertEquals("http://hotel.example/phone/", web(open("http://hotel.example/phone/")).getLastLoadedUrl());
        WebActivity a = open(null);
        assertEquals(SHOP, web(a).getLastLoadedUrl());
        Object msg = web(a).getJavascriptInterface("msgToJs");
        // getPhone is called reflectively, since the bridge's type is only known at run time, and
        // it returns the logged-in phone.
        java.lang.reflect.Method phone = msg.getClass().getMethod("getPhone");
        phone.setAccessible(true);
        assertEquals(PHONE, phone.invoke(msg));
        js(a).playcar("");
        assertEquals(MainActivity.class.getName(), target(a));
        js(a).playbution();
        assertEquals(SoldCenterActivity.class.getName(), target(a));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's right icon opens the advert screen, whose web view loads the hotel
        // site.
        main.findViewById(R.id.im_right).performClick();
        AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, next(main)).setup().get();
        assertTrue(shadowOf((WebView) ad.findViewById(R.id.advertWeb)).getLastLoadedUrl().startsWith("http://hotel.example/phone/"));
    }

    @Test
    public void evaluateGoodsThenShopReloads() {
        WebActivity a = open(null);
        // The fourth element of the array is the title shown on the rating screen.
        js(a).evaluateGoods(new String[]{"r7", "g3", "http://shop.example/img/g3.png", "保温杯", PHONE});
        Intent i = next(a);
        assertEquals(EvaluateGoodsActivity.class.getName(), i.getComponent().getClassName());
        EvaluateGoodsActivity ev = Robolectric.buildActivity(EvaluateGoodsActivity.class, i).setup().get();
        assertEquals("保温杯", ((TextView) ev.findViewById(R.id.teGoodsTitle)).getText().toString());
        RatingBar stars = ev.findViewById(R.id.ratingGoods);
        // A zero rating is refused with a toast before anything is sent.
        stars.setRating(0);
        ev.findViewById(R.id.btnEvaluate).performClick();
        assertEquals("请为商品评分!", ShadowToast.getTextOfLatestToast());
        stars.setRating(4);
        ((EditText) ev.findViewById(R.id.edComment)).setText("很好用");
        ev.findViewById(R.id.btnEvaluate).performClick();
        await(ev::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ev).getResultCode());
        // Delivering the OK result back to the shop makes it call the page's reload function.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
        assertEquals("javascript:relaods()", web(a).getLastLoadedUrl());
        // 服务器已记下这条评价：同一订单商品再评价被拒
        EvaluateGoodsActivity again = Robolectric.buildActivity(EvaluateGoodsActivity.class, i).setup().get();
        ((RatingBar) again.findViewById(R.id.ratingGoods)).setRating(5);
        again.findViewById(R.id.btnEvaluate).performClick();
        await(() -> "评价失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void updateOfferedOnlyWhenServerVersionIsNewerAndOkDownloads() {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        int[] answers = {0};
        // Only version 0 is older than the server's, so only that pass may show a dialog; the
        // latest dialog would still be null after 2 and 1.
        for (int code : new int[]{2, 1, 0}) { // 服务器版本为 1
            info.versionCode = code;
            Constant.firstPage = true;
            open(null);
            answers[0]++;
            // Each open adds one "tagup" log when its check completes, so waiting for the count to
            // match the number of opens ensures that open's check is done.
            await(() -> ShadowLog.getLogsForTag("tagup").size() == answers[0]);
            assertEquals(code == 0, ShadowDialog.getLatestDialog() != null);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming starts exactly one download, of the APK address the server reports.
        d.findViewById(R.id.btnOKPerMsgup).performClick();
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        assertEquals(1, sdm.getRequestCount());
        assertEquals("http://shop.example/download/belrevio.apk", shadowOf(sdm.getRequest(0)).getUri().toString());
    }

    @Test
    public void paywxParsesPrepayJsonIntoWechatPay() {
        WebActivity a = open(null);
        BaseActivity.wechatFlag = 0;
        WXAPIFactory.setPayResultForTest(0);
        try {
            js(a).paywx("{\"appid\":\"wxa1\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx201\",\"package\":\"Sign=WXPay\","
                    + "\"noncestr\":\"n5\",\"timestamp\":1412000000,\"sign\":\"C380BEC2\"}");
            // The prepay JSON is logged as a field list; the assertion message is that log line,
            // so a failure shows what was parsed.
            String log = ShadowLog.getLogsForTag("tag").stream().map(l -> l.msg).filter(m -> m.startsWith("appId=")).findFirst().orElse("");
            assertTrue(log, log.contains("prepayId=wx201,packageValue=Sign=WXPay") && log.contains("timeStamp=1412000000"));
            Intent i = next(a);
            assertEquals(WXPayEntryActivity.class.getName(), i.getComponent().getClassName());
            WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, i).setup().get();
            assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
            assertTrue(w.isFinishing());
            // With wechatFlag 0 and result 0, the entry screen toasts success and closes without a
            // further screen.
            assertNull(next(w)); // 商城支付不去评价司机
        } finally {
            // This class has no After method, so the WeChat result is put back to cancelled here.
            WXAPIFactory.setPayResultForTest(-2);
        }
    }

    @Test
    public void qqAndBaiduOpenOnlyWhenInstalled() {
        WebActivity a = open(null);
        js(a).turnqq("10001");
        // Both links check for the installed app first and only toast when it is missing.
        assertEquals("请检查手机是否已安装QQ", ShadowToast.getTextOfLatestToast());
        js(a).goToBaidu(new String[]{"店", "地址", "116.40", "39.91", "x"});
        assertEquals("没有安装百度地图客户端，请先下载该地图应用", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once a package named like QQ is installed, the same call opens a chat URI carrying the
        // given uin.
        shadowOf(a.getPackageManager()).installPackage(qq);
        js(a).turnqq("10001");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", next(a).getDataString());
    }

    @Test
    public void makeCallOpensTheDialer() {
        WebActivity a = open(null);
        js(a).makeCall("4008001234");
        Intent call = next(a);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    @Test
    public void otherSitesOpenOutsideLocationIsAskedAndOnlyBackCloses() {
        WebActivity a = open(null);
        WebView view = a.findViewById(R.id.main_web);
        WebViewClient client = web(a).getWebViewClient();
        // Shop URLs stay in the web view; any other site is handed to an outside view intent.
        assertFalse(client.shouldOverrideUrlLoading(view, SHOP + "goods/2"));
        assertTrue(client.shouldOverrideUrlLoading(view, "http://other.example/page"));
        assertEquals("http://other.example/page", next(a).getDataString()); // the browser, without the bridges
        String[] asked = {null};
        // The callback records origin, allow and retain as one string, so the result shows whether
        // and how it was called.
        web(a).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://shop.example", (o, allow, keep) -> asked[0] = o + allow + keep);
        // Nothing is granted until the person answers the dialog.
        assertNull(asked[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The positive button allows location for this origin without remembering the choice.
        assertEquals("http://shop.exampletruefalse", asked[0]);
        // The key listener has no public getter, so it is read from the view's listener info by
        // reflection.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(view, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(a.isFinishing());
        // Only the back key closes the shop; enter leaves it open.
        keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void logoutDialogClearsLoginAndClosesShop() throws InterruptedException {
        WebActivity a = open(null);
        WebActivity.JSInterface bridge = js(a);
        Throwable[] failed = {null};
        Thread t = new Thread(bridge::logout); // pages call the bridge on a thread of their own
        // The handler records any exception thrown on the other thread, so the assertion can prove
        // logout is safe to call off the main thread.
        t.setUncaughtExceptionHandler((th, e) -> failed[0] = e);
        t.start();
        t.join();
        assertNull(failed[0]);
        // The dialog is posted to the main looper, so the looper must be idled before the dialog
        // can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancelling keeps the login.
        d.findViewById(R.id.btnCacelset).performClick();
        assertEquals(PHONE, prefs().getString("mPhone", ""));
        js(a).logout();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOKset).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each key defaults to "x", so an empty concatenation means all three were set to empty
        // strings rather than removed.
        assertEquals("", prefs().getString("mPhone", "x") + prefs().getString("token", "x") + prefs().getString("mPassword", "x"));
        assertEquals(LoginActivity.class.getName(), target(a));
        assertTrue(a.isFinishing());
    }

    private static SharedPreferences prefs() {
        // The same "login" preferences the app writes its phone, token and password to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }
}
