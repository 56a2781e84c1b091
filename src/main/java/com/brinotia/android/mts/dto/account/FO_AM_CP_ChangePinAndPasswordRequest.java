package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

/**
 * Carries old and new values for both password and PIN in one request; all start null.
 */
public class FO_AM_CP_ChangePinAndPasswordRequest extends RequestParam {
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
    /**
     *	PIN CODE Cu
     */
    public String oldPin;
    /**
     *	PIN CODE Moi
     */
    public String newPin;

}
