package com.brinotia.android.mts.dto.account;

public class FO_CM_PM_Search_MoneyDTO {
    public long aVLWITHDRAW;
    public long bLOCKAMT;
    public String cI_TYPE;
    public String fRDATE;
    public double iNTRATE;
    public long oDAMT;
    public long oRGAMT;
    public long pP0;
    public String tDTERM;
    public String tODATE;
    public double vALUEFLINTRATE;
}
