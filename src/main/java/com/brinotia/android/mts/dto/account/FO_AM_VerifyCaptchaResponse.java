package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

/**
 * secureCodeUrl defaults to empty text, so it is non-null unless null is assigned.
 */
public class FO_AM_VerifyCaptchaResponse extends ResponseData {
    /**
     *	Path toi file anh captcha
     */
    public String secureCodeUrl = "";
}
