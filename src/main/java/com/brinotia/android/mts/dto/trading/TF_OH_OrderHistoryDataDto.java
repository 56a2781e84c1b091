package com.brinotia.android.mts.dto.trading;

public class TF_OH_OrderHistoryDataDto {
    public String conditionPrice;
    public double matchPrice;
    public double matchVolume;
    public String orderDate;
    public String orderNo;
    public String orderStatus;
    public double price;
    public String side;
    public String symbol;
    public double volume;
    public String accountNo;
    public double cancelVolume;
    public double fee;
    public double tax;
    public double totalValue;
    public String sendTime;
    public String cancelTime;
    public String channel;
}
