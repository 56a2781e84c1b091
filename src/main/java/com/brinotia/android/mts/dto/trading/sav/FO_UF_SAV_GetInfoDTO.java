package com.brinotia.android.mts.dto.trading.sav;

public class FO_UF_SAV_GetInfoDTO {
    public String aUTOWITHDRAW;
    public String dISPLAY;
    public double iNTRATE;
    public String vALUECD;
}
