/*
 * Parses an Alipay auth result map. resultStatus is read directly, and result_code and auth_code
 * are picked out of the ampersand-separated result string. A null map or a null result leaves the
 * remaining fields null.
 */
package com.belrevio.client.wxapi;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus 之外，从 result 的 "k=v&k=v" 串中取 result_code、auth_code。
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            // Splitting at the first '=' keeps any later '=' inside the value. Pairs without '='
            // were skipped above, and a repeated key keeps its last value.
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                // Strips a leading run of { or quote characters and a trailing run of } or quote
                // characters, so {"abc"} becomes abc.
                value = value.replaceAll("^[{\"]+|[}\"]+$", "");
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
