/*
 * Callback contract for passing a map of changed stock data, keyed by string.
 */
package com.brinotia.android.mts.view;

import com.brinotia.android.mts.view.slidemenustyle.stock.DynamicChange;

import java.util.HashMap;

public interface StockChangeListener {
	void notifyDataChanged(HashMap<String, DynamicChange> dataset);
}
