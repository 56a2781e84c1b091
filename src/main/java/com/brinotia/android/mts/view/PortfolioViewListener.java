package com.brinotia.android.mts.view;

/**
 * The portfolio screen behind a portfolio row: refresh reloads it, setViews shows the view at
 * the given index.
 */
public interface PortfolioViewListener {
	void refresh();

	void setViews(int index);
}
