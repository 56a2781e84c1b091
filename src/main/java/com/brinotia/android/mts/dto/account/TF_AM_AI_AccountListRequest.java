package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

/**
 * pageIndex and pageSize are ints, so unset values are 0.
 */
public class TF_AM_AI_AccountListRequest extends RequestParam {
    /**
     *	Số tài khoản khách hàng
     */
    public String accountNo;
    /**
     *	Page index
     */
    public int pageIndex;
    /**
     *	Số lần page sẽ lặp
     */
    public int pageSize;
    /**
     * CustomerID target
     */
    public String targetCustomerId;
}
