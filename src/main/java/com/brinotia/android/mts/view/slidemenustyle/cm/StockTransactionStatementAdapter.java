/*
 * Binds a list of StockTransactionDetail items to a ListView, one row per item showing date,
 * symbol, up and down amounts and remark. A tapped row becomes the selected one and is highlighted
 * after all rows are bound again. The last row also shows the totals of the up and down amounts
 * over the whole list. loadData swaps in a new list by reference, and the rows only update once
 * the caller calls notifyDataSetChanged.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.trading.StockTransactionDetail;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class StockTransactionStatementAdapter extends BaseAdapter {
    private ArrayList<StockTransactionDetail> dataDto;
    private LayoutInflater mInflater;
    /**
     * Position of the highlighted row; -1 matches no position, so no row starts highlighted.
     */
    private int itemIndex = -1;
    public StockTransactionStatementAdapter(Context mContext, ArrayList<StockTransactionDetail> dataDto) {
        this.dataDto = dataDto;
        mInflater = (LayoutInflater) MTSHelper.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void loadData(ArrayList<StockTransactionDetail> dataDto) {
        // Keeps the given reference; getCount and getView read it directly, so the view changes
        // only after notifyDataSetChanged.
        this.dataDto = dataDto;
    }

    @Override
    public int getCount() {
        // A null list reports no rows, so getView is not asked for any.
        return dataDto == null ? 0 : dataDto.size();
    }

    @Override
    public Object getItem(int position) {
        return dataDto.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderStockTransfer viewHolder;
        // The view lookups run once per inflated row and are kept in its tag, so recycled rows
        // reuse them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mts_stock_transfer_statement_adapter_row, null);
            viewHolder = new ViewHolderStockTransfer();
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.mts_stockTranfer_date);
            viewHolder.txtStockSymbol = (TextView) convertView.findViewById(R.id.mts_stockTranfer_symbol);
            viewHolder.txtUp = (TextView) convertView.findViewById(R.id.mts_stockTranfer_up);
            viewHolder.layoutNormal = (LinearLayout) convertView.findViewById(R.id.mts_stockTranfer_Normal);
            viewHolder.layoutTotal = (LinearLayout) convertView.findViewById(R.id.mts_stockTranfer_Total);
            viewHolder.txtDown = (TextView) convertView.findViewById(R.id.mts_stockTranfer_down);
            viewHolder.txtUpTotal = (TextView) convertView.findViewById(R.id.mts_stockTranfer_upTotal);
            viewHolder.txtDownTotal = (TextView) convertView.findViewById(R.id.mts_stockTranfer_downTotal);
            viewHolder.txtDescription = (TextView) convertView.findViewById(R.id.mts_stockTranfer_description);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolderStockTransfer) convertView.getTag();

        // Set back to the normal background first because a recycled row may still carry the
        // highlight from another position.
        viewHolder.layoutNormal.setBackgroundResource(R.drawable.row_3_cell_state);
        if (position == itemIndex) {
            viewHolder.layoutNormal.setBackgroundResource(R.color.listview_bg_color_selected);
        }

        viewHolder.layoutNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped position and binds every visible row again, which moves the
                // highlight off the old row.
                itemIndex = position;
                notifyDataSetChanged();
            }
        });
        StockTransactionDetail item = dataDto.get(position);
        if (item.transDate == null)
            viewHolder.txtDate.setText("-");
        else
            viewHolder.txtDate.setText(Utils.getStringFormatDateTime(item.transDate, ""));
        viewHolder.txtStockSymbol.setText(item.symbol);
        viewHolder.txtUp.setText(toString(position, item.up));
        viewHolder.txtDown.setText(toString(position, item.down));
        viewHolder.txtDescription.setText(item.remark);
        viewHolder.txtDescription.setTextSize(11);
        // Only the last row shows the totals, and they are summed again over every item each time
        // that row is bound. Example: up amounts of 100 and 50 give an up total of 150.
        if (position == (dataDto.size() - 1)) {
            viewHolder.layoutTotal.setVisibility(View.VISIBLE);
            viewHolder.layoutTotal.setBackgroundResource(R.drawable.row_3_cell_state);
            long totalUp = 0;
            long totalDown = 0;
            for (int i = 0; i < dataDto.size(); i++) {
                StockTransactionDetail tempItem = dataDto.get(i);
                totalUp += tempItem.up;
                totalDown += tempItem.down;
            }
            viewHolder.txtUpTotal.setText(toString(position, totalUp));
            viewHolder.txtDownTotal.setText(toString(position, totalDown));
        } else {
            // Hidden explicitly because a recycled view may have been the last row before.
            viewHolder.layoutTotal.setVisibility(View.GONE);
        }
        return convertView;
    }

    private String toString(final int position, final float number) {
        // Formats the value with Utils.formatAsStockVolume; the long totals are widened to float
        // on the way in.
        return Utils.formatAsStockVolume(number);
    }

    private class ViewHolderStockTransfer {
        private LinearLayout layout, layoutNormal, layoutTotal;
        private TextView txtDate, txtStockSymbol, txtUp, txtDown, txtUpTotal, txtDownTotal, txtDescription;
    }
}
