/*
 * Shows the logged user's night orders for the viewed account as a paged list, filtered by order
 * status through a segmented radio group, with actions on a pressed row. Each request goes through
 * TradingManager and carries the static status flags and the current page. Its answer comes back
 * to updateData, where the key LOAD_DATA replaces the rows and MODIFY_DATA appends the next page.
 * Scrolling near the end asks for page+1 while flagLoadData is set, while pull-down, a segment
 * change, an account-type change or forceReloadData start again from page 1. A long press stores
 * the row in index, which the option buttons later read to cancel, reorder or look up that order.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrderDataDto;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrdersRequest;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockDetailFragment;

import java.util.ArrayList;
import java.util.Comparator;

public class TF_OS_NightOrdersViewControllerActivity extends MTSActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {
	/**
	 * Keys passed to callBackRequest and switched on in updateData: LOAD_DATA replaces every row
	 * with the answered page, MODIFY_DATA appends the answered page to the rows already held.
	 */
	private final static int LOAD_DATA = 0;
	private final static int MODIFY_DATA = 1;

	/**
	 * Status filters copied into every request by loadData and set only by optionMenu. Being
	 * static, they are shared by every instance of this screen and outlive it, as
	 * Enums.INDEX_OPTION_TRADING does.
	 */
	private static Boolean flagIsWaiting = true;
	private static Boolean flagIsSent = true;
	private static Boolean flagIsCancelled = true;
	private static Boolean flagIsRejected = true;
	/**
	 * Public and static so other code can ask for a fresh first page. It is read and cleared on
	 * the next onResumeInternal.
	 */
	public static boolean forceReloadData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tf_os_night_orders_view_controller);
		// Starting at -1 makes the first onResumeInternal see a changed account type and reload,
		// unless accountType itself returns -1.
		accType = -1;
		initView();
		// initView has just sent a load, so any earlier reload request is already met and is
		// cleared here.
		forceReloadData = false;
	}

	@Override
	protected void onResumeInternal() {

		accountNo = getCurrentAccountViewed();
		int accTypeTemp = accountType(accountNo);
		// Reopens scroll paging even if a next-page request set it to false and has not been
		// answered yet.
		flagLoadData = true;
		// Reloads only when the viewed account type changed, or when another screen set
		// forceReloadData. Only a reload starts again at page 1; otherwise the pages already
		// listed stay and paging goes on after them.
		if (accTypeTemp != accType) {
			accType = accTypeTemp;
			page = 1;
			loadData(false);
		}

		if (forceReloadData) {
			forceReloadData = false;
			page = 1;
			loadData(false);
		}
	}

	private int page = 1; // Lưu lại page hiện tại
	/**
	 * Every row loaded so far across all pages, in arrival order; list positions map onto it with
	 * an offset of one.
	 */
	private ArrayList<TF_OS_NightOrderDataDto> dataDto;
	private TF_OS_NightOrdersAdapter adapter;
	private String accountNo;
	private int accType;
	/**
	 * Position in dataDto of the last long-pressed row, -1 until one is pressed. It is not reset
	 * when rows are cleared, so every action that uses it first checks it against dataDto.size().
	 */
	private int index = -1;
	/**
	 * Gate for scroll paging. onScroll sets it to false when it asks for a page, and MODIFY_DATA
	 * sets it back to true, so only one next-page request is open at a time.
	 */
	private Boolean flagLoadData = true;
	private ListView listAll;
	private PullToRefreshListView mPullToListAll;
	private Animation pickerMoveUpAnimation, pickerMoveDownAnimation;
	private RelativeLayout layoutOption, layoutPlaceOrder;
	private Button btnCancelNightOrders, btnShowInformationNightOrders, btnCloseNightOrders, btnBack, btnBuySell,
			btnBuySellNightOrders,
			btnBuy, btnSell, btnClose;
	private RadioGroup segmentTodayOrders;
	/**
	 * False after the pressed row reports canCancel "0"; the cancel button then does nothing.
	 */
	private Boolean flagCheckCancel = true;
	/**
	 * The cancel button's own look, captured once in initView so setBackground can restore it
	 * after showing the disabled look.
	 */
	private Drawable cancelBackground;
	private ColorStateList cancelTextColors;

	private void initView() {
		// dataDto is replaced on every call, while the animations and views below are looked up
		// only while still null.
		dataDto = new ArrayList<TF_OS_NightOrderDataDto>();
		if (pickerMoveUpAnimation == null) {
			pickerMoveUpAnimation = AnimationUtils.loadAnimation(this,
					R.anim.picker_move_up);
		}
		if (pickerMoveDownAnimation == null) {
			pickerMoveDownAnimation = AnimationUtils.loadAnimation(this,
					R.anim.picker_move_down);
		}

		if (segmentTodayOrders == null) {
			segmentTodayOrders = (RadioGroup) findViewById(R.id.segment_orders_night);
		}
		if (btnBack == null) {
			btnBack = (Button) findViewById(R.id.btnBackTradingNight);
		}
		if (mPullToListAll == null) {
			mPullToListAll = (PullToRefreshListView) findViewById(R.id.list_night_orders_all);
			listAll = mPullToListAll.getRefreshableView();
			listAll.setDividerHeight(0);
		}
		if (btnBuySell == null) {
			btnBuySell = (Button) findViewById(R.id.btnNightOrderBuySell);
		}
		if (btnBuy == null) {
			btnBuy = (Button) findViewById(R.id.btn_menu_place_order_buy);
		}
		if (btnSell == null) {
			btnSell = (Button) findViewById(R.id.btn_menu_place_order_sell);
		}
		if (btnClose == null) {
			btnClose = (Button) findViewById(R.id.btn_menu_place_order_close);
		}
		if (layoutOption == null) {
			layoutOption = (RelativeLayout) findViewById(R.id.layout_night_orders_option_info_controller);
		}
		if (btnCloseNightOrders == null) {
			btnCloseNightOrders = (Button) findViewById(R.id.btn_night_close_night_order_controller);
		}
		if (btnShowInformationNightOrders == null) {
			btnShowInformationNightOrders = (Button) findViewById(R.id.btn_show_information_night_order_controller);
		}
		if (btnCancelNightOrders == null) {
			btnCancelNightOrders = (Button) findViewById(R.id.btn_cancel_night_order_controller);
			// Read before setBackground can change the button, so these hold the look from the
			// layout.
			cancelBackground = btnCancelNightOrders.getBackground();
			cancelTextColors = btnCancelNightOrders.getTextColors();
		}
		if (btnBuySellNightOrders == null) {
			btnBuySellNightOrders = (Button) findViewById(R.id.btn_night_order_buy_controller);
		}
		if (layoutPlaceOrder == null) {
			layoutPlaceOrder = (RelativeLayout) findViewById(R.id.layout_menu_place_order);
		}
		listAll = mPullToListAll.getRefreshableView();
		// Pull-down resets to page 1 and does a full reload with the waiting dialog; pull-up does
		// nothing, since the scroll listener does the paging.
		mPullToListAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				flagLoadData = true;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		// Listeners are attached before checkOptionMenu, so if checking the saved segment changes
		// the selection, onCheckedChanged runs and sends a load of its own before optionMenu and
		// loadData below send theirs.
		listener();
		checkOptionMenu();
		optionMenu(Enums.INDEX_OPTION_TRADING);
		loadData(false);
	}

	/**
	 * Restores the selected segment from the static Enums.INDEX_OPTION_TRADING; a value outside 0
	 * to 4 leaves the group as it is.
	 */
	private void checkOptionMenu() {
		switch (Enums.INDEX_OPTION_TRADING) {
		case 0:// all
			segmentTodayOrders.check(R.id.btn_night_orders_all);
			break;
		case 1:// pending
			segmentTodayOrders.check(R.id.btn_night_orders_pending);
			break;
		case 2:// matched
			segmentTodayOrders.check(R.id.btn_night_orders_matched);
			break;
		case 3:// canceled
			segmentTodayOrders.check(R.id.btn_night_orders_canceled);
			break;
		case 4:// rejected
			segmentTodayOrders.check(R.id.btn_night_orders_rejected);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == segmentTodayOrders) {

			if (checkedId == R.id.btn_night_orders_all) {
				Enums.INDEX_OPTION_TRADING = 0;
				adapter = null;
				dataDto.clear();
				flagLoadData = true;
				page = 1;
				optionMenu(0);
			}
			if (checkedId == R.id.btn_night_orders_pending) {
				Enums.INDEX_OPTION_TRADING = 1;
				adapter = null;
				dataDto.clear();
				flagLoadData = true;
				page = 1;
				optionMenu(1);
			}
			if (checkedId == R.id.btn_night_orders_matched) {
				Enums.INDEX_OPTION_TRADING = 2;
				adapter = null;
				dataDto.clear();
				flagLoadData = true;
				page = 1;
				optionMenu(2);
			}
			if (checkedId == R.id.btn_night_orders_canceled) {
				Enums.INDEX_OPTION_TRADING = 3;
				adapter = null;
				dataDto.clear();
				flagLoadData = true;
				page = 1;
				optionMenu(3);
			}
			if (checkedId == R.id.btn_night_orders_rejected) {
				Enums.INDEX_OPTION_TRADING = 4;
				adapter = null;
				dataDto.clear();
				flagLoadData = true;
				page = 1;
				optionMenu(4);
			}
		}
	}

	/**
	 * Index 0 sets all four flags; 1 to 4 each set just one, in the order waiting, sent,
	 * cancelled, rejected. Any other index keeps the flags as they were, but still reloads.
	 */
	private void optionMenu(int index) {
		switch (index) {
		case 0:
			flagIsWaiting = true;
			flagIsSent = true;
			flagIsCancelled = true;
			flagIsRejected = true;
			break;

		case 1:
			flagIsWaiting = true;
			flagIsSent = false;
			flagIsCancelled = false;
			flagIsRejected = false;
			break;

		case 2:
			flagIsWaiting = false;
			flagIsSent = true;
			flagIsCancelled = false;
			flagIsRejected = false;
			break;

		case 3:
			flagIsWaiting = false;
			flagIsSent = false;
			flagIsCancelled = true;
			flagIsRejected = false;
			break;

		case 4:
			flagIsWaiting = false;
			flagIsSent = false;
			flagIsCancelled = false;
			flagIsRejected = true;
			break;
		}
		// Always a full load with the waiting dialog, at the current page; every caller leaves
		// page at 1 first.
		loadData(false);
	}

	@Override
	protected void updateData(int key) {
		// The rows of the page just answered; null when the answer held none.
		ArrayList<TF_OS_NightOrderDataDto> rows = TradingManager.getInstance().getNightOrders();
		switch (key) {
		case LOAD_DATA:
			// Ends the pull-to-refresh indicator and closes the dialog opened by loadData(false).
			mPullToListAll.onRefreshComplete();
			MTSHelper.hideWaitingStatus();
			// A full reload replaces the rows with the first page.
			dataDto.clear();
			if (rows != null) {
				dataDto.addAll(rows);
			}
			// A new adapter on each full load, given a copy of the rows, so later addAll calls on
			// dataDto reach it only through setData.
			adapter = new TF_OS_NightOrdersAdapter(this);
			adapter.setData(new ArrayList<TF_OS_NightOrderDataDto>(dataDto));
			listAll.setAdapter(adapter);
			break;

		case MODIFY_DATA:
			// Uses the adapter set by an earlier LOAD_DATA, if it still exists. The next page is
			// added after the rows already listed.
			flagLoadData = true;
			if (rows != null) {
				dataDto.addAll(rows);
			}
			if (adapter != null) {
				adapter.setData(new ArrayList<TF_OS_NightOrderDataDto>(dataDto));
			}
			break;
		}
	}

	private void loadData(Boolean flagLoad) {
		// flagLoad true means a next-page request: no waiting dialog, and the answer arrives under
		// MODIFY_DATA to be appended.
		if (!flagLoad) {
			MTSHelper.showWaitingDialog();
		}

		TF_OS_NightOrdersRequest req = new TF_OS_NightOrdersRequest();
		// The request takes the account from getCurrentAccountViewed directly, not from the
		// accountNo field.
		req.customerId = AccountManager.getInstance().getLoggedUserName();
		req.accountNo = getCurrentAccountViewed();
		req.symbol = "";
		req.channelId = "";
		req.idList = "";
		req.side = "";
		req.isWaiting = flagIsWaiting;
		req.isSent = flagIsSent;
		req.isCancelled = flagIsCancelled;
		req.isRejected = flagIsRejected;
		// page is 1-based; pageSize 10 must stay equal to the 10 used by the page-full check in
		// onScroll.
		req.pageIndex = page;
		req.pageSize = 10;
		req.canCancel = -1;

		TradingManager.getInstance().TF_OS_NightOrderRequest(req,
				callBackRequest.key(flagLoad ? MODIFY_DATA : LOAD_DATA));
	}

	private void listener() {
		btnBack.setOnClickListener(this);
		segmentTodayOrders.setOnCheckedChangeListener(this);
		btnBuySell.setOnClickListener(this);
		btnCancelNightOrders.setOnClickListener(this);
		btnBuySellNightOrders.setOnClickListener(this);
		btnShowInformationNightOrders.setOnClickListener(this);
		btnCloseNightOrders.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		btnSell.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		listAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// Position 0 is skipped and every position is shifted down by one to index
				// dataDto, so position 3 opens dataDto.get(2).
				if (position >= 1) {
					Intent intMarKetListView = new Intent(MTSHelper.context, TF_OS_NightOrdersDetailActivity.class);
					Bundle extras = new Bundle();

					extras.putInt("index", position - 1);
					extras.putString("account", dataDto.get(position - 1).account);
					extras.putInt("orderStatus",
							dataDto.get(position - 1).orderStatus);
					extras.putInt("cancelStatus",
							dataDto.get(position - 1).cancelStatus);
					extras.putInt("ordRejReason",
							dataDto.get(position - 1).ordRejReason);
					extras.putString("orderTime", dataDto.get(position - 1).orderTime);
					extras.putString("side", dataDto.get(position - 1).side);
					extras.putString("cancelledTime", dataDto.get(position - 1).cancelledTime);
					extras.putString("orderSource", dataDto.get(position - 1).orderSource);
					extras.putString("secSymbol", dataDto.get(position - 1).secSymbol);
					extras.putString("sentTime", dataDto.get(position - 1).sentTime);
					extras.putDouble("price", dataDto.get(position - 1).price);
					extras.putLong("volume", dataDto.get(position - 1).volume);
					extras.putInt("id", dataDto.get(position - 1).iD);
					extras.putString("conPrice", dataDto.get(position - 1).conPrice);
					extras.putString("canCancel", String.valueOf(dataDto.get(position - 1).canCancel));
					intMarKetListView.putExtras(extras);
					MTSHelper.startActivity("TF_OS_NightOrdersDetailActivity", intMarKetListView);
				}
			}
		});
		listAll.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// !!!! QUAN TRONG - phai cho list day data - moi thuc hien loaddata
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// add phan trang
				if (flagLoadData) {
					// True once the last entries are in view. With totalItemCount 12 and
					// visibleItemCount 6, firstVisibleItem 5 gives 12, not above 12, while
					// firstVisibleItem 6 gives 13 and passes.
					if (firstVisibleItem + 1 + visibleItemCount > totalItemCount) {
						// A full page has 10 rows, matching pageSize in loadData, so fewer rows
						// than 10 per page loaded means there is no further page to ask for.
						if (dataDto.size() >= page * 10) {
							// Closed before the request so further scroll events cannot ask for
							// the same page again. For example, page 2 with 20 rows held moves to
							// page 3, while 17 rows would stop here.
							flagLoadData = false;
							page++;

							loadData(true);
						}
					}
				}
			}
		});
		listAll.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parentView, View view,
										   int position, long id) {
				// Stored for the option buttons; unlike the item-click handler, there is no
				// position check, so position 1 maps to row 0.
				index = position - 1;
				setBackground(dataDto.get(position - 1).side, String.valueOf(dataDto.get(position - 1).canCancel));
				layoutOption.setVisibility(View.VISIBLE);
				if (layoutPlaceOrder.getVisibility() == View.VISIBLE) {
					layoutPlaceOrder
							.startAnimation(pickerMoveDownAnimation);
					layoutPlaceOrder.setVisibility(View.GONE);
				}
				// Returning true consumes the long press, so the same touch does not also open the
				// detail screen through the item-click listener.
				return true;
			}
		});
	}

	private void setBackground(String side, String canCancel) {
		// Only the exact text "B" shows the buy style; any other side, lowercase included, shows
		// sell. A null side throws here.
		if (side.equals("B")) {
			btnBuySellNightOrders.setBackgroundResource(R.drawable.button_green_state);
			btnBuySellNightOrders.setText(getString(R.string.mts_trading_order_buy) + "+");
		} else {
			btnBuySellNightOrders.setBackgroundResource(R.drawable.button_red_state);
			btnBuySellNightOrders.setText(getString(R.string.mts_trading_order_sell) + "+");
		}

		// Only the text "0" disables cancelling; any other value restores the enabled state.
		if (canCancel.trim().equals("0")) {
			btnCancelNightOrders.setBackgroundResource(R.drawable.button_disable);
			btnCancelNightOrders.setTextColor(Color.GRAY);
			flagCheckCancel = false;
		} else {
			// Puts back the drawable and colours saved in initView, undoing an earlier disabled
			// look from another row.
			btnCancelNightOrders.setBackgroundDrawable(cancelBackground);
			btnCancelNightOrders.setTextColor(cancelTextColors);
			flagCheckCancel = true;
		}
	}

	@Override
	public void onClickInternal(View v) {
		int id = v.getId();
		if (id == R.id.btnBackTradingNight) {
			finish();
		} else if (id == R.id.btnNightOrderBuySell) {
			// Slides the place-order menu up only while it is hidden, so a second tap does not
			// replay the animation. The row option panel is closed so both never show at once.
			if (layoutPlaceOrder.getVisibility() == View.GONE) {
				layoutPlaceOrder.setVisibility(View.VISIBLE);
				layoutPlaceOrder.startAnimation(pickerMoveUpAnimation);
			}

			if (layoutOption.getVisibility() == View.VISIBLE) {
				layoutOption.setVisibility(View.GONE);
			}
		} else if (id == R.id.btn_menu_place_order_buy) {
			// A blank buy ticket with just the order type; the menu then slides down and hides.
			Intent intBuyView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
			intBuyView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
			MTSHelper.startActivity("TF_OE_BuySellActivity",  intBuyView);
			layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
			layoutPlaceOrder.setVisibility(View.GONE);
		} else if (id == R.id.btn_menu_place_order_sell) {
			Intent intSellView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
			intSellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
			MTSHelper.startActivity("TF_OE_BuySellActivity",  intSellView);
			layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
			layoutPlaceOrder.setVisibility(View.GONE);
		} else if (id == R.id.btn_menu_place_order_close) {
			layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
			layoutPlaceOrder.setVisibility(View.GONE);
		} else if (id == R.id.btn_cancel_night_order_controller) {
			// Needs a cancellable pressed row that is still inside dataDto. Price and volume are
			// sent already formatted, and the order id as text.
			if (flagCheckCancel && index > -1 && index < dataDto.size()) {
				Intent intNightOrders = new Intent(MTSHelper.context, TF_OE_CancelOrderActivity.class);
				intNightOrders.putExtra("checkCancel", true);
				intNightOrders.putExtra("symbol", dataDto.get(index).secSymbol);
				intNightOrders.putExtra("conPrice", dataDto.get(index).conPrice);
				intNightOrders.putExtra("price", Utils.formatStockPrice(dataDto.get(index).price));
				intNightOrders.putExtra("volume", Utils.formatStockVolume(dataDto.get(index).volume));
				intNightOrders.putExtra("side", dataDto.get(index).side);
				intNightOrders.putExtra("id", String.valueOf(dataDto.get(index).iD));
				intNightOrders.putExtra("activity", "Night_Order");
				MTSHelper.startActivity("TF_OE_CancelOrderViewControllerActivity", intNightOrders);
			}
		} else if (id == R.id.btn_night_order_buy_controller) {
			// Skipped until a row has been long-pressed and that row is still in the list.
			if (index > -1 && index < dataDto.size())
				showNewOrder(String.valueOf(dataDto.get(index).side), String.valueOf(dataDto.get(index).price),
						String.valueOf(dataDto.get(index).volume), String.valueOf(dataDto.get(index).secSymbol),
						String.valueOf(dataDto.get(index).conPrice));
		} else if (id == R.id.btn_show_information_night_order_controller) {
			if (index > -1 && index < dataDto.size()) {
				// Hands a detail fragment for the row's symbol to
				// MTSMainActivity.registerFragmentOnResume and then finishes this screen.
				StockDetailFragment fragment = new StockDetailFragment();
				fragment.setExtras(dataDto.get(index).secSymbol, -1);
				MTSMainActivity.registerFragmentOnResume(fragment);
				finish();
			}
		} else if (id == R.id.btn_night_close_night_order_controller) {
			// Hides the row option panel only; index keeps the last pressed row.
			layoutOption.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens an order ticket pre-filled from a row, all values as text. The caller builds them with
	 * String.valueOf, so a null field arrives as the text "null".
	 */
	private void showNewOrder(String side, String price,
			String volume, String secSymbol, String conPrice) {
		Intent intBuySellView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
		// Only "B" opens a buy ticket; every other side, including "null", opens a sell ticket.
		if (side.equals("B"))
			intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
		else
			intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
		intBuySellView.putExtra("OrderRequestPrice", price);
		intBuySellView.putExtra("OrderRequestVolume", volume);
		intBuySellView.putExtra("OrderRequestSecSymbol", secSymbol);
		intBuySellView.putExtra("OrderRequestConprice", conPrice);
		MTSHelper.startActivity("TF_OE_BuySellActivity", intBuySellView);
	}
	/**
	 * Orders rows by orderTime in reverse, comparing o2 against o1 as plain strings rather than
	 * parsed times; a null orderTime on o2 throws NullPointerException.
	 */
	public class CustomComparator implements Comparator<TF_OS_NightOrderDataDto> {
		@Override
		public int compare(TF_OS_NightOrderDataDto o1, TF_OS_NightOrderDataDto o2) {
			return o2.orderTime.compareTo(o1.orderTime);
		}
	}
}
