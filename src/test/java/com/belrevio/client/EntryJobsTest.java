/*
 * Entry paths: advert, splash, guide, password and link login, registration, password reset, and
 * the main screen's buttons, permission answers and double-back exit. Before each test, the shared
 * OkHttp client is rebuilt with an interceptor. It copies the body of every response to a URL
 * ending in "code" into codeAnswer, so a test can check what the app received. sms, by contrast,
 * reads the code the server kept for a phone. Screens that LoginActivity starts for a result are
 * driven in pairs: open clicks and captures the request, and back waits for the sub-screen to
 * finish and delivers its result.
 */
package com.belrevio.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrevio.client.activity.*;
import com.belrevio.client.bannerimage.AdvertisementActivity;
import com.belrevio.client.fragment.OnlyCarFragment;
import com.belrevio.client.utils.MD5Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Advert, splash, guide, login, web login, register, forgot password, main screen. */
public class EntryJobsTest extends AppTest {
    /**
     * The demo account's starting syntoken. A password login must replace it, and the link login
     * accepts it.
     */
    private static final String SYNTOKEN = "a7abbb5eae5221f37b7cfc8e13be8fb5"; // seeded for the demo account
    /**
     * volatile because the interceptor writes it on an OkHttp thread while the test thread reads
     * it.
     */
    private volatile String codeAnswer; // the server's answer to the last code request

    @Before
    public void readCodeAnswers() {
        // initClient swaps the shared client. Building from the current client keeps its settings
        // and adds the interceptor.
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(ch -> {
            okhttp3.Response r = ch.proceed(ch.request());
            // peekBody reads up to 4096 bytes without consuming the body, so the app still gets
            // the whole response.
            if (ch.request().url().toString().endsWith("code")) codeAnswer = r.peekBody(4096).string();
            return r;
        }).build());
    }

    /** The code the server texted to the phone, as its owner reads it there. */
    private String sms(String phone) {
        // The code as the server recorded it, not as any response returned it.
        return server.smsCode(phone);
    }

    private static Intent started(Activity from, Class<?> cls) {
        Intent i = next(from);
        // Unlike follow, this only checks the launched class and returns the intent without
        // building the screen.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static CharSequence err(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    private static void idle(int seconds) {
        // idleFor moves the main looper's clock forward and runs the delayed tasks that fall due,
        // so countdowns fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Intent view(String syntoken) {
        // syntoken is the only part tests vary. syntime is always the same number.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("belrevio://login?syntoken=" + syntoken + "&syntime=1700000000"));
    }

    /** A screen LoginActivity starts for a result; back() hands the result over. */
    private static IntentForResult open(LoginActivity login, int id) {
        click(login, id);
        // The for-result form keeps the request code with the intent, which back needs.
        return shadowOf(login).getNextStartedActivityForResult();
    }

    private static void back(LoginActivity login, IntentForResult req, Activity sub) {
        await(sub::isFinishing);
        // Passing the original request intent lets onActivityResult see the request code it asked
        // with.
        shadowOf(login).receiveResult(req.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    private static void assertFilled(Activity login, String phone, String password) {
        assertEquals(phone, ((EditText) login.findViewById(R.id.mPutPhone)).getText().toString());
        assertEquals(password, ((EditText) login.findViewById(R.id.mPutPass)).getText().toString());
    }

    @Test
    public void advertShowsServerImageOpensItsLinkAndSkips() {
        AdvertAc ad = Robolectric.buildActivity(AdvertAc.class).setup().get();
        ImageView img = ad.findViewById(R.id.advert_img);
        await(() -> img.getDrawable() instanceof TransitionDrawable); // placeholder fading into the loaded image
        img.performClick();
        // Clicking the loaded image opens its link in WebActivity.
        assertEquals("http://shop.example/mobile/", started(ad, WebActivity.class).getStringExtra("linkPath"));
        AdvertAc skip = Robolectric.buildActivity(AdvertAc.class).setup().get();
        click(skip, R.id.adtv_pass);
        started(skip, Activity_start.class);
        // Three seconds let both countdowns expire. Each screen's one launch has already been
        // taken off the queue, so the null checks show the countdown launched nothing more.
        idle(3);
        assertTrue(ad.isFinishing() && skip.isFinishing());
        assertNull(next(ad)); // the countdown no longer hands on
        assertNull(next(skip));
    }

    @Test
    public void splashRoutesByStoredPhone() {
        Activity_start fresh = Robolectric.buildActivity(Activity_start.class).setup().get();
        // The splash waits before routing. With no stored phone it goes to the guide.
        idle(4);
        started(fresh, GuideActivity.class);
        loginAsDemo();
        Activity_start known = Robolectric.buildActivity(Activity_start.class).setup().get();
        idle(4);
        // With a stored phone it goes straight to the main screen and finishes.
        started(known, MainActivity.class);
        assertTrue(known.isFinishing());
    }

    @Test
    public void guideShowsThreePagesThenLoginAndIsSkippedLater() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View go = guide.findViewById(R.id.btnExperiece);
        assertEquals(3, pager.getAdapter().getCount());
        // The start button stays hidden except on the last of the three pages.
        assertEquals(View.INVISIBLE, go.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, go.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, go.getVisibility());
        pager.setCurrentItem(2);
        go.performClick();
        follow(guide, LoginActivity.class);
        // A second guide run goes directly to login and finishes.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        started(again, LoginActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginStoresSessionOpensMainAndRefillsFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mPutPhone, PHONE);
        type(login, R.id.mPutPass, PASSWORD);
        click(login, R.id.mBTLogin);
        expectToast("登陆成功!");
        Map<String, ?> prefs = login.getSharedPreferences("login", 0).getAll();
        assertEquals(PHONE, prefs.get("mPhone"));
        // Only the password's MD5-based token is stored, never the password itself.
        assertFalse(prefs.containsKey("mPassword")); // the password is not kept
        assertEquals(PHONE, prefs.get("account"));
        // The token is 32 hex characters, the length of an MD5 hex string.
        assertEquals(32, ((String) prefs.get("token")).length());
        assertEquals(prefs.get("token"), prefs.get("webtoken")); // the server hands back the token it checked
        assertFalse(SYNTOKEN.equals(prefs.get("syntoken"))); // a login issues a new syntoken
        follow(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // A new login screen refills the phone but leaves the password empty.
        assertFilled(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE, "");
    }

    @Test
    public void loginFieldErrorsPasswordRuleAndServerCodes() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View loading = login.findViewById(R.id.animation_ivLogin);
        click(login, R.id.mBTLogin);
        assertEquals("请输入11位正确的手机号!", err(login, R.id.mPutPhone).toString());
        // A rejected field never shows the loading animation.
        assertEquals(View.GONE, loading.getVisibility());
        type(login, R.id.mPutPhone, PHONE);
        // Bad passwords: empty, five characters, a space inside, and 19 characters.
        for (String bad : new String[]{"", "abc12", "abc 123", "abcdefghij123456789"}) {
            type(login, R.id.mPutPass, bad);
            click(login, R.id.mBTLogin);
            assertEquals(bad, "请输入正确的6-18位正确的密码!", err(login, R.id.mPutPass).toString());
            assertEquals(View.GONE, loading.getVisibility());
        }
        for (String ok : new String[]{"abc124", "abcdefghi12345678!"}) { // 6 and 18 characters: sent, refused
            type(login, R.id.mPutPass, ok);
            click(login, R.id.mBTLogin);
            expectToast("密码错误!");
            assertEquals(View.GONE, loading.getVisibility());
        }
        // An unregistered phone is refused by the server, and nothing is launched.
        type(login, R.id.mPutPhone, "13811110000");
        type(login, R.id.mPutPass, PASSWORD);
        click(login, R.id.mBTLogin);
        expectToast("账号不存在!");
        assertNull(next(login));
        // From here every request fails with an IOException, which the screen reports as being
        // unable to reach the server.
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(ch -> {
            throw new java.io.IOException("offline");
        }).build());
        click(login, R.id.mBTLogin);
        expectToast("连接不上服务器!");
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void md5IsLowerHexOfUtf8WithLeadingZeros() {
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", MD5Utils.MD532(PASSWORD));
        // This hash begins with two zeros, so each byte must be written as two hex digits.
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", MD5Utils.MD532("363"));
        assertEquals("d18902dd4cc8df459a9e769dc749888d", MD5Utils.MD532("密码123"));
    }

    @Test
    public void webLoginBySyntoken() {
        // An unknown syntoken in the link gives a failed login and launches nothing.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, view("unknown")).setup();
        expectToast("登录失败");
        assertNull(next(c.get()));
        c.newIntent(view(SYNTOKEN)); // singleTask: the open screen gets the next link
        // The known syntoken logs in, and the screen finishes after opening WebActivity.
        await(c.get()::isFinishing);
        started(c.get(), WebActivity.class);
        Map<String, ?> prefs = c.get().getSharedPreferences("login", 0).getAll();
        assertEquals(PHONE, prefs.get("mPhone"));
        assertEquals(SYNTOKEN, prefs.get("syntoken"));
        // The stored token matches the one loginAsDemo derives from the same phone and password.
        assertEquals(MD5Utils.MD532("SALT_PART_1" + PHONE + "SALT_PART_2" + MD5Utils.MD532(PASSWORD) + "SALT_PART_3"), prefs.get("token"));
    }

    @Test
    public void registerReturnsToFilledLoginThatWorks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        IntentForResult req = open(login, R.id.mReGin);
        ReGinsterActivity reg = Robolectric.buildActivity(ReGinsterActivity.class, req.intent).setup().get();
        click(reg, R.id.mAgreement);
        ShengMingActivity terms = follow(reg, ShengMingActivity.class);
        // The terms text loads asynchronously, so the test waits for its heading.
        await(() -> ((TextView) terms.findViewById(R.id.teMain)).getText().toString().startsWith("用户协议"));
        type(reg, R.id.mPutPhone, "13811112222");
        click(reg, R.id.mGetYan);
        expectToast("已发送!");
        assertFalse(reg.findViewById(R.id.mGetYan).isEnabled()); // counting down
        type(reg, R.id.mPutPass, "pass77");
        // The code is taken from the server's record for the new phone.
        type(reg, R.id.mPutY, sms("13811112222"));
        click(reg, R.id.mBTReGin);
        back(login, req, reg);
        // Registration hands its phone and password back, and they fill the login fields.
        assertFilled(login, "13811112222", "pass77");
        click(login, R.id.mBTLogin);
        expectToast("登陆成功!");
    }

    @Test
    public void forgotPasswordResetsAndNewPasswordLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        IntentForResult req = open(login, R.id.mForgetPass);
        ForGetPassActivity f = Robolectric.buildActivity(ForGetPassActivity.class, req.intent).setup().get();
        type(f, R.id.mPutPhone, PHONE);
        click(f, R.id.mGetYan);
        expectToast("已发送!");
        assertFalse(codeAnswer.contains(sms(PHONE))); // the code goes only to the phone
        type(f, R.id.mPutY, sms(PHONE));
        type(f, R.id.mPutPass, "newpw1");
        type(f, R.id.mPutPassAgin, "newpw1");
        click(f, R.id.mBTReGin);
        back(login, req, f);
        assertFilled(login, PHONE, "newpw1");
        click(login, R.id.mBTLogin);
        expectToast("登陆成功!");
        // The old password is refused after the reset.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(old, R.id.mPutPass, PASSWORD);
        click(old, R.id.mBTLogin);
        expectToast("密码错误!");
    }

    @Test
    public void smsCodeRulesOnRegisterAndForgotPassword() {
        ReGinsterActivity reg = Robolectric.buildActivity(ReGinsterActivity.class).setup().get();
        click(reg, R.id.mGetYan);
        // An empty phone gets a field error before any request is sent.
        assertEquals("手机号不能为空!", err(reg, R.id.mPutPhone).toString());
        type(reg, R.id.mPutPhone, PHONE);
        click(reg, R.id.mGetYan);
        // A registered phone is refused both when asking for a code and when registering.
        expectToast("该手机号已注册!");
        type(reg, R.id.mPutPass, "pass77");
        type(reg, R.id.mPutY, "123456");
        click(reg, R.id.mBTReGin);
        expectToast("该手机号已注册!");
        type(reg, R.id.mPutPhone, "1381111");
        click(reg, R.id.mGetYan);
        expectToast("请输入正确的手机号!");
        type(reg, R.id.mPutPhone, "13811112222");
        click(reg, R.id.mGetYan);
        expectToast("已发送!");
        // Picks a code guaranteed to differ from the one sent, so the check must fail.
        type(reg, R.id.mPutY, sms("13811112222").equals("123456") ? "654321" : "123456");
        click(reg, R.id.mBTReGin);
        expectToast("验证码不正确!");
        assertEquals("验证码不正确!", err(reg, R.id.mPutY).toString());

        ForGetPassActivity f = Robolectric.buildActivity(ForGetPassActivity.class).setup().get();
        type(f, R.id.mPutPhone, "13811113333");
        click(f, R.id.mGetYan);
        expectToast("手机号不存在!");
        type(f, R.id.mPutPhone, PHONE);
        click(f, R.id.mGetYan);
        expectToast("已发送!");
        type(f, R.id.mPutPass, "newpw1");
        type(f, R.id.mPutPassAgin, "newpw2");
        click(f, R.id.mBTReGin);
        // With the code empty, the code error is shown even though the passwords also differ.
        assertEquals("验证码不正确!", err(f, R.id.mPutY).toString());
        type(f, R.id.mPutY, sms(PHONE));
        click(f, R.id.mBTReGin);
        assertEquals("两次密码不一致，请重新输入", err(f, R.id.mPutPassAgin).toString());
        type(f, R.id.mPutPassAgin, "newpw");
        type(f, R.id.mPutPass, "newpw");
        click(f, R.id.mBTReGin);
        // Five characters fail the 6–18 length rule.
        assertEquals("请输入6-18位字符或数字密码!", err(f, R.id.mPutPass).toString());
        type(f, R.id.mPutPass, "newpw1");
        type(f, R.id.mPutPassAgin, "newpw1");
        // The code is wrong by one extra digit. The local checks pass and the server refuses it.
        type(f, R.id.mPutY, sms(PHONE) + "0");
        click(f, R.id.mBTReGin);
        expectToast("找回密码失败!"); // the server checks the code
        // A failed reset leaves the screen open.
        assertFalse(f.isFinishing());
    }

    @Test
    public void mainScreenTabsIconsPermissionAndBackTwice() {
        loginAsDemo();
        Activity_start start = Robolectric.buildActivity(Activity_start.class).setup().get();
        idle(4);
        MainActivity main = follow(start, MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab_main);
        assertEquals("快车", tabs.getTabAt(0).getText());
        tabs.getTabAt(1).select();
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof OnlyCarFragment);
        // Selecting the tab marks its fragment as visible to the user.
        assertTrue(main.getSupportFragmentManager().getFragments().get(1).getUserVisibleHint());
        click(main, R.id.im_return);
        started(main, PersonActivity.class);
        click(main, R.id.im_right);
        AdvertisementActivity hotel = follow(main, AdvertisementActivity.class);
        assertEquals("http://hotel.example/phone/", shadowOf((WebView) hotel.findViewById(R.id.advertWeb)).getLastLoadedUrl());
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        // An all-zero result array means every permission was granted, since PERMISSION_GRANTED is
        // 0.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        expectToast("权限申请成功");
        main.onBackPressed();
        expectToast("再按一次退出程序");
        main.onBackPressed();
        // A second back press inside the window finishes the screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenLoggedOutDeniedWebSessionAndSlowBack() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.im_return);
        started(main, LoginActivity.class);
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        int[] denied = new int[ask.requestedPermissions.length];
        // Only the first permission is denied, which is enough to show the settings hint.
        denied[0] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, denied);
        expectToast("请前往设置中心允许定位权限");
        main.onBackPressed();
        Thread.sleep(1700); // the 1.5 s window closes
        main.onBackPressed();
        expectToast("再按一次退出程序");
        // Because the first press's window has closed, the second press starts a new window
        // instead of exiting.
        assertFalse(main.isFinishing());

        // With every permission granted, a newly built main screen asks for none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        LoginActivity web = Robolectric.buildActivity(LoginActivity.class, view(SYNTOKEN)).setup().get();
        await(web::isFinishing);
        MainActivity after = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(after).getLastRequestedPermission()); // all granted: nothing asked
        click(after, R.id.im_return);
        started(after, PersonActivity.class);
        click(main, R.id.im_right); // the screen opened before the login sees it too
        // The hotel link now carries the stored syntoken followed by a syntime.
        assertTrue(next(main).getStringExtra("linkPath").startsWith("https://hotel.example/phone/member/login/synlogin?syntoken=" + SYNTOKEN + "&syntime="));
    }
}
