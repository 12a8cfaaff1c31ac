// Stand-in for the app's server (http://www.app-server.example/index.php?s=/App/...): the state behind
// StandInServer's answers, seeded from stubs/standin-data.json and kept in memory. Not the real server.
package com.belrevio.standin;

import com.baidu.mapapi.model.LatLng;
import com.baidu.stub.StubPlaces;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Accounts, orders, wallet, messages and texts; each method answers one /App/ call from the request
 * params and this state. Answers are maps that become {"code":"200","msg":"...","data":...}.
 */
final class StandInState {
    static final String HOST = "http://www.app-server.example";

    // ---- the data file's shape ----
    static final class Fare {
        String name;
        double start, startKm, startMin, perKm, perMin, longKm, longPerKm, nightPerKm;
        int nightFrom, nightTo;
    }

    static final class Account {
        String id, phone, password, nickname, photo, regtime, inviter, syntoken;
        double balance;
        Map<String, String> bound;
        Set<String> tokens = new HashSet<>();
        boolean withdrawing;
    }

    static final class Order {
        String id, nmber, account, rid, status, addresses, down, gotime, overtime, numpeo, driver;
        String comment_score, comment_content, score_u, comment_u;
        double distance, minutes;
    }

    static final class Driver {
        String id, name, photo;
        double lat, lng, direction;
    }

    static final class Msg {
        String id, account, content, addtime;
        boolean sys, read;
    }

    static final class Record {
        String account, title, addtime;
        double money;
    }

    static final class Rule {
        double lestmoney, givemoney;
    }

    static final class Banner {
        String com, pic, url, text;
    }

    static final class Data {
        Map<String, Fare> fares;
        List<Account> accounts;
        List<Driver> drivers;
        double driverRadiusKm;
        List<Order> orders;
        List<Msg> messages;
        List<Record> records;
        List<Rule> rechargeRules;
        List<Banner> banners;
        Banner advert;
        String about, agreement, servicePhone;
        double[] distributionRates;
        Map<String, String> appVersion, sites, shopUrls, wechat, alipay;
    }

    /** A recharge order made by bornrechargeorder, waiting for its payment. */
    static final class Recharge {
        String no, account;
        double money;
    }

    private final Data d;
    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Recharge> recharges = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, Map<String, Object>> goodsReviews = new HashMap<>();
    /** Uploaded profile pictures by the path the account's photo names. */
    private final Map<String, byte[]> photos = new HashMap<>();

    StandInState(Data data) {
        d = data;
    }

    // ---- Username ----

    Object advert(Map<String, String> p) {
        return res("200", "", obj("img", abs(d.advert.pic), "url", d.advert.url));
    }

    /** The password arrives as MD5; the token must be the salted MD5 LoginActivity computes from it. */
    Object login(Map<String, String> p) {
        Account a = account(p.get("account"));
        if (a == null) return res("202", "账号不存在", null);
        String t = p.get("token");
        if (!a.password.equals(p.get("password")) || !token(a.phone, a.password).equals(t)) return res("203", "密码错误", null);
        a.tokens.add(t);
        a.syntoken = md5(a.phone + System.nanoTime() + random.nextInt());
        return res("200", "登录成功", obj("account", a.phone, "token", t, "syntoken", a.syntoken));
    }

    /** Web login: the syntoken a login handed out names the account. */
    Object loginWeb(Map<String, String> p) {
        if (empty(p.get("syntoken")) || empty(p.get("syntime"))) return res("400", "非法操作", null);
        Account a = bySyntoken(p.get("syntoken"));
        if (a == null) return res("202", "登录失败", null);
        String t = token(a.phone, a.password);
        a.tokens.add(t);
        return res("200", "登录成功", obj("account", a.phone, "token", t, "syntoken", a.syntoken));
    }

    Object registerCode(Map<String, String> p) {
        return sendCode(p.get("account"), true);
    }

    Object retrieveCode(Map<String, String> p) {
        return sendCode(p.get("account"), false);
    }

    /** A fresh six-digit code per request, kept for the phone (the answer holds no code); errors carry an empty list. */
    private Object sendCode(String phone, boolean register) {
        if (phone == null || !phone.matches("1\\d{10}")) return res("203", "手机号格式不正确", List.of());
        if ((account(phone) != null) == register) return res("202", register ? "手机号已注册" : "手机号不存在", List.of());
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        // No text message goes out: the code only waits here, and StandInServer.smsCode reads it
        // in place of the phone. A newer request replaces it, and register or retrieve removes it
        // once used.
        smsCodes.put(phone, code);
        return res("200", "验证码已发送", "");
    }

    /** The code last texted to the phone, as its owner reads it there. */
    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    Object register(Map<String, String> p) {
        String phone = nz(p.get("account"));
        if (account(phone) != null) return res("202", "手机号已注册", List.of());
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(p.get("code"))) return res("201", "验证码错误", List.of());
        if (empty(p.get("password"))) return res("203", "注册失败", List.of());
        smsCodes.remove(phone);
        Account a = new Account();
        a.id = nextId(d.accounts.stream().map(x -> x.id));
        a.phone = phone;
        a.password = p.get("password");
        a.nickname = "";
        a.photo = "";
        a.regtime = now();
        d.accounts.add(a);
        return res("200", "注册成功", List.of());
    }

    /** The code texted to this phone must come with the new password. */
    Object retrieve(Map<String, String> p) {
        Account a = account(p.get("account"));
        if (a == null || empty(p.get("password")) || !nz(p.get("code")).equals(smsCodes.get(a.phone))) return res("201", "找回密码失败", List.of());
        smsCodes.remove(a.phone);
        a.password = p.get("password");
        return res("200", "密码已重置", List.of());
    }

    /** Sessions opened with the old password stay valid: the app keeps its login-time token. */
    Object modifyPassword(Map<String, String> p) {
        Account a = auth(p, "account");
        if (a == null) return res("201", "非法操作", List.of());
        if (!a.password.equals(p.get("oldpassword"))) return res("202", "原密码错误", List.of());
        if (empty(p.get("newpassword"))) return res("203", "新密码不能为空", List.of());
        a.password = p.get("newpassword");
        return res("200", "密码已修改", List.of());
    }

    /** An account without a photo gets none (null). */
    Object personInfo(Map<String, String> p) {
        Account a = auth(p, "account");
        if (a == null) return res("202", "请求失败", null);
        return res("200", "", obj("id", a.id, "phone", a.phone, "nickname", nz(a.nickname), "photo", empty(a.photo) ? null : abs(a.photo),
                "balance", money(a.balance)));
    }

    Object changeNickname(Map<String, String> p) {
        Account a = auth(p, "account");
        if (a == null || empty(p.get("nickname"))) return res(a == null ? "201" : "202", "修改失败", List.of());
        a.nickname = p.get("nickname");
        return res("200", "修改成功", List.of());
    }

    /** The uploaded picture is kept under a new path, which the profile then names and the server serves. */
    Object changePhoto(Map<String, String> p, byte[] file) {
        Account a = auth(p, "account");
        if (a == null || file == null || file.length == 0) return res(a == null ? "201" : "202", "修改失败", List.of());
        a.photo = "/img/upload/" + a.id + "-" + (photos.size() + 1);
        photos.put(a.photo, file);
        return res("200", "修改成功", List.of());
    }

    /** The bytes of a picture uploaded at that path, or null. */
    byte[] uploaded(String path) {
        return photos.get(path);
    }

    Object feedback(Map<String, String> p) {
        Account a = auth(p, "account");
        if (a == null || empty(p.get("content"))) return res(a == null ? "201" : "202", "提交失败", List.of());
        feedback.add(obj("account", a.phone, "content", p.get("content"), "addtime", now()));
        return res("200", "提交成功", List.of());
    }

    // ---- Message ----

    /** Unconfirmed system messages; 201 when there are none (the person centre then shows no dialog). */
    Object sysMsg(Map<String, String> p) {
        Account a = auth(p, "account");
        if (a == null) return res("201", "非法请求", List.of());
        List<Object> l = msgs(a, m -> m.sys && !m.read);
        return l.isEmpty() ? res("201", "暂无消息", l) : res("200", "", l);
    }

    Object sysMsgOk(Map<String, String> p) {
        Account a = auth(p, "account");
        if (a == null) return res("201", "非法请求", List.of());
        for (Msg m : d.messages) {
            if (m.account.equals(a.phone) && m.id.equals(p.get("id"))) {
                m.read = true;
                return res("200", "", List.of(obj("id", m.id)));
            }
        }
        return res("202", "消息不存在", List.of());
    }

    Object myMsg(Map<String, String> p) {
        Account a = auth(p, "phone");
        if (a == null) return res("201", "非法请求", List.of());
        List<Object> l = msgs(a, m -> true);
        return l.isEmpty() ? res("201", "暂无消息", l) : res("200", "", l);
    }

    Object clearMsg(Map<String, String> p) {
        Account a = auth(p, "phone");
        if (a == null) return res("201", "非法请求", List.of());
        d.messages.removeIf(m -> m.account.equals(a.phone));
        return res("200", "消息已清空", List.of());
    }

    private List<Object> msgs(Account a, Predicate<Msg> which) {
        return d.messages.stream().filter(m -> m.account.equals(a.phone) && which.test(m))
                .sorted(Comparator.comparing((Msg m) -> m.addtime).reversed())
                .map(m -> obj("id", m.id, "content", m.content, "addtime", m.addtime)).collect(Collectors.toList());
    }

    // ---- Api / App: texts, banners, shop ----

    Object about(Map<String, String> p) {
        return res("200", "", List.of(obj("driver_about", d.about)));
    }

    Object statement(Map<String, String> p) {
        return res("200", "", List.of(obj("user_agreement", d.agreement)));
    }

    Object servicePhone(Map<String, String> p) {
        return res("200", "", List.of(obj("call", d.servicePhone)));
    }

    Object shopUrls(Map<String, String> p) {
        return res("200", "", d.shopUrls);
    }

    /** Banners of the position "com"; pic is a path the person centre puts after BASEPATH2. */
    Object banners(Map<String, String> p) {
        return res("200", "", d.banners.stream().filter(b -> p.get("com") == null || b.com.equals(p.get("com")))
                .map(b -> obj("pic", b.pic, "url", b.url, "text", b.text)).collect(Collectors.toList()));
    }

    Object appVersion(Map<String, String> p) {
        return obj("version", d.appVersion.get("version"), "url", d.appVersion.get("url"));
    }

    Object evaluateGoods(Map<String, String> p) {
        if (empty(p.get("recId")) || empty(p.get("goodsId"))) return res("201", "评价失败", List.of());
        int score = Integer.parseInt(p.get("score"));
        if (score < 1 || score > 5 || goodsReviews.containsKey(p.get("recId"))) return res("202", "评价失败", List.of());
        goodsReviews.put(p.get("recId"), obj("goodsId", p.get("goodsId"), "mobile", p.get("mobile"), "score", score,
                "comment", nz(p.get("comment")), "addtime", now()));
        return res("200", "评价成功", List.of());
    }

    // ---- Order ----

    Object nearDrivers(Map<String, String> p) {
        double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
        return res("200", "", d.drivers.stream().filter(x -> km(lat, lng, x.lat, x.lng) <= d.driverRadiusKm)
                .sorted(Comparator.comparingDouble(x -> km(lat, lng, x.lat, x.lng)))
                .map(x -> obj("id", x.id, "dlat", String.valueOf(x.lat), "dlng", String.valueOf(x.lng),
                        "direction", num(x.direction))).collect(Collectors.toList()));
    }

    /** distance in km, time in seconds (as the booking screen sends them), type "1" 快车 / "2" 专车. */
    Object price(Map<String, String> p) {
        double km = Double.parseDouble(p.get("distance")), min = Double.parseDouble(p.get("time")) / 60;
        return res("200", "", money(bill(fare(p.get("type")), km, min, false)[5]));
    }

    Object checkOrdering(Map<String, String> p) {
        Account a = auth(p, "account");
        if (a == null) return res("201", "非法请求", List.of());
        Order o = openOrder(a);
        return o == null ? res("200", "没有进行中的订单", List.of()) : res("205", "有进行中的订单", List.of(obj("id", o.id)));
    }

    /**
     * A new order waits for a driver (status 1). Its distance is the straight line between the two
     * points and its time the estimate the booking screen sends with its price request, so the order
     * costs what the screen quoted (plus the night fee when it starts at night).
     */
    Object placeOrder(Map<String, String> p) {
        Account a = auth(p, "account");
        if (a == null) return res("201", "非法请求", List.of());
        if (openOrder(a) != null) return res("203", "您有订单未完成", List.of());
        double lat = Double.parseDouble(p.get("latitude")), lng = Double.parseDouble(p.get("longitude"));
        double latl = Double.parseDouble(p.get("latitudel")), lngl = Double.parseDouble(p.get("longitudel"));
        if (empty(p.get("addresses")) || empty(p.get("down")) || lat == 0 || latl == 0) return res("202", "下单失败", List.of());
        Order o = new Order();
        o.id = nextId(d.orders.stream().map(x -> x.id));
        o.nmber = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%03d", Integer.parseInt(o.id) % 1000);
        o.account = a.phone;
        o.rid = "2".equals(p.get("rid")) ? "2" : "1";
        // No driver accepts here: nothing in this class sets driver or statuses 2, 3 or 5. Orders
        // in those statuses, and their drivers, come only from standin-data.json.
        o.status = "1";
        o.addresses = p.get("addresses");
        o.down = p.get("down");
        o.gotime = dateTime(p.get("gotime"));
        o.numpeo = nz(p.get("numpeo"));
        o.distance = km(lat, lng, latl, lngl);
        o.minutes = o.distance / 30 * 60;
        d.orders.add(o);
        return res("200", "下单成功", List.of(obj("id", o.id, "nmber", o.nmber, "price", money(bill(o)[5]))));
    }

    /** Cancels the account's order while it is still open (status 1-3). */
    Object cancelOrder(Map<String, String> p) {
        Account a = auth(p, "account");
        if (a == null) return res("201", "非法请求", List.of());
        Order o = order(p.get("id"));
        if (o == null || !o.account.equals(a.phone) || !open(o)) return res("202", "取消失败", List.of());
        o.status = "9";
        o.overtime = now();
        return res("200", "订单已取消", List.of(obj("id", o.id)));
    }

    /** The account's own orders, newest first: pt = 快车, zc = 专车. */
    Object wholeOrder(Map<String, String> p) {
        Account a = auth(p, "account");
        if (a == null) return res("201", "非法请求", List.of());
        List<Map<String, Object>> pt = new ArrayList<>(), zc = new ArrayList<>();
        d.orders.stream().filter(o -> o.account.equals(a.phone)).sorted(Comparator.comparing((Order o) -> Integer.parseInt(o.id)).reversed())
                .forEach(o -> ("2".equals(o.rid) ? zc : pt).add(bean(o)));
        return res("200", "", obj("pt", pt, "zc", zc));
    }

    /** Fare breakdown; with the order's ctf and nightf it adds up to hj. */
    Object licheng(Map<String, String> p) {
        Order o = order(p.get("id"));
        if (o == null) return res("201", "订单不存在", List.of());
        Fare f = fare(o.rid);
        double[] b = bill(o);
        return res("200", "", List.of(obj("star", money(b[0]), "star_minute", num(f.startMin), "star_mileage", num(f.startKm),
                "actual_time", String.valueOf(Math.round(o.minutes)), "star_mileage_m", money(b[2]),
                "distance", num(cents(o.distance)), "distance_m", money(b[1]), "hj", money(b[5]))));
    }

    Object driverInfo(Map<String, String> p) {
        Order o = byNumber(p.get("nmber"));
        Driver x = o == null ? null : d.drivers.stream().filter(r -> r.id.equals(o.driver)).findFirst().orElse(null);
        if (x == null) return res("201", "暂无司机信息", List.of());
        return res("200", "", List.of(obj("id", x.id, "username", x.name, "myphoto", abs(x.photo))));
    }

    /** The passenger's stars and comment on the driver of a finished order. */
    Object rate(Map<String, String> p) {
        Order o = order(p.get("id"));
        if (o == null) return res("201", "订单不存在", null);
        int score = Integer.parseInt(p.get("comment_score"));
        if (!("4".equals(o.status) || "5".equals(o.status)) || score < 1 || score > 5) return res("202", "评价失败", null);
        o.comment_score = String.valueOf(score);
        o.comment_content = nz(p.get("comment_content"));
        return res("200", "评价成功", null);
    }

    // ---- Pay: orders finished but unpaid (status 5) ----

    Object payAlipay(Map<String, String> p) {
        Order o = byNumber(p.get("nmber"));
        if (o == null || !"5".equals(o.status)) return res("201", "订单不存在或已支付", "");
        // No payment-notice route exists, so an order paid by Alipay or WeChat keeps status 5;
        // only payBalance moves it to 4.
        return res("200", "", alipayOrder(o.nmber, bill(o)[5], "车费"));
    }

    Object payWechat(Map<String, String> p) {
        Order o = byNumber(p.get("nmber"));
        if (o == null || !"5".equals(o.status)) return res("300", "没有查到订单数据", List.of());
        return res("200", "", List.of(wechatBill(o.nmber)));
    }

    /** Offline route: the fare comes off the account's balance. */
    Object payBalance(Map<String, String> p) {
        Account a = account(p.get("account"));
        Order o = byNumber(p.get("nmber"));
        if (a == null || o == null || !o.account.equals(a.phone) || !"5".equals(o.status)) return res("201", "订单不存在", null);
        double fare = bill(o)[5];
        if (a.balance < fare) return res("202", "余额不足", null);
        a.balance = cents(a.balance - fare);
        o.status = "4";
        record(a, "订单支付 " + o.nmber, -fare);
        return res("200", "支付成功", null);
    }

    // ---- Api: recharge ----

    Object rechargeRules(Map<String, String> p) {
        return obj("code", "200", "msg", d.rechargeRules.stream()
                .map(r -> obj("lestmoney", num(r.lestmoney), "givemoney", num(r.givemoney))).collect(Collectors.toList()));
    }

    /** A recharge order for the rule whose amount was chosen; msg is its number. */
    Object bornRecharge(Map<String, String> p) {
        Account a = account(p.get("phone"));
        if (a == null) return obj("code", "201", "msg", "账号不存在");
        double money = Double.parseDouble(p.get("money"));
        Rule rule = d.rechargeRules.stream().filter(r -> r.lestmoney == money).findFirst().orElse(null);
        if (rule == null) return obj("code", "202", "msg", "充值金额无效");
        Recharge r = new Recharge();
        r.no = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + (recharges.size() + 1);
        r.account = a.phone;
        r.money = rule.lestmoney;
        // Nothing in this class credits a recharge: paying it leaves the Recharge waiting and the
        // balance as it was.
        recharges.put(r.no, r);
        return obj("code", "200", "msg", r.no);
    }

    /** payway 1: Alipay order string in msg; 2: WeChat prepay object in data. */
    Object rechargePayInfo(Map<String, String> p) {
        Recharge r = recharges.get(p.get("out_trade_no"));
        if (r == null) return obj("code", "201", "msg", "订单不存在");
        if ("2".equals(p.get("payway"))) return obj("code", "200", "msg", "", "data", wechatBill(r.no));
        return obj("code", "200", "msg", alipayOrder(r.no, r.money, "余额充值"));
    }

    private String alipayOrder(String no, double amount, String subject) {
        String s = "app_id=" + d.alipay.get("app_id") + "&out_trade_no=" + no + "&total_amount=" + money(amount) + "&subject=" + subject;
        return s + "&sign=" + md5(s + d.alipay.get("key"));
    }

    private Map<String, Object> wechatBill(String no) {
        String ts = String.valueOf(System.currentTimeMillis() / 1000), nonce = md5(no + System.nanoTime()).substring(0, 16);
        // The prepayid is built here from the time and the order number, whereas a real one is
        // issued by WeChat Pay's server.
        String prepay = "wx" + ts + md5(no).substring(0, 10), w = d.wechat.get("appid"), pid = d.wechat.get("partnerid");
        String s = "appid=" + w + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + pid + "&prepayid=" + prepay + "&timestamp=" + ts;
        return obj("appid", w, "partnerid", pid, "prepayid", prepay, "package", "Sign=WXPay", "noncestr", nonce,
                "timestamp", ts, "sign", md5(s + "&key=" + d.wechat.get("key")).toUpperCase(Locale.ROOT));
    }

    // ---- Wallet ----

    Object balance(Map<String, String> p) {
        Account a = auth(p, "account");
        return a == null ? res("201", "非法操作", null) : res("200", "", money(a.balance));
    }

    /** At least 100 and at most the balance, to the bound account of the chosen type; one request under review at a time. */
    Object withdraw(Map<String, String> p) {
        Account a = auth(p, "phone");
        if (a == null) return res("201", "非法操作", null);
        if (a.bound == null || !a.bound.get("type").equals(p.get("type"))) return res("203", "未绑定账号", null); // 1 支付宝, 2 微信
        if (a.withdrawing) return res("205", "已提交申请", null);
        double m = Double.parseDouble(p.get("balance"));
        if (m < 100 || m > a.balance) return res("202", "提现失败", null);
        a.balance = cents(a.balance - m);
        // Nothing in this class clears withdrawing, so once a request is made every later one
        // answers 205, and the money is already off the balance.
        a.withdrawing = true;
        record(a, "提现到" + ("2".equals(a.bound.get("type")) ? "微信 " : "支付宝 ") + a.bound.get("bindaccount") + "(审核中)", -m);
        return res("200", "已提交申请", null);
    }

    Object bindAccount(Map<String, String> p) {
        Account a = auth(p, "account");
        if (a == null) return res("201", "非法操作", null);
        if (empty(p.get("bindaccount")) || empty(p.get("realname")) || empty(p.get("type"))) return res("202", "绑定失败", null);
        a.bound = new HashMap<>();
        for (String k : new String[]{"type", "bindaccount", "realname"}) a.bound.put(k, p.get(k));
        return res("200", "绑定成功", null);
    }

    /** Records of the account whose person id is aid, newest first; 201 when there are none. */
    Object records(Map<String, String> p) {
        Account a = d.accounts.stream().filter(x -> x.id.equals(p.get("aid"))).findFirst().orElse(null);
        List<Record> mine = new ArrayList<>(d.records);
        Collections.reverse(mine); // later entries first among those of the same minute
        List<Object> l = a == null ? List.of() : mine.stream().filter(r -> r.account.equals(a.phone))
                .sorted(Comparator.comparing((Record r) -> r.addtime).reversed())
                .map(r -> obj("title", r.title, "money", (r.money > 0 ? "+" : "") + money(r.money), "addtime", r.addtime))
                .collect(Collectors.toList());
        return l.isEmpty() ? res("201", "暂无数据", l) : res("200", "", l);
    }

    private void record(Account a, String title, double money) {
        Record r = new Record();
        r.account = a.phone;
        r.title = title;
        r.money = money;
        r.addtime = now();
        d.records.add(r);
    }

    // ---- Distribution: invitees in three levels, commission = rate x their paid fares ----

    Object income(Map<String, String> p) {
        Account a = account(p.get("account"));
        if (a == null) return res("201", "账号不存在", null);
        String[] figures = new String[3];
        for (int level = 1; level <= 3; level++) {
            Set<String> phones = level(a, level).stream().map(x -> x.phone).collect(Collectors.toSet());
            double paid = d.orders.stream().filter(o -> "4".equals(o.status) && phones.contains(o.account)).mapToDouble(o -> bill(o)[5]).sum();
            figures[level - 1] = money(paid * d.distributionRates[level - 1]);
        }
        return res("200", "", obj("one", figures[0], "two", figures[1], "three", figures[2]));
    }

    Object invites(Map<String, String> p) {
        return fenList(p, 1);
    }

    Object levelTwo(Map<String, String> p) {
        return fenList(p, 2);
    }

    Object levelThree(Map<String, String> p) {
        return fenList(p, 3);
    }

    private Object fenList(Map<String, String> p, int level) {
        Account a = account(p.get("account"));
        if (a == null) return res("201", "账号不存在", List.of());
        return res("200", "", level(a, level).stream()
                .map(x -> obj("account", x.phone, "nickname", nz(x.nickname), "time", x.regtime)).collect(Collectors.toList()));
    }

    /** Accounts invited by a (level 1), by those (level 2), and so on. */
    private List<Account> level(Account a, int level) {
        List<Account> l = List.of(a);
        for (int i = 0; i < level; i++) {
            Set<String> up = l.stream().map(x -> x.phone).collect(Collectors.toSet());
            l = d.accounts.stream().filter(x -> x.inviter != null && up.contains(x.inviter)).collect(Collectors.toList());
        }
        return l;
    }

    // ---- images and web pages ----

    /** Image paths the answers name: advert, banners, avatars, driver photos. */
    boolean isImage(String path) {
        return path.equals(d.advert.pic) || d.banners.stream().anyMatch(b -> path.equals(b.pic))
                || d.accounts.stream().anyMatch(a -> path.equals(a.photo)) || d.drivers.stream().anyMatch(x -> path.equals(x.photo));
    }

    /** The shop and hotel sites: a page naming the account a syntoken logs in, if any. */
    String page(String host, String path, Map<String, String> p) {
        Account a = p.get("syntoken") == null ? null : bySyntoken(p.get("syntoken"));
        String title = d.sites.get(host), who = a == null ? "未登录" : "欢迎，" + (empty(a.nickname) ? a.phone : a.nickname);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + who + "</p><p>" + path + "</p></body></html>";
    }

    // ---- helpers ----

    /** The account named by p[key] when p["token"] is a token it logged in with (or its current one). */
    private Account auth(Map<String, String> p, String key) {
        Account a = account(p.get(key));
        String t = p.get("token");
        return a != null && t != null && (a.tokens.contains(t) || t.equals(token(a.phone, a.password))) ? a : null;
    }

    static String token(String phone, String md5Password) {
        return md5("SALT_PART_1" + phone + "SALT_PART_2" + md5Password + "SALT_PART_3");
    }

    private Account account(String phone) {
        return d.accounts.stream().filter(a -> a.phone.equals(phone)).findFirst().orElse(null);
    }

    private Account bySyntoken(String syntoken) {
        return d.accounts.stream().filter(a -> syntoken.equals(a.syntoken)).findFirst().orElse(null);
    }

    private Order order(String id) {
        return d.orders.stream().filter(o -> o.id.equals(id)).findFirst().orElse(null);
    }

    private Order byNumber(String nmber) {
        return d.orders.stream().filter(o -> o.nmber.equals(nmber)).findFirst().orElse(null);
    }

    private static boolean open(Order o) {
        return "1".equals(o.status) || "2".equals(o.status) || "3".equals(o.status);
    }

    private Order openOrder(Account a) {
        return d.orders.stream().filter(o -> o.account.equals(a.phone) && open(o)).findFirst().orElse(null);
    }

    private Fare fare(String type) {
        return d.fares.getOrDefault(type, d.fares.get("1"));
    }

    /** An order as the order list and details read it (every field a string, none null). */
    private Map<String, Object> bean(Order o) {
        Fare f = fare(o.rid);
        double[] b = bill(o);
        return obj("id", o.id, "nmber", o.nmber, "addresses", o.addresses, "down", o.down, "gotime", o.gotime,
                "overtime", nz(o.overtime), "price", money(b[5]), "rid", o.rid, "status", o.status, "zu", "2".equals(o.rid) ? "zu" : "pt",
                "comment_content", nz(o.comment_content), "comment_score", nz(o.comment_score),
                "comment_u", nz(o.comment_u), "score_u", nz(o.score_u),
                "ctf", b[3] > 0 ? money(b[3]) : "", "ctfsm", "超过" + num(f.longKm) + "公里部分每公里加收" + num(f.longPerKm) + "元",
                "nightf", b[4] > 0 ? money(b[4]) : "", "nightfsm", f.nightFrom + ":00-" + f.nightTo + ":00 出发每公里加收" + num(f.nightPerKm) + "元");
    }

    private double[] bill(Order o) {
        Fare f = fare(o.rid);
        List<Integer> t = numbers(o.gotime);
        boolean night = t.size() >= 4 && (t.get(3) >= f.nightFrom || t.get(3) < f.nightTo);
        return bill(f, o.distance, o.minutes, night);
    }

    /** Start fare, distance fee, time fee, long-distance fee, night fee and their total, each in cents. */
    static double[] bill(Fare f, double km, double minutes, boolean night) {
        double dist = cents(Math.max(0, km - f.startKm) * f.perKm), time = cents(Math.max(0, minutes - f.startMin) * f.perMin);
        double ctf = cents(Math.max(0, km - f.longKm) * f.longPerKm), nightf = night ? cents(km * f.nightPerKm) : 0;
        return new double[]{f.start, dist, time, ctf, nightf, cents(f.start + dist + time + ctf + nightf)};
    }

    /** "2024-5-3-14-30-" (the date dialog) or "2024-5-3 14:30" becomes "2024-05-03 14:30". */
    private static String dateTime(String s) {
        List<Integer> n = numbers(s);
        return n.size() >= 5 ? String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d", n.get(0), n.get(1), n.get(2), n.get(3), n.get(4)) : nz(s);
    }

    private static List<Integer> numbers(String s) {
        List<Integer> n = new ArrayList<>();
        for (Matcher m = Pattern.compile("\\d+").matcher(nz(s)); m.find(); ) n.add(Integer.parseInt(m.group()));
        return n;
    }

    /** Great-circle distance in km, as the map stand-in measures routes. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        return StubPlaces.distance(new LatLng(lat1, lng1), new LatLng(lat2, lng2)) / 1000;
    }

    private static String nextId(java.util.stream.Stream<String> ids) {
        return String.valueOf(ids.mapToInt(Integer::parseInt).max().orElse(0) + 1);
    }

    /** Own image paths become URLs on the server's host; anything else (a typed URL or path) stays. */
    private static String abs(String path) {
        return path != null && path.startsWith("/img/") ? HOST + path : nz(path);
    }

    static Map<String, Object> res(String code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String num(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
