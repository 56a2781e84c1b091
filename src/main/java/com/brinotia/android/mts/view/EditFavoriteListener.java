package com.brinotia.android.mts.view;

/**
 * Asked to reload the favourite lists after one has been edited.
 */
public interface EditFavoriteListener {
	void onLoadData();
}
