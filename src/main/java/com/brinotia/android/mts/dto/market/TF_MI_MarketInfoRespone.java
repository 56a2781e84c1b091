/*
 * Response to a market info call, holding a single TF_MI_MarketInfoResult in the public result
 * field.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.dto.ResponseData;

public class TF_MI_MarketInfoRespone extends ResponseData{

    public TF_MI_MarketInfoResult result;

}
