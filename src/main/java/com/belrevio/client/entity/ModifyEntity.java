/*
 * Immutable event object: both values are set only in the constructor and exposed through getters,
 * so a posted event cannot change later.
 */
package com.belrevio.client.entity;

/**
 * EventBus 事件：修改密码后把手机号和新密码带回登录界面。
 */
public class ModifyEntity {
    private String mPhone;
    private String mPassword;

    public ModifyEntity(String mPhone, String mPassword) {
        this.mPhone = mPhone;
        this.mPassword = mPassword;
    }

    public String getmPhone() { return mPhone; }
    public String getmPassword() { return mPassword; }
}
