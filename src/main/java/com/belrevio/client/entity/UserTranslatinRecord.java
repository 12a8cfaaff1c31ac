/*
 * Transaction-record response: a code string plus a list of DataBean rows, each holding a title,
 * an amount and a time, all kept as strings.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 交易记录：每条有说明（如 "充值"、"提现"、"订单支付"）、金额和时间。
 */
public class UserTranslatinRecord {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String title;
        private String money;
        private String addtime;

        public String getTitle() { return title; }
        public String getMoney() { return money; }
        public String getAddtime() { return addtime; }
    }
}
