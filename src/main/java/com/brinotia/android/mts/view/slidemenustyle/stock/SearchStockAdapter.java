/*
 * Lists stock symbols for a search screen. Each row shows the symbol and, when static data exists
 * for it, the market display name and the security name joined by a slash. Rows come from getData,
 * which asks MarketDataManager for the default watch list filtered by the stored searchTxt and
 * isSearchAll. search replaces those criteria and then calls notifyDataSetChanged.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_StaticStockDataDto;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSBaseAdapter;

import java.util.ArrayList;

public class SearchStockAdapter extends MTSBaseAdapter<String> {
	/**
	 * Filter criteria passed to getData. They start as empty text with search-all on until search
	 * is called.
	 */
	private String searchTxt = "";
	private boolean isSearchAll = true;

	SearchStockAdapter(Context context) {
		this.context = context;
	}

	@Override
	@SuppressLint("SetTextI18n")
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchStockViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new SearchStockViewHolder();
			convertView = inflater.inflate(R.layout.item_stock_search, parent, false);
			viewHolder.tvSymbol = (TextView) convertView.findViewById(R.id.tvSymbol);
			viewHolder.tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchStockViewHolder) convertView.getTag();
		}

		String sym = data.get(position);
		viewHolder.tvSymbol.setText(sym);
		// Cleared first because a recycled row still holds the previous symbol's company text.
		viewHolder.tvCompany.setText("");
		if (!TextUtils.isEmpty(sym)) {
			TF_MI_StaticStockDataDto staticData = StockDataManager.getInstance().getStaticStockData(sym);
			if (staticData != null) {
				String market = MarketDataManager.getInstance().getMarketNameDisplayByCode(staticData.market);
				// Language id 1 shows securityName, and any other id shows securityNameEN. Rows
				// without static data show an empty company label.
				if(AppConfig.getInstance().resolveLangId() == 1){
					viewHolder.tvCompany.setText(market + "/" + staticData.securityName);
				}else{
					viewHolder.tvCompany.setText(market + "/" + staticData.securityNameEN);
				}
			}
		}

		return convertView;
	}

	/**
	 * Stores the new criteria before notifying, so the next getData call uses them.
	 */
	public void search(String searchTxt, boolean isSearchAll) {
		this.searchTxt = searchTxt;
		this.isSearchAll = isSearchAll;
		this.notifyDataSetChanged();
	}

	@Override
	protected ArrayList<String> getData() {
		return MarketDataManager.getInstance().getDefaultWatchListData(searchTxt, isSearchAll);
	}

	private class SearchStockViewHolder {
		private TextView tvSymbol;
		private TextView tvCompany;
	}
}
