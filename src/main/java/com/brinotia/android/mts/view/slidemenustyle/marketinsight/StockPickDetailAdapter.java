/*
 * Supplies the rows of a list of stocks comparable to the selected stock pick. getData asks
 * StockDataManager for the selected pick's detail and returns the comparables of its sector, or
 * null when nothing is selected. getView fills one recycled row per item with its name, price,
 * power value and power percent, all in the stock's color. The inflater and getItemByPosition come
 * from MTSBaseAdapter.
 */
package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.marketinsight.StockPickDetailDTO;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class StockPickDetailAdapter extends MTSBaseAdapter<StockPickDetailDTO> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and their views cached in a holder tag, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stock_pick_details_comparable, parent, false);
            holder = new ViewHolder();

            holder.name = (TextView)convertView.findViewById(R.id.mi_spd_com_name);
            holder.price = (TextView) convertView.findViewById(R.id.mi_spd_com_price);
            holder.powerValue = (TextView) convertView.findViewById(R.id.mi_spd_com_power_value);
            holder.powerPercent = (TextView) convertView.findViewById(R.id.mi_spd_com_power_percent);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final StockPickDetailDTO comparable = getItemByPosition(position);
        // getStockColor gives a color resource id, which is resolved through the app-wide context
        // in MTSHelper. The same color is applied to all three numbers.
        int stockColor = MTSHelper.context.getResources().getColor(comparable.getStockColor());

        holder.name.setText(comparable.getStockName());
        holder.price.setText(Utils.formatStockChange(comparable.stockPrice, 1, false, false));
        holder.price.setTextColor(stockColor);
        holder.powerValue.setText(Utils.formatStockChange(comparable.powerValue, 1));
        holder.powerValue.setTextColor(stockColor);
        holder.powerPercent.setText(Utils.formatStockChange(comparable.powerPercent, 1, true, true));
        holder.powerPercent.setTextColor(stockColor);

        return convertView;
    }

    @Override
    protected ArrayList<StockPickDetailDTO> getData() {
        // Comparables are looked up by the selected pick's sector id, so the list follows whatever
        // StockDataManager has selected at the moment the data is read.
        StockPickDetailDTO stockPickDetail = StockDataManager.getInstance().getSelectedStockPickDetail();
        return stockPickDetail == null ? null :
                StockDataManager.getInstance().getComparables(stockPickDetail.sectorId);
    }

    private class ViewHolder{
        private TextView name, price, powerValue, powerPercent;
    }
}
