package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

/**
 * Filter and paging parameters for a history query. String filters default to null, and status,
 * pageIndex and pageSize default to zero when not set.
 */
public class UF_MT_GetMoneyTransferHistoryRequest extends RequestParam {
	
	/**
	 * String Từ ngày beginDate X
	 */
	public String beginDate;
	/**
	 * String Tới ngày endDate X
	 */
	public String endDate;

	/**
	 * String Số tiểu khoản accountNo X 40
	 */

	public String accountNo;


	/**
	 * Trạng thái chuyển tiền status X
	 */

	public int status;

	/**
	 * String Tài khoản số receiverAccount X
	 */
	public String receiverAccount;


	/**
	 * int trang so bao nhieu do dai bao nhieu ban ghi
	 */
	public int pageIndex;

	/**
	 * int so ban ghi mot trang
	 */
	public int pageSize;

}
