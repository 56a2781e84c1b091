/*
 * Stock that can be sold and bought for an account, with the sellable volume and pledged shares.
 */
package com.brinotia.android.mts.dto.stock;

public class TF_OE_StockBalance {
    public String stockCanSell;
    public String stockCanBuy;
    public long volCanSell;
    public double pledgeShare;
    public double eXT;
}
