package com.brinotia.android.mts.dto.account;

/**
 * retCode holds text codes, so compare it with equals, not ==.
 */
public class FO_AM_Forgot_PasswordDTO {
    /**
     *	Mô tả<br/>
     *	SUCCESS :   thành công<br/>
     *	ERROR :     lỗi<br/>
     */
    public String retCode;
    /**
     *	Email user đăng ký<br/>
     */
    public String email;
}
