/*
 * Gson model for recharge rules: the list sits under msg, not data, and its entries hold both
 * amounts as strings that callers must parse.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 充值规则：充 lestmoney 元送 givemoney 元
 */
public class PayItemBean {
    private List<MsgBean> msg;

    public List<MsgBean> getMsg() { return msg; }

    public static class MsgBean {
        private String lestmoney;
        private String givemoney;

        public String getLestmoney() { return lestmoney; }
        public String getGivemoney() { return givemoney; }
    }
}
