/*
 * Central table of server endpoint strings, each built at class load by appending a Module/action
 * path to one shared App prefix. It also holds two pieces of UI state: the three order-tab labels,
 * which match the filters of OrderAllFragment, OrderingFragment and OrderedFragment, and
 * firstPage, which is not final, so it can change at run time and starts true on each class load.
 * Callers pass the endpoint strings straight to OkHttpUtils as request URLs, as OrderListFragment
 * does with ORDERWHOLEREQUESTPATH.
 */
package com.belrevio.client.network;

/**
 * 服务器地址与接口
 */
public class Constant {
    //服务器地址
    public static final String BASEPATH2 = "http://www.app-server.example";
    /**
     * Private prefix that joins the server root with the index.php query parameter. Every endpoint
     * below is this prefix plus a Module/action pair, so changing it moves them all.
     */
    private static final String APP = BASEPATH2 + "/index.php?s=/App/";

    //订单页的三个标签：全部、进行中、已完成
    public static final String[] tabs = {"全部", "进行中", "已完成"};
    //商城页第一次打开时检查更新
    public static boolean firstPage = true;

    //登录、网页登录
    public static final String LOGIN = APP + "Username/login";
    /**
     * All endpoints are static final and computed once at class initialization; none is rebuilt at
     * run time.
     */
    public static final String LOGINWEB = APP + "Username/loginweb";
    //注册：验证码、注册
    public static final String REGISTERYZMPATH = APP + "Username/registercode";
    public static final String REGISTERPATH = APP + "Username/register";
    //找回密码：验证码、重置
    public static final String RETRPASSWORDYZMPATH = APP + "Username/retrievecode";
    public static final String RETRPASSWORDPATH = APP + "Username/retrieve";
    //修改密码
    public static final String MODIFYPASSWORDPATH = APP + "Username/modifypassword";
    //个人信息、修改昵称、修改头像
    public static final String GETPERSONINFOPATH = APP + "Username/personinfo";
    public static final String CHANGENICKNAMEPATH = APP + "Username/changenickname";
    public static final String CHANGEPHOTOPATH = APP + "Username/changephoto";
    //意见反馈
    public static final String FEEDBACKPATH = APP + "Username/feedback";
    //系统消息、确认消息、我的消息、清空消息
    public static final String PERSONMSGREQUESTPATH = APP + "Message/sysmsg";
    public static final String PERSONMSGOKPOPREQUESTPATH = APP + "Message/sysmsgok";
    public static final String MYMSGINFOHAVEREQUESTPATH = APP + "Message/mymsg";
    public static final String MYMSGCLEARREQUESTPATH = APP + "Message/clearmsg";
    //关于我们、法律声明、客服电话
    public static final String ABOUTSTRING = APP + "Api/about";
    public static final String SHEMHMING = APP + "Api/statement";
    public static final String DIAPHONEREQUESTPATH = APP + "Api/servicephone";
    //附近司机、价格、是否有订单、下单、取消订单
    public static final String NEARDRIVERS = APP + "Order/neardrivers";
    public static final String NORMALPRICEREQUESTPAYH = APP + "Order/price";
    public static final String NORCHECKISORDERINGPATH = APP + "Order/checkordering";
    public static final String NORMALXDREQUESTPATH = APP + "Order/placeorder";
    public static final String CANCELORDERPATH = APP + "Order/cancelorder";
    //全部订单、订单里程、司机信息、评价司机
    public static final String ORDERWHOLEREQUESTPATH = APP + "Order/wholeorder";
    /**
     * Order endpoints share the Order module; ORDERWHOLEREQUESTPATH feeds all three order tabs
     * through one request.
     */
    public static final String ORDERLICHENG = APP + "Order/licheng";
    public static final String DRIVERINFO = APP + "Order/driverinfo";
    public static final String USERPINGJIA = APP + "Order/pingjia";
    //支付：支付宝、微信、余额
    public static final String PAYMONEY = APP + "Pay/alipay";
    public static final String PAYWEIXIN = APP + "Pay/wechat";
    /**
     * Pays from the account balance through Pay/balance.
     */
    public static final String ORDERPAYXIANXIAPAY = APP + "Pay/balance";
    //钱包：余额、提现、绑定账号、交易记录
    public static final String BALANCEPATH = APP + "Wallet/balance";
    public static final String SIJITIXIAN1 = APP + "Wallet/withdraw";
    public static final String BINDACCOUNTPATH = APP + "Wallet/bindaccount";
    public static final String TRANSLATIONRECORD = APP + "Wallet/records";
    /**
     * Sits under the wallet heading but uses the Api module rather than Wallet.
     */
    public static final String SHANGANDJIU = APP + "Api/shopurls";
    //分销：三级收益、我的邀请、二级、三级
    public static final String THREEFENXIAO = APP + "Distribution/income";
    public static final String MYYAOPATH = APP + "Distribution/invites";
    public static final String TWOFENPATH = APP + "Distribution/leveltwo";
    public static final String THREEFENPATH = APP + "Distribution/levelthree";
    //商品评价
    public static final String EVALUATEGOODSPATH = APP + "Api/evaluategoods";
}
