/*
 * Market insight call for one stock, with display helpers that format the target price and turn
 * the numeric signal into a label and a color resource.
 */
package com.brinotia.android.mts.dto.stock;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.Utils;

public class FO_UF_MI_GetMarketInSightCallDTO {
    public int totalRow;
    public int ind;
    public int id;
    public String stockType;
    public String stockSymbol;
    public String stockName;
    public int signal;
    public double targetPrice;
    public String headLine;
    public String content;
    public String fromDate;
    public String toDate;
    public String attachedFile;
    public String link;
    public String createDate;
    public String createBy;
    public String modifiedDate;
    public String modifiedBy;
    public int status;
    public String approvalDate;
    public String approvalBy;
    public String remark;

    public String getTargetPrice() {
        return Utils.formatStockPrice(targetPrice);
    }

    /**
     * Signal 1 maps to buy, 2 to sell, 3 to hold and 4 to not rated; any other value, including 0,
     * maps to not available.
     */
    public int getSuggestion() {
        return (signal == 1 ? R.string.mts_buy : (
                signal == 2 ? R.string.mts_sell : (
                        signal == 3 ? R.string.mts_hold : (
                                signal == 4 ? R.string.mts_not_rated :
                                        R.string.mts_not_available
                        )))
        );
    }

    /**
     * Uses the same signal codes as getSuggestion so label and color stay paired, and any unknown
     * code falls back to black.
     */
    public int getSuggestionColor() {
        return (signal == 1 ? R.color.mi_spd_value_positive_color : (
                signal == 2 ? R.color.mi_spd_value_negative_color : (
                        signal == 3 ? R.color.mi_spd_suggestion_hold_color : (
                                signal == 4 ? R.color.mi_spd_suggestion_nr_color :
                                        R.color.black
                        )))
        );
    }
}
