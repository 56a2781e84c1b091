/*
 * Adds no fields, so the change response is exactly a ResponseData.
 */
package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

public class FO_AM_CP_ChangePinAndPasswordResponse extends ResponseData {
}
