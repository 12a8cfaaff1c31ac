/*
 * Gson model; callers such as WaitingActivity treat the code "200" as success.
 */
package com.belrevio.client.entity;

/**
 * 验证码、找回密码、提现等结果：data 可能是字符串（如验证码）或列表。
 */
public class RegiYZMCG {
    private String code;
    private Object data;

    public String getCode() { return code; }
    public Object getData() { return data; }
}
