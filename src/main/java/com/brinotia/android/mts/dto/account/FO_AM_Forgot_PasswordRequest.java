package com.brinotia.android.mts.dto.account;

/**
 * Unlike most requests here, this does not extend RequestParam, so it carries no shared base
 * fields.
 */
public class FO_AM_Forgot_PasswordRequest {
    /**
     *	Số tài khoản khách hàng<br/>
     */
    public String customerId;
    /**
     *	Tên đăng nhập của user, nếu customerId = “” thì app sẽ lấy customerName mà user vừa nhập ở màn
     *	hình “Thay đổi Password”<br/>
     */
    public String customerName;
    /**
     *	Số CMND<br/>
     */
    public String cMND;
}
