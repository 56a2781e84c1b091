/*
 * Builds the market-insight menu group with two entries that both open a StockPickFragment and
 * differ only in whether its stock list is shown. Key, title and icon are set in init, which the
 * base constructor calls.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.StockPickFragment;

import java.util.LinkedList;

public class LeftMenuMarketInsightGroup extends MTSExpandleGroup
{

	@Override
	void init()
	{
		setKey(MTSLeftMenu.MARKET_INSIGHT_EXPANDLE_KEY);
		setName(MTSHelper.getString(R.string.mts_market_insight));
		setResId(R.drawable.mts_menubar_mi_act);

		items = new LinkedList<MTSExpandleItem>();

		// The number 341 serves as both the item key and the fragment's unique id, so the two must
		// change together; 342 below follows the same pattern.
		items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_stock_pick), 341)
		{
			@Override
			MTSFragment create()
			{
				StockPickFragment fragment = new StockPickFragment();
				fragment.setShowStockList(true);
				fragment.setUniqueId(341);
				return fragment;
			}
		});

		items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_mi_news_research), 342)
		{
			@Override
			MTSFragment create()
			{
				StockPickFragment fragment = new StockPickFragment();
				fragment.setShowStockList(false);
				fragment.setUniqueId(342);
				return fragment;
			}
		});

	}

}
