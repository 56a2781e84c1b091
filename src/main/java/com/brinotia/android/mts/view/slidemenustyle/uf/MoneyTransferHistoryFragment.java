/*
 * Shows a paged money transfer history for the account currently viewed, filtered by a status
 * segment and a from/to date range. initViews binds the views, fills the default dates and makes
 * the first request through fillDataTable, which checks the range and asks AccountManager for the
 * current page. The result comes back through updateData, which feeds the list adapter. One
 * sliding wheel date picker serves both date fields: checkSetDate picks which field and request
 * date the wheels write, and flagFromDate/flagToDate decide whether a tap opens or closes it.
 * onResume and the status segment reload when the account type, a forced-reload flag or the filter
 * changes.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferHistoryInfoDTO;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class MoneyTransferHistoryFragment extends MTSFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
	/**
	 * Root of the inflated layout; every view lookup, including the wheels in setInfoDate, goes
	 * through it.
	 */
	private View view;
	private RadioGroup segmentMTHistory;
	/**
	 * Loaded once and kept when the view is re-created, since onCreateView does not clear them;
	 * move-up plays when the picker opens and move-down when it closes.
	 */
	private Animation pickerMoveUpAnimation, pickerMoveDownAnimation;
	private ImageView imgFromDate, imgToDate;
	private EditText edtFromDate, edtToDate;
	private LinearLayout linearFromDate, linearToDate;
	private Button btnClosePicker;
	private ListView listOrderHistory;
	private RelativeLayout dateRelaLayout;
	private Button btnSearchMTHistory;
	private RelativeLayout relativeView;
	/**
	 * Request-format dates, built as year, month and day digits by setDateDefault and setDateInfo,
	 * and taken again from the text fields by fillDataTable before each request.
	 */
	private String fromDate = "", toDate = "";
	private String accountNo;
	/**
	 * Starts at -1, so the first resume reloads unless accountType also returns -1; it is updated
	 * only when the type changes.
	 */
	private int accType = -1;
	/**Dùng để phân biệt xem dataPicker đang chạy là DateFrom hay DateTo*/
	private int checkSetDate = -1;
	/**
	 * The listener last attached to the date wheels, removed before a new one is attached.
	 */
	private OnWheelChangedListener wheelChangedListener;
	/**
	 * One-based page number sent with each request; reset to 1 on resume and advanced only by the
	 * scroll listener.
	 */
	private int page = 1;

	@Override
	public int getUniqueId() {
		return 193;
	}

	/**
	 * Callback keys: LOAD_DATA marks a next-page request and MODIFY_DATA a fresh load; updateData
	 * handles both the same way.
	 */
	private static final int LOAD_DATA = 0;
	private static final int MODIFY_DATA = 1;
	/**
	 * Static, so other code can ask for a reload at the next onResume; cleared after that reload
	 * and also when a new view is created, since initViews already loads.
	 */
	public static boolean forceReloadData = false;
	static final int ID_DATEPICKER = 0;

	//khai bao cac bien can thiet
	private MoneyTransferHistoryAdapter adapter;

	public int selectedItem = -1;
	public boolean flagClickItem = false;
	private int selectedFilter = -1;//-1: all, 3: matched, 4: rejected, 5: deal cancelled
	/**
	 * True means a tap on that date field opens the picker for it; false means the picker is open
	 * for that field and the next tap closes it. Every path that closes the picker sets both back
	 * to true.
	 */
	private boolean flagFromDate = true, flagToDate = true;
	/**
	 * Gate for scroll paging; set to true on each resume and not changed anywhere else in this
	 * class.
	 */
	private Boolean flagLoadData = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.uf_mt_money_transfer_history_view_controller, container,
				false);
		// The view fields are cleared so that initViews, which looks up a view only while its
		// field is null, binds to this newly inflated layout and not to views from an earlier one.
		segmentMTHistory = null;
		imgFromDate = null;
		imgToDate = null;
		edtFromDate = null;
		edtToDate = null;
		btnClosePicker = null;
		listOrderHistory = null;
		dateRelaLayout = null;
		btnSearchMTHistory = null;
		relativeView = null;
		linearFromDate = null;
		linearToDate = null;
		adapter = null;
		initViews();
		// initViews has just requested data, so a pending forced reload is dropped to avoid a
		// second request at the next resume.
		forceReloadData = false;
		return view;
	}

	@Override
	protected void reloadDataByAccountType() {
		// Reloads with the current filter and dates as a fresh load, not as a next page.
		fillDataTable(selectedFilter, false);
	}

	@Override
	public void onResume() {
		super.onResume();

		accountNo = getCurrentAccountViewed();

		int accTypeTemp = accountType(accountNo);
		// Each resume starts paging again from the first page.
		page = 1;
		flagLoadData = true;
		// Reloads only when the viewed account's type differs from the last one seen; this and the
		// forced flag below can both fire, which sends two requests.
		if(accTypeTemp!= accType)
		{
			accType = accTypeTemp;
			fillDataTable(selectedFilter, false);
		}

		if (forceReloadData)
		{
			forceReloadData = false;
			fillDataTable(selectedFilter, false);
		}
	}

	private void initViews() {
		// Resetting the shared index means checkOptionMenu always selects the all button when the
		// view is built.
		Enums.INDEX_OPTION_TRANSFER_HISTORY = 0;
		if (pickerMoveUpAnimation == null) {
			pickerMoveUpAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_up);
		}
		if (pickerMoveDownAnimation == null) {
			pickerMoveDownAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_down);
		}

		if (segmentMTHistory == null) {
			segmentMTHistory = (RadioGroup) view.findViewById(R.id.segment_transfer_history);
		}
		
		// When the filter is turned off, the segment is hidden but still bound and checked, so
		// selectedFilter keeps its current value.
		if(!BuildConfig.getInstance().EnableHistoryTransferMoneyFilter){
			segmentMTHistory.setVisibility(View.GONE);
		}

		if(imgFromDate == null){
			imgFromDate = (ImageView) view.findViewById(R.id.uf_mi_transfer_date_from_order_advance_history);
		}
		if(imgToDate == null){
			imgToDate = (ImageView) view.findViewById(R.id.uf_mi_transfer_date_to_order_advance_history);
		}

		if(edtFromDate == null){
			edtFromDate = (EditText) view.findViewById(R.id.uf_mi_transfer_from_date_advance_history);
		}
		if(edtToDate == null){
			edtToDate = (EditText) view.findViewById(R.id.uf_mi_transfer_to_date_advance_history);
		}

		if(btnClosePicker == null){
			btnClosePicker = (Button) view.findViewById(R.id.btn_close_picker_top_bar_mt);
		}

		if(listOrderHistory == null){
			listOrderHistory = (ListView) view.findViewById(R.id.list_uf_mi_transfer_history);
			listOrderHistory.setDividerHeight(0);
		}

		if(dateRelaLayout == null){
			dateRelaLayout = (RelativeLayout) view.findViewById(R.id.uf_mi_transfer_history_date_advance_custom);
		}

		if(btnSearchMTHistory == null){
			btnSearchMTHistory = (Button) view.findViewById(R.id.uf_mi_transfer_history_advance_search);
		}

		if(relativeView == null){
			relativeView = (RelativeLayout) view.findViewById(R.id.uf_mt_view);
		}
		if(linearFromDate == null){
			linearFromDate = (LinearLayout) view.findViewById(R.id.linear_from_date);
		}
		if(linearToDate == null){
			linearToDate = (LinearLayout) view.findViewById(R.id.linear_to_date);
		}

		// Order matters: the default dates must be in the text fields before fillDataTable reads
		// them, and the segment is checked before listener() attaches onCheckedChanged, so that
		// check sends no extra request.
		setDateDefault();
		checkOptionMenu();
		fillDataTable(selectedFilter, false);
		listener();
	}
	
	private void listener(){
		imgFromDate.setOnClickListener(this);

		imgToDate.setOnClickListener(this);

		btnClosePicker.setOnClickListener(this);
		linearFromDate.setOnClickListener(this);

		linearToDate.setOnClickListener(this);

		btnSearchMTHistory.setOnClickListener(this);

		segmentMTHistory.setOnCheckedChangeListener(this);

		relativeView.setOnClickListener(this);
		
		listOrderHistory.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				ArrayList<UF_MT_GetMoneyTransferHistoryInfoDTO> dataDto = new ArrayList<>();
				if ((firstVisibleItem + 1 + visibleItemCount) > totalItemCount && dataDto.size() >= 10) {
					//add more data
					if (flagLoadData) {
						// The page is advanced before the request, so fillDataTable asks for the
						// next page under the LOAD_DATA key.
						page = page + 1;
						fillDataTable(selectedFilter, true);
					}
				}
			}
		});
	}

	private void checkOptionMenu() {
		// Maps the shared index 0 to 3 onto the all, matched, rejected and cancel-deal buttons;
		// any other value leaves the selection as it is.
		switch (Enums.INDEX_OPTION_TRANSFER_HISTORY) {
			case 0:
				segmentMTHistory.check(R.id.btn_transfer_history_all);
				break;
			case 1:
				segmentMTHistory.check(R.id.btn_transfer_history_matched);
				break;
			case 2:
				segmentMTHistory.check(R.id.btn_transfer_history_rejected);
				break;
			case 3:
				segmentMTHistory.check(R.id.btn_transfer_history_cancel_deal);
				break;

			default:
				break;
		}
	}

	//xet trang thai check radiogroup
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any filter change closes the picker, so both date flags go back to the open-on-tap
		// state.
		if (group == segmentMTHistory) {
			flagToDate = true;
			flagFromDate = true;
			//all
			if (checkedId == R.id.btn_transfer_history_all) {
				Enums.INDEX_OPTION_TRANSFER_HISTORY = 0;
				hideKeyboard();
				if (dateRelaLayout.getVisibility() == View.VISIBLE) {
					dateRelaLayout.startAnimation(pickerMoveDownAnimation);
					dateRelaLayout.setVisibility(View.GONE);
				}
				// A request is sent only when the filter value really changes.
				if (selectedFilter != -1) {
					selectedFilter = -1;
					fillDataTable(selectedFilter, false);
				}
			}
			//matched
			if (checkedId == R.id.btn_transfer_history_matched) {
				hideKeyboard();
				Enums.INDEX_OPTION_TRANSFER_HISTORY = 1;
				if (dateRelaLayout.getVisibility() == View.VISIBLE) {
					dateRelaLayout.startAnimation(pickerMoveDownAnimation);
					dateRelaLayout.setVisibility(View.GONE);
				}
				// The status codes sent with the request differ from the segment index: index 1
				// maps to filter 3, index 2 to 4 and index 3 to 5.
				if (selectedFilter != 3) {
					selectedFilter = 3;
					fillDataTable(selectedFilter, false);
				}
			}
			//Rejected
			if (checkedId == R.id.btn_transfer_history_rejected) {
				hideKeyboard();
				Enums.INDEX_OPTION_TRANSFER_HISTORY = 2;
				if (dateRelaLayout.getVisibility() == View.VISIBLE) {
					dateRelaLayout.startAnimation(pickerMoveDownAnimation);
					dateRelaLayout.setVisibility(View.GONE);
				}
				if (selectedFilter != 4) {
					selectedFilter = 4;
					fillDataTable(selectedFilter, false);
				}
			}
			//cancel deal
			if (checkedId == R.id.btn_transfer_history_cancel_deal) {
				hideKeyboard();
				Enums.INDEX_OPTION_TRANSFER_HISTORY = 3;
				if (dateRelaLayout.getVisibility() == View.VISIBLE) {
					dateRelaLayout.startAnimation(pickerMoveDownAnimation);
					dateRelaLayout.setVisibility(View.GONE);
				}
				if (selectedFilter != 5) {
					selectedFilter = 5;
					fillDataTable(selectedFilter, false);
				}
			}
		}
	}
	
	/**
	 * Accepts a range only when both texts split into three parts, the from month is not after the
	 * to month, and the span is at most three months. With langId 1, 15/01/2024 to 15/04/2024
	 * passes and 15/01/2024 to 16/04/2024 fails. A non-numeric part makes parseInt throw, and the
	 * caller catches it.
	 */
	public Boolean isValidSearchDateRange(String fromDate, String toDate){
		// langId 1 means the text is day/month/year; any other value means month/day/year.
		int langId = AppConfig.getInstance().resolveLangId();
		int fromDateDay, fromDateMonth, fromDateYear, toDateDay, toDateMonth, toDateYear;
		String[] arrFrDate = fromDate.split("/");
		String[] arrToDate = toDate.split("/");
		// An empty or partial text such as "12/2024" fails here, before any parsing.
		if (arrFrDate.length != 3 || arrToDate.length != 3)
			return false;
		
		fromDateYear = Integer.parseInt(arrFrDate[2]);
		toDateYear = Integer.parseInt(arrToDate[2]);
		
		if (langId == 1) {  //day, month
			fromDateDay = Integer.parseInt(arrFrDate[0]);
			fromDateMonth = Integer.parseInt(arrFrDate[1]);
			toDateDay = Integer.parseInt(arrToDate[0]);
			toDateMonth = Integer.parseInt(arrToDate[1]);
		}
		else{  //month day 
			fromDateDay = Integer.parseInt(arrFrDate[1]);
			fromDateMonth = Integer.parseInt(arrFrDate[0]);
			toDateDay = Integer.parseInt(arrToDate[1]);
			toDateMonth = Integer.parseInt(arrToDate[0]);
		}
		
		// Across one year boundary the month gap is 12 minus (fromMonth - toMonth). A difference
		// above 9 is under three months; a difference of exactly 9 is three months and is checked
		// by day. For example, 20/10/2023 to 20/01/2024 passes and 20/10/2023 to 21/01/2024 fails.
		if (fromDateYear + 1 == toDateYear){
			if (fromDateMonth > toDateMonth) {
				if (fromDateMonth - toDateMonth > 9 ) // thang khac nhau > 9 la ok
					return true;
				else if (fromDateMonth - toDateMonth == 9){ // thang khac nhau = 9, so sanh theo ngay
					if (toDateDay <= fromDateDay)
						return true;
					return false;
				}
				return false;
			}
			return false; // fromMonth <= toMont 
		}
		else if(fromDateYear == toDateYear){
			// Within one year, a gap of 0 to 2 months passes with no day check, and a gap of
			// exactly 3 passes only if the to day is not later than the from day.
			if (fromDateMonth <= toDateMonth && fromDateMonth + 3 > toDateMonth) // fromMonth + 3 > toMonth
				return true;
			else if (toDateMonth == fromDateMonth + 3){  //if fromMonth + 3 == toMonth 
				if(fromDateDay >= toDateDay)
					return true;
				return false;
			}
			return false;
		}
		
		// Any year gap other than 0 or 1 fails, including a to year earlier than the from year.
		return false;
	}
	
	/**
	 * Rebuilds the request dates from the text fields, checks the range and, if it is valid, asks
	 * AccountManager for the current page; the result arrives later through updateData. Any
	 * exception, such as from a non-numeric date part, ends the call without a request or a
	 * message.
	 */
	private void fillDataTable(int type, Boolean flagLoad) {
		try {
			// The request dates are read from the text fields here, so values set earlier by
			// setDateInfo or setDateDefault are overwritten on every request.
			fromDate = Utils.parseDate(edtFromDate.getText().toString());
			toDate = Utils.parseDate(edtToDate.getText().toString());
			if(!isValidSearchDateRange(edtFromDate.getText().toString(), edtToDate.getText().toString())){
				// An invalid range only shows a short message; no request is sent and the list
				// keeps its current rows.
				Toast.makeText(MTSHelper.context, getString(R.string.ECI380), Toast.LENGTH_SHORT).show();
			} else {
				// flagLoad true requests the next page under LOAD_DATA, as the scroll listener
				// does; false requests under MODIFY_DATA for filter, date, search or account
				// changes. Both send the current page value.
				if(flagLoad){
					AccountManager.getInstance().UF_MT_TransferHistory(getCurrentAccountViewed(),fromDate, toDate, page, selectedFilter, callBackRequest
							.key(LOAD_DATA));
				} else {
					AccountManager.getInstance().UF_MT_TransferHistory(getCurrentAccountViewed(),fromDate, toDate, page, selectedFilter, callBackRequest
							.key(MODIFY_DATA));
				}
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void updateData(int key) {
		// Reads the whole history list held by AccountManager, not anything passed with the
		// callback; the key does not change the handling.
		ArrayList<UF_MT_GetMoneyTransferHistoryInfoDTO> dataDto = AccountManager.getInstance().getMoneyTranferHistorys();
		// A null list leaves the list view untouched.
		if(dataDto != null){
			// The adapter is created on the first non-null result; after that it is reused, its
			// data is replaced and the list is redrawn.
			if (adapter == null) {
				adapter = new MoneyTransferHistoryAdapter(MTSHelper.context, this, dataDto);
				listOrderHistory.setAdapter(adapter);
			}else{
				adapter.loadData(dataDto);
				adapter.notifyDataSetChanged();
			}

		}	
	}
	
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)MTSHelper.context. getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the root container's window token, so the keyboard is hidden whichever field has
		// focus.
		imm.hideSoftInputFromWindow(relativeView.getWindowToken(), 0);
	}

	@Override
	public void onClickInternal(View v) {
		hideKeyboard();
		int id = v.getId();
		// The icon and the row around it both toggle the picker for the from date.
		if (id == R.id.linear_from_date || id == R.id.uf_mi_transfer_date_from_order_advance_history) {
			// Opens the picker for the from date; flagToDate is set true so that a following tap
			// on the to field moves the open picker to that field instead of closing it.
			if(flagFromDate){
				dateRelaLayout.setVisibility(View.VISIBLE);
				dateRelaLayout.startAnimation(pickerMoveUpAnimation);
				checkSetDate = 0;
				// false loads the wheels from the field's text without writing it back.
				setInfoDate(false);
				flagFromDate= false;
				flagToDate = true;
			}else{
				// A second tap on the same field closes the picker.
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagFromDate= true;
				flagToDate = true;
			}
		} else if (id == R.id.linear_to_date || id == R.id.uf_mi_transfer_date_to_order_advance_history) {
			if(flagToDate){
				dateRelaLayout.setVisibility(View.VISIBLE);
				dateRelaLayout.startAnimation(pickerMoveUpAnimation);
				checkSetDate = 1;
				setInfoDate(false);
				hideKeyboard();
				flagToDate = false;
				flagFromDate = true;
			}else{
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagToDate = true;
				flagFromDate = true;
			}
		} else if (id == R.id.uf_mi_transfer_history_advance_search) {
			// Search first closes an open picker, then reloads as a fresh load with the current
			// dates, filter and page.
			if (dateRelaLayout.getVisibility() == View.VISIBLE) {
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagToDate = true;
				flagFromDate = true;
			}
			fillDataTable(selectedFilter, false);
		} else if (id == R.id.list_uf_mi_transfer_history
				|| id == R.id.uf_mt_view
				|| id == R.id.btn_close_picker_top_bar_mt) {
			//neu nhan vao listview, view bao quanh, nut dong picker
			if (dateRelaLayout.getVisibility() == View.VISIBLE) {
				// Taps on the list, the view around it or the close button only close the picker;
				// the field keeps whatever the wheels last wrote.
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagToDate = true;
				flagFromDate = true;
			}
		}
	}

	//set infor khi click vao view date picker
	private String setDateInfo(WheelView dayPiker, WheelView monthPicker, WheelView yearPiker) {
		String dateInfo;
		// Wheel indices start at zero: day and month add 1 and year adds 1900, matching the
		// adapters set up in setInfoDate and updateDays; single digits get a leading zero.
		String day = String.valueOf(dayPiker.getCurrentItem()+1);
		if (day.length() == 1) {
			day = "0" + day;
		}
		String month =  String.valueOf(monthPicker.getCurrentItem()+1);
		if (month.length()==1) {
			month = "0" + month;
		}
		String year =  String.valueOf(yearPiker.getCurrentItem()+1900);
		// Also stores the compact year-month-day form for the field being edited. For example, day
		// index 4, month index 0 and year index 124 give "20240105", shown as "05/01/2024" with
		// langId 1 and as "01/05/2024" otherwise.
		if (checkSetDate == 0) {
			fromDate = year + month + day;
		}
		if (checkSetDate == 1) {
			toDate = year + month + day;
		}

		if (AppConfig.getInstance().resolveLangId() == 1) {
			dateInfo = day + "/" + month + "/" + year;
		}else {
			dateInfo = month + "/" + day + "/" + year;
		}
		return dateInfo;
	}

	//set default khi khoi tao form
	private void setDateDefault(){
		//từ ngày lấy default 7 ngày trước, đến ngày lấy default hiện tại
		edtFromDate.setText(Utils.dateSubtractionDate(7));
		edtToDate.setText(Utils.dateSubtractionDate(0));
		// Assumes the text has three slash-separated parts in the locale's order and reorders them
		// into year, month and day, so "03/02/2024" with langId 1 becomes "20240203".
		String[] arrToDate = edtToDate.getText().toString().split("/");
		String[] arrFromDate = edtFromDate.getText().toString().split("/");
		//view = set dd/mm/yyyy
		if (AppConfig.getInstance().resolveLangId() == 1) {
			toDate = arrToDate[2] + arrToDate[1] + arrToDate[0];
			fromDate = arrFromDate[2] + arrFromDate[1] + arrFromDate[0];
		}else {//mm/dd/yyyy
			toDate = arrToDate[2] + arrToDate[0] + arrToDate[1];
			fromDate = arrFromDate[2] + arrFromDate[0] + arrFromDate[1];
		}
	}

	//dataPiker choice infor
	private void setInfoDate(Boolean flag) {
		// Puts the three wheels on the date now in the target field and attaches one shared
		// listener, so later wheel moves write the chosen date back to that field.
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		final WheelView month = (WheelView) view.findViewById(R.id.month);
		final WheelView year = (WheelView) view.findViewById(R.id.year);
		final WheelView day = (WheelView) view.findViewById(R.id.day);
		// Every wheel move recomputes the days for the chosen month and writes the date with flag
		// true.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue){
				updateDays(year, day, month, true);
			}
		};
		// The previous listener is first detached from all three wheels, so repeated openings do
		// not stack listeners and write the date several times for each move.
		if (wheelChangedListener != null) {
			month.removeChangingListener(wheelChangedListener);
			year.removeChangingListener(wheelChangedListener);
			day.removeChangingListener(wheelChangedListener);
		}
		wheelChangedListener = listener;
		// kiem tra xem Date dang o Date From hay To
		int inDat = 0, inMonth=0, inYear=0;
		try {
			// Parses the target field in the locale's order; a malformed text throws, and the
			// catch below leaves the wheels in whatever state they had reached.
			if (checkSetDate == 0) {
				String[] date = edtFromDate.getText().toString().split("/");
				if (AppConfig.getInstance().resolveLangId() == 1) { //dd/mm/yyyy
					inDat =  Integer.parseInt(date[0]); 
					inMonth = Integer.parseInt(date[1]);
					inYear = Integer.parseInt(date[2]);
				}else {//mm/dd/yyyy
					inDat =  Integer.parseInt(date[1]);
					inMonth = Integer.parseInt(date[0]);
					inYear = Integer.parseInt(date[2]);
				}
			}
			if (checkSetDate == 1) {
				String[] date = edtToDate.getText().toString().split("/");

				if (AppConfig.getInstance().resolveLangId() == 1) {//dd/mm/yyyy
					inDat =  Integer.parseInt(date[0]);
					inMonth = Integer.parseInt(date[1]);
					inYear = Integer.parseInt(date[2]);
				}else {//mm/dd/yyyy
					inDat =  Integer.parseInt(date[1]);
					inMonth = Integer.parseInt(date[0]);
					inYear = Integer.parseInt(date[2]);
				}
			}

			//month
			curYear = calendar.get(Calendar.MONTH);
			// curYear holds the current month index (0 to 11) here, and DateArrayAdapter
			// highlights that month.
			String months[] = {
					getString(R.string.Month_1),
					getString(R.string.Month_2), 
					getString(R.string.Month_3), 
					getString(R.string.Month_4), 
					getString(R.string.Month_5), 
					getString(R.string.Month_6), 
					getString(R.string.Month_7), 
					getString(R.string.Month_8), 
					getString(R.string.Month_9), 
					getString(R.string.Month_10), 
					getString(R.string.Month_11), 
					getString(R.string.Month_12)};
			month.setViewAdapter(new DateArrayAdapter(MTSHelper.context, months, curYear));
			month.setCurrentItem(inMonth - 1);
			// Listeners are added after setCurrentItem, so placing the wheels on the field's date
			// does not fire them and rewrite the field.
			month.addChangingListener(listener);

			//year
			curYear = calendar.get(Calendar.YEAR);
			// Years run from 1900 to 3000 with the current year highlighted; index = year - 1900,
			// matching setDateInfo.
			year.setViewAdapter(new DateNumericAdapter(MTSHelper.context, 1900, 3000, curYear - 1900));
			year.setCurrentItem(inYear - 1900);
			year.addChangingListener(listener);

			//days
			updateDays(year, day, month, flag);
			// The day is set after updateDays has sized the day wheel for the parsed month and
			// year.
			day.setCurrentItem(inDat - 1);
			day.addChangingListener(listener);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Resizes the day wheel to the length of the selected month and, when flag is true, writes the
	 * wheels' date into the target field.
	 */
	void updateDays(WheelView year, WheelView day, WheelView month, Boolean flag) {
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before year and month so that a current day such as 31 cannot roll
		// the calendar into the next month; year index 124 with month index 1 gives February 2024
		// and maxDays 29.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, 1900 + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

			
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The new day adapter highlights today's day of the month, not the selected day.
		day.setViewAdapter(new DateNumericAdapter(MTSHelper.context, 1, maxDays, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1));
		// Clamps the selected day to the month's length: day 31 moved to a 30-day month becomes
		// 30, which is index 29.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
		// flag is false when the picker first opens and true for wheel moves.
		if (checkSetDate == 0 && flag)
			edtFromDate.setText(setDateInfo(day, month, year));
		if (checkSetDate == 1 && flag)
			edtToDate.setText(setDateInfo(day, month, year));
	}




	/**
	 * Adapter for numeric wheels. Highlights the current value.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		//index hiện tại
		int currentItem;
		//index như giá trị
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			// current is an index from zero into the value range, such as curYear - 1900 for the
			// year wheel.
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// getItem stores the row index before handing off to the base class, so this
			// comparison highlights only the row at currentValue.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Stored before handing off, so configureTextView can tell which row it is styling.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Adapter for date String wheels. Highlights the current value.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of the current item
		int currentItem;
		// Index of the item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			// current is the index into items to highlight, such as the current month for the
			// month wheel.
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// As in DateNumericAdapter, only the row whose index getItem just stored as
			// currentValue gets the highlight colour.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Recorded before the base class builds the row, so configureTextView compares against
			// this row's index.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
