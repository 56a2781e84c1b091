/*
 * Builds the report menu group with up to four entries, each creating its fragment on demand
 * through create. Three entries depend on BuildConfig flags read once during init, while order
 * history is always added.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.cm.MoneyTransactionStatementFragment;
import com.brinotia.android.mts.view.slidemenustyle.cm.OrderHistoryFragment;
import com.brinotia.android.mts.view.slidemenustyle.cm.RealizeGainLostFragment;
import com.brinotia.android.mts.view.slidemenustyle.cm.StockTransactionStatementFragment;

import java.util.LinkedList;

public class LeftMenuReportGroup extends MTSExpandleGroup
{

	@Override
	void init()
	{
		setKey(MTSLeftMenu.REPORT_EXPANDLE_KEY);
		setName(MTSHelper.getString(R.string.mts_tab_report));
		setResId(R.drawable.mts_menubar_stock_act);

		// Items keep the order in which they are added here, not key order; with every flag false
		// the list holds only order history, key 22.
		items = new LinkedList<MTSExpandleItem>();
		
		
		// The flag is read only when the group is constructed, so changing it later does not alter
		// this group's items.
		if (BuildConfig.getInstance().enableFunctionMoneyTransactionStatement)
		{
			items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_moneyTransactionStatment), 28)
			{
				@Override
				MTSFragment create()
				{
					return new	MoneyTransactionStatementFragment();
				}

			});

		}
		
		if (BuildConfig.getInstance().enableFunctionStockTransactionStatement) {
			items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_stockTransactionStatment), 29)
			{
				@Override
				MTSFragment create()
				{
					return new	StockTransactionStatementFragment();
				}

			});
		}
		
		items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_trading_order_history), 22)
		{
			@Override
			MTSFragment create()
			{
				return new	OrderHistoryFragment();
			}
		
		});
		
		// When enabled, realized gain/loss comes last, after order history.
		if (BuildConfig.getInstance().isEnableRealizedGainLoss) {
			items.add(new MTSExpandleItem(MTSHelper.getString(R.string.FO_CM_RGRL_GetRealizeGainTitle), 34)
			{
				@Override
				MTSFragment create()
				{
					return new	RealizeGainLostFragment();
				}
			
			});
		}

	}

}
