/*
 * Binds each of one stock's intraday trades to a list row showing time, price, change from the
 * prior close, volume and accumulated volume, coloured by price trend. Reference prices come from
 * stockInfo when it is set and non-zero, otherwise from the static stock data loaded in the
 * constructor. notifyDataSetChanged reloads the rows from StockDataManager before the list
 * redraws, so callers refresh the list, or pass new info through setStockInfo, instead of
 * supplying rows.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_StaticStockDataDto;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayDTO;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class StockDetailMatchedPriceAdapter extends MTSBaseAdapter<FO_TF_SQ_StockIntradayDTO> {
	
	private String symbol;
	private TF_MI_StaticStockDataDto staticData;
	private TF_OE_StockInfo stockInfo;
	
	StockDetailMatchedPriceAdapter(String symbol) {
		this.symbol = symbol;
		staticData = StockDataManager.getInstance().getStaticStockData(symbol);
		stockInfo = StockDataManager.getInstance().transformToStockInfo(symbol);
		// Missing static data is replaced with a new DTO so that the fallback reads in getView
		// have an object to read from.
		if(staticData == null) {
			staticData = new TF_MI_StaticStockDataDto();
		}
	}
	
	/**
	 * Replaces the reference prices and reloads the rows through the overridden
	 * notifyDataSetChanged.
	 */
	void setStockInfo(TF_OE_StockInfo info) {
		stockInfo = info;
		notifyDataSetChanged();
	}
	
    private class ViewHolder {
    	private View layoutRoot;
    	private TextView timeTextView, priceTextView, changeTextView, volumeTextView, accVolumeTextView;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// Recycled rows reuse the ViewHolder stored in their tag, which avoids repeated
		// findViewById calls.
		if (convertView == null) {
    		viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mts_stock_detail_matched_price_cell, parent, false);
            viewHolder.layoutRoot = convertView.findViewById(R.id.root);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            viewHolder.changeTextView = (TextView) convertView.findViewById(R.id.changeTextView);
            viewHolder.volumeTextView = (TextView) convertView.findViewById(R.id.volumeTextView);
            viewHolder.accVolumeTextView = (TextView) convertView.findViewById(R.id.accVolumeTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
    	
    	// Any exception while binding is swallowed and the row's texts are cleared.
    	try {
    		FO_TF_SQ_StockIntradayDTO itemInMatchData = data.get(position);
    		// The prior close falls back to static data when stockInfo is null or its prior close
    		// is zero; ceiling and floor below follow the same rule.
    		double prior = stockInfo == null || stockInfo.priorClose == 0 ? staticData.priorClosePrice : stockInfo.priorClose;
    		// Prices arrive scaled by 1000. A price of 25500 with a prior close of 25.0 shows as
    		// 25.5 with a change of 0.5.
    		double change = itemInMatchData.price / 1000f - prior;
    		viewHolder.timeTextView.setText(parseTime("" + itemInMatchData.time));
    		viewHolder.priceTextView.setText("" + itemInMatchData.price / 1000f);
    		viewHolder.changeTextView.setText(formatPrice(change));
    		viewHolder.volumeTextView.setText(Utils.formatStockVolume(itemInMatchData.vol));
    		viewHolder.accVolumeTextView.setText(Utils.formatStockVolume(itemInMatchData.accumulatedVol));
    		// Rounds to two decimals and turns commas into dots, because String.format uses the
    		// default locale's decimal separator while Double.parseDouble needs a dot.
    		String priceRound = String.format("%.2f", itemInMatchData.price / 1000f).replaceAll(",", ".");
    		double ceil = stockInfo == null || stockInfo.ceilingPrice == 0 ? staticData.ceiling : stockInfo.ceilingPrice;
    		double floor = stockInfo == null || stockInfo.floorPrice == 0 ? staticData.floor : stockInfo.floorPrice;
    		int priceTrend = Utils.getPriceTrend(Double.parseDouble(priceRound), prior, ceil, floor);
    		setTextColor(viewHolder, Utils.getStockColor(priceTrend));
    		// Even and odd positions get different backgrounds to stripe the rows.
    		if (position % 2 == 0) {
    			viewHolder.layoutRoot.setBackgroundResource(R.drawable.row_3_cell_state);
    		} else {
    			viewHolder.layoutRoot.setBackgroundResource(R.drawable.row_4_cell_state);
    		}
    	} catch (Exception e) {
    		viewHolder.timeTextView.setText("");
    		viewHolder.priceTextView.setText("");
    		viewHolder.changeTextView.setText("");
    		viewHolder.volumeTextView.setText("");
    		viewHolder.accVolumeTextView.setText("");
    	}
    	
		return convertView;
	}
	
	/**
	 * Binds the same texts as getView, but takes the prior close from a fresh transformToStockInfo
	 * call with no fallback, and sets no colours or background.
	 */
	private void setTextext(ViewHolder viewHolder, FO_TF_SQ_StockIntradayDTO itemInMatchData) {
		TF_OE_StockInfo siDto = StockDataManager.getInstance().transformToStockInfo(symbol);
		double change = itemInMatchData.price / 1000f - siDto.priorClose;
		viewHolder.timeTextView.setText(parseTime("" + itemInMatchData.time));
		viewHolder.priceTextView.setText("" + itemInMatchData.price / 1000f);
		viewHolder.changeTextView.setText(formatPrice(change));
		viewHolder.volumeTextView.setText(Utils.formatStockVolume(itemInMatchData.vol));
		viewHolder.accVolumeTextView.setText(Utils.formatStockVolume(itemInMatchData.accumulatedVol));

	}
	
	private void setTextColor(ViewHolder viewHolder, int colorId) {
		viewHolder.timeTextView.setTextColor(MTSHelper.getColor(colorId));
		viewHolder.priceTextView.setTextColor(MTSHelper.getColor(colorId));
		viewHolder.changeTextView.setTextColor(MTSHelper.getColor(colorId));
		viewHolder.volumeTextView.setTextColor(MTSHelper.getColor(colorId));
		viewHolder.accVolumeTextView.setTextColor(MTSHelper.getColor(colorId));
		
	}

	private String formatPrice(double value) {
		// Changes smaller than 0.01 either way show as "0". For example, 0.004 gives "0", while
		// 0.5 goes to Utils.formatStockChange.
		if (value < 0.01 && value > -0.01) {
			return "0";
		} else {
			return Utils.formatStockChange(value);
		}
	}
	
	private CharSequence parseTime(String time) {
		String timeS = "";
		String hoursS = "";
		String minutesS = "";
		String secoundsS = "";
		if (time != null && !"".equals(time)) {
			int len = time.length();
			// Reads the digits from the right in pairs. "93015" gives "9:30:15"; four digits leave
			// the hour empty, so "1015" gives ":10:15".
			if (len >= 2) secoundsS = time.substring(len - 2);
			if (len >= 4) minutesS = time.substring(len - 4, len - 2);
			if (len > 4) hoursS = time.substring(0, len - 4);
			timeS = hoursS + ":" + minutesS + ":" + secoundsS;
		}
		
		return timeS;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The rows are reloaded before every redraw, so the list always shows the latest
		// transactions from StockDataManager.
		data = getData();
		super.notifyDataSetChanged();
	}

	@Override
	protected ArrayList<FO_TF_SQ_StockIntradayDTO> getData() {
		// An empty or null symbol gives an empty list without querying StockDataManager.
		return TextUtils.isEmpty(symbol) ? new ArrayList<FO_TF_SQ_StockIntradayDTO>() : StockDataManager
            .getInstance().getTransactionData(symbol, null);
	}
}
