/*
 * Shows cancellable orders for either the day or the night session as a list with every row
 * checked, and sends a cancel for the checked rows once the user confirms and a PIN has been
 * entered. onCreate reads the intent extras. initViews then either loads all cancellable orders
 * from the server (cancel-all) or filters the orders TradingManager already holds down to the ids
 * passed in. Network callbacks never touch views directly: they post message codes to mHandler,
 * which hides the loader, shows error dialogs, rebuilds the adapters or reloads. The isNightOrder
 * flag picks the list, adapter, request and cancel endpoint used throughout, and orderIds carries
 * the chosen ids from selection into the cancel request.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_NO_CancelOrderListRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderInfoDTO;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderInfoRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderInfoResponse;
import com.brinotia.android.mts.dto.trading.TF_OE_CancelTrading;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrderDataDto;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrderResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrdersRequest;
import com.brinotia.android.mts.dto.trading.TF_OS_TodayOrderResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_TodayOrdersRequest;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class TF_OE_CancelOrderAllViewActivity extends MTSActivity implements
		View.OnClickListener {
	/**
	 * Message codes posted to mHandler by the API callbacks; each maps to one UI action in
	 * handleMessage.
	 */
	private static final int MSG_TOAST = 1;
	private static final int LOAD_TODAY_DATA = 2;
	private static final int LOAD_NIGHT_DATA = 3;
	private static final int HIDE_LOADING = 4;
	private static final int REFRESH_LISTVIEW = 5;

	private ListView listView;
	/**
	 * Only one of these two lists is ever filled on a screen, chosen by isNightOrder; the other
	 * stays null.
	 */
	private ArrayList<FO_TF_OS_Get_OrderInfoDTO> todayOrders;
	private ArrayList<TF_OS_NightOrderDataDto> nightOrders;
	private TodayOrderAdapter todayAdapter;
	private TF_OS_NightOrdersAdapter nightAdapter;
	private boolean isNightOrder;
	private boolean isCancelAll;
	/**
	 * Holds the ids passed in when not cancelling all; on confirm it is overwritten with the
	 * checked ids, which the cancel request and getAccountNoList then read.
	 */
	private ArrayList<Integer> orderIds;

	private TF_OS_TodayOrdersRequest todayRequest;
	private TF_OS_NightOrdersRequest nightRequest;
	/**
	 * Read from remote config at startup with a default of true; it picks the V2 day-order query
	 * in loadData.
	 */
	private Boolean enableOrderStatusV2;

	/**
	 * Built without a Looper argument, so it runs on the thread that creates the activity; API
	 * callbacks post here so view updates happen on that thread. Returning false only passes the
	 * message on to the Handler's own empty handleMessage.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_TOAST) {
				showDialog(msg, null);
			} else if (msg.what == LOAD_NIGHT_DATA) {
				initNightAdapter();
			} else if (msg.what == LOAD_TODAY_DATA) {
				initTodayAdapter();
			} else if (msg.what == REFRESH_LISTVIEW) {
				// Reloads after a successful cancel so the rows pick up their new state from the
				// server.
				loadData();
			} else if (msg.what == HIDE_LOADING) {
				hideLoadingIndicator();
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tf_oe_cancel_order_viewall_controller);

		enableOrderStatusV2 = AppConfigKeyFromAPI.getInstance()
				.getAPIValueByKey("EnableOrderStatusV2", true);

		// Without extras both flags stay false and no request is set, so the screen takes the
		// selected-ids path and ends up with an empty list.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isNightOrder = bundle.getBoolean("isNightOrder");
			isCancelAll = bundle.getBoolean("isCancelAll");
			if (!isCancelAll) {
				orderIds = bundle.getIntegerArrayList("orderList");
			}

			// The caller's list request is reused and changed in place. Its type must match
			// isNightOrder or the cast throws ClassCastException.
			Serializable request = bundle.getSerializable("requestParams");
			if (request != null) {
				if (isNightOrder) {
					nightRequest = (TF_OS_NightOrdersRequest) request;
					nightRequest.canCancel = 1;
					// reset paging so all cancellable orders are loaded
					nightRequest.pageIndex = 0;
					nightRequest.pageSize = 0;
				} else {
					todayRequest = (TF_OS_TodayOrdersRequest) request;
					todayRequest.canCancel = 1;
					// reset paging so all cancellable orders are loaded
					todayRequest.pageNumber = 0;
				}
			}
		}

		initViews();
	}

	private void initViews() {
		findViewById(R.id.btnCancelOrderBack).setOnClickListener(this);
		findViewById(R.id.confirm_order).setOnClickListener(this);
		findViewById(R.id.cancel_order).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listViewAll);
		listView.setDividerHeight(0);

		mProgressBar = findViewById(R.id.layout_loading);

		// Cancel-all asks the server for the orders. Otherwise the ids passed in are matched
		// against the orders TradingManager holds, keeping TradingManager's order: held ids [3, 8,
		// 11] with orderList [11, 3] give rows 3 then 11, and ids that are not held are dropped.
		if (isCancelAll) {
			loadData();
		} else {
			if (isNightOrder) {
				ArrayList<TF_OS_NightOrderDataDto> all = TradingManager
						.getInstance().getNightOrders();
				nightOrders = new ArrayList<TF_OS_NightOrderDataDto>();

				if (all != null && orderIds != null) {
					for (TF_OS_NightOrderDataDto item : all) {
						if (orderIds.contains(item.iD)) {
							nightOrders.add(item);
						}
					}
				}
				initNightAdapter();
			} else {
				ArrayList<FO_TF_OS_Get_OrderInfoDTO> all = TradingManager
						.getInstance().getTodayOrders();
				todayOrders = new ArrayList<FO_TF_OS_Get_OrderInfoDTO>();

				if (all != null && orderIds != null) {
					for (FO_TF_OS_Get_OrderInfoDTO item : all) {
						if (orderIds.contains(item.iD)) {
							todayOrders.add(item);
						}
					}
				}
				initTodayAdapter();
			}

		}
	}

	/**
	 * The first call builds the adapter on nightOrders and attaches it. Later calls keep the same
	 * adapter and check every row again before redrawing, so any unchecking done by the user is
	 * reset on reload.
	 */
	private void initNightAdapter() {
		if (nightAdapter == null) {
			nightAdapter = new TF_OS_NightOrdersAdapter(
					TF_OE_CancelOrderAllViewActivity.this);
			nightAdapter.setData(nightOrders);
			nightAdapter.checkAll(true);
			listView.setAdapter(nightAdapter);
		} else {
			nightAdapter.checkAll(true);
			nightAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Day-order counterpart of initNightAdapter; here the adapter takes todayOrders through its
	 * constructor.
	 */
	private void initTodayAdapter() {
		if (todayAdapter == null) {
			todayAdapter = new TodayOrderAdapter(todayOrders);
			todayAdapter.checkAll(true);
			listView.setAdapter(todayAdapter);
		} else {
			todayAdapter.checkAll(true);
			todayAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Used both for the cancel-all load and for the reload after a cancel. Night orders have one
	 * query; day orders choose between V2 and the older query from enableOrderStatusV2.
	 */
	private void loadData() {
		if (isNightOrder) {
			loadNightOrder();
		} else {
			if (enableOrderStatusV2) {
				loadTodayOrderV2();
			} else {
				loadTodayOrder();
			}
		}
	}

	private void loadTodayOrder() {
		// Without a request from the intent extras nothing is loaded and no loader is shown.
		if (todayRequest == null) {
			return;
		}
		showLoadingIndicator();
		TradingAPIClient.getInstance().TF_OS_TodayOrderRequest(todayRequest,
				new APICallBack() {

					@Override
					public void onSuccess(APIResponse response) {
						if (response.hasError()) {
							mHandler.sendEmptyMessage(HIDE_LOADING);
							mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error),
									response.getErrorString(), getString(R.string.ok)));
							return;
						}
						TF_OS_TodayOrderResponse resp = (TF_OS_TodayOrderResponse) response;
						ArrayList<FO_TF_OS_Get_OrderInfoDTO> result = resp.result;

						// The first load takes the server list as it is. Later loads only refresh
						// rows already shown: each row is replaced by the reply entry with the
						// same iD, rows missing from the reply stay unchanged, and new reply
						// entries are not added. Example: shown ids [5, 7] with reply [7, 9] give
						// [5, fresh 7].
						if (todayOrders == null || todayOrders.size() == 0) {
							todayOrders = result;
						} else {
							for (int i = 0; i < todayOrders.size(); i++) {
								FO_TF_OS_Get_OrderInfoDTO temp = todayOrders
										.get(i);
								for (FO_TF_OS_Get_OrderInfoDTO item : result) {
									if (temp.iD == item.iD) {
										todayOrders.set(i, item);
										break;
									}
								}
							}
						}

						// HIDE_LOADING is queued before LOAD_TODAY_DATA, so the loader goes away
						// before the list is rebuilt.
						mHandler.sendEmptyMessage(HIDE_LOADING);
						mHandler.sendEmptyMessage(LOAD_TODAY_DATA);
					}

					@Override
					public void onFailed(Throwable t) {
						mHandler.sendEmptyMessage(HIDE_LOADING);
						mHandler.sendMessage(buildMessage(
								MSG_TOAST,
								getString(R.string.dialog_title_error),
								getString(R.string.ECI063),
								getString(R.string.ok)));
					}
				});
	}

	/**
	 * todayRequest only gates this call. The query sent is built fresh for the viewed account,
	 * with every status flag on, paging at 0, canCancel 1 and none of the caller's filters.
	 */
	private void loadTodayOrderV2() {
		if (todayRequest == null) {
			return;
		}
		showLoadingIndicator();

		FO_TF_OS_Get_OrderInfoRequest params = new FO_TF_OS_Get_OrderInfoRequest();
		params.accountNo = getCurrentAccountViewed();
		params.symbol = "";
		params.channelId = "";
		params.idList = "";
		params.side = "";
		params.pageSize = 0;
		params.pageNumber = 0;
		params.isCancelled = true;
		params.isCancelling = true;
		params.isMatched = true;
		params.isPending = true;
		params.isRejected = true;
		params.isSemiMatched = true;
		params.market = "";
		params.orderPrice = "";
		params.matchedPrice = "";
		params.canCancel = 1;

		TradingAPIClient.getInstance().FO_TF_OS_Get_OrderInfo(params,
				new APICallBack() {

					@Override
					public void onSuccess(APIResponse response) {
						if (response.hasError()) {
							mHandler.sendEmptyMessage(HIDE_LOADING);
							mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error),
									response.getErrorString(), getString(R.string.ok)));
							return;
						}
						FO_TF_OS_Get_OrderInfoResponse resp = (FO_TF_OS_Get_OrderInfoResponse) response;
						ArrayList<FO_TF_OS_Get_OrderInfoDTO> result = resp.result;

						// Same merge by iD as in loadTodayOrder.
						if (todayOrders == null || todayOrders.size() == 0) {
							todayOrders = result;
						} else {
							for (int i = 0; i < todayOrders.size(); i++) {
								FO_TF_OS_Get_OrderInfoDTO temp = todayOrders
										.get(i);
								for (FO_TF_OS_Get_OrderInfoDTO item : result) {
									if (temp.iD == item.iD) {
										todayOrders.set(i, item);
										break;
									}
								}
							}
						}

						mHandler.sendEmptyMessage(HIDE_LOADING);
						mHandler.sendEmptyMessage(LOAD_TODAY_DATA);
					}

					@Override
					public void onFailed(Throwable t) {
						mHandler.sendEmptyMessage(HIDE_LOADING);
						mHandler.sendMessage(buildMessage(
								MSG_TOAST,
								getString(R.string.dialog_title_error),
								getString(R.string.ECI063),
								getString(R.string.ok)));
					}
				});
	}

	/**
	 * Night-session twin of loadTodayOrder, with the same null guard, merge by iD and error
	 * handling, but it posts LOAD_NIGHT_DATA.
	 */
	private void loadNightOrder() {
		if (nightRequest == null) {
			return;
		}
		showLoadingIndicator();
		TradingAPIClient.getInstance().TF_OS_NightOrderRequest(nightRequest,
				new APICallBack() {

					@Override
					public void onSuccess(APIResponse response) {
						if (response.hasError()) {
							mHandler.sendEmptyMessage(HIDE_LOADING);
							mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error),
									response.getErrorString(), getString(R.string.ok)));
							return;
						}
						TF_OS_NightOrderResponse resp = (TF_OS_NightOrderResponse) response;
						ArrayList<TF_OS_NightOrderDataDto> result = resp.result;

						if (nightOrders == null || nightOrders.size() == 0) {
							nightOrders = result;
						} else {
							for (int i = 0; i < nightOrders.size(); i++) {
								TF_OS_NightOrderDataDto temp = nightOrders
										.get(i);
								for (TF_OS_NightOrderDataDto item : result) {
									if (temp.iD == item.iD) {
										nightOrders.set(i, item);
										break;
									}
								}
							}
						}

						mHandler.sendEmptyMessage(HIDE_LOADING);
						mHandler.sendEmptyMessage(LOAD_NIGHT_DATA);
					}

					@Override
					public void onFailed(Throwable t) {
						mHandler.sendEmptyMessage(HIDE_LOADING);
						mHandler.sendMessage(buildMessage(
								MSG_TOAST,
								getString(R.string.dialog_title_error),
								getString(R.string.ECI063),
								getString(R.string.ok)));
					}
				});
	}

	@Override
	public void onClickInternal(View v) {
		int i = v.getId();
		// Back and cancel both just close the screen.
		if (i == R.id.btnCancelOrderBack) {
			finish();
		} else if (i == R.id.cancel_order) {
			finish();
		} else if (i == R.id.confirm_order) {
			// No list has been loaded before the adapter exists, so confirm does nothing until
			// then.
			if (isNightOrder ? nightAdapter == null : todayAdapter == null)
				return;
			// The checked ids replace orderIds, which the cancel request and getAccountNoList read
			// later.
			orderIds = isNightOrder ? nightAdapter.getSelectedOrders()
					: todayAdapter.getSelectedOrders();
			if (orderIds == null || orderIds.size() == 0)
				return;

			// txtPinCode is inherited. With an empty PIN nothing is sent and no dialog appears.
			final String pinCode = txtPinCode.getText().toString();
			if (!TextUtils.isEmpty(pinCode)) {
				if (isNightOrder) {
					showDialog(getString(R.string.TF_OE_CancelOrder),
							getString(R.string.OrderList_Confirm_Cancel),
							getString(R.string.no), getString(R.string.yes),
							new MTSDialog.Listener() {

								@Override
								public void onClicked(int button) {
									// Only the positive button sends the cancel, and any other choice sends
									// nothing.
									if (button == MTSDialog.BUTTOB_POSITIVE) {
										cancelNightOrders(pinCode);
									}
								}
							});
				} else {
					showDialog(getString(R.string.TF_OE_CancelOrder),
							getString(R.string.OrderList_Confirm_Cancel),
							getString(R.string.no), getString(R.string.yes),
							new MTSDialog.Listener() {
								@Override
								public void onClicked(int button) {
									if (button == MTSDialog.BUTTOB_POSITIVE) {
										cancelTodayOrders(pinCode);
									}
								}
							});
				}
			}
		}
	}

	/**
	 * Sends the ids of the checked day orders and their accounts along with the PIN. On any server
	 * reply, canCancel on todayRequest is set to -1 before the result is handled, and a success
	 * posts REFRESH_LISTVIEW to reload with that request. Server errors are turned into text from
	 * retCode through MTSHelper.
	 */
	private void cancelTodayOrders(String pinCode) {
		showLoadingIndicator();

		TF_OE_CancelTrading params = new TF_OE_CancelTrading();
		params.customerId = AccountManager.getInstance().getLoggedUserName();
		params.idList = convertToListString(orderIds);
		params.orderPin = pinCode;
		params.accountNoList = getAccountNoList();
		
		TradingAPIClient.getInstance().FO_TF_OE_CancelOrderList(params, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				mHandler.sendEmptyMessage(HIDE_LOADING);	
				if (todayRequest != null) {
					todayRequest.canCancel = -1;
				}
				if (response.hasError()) {
					mHandler.sendMessage(buildMessage(MSG_TOAST,
							getString(R.string.dialog_title_error),
							MTSHelper.getErrorStringByCode(response.retCode),
							getString(R.string.ok)));
				} else {
					mHandler.sendEmptyMessage(REFRESH_LISTVIEW);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				mHandler.sendEmptyMessage(HIDE_LOADING);
				mHandler.sendMessage(buildMessage(MSG_TOAST,
						getString(R.string.dialog_title_error),
						getString(R.string.ECI063),
						getString(R.string.ok)));
			}
		});
		
	}
	
	
	/**
	 * Night-session twin of cancelTodayOrders, using the night cancel endpoint and nightRequest.
	 */
	private void cancelNightOrders(String pinCode) {
		showLoadingIndicator();
		
		FO_TF_COO_NO_CancelOrderListRequest params = new FO_TF_COO_NO_CancelOrderListRequest();
		params.customerId = AccountManager.getInstance().getLoggedUserName();
		params.idList = convertToListString(orderIds);
		params.orderPin = pinCode;
		params.accountNoList = getAccountNoList();
		TradingAPIClient.getInstance().FO_TF_COO_NO_CancelOrderList(params, new APICallBack() {
			
			@Override
			public void onSuccess(APIResponse response) {
				mHandler.sendEmptyMessage(HIDE_LOADING);
				if (nightRequest != null) {
					nightRequest.canCancel = -1;
				}
				if (response.hasError()) {
					String stringError = MTSHelper.getErrorStringByCode(response.retCode);
					mHandler.sendMessage(buildMessage(MSG_TOAST,
							getString(R.string.dialog_title_error),
							stringError,
							getString(R.string.ok)));
				} else {
					mHandler.sendEmptyMessage(REFRESH_LISTVIEW);
				}
			}
			
			@Override
			public void onFailed(Throwable t) {
				mHandler.sendEmptyMessage(HIDE_LOADING);
				mHandler.sendMessage(buildMessage(MSG_TOAST,
						getString(R.string.dialog_title_error),
						getString(R.string.ECI063),
						getString(R.string.ok)));
			}
		});
	}
	
	
	/**
	 * Turns each id into its decimal string in order, so [12, 34] becomes ["12", "34"]; null or
	 * empty input gives an empty list.
	 */
	private ArrayList<String> convertToListString(ArrayList<Integer> input) {
		ArrayList<String> result;
		if (input != null && input.size() != 0) {
			result = new ArrayList<String>();
			for (Integer item : input) {
				result.add(item.toString());
			}
		} else {
			result = new ArrayList<String>();
		}
		return result;
	}


	/**
	 * Walks the loaded orders rather than orderIds, so the accounts follow list order and repeat
	 * once per chosen order: orders 4 and 9 on the same account give that account twice. Ids
	 * missing from the loaded list add nothing.
	 */
	private ArrayList<String> getAccountNoList() {
		ArrayList<String> result;
		if (orderIds != null && orderIds.size() != 0) {
			result = new ArrayList<String>();
			if (isNightOrder) {
				for (TF_OS_NightOrderDataDto item : nightOrders) {
					if (orderIds.contains(item.iD)) {
						result.add(item.account);
					}
				}
			} else {
				for (FO_TF_OS_Get_OrderInfoDTO item : todayOrders) {
					if (orderIds.contains(item.iD)) {
						result.add(item.accountNo);
					}
				}
			}
		} else {
			result = new ArrayList<String>();
		}
		return result;
	}

}
