package com.brinotia.android.mts.dto.account;

/**
 * Logon result fields; all are text and start null.
 */
public class TF_AM_AI_LogonDto {
    /**
     *  - Số tài khoản đăng nhập
     *  - Cái này cần show lên truoc ben tai khoan
     */
    public String defaultCustomerId;
    /**
     *  ID của phiên đăng nhập
     */
    public String sessionID;
    public String creditType;
    public String oTP;
    /**
     *  accountNo
     */
    public String accountNo;
}
