package com.brinotia.android.mts.dto.account;

public class FO_UF_CA_SellOrderInfoDetailDTO {
    public String dealDate;
    public double dealPrice;
    public double dealVolume;
    public double matchValue;
    public double sumComm;
    public String symbol;
}
