package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

/**
 * result starts null; check it before reading its retCode or email.
 */
public class FO_AM_Forgot_PasswordResponse extends ResponseData {
    /**
     *	Mô tả<br/>
     *	SUCCESS :   thành công<br/>
     *	ERROR :     lỗi<br/>
     */
    public FO_AM_Forgot_PasswordDTO result;
    /**
     *	Path toi file anh captcha
     */
    public String secureCodeUrl;
}
