package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

/**
 * cashAmount and maximumAdvance are text here, while netAdvance is a long and fee an int; amounts
 * must be converted before assigning.
 */
public class FO_UF_CA_NewCashAdvanceRequest extends RequestParam {

    /**
     *	Tài khoản GS
     */
    public String accountNo;
    /**
     *	Ngày về
     */
    public String tradeDate;
    /**
     *	Số tiền
     */
    public String cashAmount;
    /**
     *	Số tiền ứng tối đa có thể
     */
    public String maximumAdvance;
    /**
     *	Số tiền ứng thực nhận
     */
    public long netAdvance;
    /**
     *	Loại hình ứng<br/>
     *	*1: ứng theo TK<br/>
     *	*2: ứng theo lệnh/HD<br/>
     */
    public int type;
    /**
     *	*PinCode user nhập
     */
    public String pinCode;
    /**
     *	*Phí ứng
     */
    public int fee;
}
