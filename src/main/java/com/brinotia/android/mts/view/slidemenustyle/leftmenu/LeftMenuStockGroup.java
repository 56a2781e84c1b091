/*
 * Defines the stock watchlist menu group with its key, title and icon and an empty item list, so
 * it reports zero child items.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.LinkedList;

public class LeftMenuStockGroup extends MTSExpandleGroup
{

	@Override
	void init()
	{
		setKey(MTSLeftMenu.STOCK_EXPANDLE_KEY);
		setName(MTSHelper.getString(R.string.mts_stock_watchlist));
		setResId(R.drawable.mts_menubar_report);

		items = new LinkedList<MTSExpandleItem>();
	}

}
