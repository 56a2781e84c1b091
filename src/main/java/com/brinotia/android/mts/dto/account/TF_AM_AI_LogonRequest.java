package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

/**
 * otpType is text, so its codes are sent as "0" or "1". generateSession is a boxed Boolean that
 * stays null when unset.
 */
public class TF_AM_AI_LogonRequest extends RequestParam{
    /**
     *	Mẫu xác thực, tài khoản, Thẻ giao dịch sử dụng để xác thực khi user cần nhập vào Hành động thao tác
     */
    public String authenticateId;
    public String language;

    /**
     *	0: pseudo token, 1: one-time pass
     */
    public String otpType;
    /**
     *	Vẫn tồn tại hay không? Nếu tồn tại thì gọi Logoff khi khởi động lại, nếu không thì không cần logoff
     */
    public Boolean generateSession;
    /**
     *	Mật khẩu
     */
    public String password;
    public String userAgent;
    /**
     * An int, so it is 0 when not set.
     */
    public int authType;
    public String deviceID;
    public String ipAddress;
    public String sourceIP;
    public String location_lat_lon;
    public String loginId;
    public String macAddress;
    public String detail;
    public String usingChannel; // IOS and android

}
