package com.brinotia.android.mts.dto.trading.sav;

import com.brinotia.android.mts.RequestParam;
import java.io.Serializable;

public class FO_UF_SAV_NewRequest extends RequestParam implements Serializable {
    public String accountNo;
    public long amount;
    public String autoWithdrawable;
    public String desc;
    public String pinCode;
    public String savingCode;
    public String savingCodeDisplay;
}
