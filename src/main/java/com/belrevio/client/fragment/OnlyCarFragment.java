/*
 * Subclass of NomalLineFragment whose instance initializer sets carType to "2", leaving the rest
 * of the inherited flow unchanged.
 */
package com.belrevio.client.fragment;

/**
 * 专车：与快车同样的地图、选点、计价和下单流程，按专车（type/rid 2）计价下单
 */
public class OnlyCarFragment extends NomalLineFragment {
    {
        carType = "2";
    }
}
