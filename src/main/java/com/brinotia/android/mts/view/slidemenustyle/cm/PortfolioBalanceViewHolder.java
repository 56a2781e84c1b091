/*
 * Holds references to the views of one portfolio cell, so a recycled row can be rebound without
 * repeated lookups, together with the position the cell was last bound to.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_FolioDTO;

public class PortfolioBalanceViewHolder {
    /**
     * Set by the adapter on each bind and read by the click handlers to choose the row to select.
     */
    public int index;
    public LinearLayout linearCell;
    public LinearLayout linearDetailsCell;
    public LinearLayout linearTotalCell;
    public TextView txtStockSymbol;
    public TextView txtTotal;
    public TextView txtAvail;
    public TextView txtBuy;
    public TextView txtSell;
    public TextView txtAvgPrice;
    public TextView txtMarketPrice;
    public TextView txtValue;
    public TextView txtMarketValue;
    public TextView txtGain;
    public TextView txtGL;
    public TextView txtTotalValue;
    public TextView txtTotalMarketValue;
    public TextView txtTotalGain;
    public TextView txtTotalGL;

    public Button btnSell;
    public TF_CM_PM_Total_Port_FolioDTO data;

    public TextView lblTotal;
    public RelativeLayout relativeOrderPlace;


    /**
     * Gives one colour to the symbol, quantity, price and value views while leaving the gain and
     * percentage views untouched. All views except lblTotal must be non-null, since only lblTotal
     * is null-checked.
     */
    public void setTextColor(int color) {
        txtStockSymbol.setTextColor(color);
        txtTotal.setTextColor(color);
        txtAvail.setTextColor(color);
        txtBuy.setTextColor(color);
        txtSell.setTextColor(color);
        txtAvgPrice.setTextColor(color);
        txtMarketPrice.setTextColor(color);
        txtValue.setTextColor(color);
        txtMarketValue.setTextColor(color);
        txtTotalValue.setTextColor(color);
        txtTotalMarketValue.setTextColor(color);
        if (lblTotal != null)
            lblTotal.setTextColor(color);
    }
}
