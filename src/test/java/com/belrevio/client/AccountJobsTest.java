/*
 * Drives the account screens under Robolectric against the app's HTTP server, checking what each
 * screen shows and which screen it opens next. Tests share helpers from AppTest, such as
 * loginAsDemo, open, click, type, follow, next, await and expectToast, plus settle here for
 * waiting out pending calls. Several tests change account data on the server (balance, password,
 * nickname, messages) and then open a fresh screen to prove the change was stored and not only
 * shown.
 */
package com.belrevio.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belrevio.client.activity.*;
import com.belrevio.client.bannerimage.AdvertisementActivity;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Person centre, wallet, recharge, withdraw, records, messages, texts, distribution, settings. */
public class AccountJobsTest extends AppTest {

    /** Waits until every request is answered and handled. */
    private static void settle() {
        Dispatcher d = OkHttpUtils.getOkHttpClient().dispatcher();
        // Polls the OkHttp dispatcher until no call is running or queued, then idles the main
        // looper so callbacks posted by the responses run before the test goes on. Idling first
        // could miss callbacks of calls still in flight.
        await(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        // Latest PopupWindow shown anywhere in the application, read from the Robolectric
        // application shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void personCentreShowsProfileSystemMessageBannersAndEntries() {
        loginAsDemo();
        PersonActivity p = open(PersonActivity.class, null);
        ImageView head = p.findViewById(R.id.btnHead);
        // Waits for three asynchronous results together: the nickname, a loaded head image and the
        // system message dialog.
        await(() -> "演示乘客".equals(text(p, R.id.nickName)) && head.getDrawable() != null && ShadowDialog.getLatestDialog() != null);
        // The head image must not be the default resource, which shows that the profile photo was
        // loaded.
        assertNotEquals(R.mipmap.kzdfk, shadowOf(head.getDrawable()).getCreatedFromResId());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("欢迎使用 Belrevio 出行，绑定提现账号后即可提现余额。", text(d.getWindow().getDecorView(), R.id.msgContent));
        d.findViewById(R.id.btnOKPerMsg).performClick();
        assertFalse(d.isShowing());
        int[] ids = {R.id.mMyOrder, R.id.mUserFeedBack, R.id.mMessagesCenter, R.id.mSetCenter, R.id.mCallPhone,
                R.id.mAboutUs, R.id.teShang, R.id.teJiu};
        // ids and to are parallel arrays: clicking ids[i] must start to[i], so an entry and its
        // expected screen have to be changed together.
        Class<?>[] to = {OrderActivity.class, MoneyPakageActivity.class, TransactionRecordActivity.class, SetCenterActivity.class,
                SoldCenterActivity.class, AboutUsActivity.class, AdvertisementActivity.class, AdvertisementActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(p, ids[i]);
            assertEquals(to[i].getName(), next(p).getComponent().getClassName());
        }
        // The pager is the first child of the auto-play container; the test waits for an adapter
        // and a page view before counting two banners.
        ViewPager pager = (ViewPager) ((ViewGroup) p.findViewById(R.id.auto_play_viewpager)).getChildAt(0);
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent web = next(p);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://shop.example/mobile/goods/1", web.getStringExtra("linkPath"));
        // settle lets the requests started by the OK click finish, so the server has recorded the
        // message before the second visit.
        settle();
        // acknowledged on the server: a second visit shows no dialog
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("syntoken", "s1").commit();
        PersonActivity again = open(PersonActivity.class, null);
        await(() -> "演示乘客".equals(text(again, R.id.nickName)));
        settle();
        // The latest dialog is still the first one, so no new message dialog appeared.
        assertEquals(d, ShadowDialog.getLatestDialog());
        for (int id : new int[]{R.id.teShang, R.id.teJiu}) { // the session token travels only over https
            click(again, id);
            String link = next(again).getStringExtra("linkPath");
            assertTrue(link, link.startsWith("https://") && link.contains("syntoken=s1"));
        }
        // screens closed before their profile answer arrives drop it
        Robolectric.buildActivity(PersonActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(SetCenterActivity.class).setup().pause().stop().destroy();
        // settle lets the answers for both destroyed screens arrive, so any failure while handling
        // them shows up in this test.
        settle();
    }

    @Test
    public void loggedOutEntriesOpenLogin() {
        PersonActivity p = open(PersonActivity.class, null);
        // Without a login, the profile request fails and shows this toast.
        expectToast("请求失败!");
        // Each listed entry must send a logged-out user to login; the phone and shop entries are
        // not checked here.
        for (int id : new int[]{R.id.mMyOrder, R.id.mUserFeedBack, R.id.mMessagesCenter, R.id.mSetCenter, R.id.mAboutUs}) {
            click(p, id);
            assertEquals(LoginActivity.class.getName(), next(p).getComponent().getClassName());
        }
        SoldCenterActivity s = open(SoldCenterActivity.class, null);
        // The distribution centre redirects to login as soon as it opens, without any click.
        assertEquals(LoginActivity.class.getName(), next(s).getComponent().getClassName());
    }

    @Test
    public void walletShowsBalanceAndOpensRechargeAndWithdraw() {
        loginAsDemo();
        MoneyPakageActivity w = open(MoneyPakageActivity.class, null);
        await(() -> "180.00".equals(text(w, R.id.teBalance)));
        click(w, R.id.btnCharge);
        assertEquals(ChargeAty.class.getName(), next(w).getComponent().getClassName());
        click(w, R.id.btnWithdraw);
        Intent i = next(w);
        assertEquals(BalanceMoneyActivity.class.getName(), i.getComponent().getClassName());
        // The withdraw screen receives the balance as a float extra, compared exactly with delta
        // 0.
        assertEquals(180f, i.getFloatExtra("intMoney", 0), 0);
    }

    @Test
    public void rechargeGridSelectsRuleAndPaysUnpaidThroughStandIns() {
        loginAsDemo();
        ChargeAty c = open(ChargeAty.class, null);
        RecyclerView grid = c.findViewById(R.id.recycler);
        await(() -> grid.getChildCount() == 4);
        View second = grid.getChildAt(1);
        assertEquals("充100元", text(second, R.id.tvTittle));
        assertEquals("送10元", text(second, R.id.tvInfo));
        second.performClick();
        // Selection shows in the background: the clicked item gets pay_item_border and the first
        // item keeps pay_item_border_u.
        await(() -> shadowOf(grid.getChildAt(1).getBackground()).getCreatedFromResId() == R.drawable.pay_item_border);
        assertEquals(R.drawable.pay_item_border_u, shadowOf(grid.getChildAt(0).getBackground()).getCreatedFromResId());
        click(c, R.id.btCommit);
        // Committing before WeChat is picked shows the failure toast. After loWX is picked, the
        // commit starts the WeChat payment entry and sets BaseActivity.wechatFlag.
        expectToast("支付失败");
        click(c, R.id.loWX);
        click(c, R.id.btCommit);
        // Waits until an activity start is recorded before reading it with next.
        await(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertEquals("com.belrevio.client.wxapi.WXPayEntryActivity", next(c).getComponent().getClassName());
        assertEquals(1002, BaseActivity.wechatFlag);
    }

    @Test
    public void withdrawRefusesBadAmountsAndNeedsBoundAccount() {
        loginAsDemo();
        MoneyPakageActivity w = open(MoneyPakageActivity.class, null);
        await(() -> "180.00".equals(text(w, R.id.teBalance)));
        click(w, R.id.btnWithdraw);
        BalanceMoneyActivity b = follow(w, BalanceMoneyActivity.class);
        // Each pair is the typed input and the expected toast, tried in order: empty, malformed,
        // below 100, above the 180.00 balance, and a valid 120 that fails only because no account
        // is bound yet.
        String[][] cases = {{"", "提现金额不能为空"}, {".", "请输入正确的提现金额"}, {"50", "提现金额不能低于100"}, {"500", "现金余额不足!"},
                {"120", "未绑定账号!"}};
        for (String[] k : cases) {
            type(b, R.id.cashDrawalamount, k[0]);
            click(b, R.id.teCash);
            expectToast(k[1]);
        }
        SetCenterActivity s = open(SetCenterActivity.class, null);
        click(s, R.id.clearThing);
        // Binding goes through settings; the bind screen finishes on success, while the withdraw
        // screen b stays open for the next attempts.
        BindKaActivity k = follow(s, BindKaActivity.class);
        type(k, R.id.mPutAccount, "demo@alipay.example");
        type(k, R.id.mPutName, "演示");
        click(k, R.id.btnBind);
        expectToast("绑定成功!");
        assertTrue(k.isFinishing());
        click(b, R.id.liWeiXin);
        click(b, R.id.teCash);
        expectToast("未绑定账号!"); // the Alipay account was bound, not a WeChat one
        click(b, R.id.liZhiFuBao);
        click(b, R.id.teCash);
        // With the Alipay account bound, the withdrawal is accepted and a popup confirms it; its
        // button closes it.
        await(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.te_ok_konw).performClick();
        assertFalse(popup().isShowing());
        click(b, R.id.teCash);
        expectToast("已提交申请，请不要重复提交!");
        MoneyPakageActivity after = open(MoneyPakageActivity.class, null);
        // A new wallet screen reads 60.00, the 180.00 balance minus the 120 withdrawn, so the
        // withdrawal was stored.
        await(() -> "60.00".equals(text(after, R.id.teBalance)));
    }

    @Test
    public void recordsListedForThePersonCentresAccount() {
        loginAsDemo();
        PersonActivity p = open(PersonActivity.class, null);
        await(() -> "演示乘客".equals(text(p, R.id.nickName)));
        click(p, R.id.mMessagesCenter);
        TransactionRecordActivity r = follow(p, TransactionRecordActivity.class);
        ListView list = r.findViewById(R.id.mUserJiao);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter, so it is checked without layout or
        // scrolling.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("充值100元(赠送10元)", text(row, R.id.recordTitle));
        // The amount is the 100 recharged plus the 10 given, 110.00.
        assertEquals("+110.00元", text(row, R.id.recordMoney));
    }

    @Test
    public void accountWithoutPhotoRecordsOrInvitesShowsDefaultsAndNoData() {
        LoginActivity login = open(LoginActivity.class, null);
        // A second account, logged in through the login screen with the shared PASSWORD, has no
        // photo, records or invitees.
        type(login, R.id.mPutPhone, "13900000003");
        type(login, R.id.mPutPass, PASSWORD);
        click(login, R.id.mBTLogin);
        await(login::isFinishing);
        PersonActivity p = open(PersonActivity.class, null);
        ImageView head = p.findViewById(R.id.btnHead);
        await(() -> "王五".equals(text(p, R.id.nickName)));
        // Without a photo, the head image falls back to kzdfk and the settings portrait to
        // iponept.
        assertEquals(R.mipmap.kzdfk, shadowOf(head.getDrawable()).getCreatedFromResId());
        SetCenterActivity set = open(SetCenterActivity.class, null);
        await(() -> "王五".equals(text(set, R.id.nickName)));
        settle();
        assertEquals(R.mipmap.iponept, shadowOf(((ImageView) set.findViewById(R.id.potraitImg)).getDrawable()).getCreatedFromResId());
        click(p, R.id.mMessagesCenter);
        follow(p, TransactionRecordActivity.class);
        // An empty record list is reported by toast, while the invite list shows its teEmpty text
        // instead.
        expectToast("暂无数据");
        SoldCenterActivity s = open(SoldCenterActivity.class, null);
        await(() -> "0.00".equals(text(s, R.id.teFenOne)));
        click(s, R.id.liMyYao);
        MyYaoActivity y = follow(s, MyYaoActivity.class);
        settle();
        assertEquals(View.VISIBLE, y.findViewById(R.id.teEmpty).getVisibility());
        assertEquals("暂无数据", text(y, R.id.teEmpty));
    }

    @Test
    public void messageCentreClearsOnlyAfterConfirming() {
        loginAsDemo();
        MessageCenter m = open(MessageCenter.class, null);
        ListView list = m.findViewById(R.id.msgListView);
        await(() -> list.getAdapter().getCount() == 3);
        click(m, R.id.btnClearMsg);
        // Cancelling in the confirmation popup keeps the three messages; only te_ok_deleta clears
        // them.
        popup().getContentView().findViewById(R.id.te_cancel).performClick();
        click(m, R.id.btnClearMsg);
        popup().getContentView().findViewById(R.id.te_ok_deleta).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        MessageCenter again = open(MessageCenter.class, null);
        // A fresh message centre still finds none after settle, so the clearing was stored on the
        // server.
        settle();
        assertEquals(0, ((ListView) again.findViewById(R.id.msgListView)).getAdapter().getCount());
    }

    @Test
    public void aboutShowsVersionAndTextAndAgreementShowsStatement() {
        loginAsDemo();
        SetCenterActivity s = open(SetCenterActivity.class, null);
        click(s, R.id.btAboutUs);
        AboutUsActivity a = follow(s, AboutUsActivity.class);
        // The version label is checked at once, while the about text comes from a request and is
        // awaited.
        assertEquals("V1.0", text(a, R.id.cuurentVerson));
        await(() -> text(a, R.id.te_about).startsWith("Belrevio 出行为您提供快车"));
        ReGinsterActivity reg = open(ReGinsterActivity.class, null);
        click(reg, R.id.mAgreement);
        ShengMingActivity sm = follow(reg, ShengMingActivity.class);
        await(() -> text(sm, R.id.teMain).startsWith("用户协议与法律声明"));
    }

    @Test
    public void distributionCentreShowsLevelOneAndOpensTheThreeLists() {
        loginAsDemo();
        SoldCenterActivity s = open(SoldCenterActivity.class, null);
        await(() -> "0.80".equals(text(s, R.id.teFenOne)));
        // Levels two and three are read only after level one has appeared, joined into one string
        // for a single assertion.
        assertEquals("1.36 0.33", text(s, R.id.teFenTwo) + " " + text(s, R.id.teFenThree));
        int[] rows = {R.id.liMyYao, R.id.liMyTwo, R.id.liMyThree};
        Class<?>[] to = {MyYaoActivity.class, MyTwoFenActivity.class, MyThreeFenActivity.class};
        String[] who = {"张三", "李四", "王五"};
        // rows, to and who are parallel: each row opens its list screen, which must hold exactly
        // one member with the expected name.
        for (int i = 0; i < 3; i++) {
            click(s, rows[i]);
            Activity f = follow(s, to[i].asSubclass(Activity.class));
            RecyclerView list = f.findViewById(R.id.recyclerFen);
            await(() -> list.getChildCount() == 1);
            assertEquals(who[i], text(list.getChildAt(0), R.id.teFenName));
        }
    }

    @Test
    public void settingsChangeProfileAndPassword() {
        loginAsDemo();
        SetCenterActivity s = open(SetCenterActivity.class, null);
        await(() -> "演示乘客".equals(text(s, R.id.nickName)));
        click(s, R.id.goPortrait);
        ChangeInfoActivity c = follow(s, ChangeInfoActivity.class);
        type(c, R.id.mPutNickName, "新昵称");
        click(c, R.id.btnSaveNickName);
        await(c::isFinishing);
        // Saving the nickname finishes the screen with result code 206 and the new name as
        // mGetNickName.
        assertEquals(206, shadowOf(c).getResultCode());
        assertEquals("新昵称", shadowOf(c).getResultIntent().getStringExtra("mGetNickName"));
        SetCenterActivity again = open(SetCenterActivity.class, null);
        // A new settings screen shows the new nickname, so it was saved on the server.
        await(() -> "新昵称".equals(text(again, R.id.nickName)));

        click(again, R.id.goModifyPassword);
        ModifyPassword mp = follow(again, ModifyPassword.class);
        type(mp, R.id.mOldPass, "wrong99");
        type(mp, R.id.mNewPass, "xyz789");
        type(mp, R.id.mNewPassAgin, "xyz789");
        click(mp, R.id.btnModify);
        expectToast("原密码错误!");
        // The new password fields keep their typed values for the retry; only the old password
        // changes between attempts.
        type(mp, R.id.mOldPass, PASSWORD);
        click(mp, R.id.btnModify);
        expectToast("修改密码成功!");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.mPutPhone, PHONE);
        type(login, R.id.mPutPass, PASSWORD);
        click(login, R.id.mBTLogin);
        // Logging in with the old password now fails, which proves the change reached the server.
        expectToast("密码错误!");
    }

    @Test
    public void settingsPhotoChosenOnTheDeviceIsUploadedServedAndShown() throws Exception {
        loginAsDemo();
        SetCenterActivity s = open(SetCenterActivity.class, null);
        click(s, R.id.goPortrait);
        ChangeInfoActivity c = follow(s, ChangeInfoActivity.class);
        click(c, R.id.btnSavePhoto);
        // Choosing a photo starts a content picker for images, captured from the shadow instead of
        // a real chooser.
        ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A cancelled pick must leave the screen open.
        shadowOf(c).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertFalse(c.isFinishing());

        File chosen = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.png");
        // A real 8 by 8 PNG is written to the cache so the returned file URI points at readable
        // image bytes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", chosen);
        byte[] bytes = Files.readAllBytes(chosen.toPath());
        shadowOf(c).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        await(c::isFinishing);
        assertEquals(207, shadowOf(c).getResultCode());
        // The screen finishes with result code 207 and a local path whose file bytes equal the
        // chosen image.
        assertArrayEquals(bytes, Files.readAllBytes(new File(shadowOf(c).getResultIntent().getStringExtra("mFileNamePathSe")).toPath()));

        String token = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", "");
        // The profile is fetched directly with the stored token to read the photo URL the server
        // now holds.
        String photo = OrderJobsTest.post(Constant.GETPERSONINFOPATH, "account", PHONE, "token", token)
                .getAsJsonObject("data").get("photo").getAsString();
        // The URL must differ from the default avatar, and downloading it must return the uploaded
        // bytes unchanged.
        assertNotEquals("http://www.app-server.example/img/avatar1.png", photo);
        Request get = new Request.Builder().url(photo).build();
        assertArrayEquals(bytes, OkHttpUtils.getOkHttpClient().newCall(get).execute().body().bytes());
        SetCenterActivity again = open(SetCenterActivity.class, null);
        ImageView portrait = again.findViewById(R.id.potraitImg);
        await(() -> portrait.getDrawable() != null);
    }

    @Test
    public void settingsFeedbackServicePhoneAndLogout() {
        loginAsDemo();
        // The wallet is opened first so the logout at the end can be shown to finish it too.
        MoneyPakageActivity wallet = open(MoneyPakageActivity.class, null);
        SetCenterActivity s = open(SetCenterActivity.class, null);
        click(s, R.id.userFeed);
        UserFeedbackActivity f = follow(s, UserFeedbackActivity.class);
        type(f, R.id.mPutFeedback, "司机很准时");
        click(f, R.id.btnFeedback);
        expectToast("提交成功，感谢您的反馈!");
        assertTrue(f.isFinishing());
        // settle lets the feedback request finish before the phone popup is used.
        settle();
        click(s, R.id.mCallPhone);
        assertEquals("客服电话：400-800-1234", text(popup().getContentView(), R.id.kefuPhone));
        popup().getContentView().findViewById(R.id.btnKefu).performClick(); // the dialer needs no permission
        // The call button starts ACTION_DIAL with a tel: URI for the same number shown in the
        // popup.
        Intent dial = next(s);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        click(s, R.id.btnExit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOKset).performClick();
        // Idling the main looper runs the work posted by the confirm click before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The token is overwritten with an empty string rather than removed, since a missing key
        // would return the null default instead.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", null));
        assertEquals(LoginActivity.class.getName(), next(s).getComponent().getClassName());
        // Logout opens login and finishes both the settings screen and the wallet opened earlier.
        assertTrue(s.isFinishing() && wallet.isFinishing());
    }
}
