/*
 * Supplies a fixed title and the third-level endpoint; loading and display are all inherited from
 * FenListActivity.
 */
package com.belrevio.client.activity;

import com.belrevio.client.network.Constant;

/**
 * 三级分销名单
 */
public class MyThreeFenActivity extends FenListActivity {

    @Override
    protected String listTitle() {
        return "三级分销";
    }

    @Override
    protected String listUrl() {
        return Constant.THREEFENPATH;
    }
}
