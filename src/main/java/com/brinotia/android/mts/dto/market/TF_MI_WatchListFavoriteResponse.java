/*
 * Response holding favorite watch-list entries; getWatchList narrows them to those of type 0.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.dto.ResponseData;

import java.util.ArrayList;

public class TF_MI_WatchListFavoriteResponse extends ResponseData {
    public ArrayList<TF_MI_WatchListFavoriteDto> result;

    /**
     * Always returns a new list, which is empty when result is null or empty. Otherwise it keeps
     * only entries of type 0, in order: types [0, 2, 0] give the first and third entries. A null
     * entry in result would throw.
     */
    public ArrayList<TF_MI_WatchListFavoriteDto> getWatchList() {
        ArrayList<TF_MI_WatchListFavoriteDto> temp;
        if (this.result == null || this.result.size() == 0) {
            temp = new ArrayList<TF_MI_WatchListFavoriteDto>();
        } else {
            temp = new ArrayList<TF_MI_WatchListFavoriteDto>();
            for (int i = 0; i < this.result.size(); i++) {
                TF_MI_WatchListFavoriteDto dto = this.result.get(i);
                if(dto.type == 0) {
                    temp.add(dto);
                }
            }
        }
        return temp;
    }
}
