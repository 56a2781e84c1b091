package com.brinotia.android.mts.dto.account;

/**
 * Neither Parcelable nor Serializable, so it cannot be put in a Bundle like the fee and info DTOs.
 */
public class FO_UF_CA_GetAdvanceHistoryDataDto {
    /**
     *	Số tiền ứng trước
     */
    public double grossAdvance;
    /**
     *	Phí ứng trước
     */
    public double advanceFEE;
    /**
     *	Thuế
     */
    public double tAX;
    /**
     *	Số tiền sẽ thực nhận về
     */
    public double nETAdvance;
    /**
     *	Số tiền
     */
    public double cashAmount;
    /**
     *	Ngày về
     */
    public String dueDate;
    /**
     *	Ngày ứng (Ngày giao dịch)
     */
    public String tradeDate;
    /**
     *	Ngày thực hiện
     */
    public String getAdvanceDate;
    /**
     *	Lý do
     */
    public String reason;
    /**
     *	ID yêu cầu ứng trước với số >0
     */
    public int advanceID;
    /**
     *	Trạng thái của yêu cầu ứng trước. Có 6 loại<br/>
     *	1: Chờ duyệt<br/>
     *	2: Từ chối duyệt<br/>
     *	3: Thành công, chờ giao thử<br/>
     *	4 Không thành công (Lỗi không lường trước)<br/>
     *	5 Thành công, chờ kết quả<br/>
     *	9 Chờ hủy<br/>
     */
    public int advanceStatus;
    /**
     *	Text hiển thị trạng thái
     */
    public String tEXT_STATUS;
    /**
     *	Nơi yêu cầu ứng trước: Có 3 loại giá trị trả về<br/>
     *	A: Đăng ký tự động<br/>
     *	M: Yêu cầu thủ công<br/>
     *	O: Hệ thống<br/>
     */
    public String tEXT_ADVPLACE;
    /**
     *	ID khách hàng
     */
    public String customerId;
    /**
     *	ID người dùng
     */
    public String userID;
    /**
     *	Tài khoản GD
     */
    public String accountNo;
    /**
     * numberOfDay is text here, while the info DTO holds numberOfday as an int.
     */
    public String numberOfDay;
    /**
     *	Số HĐ GD
     */
    public String contractNo;
    public int tradeType;
    /**
     *	Ngày duyệt
     */
    public String approveTime;
    public String approveId;
    public String editTime;
    public String advanceTime;
    public String advanceDate;
    public String effectedDate;
    /**
     * rowCount and rowNumber are ints, so unset values read 0.
     */
    public int rowCount;
    public int rowNumber;
    /**
     * Text here, unlike the Boolean isNext in the account DTOs; compare its value as a string.
     */
    public String isNext;
}
