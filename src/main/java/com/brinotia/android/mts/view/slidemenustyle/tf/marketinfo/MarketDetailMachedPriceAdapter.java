/*
 * List adapter showing one market's cached index transactions as rows of time, index value, change
 * and accumulated volume. Each row is colored by the sign of its change and striped by position.
 * Rows come from MarketDataManager through getData. The list is re-read on every
 * notifyDataSetChanged, so callers refresh it after the cache changes by calling that method.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf.marketinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsDto;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class MarketDetailMachedPriceAdapter extends MTSBaseAdapter<TF_MI_GetMarketTransactionsDto> {
	
	/**
	 * Holds the row's child views in the view tag, so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		private View rootLayout;
        private TextView timeTextView;
        private TextView indexTextView;
        private TextView changeTextView;
        private TextView acc_volume;
    }
	
	/**
	 * Cache key for the transaction list; when null, getData returns null.
	 */
	private final String market;

    public MarketDetailMachedPriceAdapter(String market) {
        this.market = market;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
        	viewHolder = new ViewHolder();
        	convertView = inflater.inflate(R.layout.mts_market_detail_matched_price_cell, parent, false);
        	viewHolder.rootLayout = convertView.findViewById(R.id.root);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            viewHolder.indexTextView = (TextView) convertView.findViewById(R.id.indexTextView);
            viewHolder.changeTextView = (TextView) convertView.findViewById(R.id.changeTextView);
            viewHolder.acc_volume = (TextView) convertView.findViewById(R.id.acc_volume);
            convertView.setTag(viewHolder);
        }  else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // data is the base-class list, last filled by getData in notifyDataSetChanged.
        TF_MI_GetMarketTransactionsDto item = data.get(position);
        viewHolder.timeTextView.setText(parseTime("" + item.time));
        viewHolder.indexTextView.setText(Utils.formatMarketIndex(item.setIndex));
        viewHolder.changeTextView.setText(formatPrice(item.change));
        viewHolder.acc_volume.setText(Utils.formatAsMarketValue(item.totalshare));
        
        // One color from the change applies to all four cells of the row.
        setTextColor(viewHolder, Utils.getStockColorForChange(item.change));
        
        // Even and odd positions alternate backgrounds, e.g. row 0 even, row 1 odd.
        if (position % 2 == 0) {
        	viewHolder.rootLayout.setBackgroundResource(R.drawable.bg_item_even);
        } else {
        	viewHolder.rootLayout.setBackgroundResource(R.drawable.bg_item_odd);
        }

        return convertView;
    }
    
    private void setTextColor(ViewHolder viewHolder, int stockColorForChange) {
    	viewHolder.timeTextView.setTextColor(MTSHelper.getColor(stockColorForChange));
    	viewHolder.indexTextView.setTextColor(MTSHelper.getColor(stockColorForChange));
    	viewHolder.changeTextView.setTextColor(MTSHelper.getColor(stockColorForChange));
    	viewHolder.acc_volume.setTextColor(MTSHelper.getColor(stockColorForChange));
	}

	private String formatPrice(double price) {
        return Utils.formatStockChange(price);
    }

    /**
     * Splits a digit string from the right: the last two digits are seconds, the two before them
     * are minutes, and the rest is hours. For example 93015 gives 9:30:15, 143000 gives 14:30:00,
     * and 45 gives ::45.
     */
    private CharSequence parseTime(String string) {
        if (string == null || ("").equals(string)) return "";
        int length = string.length();
        String sec = "", min = "", hour = "";
        if (length >= 2) {
            sec = string.substring(length - 2);
        }
        if (length >= 4) {
            min = string.substring(length - 4, length - 2);
        }
        if (length > 4) {
            hour = string.substring(0, length - 4);
        }
        return hour + ":" + min + ":" + sec;
    }
    
    @Override
    protected ArrayList<TF_MI_GetMarketTransactionsDto> getData() {
        // With no market key there is no list to load.
        if (market == null) return null;
        return MarketDataManager.getInstance().getMarketTransData(market);
    }
    
    @Override
    public void notifyDataSetChanged() {
    	// Reloads the list before the base notify, so the base class and getView see the new rows.
    	data = getData();
        super.notifyDataSetChanged();
    }

}
