/*
 * Shows a paged, filterable list of the viewed account's orders for a date range, with status
 * tabs, a date picker, a long-press action sheet and multi-select cancel. Resume, search, tab
 * changes, account changes and scrolling all go through loadOrders. loadOrders checks the dates,
 * sends the request built by getRequest, and stores the rows in TradingManager. It then posts
 * LOAD_ORDER to mHandler, which refreshes the adapter and the footer count. default_current_page,
 * isLoadMore and isLoading are shared by the scroll listener and the callbacks and decide when the
 * next page is fetched. fromDate, toDate and INDEX_OPTION_ORDER_MANAGEMENT feed every request.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.MTS.utils.MTSDateTimePicker;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoDTOs;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ManagementResponse;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.ArrayList;

public class TF_COO_Management extends MTSFragment implements TF_COO_ManagementAdapter.ItemClickedListenerCOO{
	/**
	 * Message code sent to mHandler after each response or failure, so the list refresh runs
	 * through the handler.
	 */
	private static final int LOAD_ORDER = 1;
	private Button mBtnBack, mBtnDetail, mBtnArising, mBtnCloseActionSheet;
	private EditText mTxtFromDate, mTxtToDate;
	private ImageButton mBtnFromDate, mBtnToDate;
	private Button mBtnSearch;
	/**
	 * mIsActionSheetShowing lets showActionSheet toggle. mIsFromDate records which date button was
	 * pressed last, and so which field the picker writes to.
	 */
	private boolean mIsActionSheetShowing, mIsFromDate;
	private ListView mListView;
	private MTSDateTimePicker mDateTimePicker;
	private RelativeLayout mRlActionSheet;
	private Animation pickerMoveUpAnimation, pickerMoveDownAnimation;
	/**
	 * Data index of the last long-pressed row, one less than the list position because of the
	 * header, used by the detail button in the action sheet.
	 */
	private int mPosition;
	private TF_COO_ManagementAdapter adapter=null;
	private View view;
	private RadioGroup segmentOrderManagement;
	/**
	 * Read once in onCreateView before initViews, which uses it to show or hide the cancel footer.
	 */
	private Boolean enableOrderStatusV2;
	private View footerView;
	private TextView txtFooterCount;
	private CheckBox cbxSelectAll;

	/**
	 * Rows asked for per request; a response with at least this many rows is taken to mean another
	 * page may follow.
	 */
	private final int PAGE_SIZE = 20;
	/**
	 * isLoadMore also makes the next response append instead of replace. isLoading blocks
	 * scroll-triggered loads while a request is out or after the user leaves for another screen.
	 */
	private boolean isLoadMore, isLoading;

	@Override
	public int getUniqueId(){
		return 182;
	}
	
	public TF_COO_Management() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		enableOrderStatusV2 = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableOrderStatusV2", true);
		view = inflater.inflate(R.layout.tf_coo_management, container, false);
		initViews(inflater);
		setDateDefault();
		// Set before the first layout so scroll callbacks cannot start a load-more before
		// onResume's load; a response or failure clears it.
		isLoading = true;

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Copied here because loadOrders(true) skips reading the fields itself.
		fromDate = mTxtFromDate.getText().toString();
		toDate =  mTxtToDate.getText().toString();

		// Back to page 1 with stored orders cleared, so the reload replaces the list.
		resetDataOrder();
		loadOrders(true);
		// Unchecking every row and re-attaching the adapter drops selections left from before the
		// pause.
		if(adapter!= null && mListView != null){
			adapter.checkAll(false);
			cbxSelectAll.setChecked(false);
			mListView.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the callback registered on the picker in listener.
		mDateTimePicker.unRegisterDateTimeDisplay();
	}
	
	private void initViews(LayoutInflater inflater){
		pickerMoveUpAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_up); 
		pickerMoveDownAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_down);
		 
		mBtnBack = (Button) view.findViewById(R.id.btnBack_tf_coo);
		mBtnDetail = (Button) view.findViewById(R.id.btn_viewDetail_tf_coo);
		mBtnArising = (Button) view.findViewById(R.id.btn_arising_tf_coo);
		mBtnCloseActionSheet = (Button) view.findViewById(R.id.btn_close_tf_coo);
		mBtnFromDate = (ImageButton) view.findViewById(R.id.btn_fromDate_tf_coo);
		mBtnToDate = (ImageButton) view.findViewById(R.id.btn_toDate_tf_coo);
		mTxtFromDate = (EditText) view.findViewById(R.id.txt_fromDate_tf_coo);
		mTxtToDate = (EditText) view.findViewById(R.id.txt_toDate_tf_coo);
		mBtnSearch = (Button) view.findViewById(R.id.btnSearch_tf_coo);
		mListView = (ListView) view.findViewById(R.id.cooListDataView);
		mListView.setDividerHeight(0);

		// The header becomes list position 0, so every list position is one ahead of its data
		// index; the click handlers subtract one.
		ViewGroup headerView = (ViewGroup) inflater.inflate(
				R.layout.tf_coo_management_listviewheader, mListView, false);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		mListView.addHeaderView(headerView);
		segmentOrderManagement = (RadioGroup) view.findViewById(R.id.segment_orders_management);
		mDateTimePicker = (MTSDateTimePicker) view.findViewById(R.id.datetime_picker_tf_coo);
		mRlActionSheet = (RelativeLayout) view.findViewById(R.id.rl_actionSheet_tf_coo);
		cbxSelectAll = (CheckBox)view.findViewById(R.id.cbxSelectAll);
		cbxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Selects or clears every adapter row, then refreshes the selected/total text.
				if(adapter!=null)
					adapter.checkAll(isChecked);
				setItemCountSelected();
			}
		});
		footerView = view.findViewById(R.id.order_footer_root);
		txtFooterCount = (TextView) footerView.findViewById(R.id.orderFooterOrderCountView);

		// Both footer buttons route to onClickInternal, like the other buttons.
		footerView.findViewById(R.id.btnCancelSelected).setOnClickListener(this);
		footerView.findViewById(R.id.btnCancel).setOnClickListener(this);

		if (enableOrderStatusV2) {
			footerView.setVisibility(View.VISIBLE);
		} else
			footerView.setVisibility(View.GONE);
		
		listener();
	}

	private void listener(){
		mBtnBack.setOnClickListener(this);
		mBtnFromDate.setOnClickListener(this);
		mBtnToDate.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mBtnArising.setOnClickListener(this);
		mBtnDetail.setOnClickListener(this);
		mBtnCloseActionSheet.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parentView, View v,
					int pos, long id) {
				// Show order details
				isLoading = true; //user clicked on item, stop re-loading data.
				// A tap on the header gives -1, which gotoDetailView ignores.
				gotoDetailView(pos - 1);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> visibleViews,
					View v, int pos, long id) {
				v.getFocusables(View.FOCUS_BACKWARD);
				v.setSelected(true);
				mPosition = pos - 1;
				// showActionSheet toggles, so a long-press while the sheet is open closes it.
				showActionSheet();
				return true;
			}
			
		});
		mListView.setOnScrollListener(loadMoreListener());
		segmentOrderManagement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab change restarts at page 1 with an empty stored list.
				resetDataOrder();
				TradingManager.getInstance().clearOrderInfo();

				if (checkedId == R.id.btn_order_all) {
					// openDetailView is set by onDestroyView. After the view is rebuilt, selecting
					// the all tab then only restores the saved dates and clears the flag, without
					// loading here.
					if(openDetailView){
						mTxtFromDate.setText(fromDate);
						mTxtToDate.setText(toDate);
						openDetailView = false;
					}else{
						// This index is sent as orderStatus by getRequest; the tabs map to 0
						// through 7 in the order below.
						INDEX_OPTION_ORDER_MANAGEMENT = 0;
						segmentOrderManagement.check(R.id.btn_order_all);
						hideKeyboard();
						loadOrders(false);
					}
					
				} else if (checkedId == R.id.btn_order_wait_condition) {
					INDEX_OPTION_ORDER_MANAGEMENT = 1;
					segmentOrderManagement.check(R.id.btn_order_wait_condition);
					hideKeyboard();
					loadOrders(false);
				} else if (checkedId == R.id.btn_order_wait_sending) {
					INDEX_OPTION_ORDER_MANAGEMENT = 2;
					segmentOrderManagement.check(R.id.btn_order_wait_sending);
					hideKeyboard();
					loadOrders(false);
				} else if (checkedId == R.id.btn_order_sent) {
					INDEX_OPTION_ORDER_MANAGEMENT = 3;
					segmentOrderManagement.check(R.id.btn_order_sent);
					hideKeyboard();
					loadOrders(false);
				} else if (checkedId == R.id.btn_order_partial) {
					INDEX_OPTION_ORDER_MANAGEMENT = 4;
					segmentOrderManagement.check(R.id.btn_order_partial);
					hideKeyboard();
					loadOrders(false);
				} else if (checkedId == R.id.btn_order_wait_matched) {
					INDEX_OPTION_ORDER_MANAGEMENT = 5;
					segmentOrderManagement.check(R.id.btn_order_wait_matched);
					hideKeyboard();
					loadOrders(false);
				}else if (checkedId == R.id.btn_order_matched) {
					INDEX_OPTION_ORDER_MANAGEMENT = 6;
					segmentOrderManagement.check(R.id.btn_order_matched);
					hideKeyboard();
					loadOrders(false);
				}else if (checkedId == R.id.btn_order_canceled) {
					INDEX_OPTION_ORDER_MANAGEMENT = 7;
					segmentOrderManagement.check(R.id.btn_order_canceled);
					hideKeyboard();
					loadOrders(false);
				}
			}
		});

		mTxtFromDate.setOnEditorActionListener(onEditAction);
		mTxtToDate.setOnEditorActionListener(onEditAction);
		
		mDateTimePicker.registerDateTimeDisplay(new MTSDateTimePicker.IDateTimePicker(){
			@Override
			public void showDateTime(String datetime) {
				// Writes the picked date into whichever field's button opened the picker.
				if(mIsFromDate){
					mTxtFromDate.setText(datetime);
				}else{
					mTxtToDate.setText(datetime);
				}
			}
			
			@Override
			public void hideDateTime() {
			}
		});
	}
	
	/**
	 * Done on the keyboard only hides it; it does not start a search.
	 */
	TextView.OnEditorActionListener onEditAction = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				hideKeyboard();
				handled = true;
			}
			return handled;
		}
	};
	
	@Override
	protected void updateData(){
		// The first call creates and attaches the adapter; later calls hand it the list stored in
		// TradingManager.
		if(adapter==null){
			adapter = new TF_COO_ManagementAdapter(true);
			adapter.setItemClickedListener(this);
			adapter.setCanChangeCheck(true);
			mListView.setAdapter(adapter);
		}else{
			adapter.setData(TradingManager.getInstance().getFO_TF_COO_Get_OrderInfo());
		}
	}

	@Override
	protected void reloadDataByAccountType() {
		// An account change reloads from page 1 and clears the select-all box.
		resetDataOrder();
		loadOrders(false);
		cbxSelectAll.setChecked(false);
	}


	private void resetDataOrder(){
		// The page is always set to 1 first, so the stored orders are always cleared.
		default_current_page = 1;
		if (default_current_page == 1) {
			TradingManager.getInstance().clearOrderInfo();
		}
	}
	
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) MTSHelper.context. getSystemService(Context.INPUT_METHOD_SERVICE);
		// Sets resize mode, then hides the keyboard using the action sheet's window token, which
		// belongs to this fragment's window.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		imm.hideSoftInputFromWindow(mRlActionSheet.getWindowToken(), 0);
	}
	
	private void setDateDefault(){
		// set Default
		mTxtFromDate.setText(Utils.dateSubtractionDate(7));
		// Defaults: from seven days before today to today, both formatted by Utils.
		mTxtToDate.setText(Utils.getCurrentDate());
    }
	
	/**
	 * Parses the chosen field into a start date for the picker and opens it; text that fails to
	 * parse is replaced by that field's default instead.
	 */
	private void setTextDateTime(){
        if(mIsFromDate){
        	// Needs exactly three parts split by "/". Any other count, or a part that is not a
        	// number, resets the field and does not open the picker.
        	String []date = mTxtFromDate.getText().toString().split("/");
        	if(date.length != 3 || !Utils.isNumericDate(date)){
        		mTxtFromDate.setText(Utils.dateSubtractionDate(7));
        		return;
        	}
        	int inDay,inMonth,inYear;
			// language 1 uses day/month/year, others month/day/year
			if (AppConfig.getInstance().resolveLangId() == 1){
				inDay = Integer.parseInt(date[0]);
				inMonth = Integer.parseInt(date[1]);
				inYear = Integer.parseInt(date[2]);
			}else {
				inDay = Integer.parseInt(date[1]);
				inMonth = Integer.parseInt(date[0]);
				inYear = Integer.parseInt(date[2]);
			}
        	// For parts 05 and 03 plus a year, language 1 gives day 5, month 3; any other language
        	// gives day 3, month 5.
        	mDateTimePicker.initData(inDay, inMonth, inYear);
        	
        }else{
        	// Same parsing as the from branch, but bad text resets to today's date.
        	String []date = mTxtToDate.getText().toString().split("/");
        	if(date.length != 3 || !Utils.isNumericDate(date)){
        		mTxtToDate.setText(Utils.getCurrentDate());
        		return;
        	}
        	int inDay,inMonth,inYear;
			if (AppConfig.getInstance().resolveLangId() == 1){
				inDay = Integer.parseInt(date[0]);
				inMonth = Integer.parseInt(date[1]);
				inYear = Integer.parseInt(date[2]);
			}else {
				inDay = Integer.parseInt(date[1]);
				inMonth = Integer.parseInt(date[0]);
				inYear = Integer.parseInt(date[2]);
			}
        	mDateTimePicker.initData(inDay, inMonth, inYear);
        }
        // Reached only after a valid parse; the picked value comes back through showDateTime
        // registered in listener.
        mDateTimePicker.showDatePicker();
     }
	
	private void gotoDetailView(int pos){
		// -1 is the header row; an empty stored list also returns without navigating.
		if(pos != -1){
			ArrayList<FO_TF_COO_Get_OrderInfoDTOs> mlsData = TradingManager.getInstance().getFO_TF_COO_Get_OrderInfo();
			if(mlsData == null || mlsData.size()==0)return;
			FO_TF_COO_Get_OrderInfoDTOs dto = mlsData.get(pos);
			// cOOType 4 opens TF_COO_Management_ST_Detail; every other type opens
			// TF_COO_Management_Detail.
			if (dto.cOOType == 4) {
				TF_COO_Management_ST_Detail detail = new TF_COO_Management_ST_Detail();
				detail.setOrderInfo(dto);
				MTSMainActivity.switchContent(detail, true);
			} else {
				TF_COO_Management_Detail detailView = new TF_COO_Management_Detail();
				detailView.setOrderInfo(dto);
				MTSMainActivity.switchContent(detailView, true);
			}
			
		}
	}
	
	private void showActionSheet(){
		// Shows with the move-up animation when hidden, otherwise plays move-down and hides,
		// flipping the flag each time.
		if(!mIsActionSheetShowing){
			mRlActionSheet.setVisibility(View.VISIBLE);
			mRlActionSheet.startAnimation(pickerMoveUpAnimation);
			mIsActionSheetShowing = true;
		}else{
    		mRlActionSheet.startAnimation(pickerMoveDownAnimation);
    		mRlActionSheet.setVisibility(View.GONE);
    		mIsActionSheetShowing = false;
		}
    }


	private AbsListView.OnScrollListener loadMoreListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// With first visible 10, 8 visible and 18 total (header included), 10 + 8 = 18
				// reaches the end, so the next page loads if the last page was full and no load is
				// running.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if ((lastInScreen == totalItemCount) && isLoadMore && !isLoading) {
					loadMoreItem.run();
				}
			}
		};
	}

	/**
	 * Page sent in each request: load-more raises it, resetDataOrder sets it to 1, and a failure
	 * steps it back.
	 */
	private int default_current_page = 1;
	private Runnable loadMoreItem = new Runnable () {
		@Override
		public void run() {
			default_current_page++;
			// Set before the request so further scroll events cannot start a second load for the
			// same page.
			isLoading = true;
			loadOrders(false);
		}
	};

    @Override
	protected void onClickInternal(View v) {
		int id = v.getId();
		if (id == R.id.btnBack_tf_coo) {
			getActivity().onBackPressed();
		} else if (id == R.id.btn_fromDate_tf_coo) {
			mIsFromDate = true;
			setTextDateTime();
		} else if (id == R.id.btn_toDate_tf_coo) {
			mIsFromDate = false;
			setTextDateTime();
		} else if (id == R.id.btnSearch_tf_coo) {
			resetDataOrder();
			// Cleared so the search response replaces the stored list instead of appending.
			isLoadMore = false;
			loadOrders(false);
		} else if (id == R.id.btn_arising_tf_coo) {
			// Kept true while away, so scrolling cannot fetch until the next response clears it.
			isLoading = true; //user clicked on item, stop re-loading data.
			MTSMainActivity.switchContent(new TF_COO_Araising(), true);
		} else if (id == R.id.btn_viewDetail_tf_coo) {
			isLoading = true; //user clicked on item, stop re-loading data.
			gotoDetailView(mPosition);
		} else if (id == R.id.btn_close_tf_coo) {
			showActionSheet();
		}else if(id == R.id.btnCancelSelected){
			// Opens the cancel screen only when at least one row is selected, passing the current
			// request parameters and the selected orders.
			if(adapter!=null && adapter.getSelectedCount()!=0){
				Intent intent = new Intent(getActivity(), TF_COO_CancelOrderAllViewActivity.class);
				intent.putExtra("requestParams", getRequest());
				intent.putExtra("orderList", adapter.getSelectedOrders());
				startActivity(intent);
			}
		}
		else if (id == R.id.btnCancel) {
			if(adapter!=null){
				// Checks every row first, so the selected-order list carries all loaded rows.
				adapter.checkAll(true);
				Intent intent = new Intent(getActivity(), TF_COO_CancelOrderAllViewActivity.class);
				intent.putExtra("requestParams", getRequest());
				intent.putExtra("orderList", adapter.getSelectedOrders());
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Set in onDestroyView, read and cleared by the all-tab branch of the segment listener.
	 */
	boolean openDetailView;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//xac nhan da mo form detail va destroy view page hien tai
		//de khi back lai se khong load lai data
		openDetailView = true;
	}
	
	//loading data
	private String fromDate="", toDate="";
	/**
	 * Tab index sent as orderStatus; 0 is the all tab.
	 */
	private int INDEX_OPTION_ORDER_MANAGEMENT = 0;
	
	/**
	 * isOnResume true keeps fromDate and toDate as onResume copied them. An empty from date resets
	 * both fields and values to the defaults. Each date check shows its error and returns before
	 * any request is sent.
	 */
	private void loadOrders(boolean isOnResume){
		if(!isOnResume){
			fromDate = mTxtFromDate.getText().toString();
			toDate =  mTxtToDate.getText().toString();
		}

		if(TextUtils.isEmpty(fromDate)){
			setDateDefault();
			fromDate = mTxtFromDate.getText().toString();
			toDate =  mTxtToDate.getText().toString();
		}
		
		// The range check runs on the field text, then the from/to order check runs on the stored
		// values.
		if (!Utils.isValidSearchDateRange(mTxtFromDate.getText().toString(),
				mTxtToDate.getText().toString())) {
			Utils.showErrorMessage(MTSHelper.getString(R.string.ECI380));
			return;
		}
		
		if (!Utils.validateFrom_ToDateRange(fromDate, toDate)) {
			Utils.showErrorMessage(MTSHelper.getString(R.string.ECI251));
			return;
		}
		
		TradingAPIClient.getInstance().FO_TF_COO_Get_OrderInfo(getRequest(), new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				// An error answer carries no result; it is shown and handled as a failure.
				if (response.hasError()) {
					stepBack(response.getErrorString());
					return;
				}
				FO_TF_COO_Get_OrderInfoResponse r = (FO_TF_COO_Get_OrderInfoResponse)response;
				FO_TF_COO_ManagementResponse result = r.result;
				// isLoadMore is still the value from the previous response: true appends this
				// page, false replaces the stored list.
				if(isLoadMore){
					TradingManager.getInstance().addOrderInfo(result.result);
				}else{
					TradingManager.getInstance().setOrderInfo(result.result);
				}
				// For example, 20 rows keeps load-more on; 7 rows turns it off and stops scroll
				// loads.
				isLoadMore = (result.result.size() >= PAGE_SIZE);
				// updateData and the footer update run through mHandler, on the thread it was
				// created on.
				mHandler.sendEmptyMessage(LOAD_ORDER);
				isLoading = false;
			}

			// A failure steps a raised page number back, clears isLoading, shows the error and
			// refreshes the list.
			@Override
			public void onFailed(Throwable error) {
				stepBack(MTSHelper.getString(R.string.ECI063));
				mHandler.sendEmptyMessage(LOAD_ORDER);
			}

			// Steps a raised page number back, clears isLoading and shows the message.
			private void stepBack(final String message) {
				// Only a page raised by load-more is stepped back; page 1 stays.
				if (default_current_page > 1) {
					default_current_page--;
				}
				isLoading = false;
				// The message is shown through mHandler rather than directly from the callback.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Utils.showErrorMessage(message);
					}
				});
			}
		});
	}
	
		/**
		 * Builds the request from the stored dates, tab index and page, with fixed values for the
		 * other filters; the cancel screens get the same object.
		 */
		private FO_TF_COO_Get_OrderInfoRequest getRequest(){
		FO_TF_COO_Get_OrderInfoRequest param = new FO_TF_COO_Get_OrderInfoRequest();
		param.accountNo = getCurrentAccountViewed();
		param.customerId = AccountManager.getInstance().getLoggedUserName();
		param.fromDate = Utils.parseDate(fromDate);
		param.toDate = Utils.parseDate(toDate);
		param.orderStatus = INDEX_OPTION_ORDER_MANAGEMENT;
		param.orderType = -1;
		param.pageNumber = default_current_page;
		param.pageSize = PAGE_SIZE;
		param.secSymbol = "";
		param.side = "";
		param.canCancel = -1;
		return param;
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == LOAD_ORDER){
				updateData();
				setItemCountSelected();
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	@Override
	public void onItemClickedCOO(int index) {
		setItemCountSelected();
	}

	public void setItemCountSelected() {
		if(adapter!=null)
		{
			// For example, 3 selected out of 20 adapter rows shows "3/20"; with no adapter yet,
			// "0/0".
			String str = adapter.getSelectedCount() + "/" + adapter.getCount();
			txtFooterCount.setText(str);
		}else
			txtFooterCount.setText("0/0");
	}
}
