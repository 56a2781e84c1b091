/*
 * A plain field holder for one night-order row. It carries status and flag codes, prices, volumes
 * and timestamps; most codes and ids are ints, and the times are strings.
 */
package com.brinotia.android.mts.dto.trading;

public class TF_OS_NightOrderDataDto {
    public int cancelStatus;
    public String conPrice;
    public long canEdit;
    public long canCancel;
    public String marketStatus;
    public String account;
    public String cancelledTime;
    public int ordRejReason;
    public String market;
    public String orderSource;
    public int totalRow;
    public double cancelVolume;
    public String messageType;
    public String orderTime;
    public int orderStatus;
    public String secSymbol;
    public String traderID;
    public long volume;
    /**
     * iD, realID and referID are all ints, and each defaults to 0 when absent.
     */
    public int iD;
    public double price;
    public int executedVol;
    public String cancelledConfirmNo;
    public int orderType;
    public String side;
    public int ind;
    public int realID;
    public String confirmNo;
    public String sentTime;
    public String customerId;
    public long publishVol;
    /**
     * stopPrice is a long and executedPrice an int, while price is a double, so these price fields
     * cannot hold fractional values in the same way.
     */
    public long stopPrice;
    public int executedPrice;
    public double cancelledVolume;
    public int referID;

}
