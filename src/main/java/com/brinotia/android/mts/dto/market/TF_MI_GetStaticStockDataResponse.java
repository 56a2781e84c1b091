/*
 * Response to a static stock data call, holding a TF_MI_StaticStockDataDto list; result is public
 * and also reachable through getResult and setResult.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

public class TF_MI_GetStaticStockDataResponse extends ResponseData {
    public ArrayList<TF_MI_StaticStockDataDto> result;

    public ArrayList<TF_MI_StaticStockDataDto> getResult() {
        return result;
    }

    public void setResult(ArrayList<TF_MI_StaticStockDataDto> result) {
        this.result = result;
    }    
}
