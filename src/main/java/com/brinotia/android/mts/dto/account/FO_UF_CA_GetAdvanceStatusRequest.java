package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

/**
 * Date range and filter fields start null; status 0 is the default.
 */
public class FO_UF_CA_GetAdvanceStatusRequest extends RequestParam {

    /**
     *	Ngày bắt đầu giao dịch
     */
    public String beginTradeDate;
    /**
     *	Ngày kết thúc giao dịch
     */
    public String endTradeDate;
    /**
     *	Tài khoản GD
     */
    public String accountNo;
    /**
     *	Ngày bắt đầu ứng trước
     */
    public String beginAdvDate;
    /**
     *	Ngày kết thúc ứng trước
     */
    public String endAdvDate;
    /**
     *	Số hợp đồng
     */
    public String contractNo;
    /**
     *	*Trạng thái: nếu = 0,Thì hệ thống sẽ tìm tất cả các trạng thái
     */
    public int status = 0;

    /**
     * Both paging values start at 0 when not set.
     */
    public int pageIndex = 0;
    public int pageSize = 0;


}
