package com.brinotia.android.mts.dto.account.cc;

public class FO_AM_CC_GetCC_DTO {
}
