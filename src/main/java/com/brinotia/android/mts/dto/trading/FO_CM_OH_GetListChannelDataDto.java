package com.brinotia.android.mts.dto.trading;

public class FO_CM_OH_GetListChannelDataDto {
}
