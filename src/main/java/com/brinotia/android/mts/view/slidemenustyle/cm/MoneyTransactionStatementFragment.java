/*
 * Shows a cash transaction statement for a chosen date range as a list that loads further pages as
 * the user scrolls to its end. Two text fields hold the range, and tapping one slides up a
 * three-wheel day, month and year picker whose changes are written back into that field. A search
 * tap, or reaching the list end while more pages may exist, raises the page counter and calls
 * fillDataTable, which validates the range and requests one page of PAGE_SIZE rows from
 * TradingAPIClient. Replies are stored in TradingManager's transaction list, and a handler message
 * then rebuilds or refreshes the list adapter from that list. The paging fields isLoadMore,
 * isLoading and default_current_page are shared by the scroll listener, the request callbacks and
 * the search click.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.CM_CAH_CashTransDTO;
import com.brinotia.android.mts.dto.trading.FO_CM_CAH_GetCashTransactionRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_CAH_GetCashTransactionResponse;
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

public class MoneyTransactionStatementFragment extends MTSFragment {
	private View view;
	private LinearLayout linearFromDate, linearToDate;
	private Button btnClosePicker, btnSearchMTHistory;
	private RelativeLayout dateRelaLayout;
	private ListView mPullToListAll;
	private EditText edtFromDate, edtToDate;
	private ImageView imgFromDate, imgToDate;
	private RelativeLayout relativeView;
	private MoneyTransactionStatementAdapter adapter;
	/**
	 * Rows asked for per request; only a reply of exactly this many rows lets scrolling ask for
	 * another page.
	 */
	private final int PAGE_SIZE = 20;
	public int selectedItem = -1;
	public boolean flagClickItem = false;

	/**
	 * Range bounds sent as beginDate and endDate; fillDataTable rebuilds both from the text fields
	 * before every request, replacing what the picker or the defaults stored.
	 */
	private String fromDate = "";
	private String toDate = "";
	
	private int accType = -1;
	/**
	 * Which field the picker edits: 0 for the from date, 1 for the to date, -1 before any picker
	 * has opened.
	 */
	private int checkSetDate = -1;
	private int page = 1;
	
	/**
	 * True while another page may exist; ResetData sets it and each successful reply recomputes
	 * it.
	 */
	private boolean isLoadMore;
	/**
	 * Set while a request is in flight, because onScroll fires repeatedly at the list end and
	 * would otherwise start a second request.
	 */
	private boolean isLoading;
	/**
	 * Index of the last page requested.
	 */
	private int default_current_page;

	// handler
	private static final int MODIFY_DATA = 1;
	/**
	 * Has the same value as MODIFY_DATA, so the handler treats a message with either constant the
	 * same way and calls initAdapter.
	 */
	private static final int LOADT_DATA = 1;
	
	public static boolean forceReloadData = false;

	/**
	 * True means the next tap on that field opens the picker, false that it closes it; opening one
	 * field's picker sets the other flag back to true.
	 */
	private boolean flagFromDate = true;
	private boolean flagToDate = true;
	/**
	 * Listener last attached to the wheels, kept so the next setInfoDate can detach it before
	 * adding a new one.
	 */
	private OnWheelChangedListener wheelListener;

	Animation pickerMoveUpAnimation;
	Animation pickerMoveDownAnimation;

	static final int ID_DATEPICKER = 0;
	
	@Override
	public int getUniqueId() {
		return 28;
	}

	/**
	 * Android recreates fragments through a public no-argument constructor, so one must exist.
	 */
	public MoneyTransactionStatementFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mts_cash_transfer_statement_layout, container, false);
		initViews();
		forceReloadData = false;
		return view;
	}
	
	/**
	 * Both the reply callback and reloadDataByAccountType post here; either message leads to
	 * initAdapter.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MODIFY_DATA) {
				initAdapter();
			}
			return false;
		}
	});
	
	/**
	 * Reads the stored transactions from TradingManager; the first call builds the adapter and
	 * attaches it to the list, later calls hand the list to the same adapter and redraw. A null
	 * list leaves the view unchanged.
	 */
	private void initAdapter() {
		ArrayList<CM_CAH_CashTransDTO> dataDto = TradingManager.getInstance().getCashTransactions();
		if (dataDto != null) {
			if (adapter == null) {
				adapter = new MoneyTransactionStatementAdapter(
						MTSHelper.context, this, dataDto);
				mPullToListAll.setAdapter(adapter);
			} else {
				adapter.loadData(dataDto);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void reloadDataByAccountType() {
		// Clears the stored rows and paging state, then posts so the list is redrawn from the
		// cleared store; no request is sent here.
		ResetData();
		mHandler.sendEmptyMessage(LOADT_DATA);
	}
	
	/**
	 * Back to page 0 with more pages allowed and nothing in flight, so the next loadMoreItem run
	 * asks for page 1.
	 */
	private void ResetData() {
		default_current_page = 0;
		TradingManager.getInstance().clearCashTranstactions();
		isLoadMore = true;
		isLoading = false;
	}

	/**
	 * Binds the views of the freshly inflated layout, fills the default range of
	 * Utils.dateSubtractionDate(7) to dateSubtractionDate(0) through setDateDefault, and only then
	 * registers the listeners.
	 */
	private void initViews() {
		ResetData();
		// Every view field is nulled, so each null check below passes and all views are looked up
		// again in the new layout; the animations are not nulled and are loaded once per instance.
		imgFromDate = imgToDate = null;
		edtFromDate = edtToDate = null;
		btnClosePicker = btnSearchMTHistory = null;
		mPullToListAll = null;
		dateRelaLayout = relativeView = null;
		linearFromDate = linearToDate = null;
		adapter = null;

		// load date picker dialog
		Enums.INDEX_OPTION_TRANSFER_HISTORY = 0;

		if (pickerMoveUpAnimation == null) {
			pickerMoveUpAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.picker_move_up);
		}

		if (pickerMoveDownAnimation == null) {
			pickerMoveDownAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.picker_move_down);
		}

		if (imgFromDate == null) {
			imgFromDate = (ImageView) view
					.findViewById(R.id.uf_mi_transfer_date_from_order_advance_history);
		}

		if (imgToDate == null) {
			imgToDate = (ImageView) view
					.findViewById(R.id.uf_mi_transfer_date_to_order_advance_history);
		}

		if (edtFromDate == null) {
			edtFromDate = (EditText) view
					.findViewById(R.id.uf_mi_transfer_from_date_advance_history);
		}

		if (edtToDate == null) {
			edtToDate = (EditText) view
					.findViewById(R.id.uf_mi_transfer_to_date_advance_history);
		}

		if (btnClosePicker == null) {
			btnClosePicker = (Button) view
					.findViewById(R.id.btn_close_picker_top_bar_mt);
		}

		if (mPullToListAll == null) {
			mPullToListAll = (ListView) view
					.findViewById(R.id.list_uf_mi_transfer_history);
			mPullToListAll.setDividerHeight(0);

		}

		if (dateRelaLayout == null) {
			dateRelaLayout = (RelativeLayout) view
					.findViewById(R.id.uf_mi_transfer_history_date_advance_custom);
		}

		if (btnSearchMTHistory == null) {
			btnSearchMTHistory = (Button) view
					.findViewById(R.id.uf_mi_transfer_history_advance_search);
		}

		if (relativeView == null) {
			relativeView = (RelativeLayout) view.findViewById(R.id.uf_mt_view);
		}

		if (linearFromDate == null) {
			linearFromDate = (LinearLayout) view
					.findViewById(R.id.linear_from_date);
		}

		if (linearToDate == null) {
			linearToDate = (LinearLayout) view.findViewById(R.id.linear_to_date);
		}

		// end load date picker dialog
		setDateDefault();

		listener();
	}

	private void listener() {
		imgFromDate.setOnClickListener(this);
		imgToDate.setOnClickListener(this);
		btnClosePicker.setOnClickListener(this);
		linearFromDate.setOnClickListener(this);
		linearToDate.setOnClickListener(this);
		btnSearchMTHistory.setOnClickListener(this);
		relativeView.setOnClickListener(this);
		mPullToListAll.setOnScrollListener(loadMoreListener());
	}

	private void fillDataTable(boolean isLoadMore) {

		// The fields are parsed again here, so whatever they hold, typed or picked, is what gets
		// sent.
		fromDate = Utils.parseDate(edtFromDate.getText().toString());
		toDate =Utils.parseDate(edtToDate.getText().toString());
		
		
		// Each check shows its own error message and returns before any request is built.
		if(!Utils.isValidSearchDateRange(edtFromDate.getText().toString(),edtToDate.getText().toString())){
			Utils.showErrorMessage(MTSHelper.getString(R.string.ECI380));
			return;
		}
		
		if(!Utils.validateFrom_ToDateRange(edtFromDate.getText().toString(),edtToDate.getText().toString())){
			Utils.showErrorMessage(MTSHelper.getString(R.string.ECI251));
			return;
		}
		
		final FO_CM_CAH_GetCashTransactionRequest req = new FO_CM_CAH_GetCashTransactionRequest();
		req.accountNo = getCurrentAccountViewed();
		req.beginDate = fromDate;
		req.customerId = AccountManager.getInstance().getLoggedUserName();
		req.endDate = toDate;
		// Pages are counted from 1: ResetData sets 0 and loadMoreItem raises it before each request.
		req.pageIndex = default_current_page;
		req.pageSize = PAGE_SIZE;
		
		TradingAPIClient.getInstance().FO_CM_CAH_GetCashTransaction(req, new APICallBack() {
			
			@Override
			public void onSuccess(APIResponse response) {
				ArrayList<CM_CAH_CashTransDTO> result = ((FO_CM_CAH_GetCashTransactionResponse)response).result;
				// Both callers pass true, so replies are appended to the stored rows; after
				// ResetData the store is cleared, so a new search fills it from page 1.
				if (isLoadMore) {
					TradingManager.getInstance().addCashTransactions(result);
				} else {
					TradingManager.getInstance().setCashTranstactions(result);
				}
				
				// The qualified name reaches the field, which the parameter shadows. Only a full
				// page lets scrolling to the end request the next one.
				MoneyTransactionStatementFragment.this.isLoadMore = result != null && result.size() == PAGE_SIZE;
				mHandler.sendEmptyMessage(MODIFY_DATA);
				isLoading = false;
			}
			
			@Override
			public void onFailed(Throwable t) {
				// Undoes the increment from loadMoreItem so the same page is asked for again;
				// isLoadMore keeps its value.
				default_current_page--;
				isLoading = false;
			}
		});
	}

	private AbsListView.OnScrollListener loadMoreListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last visible row is the last row, e.g. firstVisibleItem 10 with 10
				// visible of 20 gives 10 + 10 == 20; the two flags then decide whether a page is
				// fetched.
				int lastOnScreen = firstVisibleItem + visibleItemCount;
				if (lastOnScreen == totalItemCount
						&& isLoadMore && !isLoading) {
					loadMoreItem.run();
				}
			}
		};
	}

	private Runnable loadMoreItem = new Runnable() {
		@Override
		public void run() {
			// The page number is raised before the request and lowered on failure, so a failed
			// page is requested again on the next scroll.
			default_current_page++;
			isLoading = true;
			LoadMoreData(true);
		}
	};
	
	/**
	 * Does nothing when passed false; every caller shown passes true.
	 */
	private void LoadMoreData(boolean isLoadMore) {
		if (isLoadMore) {
			fillDataTable(true);
		}
	}

	// hide keyboard
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Sets the window to resize for the keyboard, then hides it using the window token of
		// relativeView.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		imm.hideSoftInputFromWindow(relativeView.getWindowToken(), 0);
	}
	
	@Override
	public void onClickInternal(View v) {
		// Runs first for every click, so a tap on any registered view dismisses the keyboard.
		hideKeyboard();
		// The label row and the calendar icon open the same picker for the from date.
		if (v.getId() == R.id.linear_from_date
				|| v.getId() == R.id.uf_mi_transfer_date_from_order_advance_history) {

			if (flagFromDate) {
				dateRelaLayout.setVisibility(View.VISIBLE);
				dateRelaLayout.startAnimation(pickerMoveUpAnimation);

				checkSetDate = 0;
				// Passing false positions the wheels on the field's current date without writing
				// anything back into the field.
				setInfoDate(false);
				flagFromDate = false;
				flagToDate = true;
			} else {
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagFromDate = true;
				flagToDate = true;
			}

		} else if (v.getId() == R.id.linear_to_date
				|| v.getId() == R.id.uf_mi_transfer_date_to_order_advance_history) {

			if (flagToDate) {
				dateRelaLayout.setVisibility(View.VISIBLE);
				dateRelaLayout.startAnimation(pickerMoveUpAnimation);

				checkSetDate = 1;
				setInfoDate(false);
				hideKeyboard();
				flagToDate = false;
				flagFromDate = true;

			} else {
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagToDate = true;
				flagFromDate = true;
			}

		} else if (v.getId() == R.id.uf_mi_transfer_history_advance_search) {

			// Close date picker
			if (dateRelaLayout.getVisibility() == View.VISIBLE) {
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagToDate = true;
				flagFromDate = true;
			}
			// Starts again from the first page, as the scroll listener loads it.
			ResetData();
			loadMoreItem.run();
		} else if (((v.getId() == R.id.list_uf_mi_transfer_history)
				|| (v.getId() == R.id.uf_mt_view)
				|| (v.getId() == R.id.btn_close_picker_top_bar_mt))
				&& dateRelaLayout.getVisibility() == View.VISIBLE) {
			// Reached by a tap on the list, the background or the picker's close button, and only
			// while the picker is shown; it just hides the picker.
			dateRelaLayout.startAnimation(pickerMoveDownAnimation);
			dateRelaLayout.setVisibility(View.GONE);
			flagToDate = true;
			flagFromDate = true;
		}
	}

	/**
	 * Turns wheel positions into text. Day and month indexes are zero-based and padded, e.g. day
	 * index 4 gives 05 and month index 11 gives 12; the year is the index plus 1900. Stores year,
	 * month and day run together in fromDate or toDate, and returns day/month/year when
	 * resolveLangId is 1, else month/day/year.
	 */
	private String setDateInfo(WheelView day, WheelView month, WheelView year) {

		String dayInfo = String.valueOf(day.getCurrentItem() + 1);
		if (dayInfo.length() == 1) {
			dayInfo = "0" + dayInfo;
		}

		String monthInfo = String.valueOf(month.getCurrentItem() + 1);
		if (monthInfo.length() == 1) {
			monthInfo = "0" + monthInfo;
		}

		String yearInfo = String.valueOf(year.getCurrentItem() + 1900);		
		
		if (checkSetDate == 0) {
			fromDate = yearInfo+monthInfo+dayInfo;
		}

		if (checkSetDate == 1) {
			toDate = yearInfo+monthInfo+dayInfo;
		}
		
		String date;
		if (AppConfig.getInstance().resolveLangId() == 1) {
			date = dayInfo + "/" + monthInfo + "/" + yearInfo;
			} else {
				date = monthInfo + "/" +  dayInfo + "/" + yearInfo;
			}
		
		return date;
	}

	/**
	 * Splits each default on '/' and reorders it to year, month, day, reading day/month/year when
	 * resolveLangId is 1 and month/day/year otherwise, the same orders setDateInfo writes. Text
	 * without three slash-separated parts throws here.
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
			toDate = arrToDate[2] + arrToDate[0] + arrToDate[1];
			fromDate = arrFromDate[2] + arrFromDate[0] + arrFromDate[1];
		}
	}

	/**
	 * Points the three wheels at the date in the field chosen by checkSetDate and rewires their
	 * change listener.
	 */
	private void setInfoDate(Boolean flag) {
		final Calendar calendar = Calendar.getInstance();
		final WheelView month = (WheelView) view.findViewById(R.id.month);
		final WheelView year = (WheelView) view.findViewById(R.id.year);
		final WheelView day = (WheelView) view.findViewById(R.id.day);

		// Any later wheel move calls updateDays with true, so the picked date is written back into
		// the field being edited.
		final OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, day, month,true);
			}
		};
		// The same wheel views are reused each time the picker opens; without this removal every
		// opening would add one more listener and each change would run updateDays several times.
		if (wheelListener != null) {
			month.removeChangingListener(wheelListener);
			year.removeChangingListener(wheelListener);
			day.removeChangingListener(wheelListener);
		}
		wheelListener = listener;
		
		// Any exception inside, such as a non-numeric date part, is caught and ignored, leaving
		// the wheels wherever the earlier steps put them.
		try {
			// Read in the same two orders setDateInfo writes.
			int inDay = 0;
			int inMonth = 0;
			int inYear = 0;

			if (checkSetDate == 0) {
				String[] date = edtFromDate.getText().toString().split("/");
				if (AppConfig.getInstance().resolveLangId() == 1) {
					inDay = Integer.parseInt(date[0]);
					inMonth = Integer.parseInt(date[1]);
					inYear = Integer.parseInt(date[2]);
				} else {
					inDay = Integer.parseInt(date[1]);
					inMonth = Integer.parseInt(date[0]);
					inYear = Integer.parseInt(date[2]);
				}
			}
			if (checkSetDate == 1) {
				String[] date = edtToDate.getText().toString().split("/");

				if (AppConfig.getInstance().resolveLangId() == 1) {
					inDay = Integer.parseInt(date[0]);
					inMonth = Integer.parseInt(date[1]);
					inYear = Integer.parseInt(date[2]);
				} else {
					inDay = Integer.parseInt(date[1]);
					inMonth = Integer.parseInt(date[0]);
					inYear = Integer.parseInt(date[2]);
				}

			}

			// The month wheel shows localized names and highlights the current calendar month; a
			// month's index is its number minus one.
			int curMonth = calendar.get(Calendar.MONTH);
			String months[] = new String[] {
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
					getString(R.string.Month_12) };
			month.setViewAdapter(new DateArrayAdapter(getActivity(), months,
					curMonth));
			month.setCurrentItem(inMonth - 1);
			// Each listener is added only after its wheel is positioned, so placing the wheels
			// does not itself write into the field.
			month.addChangingListener(listener);

			// year
			int curYear = calendar.get(Calendar.YEAR);
			// Years 1900 to 3000 map to indexes 0 to 1100, so an index is the year minus 1900; the
			// current year is highlighted.
			year.setViewAdapter(new DateNumericAdapter(getActivity(), 1900, 3000,
					curYear - 1900));
			year.setCurrentItem(inYear - 1900);
			year.addChangingListener(listener);

			// day
			updateDays(year, day, month, flag);
			day.setCurrentItem(inDay - 1);
			day.addChangingListener(listener);

		} catch (Exception e) {
		}

	}

	/**
	 * Rebuilds the day wheel for the selected month and year and keeps its position in range; with
	 * flag true it also writes the full date into the field being edited.
	 */
	void updateDays(WheelView year, WheelView day, WheelView month, Boolean flag) {
		Calendar calendar = Calendar.getInstance();
		int curDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		// Day 1 is set before year and month so the month cannot roll over: with today's day at
		// 31, setting a 30-day month would otherwise move the calendar into the next month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, 1900 + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Highlights today's day of month by index, whichever month is shown.
		day.setViewAdapter(new DateNumericAdapter(getActivity(), 1, maxDays,
				curDayOfMonth - 1));
		// Clamps the day: a wheel on index 30, day 31, moved to a 28-day month gives min(28, 31) =
		// 28, index 27.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);

		// Only setInfoDate passes false, when the picker opens, so opening never rewrites the
		// field.
		if (checkSetDate == 0 && flag) {
			edtFromDate.setText(setDateInfo(day, month, year));
		}

		if (checkSetDate == 1 && flag) {
			edtToDate.setText(setDateInfo(day, month, year));
		}
	}

	/**
	 * Numeric wheel adapter that draws the value at one index, fixed at construction, in opaque
	 * blue.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// currentItem is the index getItem stored just before delegating, so only the item at
			// currentValue gets the highlight colour.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Stored before the base class builds the view, so configureTextView can tell which
			// index it is styling.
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

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Same index test as in DateNumericAdapter, applied to the month names.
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
}
