/*
 * Shows the viewed account's orders for the current trading day in a list that refreshes on a
 * timer, and lets the user filter, inspect, cancel or re-place those orders. A repeating RxJava
 * interval on the io scheduler calls loadData, which builds a request from the saved filter
 * snapshot searchInfoBk and stores the result in the shared TradingManager list. The callback then
 * posts LOADT_DATA to mHandler, which rebinds the adapter from that list. A second timer
 * registered with MTSProcessManager calls run(), which moves to NightOrderFragment once no tracked
 * market reports trading. Long-pressing a row stores selectedOrder and opens an option panel whose
 * buttons act on that order. The detail and cancel screens return with request code 2, which
 * clears the row selection and reloads.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.TimerSheetListener;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderInfoDTO;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderInfoRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderInfoResponse;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockDetailFragment;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The fragment passes itself as the click listener in initView, initSearchAdvance and listener(),
 * and as the change listener for the status checkboxes. Status checkbox changes arrive at
 * onCheckedChanged, and adapter row checks arrive at onItemClicked.
 */
public class TodayOrderFragment extends MTSFragment implements TimerSheetListener, CompoundButton.OnCheckedChangeListener, TodayOrderAdapter.ItemClickedListener {

	// Create UI components object
	private ListView listAll;
	/**
	 * Header cells. Tapping one in onClickInternal flips the matching adapter display mode and
	 * rewrites a header label.
	 */
	private RelativeLayout remainChange, priceChange, volumeChange;
	/**
	 * The volume cell rewrites tvpriceChange and the price cell rewrites tvvolumeChange, so each
	 * label is tied to the cell that updates it, not to its own name.
	 */
	private TextView tvremainChange, tvpriceChange, tvvolumeChange;
	/**
	 * When toggled, every adapter row is checked or unchecked and the footer count is refreshed.
	 */
	private CheckBox cbxSelectAll;
	private View footerView;
	/**
	 * Shows "selected/total" as set by setItemCountSelected, for example "3/20", or "0/0" before
	 * an adapter exists.
	 */
	private TextView txtFooterCount;
	/**
	 * ResetDataOrder sets this to true. A response with fewer than PAGE_SIZE rows clears it, and
	 * the scroll listener only pages while it is true.
	 */
	private boolean isLoadMore; 

	// Buy/Sell popup
	private RelativeLayout layoutPlaceOrder;
	/**
	 * Slide animations played when the place-order popup is shown and hidden.
	 */
	private Animation pickerMoveUpAnimation,pickerMoveDownAnimation;
	private Button btnBuySell;

	private Button btnBuy;
	private Button btnSell;
	private Button btnClose;

	/**
	 * Handler message codes. With SWITCH_TO_NIGHT_ORDER_FRAGMENT (3) below, all three values are
	 * distinct, so each maps to one branch in the handler.
	 */
	private static final int MSG_TOAST = 0;
	private static final int LOADT_DATA = 0x1;

	/**
	 * Only used as a threshold for stopping load-more; getRequest sends pageSize 0. For example, a
	 * reply with 12 rows is below 30, so isLoadMore turns false.
	 */
	private final int PAGE_SIZE = 30;
	private TodayOrderAdapter adapter;
	/**
	 * Feeds galleryChannelOrder with the channel names in lstChannel.
	 */
	private TF_OE_BuySellAdapter channelOrderAdapter;
	private View view;

	// Option menu for a selected order
	private RelativeLayout layoutOption;
	private Button btnCloseTodayOrders;
	private Button btnShowInformationTodayOrders;
	private Button btnCancelTodayOrders;
	private Button btnBuySellTodayOrders;


	/**
	 * Copies the canCancel state of the last long-pressed order; setBackground sets it. The
	 * option-menu cancel button only opens the cancel screen while this is true.
	 */
	private Boolean flagCheckCancel = true;

	/**
	 * Handle returned by registerViewTimer in onResume and passed back to stopViewTimer in onStop.
	 */
	private long key;

	/**
	 * The handler is bound to the looper of the thread that constructs the fragment. Every message
	 * is dropped once isAdded() is false, so results posted late by network or timer threads do
	 * nothing after the fragment is detached.
	 */
	public TodayOrderFragment() {

		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (isAdded()) {
					if (msg.what == MSG_TOAST) {
						showDialog(msg, null);
					} else if (msg.what == LOADT_DATA) {
						// Rebinds from the shared TradingManager list and then refreshes the
						// footer count, because the row total may have changed.
						initAdapter();
						setItemCountSelected();

					}
					else if (msg.what == SWITCH_TO_NIGHT_ORDER_FRAGMENT) {
						// Replaces this screen in the main activity once run() has found no open
						// market.
						MTSMainActivity.switchContent(new NightOrderFragment());
						Log.d("TodayOderFragment", "switchContent");
					}
				}
				return false;
			}
		});
	}

	@Override
	public int getUniqueId() {
		return 20;
	}
	/**
	 * Static, so it is shared by every instance; onCreateView clears it.
	 */
	public static boolean	forceReloadData = false;
	private Handler				mHandler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both flags must be read before initView and initAdapter run. initView uses
		// enableCancelMultipleOrder to show or hide the footer, and initAdapter uses
		// enableOrderStatusV2 to decide whether to register the row listener.
		enableOrderStatusV2 = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableOrderStatusV2", true);

		enableCancelMultipleOrder = BuildConfig.getInstance().enableCancelMultipleOrder;

		view = inflater.inflate(R.layout.mts_slidemenu_trading_today_orders, container, false);
		// listAll is still null at this point, so this only clears the shared order list and
		// resets the paging state.
		ResetDataOrder();
		initView();
		initAdapter();
		forceReloadData = false;
		// The snapshot is created after initView, so it records the controls' starting state.
		// Until this runs, getRequest and getSymbol see a null snapshot and fall back to empty
		// filters.
		searchInfoBk = new SearchInfo();
		backupSearchInfo();

		Bundle extras = getArguments();
		// When opened from the buy/sell screen with an account number, the fragment switches to
		// that account and fetches once at once, without waiting for onResume's polling.
		if (extras != null && extras.getBoolean("FROM_BUY_SELL") == true) {
			String orderAccNo = extras.getString("ORDER_ACCOUNT_NO");
			if (orderAccNo != null && !orderAccNo.equals("")) {
				setCurrentAccountViewed(orderAccNo);
				ResetDataOrder();
				loadData(false);
			}
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers run() to be called on the market-data interval. onStop stops it through key.
		key = MTSProcessManager.getInstance().registerViewTimer(this, 0, BuildConfig.getInstance().fetchMarketDataInterval);
		// The interval has zero initial delay, so the first fetch starts at once.
		intervalLoadTodayOrder();
		// Re-arms the failure dialog so that at most one error dialog shows per resume.
		isShownError = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Polling stops while the screen is not in the foreground; onResume restarts it.
		cancelIntervalLoadData();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Drops queued LOADT_DATA, dialog or switch messages so none of them runs after the
		// fragment stops.
		mHandler.removeCallbacksAndMessages(null);
		MTSProcessManager.getInstance().stopViewTimer(key);
	}
	@Override
	protected void reloadDataByAccountType() {
		ResetDataOrder();
		intervalLoadTodayOrder();
		mHandler.sendEmptyMessage(LOADT_DATA);
	}

	/**
	 * Clears the shared order list and the paging state. When the list view and adapter exist, the
	 * adapter is reattached and notified so the emptied state shows.
	 */
	private void ResetDataOrder() {

		default_current_page = 0;
		TradingManager.getInstance().clearTodayOrderList();
		if (listAll != null && adapter != null) {
			listAll.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		// Paging is allowed again, and any in-flight load-more marker is dropped.
		isLoadMore = true;
		isLoading = false;
	}

	private void initView() {
		// Runs first because it finds the search views and assigns the view fields that later
		// steps rely on.
		initSearchAdvance();

		/** Show Buy/Sell popup */
		layoutPlaceOrder = (RelativeLayout) view.findViewById(R.id.layout_menu_place_order);
		pickerMoveUpAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_up);
		pickerMoveDownAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_down);
		
		btnBuySell = (Button) view.findViewById(R.id.btnTodayOrderBuySell);
		btnBuy = (Button) view.findViewById(R.id.btn_menu_place_order_buy);
		btnSell = (Button) view.findViewById(R.id.btn_menu_place_order_sell);
		btnClose = (Button) view.findViewById(R.id.btn_menu_place_order_close);
		
		// Controls for the option menu
		layoutOption = (RelativeLayout) view.findViewById(R.id.layout_today_orders_option_info_controller);
		btnCloseTodayOrders= (Button) view.findViewById(R.id.btn_today_close_night_order_controller);
		btnShowInformationTodayOrders= (Button) view.findViewById(R.id.btn_show_information_today_order_controller);
		btnCancelTodayOrders= (Button) view.findViewById(R.id.btn_cancel_today_order_controller);
		btnBuySellTodayOrders= (Button) view.findViewById(R.id.btn_today_order_buy_controller);

		remainChange = (RelativeLayout) view.findViewById(R.id.rl_remainChange);
		priceChange = (RelativeLayout) view.findViewById(R.id.rl_priceChange);
		volumeChange = (RelativeLayout) view.findViewById(R.id.rl_volumeChange);

		// Each header cell is routed to onClickInternal through the fragment.
		remainChange.setOnClickListener(this);
		priceChange.setOnClickListener(this);
		volumeChange.setOnClickListener(this);

		tvpriceChange = (TextView) view.findViewById(R.id.txtLabelHeaderIndex);
		tvvolumeChange = (TextView) view.findViewById(R.id.txtLabelHeaderChange);
		tvremainChange = (TextView) view.findViewById(R.id.txtLabelRemainVolumeChange);

		listAll = (ListView) view.findViewById(R.id.todayOrderListView);
		listAll.setDividerHeight(0);

		footerView = view.findViewById(R.id.order_footer_root);
		txtFooterCount = (TextView) footerView.findViewById(R.id.orderFooterOrderCountView);
		footerView.findViewById(R.id.btnCancelSelected).setOnClickListener(this);
		footerView.findViewById(R.id.btnCancel).setOnClickListener(this);
		// The cancel-all button is always shown, while the whole footer depends on
		// enableCancelMultipleOrder below.
		footerView.findViewById(R.id.btnCancel).setVisibility(View.VISIBLE);

		cbxSelectAll = (CheckBox) view.findViewById(R.id.cbxSelectAll);
		cbxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (adapter != null) {
					adapter.checkAll(isChecked);
				}
				setItemCountSelected();
			}
		});

		if (enableCancelMultipleOrder) {
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
		// Called last because it attaches listeners to buttons found above.
		listener();
	}

	/**
	 * The first call creates the adapter over the current list and attaches it. With
	 * enableOrderStatusV2 false, the method returns before the row listener is registered and
	 * before setData runs. Later calls skip creation and push the latest list, or an empty list in
	 * place of null, so the adapter never receives null.
	 */
	private void initAdapter() {
		ArrayList<FO_TF_OS_Get_OrderInfoDTO> tempOderInfo = TradingManager.getInstance().getTodayOrders();
		if (adapter == null) {
			adapter = new TodayOrderAdapter(this, TradingManager.getInstance().getTodayOrders());
			listAll.setAdapter(adapter);
			if (enableOrderStatusV2 == false) {
				return;
			}
			adapter.setItemClickedListener(this);
		}
		if(tempOderInfo !=null)
		{
			adapter.setData(tempOderInfo);
			adapter.notifyDataSetChanged();
		}
		else
		{
			adapter.setData(new ArrayList<FO_TF_OS_Get_OrderInfoDTO>());
			adapter.notifyDataSetChanged();
		}

	}

	@SuppressLint("NewApi")
	private ArrayList<FO_TF_OS_Get_OrderInfoDTO> FilterData(ArrayList<FO_TF_OS_Get_OrderInfoDTO> arrayData) {

		ArrayList<FO_TF_OS_Get_OrderInfoDTO> filtedData = new ArrayList<FO_TF_OS_Get_OrderInfoDTO>();
		FO_TF_OS_Get_OrderInfoDTO item = null;
		boolean isVailed = false;
		boolean isValied_Pending = false;
		boolean isVailed_Matched = false;

		boolean isVailed_Canceled = false;
		boolean isVailed_Reject = false;
		boolean isVailed_PartialMatched = false;
		boolean isVailed_Canceling = false;

		String channel_item = "";
		String market = "";
		String side = "";
		String status = "";

		for (int i = 0; i < arrayData.size(); i++) {
			// Flags are reset for each row, so one row's match cannot carry over to the next.
			isVailed = false;
			isValied_Pending = false;
			isVailed_Matched = false;

			isVailed_Canceled = false;
			isVailed_Reject = false;
			isVailed_PartialMatched = false;
			isVailed_Canceling = false;

			item = arrayData.get(i);

			// Derives the display status from several fields. Each checked box compares it,
			// ignoring case, against its localized label.
			status = Utils.getOrderStatus(item.orderStatus, item.matchedVolume, item.volume, item.cancelStatus, item.cancelledVolume, item.cancelRejectReason);

			if (true == orderSearchingStatusSpending.isChecked()) {
				isValied_Pending = status.equalsIgnoreCase(MTSHelper.getString(R.string.TO_OrderInfo_StatusPending));
			}
			if (true == orderSearchingStatusMatched.isChecked()) {
				isVailed_Matched = status.equalsIgnoreCase(MTSHelper.getString(R.string.mts_status_matched));
			}
			if (true == orderSearchingStatusCanceled.isChecked()) {
				isVailed_Canceled = status.equalsIgnoreCase(MTSHelper.getString(R.string.mts_status_canceled));
			}
			if (true == orderSearchingStatusRejected.isChecked()) {
				isVailed_Reject = status.equalsIgnoreCase("Reject");
			}
			if (true == orderSearchingStatusPartialMatching.isChecked()) {
				isVailed_PartialMatched = status.equalsIgnoreCase(MTSHelper.getString(R.string.TO_OrderInfo_StatusSemiMatched));
			}
			if (true == orderSearchingStatusCanceling.isChecked()) {
				isVailed_Canceling = status.equalsIgnoreCase(MTSHelper.getString(R.string.TO_OrderInfo_StatusCancelling));
			}

			isVailed = (isValied_Pending || isVailed_Matched || isVailed_Canceled || isVailed_Reject || isVailed_PartialMatched || isVailed_Canceling);

			// "All" overrides the individual status results.
			if (orderSearchingStatusAll.isChecked()) {
				isVailed = true;
			}

			if (isVailed) {

				// Search by orderPrice or symbol
				// Search by orderPrice if the search text is a number
				// Otherwise search by symbol
				try {
					// getOrderPrice returns "" for a non-numeric key, and Float.parseFloat("")
					// throws, so such keys fall to the symbol branch. For example, key "25.5"
					// keeps rows priced 25.5. Key "abc" throws and keeps symbols containing "ABC".
					// An empty key throws, getSymbol returns "", and nothing is filtered.
					String orderPrice = getOrderPrice();
					float orderPriceD = Float.parseFloat(getOrderPrice());

					if (!orderPrice.isEmpty() && !(orderPriceD == item.price)) {
						// Skips this row entirely; the channel, market and side checks are not
						// reached.
						continue;

					}

				} catch (Exception ex) {

					String name = getSymbol();
					if (!name.isEmpty()) {
						if (!item.secSymbol.contains(name)) {
							continue;
						}
					}

				}

				// Filter order channel

				if (!(galleryChannelOrder.getSelectedItemPosition() == 0)) {
					// Gallery position 0 is the "All" entry. Any other position keeps only rows
					// whose channel text, as given by Utils.getOrderChannel, equals the lstChannel
					// entry at that position.
					channel_item = Utils.getOrderChannel(item.orderSource);
					int index_ = galleryChannelOrder.getSelectedItemPosition();
					if (!(channel_item.equalsIgnoreCase(lstChannel.get(index_)))) {
						isVailed = false;
					}
				}

				if (isVailed) {
					// Filter market
					market = getMarket();
					// An empty market, meaning the all-markets option or nothing chosen, keeps
					// every market.
					if (!market.isEmpty()) {
						if (!item.market.equalsIgnoreCase(market)) {
							isVailed = false;
						}
					}

					if (isVailed) {
						// Filter side
						side = getSide();
						// An empty side keeps both buy and sell.
						if (!side.isEmpty()) {
							if (!item.side.equalsIgnoreCase(side)) {
								isVailed = false;
							}
						}

						if (isVailed) {
							filtedData.add(item);
						}
					}
				}

			}

		}
		return filtedData;
	}

	/**
	 * Tap target that opens the advanced search panel.
	 */
	private LinearLayout orderSearchingExpandView;
	private View orderSearchingCancelButton;
	private View orderSearchingAcceptButton;
	private AutoCompleteTextView orderSearchingTextView;
	/**
	 * True while the search panel is open. onCheckedChanged only snapshots the controls while it
	 * is false, so edits made in the open panel wait for Accept.
	 */
	private boolean isShowSearchAdvance = false;
	private LinearLayout orderSearchingLayoutView;

	/**
	 * Snapshot of the filter controls, and the only filter state that requests and getMarket,
	 * getSide, getSymbol and getOrderPrice read. Opening the panel and Accept copy the controls
	 * into it, and Cancel copies it back onto the controls.
	 */
	private SearchInfo searchInfoBk;
	private CheckBox orderSearchingStatusAll;
	private CheckBox orderSearchingStatusSpending;
	private CheckBox orderSearchingStatusMatched;
	private CheckBox orderSearchingStatusCanceled;
	private CheckBox orderSearchingStatusRejected;
	private CheckBox orderSearchingStatusPartialMatching;
	private CheckBox orderSearchingStatusCanceling;

	private RadioButton orderSearchingHOSEButton;
	private RadioButton orderSearchingHNXButton;
	private RadioButton orderSearchingUpcomButton;
	private RadioButton orderSearchingAllButton;

	private RadioButton orderSearchingTypeBuy;
	private RadioButton orderSearchingTypeSell;
	private RadioButton orderSearchingTypeBoth;

	/**
	 * Boxed flags set in onCreateView before initView and initAdapter read them.
	 */
	private Boolean enableCancelMultipleOrder;

	private Boolean enableOrderStatusV2;

	private Gallery galleryChannelOrder;
	/**
	 * Index-aligned with the gallery positions. FilterData compares the selected position's entry,
	 * and index 0 is the "All" channel.
	 */
	ArrayList<String> lstChannel;

	private void initSearchAdvance() {
		orderSearchingExpandView = (LinearLayout) view.findViewById(R.id.orderSearchingExpandView);
		orderSearchingExpandView.setOnClickListener(this);
		orderSearchingLayoutView = (LinearLayout) view.findViewById(R.id.searchingLayoutView);
		// Sets the closed-panel state. The two GONE calls at the end of this method then also hide
		// the expand trigger, so the advanced search starts fully hidden.
		hideSearchAdvance();

		orderSearchingStatusAll = (CheckBox) view.findViewById(R.id.orderSearchingStatusAll);
		// Each status box reports to the fragment's onCheckedChanged, which keeps "All" exclusive
		// and reloads.
		orderSearchingStatusAll.setOnCheckedChangeListener(this);
		orderSearchingStatusSpending = (CheckBox) view.findViewById(R.id.orderSearchingStatusSpending);
		orderSearchingStatusSpending.setOnCheckedChangeListener(this);
		orderSearchingStatusMatched = (CheckBox) view.findViewById(R.id.orderSearchingStatusMatched);
		orderSearchingStatusMatched.setOnCheckedChangeListener(this);
		orderSearchingStatusCanceled = (CheckBox) view.findViewById(R.id.orderSearchingStatusCanceled);
		orderSearchingStatusCanceled.setOnCheckedChangeListener(this);
		orderSearchingStatusRejected = (CheckBox) view.findViewById(R.id.orderSearchingStatusRejected);
		orderSearchingStatusRejected.setOnCheckedChangeListener(this);
		orderSearchingStatusPartialMatching = (CheckBox) view.findViewById(R.id.orderSearchingStatusPartialMatching);
		orderSearchingStatusPartialMatching.setOnCheckedChangeListener(this);
		orderSearchingStatusCanceling = (CheckBox) view.findViewById(R.id.orderSearchingStatusCanceling);
		orderSearchingStatusCanceling.setOnCheckedChangeListener(this);

		orderSearchingHOSEButton = (RadioButton) view.findViewById(R.id.orderSearchingHOSEButton);
		orderSearchingHNXButton = (RadioButton) view.findViewById(R.id.orderSearchingHNXButton);
		orderSearchingUpcomButton = (RadioButton) view.findViewById(R.id.orderSearchingUpcomButton);
		orderSearchingAllButton = (RadioButton) view.findViewById(R.id.orderSearchingAllButton);
		// This radio group stays hidden, but its buttons are still found and read into the
		// snapshot.
		view.findViewById(R.id.radioGroup2).setVisibility(View.GONE);
		orderSearchingTypeBuy = (RadioButton) view.findViewById(R.id.orderSearchingTypeBuy);
		orderSearchingTypeSell = (RadioButton) view.findViewById(R.id.orderSearchingTypeSell);
		orderSearchingTypeBoth = (RadioButton) view.findViewById(R.id.orderSearchingTypeBoth);

		orderSearchingCancelButton = view.findViewById(R.id.orderSearchingCancelButton);
		orderSearchingCancelButton.setOnClickListener(this);
		orderSearchingAcceptButton = view.findViewById(R.id.orderSearchingAcceptButton);
		orderSearchingAcceptButton.setOnClickListener(this);
		orderSearchingTextView = (AutoCompleteTextView) view.findViewById(R.id.orderSearchingTextView);

		// Order channel search
		galleryChannelOrder = (Gallery) view.findViewById(R.id.mts_order_searching_gallery_channel_order);
		// Order matters here: FilterData pairs each gallery position with the entry at the same
		// index.
		lstChannel = new ArrayList<String>();
		lstChannel.add(getResources().getString(R.string.ChanelType_All));
		lstChannel.add(getResources().getString(R.string.ChanelType_B));
		lstChannel.add(getResources().getString(R.string.ChanelType_H));
		lstChannel.add(getResources().getString(R.string.ChanelType_I));
		lstChannel.add(getResources().getString(R.string.ChanelType_K));
		lstChannel.add(getResources().getString(R.string.ChanelType_M));
		lstChannel.add(getResources().getString(R.string.ChanelType_N));
		lstChannel.add(getResources().getString(R.string.ChanelType_P));
		lstChannel.add(getResources().getString(R.string.ChanelType_S));
		lstChannel.add(getResources().getString(R.string.ChanelType_T));
		lstChannel.add(getResources().getString(R.string.ChanelType_W));

		channelOrderAdapter = new TF_OE_BuySellAdapter(this.getActivity(), lstChannel);
		galleryChannelOrder.setAdapter(channelOrderAdapter);
		// Starts on "All", so the channel filter keeps every row.
		galleryChannelOrder.setSelection(0);
		orderSearchingLayoutView.setVisibility(View.GONE);
		orderSearchingExpandView.setVisibility(View.GONE);

	}

	/**
	 * Closes the panel and shows the trigger that reopens it.
	 */
	private void hideSearchAdvance() {
		isShowSearchAdvance = false;
		orderSearchingLayoutView.setVisibility(View.GONE);
		orderSearchingExpandView.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the panel and hides the trigger while it is open.
	 */
	private void showSearchAdvance() {
		isShowSearchAdvance = true;
		orderSearchingLayoutView.setVisibility(View.VISIBLE);
		orderSearchingExpandView.setVisibility(View.GONE);
	}

	/**
	 * Restores every control from the snapshot. setChecked fires onCheckedChanged for any status
	 * box whose state changes. onClickInternal calls this before hideSearchAdvance, so those
	 * callbacks see the panel still open: they skip backupSearchInfo but still reset and reload.
	 */
	private void resetSearch() {
		orderSearchingStatusAll.setChecked(searchInfoBk.isAllChecked);
		orderSearchingStatusSpending.setChecked(searchInfoBk.isSpendingChecked);
		orderSearchingStatusMatched.setChecked(searchInfoBk.isMatchedChecked);
		orderSearchingStatusCanceled.setChecked(searchInfoBk.isCanceledChecked);
		orderSearchingStatusRejected.setChecked(searchInfoBk.isRejectedChecked);
		orderSearchingStatusPartialMatching.setChecked(searchInfoBk.isParticalMatchedChecked);
		orderSearchingStatusCanceling.setChecked(searchInfoBk.isCancelingChecked);

		orderSearchingTextView.setText(searchInfoBk.keySearch);

		orderSearchingHOSEButton.setChecked(searchInfoBk.isHoseChecked);
		orderSearchingHNXButton.setChecked(searchInfoBk.isHNXChecked);
		orderSearchingUpcomButton.setChecked(searchInfoBk.isUPCOMChecked);
		orderSearchingAllButton.setChecked(searchInfoBk.isAllMarketChecked);

		orderSearchingTypeBuy.setChecked(searchInfoBk.isBuyChecked);
		orderSearchingTypeSell.setChecked(searchInfoBk.isSellChecked);
		orderSearchingTypeBoth.setChecked(searchInfoBk.isBothChecked);
	}

	/**
	 * Copies the current control states and search text into searchInfoBk. This is what makes
	 * filter edits take effect in later requests.
	 */
	private void backupSearchInfo() {
		searchInfoBk.isAllChecked = orderSearchingStatusAll.isChecked();
		searchInfoBk.isSpendingChecked = orderSearchingStatusSpending.isChecked();
		searchInfoBk.isMatchedChecked = orderSearchingStatusMatched.isChecked();
		searchInfoBk.isCanceledChecked = orderSearchingStatusCanceled.isChecked();
		searchInfoBk.isRejectedChecked = orderSearchingStatusRejected.isChecked();
		searchInfoBk.isParticalMatchedChecked = orderSearchingStatusPartialMatching.isChecked();
		searchInfoBk.isCancelingChecked = orderSearchingStatusCanceling.isChecked();
		searchInfoBk.keySearch = orderSearchingTextView.getText().toString();

		searchInfoBk.isHoseChecked = orderSearchingHOSEButton.isChecked();
		searchInfoBk.isHNXChecked = orderSearchingHNXButton.isChecked();
		searchInfoBk.isUPCOMChecked = orderSearchingUpcomButton.isChecked();
		searchInfoBk.isAllMarketChecked = orderSearchingAllButton.isChecked();

		searchInfoBk.isBuyChecked = orderSearchingTypeBuy.isChecked();
		searchInfoBk.isSellChecked = orderSearchingTypeSell.isChecked();
		searchInfoBk.isBothChecked = orderSearchingTypeBoth.isChecked();
	}

	private void listener() {


		btnCloseTodayOrders.setOnClickListener(this);
		btnCancelTodayOrders.setOnClickListener(this);
		btnBuySellTodayOrders.setOnClickListener(this);
		btnShowInformationTodayOrders.setOnClickListener(this);

		btnBuySell.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		btnSell.setOnClickListener(this);
		btnClose.setOnClickListener(this);


		// A tap opens the order detail screen with the row's fields, plus the DTO itself as a
		// serializable extra. Request code 2 makes onActivityResult reset and reload when it
		// returns.
		listAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

				if (adapter != null) {
					int itemCount = adapter.getCount();

					// The position is bounds-checked against the adapter count before getItem is
					// called.
					if (position >= 0 && position < itemCount) {
						FO_TF_OS_Get_OrderInfoDTO dataDto = adapter.getItem(position);
						if (dataDto != null) {
							Intent intMarKetListView = MTSHelper.createIntent(TF_OS_TodayOrdersDetailActivity.class);
							Bundle extras = new Bundle();
							extras.putInt("orderStatus", dataDto.orderStatus);
							extras.putString("marketName", MarketDataManager.getInstance().getMarketNameDisplayByCode(dataDto.market));
							extras.putDouble("matchedVolume", dataDto.matchedVolume);
							extras.putInt("cancelStatus", dataDto.cancelStatus);
							extras.putInt("sourceId", dataDto.sourceID);
							extras.putInt("numOfMatch", dataDto.numOfMatch);
							extras.putString("cancelRejectReason", dataDto.cancelRejectReason);
							extras.putString("orderRejectReason", dataDto.orderRejectReason);
							extras.putString("orderNo", dataDto.orderNo);
							extras.putString("accountNo", dataDto.accountNo);
							extras.putString("orderTime", dataDto.orderTime);
							extras.putDouble("orderPrice", dataDto.price);
							extras.putDouble("orderVollume", dataDto.volume);
							extras.putString("side", dataDto.side);
							extras.putString("matchedTime", dataDto.matchedTime);
							extras.putDouble("matchedPrice", dataDto.matchedPrice);
							extras.putDouble("cancelledVolume", dataDto.cancelledVolume);
							extras.putString("cancelledTime", dataDto.cancelledTime);
							extras.putString("orderSource", dataDto.orderSource);
							extras.putString("secSymbol", dataDto.secSymbol);
							extras.putDouble("price", dataDto.price);
							extras.putLong("volume", dataDto.volume);
							extras.putInt("id", dataDto.iD);
							extras.putInt("canCancel", dataDto.canCancel);
							extras.putInt("canEdit", dataDto.canEdit);
							extras.putString("conPrice", dataDto.conPrice);
							extras.putSerializable("FO_TF_OS_Get_OrderInfoDTO",dataDto);

							intMarKetListView.putExtras(extras);
							startActivityForResult(intMarKetListView, 2);

						}
					}
				}
			}
		});

		listAll.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {				 

				// The long-pressed position and order are kept for the option-menu buttons, which
				// read the order through selectedOrder in onClickInternal.
				FO_TF_OS_Get_OrderInfoDTO dataDto = adapter.getItem(position);
				selectedOrder = dataDto;

				if (dataDto != null) {
					// canCancel is passed as a string so setBackground can compare it to "1".
					setBackground(dataDto.side, String.valueOf(dataDto.canCancel));

					layoutOption.setVisibility(View.VISIBLE);

					// Hides the place-order popup so that only one of the two panels is visible.
					if (layoutPlaceOrder.getVisibility() == View.VISIBLE) {
						layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
						layoutPlaceOrder.setVisibility(View.GONE);
					}

					// Returning true consumes the long press, so the item click does not also open
					// the detail screen.
					return true;
				} else
					return false;
			}
		});
	}

	/**
	 * Counts come from the adapter, for example 2 checked out of 15 shows "2/15".
	 */
	public void setItemCountSelected() {
		if (adapter != null) {
			String str = adapter.getSelectedCount() + "/" + adapter.getCount();
			txtFooterCount.setText(str);
		} else {
			txtFooterCount.setText("0/0");
		}
	}

	/**
	 * Side "B" gives a green "Buy+" button, and any other side gives a red "Sell+". canCancel "1",
	 * after trimming, enables the cancel button and sets flagCheckCancel; anything else disables
	 * both.
	 */
	private void setBackground(String side , String canCancel){

		//Set background
		if(side.equals("B")){
			btnBuySellTodayOrders.setBackgroundResource(R.drawable.button_green_state);
			btnBuySellTodayOrders.setText(getString(R.string.mts_trading_order_buy) + "+");
		}
		else
		{
			btnBuySellTodayOrders.setBackgroundResource(R.drawable.button_red_state);
			btnBuySellTodayOrders.setText(getString(R.string.mts_trading_order_sell) + "+");
		}
		//Enable cancel button
		if (canCancel.trim().equals("1")) {
			btnCancelTodayOrders.setEnabled(true);
			flagCheckCancel = true;
		} else {
			btnCancelTodayOrders.setEnabled(false);
			flagCheckCancel = false;
		}
	}

	/**
	 * Set by loadMoreItem before a page request and cleared by both callbacks, so scrolling during
	 * a request does not start another.
	 */
	private boolean isLoading;
	/**
	 * Incremented for each load-more and reset to 0 by ResetDataOrder. getRequest does not read
	 * it.
	 */
	private int default_current_page;
	private void loadData(boolean isLoadMore) {
		loadTodayOrder(getRequest(), isLoadMore);
	}

	/**
	 * Builds the request from the snapshot. "All" sends every status flag as false, and otherwise
	 * each flag copies its box. Side is "B", "S" or "". Market is "O", "N" or "U" for the HOSE,
	 * HNX and UPCOM buttons, and "" otherwise. The same key feeds both symbol and price: key
	 * "12.5" sends symbol "12.5" and orderPrice "12.5", while key "abc" sends symbol "ABC" and
	 * orderPrice "".
	 */
	private FO_TF_OS_Get_OrderInfoRequest getRequest() {
		FO_TF_OS_Get_OrderInfoRequest params = new FO_TF_OS_Get_OrderInfoRequest();
		params.customerId = AccountManager.getInstance().getLoggedUserName();
		params.accountNo = getCurrentAccountViewed();
		params.symbol = getSymbol();
		params.channelId = "";
		params.idList = "";
		String side = "";
		if (searchInfoBk != null) {
			if (searchInfoBk.isBuyChecked) {
				side = "B";
			} else if (searchInfoBk.isSellChecked) {
				side = "S";
			}
			if (searchInfoBk.isAllChecked == true) {
				params.isCancelled = false;
				params.isCancelling = false;
				params.isMatched = false;
				params.isPending = false;
				params.isRejected = false;
				params.isSemiMatched = false;
			} else {
				params.isCancelled = searchInfoBk.isCanceledChecked;
				params.isCancelling = searchInfoBk.isCancelingChecked;
				params.isMatched = searchInfoBk.isMatchedChecked;
				params.isPending = searchInfoBk.isSpendingChecked;
				params.isRejected = searchInfoBk.isRejectedChecked;
				params.isSemiMatched = searchInfoBk.isParticalMatchedChecked;
			}
		} else {
			params.isCancelled = false;
			params.isCancelling = false;
			params.isMatched = false;
			params.isPending = false;
			params.isRejected = false;
			params.isSemiMatched = false;
		}

		params.side = side;
		// Both paging fields are sent as 0 whatever default_current_page holds.
		params.pageSize = 0;
		params.pageNumber = 0;

		String market = "";
		if (searchInfoBk != null) {
			if (searchInfoBk.isHoseChecked) {
				market = "O";
			} else if (searchInfoBk.isHNXChecked) {
				market = "N";
			} else if (searchInfoBk.isUPCOMChecked) {
				market = "U";
			}
		}
		params.market = market;

		params.orderPrice = getOrderPrice();
		params.matchedPrice = "";
		params.canCancel = -1;
		return params;
	}

	private boolean isShownError = false;
	/**
	 * The callbacks may run off the handler thread. They only touch the shared list and flags,
	 * then post to mHandler, which rebinds only while the fragment is added.
	 */
	private void loadTodayOrder(FO_TF_OS_Get_OrderInfoRequest req, final boolean isLoadMore) {

		TradingAPIClient.getInstance().FO_TF_OS_Get_OrderInfo(req, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				FO_TF_OS_Get_OrderInfoResponse resp = (FO_TF_OS_Get_OrderInfoResponse)response;
				ArrayList<FO_TF_OS_Get_OrderInfoDTO> result = resp.result;
				// A load-more appends to the shared list; a plain poll replaces it.
				if (isLoadMore) {
				TradingManager.getInstance().addTodayOrderList(result);
				} else { 
				TradingManager.getInstance().setTodayOrderList(result);
				}
				// For example, 30 rows keeps paging on, while 29 turns it off until the next
				// ResetDataOrder.
				if(result.size() < PAGE_SIZE){
				TodayOrderFragment.this.isLoadMore = false;
			}
			isLoading = false;
			mHandler.sendEmptyMessage(LOADT_DATA);
			}

			@Override
			public void onFailed(Throwable t) {
				// isShownError limits failures to one dialog. If every poll fails, only the first
				// failure shows a dialog until onResume re-arms it.
				isLoading = false;
				if(isAdded() && !isShownError) {
					isShownError = true;
					mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), getString(R.string.ECI063)
							, getString(R.string.ok)));
				}
			}
		});
	}


	/**
	 * Reads the snapshot in the same order as getRequest, so HOSE wins over HNX and HNX wins over
	 * UPCOM if more than one flag is set.
	 */
	private String getMarket() {
		String market = "";

		if (searchInfoBk.isHoseChecked) {
			market = "O";
		} else if (searchInfoBk.isHNXChecked) {
			market = "N";
		} else if (searchInfoBk.isUPCOMChecked) {
			market = "U";
		}

		return market;
	}

	/**
	 * Buy gives "B", Sell gives "S", and Both or neither gives "".
	 */
	private String getSide() {
		String side = "";

		if (searchInfoBk.isBuyChecked) {
			side = "B"; 
		} else if (searchInfoBk.isSellChecked) {
			side = "S";
		}

		return side;
	}

	/**
	 * Upper-cases the key with the default locale, so a symbol typed in lower case still matches.
	 * A null snapshot, null key or empty key gives "".
	 */
	private String getSymbol() {
		
		String text ="";
		if(searchInfoBk != null){
			text = searchInfoBk.keySearch;
		}
		
		return TextUtils.isEmpty(text) ? "" : text.toUpperCase(Locale.getDefault());
	}

	/**
	 * Parses the part before the first comma as a float and re-renders it. "12" gives "12.0",
	 * "12.5,abc" gives "12.5", and "abc" gives "". Text "," splits into an empty array and also
	 * gives "".
	 */
	private String getOrderPrice() {

		
		if(searchInfoBk != null){

			String text = searchInfoBk.keySearch;
		if (text == null || "".equals(text))
			return "";
		String[] strs = text.split(",");
		if (strs == null || strs.length == 0)
			return "";
		String str = strs[0];
		try {
			float price = Float.parseFloat(str);
			return price + "";
		} catch (NumberFormatException e) {
			return "";
		}
		}
		return "";
	}


	/**
	 * One field per filter control, filled by backupSearchInfo and applied back by resetSearch.
	 */
	private class SearchInfo {
		boolean isBuyChecked;
		boolean isSellChecked;
		boolean isBothChecked;

		boolean isHoseChecked;
		boolean isHNXChecked;
		boolean isUPCOMChecked;
		boolean isAllMarketChecked;

		boolean isAllChecked;
		boolean isSpendingChecked;
		boolean isMatchedChecked;
		boolean isCanceledChecked;
		boolean isRejectedChecked;
		boolean isCancelingChecked;
		boolean isParticalMatchedChecked;
		String keySearch;
	}

	/**
	 * Set on each long press. The option-menu actions in onClickInternal read it.
	 */
	private FO_TF_OS_Get_OrderInfoDTO selectedOrder;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2) {
			if (adapter != null) {
				adapter.checkAll(false);
			}
			if (cbxSelectAll != null) {
				cbxSelectAll.setChecked(false);
			}
			ResetDataOrder();
			mHandler.sendEmptyMessage(LOADT_DATA);
		}
	}

	@Override
	protected void onClickInternal(View v) {
		FO_TF_OS_Get_OrderInfoDTO dataDto = null;

		if(adapter != null)
		{
			// dataDto is the order last long-pressed. It stays null until the first long press.
			dataDto = selectedOrder;
		}

		int id = v.getId();
		if (id == volumeChange.getId()) {
			if (adapter == null) {
				return;
			}
			// Flips the adapter's mode and relabels the header; notifyDataSetChanged redraws the
			// rows in the new mode.
			adapter.setVolume(!adapter.isVolume());

			if (adapter.isVolume() == true) {
				tvpriceChange.setText(getString(R.string.mts_trading_order_volume));
			} else {
				tvpriceChange.setText(getString(R.string.mts_portfolio_matched_inday));
			}

			adapter.notifyDataSetChanged();			
		} 

		if (id == priceChange.getId()) {
			if (adapter == null) {
				return;
			}
			adapter.setPrice(!adapter.isPrice());

			if (adapter.isPrice() == true) {
				tvvolumeChange.setText(getString(R.string.mts_trading_order_price_short));
			} else {
				tvvolumeChange.setText(getString(R.string.mts_cashadvance_matched_price));
			}

			adapter.notifyDataSetChanged();

		} 

		if (id == remainChange.getId()) {
			if (adapter == null) {
				return;
			}
			adapter.setRemain(!adapter.isRemain());

			if (adapter.isRemain()) {
				tvremainChange.setText(getString(R.string.mts_trading_remain_value));
			} else {
				tvremainChange.setText(getString(R.string.mts_trading_matched_value));
			}

			adapter.notifyDataSetChanged();
		} 
		
		// Requires at least one checked row. The current request parameters and the selected
		// orders are passed to the cancel screen.
		if (id == R.id.btnCancelSelected) {
			if (adapter == null || adapter.getSelectedCount() == 0) {
				return;
			}
			final Intent intent = new Intent(getActivity(), TF_OE_CancelOrderAllViewActivity.class);
			intent.putExtra("isNightOrder", false);
			intent.putExtra("isCancelAll", false);
			intent.putExtra("requestParams", getRequest());
			intent.putExtra("orderList", adapter.getSelectedOrders());
			startActivityForResult(intent, 2);

		}
		else if (id == R.id.btnCancel){
			// Cancel-all sends only the request parameters, with isCancelAll true and no order
			// list.
			final Intent intent = new Intent(getActivity(), TF_OE_CancelOrderAllViewActivity.class);
			intent.putExtra("isNightOrder", false);
			intent.putExtra("isCancelAll", true);
			intent.putExtra("requestParams", getRequest());
			startActivityForResult(intent, 2);

		}
		else  if (v.getId() == R.id.btnCancelSelected)
		{
			Intent mIntent = new Intent(getActivity(), TF_OE_CancelOrderAllViewActivity.class);
			mIntent.putExtra("isNightOrder", false);
			mIntent.putExtra("isAll", false);
			getActivity().startActivity(mIntent); 
		}
		/** Popup buy/sell */
		else if (id == R.id.btnTodayOrderBuySell){
			if(layoutPlaceOrder.getVisibility() == View.GONE)
			{
				layoutPlaceOrder.setVisibility(View.VISIBLE);
				layoutPlaceOrder.startAnimation(pickerMoveUpAnimation);
			}
			if(layoutOption.getVisibility() == View.VISIBLE){
				layoutOption.setVisibility(View.GONE);
			}	
		}
		else if(id == R.id.btn_menu_place_order_buy){

			// Opens a blank buy ticket and slides the popup away.
			Intent intBuyView = MTSHelper.createIntent(TF_OE_BuySellActivity.class);
			intBuyView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
			MTSHelper.startActivity("TF_OE_BuySellActivity", intBuyView);

			layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
			layoutPlaceOrder.setVisibility(View.GONE);
		}
		else if(id == R.id.btn_menu_place_order_sell){
			Intent intSellView = MTSHelper.createIntent(TF_OE_BuySellActivity.class);
			intSellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
			MTSHelper.startActivity("TF_OE_BuySellActivity", intSellView);

			layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
			layoutPlaceOrder.setVisibility(View.GONE);
		}
		else if(id == R.id.btn_menu_place_order_close){
			layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
			layoutPlaceOrder.setVisibility(View.GONE);
		}
		/** Popup buy/sell end*/
		else if (id == R.id.btn_cancel_today_order_controller) {

			// The screen opens only when the last long-pressed order was cancelable. Price and
			// volume are sent as formatted strings, and the id as a string.
			if(flagCheckCancel==true && dataDto != null){

				Intent intTodayOrders = MTSHelper.createIntent(TF_OE_CancelOrderActivity.class);

				intTodayOrders.putExtra("accountNo", getCurrentAccountViewed());
				intTodayOrders.putExtra("checkCancel", true);
				intTodayOrders.putExtra("symbol", dataDto.secSymbol);
				intTodayOrders.putExtra("conPrice", dataDto.conPrice);
				intTodayOrders.putExtra("price",Utils.formatStockPrice(dataDto.price));
				intTodayOrders.putExtra("volume", Utils.formatStockVolume(dataDto.volume));
				intTodayOrders.putExtra("side", dataDto.side);
				intTodayOrders.putExtra("id", String.valueOf(dataDto.iD));
				intTodayOrders.putExtra("activity", "Today_Order");

				MTSHelper.startActivity("TF_OE_CancelOrderViewControllerActivity", intTodayOrders);

				layoutOption.setVisibility(View.GONE);
			}
		}   
		else if (id == R.id.btn_today_order_buy_controller){

			// Opens a new ticket prefilled from the chosen order; its side decides buy or sell.
			if (dataDto != null){
				showNewOrder(String.valueOf(dataDto.side),String.valueOf(dataDto.price),String.valueOf(dataDto.volume),String.valueOf(dataDto.secSymbol),String.valueOf(dataDto.conPrice));
				layoutOption.setVisibility(View.GONE);
			}
		} 
		else if (id == R.id.btn_show_information_today_order_controller) {

			if (dataDto != null){
				StockDetailFragment fragment = new StockDetailFragment();
				fragment.setExtras(dataDto.secSymbol, -1);
				MTSMainActivity.switchContent(fragment, true);
				layoutOption.setVisibility(View.GONE);
			}

		}
		else if (id == R.id.btn_today_close_night_order_controller) {

			layoutOption.setVisibility(View.GONE);	

		}
		else if (id == R.id.orderSearchingExpandView) {

			// Snapshots before opening, so Cancel can restore exactly what was in effect.
			backupSearchInfo();
			showSearchAdvance();

		} else if (id == R.id.orderSearchingCancelButton) {

			// resetSearch runs while isShowSearchAdvance is still true, so the restoring
			// setChecked callbacks do not overwrite the snapshot.
			resetSearch();
			hideSearchAdvance();

		} else if (id == R.id.orderSearchingAcceptButton) {

			// Commits the edits. The rebind shows the current list at once, and the next poll
			// sends the new filters.
			backupSearchInfo();
			hideSearchAdvance();
			mHandler.sendEmptyMessage(LOADT_DATA);
			
		}else if (id == R.id.textView6) {

			

		}
	}
	
	/**
	 * Side "B" opens a buy ticket and any other side opens a sell ticket; the other values are
	 * passed through as strings.
	 */
	private void showNewOrder(String side,String price,String volume,String secSymbol,String conPrice) {

		Intent intBuySellView = MTSHelper.createIntent(TF_OE_BuySellActivity.class);
		if(side.equals("B")){
			intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
		}
		else
		{
			intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
		}
		intBuySellView.putExtra("OrderRequestPrice", price);
		intBuySellView.putExtra("OrderRequestVolume", volume);
		intBuySellView.putExtra("OrderRequestSecSymbol", secSymbol);
		intBuySellView.putExtra("OrderRequestConprice", conPrice);

		MTSHelper.startActivity("TF_OE_BuySellActivity", intBuySellView);

	}

	@Override
	public void run() {
		if (isMarketOpenning() == false) {
			mHandler.sendEmptyMessage(SWITCH_TO_NIGHT_ORDER_FRAGMENT);
			Log.d("TodayOderFragment", "switchContent");
		}
	}

	private final static int SWITCH_TO_NIGHT_ORDER_FRAGMENT = 3;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == orderSearchingStatusAll.getId()) {
			if (orderSearchingStatusAll.isChecked()) {
				orderSearchingStatusSpending.setChecked(false);
				orderSearchingStatusMatched.setChecked(false);
				orderSearchingStatusCanceled.setChecked(false);
				orderSearchingStatusRejected.setChecked(false);
				orderSearchingStatusPartialMatching.setChecked(false);
				orderSearchingStatusCanceling.setChecked(false);
				if (!isShowSearchAdvance) {
				}

				ResetDataOrder();
				intervalLoadTodayOrder();
				mHandler.sendEmptyMessage(LOADT_DATA);
			}
		} else if (buttonView.getId() == orderSearchingStatusSpending.getId() || buttonView.getId() == orderSearchingStatusMatched.getId()
				|| buttonView.getId() == orderSearchingStatusCanceled.getId() || buttonView.getId() == orderSearchingStatusRejected.getId()
				|| buttonView.getId() == orderSearchingStatusPartialMatching.getId() || buttonView.getId() == orderSearchingStatusCanceling.getId()) {

			if (buttonView.isChecked()) {
				// Keeps "All" and the specific statuses exclusive. The resulting unchecked event
				// for "All" falls into the first branch and is ignored.
				orderSearchingStatusAll.setChecked(false);
			}

			if (!isShowSearchAdvance) {
				backupSearchInfo();
			}

			if (adapter != null) {
				setItemCountSelected();
			}
			
			// Clears the list and restarts polling, which fetches at once, then shows the emptied
			// list until data returns.
			ResetDataOrder();
			intervalLoadTodayOrder();
			mHandler.sendEmptyMessage(LOADT_DATA);
		}
	}
	@Override
	public void onItemClicked(int index) {
		setItemCountSelected();
	}

	// Load the next page of orders
	private Runnable loadMoreItem = new Runnable() {
		// isLoading is set before the fetch so repeated scroll events skip while this page loads.
		// The fetch appends its rows to the shared list.
		public void run() {
			default_current_page++;
			isLoading = true;
			LoadMoreData(true);
		}
	};

	/**
	 * Triggers at the bottom of the list. For example, first item 20 with 10 visible equals a
	 * total of 30, so it loads more when paging is on and no load is running.
	 */
	private AbsListView.OnScrollListener loadMoreListener() {
		return new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int lastOnScreen = firstVisibleItem + visibleItemCount;
				if (lastOnScreen == totalItemCount) {
					if (isLoadMore) {
						if (isLoading == false) {
							loadMoreItem.run();
						}
					}
				}
			}
		};
	}
	/**
	 * Only fetches when asked to append; false is ignored.
	 */
	private void LoadMoreData(boolean isLoadMore) {
		if(isLoadMore){
			loadData(isLoadMore);
		}
	}


	/**
	 * Opens the execution screen with the order DTO. It is started without a request code, so
	 * returning from it does not trigger a reload.
	 */
	public void startOrderInfoExecTransActivity(FO_TF_OS_Get_OrderInfoDTO itemClicked) {

		Intent intMarKetListView = MTSHelper.createIntent(TF_OS_SEL_OrderInfoExecTransActivity.class);
		Bundle extras = new Bundle();
		extras.putSerializable("FO_TF_OS_Get_OrderInfoDTO",itemClicked);
		intMarKetListView.putExtras(extras);
		startActivity(intMarKetListView);
	}

	/**
	 * Checks only "O", "N" and "U" from the market list and skips markets without index data. Any
	 * such market whose webTradingStatus is not "N", ignoring case, returns true at once. An empty
	 * list, or one where all markets are skipped or report "N", gives false, and run() then
	 * switches fragments. The computed status is only logged.
	 */
	private boolean isMarketOpenning() {
		boolean result = false;
		Set<String> marketList = MarketDataManager.getInstance().getMarketList();
		for(String marketCode : marketList) {
			if (showInfoInLeftMenu(marketCode) == false) {
				continue;
			}
			TF_MI_MarketInfo market = MarketDataManager.getInstance().getIndexData(marketCode);
			if(market == null)
			{
				continue;
			}
			String status = Utils.getMarketStatus(market.webTradingStatus, marketCode);
			Log.d("TodayOderFragment", marketCode+" webTradingStatus:"+market.webTradingStatus+": " + status);

			if(!market.webTradingStatus.equalsIgnoreCase("N")) {
				return true;
			}
		}
		return result;
	}

	/**
	 * Markets that take part in the open check.
	 */
	private boolean showInfoInLeftMenu(final String market) {
		return ("O".equals(market) || "N".equals(market) ||"U".equals(market));
	}

	private Disposable intervalLoadData;

	/**
	 * Disposes any previous subscription first so only one poll runs. Ticks come at zero delay and
	 * then every fetchMarketDataInterval milliseconds on the io scheduler. Each tick calls
	 * loadData(false), so each tick replaces the stored list, including rows added by load-more.
	 */
	private void intervalLoadTodayOrder() {
		cancelIntervalLoadData();
		intervalLoadData = Observable.interval(0, BuildConfig.getInstance().fetchMarketDataInterval, TimeUnit.MILLISECONDS, Schedulers.io())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) {
						loadData(false);
					}
				});
	}

	/**
	 * Disposes only a live subscription; a null or already disposed one is left alone.
	 */
	private void cancelIntervalLoadData() {
		if (intervalLoadData != null && !intervalLoadData.isDisposed()) {
			intervalLoadData.dispose();
		}
	}
}
