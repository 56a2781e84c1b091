/*
 * Response to a favorite deletion call, exposing the returned TF_MI_DeleteFavoriteDataDto list
 * through a getter and setter; the list stays null until set.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

public class TF_MI_DeleteFavoriteResponse extends ResponseData {      
    private ArrayList<TF_MI_DeleteFavoriteDataDto> result;

    public ArrayList<TF_MI_DeleteFavoriteDataDto> getResult() {
        return result;
    }

    public void setResult(ArrayList<TF_MI_DeleteFavoriteDataDto> result) {
        this.result = result;
    }
}
