/*
 * Shows the signed-in account's stock portfolio as a list, re-fetching it from AccountManager
 * every ten seconds while the fragment is visible. onResume starts the timer and onStop cancels
 * it; each fetch reports back through the inherited callBackRequest, and updateData rebuilds or
 * refreshes the PortfolioBalanceAdapter from AccountManager's cached list. Two header cells cycle
 * the shared curChange (0–2) and curT (0–2) values. Those values drive both the header labels and
 * the adapter's columns. Tapping a row records its position, and a long press toggles a sliding
 * option panel whose buttons open a sell order, the stock detail screen or an info web page.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.brinotia.MTS.StartupWebActivity;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_FolioDTO;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.PortfolioViewListener;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockDetailFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Chứa view các lệ giao dịch của khách hàng
 * 
 */
public class PorfolioFragment extends MTSFragment implements View.OnClickListener,
        PortfolioViewListener
{
	/**
	 * Keys passed to notifyData and handled in updateData(int): two adapter refreshes and two
	 * header-label updates.
	 */
	private final static int RE_LOAD_DATA = 1;
	private final static int REFRESH_DATA = 2;
	private final static int LOAD_TOTAL = 3;
	private final static int LOAD_TOTAL2 = 4;
	private ArrayList<TF_CM_PM_Total_Port_FolioDTO> mData;
	private Button btnBuySell, btnActionPortFolio;
	private Button btnClose;
	/**
	 * Position of the last tapped or long-pressed row, or -1 when none. It is read by the action
	 * and sell buttons.
	 */
	private int index_PORTFOLIO = -1;
	public static String nameSymbol = "";
	private int curChange = -1;// -1: chua bat dau; 0: Tong tien danh muc; 1:
								// Tong so tien co the ban ; 2: Tong tien ky quy
	private int curT = -1; // T0; T1; T2
	private ListView listPortFolio;
	private TextView tvAvailHeader, tvTotalHeader, tvHeaderChange,
	tvHeaderChangeRight;
	private RelativeLayout layoutOptionInfo, relativeOrderPlace;
	private View view;
	private Button btnDetail, btnInformation;

	private Animation pickerMoveUpAnimation, pickerMoveDownAnimation;
	/**
	 * Non-null only between startFeechingData and stopFeechingData.
	 */
	private Timer updatePortfolioTimer = null;
	private PortfolioBalanceAdapter mAdapter;
	/**
	 * Re-read from the remote app config on every timer tick, so the fetch endpoint can change
	 * while the screen stays open.
	 */
	private Boolean enableOrderStatusV2 = null;
	/**
	 * Account type seen at the last onResume, compared against the current one to detect an
	 * account switch.
	 */
	private int accType = 0;
	private String accountNo;

	@Override
	public int getUniqueId() {
		return 42;
	}

	/**
	 * Cancels any running timer first so repeated calls never leave two timers polling. The first
	 * fetch runs after 500 ms, then every 10 000 ms on the Timer's background thread.
	 */
	public void startFeechingData(){
		stopFeechingData();
		updatePortfolioTimer = new Timer();
		updatePortfolioTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				enableOrderStatusV2 = AppConfigKeyFromAPI.getInstance().getAPIValueByKey(
						"EnableOrderStatusV2",
						true);
				// The V2 portfolio request is used when the config flag is on. Otherwise the
				// stock-balance request is used; both report to the same callback.
				if(enableOrderStatusV2){
					AccountManager.getInstance().FO_CM_PM_Get_Portfolio_V2(getCurrentAccountViewed(), callBackRequest);
				}
				else{
					AccountManager.getInstance().FO_CM_PM_Get_StockBalance(getCurrentAccountViewed(), callBackRequest);
				}
				
			}
		}, 500, 10000);
	}
	
	/**
	 * Safe to call repeatedly; nulling the field lets startFeechingData create a fresh Timer,
	 * since a cancelled one cannot be rescheduled.
	 */
	public void stopFeechingData(){
		if(updatePortfolioTimer != null){
			updatePortfolioTimer.cancel();
		}
		updatePortfolioTimer = null;
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fo_cm_pm_get_portfolio_view, container, false);
		// curChange and curT keep their values when the view is recreated; the headers are
		// refreshed from them after initView.
		if (curChange < 0) {
			curChange = 0;
		}
		if (curT < 0) {
			curT = 0;
		}
		initView();
		// Sets both header rows from the restored curChange and curT before any data arrives.
		updateData(LOAD_TOTAL);
		updateData(LOAD_TOTAL2);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// After the view is recreated, the kept adapter is reattached to the new ListView and
		// cleared before new data arrives.
		if(mAdapter != null && listPortFolio != null && listPortFolio.getAdapter() == null){
			listPortFolio.setAdapter(mAdapter);
			mAdapter.clear();
		}
		showLoadingIndicator();
		startFeechingData();
		accountNo = getCurrentAccountViewed();
		// Comparing against the stored type resets the selection when the viewed account changes,
		// for example from type 0 to type 1.
		int accTypeTemp = accountType(accountNo);
		if(accTypeTemp != accType){//Neu account dang view thay doi thi reset trang thai
			accType = accTypeTemp;
			// The selected row and symbol are cleared on an account-type change;
			// index_PORTFOLIO is -1 when nothing is selected.
			index_PORTFOLIO = -1;
			Enums.name_SYMBOL_PORT = null;
		}
		// The option panel always starts hidden on resume, even if it was open when the user left.
		if (layoutOptionInfo.getVisibility() != View.GONE) {
			layoutOptionInfo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, 
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// requestCode: 2: tro ve tu giao dich SELL hoac BUY
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			getActivity().onBackPressed();
		}
	}
	
	public void onStop() {
		stopFeechingData();
		super.onStop();
	}

	/**
	 * Binds the default option panel and buttons (the "1" ids). setViews may later swap some of
	 * these fields to an alternative panel.
	 */
	private void initView() {
		pickerMoveUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.picker_move_up);
		pickerMoveDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.picker_move_down);
		listPortFolio = (ListView) view.findViewById(R.id.listPortFolioView);
		btnActionPortFolio = (Button) view.findViewById(R.id.btn_port_folio_action);
		btnBuySell = (Button) view.findViewById(R.id.btn_buy_portfolio1_controller);
		btnBuySell.setBackgroundResource(R.drawable.button_red_state);
		btnBuySell.setText(getString(R.string.mts_sell));
		btnClose = (Button) view.findViewById(R.id.btn_information1_close_night_controller);
		tvTotalHeader = (TextView) view.findViewById(R.id.header_change_total);
		tvAvailHeader = (TextView) view.findViewById(R.id.header_avalable);
		tvHeaderChange = (TextView) view.findViewById(R.id.header_change);
		tvHeaderChangeRight = (TextView) view.findViewById(R.id.header_change_right);
		tvHeaderChange.setText("T+0/\n" + MTSHelper.getString(R.string.mts_trading_order_buy));
		tvHeaderChangeRight.setText("T+0/\n" + MTSHelper.getString(R.string.mts_trading_order_sell));
		view.findViewById(R.id.total_portfolio_header1).setOnClickListener(this);
		view.findViewById(R.id.total_portfolio_header2).setOnClickListener(this);
		relativeOrderPlace = (RelativeLayout) view.findViewById(
				R.id.total_portfolio_view_layout_order_place);
		layoutOptionInfo = (RelativeLayout) view.findViewById(
				R.id.layout_portfolio1_option_info_controller);
		listener();
	}

	/**
	 * Can run more than once: setViews calls it again after rebinding the buttons. btnDetail and
	 * btnInformation stay null until then, hence the guards.
	 */
	private void listener() {
		btnActionPortFolio.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnBuySell.setOnClickListener(this);
		if(btnDetail != null)
			btnDetail.setOnClickListener(this);
		if(btnInformation != null)
			btnInformation.setOnClickListener(this);
		listPortFolio.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view, int position,
							long id) {
						index_PORTFOLIO = position;
					}
				});

		listPortFolio.setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(
							AdapterView<?> parent,
							View view, int position,
							long id) {
						// A long press selects the row and toggles the option panel in one
						// gesture.
						index_PORTFOLIO = position;
						portFolioAction();
						return false;
					}
				});

	}

	/**
	 * Cycles 0→1→2→0, then refreshes the header labels and pushes the new value into the adapter.
	 */
	private void onHeaderChangeClicked01() {
		// current option: change list portfolio
		if (curChange < 2)
			curChange++;
		else
			curChange = 0;
		notifyData(LOAD_TOTAL);
		notifyData(RE_LOAD_DATA);
	}

	/**
	 * Load T0, T1, T2
	 */
	private void onHeaderChangeClicked02() {
		if (curT < 2) 
			curT++;
		else 
			curT = 0;
		notifyData(LOAD_TOTAL2);
		notifyData(RE_LOAD_DATA);
	}
	

	/**
	 * Swaps the panel and button fields to the alternative controller layout for every row except
	 * the last. With 5 rows, index 3 uses the alternative panel, and index 4 keeps
	 * layout_portfolio1. Sell is enabled only when the row's canSell is 1.
	 */
	@Override
	public void setViews(int index) {
		index_PORTFOLIO = index;

		mData = AccountManager.getInstance()
				.getTF_CM_PM_Total_Port_FolioDTO();

		if (mData != null) {
			if (index < mData.size() - 1) {
				layoutOptionInfo = (RelativeLayout) view
						.findViewById(R.id.layout_portfolio_option_info_controller);
				btnBuySell = (Button) view
						.findViewById(R.id.btn_buy_portfolio_controller);
				btnBuySell.setText(getString(R.string.mts_sell)
						+ " " + mData.get(index).symbol);
				btnBuySell.setEnabled(mData.get(index).canSell == 1);
				btnClose = (Button) view
						.findViewById(R.id.btn_information_close_night_controller);
				
				btnDetail = (Button) view.findViewById(R.id.btn_night_detail_buy_controller);
				btnInformation = (Button) view.findViewById(R.id.btn_show_information_night_controller);
				
				listener();
			} else {
				layoutOptionInfo = (RelativeLayout) view
						.findViewById(R.id.layout_portfolio1_option_info_controller);
			}
		}
	}

	@Override
	protected void updateData() {
		hideLoadingIndicator();
		mData = AccountManager.getInstance().getTF_CM_PM_Total_Port_FolioDTO();
		if(mAdapter == null){
			mAdapter = new PortfolioBalanceAdapter(MTSHelper.context, this, mData, curChange, curT);
			listPortFolio.setAdapter(mAdapter);
		}
		else{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onClickInternal(View v) {
		int id = v.getId();
		if (id == R.id.total_portfolio_header1) { 
			onHeaderChangeClicked01();
		} else if (id == R.id.total_portfolio_header2) { 
			onHeaderChangeClicked02();
		} else if (id == R.id.btn_back_assests) {
			index_PORTFOLIO = -1;
			Enums.name_SYMBOL_PORT = null;
			getActivity().onBackPressed();
		} else if (id == R.id.btn_port_folio_action) {/* click action portfolio */
			if (index_PORTFOLIO != -1) {
				portFolioAction();
			}
		} else if (id == R.id.btn_buy_portfolio1_controller) {
			// Opens a sell order with no symbol, price or volume prefilled.
			Intent intBuySellView = new Intent(getActivity(),
					TF_OE_BuySellActivity.class);
			intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
			startActivityForResult(intBuySellView, 2);
		} else if (id == R.id.btn_information1_close_night_controller) {
			if (layoutOptionInfo.getVisibility() == View.VISIBLE) {
				layoutOptionInfo.startAnimation(pickerMoveDownAnimation);
				layoutOptionInfo.setVisibility(View.GONE);
			}
		} else if (id == R.id.btn_information_close_night_controller) {
			if (layoutOptionInfo.getVisibility() == View.VISIBLE) {
				layoutOptionInfo.startAnimation(pickerMoveDownAnimation);
				layoutOptionInfo.setVisibility(View.GONE);
			}
		} else if (id == R.id.btn_buy_portfolio_controller) {
			// Bounds and canSell are checked because the list may have been refetched since the
			// row was selected.
			if (mData != null && index_PORTFOLIO >= 0
					&& index_PORTFOLIO < mData.size()
					&& mData.get(index_PORTFOLIO).canSell == 1) {
				TF_CM_PM_Total_Port_FolioDTO temp = mData
						.get(index_PORTFOLIO);
				Intent intBuySellView = new Intent(getActivity(),
						TF_OE_BuySellActivity.class);
				intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
				intBuySellView.putExtra("OrderRequestPrice",
						String.valueOf(temp.pledgePrice));
				// The cast drops any fractional part: a totalVolume of 1500.0 is sent as "1500".
				intBuySellView.putExtra("OrderRequestVolume",
						String.valueOf((long) temp.totalVolume));
				intBuySellView.putExtra("OrderRequestSecSymbol",
						temp.symbol);
				intBuySellView.putExtra("OrderRequestConprice",
						String.valueOf(temp.pledgePrice));

				startActivityForResult(intBuySellView, 2);
			}
		} else if (id == R.id.btn_night_detail_buy_controller) {
			// Opens the detail screen for the selected row's symbol; -1 is passed as the second
			// extra.
			if(btnDetail != null && mData != null && index_PORTFOLIO >= 0
					&& index_PORTFOLIO < mData.size()){
				StockDetailFragment fragment = new StockDetailFragment();
				fragment.setExtras(mData.get(index_PORTFOLIO).symbol, -1);
				MTSMainActivity.switchContent(fragment, true);
			}
		} else if (id == R.id.btn_show_information_night_controller) {
			if (btnInformation != null) {
				loadWebView(5);
			}
		}
	}

	/*
	 * Su kien khi click su kien khi giu chuot trong portfolio
	 */
	private void portFolioAction() {
		// When showing, the panel is made visible before the slide-up starts. When hiding, the
		// slide-down starts and the panel is then set GONE.
		if (layoutOptionInfo.getVisibility() == View.GONE) {
			layoutOptionInfo.setVisibility(View.VISIBLE);
			layoutOptionInfo.startAnimation(pickerMoveUpAnimation);
		} else {
			layoutOptionInfo.startAnimation(pickerMoveDownAnimation);
			layoutOptionInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * Hàm load web thông tin
	 * 
	 * @param code
	 */
	private void loadWebView(int code) {
		Intent intStartUpView = new Intent(getActivity(),
				StartupWebActivity.class);
		intStartUpView.putExtra("code", code);
		startActivityForResult(intStartUpView, 3);
	}

	@Override
	protected void updateData(int key) {
		switch (key) {
		case RE_LOAD_DATA:
			if (mAdapter == null) {
				mAdapter = new PortfolioBalanceAdapter(MTSHelper.context, this,
						mData, curChange, curT);
				listPortFolio.setAdapter(mAdapter);
			} else {
				// Existing adapters receive the new view modes before redrawing, so columns match
				// the header labels.
				mAdapter.setCurChange(curChange);
				mAdapter.setCurT(curT);
				mAdapter.notifyDataSetChanged();
			}
			break;
		case REFRESH_DATA:
			if (mAdapter != null && mData.size() > 0) {/* Refresh */
				mAdapter.notifyDataSetChanged();
			}
			break;
		case LOAD_TOTAL:
			// Each curChange value pairs a total-column label with an available-column label; any
			// value other than 0 or 1 uses the margin and rights labels.
			if (curChange == 0) {
				tvTotalHeader.setText(getResources().getString(
						R.string.mts_portfolio_total));
				tvAvailHeader.setText(getResources().getString(
						R.string.mts_portfolio_sellable_share_short));
			} else if (curChange == 1) {
				tvTotalHeader.setText(getResources().getString(
						R.string.mts_normal_pledge));
				tvAvailHeader.setText(getResources().getString(
						R.string.mts_pledge_overVSD));
			} else {// curChange == 2
				tvTotalHeader.setText(getResources().getString(
						R.string.mts_requirement_margin));
				tvAvailHeader.setText(getResources().getString(
						R.string.mts_portfolio_right));
			}
			break;
		case LOAD_TOTAL2:
			// With curT = 2 the left header becomes "T+2/", a line break, then the buy label, and
			// the right header shows the same prefix with the sell label.
			String tmpRes = "T+" + curT;

			tmpRes = tmpRes + "/\n";

			String strText = tmpRes
					+ MTSHelper.getString(R.string.mts_trading_order_buy);
			tvHeaderChange.setText(strText);
			strText = tmpRes + MTSHelper.getString(R.string.mts_trading_order_sell);
			tvHeaderChangeRight.setText(strText);
			break;
		}
	}

	/*
	 * onRefresh portfolio
	 */
	public void refresh() {
		notifyData(REFRESH_DATA);
	}

	@Override
	protected void reloadDataByAccountType(){
		showLoadingIndicator();
		// Accounts of type 1 cannot stay on view mode 2. A click cycles curChange from 2 back to
		// 0, which also refreshes the headers and the adapter.
		if(accountType(getCurrentAccountViewed()) == 1){
			if(curChange == 2){
				onHeaderChangeClicked01();
			}
		}
	}
}
