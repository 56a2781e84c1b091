/*
 * List adapter for margin stocks, filtered by a search keyword through MarketDataManager.
 * notifyDataSetChanged is overridden to fetch the list again with the current keyword, so every
 * refresh, including setSearch, queries the list afresh. Each row shows a 1-based index, the
 * symbol, the market name and a margin ratio. Its buy and sell buttons open the order entry
 * activity, and its detail button opens a detail fragment.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetMarginStockListDTO;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;

import java.util.ArrayList;

public class MarginStockViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private ArrayList<FO_CM_PM_GetMarginStockListDTO> dataDto;
    private String keyword;

    public MarginStockViewAdapter() {
        mInflater = (LayoutInflater)
                MTSHelper.context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The first fetch passes an empty keyword. The keyword field itself is still null, so a
        // refresh before any setSearch call passes null.
        dataDto = MarketDataManager.getInstance().getMarginStockList("");
    }

    public ArrayList<FO_CM_PM_GetMarginStockListDTO> getDataDto() {
        return dataDto;
    }

    @Override
    public int getCount() {
        return (dataDto == null) ? 0 : dataDto.size();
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
    public void notifyDataSetChanged() {
        // The list is fetched again before the base class notifies observers, so the list view
        // redraws from the new data.
        dataDto = MarketDataManager.getInstance().getMarginStockList(keyword);
        super.notifyDataSetChanged();
    }

    /**
     * Stores the keyword and refreshes through the overridden notifyDataSetChanged.
     */
    public final void setSearch(String key) {
        keyword = key;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockCellHolder viewHolder;
        if (convertView == null) {
            viewHolder = new StockCellHolder();
            convertView = mInflater.inflate(R.layout.mts_margin_stock_cell, parent, false);

            viewHolder.txtIndex = (TextView) convertView.findViewById(R.id.txtIndex);
            // Child views are made non-focusable, a common Android step that keeps focusable
            // buttons in a row from taking clicks meant for the list item.
            viewHolder.txtIndex.setFocusable(false);

            viewHolder.txtSymbol = (TextView) convertView.findViewById(R.id.txtSymbol);
            viewHolder.txtSymbol.setFocusable(false);

            viewHolder.txtMarket = (TextView) convertView.findViewById(R.id.txtMarket);
            viewHolder.txtMarket.setFocusable(false);

            viewHolder.txtRatio = (TextView) convertView.findViewById(R.id.txtRatio);
            viewHolder.txtRatio.setFocusable(false);

            viewHolder.btnBuy = (Button) convertView.findViewById(R.id.btnBuy);
            viewHolder.btnBuy.setFocusable(false);

            viewHolder.btnSell = (Button) convertView.findViewById(R.id.btnSell);
            viewHolder.btnSell.setFocusable(false);

            viewHolder.btnViewDetail = (Button) convertView.findViewById(R.id.btnViewDetail);
            viewHolder.btnViewDetail.setFocusable(false);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StockCellHolder) convertView.getTag();
        }

        // The click listeners below capture this item. They are set again on every bind, so a
        // recycled row always acts on the stock it now shows.
        final FO_CM_PM_GetMarginStockListDTO dto = dataDto.get(position);
        viewHolder.txtIndex.setText((position + 1) + "");
        viewHolder.txtSymbol.setText(dto.symbol);
        viewHolder.txtMarket.setText(MarketDataManager.getInstance().getMarketNameByCode(dto.marketId));

        // Buy and sell are enabled only when the matching flag equals exactly 1.
        viewHolder.btnBuy.setEnabled(dto.canBuy == 1);
        viewHolder.btnSell.setEnabled(dto.canSell == 1);

        double rate = dto.ratio;
        // When the API setting is 1, the shown value is 100 minus the ratio, clamped at 0. A ratio
        // of 30 shows "70%", and a ratio of 120 shows 0. A ratio of 0 gives 100, which shows
        // empty, as does any negative ratio.
        if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey("OptionkMarginRatio", 0) == 1) {
            double value = 100 - rate;
            if(value < 0){
                value = 0;
            }
            if (value >= 100) {
                viewHolder.txtRatio.setText(R.string.mts_empty_string);
            } else {
                viewHolder.txtRatio.setText(Utils.formatStockPrice(value) + "%");
            }
        } else {
            // Otherwise the ratio is shown as it is, and a zero ratio shows empty.
            if (rate != 0)
                viewHolder.txtRatio.setText(Utils.formatStockPrice(rate) + "%");
            else
                viewHolder.txtRatio.setText(R.string.mts_empty_string);
        }

        viewHolder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order type and symbol are passed as extras, so the order screen opens on the
                // buy side for this stock.
                Intent intBuySellView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
                intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
                intBuySellView.putExtra("OrderRequestSecSymbol", dto.symbol);
                MTSHelper.startActivity("TF_OE_BuySellActivity", intBuySellView);
            }
        });

        viewHolder.btnSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intBuySellView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
                intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
                intBuySellView.putExtra("OrderRequestSecSymbol", dto.symbol);
                MTSHelper.startActivity("TF_OE_BuySellActivity", intBuySellView);
            }
        });

        // The detail screen gets the stock's price rate, basket id, symbol and loan ratio, and
        // back navigation is turned on.
        viewHolder.btnViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start DetailViewMarginStockFragment
                DetailViewMarginStockFragment fragment = DetailViewMarginStockFragment.newInstance(dto.mRPRICERATE, dto.bASKETID, dto.symbol, dto.mRRATIOLOAN);
                fragment.setUsingBackButton(true);
                MTSMainActivity.switchContent(fragment, true);
            }
        });


        return convertView;
    }

    private class StockCellHolder {
        private TextView txtIndex;
        private TextView txtSymbol;
        private TextView txtMarket;
        private TextView txtRatio;
        private Button btnBuy;
        private Button btnSell;
        private Button btnViewDetail;
    }
}
