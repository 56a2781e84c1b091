/*
 * Shows an asset-management menu list, a one-row cash-balance list and a buy/sell panel that
 * slides up. onCreateView inflates and wires the views, requests the cash balance through
 * AccountManager with callBackRequest, and attaches a CashBalanceAdapter. onResume rebuilds the
 * menu entries for the viewed account's type and calls notifyData; updateData creates or refreshes
 * both list adapters. reloadDataByAccountType makes the viewed account the default, resets the T
 * selector when the account type changes, and reloads the balance and the menu. Each menu entry
 * carries a fixed code from 0 to 7, and the click handler maps that code to a screen.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.component.CommonAdapter;
import com.brinotia.android.mts.view.component.CommonAdapter.DataHolder;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;

import java.util.LinkedList;

public class CashBalanceFragment extends MTSFragment {
	private ListView list_TF_CM_PM_Controller;
	private ListView listBalance;
	private Button btnBuysell, btnBuy, btnSell, btnClose;
	/**
	 * Rebuilt on every load. The list index matches the row shown, while each DataHolder's
	 * position field holds the fixed code that the click handler reads.
	 */
	private LinkedList<DataHolder> tableData;
	private CommonAdapter mAdapter;
	private CashBalanceAdapter mCashBalanceAdapter;
	private String accountNo;
	private int accType;
	/**
	 * Passed to CashBalanceAdapter as curType; it starts at 0 and changes only when
	 * reloadDataByAccountType sees a new account type.
	 */
	private int curT;
	private View view;
	private Animation pickerMoveDownAnimation;
	private Animation pickerMoveUpAnimation;
	private RelativeLayout layoutPlaceOrder;
	@Override
	public int getUniqueId() {
		return 17;
	}

	public CashBalanceFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(
				R.layout.mts_slidemenu_trading_assets_management, container,
				false);
		// Closes the purchasing-power activity through its static reference if it is still open.
		if (FO_CM_PM_GetPurcharsePowerActivity.activityTest != null)
			FO_CM_PM_GetPurcharsePowerActivity.activityTest.finish();
		// initView must run first, because loadAccount uses the listBalance that initView looks
		// up.
		initView();
		loadCashBalance();
		// Attaches the balance adapter at once with the current accType, which is 0 until onResume
		// runs loadtableData, so the cell exists before the balance response arrives.
		loadAccount();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadtableData();
	}

	private void loadtableData() {
		accountNo = getCurrentAccountViewed();
		accType = accountType(accountNo);
		tableData = new LinkedList<DataHolder>();
// Flags and account type decide which entries appear. With every flag off and accType 1 the list
// holds codes 4, 6 and 7, so row 0 opens the portfolio and not the total-asset screen.
if (BuildConfig.getInstance().isEnable_FO_CM_PM_TotalAsset) {
			tableData.add(new DataHolder(
					getString(R.string.mts_portfolio_total_asset), 0));
		}
		// The purchasing-power entry, code 1, appears only for account types other than 1.
		if (accType != 1)
			tableData
					.add(new DataHolder(
							getString(R.string.mts_portfolio_capablity_buy_short_short),
							1));
		if (BuildConfig.getInstance().isEnableListProperties) {
			tableData.add(new DataHolder(
					getString(R.string.mts_portfolio_list_properties_short), 2));
		}
		// show hide balance screen
		if (BuildConfig.getInstance().isEnnableBalance) {
			tableData.add(new DataHolder(
					getString(R.string.mts_portfolio_cash_balance_short), 3));
		}
		tableData.add(new DataHolder(
				getString(R.string.mts_portfolio_short), 4));
		if (BuildConfig.getInstance().isEnnableTotalPortfolio) {
			tableData
					.add(new DataHolder(
							getString(R.string.mts_portfolio_tab_total), 5));
		}
		tableData.add(new DataHolder(getString(R.string.mts_money), 6));
		tableData.add(new DataHolder(getString(R.string.FO_CM_PM_Margin_Loans), 7));
		notifyData();
	}
	private void initView() {
		pickerMoveUpAnimation = AnimationUtils.loadAnimation(
				MTSHelper.context, R.anim.picker_move_up);
		pickerMoveDownAnimation = AnimationUtils.loadAnimation(
				MTSHelper.context, R.anim.picker_move_down);
		btnBuysell = (Button) view.findViewById(R.id.btnBuySell);
		btnBuysell.setOnClickListener(this);
		btnBuy = (Button) view.findViewById(R.id.btn_menu_place_order_buy);
		btnBuy.setOnClickListener(this);
		btnSell = (Button) view.findViewById(R.id.btn_menu_place_order_sell);
		btnSell.setOnClickListener(this);
		btnClose = (Button) view.findViewById(R.id.btn_menu_place_order_close);
		btnClose.setOnClickListener(this);
		list_TF_CM_PM_Controller = (ListView) view
				.findViewById(R.id.list_tf_cm_pm_listview);
		list_TF_CM_PM_Controller.setDividerHeight(0);
		// mAdapter is already set only when the view is recreated after updateData has run; it is
		// reattached to the new ListView.
		if(mAdapter != null)
			list_TF_CM_PM_Controller.setAdapter(mAdapter);
		list_TF_CM_PM_Controller.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int position, long id) {
				// The row index selects the holder and the stored code selects the destination, so
				// hidden entries never shift what a row opens.
				DataHolder dataHolder = tableData.get(position);
				if (dataHolder.position == 0) {
					TotalAssetFragment fragment = new TotalAssetFragment();
					MTSMainActivity.switchContent(fragment, true);
				} else if (dataHolder.position == 1) {
					Intent intent = new Intent(getActivity(),
							FO_CM_PM_GetPurcharsePowerActivity.class);
					MTSHelper.startActivity("TF_CM_PM_CashBalanceActivity",
							intent);
				} else if (dataHolder.position == 2) {
					ListPropertiesFragment fragment = new ListPropertiesFragment();
					fragment.setUsingBackButton(true);
					MTSMainActivity.switchContent(fragment, true);
				} else if (dataHolder.position == 3) {
					Intent intent = new Intent(getActivity(),
							TF_CM_PM_CashBalanceActivity.class);
					MTSHelper.startActivity("TF_CM_PM_CashBalanceActivity",
							intent);
				} else if (dataHolder.position == 4) {
					PorfolioFragment fragment = new PorfolioFragment();
					fragment.setUsingBackButton(true);
					MTSMainActivity.switchContent(fragment, true);
				} else if (dataHolder.position == 5) {
					TotalPortfolioFragment fragment = new TotalPortfolioFragment();
					fragment.setUsingBackButton(true);
					MTSMainActivity.switchContent(fragment, true);
				} else if (dataHolder.position == 6) {
					FO_CM_PM_Search_MoneyFragment fragment = new FO_CM_PM_Search_MoneyFragment();
					fragment.setUsingBackButton(true);
					MTSMainActivity.switchContent(fragment, true);
				} else if (dataHolder.position == 7) {
					TotalLoan_Fragment fragment = new TotalLoan_Fragment();
					fragment.setUsingBackButton(true);
					MTSMainActivity.switchContent(fragment, true);
				}
			}
		});

		layoutPlaceOrder = (RelativeLayout) view
				.findViewById(R.id.layout_menu_place_order);
		listBalance = (ListView) view.findViewById(R.id.listBalanceView);
		listBalance.setDividerHeight(0);

	}

	@Override
	protected void onClickInternal(View v) {
		int id = v.getId();
		if (id == R.id.btnBuySell) {
			// The panel is shown and animated only while it is gone, so repeated taps do not
			// restart the animation.
			if (layoutPlaceOrder.getVisibility() == View.GONE) {
				layoutPlaceOrder.setVisibility(View.VISIBLE);
				layoutPlaceOrder.startAnimation(pickerMoveUpAnimation);
			}
		} else if (id == R.id.btn_menu_place_order_buy) {
			Intent intBuyView = MTSHelper
					.createIntent(TF_OE_BuySellActivity.class);
			// The OrderType extra tells the order screen whether to open as buy or sell.
			intBuyView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
			MTSHelper.startActivity("TF_OE_BuySellActivity", intBuyView);
			// After the order screen is launched, the panel animates down and is hidden.
			layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
			layoutPlaceOrder.setVisibility(View.GONE);

		} else if (id == R.id.btn_menu_place_order_sell) {
			Intent intSellView = MTSHelper
					.createIntent(TF_OE_BuySellActivity.class);
			intSellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
			MTSHelper.startActivity("TF_OE_BuySellActivity", intSellView);
			layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
			layoutPlaceOrder.setVisibility(View.GONE);
		} else if (id == R.id.btn_menu_place_order_close) {
			layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
			layoutPlaceOrder.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateData() {
		// The first call creates the menu adapter and attaches it; later calls swap in the rebuilt
		// list and notify.
		if(mAdapter == null)
		{
			mAdapter = new CommonAdapter(MTSHelper.context, tableData);
			list_TF_CM_PM_Controller.setAdapter(mAdapter);
		}else{
			mAdapter.setData(tableData);
			mAdapter.notifyDataSetChanged();
		}
		
		// The balance adapter gets both types only when it is created. Later calls update only
		// accType, and loadTData passes curT separately.
		if(mCashBalanceAdapter == null)
		{
			mCashBalanceAdapter = new CashBalanceAdapter(accType, curT);
			listBalance.setAdapter(mCashBalanceAdapter);
		} else {
			mCashBalanceAdapter.setAcctype(accType);
			// This notify also makes the adapter read the cash-balance snapshot again from
			// AccountManager.
			mCashBalanceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void reloadDataByAccountType() {
		accountNo = getCurrentAccountViewed();
		// Stores the viewed account as the default in AccountManager, with false as the second
		// argument.
		AccountManager.getInstance().setDefaultAccount(accountNo, false);
		int accTypeTemp = accountType(accountNo);
		// curT is reset only on a type change. Moving to an accType 1 account with
		// CashBalance_EnableT3 on sets 3, any other change sets 2, and moving between accounts of
		// the same type keeps it.
		if (accTypeTemp != accType) {
			accType = accTypeTemp;
			if (accType == 1 && BuildConfig.getInstance().CashBalance_EnableT3) {
				curT = 3;
			} else {
				curT = 2;
			}
		}
		// Order: push curT to the adapter and redraw, request a fresh balance, then rebuild the
		// menu for the new type.
		loadTData();
		loadCashBalance();
		loadtableData();
	}
	private void loadTData() {
		String label = "T+" + curT + "/";
		// mAdapter is set only after updateData has run, and updateData also creates
		// mCashBalanceAdapter, so that adapter is not null here.
		if(mAdapter != null)
		{mCashBalanceAdapter.setCurType(curT);
		updateData();}
	}
	private void loadCashBalance() {
		// The response goes to the inherited callBackRequest; the adapter reads the stored result
		// from AccountManager when it is next notified.
		AccountManager.getInstance().FO_CM_PM_Get_CashBalance(
				getCurrentAccountViewed(), callBackRequest);
	}
	private void loadAccount() {
		// Same create-or-refresh as updateData, but the adapter is also reattached on every call,
		// binding it to the current listBalance.
		if(mCashBalanceAdapter == null)
		{
			mCashBalanceAdapter = new CashBalanceAdapter(accType, curT);
			listBalance.setAdapter(mCashBalanceAdapter);
		} else {
			mCashBalanceAdapter.setAcctype(accType);
			listBalance.setAdapter(mCashBalanceAdapter);
			mCashBalanceAdapter.notifyDataSetChanged();
		}
	}
}
