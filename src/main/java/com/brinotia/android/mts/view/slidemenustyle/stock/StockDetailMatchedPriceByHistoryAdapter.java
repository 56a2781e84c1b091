/*
 * Shows a symbol's matched-price history as rows of time, close price and volume, one row per
 * FO_UF_MI_GetOHLCVDTO, with alternating row backgrounds. The list handed to the constructor is
 * kept in listData. notifyDataSetChanged copies it through getData into the inherited data field
 * that getView reads, so a caller that changes the list must call notifyDataSetChanged before the
 * rows reflect it.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MTSCallBack;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVDTO;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class StockDetailMatchedPriceByHistoryAdapter extends MTSBaseAdapter<FO_UF_MI_GetOHLCVDTO> {

    private ArrayList<FO_UF_MI_GetOHLCVDTO> listData;

    StockDetailMatchedPriceByHistoryAdapter(String sym, MTSCallBack callRequest, ArrayList<FO_UF_MI_GetOHLCVDTO> data) {
        // The list is held by reference, so entries the caller adds or removes show up after the
        // next notifyDataSetChanged.
        listData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mts_stock_detail_matched_price_byhistory_cell, parent, false);
            holder.layoutRoot = convertView.findViewById(R.id.root);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);

            holder.volumeTextView = (TextView) convertView.findViewById(R.id.volumeTextView);
            holder.closeTextView = (TextView) convertView.findViewById(R.id.closeTextView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FO_UF_MI_GetOHLCVDTO item = data.get(position);
        holder.closeTextView.setText(String.valueOf(item.close));
        // tradeDateTime is parsed with the fixed pattern yyyyMMdd-HHmmss and re-formatted to the
        // date-time pattern configured in AppConfig.
        holder.timeTextView.setText(MTSHelper.parseDate(item.tradeDateTime, "yyyyMMdd-HHmmss", AppConfig.getInstance().getDateTimePattern()));
        holder.volumeTextView.setText(Utils.formatStockVolume(item.volume));

        // Even positions get row_3_cell_state and odd ones row_4_cell_state; for example rows 0
        // and 2 share one background and row 1 has the other.
        if (position % 2 == 0) {
            holder.layoutRoot.setBackgroundResource(R.drawable.row_3_cell_state);
        } else {
            holder.layoutRoot.setBackgroundResource(R.drawable.row_4_cell_state);
        }

        return convertView;
    }

    private class ViewHolder {
        private View layoutRoot;
        private TextView timeTextView;
        private TextView closeTextView;
        private TextView volumeTextView;


    }

    private String formatPrice(double price)
    {
        // Values strictly between -0.01 and 0.01 print as "0". For example 0.005 gives "0", while
        // 0.01 goes to Utils.formatStockChange.
        return price < 0.01d && price > -0.01d ? "0" : Utils.formatStockChange(price);
    }

    /**
     * Splits a digit time string from the right: the last two characters are seconds, the two
     * before them minutes, and the rest hours. For example "93015" gives "9:30:15". "3015" gives
     * ":30:15" because hours need more than four characters, and null or empty input gives an
     * empty string.
     */
    private CharSequence parseTime(String time)
    {
        String result = "";
        String second = "";
        String minute = "";
        String hour = "";

        if (time != null && !"".equals(time)) {
            int len = time.length();

            if (len >= 2)
                second = time.substring(len - 2);
            if (len >= 4)
                minute = time.substring(len - 4, len - 2);
            if (len > 4)
                hour = time.substring(0, len - 4);
            result = hour + ":" + minute + ":" + second;
        }
        return result;
    }

    @Override
    public void notifyDataSetChanged() {
        data = getData();
        super.notifyDataSetChanged();
    }

    @Override
    protected ArrayList<FO_UF_MI_GetOHLCVDTO> getData() {
        // A missing list becomes a fresh empty list, so notifyDataSetChanged never sets the data
        // field to null.
        if(listData == null)
        {
            return new ArrayList<FO_UF_MI_GetOHLCVDTO>();
        }
        return listData;
    }
}
