/*
 * Supplies the invitation list's title and endpoint; FenListActivity handles the request, binding
 * and empty state.
 */
package com.belrevio.client.activity;

import com.belrevio.client.network.Constant;

/**
 * 我邀请的用户
 */
public class MyYaoActivity extends FenListActivity {

    @Override
    protected String listTitle() {
        return "我的邀请";
    }

    @Override
    protected String listUrl() {
        return Constant.MYYAOPATH;
    }
}
