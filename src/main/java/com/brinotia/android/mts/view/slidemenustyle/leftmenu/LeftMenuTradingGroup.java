/*
 * Builds the trading menu group from up to eight entries, each pairing a title and key with a
 * create method that returns a new fragment. BuildConfig flags are read once inside init and gate
 * most entries. Cash advance is the only entry always added, and cash balance is added only while
 * a flag is off.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.cm.CashBalanceFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.ConditionalOrderFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.NightOrderFragment;
import com.brinotia.android.mts.view.slidemenustyle.uf.FO_UF_CA_CashAdvanceMenuFragment;
import com.brinotia.android.mts.view.slidemenustyle.uf.MoneyTransferMenuFragment;
import com.brinotia.android.mts.view.slidemenustyle.uf.RightInformationMenuFrament;
import com.brinotia.android.mts.view.slidemenustyle.uf.Saving_TermDepositMenuFragment;
import com.brinotia.android.mts.view.slidemenustyle.uf.StockTransferFragment;

import java.util.LinkedList;

public class LeftMenuTradingGroup extends MTSExpandleGroup
{

	@Override
	void init()
	{
		setKey(MTSLeftMenu.TRADING_EXPANDLE_KEY);
		setName(MTSHelper.getString(R.string.mts_tab_trading_short));
		setResId(R.drawable.mts_menubar_trading_act);

		// List order follows the add calls below rather than the keys; with all four enabled, the
		// first four keys run 18, 21, 17, 16.
		items = new LinkedList<MTSExpandleItem>();

		if (BuildConfig.getInstance().enableConditionalOrder)
		{
			items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_trading_coo), 18)
			{
				@Override
				MTSFragment create()
				{
					return new ConditionalOrderFragment();
				}
			});
		}

		if (BuildConfig.getInstance().enableNightOrder)
		{
			items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_trading_no), 21)
			{
				@Override
				MTSFragment create()
				{
					return new NightOrderFragment();
				}
			});
		}

		// This check is inverted, so the cash balance entry appears only while
		// enableMoveAssetsManager is false.
		if (!BuildConfig.getInstance().enableMoveAssetsManager)
		{
			items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_tab_balance), 17)
			{
				@Override
				MTSFragment create()
				{
					return new CashBalanceFragment();
				}
			});
		}

		// Added unconditionally, so the group always has at least one child. With only
		// enableNightOrder and enableMoveAssetsManager true, the list is night order, then cash
		// advance.
		items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_cashadvance), 16)
		{
			@Override
			MTSFragment create()
			{
				return new FO_UF_CA_CashAdvanceMenuFragment();
			}
		});

		// The transfer, rights and deposit entries come after cash advance, so enabling them
		// appends them below it.
		if (BuildConfig.getInstance().enableMoneyTransfer)
		{
			items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_moneytransfer), 69)
			{
				@Override
				MTSFragment create()
				{
					return new MoneyTransferMenuFragment();
				}
			});
		}

		if (BuildConfig.getInstance().enableStockTransfer)
		{
			items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_stockTranfer), 23)
			{
				@Override
				MTSFragment create()
				{
					return new StockTransferFragment();
				}
			});
		}

		if (BuildConfig.getInstance().isEnableRightInformation)
		{
			items.add(new MTSExpandleItem(MTSHelper.getString(R.string.RIR_Title), 44)
			{
				@Override
				MTSFragment create()
				{
					return new RightInformationMenuFrament();
				}
			});
		}

		if (BuildConfig.getInstance().isEnableTermDeposit)
		{
			items.add(new MTSExpandleItem(MTSHelper.getString(R.string.SAV_Title), 45)
			{
				@Override
				MTSFragment create()
				{
					return new Saving_TermDepositMenuFragment();
				}
			});
		}
	}
}
