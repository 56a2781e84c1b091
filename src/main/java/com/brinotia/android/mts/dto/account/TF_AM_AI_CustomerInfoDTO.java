package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.utils.Utils;

/**
 * Most flags here are text, but authType, isActived and agentType are ints, so unset ones read 0
 * rather than null.
 */
public class TF_AM_AI_CustomerInfoDTO {

    /**
     * Held as a double, not an int or boolean, so compare it numerically.
     */
    public double isAgent;
    /**
     *	Số tài khoản giao dịch
     */
    public String customerNo;
    /**
     *	Mã tài khoản
     */
    public String customerID;
    /**
     *	Tên tài khoản
     */
    public String customerName;
    /**
     *	Dia chi
     */
    public String address;
    /**
     *	Email
     */
    public String email;
    /**
     *	Dien thoai(Dang bi truyen thua)
     */
    public String phone;
    /**
     *	Loai tai khoan
     */
    public String customerGroup;
    /**
     *	Hạn chế giao dịch bán
     */
    public String sellLimit;
    /**
     *	Hạn chế giao dịch mua
     */
    public String buyLimit;
    /**
     *	Hinh thuc GD
     */
    public String tradeonline;
    /**
     *	Hinh thuc GD
     */
    public String tradetelephone;
    /**
     * Nguoi tiep thi
     */
    public String mktID;
    /**
     *	Tên người tiếp thị
     */
    public String mktName;
    /**
     *	Hinh thuc
     */
    public String paymentType;
    /**
     *	Thuế thu nhập cá nhân
     */
    public String taxCode;
    public String birthday;
    /**
     *	Ngày của CMT
     */
    public String cardIssue;
    /**
     *	CMT
     */
    public String cardID;
    /**
     *	Chi nhánh
     */
    public String branchCode;
    /**
     *	Ten chi nhanh
     */
    public String branchName;
    /**
     *	Tên người sử dụng (ko phải là tên giao dịch chứng khoán). Khi nhập liệu vào nó sẽ tự động thêm dấu ngoặc kép vào hai đầu của dòng. Ví dụ: Bạn nhập ABC thì trong DB sẽ là “ABC”
     */
    public String userName;
    public String userID;
    /**
     *	account nganh hang
     */
    public String agentId;
    /**
     *	account nganh hang
     */
    public String agentName;
    /**
     * Type agent
     */
    public int agentType;
    /**
     *	Mã tài khoản cấp 2
     */
    public String bankAcctNo;
    /**
     *	Ngan hang phat hanh
     */
    public String bankName;
    /**
     *	Hạn mức hạn mức ứng trước (không sử dụng)
     */
    public String appCreditLine;
    /**
     *	Man hinh hien thi: =0 moi account tự cap, =1 cho phep login vao web
     */
    public String pcFlag;
    /**
     *	Bảo mật giao dịch: =0 : Không, =1: Sao chép, =2: Dò thẻ, =3: SMS
     */
    public int authType;
    /**
     * Bao gom intranet map
     */
    public String alternateAcct;
    /**
     *	Loại giấy tờ xác thực (VD CMT/Giấy phép kinh doanh/điện thoại/passport)
     */
    public String tokenID;
    /**
     *	Email (Dang bi truyen thua)
     */
    public String contactEmail;
    /**
     *	Dien thoai (Dang bi truyen thừa)
     */
    public String contactPhone;
    /**
     *	Phương thức chuyển tiền tự động: mã AUTOTRF
     */
    public String autotrf;
    /**
     *	- isActived=0: khong hoat dong, =1: Kich hoat
     */
    public int isActived;
    /**
     * isReset is text, unlike the int isActived above.
     */
    public String isReset;
    public String sex;
    public String cellPhone;
    public String nationality;
    public String occupation;
    /**
     *	Ngày cập nhật mật khẩu
     */
    public String modifiedDatePassword;
    /**
     *	Ngày cập nhật PIN
     */
    public String modifiedDatePin;
    public String placeIssue;
    /**
     * Text here, while the asset reply's mRCRLIMITMAX is a double.
     */
    public String mrcrlimitmax;
    public double commission;
    public String groupId;
    public double totalPoint;

    /**
     * Returns customerName passed through Utils.decodeHTML; reading the field directly gives the
     * raw text.
     */
    public String getCustomerName() {
        return Utils.decodeHTML(customerName);
    }
}
