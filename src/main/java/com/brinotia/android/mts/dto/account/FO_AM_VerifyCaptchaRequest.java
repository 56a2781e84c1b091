package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

/**
 * Both fields have defaults, so an unset secureCode is empty text, never null, and confirmType is
 * 0.
 */
public class FO_AM_VerifyCaptchaRequest extends RequestParam {
    /**
     *	Đoạn text hiển thị trong captcha image<br/>
     */
    public String secureCode = "";
    /**
     *	=1 Xác nhận cập nhật password ở màn hình “Thay đổi password”<br/>
     *	=0: Xác nhận đăng nhập<br/>
     *	Nếu không truyền giá trị này thì mặc định là 0<br/>
     */
    public int confirmType = 0;
}
