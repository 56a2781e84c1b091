/*
 * Response to a live stock data call, holding the returned TF_MI_DynamicStockDataDto list;
 * getResult returns that list itself, which is null if never set.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

public class TF_MI_GetDynamicStockDataResponse extends ResponseData {
    private ArrayList<TF_MI_DynamicStockDataDto> result;
    public ArrayList<TF_MI_DynamicStockDataDto> getResult() {
        return result;
    }

    public void setResult(ArrayList<TF_MI_DynamicStockDataDto> result) {
        this.result = result;
    }    
}
