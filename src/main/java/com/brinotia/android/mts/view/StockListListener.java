package com.brinotia.android.mts.view;

/**
 * Single refresh hook, called when watch list data that was missing has arrived.
 */
public interface StockListListener {
	void refresh();
}
