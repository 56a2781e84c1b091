/*
 * Feeds the shared stock-list adapter with stock-pick symbols. While the listener reports a search
 * in progress, it asks StockDataManager for symbols matching the search text. Otherwise it asks
 * for the picks selected by the id given to updateData.
 */
package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockListAdapter;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockListBaseListener;

import java.util.ArrayList;

/***
 * 
 * StockListAdapter for Stock Picks
 * 
 */
public class StockPickStockListAdapter extends StockListAdapter {

	/**
	 * Picks set loaded by getData when not searching; 0 until updateData is called.
	 */
	private int id;

	public StockPickStockListAdapter(StockListBaseListener context) {
		super(context);
	}

	@Override
	protected ArrayList<String> getData() {
		if (context != null && context.isSearching()) {
			return StockDataManager.getInstance().searchStockPicksSymbol(context.getSearchText());
		}
		return StockDataManager.getInstance().getStockPicksSymbol(id);
	}

	
	public void updateData(int id) {
		this.id = id;
		notifyDataSetChanged();
	}

	@Override
	protected boolean showBottomDivider() {
		return false;
	}
}
