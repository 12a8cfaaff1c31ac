package com.belrevio.client.entity;

/**
 * 是否有进行中的订单：205 时 data 里是该订单的 id。
 */
public class StartRequestEntity extends RegiYZMCG2 {
}
