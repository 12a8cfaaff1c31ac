/*
 * Drives the order screens end to end against the local server: the order list with its three
 * tabs, order details, the pay screen with its balance, Alipay and WeChat paths, the WeChat result
 * screen, and rating the driver. The static helpers build on one another. orders() loads
 * OrderActivity, tab() and pick() open a row, details() waits for the fetched fare, and pay() goes
 * from the unpaid order's details to a loaded PayActivity. Payment outcomes come from static hooks
 * on WXAPIFactory and PayTask and from static flags on BaseActivity and WebActivity, and restore()
 * puts these back after every test.
 */
package com.belrevio.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.belrevio.client.activity.*;
import com.belrevio.client.base.BaseActivity;
import com.belrevio.client.network.Constant;
import com.belrevio.client.utils.MD5Utils;
import com.belrevio.client.wxapi.*;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Orders, order details, payment, WeChat result, rating the driver. */
public class OrderJobsTest extends AppTest {
    /**
     * Star image ids of the two rating rows, in left-to-right order, so stars() reads them as a
     * string where position 0 is the leftmost star.
     */
    static final int[] HIM = {R.id.himOne, R.id.himTwo, R.id.himThree, R.id.himFour, R.id.himFive};
    static final int[] ME = {R.id.imOne, R.id.imTwo, R.id.imThree, R.id.imFour, R.id.imFive};

    /**
     * Static hooks and flags outlive a test within the same run, so each test is reset to a
     * cancelled WeChat result (-2), a failing Alipay status "6001", wechatFlag 0 and isWebPay off.
     */
    @After
    public void restore() {
        WXAPIFactory.setPayResultForTest(-2);
        PayTask.setResultStatusForTest("6001");
        BaseActivity.wechatFlag = 0;
        WebActivity.isWebPay = false;
    }

    static String texts(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        // Joins the texts with single spaces and no leading space, so multi-field assertions
        // compare one sentence-like string.
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(text(a, id));
        return s.toString();
    }

    static int image(Activity a, int id) {
        // Reads back the resource id the ImageView's drawable was created from, which lets tests
        // tell a lit star or checked mark from an unlit one.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Lit stars of a row as "YYY--". */
    static String stars(Activity a, int[] row) {
        StringBuilder s = new StringBuilder();
        // Only the starye image counts as lit; any other image, whether blank or a different star,
        // prints as '-'.
        for (int id : row) s.append(image(a, id) == R.mipmap.starye ? 'Y' : '-');
        return s.toString();
    }

    static OrderActivity orders() {
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // An account with orders gets a pager adapter, while an account without any shows noOder
        // instead, so waiting for either covers both outcomes.
        await(() -> ((ViewPager) a.findViewById(R.id.orderViewPager)).getAdapter() != null
                || a.findViewById(R.id.noOder).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The list of tab i, once loaded. */
    static ListView tab(OrderActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.orderViewPager);
        // Selecting the page first lets the fragment's view exist before its list is looked up and
        // its adapter awaited.
        pager.setCurrentItem(i);
        View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        ListView l = v.findViewById(R.id.orderList);
        await(() -> l.getAdapter() != null);
        return l;
    }

    static Intent pick(OrderActivity a, ListView l, int pos) {
        // The row view is built fresh from the adapter, and the row id passed is the position
        // itself.
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
        return next(a);
    }

    /** Order details of the all tab's row (0 unpaid no. 2, 1 paid no. 1, 2 cancelled no. 3). */
    static OrderDetailsActivity details(int row) {
        OrderActivity a = orders();
        OrderDetailsActivity d = open(OrderDetailsActivity.class, pick(a, tab(a, 0), row));
        // The details screen shows a zero total until the order is fetched, so waiting for any
        // other total means the fields below it are filled.
        await(() -> !text(d, R.id.teAllPrice).equals("0.00元"));
        return d;
    }

    /** The pay screen of the unpaid order, from its details' pay button. */
    static PayActivity pay() {
        loginAsDemo();
        OrderDetailsActivity d = details(0);
        d.findViewById(R.id.payOK).performClick();
        PayActivity p = open(PayActivity.class, next(d));
        // The placeholder driver name is replaced once the order's driver is loaded.
        await(() -> !text(p, R.id.teDriverName).equals("司机"));
        return p;
    }

    static Intent payByBalance(PayActivity p) {
        // Choosing the balance row before the pay button decides which method the payment uses.
        p.findViewById(R.id.lineDownPay).performClick();
        p.findViewById(R.id.payOK).performClick();
        // A successful balance payment finishes PayActivity, and only then is its next started
        // screen read.
        await(p::isFinishing);
        return next(p);
    }

    /** The WeChat stand-in's answer (errCode) to the pay button, once the prepay data is in. */
    static Intent wechat(PayActivity p, int errCode) {
        WXAPIFactory.setPayResultForTest(errCode);
        // One-element array so the lambda can hand the intent it found back to the method.
        Intent[] i = new Intent[1];
        await(() -> {
            // Clicks are repeated until one starts a screen, because before the prepay data
            // arrives a click starts nothing; the looper is idled after each click so posted work
            // runs.
            p.findViewById(R.id.payOK).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return (i[0] = next(p)) != null;
        });
        return i[0];
    }

    /** A setup step done on another screen, straight to the stand-in server. */
    static JsonObject post(String url, String... kv) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        // Arguments are key/value pairs in order; an odd count overruns kv on its last key.
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        Request r = new Request.Builder().url(url).post(b.build()).build();
        // The call is sent synchronously through the app's own OkHttp client, so it reaches the
        // same server the app talks to.
        return JsonParser.parseString(OkHttpUtils.getOkHttpClient().newCall(r).execute().body().string()).getAsJsonObject();
    }

    @Test
    public void ordersInThreeTabsOpenTheirDetails() throws Exception {
        loginAsDemo();
        OrderActivity a = orders();
        TabLayout tabs = a.findViewById(R.id.orderTabLayout);
        // Tab titles come straight from Constant.tabs, in the same order.
        for (int i = 0; i < 3; i++) assertEquals(Constant.tabs[i], tabs.getTabAt(i).getText());
        // Row 0 of the all tab is the unpaid order, which opens with the "wholeOrder" action and
        // its number in the "nummber" extra.
        Intent all = pick(a, tab(a, 0), 0);
        assertEquals("wholeOrder", all.getAction());
        assertEquals("20240520234000002", all.getStringExtra("nummber"));
        assertEquals(3, tab(a, 0).getCount());
        assertEquals(1, tab(a, 1).getCount());
        ListView done = tab(a, 2);
        assertEquals(1, done.getCount());
        // The completed tab instead opens with the "Ordered" action, an "ids" extra and the whole
        // order entity in a bundle.
        Intent ordered = pick(a, done, 0);
        assertEquals("Ordered", ordered.getAction());
        assertEquals("1", ordered.getStringExtra("ids"));
        assertNotNull(ordered.getBundleExtra("bundle").getSerializable("wholeOrderEntity"));

        String phone = "13700000000", md5 = MD5Utils.MD532(PASSWORD);
        // A new account is registered with the SMS code the server issued for it, and is then
        // stored as the logged-in user so the next order list belongs to an account without
        // orders.
        post(Constant.REGISTERYZMPATH, "account", phone);
        post(Constant.REGISTERPATH, "account", phone, "password", md5, "code", server.smsCode(phone));
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("mPhone", phone)
                .putString("token", MD5Utils.MD532("SALT_PART_1" + phone + "SALT_PART_2" + md5 + "SALT_PART_3")).commit();
        OrderActivity none = orders();
        assertEquals(View.VISIBLE, none.findViewById(R.id.noOder).getVisibility());
    }

    @Test
    public void detailsShowRouteFareStatusRatingsAndPayButton() {
        loginAsDemo();
        OrderDetailsActivity paid = details(1);
        // texts() joins with spaces, so each field fills one segment. The fare adds up as 8.00
        // start plus 3.96 distance plus 3.20 time, giving 15.16.
        assertEquals("20240501093000001 快车 已完成 王府井 国贸 2024-05-01 09:30 起步价(包含10分钟3公里) 8.00元 里程费(5.2公里) 3.96元 "
                + "时间(18分钟) 3.20元 合计(已支付) 15.16元 我对司机的评价：司机很准时，车里很干净 司机对我的评价：乘客很守时",
                texts(paid, R.id.orderNum, R.id.teType, R.id.teStatu, R.id.startDetails, R.id.endDetails,
                        R.id.timeDetails, R.id.teStartInfo, R.id.teNomalPrice, R.id.teDistance, R.id.teDisPrice, R.id.teTime,
                        R.id.teTimePrice, R.id.isPay, R.id.teAllPrice, R.id.tesi, R.id.tewo));
        // The driver rated this trip five stars and the passenger rated four.
        assertEquals("YYYYY YYYY-", stars(paid, HIM) + " " + stars(paid, ME));
        assertEquals(View.GONE, paid.findViewById(R.id.payOK).getVisibility());
        OrderDetailsActivity unpaid = details(0);
        // The unpaid total of 23.72 includes a night surcharge of 4.08.
        assertEquals("未完成 合计(待支付) 4.08元 23.72元", texts(unpaid, R.id.teStatu, R.id.isPay, R.id.teNightPrice, R.id.teAllPrice));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.payOK).getVisibility());
        // Unpaid orders hide the ratings block and show the pay button.
        assertEquals(View.GONE, unpaid.findViewById(R.id.li_show_ping).getVisibility());
        OrderDetailsActivity cancelled = details(2);
        assertEquals("专车 已取消 合计(已取消) 15.00元", texts(cancelled, R.id.teType, R.id.teStatu, R.id.isPay, R.id.teLongDistancePrice));
        assertEquals(View.GONE, cancelled.findViewById(R.id.payOK).getVisibility());
    }

    @Test
    public void setIconLightsThatManyStarsFromTheLeftAndResets() {
        loginAsDemo();
        OrderDetailsActivity d = details(1);
        // The first argument drives the ME row and the second drives the HIM row. For example,
        // ("1","3") lights one ME star and three HIM stars from the left.
        d.setIcon("1", "3");
        assertEquals("YYY-- Y----", stars(d, HIM) + " " + stars(d, ME));
        // Each call clears earlier stars, so HIM drops from three lit stars to two.
        d.setIcon("5", "2");
        assertEquals("YY--- YYYYY", stars(d, HIM) + " " + stars(d, ME));
        // Zero and an empty string both leave every star unlit.
        d.setIcon("0", "");
        assertEquals("----- -----", stars(d, HIM) + " " + stars(d, ME));
    }

    @Test
    public void payByBalanceThenRate() {
        PayActivity p = pay();
        // The pay screen repeats the driver and the unpaid total from the details.
        assertEquals("陈师傅 23.72", text(p, R.id.teDriverName) + " " + text(p, R.id.priceN));
        assertEquals("2", open(AboutDriverActivity.class, payByBalance(p)).getIntent().getStringExtra("ids"));
        OrderActivity a = orders();
        // After payment the completed tab grows from one order to two.
        assertEquals(2, tab(a, 2).getCount());
    }

    @Test
    public void choosePayMovesTheCheckAndGuardsPaying() throws Exception {
        PayActivity p = pay();
        // Each pair is a method row and its check image; after every click, only the clicked row
        // may show the check.
        int[][] rows = {{R.id.zfbPay, R.id.imZhi}, {R.id.wxPay, R.id.imWx}, {R.id.lineDownPay, R.id.imLineDown}};
        for (int[] r : rows) {
            p.findViewById(r[0]).performClick();
            for (int[] o : rows) assertEquals(o == r ? R.mipmap.pay_gou : R.mipmap.pay_miaobian, image(p, o[1]));
        }
        // The balance row, clicked last in the loop above, stays selected for the pay attempt
        // below.
        String token = p.getSharedPreferences("login", 0).getString("token", "");
        // An account is bound and then 180 is posted to SIJITIXIAN1, after which the balance
        // cannot cover the 23.72 order.
        post(Constant.BINDACCOUNTPATH, "account", PHONE, "token", token, "type", "1", "bindaccount", "a@b.cn", "realname", "演示");
        post(Constant.SIJITIXIAN1, "phone", PHONE, "token", token, "balance", "180", "type", "1");
        p.findViewById(R.id.payOK).performClick();
        await(() -> "余额不足，请选择其他支付方式".equals(toast()));
        // A refused balance payment keeps the pay screen open.
        assertFalse(p.isFinishing());

        // With an empty order number the pay button does nothing visible: no toast appears within
        // one second.
        Intent noNumber = new Intent(p, PayActivity.class).putExtra("nummber", "").putExtra("ids", "2");
        PayActivity q = Robolectric.buildActivity(PayActivity.class, noNumber).setup().get();
        ShadowToast.reset();
        q.findViewById(R.id.payOK).performClick();
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertNull(toast());
    }

    @Test
    public void alipayPaysOnlyWhenTheStandInSaysSo() {
        PayActivity p = pay();
        // With no method clicked, the pay button goes the Alipay way; the reset status "6001"
        // gives a failure toast and no next screen.
        p.findViewById(R.id.payOK).performClick();
        await(() -> "支付失败".equals(toast()));
        assertNull(next(p));
        // Status "9000" is the only one here that leads to the success toast and the driver rating
        // screen for order "2".
        PayTask.setResultStatusForTest("9000");
        p.findViewById(R.id.payOK).performClick();
        await(() -> "支付成功".equals(toast()));
        assertEquals("2", open(AboutDriverActivity.class, next(p)).getIntent().getStringExtra("ids"));
    }

    @Test
    public void wechatResultReachesTheEntryActivity() {
        PayActivity p = pay();
        // Only with the WeChat row chosen does the pay button go through WXAPIFactory, whose
        // result wechat() sets.
        p.findViewById(R.id.wxPay).performClick();
        // errCode -2 toasts a cancel and closes the result screen without going anywhere.
        WXPayEntryActivity cancelled = open(WXPayEntryActivity.class, wechat(p, -2));
        assertEquals("取消支付!", toast());
        assertTrue(cancelled.isFinishing());
        assertNull(next(cancelled));
        WXPayEntryActivity paid = open(WXPayEntryActivity.class, wechat(p, 0));
        assertEquals("支付成功!", toast());
        assertEquals("2", open(AboutDriverActivity.class, next(paid)).getIntent().getStringExtra("ids"));
    }

    @Test
    public void wechatResultCodesForOrderWebAndRecharge() {
        PayActivity p = pay();
        p.findViewById(R.id.wxPay).performClick();
        // Each result intent is captured once and reused, so the same code can be replayed under
        // different flags.
        Intent failed = wechat(p, -1), paid = wechat(p, 0), odd = wechat(p, 3);
        assertTrue(open(WXPayEntryActivity.class, failed).isFinishing());
        assertEquals("支付失败!", toast());
        // An errCode other than 0, -1 or -2 leaves the result screen open.
        assertFalse(open(WXPayEntryActivity.class, odd).isFinishing());
        // A web-shop payment closes the result screen without opening the driver rating screen.
        WebActivity.isWebPay = true;
        WXPayEntryActivity web = open(WXPayEntryActivity.class, paid);
        assertTrue(web.isFinishing());
        assertNull(next(web));
        WebActivity.isWebPay = false;
        // With wechatFlag 1002 the result screen toasts success and closes, again without a next
        // screen.
        BaseActivity.wechatFlag = 1002;
        WXPayEntryActivity recharge = open(WXPayEntryActivity.class, paid);
        assertEquals("支付成功!", toast());
        assertTrue(recharge.isFinishing());
        assertNull(next(recharge));
        assertFalse(open(WXPayEntryActivity.class, odd).isFinishing());

        // AppRegister must be the package's receiver for the WeChat refresh broadcast; calling it
        // with an empty intent only checks that it runs.
        List<ResolveInfo> r = p.getPackageManager().queryBroadcastReceivers(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(p.getPackageName()), 0);
        assertEquals(AppRegister.class.getName(), r.get(0).activityInfo.name);
        new AppRegister().onReceive(p, new Intent());
    }

    @Test
    public void alipayResultsAreParsed() {
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", "9000");
        m.put("result", "success=\"true\"&auth_code=\"A1\"&result_code=\"200\"");
        assertEquals("9000", new PayResult(m).getResultStatus());
        assertEquals(m.get("result"), new PayResult(m).getResult());
        // With true the AuthResult strips the quotes around values, giving A1 and 200; with false
        // auth_code keeps them.
        AuthResult stripped = new AuthResult(m, true), raw = new AuthResult(m, false);
        assertEquals("9000 200 A1", stripped.getResultStatus() + " " + stripped.getResultCode() + " " + stripped.getAuthCode());
        assertEquals("\"A1\"", raw.getAuthCode());
        // A null map gives a null status rather than an error.
        assertNull(new PayResult(null).getResultStatus());
        m.remove("result");
        // Without a "result" entry there is no auth code to read.
        assertNull(new AuthResult(m, true).getAuthCode());
    }

    @Test
    public void rateTheDriverAndSeeItInTheOrder() {
        AboutDriverActivity r = open(AboutDriverActivity.class, payByBalance(pay()));
        // Tapping the third star lights it and every star to its left.
        r.findViewById(R.id.imThree).performClick();
        assertEquals("YYY--", stars(r, ME));
        ((EditText) r.findViewById(R.id.edSuggest)).setText(" 好司机 ");
        // The comment is entered with surrounding spaces, which the details screen shows without
        // them.
        r.findViewById(R.id.btnUp).performClick();
        await(r::isFinishing);
        assertEquals("评价成功", toast());
        // After a successful rating the screen closes and goes to MainActivity.
        assertEquals(MainActivity.class.getName(), next(r).getComponent().getClassName());
        OrderActivity a = orders();
        OrderDetailsActivity d = open(OrderDetailsActivity.class, pick(a, tab(a, 2), 0));
        // The rating given here shows in the details' HIM row and in the comment line about the
        // driver.
        assertEquals("我对司机的评价：好司机 YYY--", text(d, R.id.tesi) + " " + stars(d, HIM));
    }
}
