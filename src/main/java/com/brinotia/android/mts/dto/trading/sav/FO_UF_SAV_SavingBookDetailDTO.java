package com.brinotia.android.mts.dto.trading.sav;

public class FO_UF_SAV_SavingBookDetailDTO {
    public Double amount;
    public String date;
    public int type;
}
