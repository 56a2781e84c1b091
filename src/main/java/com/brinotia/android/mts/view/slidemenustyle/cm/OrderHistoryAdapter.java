/*
 * Turns a list of order-history records into rows of a list widget. getCount and getItem read the
 * list passed to the constructor or later replaced through setData. getView inflates a row or
 * reuses one, keeps its widgets in a holder stored as the view's tag, and fills each field through
 * Utils formatters. Row backgrounds alternate between two drawables by position parity. Without a
 * Context there is no inflater, and getView returns null.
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
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.trading.TF_OH_OrderHistoryDataDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<TF_OH_OrderHistoryDataDto> dataDto;

    /**
     * The inflater is built only for a non-null context, and getView checks for the null case
     * before any work. The list is stored as given and read on every call to getCount and getView.
     */
    public OrderHistoryAdapter(Context context, ArrayList<TF_OH_OrderHistoryDataDto> data){
        if (context != null)
            this.mInflater = LayoutInflater.from(context);

        this.dataDto = data;
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged so the attached list re-queries the
     * count and redraws its rows.
     */
    public void setData(ArrayList<TF_OH_OrderHistoryDataDto> data){
        this.dataDto = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter built or reset with null shows an empty
        // list instead of failing.
        return (dataDto == null) ? 0 : dataDto.size();
    }

    @Override
    public Object getItem(int position) {
        return dataDto.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids describe places in the list, not particular
        // orders, and shift when setData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderTodayOrders holder = null;

        if (mInflater == null)
            return null;

        // On a fresh row the findViewById lookups run once and the holder is attached with setTag;
        // a recycled row takes its holder back from the tag, so every convertView must come from
        // this adapter's own inflation.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tf_oh_order_history_cell_controller, parent, false);

            holder = new ViewHolderTodayOrders();
            holder.orderDate = (TextView) convertView.findViewById(R.id.tf_oh_order_history_date);
            holder.orderNoLable = (TextView) convertView.findViewById(R.id.tf_oh_order_history_no);
            holder.orderPriceLable = (TextView) convertView.findViewById(R.id.tf_oh_order_history_price);
            holder.orderSymbolLable = (TextView) convertView.findViewById(R.id.tf_oh_order_history_symbol);
            holder.orderTypeLable = (TextView) convertView.findViewById(R.id.tf_oh_order_history_type);
            holder.orderVolumeLable = (TextView) convertView.findViewById(R.id.tf_oh_order_history_volume);

            holder.orderMatchedPrice = (TextView) convertView.findViewById(R.id.tf_oh_order_history_matched_price);
            holder.orderMatchedVol = (TextView) convertView.findViewById(R.id.tf_oh_order_history_matched_vol);
            holder.orderStatusLable = (TextView) convertView.findViewById(R.id.tf_oh_order_history_status);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.tf_oh_layout_order_history);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolderTodayOrders) convertView.getTag();
        }

        holder.orderDate.setText(Utils.getStringFormatDateTime(dataDto.get(position).orderDate, ""));
        holder.orderNoLable.setText(String.valueOf(dataDto.get(position).orderNo));
        holder.orderTypeLable.setText(Utils.formatSideString(dataDto.get(position).side));
        Utils.applySideColor(holder.orderTypeLable, dataDto.get(position).side);

        holder.orderSymbolLable.setText(dataDto.get(position).symbol);

        //apply text color
        holder.orderSymbolLable.setTextColor(MTSHelper.getColor(R.color.uniform_color));
        holder.orderStatusLable.setText(Utils.getDealStatusForOH(dataDto.get(position).orderStatus));

        // The market code is used only by the non-limit branch below, where the condition price is
        // formatted per market.
        String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(dataDto.get(position).symbol);

        //price and convention price
        String tmpPriceText;
        // Limit orders show their numeric price with the currency unit; any other order type shows
        // its condition price formatted for the symbol's market.
        if(Utils.isTypeOfLimitOrder(dataDto.get(position).conditionPrice))    {
            tmpPriceText = Utils.formatStockPriceWithDongUnit(dataDto.get(position).price);
        }else{
            tmpPriceText = Utils.formatStockConPrice(dataDto.get(position).conditionPrice, tmpMarketCode);
        }


        holder.orderPriceLable.setText(tmpPriceText);
        holder.orderMatchedPrice.setText(Utils.formatStockPriceWithDongUnit(dataDto.get(position).matchPrice));

        holder.orderVolumeLable.setText(Utils.formatStockVolume(dataDto.get(position).volume));
        holder.orderMatchedVol.setText(Utils.formatStockVolume(dataDto.get(position).matchVolume));

        // alternate row backgrounds
        if (position % 2 == 0)
            holder.layout.setBackgroundResource(R.drawable.row_4_cell_state);
        else
            holder.layout.setBackgroundResource(R.drawable.row_3_cell_state);

        return convertView;
    }

    /**
     * Caches one row's widgets so rebinding a recycled row skips the view lookups.
     */
    private class ViewHolderTodayOrders {

        private TextView orderDate;
        private TextView orderNoLable;
        private TextView orderTypeLable;
        private TextView orderSymbolLable;
        private TextView orderPriceLable;
        private TextView orderVolumeLable;

        private TextView orderMatchedPrice;
        private TextView orderMatchedVol;

        private TextView orderStatusLable;

        private LinearLayout layout;
    }
}
