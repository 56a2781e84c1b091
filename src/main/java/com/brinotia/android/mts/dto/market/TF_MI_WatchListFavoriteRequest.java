/*
 * Request parameters for fetching favorite watch-list entries for a target customer.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.RequestParam;

public class TF_MI_WatchListFavoriteRequest extends RequestParam {
    public String targetCustomerId;
}
