/*
 * Logon reply: the ResponseData fields plus secureCodeUrl and a TF_AM_AI_LogonResult.
 */
package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_AM_LogonResponse extends ResponseData {
    public String secureCodeUrl;
    public TF_AM_AI_LogonResult result;
}
