package com.brinotia.android.mts.dto.account;

/**
 * isNext is a boxed Boolean: it stays null when unset, and using it directly in a condition then
 * throws NullPointerException.
 */
public class TF_AM_AI_GetInternalAccountDTO {
    /**
     *	ID tài khoản nội bộ
     */
    public String internalCustomerId;
    /**
     *	Mã phí GD
     */
    public String fEECD;
    public String customerNo;
    /**
     *	Số tài khoản nội bộ
     */
    public String accountNo;
    /**
     *	Địa chỉ
     */
    public String address;
    /**
     *	Số CMT
     */
    public String cardId;
    /**
     *	Tên tài khoản nội bộ
     */
    public String customerName;
    /**
     *	Tên loại tài khoản<br/>
     *	: Khách hàng<br/>
     *	M: Môi giới chứng khoán<br/>
     *	*Không show tab Môi giới cho user<br/>
     */
    public String accountTypeName;
    /**
     *	Trạng thái<br/>
     *	=0: chưa xác thực<br/>
     */
    public int internalStatus;
    public String customerId;
    public String createdDate;
    public String modifiedDate;
    /**
     *	Tổng số record
     */
    public int rowCount;
    /**
     *	STT index của record
     */
    public int rowNumber;
    /**
     *	Còn page nữa không? Nếu có =fasle nếu không =true
     */
    public Boolean isNext;
}
