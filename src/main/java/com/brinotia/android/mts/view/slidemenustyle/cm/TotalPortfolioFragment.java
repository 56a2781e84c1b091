/*
 * Shows one customer's stock portfolio as a list, loaded from the account API when the view is
 * built and again on a repeating timer while the fragment is resumed. The API callback stores the
 * rows in mData and AccountManager, then posts RE_LOAD_DATA to mHandler, which creates or
 * refreshes the TotalPortfolioAdapter. Two header taps cycle curChange and curT, relabel the
 * headers through notifyData keys handled by updateData(int), and pass the new modes to the
 * adapter. An option panel slides up on long-press or the action button and offers sell, detail
 * and information actions for the row at Enums.index_PORTFOLIO. Picking another account in the
 * wheel replaces curCustomer and reloads.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.StartupWebActivity;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.TimerSheetListener;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_FolioDTO;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_Folio_Request;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_Folio_Response;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockDetailFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TotalPortfolioFragment extends MTSFragment implements View.OnClickListener {

	/**
	 * Root of the inflated layout; every findViewById in this class goes through it, so
	 * onCreateView sets it before initView runs.
	 */
	private View view;
	private Button btnBuySell;
	private RelativeLayout layoutOptionInfo;
	private Button btnClose, btnBackAssets, btnAction, btnDetail, btnInformation;
	/**
	 * Text for the MSG_TOAST path; the failure callback writes it before sending the message, so
	 * the toast shows the newest failure.
	 */
	private String responseMsg = "";
	private ListView listTotalPorfolio;
	/**
	 * Latest portfolio rows, replaced as a whole on each successful load and possibly null if the
	 * response carries no result.
	 */
	private ArrayList<TF_CM_PM_Total_Port_FolioDTO> mData;
	private TotalPortfolioAdapter mAdapter;
	private Animation pickerMoveUpAnimation, pickerMoveDownAnimation;
	/**
	 * Customer id sent as both request fields; it starts as the logged user's name and the account
	 * wheel changes it.
	 */
	private String curCustomer;

	/**
	 * Keys shared by mHandler and updateData(int); LOAD_REFRESH_DATA is also the request code for
	 * the sell screen, which onActivityResult checks.
	 */
	private static final int LOAD_DATA = 0;
	private static final int RE_LOAD_DATA = 1;
	private static final int LOAD_REFRESH_DATA = 2;
	private static final int LOAD_TOTAL = 3;
	private static final int LOAD_TOTAL2 = 4;
	private static final int MSG_TOAST = 5;

	// current header type, cycling 0..2: 0: total/sellable; 1:
	// pledge/right; 2: margin value / margin ratio
	private int curChange = -1;
	// current T, with 3 types: T+2, T+1, T+0
	private int curT = -1;

	private long key;

	private View popupAccount;
	private WheelView wheelAccount;
	/**
	 * Accounts with duplicate customerIds removed; the wheel listener and RequestTypeWheelAdapter
	 * both index into this array.
	 */
	private WheelViewItem[] customers;
	private TextView selectedAccount, account;
	private TextView tvAvailHeader, tvTotalHeader, tvHeaderChange,
			tvHeaderChangeRight;

	// delivers API callback results to the UI thread
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Drops results that arrive after the fragment is detached, when getActivity() would
			// no longer give a usable context.
			if (isAdded()) {
				if (msg.what == MSG_TOAST) {
					Toast.makeText(getActivity(), responseMsg,
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == RE_LOAD_DATA) {
					if (mAdapter == null) {
						mAdapter = new TotalPortfolioAdapter(getActivity(),
								TotalPortfolioFragment.this, mData, curChange, curT);
						listTotalPorfolio.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			return false;
		}
	});

	@Override
	public int getUniqueId() {
		return 43;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fo_cm_pm_get_total_port_folio_view,
				container, false);
		curCustomer = AccountManager.getInstance().getLoggedUserName();
		// Only the negative start values are replaced, so header modes survive view recreation;
		// defaults are total/sellable and T+2.
		if (curChange < 0)
			curChange = 0;
		if (curT < 0)
			curT = 2;
		// Order matters: initView finds the wheel and label views that initChangeAccountLayout
		// fills, and curCustomer must be set before the load reads it.
		initView();
		initChangeAccountLayout();
		loadTotalPortFolio();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A successful return from the sell screen, started with LOAD_REFRESH_DATA, closes this
		// screen as well.
		if (requestCode == LOAD_REFRESH_DATA
				&& resultCode == Activity.RESULT_OK) {
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reattaches the existing adapter so the list shows the last rows at once, before the
		// timer's first load returns.
		if (mAdapter != null)
			listTotalPorfolio.setAdapter(mAdapter);

		// The timer is registered on every resume with no initial delay. onPause cancels it by this
		// key, so the key must stay in this field.
		key = MTSProcessManager.getInstance().registerViewTimer(
				new TimerSheetListener() {

					@Override
					public void run() {
						loadTotalPortFolio();
					}
				}, 0L, BuildConfig.getInstance().fetchPorfolioInterval);

		// The option panel always starts hidden after a resume.
		if (layoutOptionInfo.getVisibility() != View.GONE)
			layoutOptionInfo.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		// Stops the timer with the key from onResume so loads do not continue while the fragment
		// is paused.
		MTSProcessManager.getInstance().stopViewTimer(key);
		super.onPause();
	}

	@Override
	protected void reloadDataByAccountType() {
		loadTotalPortFolio();
	}

	private void initView() {
		account = (TextView) view.findViewById(R.id.txtAccountNavigation);
		account.setOnClickListener(this);
		account.setText(curCustomer);
		view.findViewById(R.id.navigation_title).setOnClickListener(this);

		pickerMoveUpAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.picker_move_up);
		pickerMoveDownAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.picker_move_down);

		btnBackAssets = (Button) view.findViewById(R.id.btn_back_assests);
		btnAction = (Button) view.findViewById(R.id.btn_assests_action);
		btnClose = (Button) view
				.findViewById(R.id.btn_totalinformation1_close_night_controller);
		// The two header areas cycle the column modes; see onHeaderChangeClicked01 and
		// onHeaderChangeClicked02.
		view.findViewById(R.id.total_portfolio_header1).setOnClickListener(this);
		view.findViewById(R.id.total_portfolio_header2).setOnClickListener(this);
		listTotalPorfolio = (ListView) view
				.findViewById(R.id.listTotalPorfolioView);
		listTotalPorfolio.setDividerHeight(0);

		listTotalPorfolio
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						portFolioAction();
						return false;
					}
				});

		// Starts with the generic panel and a plain sell button; setViews may later point these
		// fields at the row-specific panel.
		layoutOptionInfo = (RelativeLayout) view
				.findViewById(R.id.layout_totalportfolio1_option_info_controller);
		btnBuySell = (Button) view
				.findViewById(R.id.btn_buy_totalportfolio1_controller);
		btnBuySell.setBackgroundResource(R.drawable.button_red_state);
		btnBuySell.setText(getString(R.string.mts_sell));

		tvTotalHeader = (TextView) view.findViewById(R.id.header_change_total);
		tvAvailHeader = (TextView) view.findViewById(R.id.header_avalable);
		tvHeaderChange = (TextView) view.findViewById(R.id.header_change);
		tvHeaderChangeRight = (TextView) view
				.findViewById(R.id.header_change_right);

		popupAccount = view.findViewById(R.id.layout_popup_account);
		wheelAccount = (WheelView) popupAccount
				.findViewById(R.id.wheelview_account);
		selectedAccount = (TextView) popupAccount
				.findViewById(R.id.txtSelectedAccount);
		popupAccount.findViewById(R.id.btn_close_popup_account)
				.setOnClickListener(this);

		// Sets the header labels for the starting curChange and curT before any data arrives.
		notifyData(LOAD_TOTAL);
		notifyData(LOAD_TOTAL2);

		// btnDetail and btnInformation are still null here, so listener() skips them until
		// setViews finds them.
		listener();
	}

	private void initChangeAccountLayout() {
		ArrayList<TF_AM_AI_AccountListResult2> accountList = AccountManager
				.getInstance().getAccountList();
		if (accountList == null || accountList.size() == 0) {
			return;
		}

		ArrayList<WheelViewItem> temp = new ArrayList<WheelViewItem>();
		ArrayList<String> tempIds = new ArrayList<String>();
		for (int i = 0; i < accountList.size(); i++) {
			TF_AM_AI_AccountListResult2 item = accountList.get(i);
			// Keeps the first entry per customerId; for ids A, A, B the wheel gets two items, A
			// and B, with A showing the first entry's name.
			if (!tempIds.contains(item.customerId)) {
				tempIds.add(item.customerId);
				temp.add(new WheelViewItem(item.customerId, item.customerName));
			}
		}
		int indexSelected = 0;
		customers = temp.toArray(new WheelViewItem[temp.size()]);

		// If no id equals curCustomer, indexSelected stays 0 and the selected-account label keeps
		// its layout text.
		for (int i = 0; i < customers.length; i++) {
			if (customers[i].customerId.equals(curCustomer)) {
				indexSelected = i;
				WheelViewItem wv = customers[i];
				selectedAccount.setText(String.format("%s - %s", wv.customerId,
						wv.customerName));
			}
		}

		RequestTypeWheelAdapter adapter = new RequestTypeWheelAdapter(
				getActivity(), customers);
		wheelAccount.setViewAdapter(adapter);
		wheelAccount.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Guards the index against a wheel position outside the array before it is used.
				if (customers != null && newValue >= 0
						&& newValue < customers.length) {
					curCustomer = customers[newValue].customerId;
					if (!TextUtils.isEmpty(curCustomer)) {
						account.setText(curCustomer);
						WheelViewItem wv = customers[newValue];
						selectedAccount.setText(String.format("%s - %s",
								wv.customerId, wv.customerName));
						reloadDataByAccountType();
					}
				}
			}
		});
		wheelAccount.setCurrentItem(indexSelected);
	}

	public void onHeaderChangeClicked01() {

		// Steps 0, 1, 2, then back to 0.
		curChange += 1;
		if (curChange > 2) {
			curChange = 0;
		}
		notifyData(LOAD_TOTAL);
		notifyData(RE_LOAD_DATA);
	}

	public void onHeaderChangeClicked02() {

		// Steps T+2, T+1, T+0, then back to T+2.
		if (curT > 0) {
			curT -= 1;
		} else
			curT = 2;
		notifyData(LOAD_TOTAL2);
		notifyData(RE_LOAD_DATA);
	}

	public void setViews(int index) {
		// Only indexes below size minus one get the row panel; with 5 rows, indexes 0 to 3 get it
		// and index 4 keeps the generic panel.
		if (index < (mData.size() - 1)) {
			layoutOptionInfo = (RelativeLayout) view
					.findViewById(R.id.layout_totalportfolio_option_info_controller);
			btnBuySell = (Button) view
					.findViewById(R.id.btn_buy_totalportfolio_controller);
			// A row that cannot be sold still gets a clickable button in disabled style; the click
			// handler checks canSell again.
			if (mData.get(index).canSell == 1) {
				btnBuySell.setBackgroundResource(R.drawable.button_red_state);
				btnBuySell.setText(String.format("%s %s",
						getString(R.string.mts_sell), mData.get(index).symbol));
				btnBuySell.setTextColor(Color.WHITE);
			} else {
				btnBuySell.setBackgroundResource(R.drawable.button_disable);
				btnBuySell.setText(String.format("%s %s",
						getString(R.string.mts_sell), mData.get(index).symbol));
				btnBuySell.setTextColor(Color.BLACK);
			}
			btnClose = (Button) view
					.findViewById(R.id.btn_totalinformation_close_night_controller);

			btnDetail = (Button) view
					.findViewById(R.id.btn_night_totaldetail_buy_controller);
			btnInformation = (Button) view
					.findViewById(R.id.btn_show_totalinformation_night_controller);

			// Rebinds click listeners because the button fields now point to different views.
			listener();
		} else {
			layoutOptionInfo = (RelativeLayout) view
					.findViewById(R.id.layout_totalportfolio1_option_info_controller);
		}
	}

	private void listener() {
		btnAction.setOnClickListener(this);
		btnBackAssets.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		btnBuySell.setOnClickListener(this);

		if (btnDetail != null)
			btnDetail.setOnClickListener(this);
		if (btnInformation != null)
			btnInformation.setOnClickListener(this);

	}

	@Override
	protected void updateData() {
		// Reads rows from the AccountManager cache that the API callback fills with
		// setStockBalances.
		mData = AccountManager.getInstance().getTF_CM_PM_Total_Port_FolioDTO();
		if (mAdapter == null) {
			mAdapter = new TotalPortfolioAdapter(getActivity(), this, mData,
					curChange, curT);
			listTotalPorfolio.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		// A value above -1 means a row is selected; the back button resets it to -1.
		if (Enums.index_PORTFOLIO > -1) {
			setViews(Enums.index_PORTFOLIO);
		}
	}

	private void loadTotalPortFolio() {
		TF_CM_PM_Total_Port_Folio_Request paras = new TF_CM_PM_Total_Port_Folio_Request();
		// Both customer fields take the selected account; symbol and paging are sent as empty and
		// zero.
		paras.customerId = curCustomer;
		paras.targetcustomerId = curCustomer;
		paras.symbol = "";
		paras.pageindex = 0;
		paras.pagesize = 0;
		AccountAPIClient.getInstance().FO_CM_PM_Get_Total_Portfolio(paras,
				new APICallBack() {
					@Override
					public void onSuccess(APIResponse response) {
						// List and UI work is handed to mHandler rather than done in this
						// callback.
						mData = ((TF_CM_PM_Total_Port_Folio_Response) response).result;
						if (mData != null) {
							MTSHelper.logForDebug("----------------------------------");
							for (TF_CM_PM_Total_Port_FolioDTO item : mData) {
								MTSHelper.logForDebug(item.symbol
										+ " canSell: " + item.canSell);
							}
						}
						// The cache is overwritten even when the result is null, so updateData()
						// then sees null too.
						AccountManager.getInstance().setStockBalances(mData);
						mHandler.sendEmptyMessage(RE_LOAD_DATA);
					}

					@Override
					public void onFailed(Throwable t) {
						// Failure shows a fixed message from resources, not the text of the
						// throwable.
						responseMsg = MTSHelper.getString(R.string.ECI063);
						mHandler.sendEmptyMessage(MSG_TOAST);
					}
				});
	}

	public void loadRefreshDataTotalPortFolio() {
		// Starts the path in updateData(int) that creates the adapter or notifies it of changed
		// rows.
		notifyData(LOAD_REFRESH_DATA);
	}

	@Override
	protected void updateData(int key) {
		switch (key) {
		case LOAD_DATA:
			MTSHelper.hideWaitingStatus();
			if (mAdapter == null) {
				mAdapter = new TotalPortfolioAdapter(getActivity(), this, mData, curChange, curT);
				listTotalPorfolio.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			if (Enums.index_PORTFOLIO > -1)
				setViews(Enums.index_PORTFOLIO);
			break;
		case RE_LOAD_DATA:
			if (mAdapter == null) {
				mAdapter = new TotalPortfolioAdapter(getActivity(), this, mData, curChange, curT);
				listTotalPorfolio.setAdapter(mAdapter);
			} else {
				// Unlike the Handler's RE_LOAD_DATA branch, this hands the current header modes to
				// the adapter so columns switch to match.
				mAdapter.setChangeAndType(curChange, curT);
			}
			break;
		case LOAD_REFRESH_DATA:
			if (mAdapter == null) {
				mAdapter = new TotalPortfolioAdapter(getActivity(), this, mData, curChange, curT);
				listTotalPorfolio.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case LOAD_TOTAL:
			if (curChange == 0) {
				tvTotalHeader.setText(getResources().getString(
						R.string.mts_portfolio_total));
				tvAvailHeader.setText(getResources().getString(
						R.string.mts_portfolio_sellable_share_short));
			} else if (curChange == 1) {
				tvTotalHeader.setText(getResources().getString(
						R.string.mts_portfolio_pledge));
				tvAvailHeader.setText(getResources().getString(
						R.string.mts_portfolio_right));
			} else {
				tvTotalHeader.setText(getResources().getString(
						R.string.mts_portfolio_margin_value));
				tvAvailHeader.setText(getResources().getString(
						R.string.mts_portfolio_margin_ratio));
			}
			break;
		case LOAD_TOTAL2:
			// For curT = 1 the labels read "T+1/", a line break, then the buy or sell text.
			String tmpRes = "T+"+curT;
			tmpRes+="/\n";
			String strText = tmpRes + MTSHelper.getString(R.string.mts_trading_order_buy);
			tvHeaderChange.setText(strText);
			strText = tmpRes + MTSHelper.getString(R.string.mts_trading_order_sell);
			tvHeaderChangeRight.setText(strText);
			break;
		case MSG_TOAST:
			// This path uses MTSHelper.showMessage, while the Handler's MSG_TOAST branch shows a
			// Toast directly.
			MTSHelper.showMessage(responseMsg);
			break;
		}
	}

	@Override
	protected void onClickInternal(View v) {
		int id = v.getId();

		if (id == R.id.btn_back_assests) {
			// Clears the shared selected row and symbol before leaving, so the next visit starts
			// with no row selected.
			Enums.index_PORTFOLIO = -1;
			Enums.name_SYMBOL_T_PORT = null;
			getActivity().onBackPressed();
		} else if (id == R.id.btn_assests_action) {
			portFolioAction();
		} else if (id == R.id.btn_buy_totalportfolio1_controller) {
			// The generic sell button opens the order screen with only the order type, no
			// prefilled symbol or price.
			Intent intBuySellView = new Intent(MTSHelper.context,
					TF_OE_BuySellActivity.class);
			intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
			startActivityForResult(intBuySellView, LOAD_REFRESH_DATA);
		} else if (id == R.id.btn_totalinformation1_close_night_controller) {
			if (layoutOptionInfo.getVisibility() == View.VISIBLE) {
				layoutOptionInfo.startAnimation(pickerMoveDownAnimation);
				layoutOptionInfo.setVisibility(View.GONE);
			}
		} else if (id == R.id.btn_totalinformation_close_night_controller) {
			if (layoutOptionInfo.getVisibility() == View.VISIBLE) {
				layoutOptionInfo.startAnimation(pickerMoveDownAnimation);
				layoutOptionInfo.setVisibility(View.GONE);
			}
		} else if (id == R.id.btn_buy_totalportfolio_controller) {
			// Acts on the row at Enums.index_PORTFOLIO; the volume is cast to long before
			// formatting, so a volume of 1500.0 is sent as "1500".
			if (mData.get(Enums.index_PORTFOLIO).canSell == 1) {
				TF_CM_PM_Total_Port_FolioDTO temp = mData.get(Enums.index_PORTFOLIO);
				Intent intBuySellView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
				intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
				intBuySellView.putExtra("OrderRequestPrice", String.valueOf(temp.pledgePrice));
				intBuySellView.putExtra("OrderRequestVolume", String.valueOf((long)temp.totalVolume));
				intBuySellView.putExtra("OrderRequestSecSymbol", temp.symbol);
				intBuySellView.putExtra("OrderRequestConprice", String.valueOf(temp.pledgePrice));
				startActivityForResult(intBuySellView, LOAD_REFRESH_DATA);
			}
		} else if (id == R.id.btn_night_totaldetail_buy_controller) {
			if (btnDetail != null) {
				StockDetailFragment fragment = new StockDetailFragment();
				// Opens the detail screen for the selected row's symbol in place of this fragment.
				fragment.setExtras(mData.get(Enums.index_PORTFOLIO).symbol, -1);
				MTSMainActivity.switchContent(fragment, true);
			}
		} else if (id == R.id.btn_show_totalinformation_night_controller) {
			if (btnInformation != null) {
				// btnInformation is only set once setViews has found the row panel's button.
				loadWebView(5);
			}
		}
        else if (id == R.id.total_portfolio_header1) {
            onHeaderChangeClicked01();
        }
        else if (id == R.id.total_portfolio_header2) {
            onHeaderChangeClicked02();
        }
		else if (id == R.id.btn_close_popup_account) {
			popupAccount.setVisibility(View.GONE);
		}
		else if (id == R.id.txtAccountNavigation || id == R.id.navigation_title) {
			if (popupAccount.getVisibility() != View.VISIBLE) {
				popupAccount.setVisibility(View.VISIBLE);
			} else {
				popupAccount.setVisibility(View.GONE);
			}
		}
	}

	private void portFolioAction() {
		// Showing makes the panel visible before animating it up; hiding animates it down and then
		// sets GONE.
		if (layoutOptionInfo.getVisibility() == View.GONE) {
			layoutOptionInfo.setVisibility(View.VISIBLE);
			layoutOptionInfo.startAnimation(pickerMoveUpAnimation);
		} else {
			layoutOptionInfo.startAnimation(pickerMoveDownAnimation);
			layoutOptionInfo.setVisibility(View.GONE);
		}
	}

	private void loadWebView(int code) {
		Intent intStartUpView = new Intent(MTSHelper.context, StartupWebActivity.class);
		intStartUpView.putExtra("code", code);
		// Request code 3 is not matched in onActivityResult, so this screen's result is ignored.
		startActivityForResult(intStartUpView, 3);
	}

	/**
	 * Pairs a customer id with its display name for one wheel entry.
	 */
	private class WheelViewItem {
		String customerId;
		String customerName;

		WheelViewItem(String customerId, String customerName) {
			this.customerId = customerId;
			this.customerName = customerName;
		}
	}

	private class RequestTypeWheelAdapter extends ArrayWheelAdapter<WheelViewItem> {
		public RequestTypeWheelAdapter(Context context, WheelViewItem[] items) {
			super(context, items);
		}

		/**
		 * Reads the outer customers array rather than the items passed to super;
		 * initChangeAccountLayout passes that same array, so both stay in step.
		 */
		public CharSequence getItemText(int index) {
			String text = "";
			if (customers != null && index >= 0 && index < customers.length) {
				WheelViewItem item = customers[index];
				text = item.customerId + " - " + item.customerName;
			}
			return text;
		}

		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Applies the app's shared wheel text styling after the library's default setup.
			MTSHelper.configWheelViewText(view);
		}
	}

}
