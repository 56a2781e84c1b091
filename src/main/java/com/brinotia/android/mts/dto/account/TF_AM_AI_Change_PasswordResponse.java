/*
 * Password change reply: ResponseData plus a single string result.
 */
package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

public class TF_AM_AI_Change_PasswordResponse extends ResponseData {

    public String result;

}
