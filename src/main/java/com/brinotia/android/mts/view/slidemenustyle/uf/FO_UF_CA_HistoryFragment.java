/*
 * Shows the user's cash advance history as a list, filtered by a status segment and a from/to date
 * range picked on slide-up date wheels. initViews fills in default dates, selects the saved
 * segment and only then attaches listeners, and onCreateView then runs loadOrders. loadOrders
 * checks the date range, sends a request through AccountAPIClient, stores the result in
 * AccountManager and posts LOAD_DATA. The handler answers LOAD_DATA by rebuilding or refreshing
 * the adapter from that stored list. The click and wheel code share state: checkSetDate picks
 * which date field the wheels edit, and the two flags record whether the picker is open for that
 * field.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceHistoryDataDto;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceHistoryRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceHistoryResponse;
import com.brinotia.android.mts.utils.AppConfig;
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

public class FO_UF_CA_HistoryFragment extends MTSFragment implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	
	/**
	 * Set to false each time the view is created; no other code shown reads or writes it.
	 */
	public static boolean forceReloadData;

	private View view;
	public String dataId;
	private String fromDate = "";
	private String toDate = "";
	/**
	 * Says which field the date wheels edit. -1 means neither field, 0 the from date and 1 the to
	 * date. setInfoDate, updateDays and setDateInfo all branch on it.
	 */
	private int checkSetDate = -1;
	/**
	 * The listener last attached to the date wheels, removed before a new one is attached.
	 */
	private OnWheelChangedListener wheelChangedListener;
	/**
	 * Status code for the next request. It starts at 0, which loadOrders sends as -1. The segment
	 * handler sets it to -1, 3, 4 or 5.
	 */
	private int selectedFilter = 0;// all

	private RadioGroup segmentCAHistory;
	private ImageView imgFromDate, imgToDate;
	private EditText edtFromDate, edtToDate;
	private Button btnClosePicker;
	private ListView listCAHistory;
	private RelativeLayout dateRelaLayout;
	private Button btnSearchCAHistory;
	private FO_UF_CA_HistoryAdapter adapter;

	/**
	 * True means a tap on that date field opens the picker. False means the picker is open for it,
	 * so the next tap closes the picker.
	 */
	private boolean flagFromDate = true;
	private boolean flagToDate = true;

	private RelativeLayout relativeView;
	private Animation pickerMoveUpAnimation;
	private Animation pickerMoveDownAnimation;
	private LinearLayout linearFromDate, linearToDate;
	private ArrayList<FO_UF_CA_GetAdvanceHistoryDataDto> dataDto;

	public FO_UF_CA_HistoryFragment() {

		// dataId is never left null; it starts as an empty string.
		dataId = "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.fo_uf_ca_cash_advance_history_view_controller,
				container, false);
		initViews();
		// loadOrders runs after initViews, so the first request uses the default last-seven-days
		// range set by setDateDefault.
		forceReloadData = false;
		loadOrders(selectedFilter);
		return view;
	}

	@Override
	public int getUniqueId() {
		return 161;
	}
	
	@Override
	protected void reloadDataByAccountType() {
		// Sends the request again with the current filter and the dates typed in the fields, for
		// example after the account changes.
		loadOrders(selectedFilter);
	}

	private void initViews() {

		// Resetting the shared index here means checkOptionMenu always selects the "all" segment
		// on a fresh view.
		Enums.INDEX_OPTION_ADVANCE_HISTORY = 0;
		dataDto = new ArrayList<FO_UF_CA_GetAdvanceHistoryDataDto>();

		pickerMoveUpAnimation = AnimationUtils.loadAnimation(MTSHelper.context,
				R.anim.picker_move_up);
		pickerMoveDownAnimation = AnimationUtils.loadAnimation(
				MTSHelper.context, R.anim.picker_move_down);

		segmentCAHistory = (RadioGroup) view
				.findViewById(R.id.segment_orders_history);
		imgFromDate = (ImageView) view
				.findViewById(R.id.fo_uf_ca_date_from_order_advance_history);
		imgToDate = (ImageView) view
				.findViewById(R.id.fo_uf_ca_date_to_order_advance_history);
		edtFromDate = (EditText) view
				.findViewById(R.id.fo_uf_ca_from_date_advance_history);
		edtToDate = (EditText) view
				.findViewById(R.id.fo_uf_ca_to_date_advance_history);
		btnClosePicker = (Button) view
				.findViewById(R.id.btn_close_picker_top_bar_ca);
		listCAHistory = (ListView) view.findViewById(R.id.listCAHistoryView);
		listCAHistory.setDividerHeight(0);
		dateRelaLayout = (RelativeLayout) view
				.findViewById(R.id.fo_uf_ca_order_history_date_advance_custom);
		btnSearchCAHistory = (Button) view
				.findViewById(R.id.fo_uf_ca_order_history_advance_search);
		relativeView = (RelativeLayout) view
				.findViewById(R.id.uf_ca_history_view);
		linearFromDate = (LinearLayout) view.findViewById(R.id.linear_from_date);
		linearToDate = (LinearLayout) view.findViewById(R.id.linear_to_date);
		
		// The Done key hides the keyboard and consumes the event. Any other editor action returns
		// false, so default handling goes on.
		edtFromDate.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideKeyboard();
					return true;
				}
				return false;
			}
		});

		// Order matters. The segment is checked before listener() attaches onCheckedChanged, so
		// this programmatic check does not fire it, and selectedFilter stays 0.
		setDateDefault();
		checkOptionMenu();
		listener();
	}

	private void listener() {

		imgFromDate.setOnClickListener(this);
		imgToDate.setOnClickListener(this);
		relativeView.setOnClickListener(this);
		linearFromDate.setOnClickListener(this);
		linearToDate.setOnClickListener(this);
		btnSearchCAHistory.setOnClickListener(this);
		btnClosePicker.setOnClickListener(this);
		segmentCAHistory.setOnCheckedChangeListener(this);
	}

	//show cash advance status
	private void checkOptionMenu() {

		// Maps the stored index 0 to 3 onto a segment button. Any other value leaves the segment
		// as it is.
		switch (Enums.INDEX_OPTION_ADVANCE_HISTORY) {
		case 0:
			segmentCAHistory.check(R.id.btn_advance_history_all);
			break;
		case 1:
			segmentCAHistory.check(R.id.btn_advance_history_matched);
			break;
		case 2:
			segmentCAHistory.check(R.id.btn_advance_history_rejected);
			break;
		case 3:
			segmentCAHistory.check(R.id.btn_advance_history_cancel_deal);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (group == segmentCAHistory) {

			// The branches below hide the picker, so both flags go back to "tap opens".
			flagToDate = true;
			flagFromDate = true;

			if (checkedId == R.id.btn_advance_history_all) {
				hideKeyboard();
				Enums.INDEX_OPTION_ADVANCE_HISTORY = 0;
				if (dateRelaLayout.getVisibility() == View.VISIBLE) {
					dateRelaLayout.startAnimation(pickerMoveDownAnimation);
					dateRelaLayout.setVisibility(View.GONE);
				}

				// "All" is sent as status -1, the same value loadOrders sends for the initial
				// filter of 0.
				if (selectedFilter != -1) {
					// read all
					selectedFilter = -1;

				}
			}
			if (checkedId == R.id.btn_advance_history_matched) {
				hideKeyboard();
				Enums.INDEX_OPTION_ADVANCE_HISTORY = 1;
				if (dateRelaLayout.getVisibility() == View.VISIBLE) {
					dateRelaLayout.startAnimation(pickerMoveDownAnimation);
					dateRelaLayout.setVisibility(View.GONE);
				}

				if (selectedFilter != 3) {
					// read 3
					selectedFilter = 3;
				}
			}
			if (checkedId == R.id.btn_advance_history_rejected) {
				hideKeyboard();
				Enums.INDEX_OPTION_ADVANCE_HISTORY = 2;
				if (dateRelaLayout.getVisibility() == View.VISIBLE) {
					dateRelaLayout.startAnimation(pickerMoveDownAnimation);
					dateRelaLayout.setVisibility(View.GONE);
				}

				if (selectedFilter != 4) {
					// read 4
					selectedFilter = 4;
				}
			}
			if (checkedId == R.id.btn_advance_history_cancel_deal) {
				hideKeyboard();
				Enums.INDEX_OPTION_ADVANCE_HISTORY = 3;
				if (dateRelaLayout.getVisibility() == View.VISIBLE) {
					dateRelaLayout.startAnimation(pickerMoveDownAnimation);
					dateRelaLayout.setVisibility(View.GONE);
				}

				if (selectedFilter != 5) {
					// read 5
					selectedFilter = 5;
				}

			}

			// Only redraws the list AccountManager already holds; no request is sent here. The new
			// selectedFilter takes effect on the next loadOrders, from Search or an account
			// reload.
			mHandler.sendEmptyMessage(LOAD_DATA);

		}

	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) MTSHelper.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view in the window gives a usable token; relativeView is the fragment's root
		// container.
		imm.hideSoftInputFromWindow(relativeView.getWindowToken(), 0);
	}

	/**
	 * If Utils.isValidSearchDateRange rejects the two field texts, error ECI380 is shown and no
	 * request is sent. fromDate and toDate are still overwritten from the field texts first.
	 */
	private void loadOrders(int type) {

		fromDate = Utils.parseDate(edtFromDate.getText().toString());
		toDate = Utils.parseDate(edtToDate.getText().toString());
		if (!Utils.isValidSearchDateRange(edtFromDate.getText().toString(),
				edtToDate.getText().toString())) {
			Utils.showErrorMessage(MTSHelper.getString(R.string.ECI380));
		} else {
			FO_UF_CA_GetAdvanceHistoryRequest req = new FO_UF_CA_GetAdvanceHistoryRequest();
			req.customerId = AccountManager.getInstance().getLoggedUserName();
			req.accountNo = getCurrentAccountViewed();
			req.beginAdvDate = fromDate;
			req.endAdvDate = toDate;
			req.beginTradeDate = "";
			// Only the first page of at most 20 rows is requested. Trade dates and contract number
			// are sent empty, so just the advance dates filter the query.
			req.pageIndex = 1;
			req.pageSize = 20;
			req.endTradeDate = "";
			req.contractNo = "";
			// A type of 0 (the initial filter) is sent as -1, the same as "all".
			if (type == 0) {
				req.status = -1;
			} else {
				req.status = type;
			}

			AccountAPIClient.getInstance().FO_UF_CA_AdvanceHistory(req, new APICallBack() {
				
				@Override
				public void onSuccess(APIResponse response) {
					// The response list is stored before LOAD_DATA is posted, because initAdapter
					// reads it back from AccountManager, not from the response.
					AccountManager.getInstance().setAdvanceHistory(((FO_UF_CA_GetAdvanceHistoryResponse) response).result);
					mHandler.sendEmptyMessage(LOAD_DATA);
				}
				
				@Override
				public void onFailed(Throwable t) {
					// getString needs an attached fragment, so the failure dialog is posted only
					// while it is added.
					if(isAdded()) {
						mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
					}
				}
			});
		}
	}

	private void initAdapter() {
		
		// The adapter is created again when the list view or the stored list changes; otherwise
		// it is only notified.
		ArrayList<FO_UF_CA_GetAdvanceHistoryDataDto> histories = AccountManager.getInstance().getAdvanceHistories();

		// The comparison is by reference. A new list instance from AccountManager, even with the
		// same rows, creates a new adapter; the same instance only gets notifyDataSetChanged.
		if (adapter == null || histories != dataDto || listCAHistory.getAdapter() != adapter) {
			dataDto = histories;
			adapter = new FO_UF_CA_HistoryAdapter(MTSHelper.context,
					FO_UF_CA_HistoryFragment.this, dataDto);
			listCAHistory.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onClickInternal(View v) {
		// Every click hides the keyboard first, whichever view was tapped.
		hideKeyboard();

		int id = v.getId();
		if (id == R.id.linear_from_date
				|| id == R.id.fo_uf_ca_date_from_order_advance_history) {
			// The first tap opens the picker for the from date and loads the wheels from the field
			// with flag false, so the field text is not rewritten. It also sets flagToDate to
			// true, so tapping the to field next moves the picker to that field instead of closing
			// it.
			if (flagFromDate) {
				dateRelaLayout.setVisibility(View.VISIBLE);
				dateRelaLayout.startAnimation(pickerMoveUpAnimation);
				checkSetDate = 0;
				setInfoDate(false);
				flagFromDate = false;
				flagToDate = true;
			} else {
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagFromDate = true;
				flagToDate = true;

			}
		} else if (id == R.id.linear_to_date
				|| id == R.id.fo_uf_ca_date_to_order_advance_history) {
			// Mirrors the from-date branch, with checkSetDate set to 1 so the wheels read and
			// write the to-date field.
			if (flagToDate) {
				dateRelaLayout.setVisibility(View.VISIBLE);
				dateRelaLayout.startAnimation(pickerMoveUpAnimation);
				checkSetDate = 1;
				setInfoDate(false);
				flagToDate = false;
				flagFromDate = true;

			} else {
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagToDate = true;
				flagFromDate = true;
			}
		} else if (id == R.id.fo_uf_ca_order_history_advance_search) {
			if (dateRelaLayout.getVisibility() == View.VISIBLE) {
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagToDate = true;
				flagFromDate = true;

			}
			// LOAD_DATA is posted at once, so the list redraws from the stored data before the
			// reply arrives. A successful reply posts LOAD_DATA again.
			loadOrders(selectedFilter);
			mHandler.sendEmptyMessage(LOAD_DATA);
		} else if (id == R.id.uf_ca_history_view
				|| id == R.id.list_orders_history
				|| id == R.id.btn_close_picker_top_bar_ca) {
			// Taps on the background, the list id or the close button only hide the picker when it
			// is showing.
			if (dateRelaLayout.getVisibility() == View.VISIBLE) {
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagToDate = true;
				flagFromDate = true;
			}
		}
	}
	
	/**
	 * Turns zero-based wheel indexes into a date. For example, day index 4, month index 5 and year
	 * index 117 give d "05", m "06", y "2017". With checkSetDate 0, fromDate becomes "20170605".
	 * The text returned is "05/06/2017" when the language id is 1, else "06/05/2017".
	 */
	private String setDateInfo(WheelView day, WheelView month, WheelView year) {
		String dateStr;

		String d = String.valueOf(day.getCurrentItem() + 1);
		if (d.length() == 1) {
			d = "0" + d;
		}
		String m = String.valueOf(month.getCurrentItem() + 1);
		if (m.length() == 1) {
			m = "0" + m;
		}
		String y = String.valueOf(year.getCurrentItem() + 1900);
		if (checkSetDate == 0) {
			fromDate = y + m + d;
		}
		if (checkSetDate == 1) {
			toDate = y + m + d;
		}
		if (AppConfig.getInstance().resolveLangId() == 1) {
			dateStr = d + "/" + m + "/" + y;
		} else {
			dateStr = m + "/" + d + "/" + y;// 6/22/2017
		}

		return dateStr;
	}

	/**
	 * The fields get dates 7 and 0 days back from Utils. Each text is split on "/" and reordered
	 * into year, month, day: d/m/y for language id 1, m/d/y otherwise. Both texts must split into
	 * at least three parts.
	 */
	private void setDateDefault() {
		edtFromDate.setText(Utils.dateSubtractionDate(7));
		edtToDate.setText(Utils.dateSubtractionDate(0));

		String[] arrToDate = edtToDate.getText().toString().split("/");

		String[] arrFromDate = edtFromDate.getText().toString().split("/");

		if (AppConfig.getInstance().resolveLangId() == 1) {
			toDate = arrToDate[2] + arrToDate[1] + arrToDate[0];
			fromDate = arrFromDate[2] + arrFromDate[1] + arrFromDate[0];
		} else {
			// m d y
			toDate = arrToDate[2] + arrToDate[0] + arrToDate[1];
			fromDate = arrFromDate[2] + arrFromDate[0] + arrFromDate[1];
		}
	}

	/**
	 * Points the three wheels at the field named by checkSetDate. Any parse or index error is
	 * caught and ignored, which can leave the wheels only partly set.
	 */
	private void setInfoDate(Boolean flag) {

		int inYear = 0, inMonth = 0, inDay = 0;

		Calendar calendar = Calendar.getInstance();
		final WheelView month = (WheelView) view.findViewById(R.id.month);
		final WheelView year = (WheelView) view.findViewById(R.id.year);
		final WheelView day = (WheelView) view.findViewById(R.id.day);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, day, month, true);
			}
		};
		// The last listener is removed before the new one is stored, so opening the picker again
		// does not stack listeners that each rewrite the field.
		if (wheelChangedListener != null) {
			month.removeChangingListener(wheelChangedListener);
			year.removeChangingListener(wheelChangedListener);
			day.removeChangingListener(wheelChangedListener);
		}
		wheelChangedListener = listener;

		try {
			if (checkSetDate == 0) {
				// The field text is read in the same language-dependent order setDateInfo writes
				// it: d/m/y for id 1, m/d/y otherwise.
				String[] arr = edtFromDate.getText().toString().split("/");

				if (AppConfig.getInstance().resolveLangId() == 1) {
					inDay = Integer.parseInt(arr[0]);
					inMonth = Integer.parseInt(arr[1]);
					inYear = Integer.parseInt(arr[2]);
				} else {
					inDay = Integer.parseInt(arr[1]);
					inMonth = Integer.parseInt(arr[0]);
					inYear = Integer.parseInt(arr[2]);
				}
			}

			if (checkSetDate == 1) {
				String[] arr = edtToDate.getText().toString().split("/");

				if (AppConfig.getInstance().resolveLangId() == 1) {
					inDay = Integer.parseInt(arr[0]);
					inMonth = Integer.parseInt(arr[1]);
					inYear = Integer.parseInt(arr[2]);
				} else {
					inDay = Integer.parseInt(arr[1]);
					inMonth = Integer.parseInt(arr[0]);
					inYear = Integer.parseInt(arr[2]);
				}

			}
			// month
			int curMonth = calendar.get(Calendar.MONTH);
			String months[] = new String[] { getString(R.string.Month_1),
					getString(R.string.Month_2), getString(R.string.Month_3),
					getString(R.string.Month_4), getString(R.string.Month_5),
					getString(R.string.Month_6), getString(R.string.Month_7),
					getString(R.string.Month_8), getString(R.string.Month_9),
					getString(R.string.Month_10),
					getString(R.string.Month_11), getString(R.string.Month_12), };
			// The month wheel marks the current calendar month; the selected item comes from the
			// parsed field value minus one.
			month.setViewAdapter(new DateArrayAdapter(MTSHelper.context,
					months, curMonth));
			month.setCurrentItem(inMonth - 1);
			month.addChangingListener(listener);

			// year
			int curYear = calendar.get(Calendar.YEAR);
			// Year wheel indexes are offset by 1900 across 1900 to 3000. For example, 2017 is
			// index 117, and the current year is marked.
			year.setViewAdapter(new DateNumericAdapter(MTSHelper.context, 1900,
					3000, curYear - 1900));
			year.setCurrentItem(inYear - 1900);
			year.addChangingListener(listener);

			// day
			updateDays(year, day, month, flag);
			day.setCurrentItem(inDay - 1);
			day.addChangingListener(listener);

		} catch (Exception ex) {
		}

	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	void updateDays(WheelView year, WheelView day, WheelView month,
			Boolean flag) {
		// Today's day is read before the calendar is changed, to mark it on the day wheel.
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// Day 1 is set before year and month, so a month shorter than today's day cannot roll
		// over. For example, the 31st moved to February would land in March.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, 1900
				+ year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(MTSHelper.context, 1,
				maxDays, today - 1));
		// Keeps the chosen day within the new month. Day 31 with February 2017 selected gives
		// maxDays 28, so the wheel moves to index 27.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
		// Only a real wheel change (flag true) writes the formatted date into the target field.
		// Setup calls pass false.
		if (checkSetDate == 0) {
			if(flag){
				edtFromDate.setText(setDateInfo(day, month, year));
			}
		}
		if (checkSetDate == 1) {
			if(flag){
				edtToDate.setText(setDateInfo(day, month, year));
			}
		}

	}

	/**
	 * Adapter for numeric wheels. Highlights the current value.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			// The wheel text size is fixed at 16 for every item.
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// The item whose index matches the highlight index is drawn in color 0xFF0000F0; all
			// others keep the default color.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Adapter for string based wheel. Highlights the current value.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
	
	/**
	 * LOAD_DATA redraws the list from stored data, and MSG_TOAST shows a dialog built from the
	 * message.
	 */
	protected static final int LOAD_DATA = 1;
	protected static final int MSG_TOAST = 2;

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Messages that arrive after the fragment is detached are dropped, so a late API reply
			// never touches views or resources. Returning false lets the handler run its own
			// handleMessage as well.
			if(isAdded()){
				switch (msg.what) {
				
				case MSG_TOAST:
					showDialog(msg, null);
					break;
					
				case LOAD_DATA:
					initAdapter();
					break;

				default:
					break;
				}
			}
			
			return false;
		}
	});
}
