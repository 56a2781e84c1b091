package com.brinotia.android.mts.dto.account;

/**
 * isNext is a boxed Boolean that stays null when unset. status is an int, so an unset value reads
 * 0, the same as unverified.
 */
public class TF_AM_AI_Get_BankAccountDTO {
    /**
     *	ID của bank account
     */
    public int bankAccountID;
    /**
     *	Mã phí
     */
    public String fEECD;
    /**
     *	Mã ACNID
     */
    public String aCNIDCODE;

    public String customerID;
    /**
     *	Số TK ngân hàng
     */
    public String bankAccount;
    /**
     *	Tên ngân hàng
     */
    public String bankName;
    /**
     *	Thứ tự ưu tiên tại đây là bao nhiêu, trạng thái là Ngân hàng đó hiện có đang sử dụng hay không? ( = 2 đã bị xóa)
     */
    public int priority;
    /**
     *	ActType
     */
    public String actType;
    /**
     *	Remark
     */
    public String remark;
    /**
     *	Ngày tạo
     */
    public String createDate;
    /**
     *	Ngày cập nhật
     */
    public String modifiedDate;
    /**
     *	Chủ tài khoản ngân hàng
     */
    public String beneficiary;
    /**
     *	Tỉnh ngân hàng
     */
    public String province;
    /**
     *	Total row
     */
    public int rowCount;
    /**
     *	Trang thai bank account: (0: chua xac thuc, 1: Xac thuc)
     */
    public int status;
    /**
     *	Còn page nữa không? Nếu có =fasle nếu không =true
     */
    public Boolean isNext;
}
