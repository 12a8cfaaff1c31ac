// Stand-in for Alipay's PayTask (billing stand-in, not the vendor's code). No Alipay app exists
// here: every payment answers as cancelled by the user, i.e. UNPAID.
//
// Test hook: PayTask.setResultStatusForTest(String resultStatus) sets the resultStatus of every
// later payV2 answer (default "6001" cancelled; "9000" paid, whose result names the order's
// out_trade_no).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static final Pattern OUT_TRADE_NO = Pattern.compile("out_trade_no\"?\\s*[=:]\\s*\"?([^\"&,}]+)");
    private static volatile String resultStatus = "6001";

    /** Test hook: resultStatus of later payV2 answers ("9000" paid, "6001" cancelled = default). */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    /**
     * The activity is ignored here, while the real PayTask uses it to show the payment to the
     * user.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order string; answers with keys resultStatus, result, memo.
     * Called off the main thread, as the real one blocks.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // This answers at once with the status set by setResultStatusForTest, and showLoading is
        // ignored. The real call shows the payment and waits for the user to finish.
        String status = resultStatus;
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("memo", "6001".equals(status) ? "用户取消" : "");
        answer.put("result", "9000".equals(status) ? paidResult(orderInfo) : "");
        return answer;
    }

    /** The paid answer's result: a JSON text naming the order's out_trade_no when it has one. */
    private static String paidResult(String orderInfo) {
        String order = orderInfo == null ? "" : orderInfo;
        try {
            order = URLDecoder.decode(order, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // not url-encoded: read it as it is
        }
        Matcher m = OUT_TRADE_NO.matcher(order);
        String tradeNo = m.find() ? ",\"out_trade_no\":\"" + m.group(1) + "\"" : "";
        return "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"" + tradeNo + "}}";
    }
}
