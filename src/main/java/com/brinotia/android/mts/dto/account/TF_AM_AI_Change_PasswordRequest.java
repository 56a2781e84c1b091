package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

/**
 * Password-only change; FO_AM_CP_ChangePinAndPasswordRequest also carries the PIN values.
 */
public class TF_AM_AI_Change_PasswordRequest  extends RequestParam {

    /**
     *	Chuoi ma gui kem
     */
    public String tokencode;
    /**
     *	Password Cu
     */
    public String oldPassword;
    /**
     *	Password Moi
     */
    public String newPassword;

}
