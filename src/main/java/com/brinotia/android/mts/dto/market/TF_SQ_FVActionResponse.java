package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.dto.ResponseData;

public class TF_SQ_FVActionResponse extends ResponseData {
}
