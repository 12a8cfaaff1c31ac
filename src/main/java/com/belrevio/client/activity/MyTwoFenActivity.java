/*
 * Supplies the second-level title and endpoint to FenListActivity, which does the fetch and shows
 * the list.
 */
package com.belrevio.client.activity;

import com.belrevio.client.network.Constant;

/**
 * 二级分销名单
 */
public class MyTwoFenActivity extends FenListActivity {

    @Override
    protected String listTitle() {
        return "二级分销";
    }

    @Override
    protected String listUrl() {
        return Constant.TWOFENPATH;
    }
}
