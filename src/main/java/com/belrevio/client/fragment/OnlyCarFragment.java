package com.belrevio.client.fragment;

/**
 * 专车：与快车同样的地图、选点、计价和下单流程
 */
public class OnlyCarFragment extends NomalLineFragment {
}
