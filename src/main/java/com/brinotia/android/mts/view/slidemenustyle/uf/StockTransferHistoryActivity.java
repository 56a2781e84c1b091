/*
 * Shows the current account's stock transfer history between two dates that the user picks on
 * three wheels (day, month, year). initViews fills both date fields with a default range before
 * the first request, because fillDataTable reads those fields, checks that the range is under 90
 * days, and asks TradingManager for the data. When a reply arrives, updateData reads the result
 * from TradingManager and binds it to the list adapter. The picker state is shared through
 * checkSetDate, which chooses the field the wheels edit, and through flagFromDate and flagToDate,
 * which decide whether a tap opens or closes the picker. The fromDate and toDate fields hold the
 * compact dates sent with each request.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferHistoryDTO;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.EndlessScrollListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class StockTransferHistoryActivity extends MTSActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {
	// Init view
	static final int ID_DATEPICKER = 0;

	/**
	 * Callback keys passed through callBackRequest.key with each history request, so the reply can
	 * be told apart from the request that caused it.
	 */
	private static final int LOAD_DATA = 0;
	private static final int MODIFY_DATA = 1;
	/**
	 * Static, so any code can set it to force one reload on the next resume; onResumeInternal
	 * clears it before reloading, so the data is requested only once.
	 */
	public static boolean forceReloadData = false;

	private RadioGroup segmentMTHistory;
	private ImageView imgFromDate;
	private ImageView imgToDate;
	private EditText edtFromDate;
	private EditText edtToDate;
	private Button btnClosePicker;
	private Button btnBackTrading;
	private RelativeLayout relativeView;
	private LinearLayout linearFromDate;
	private LinearLayout linearToDate;
	private StockTransferHistoryAdapter adapter;

	// Input data
	private String fromDate = "";
	private String toDate = "";
	private Animation pickerMoveUpAnimation;
	private Animation pickerMoveDownAnimation;
	private String accountNo;
	private int accType = -1;
	/**
	 * Which date field the wheels edit: 0 is the from field, 1 is the to field, and -1 means
	 * neither has been opened yet.
	 */
	private int checkSetDate = -1;
	/**
	 * The listener last attached to the date wheels, removed before a new one is attached.
	 */
	private OnWheelChangedListener wheelChangedListener;
	private RelativeLayout dateRelaLayout;
	private Button btnSearchMTHistory;
	private ListView mPullToListAll;
	public int selectedItem = -1;
	public boolean flagClickItem = false;
	/**
	 * Filter value sent with every history request; -1 is the value used for the "all" option.
	 */
	private int selectedFilter = -1;
	/**
	 * True means the next tap on that date opens the picker; false means the picker is open for
	 * that field and the next tap closes it.
	 */
	private boolean flagFromDate = true;
	private boolean flagToDate = true;

	/**
	 * Page counter for more-data requests; it is incremented before each request, so the first
	 * load-more asks for page 2.
	 */
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mts_stock_transfer_history_layout);
		initViews();
		forceReloadData = false;
	}

	@Override
	protected void reloadDataByAccountType() {
		fillDataTable(selectedFilter, false);
	}

	@Override
	protected void onResumeInternal() {
		// Reloads when the viewed account's type differs from the last one seen. accType starts at
		// -1, so unless accountType returns -1, the first resume also sends a request, in addition
		// to the one sent from initViews.
		accountNo = getCurrentAccountViewed();
		int accTypeTemp = accountType(accountNo);
		if (accTypeTemp != accType) {
			accType = accTypeTemp;
			fillDataTable(selectedFilter, false);
		}

		if (forceReloadData) {
			forceReloadData = false;
			fillDataTable(selectedFilter, false);
		}
	}

	private void initViews() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// Reset to 0 before checkOptionMenu, so the "all" option is always the one checked when
		// the screen is built.
		Enums.INDEX_OPTION_TRANSFER_HISTORY = 0;

		if (pickerMoveUpAnimation == null)
			pickerMoveUpAnimation = AnimationUtils.loadAnimation(this, R.anim.picker_move_up);

		if (pickerMoveDownAnimation == null)
			pickerMoveDownAnimation = AnimationUtils.loadAnimation(this, R.anim.picker_move_down);

		if (segmentMTHistory == null)
			segmentMTHistory = (RadioGroup) findViewById(R.id.segment_transfer_history);

		if (imgFromDate == null)
			imgFromDate = (ImageView) findViewById(R.id.uf_mi_transfer_date_from_order_advance_history);

		if (imgToDate == null)
			imgToDate = (ImageView) findViewById(R.id.uf_mi_transfer_date_to_order_advance_history);

		if (edtFromDate == null) {
			edtFromDate = (EditText) findViewById(R.id.uf_mi_transfer_from_date_advance_history);
			edtFromDate.clearFocus();
			imm.hideSoftInputFromWindow(edtFromDate.getWindowToken(), 0);
		}

		if (edtToDate == null) {
			edtToDate = (EditText) findViewById(R.id.uf_mi_transfer_to_date_advance_history);
			edtToDate.clearFocus();
			imm.hideSoftInputFromWindow(edtToDate.getWindowToken(), 0);
		}

		if (btnBackTrading == null)
			btnBackTrading = (Button) findViewById(R.id.btnBackTrading);

		if (btnClosePicker == null)
			btnClosePicker = (Button) findViewById(R.id.btn_close_picker_top_bar_mt);

		if (mPullToListAll == null) {
			mPullToListAll = (ListView) findViewById(R.id.list_uf_mi_transfer_history);
			mPullToListAll.setDividerHeight(0);
			mPullToListAll.setOnScrollListener(new EndlessScrollListener() {
				@Override
				public boolean onLoadMore(int page, int totalItemsCount) {
					return true;
				}
			});
		}

		if (dateRelaLayout == null)
			dateRelaLayout = (RelativeLayout) findViewById(R.id.uf_mi_transfer_history_date_advance_custom);

		if (btnSearchMTHistory == null)
			btnSearchMTHistory = (Button) findViewById(R.id.uf_mi_transfer_history_advance_search);
		if (relativeView == null) {
			relativeView = (RelativeLayout) findViewById(R.id.uf_mt_view);
		}

		if (linearFromDate == null) {
			linearFromDate = (LinearLayout) findViewById(R.id.linear_from_date);
		}

		if (linearToDate == null) {
			linearToDate = (LinearLayout) findViewById(R.id.linear_to_date);
		}

		// Default dates must be in the fields before fillDataTable runs, since it parses and
		// validates the field text. checkOptionMenu runs before listener() attaches
		// onCheckedChanged, so checking the default button does not set off a second request.
		setDateDefault();
		checkOptionMenu();
		// Default load data all
		fillDataTable(selectedFilter, false);
		listener();
	}

	private void listener() {
		imgFromDate.setOnClickListener(this);
		imgToDate.setOnClickListener(this);
		btnBackTrading.setOnClickListener(this);
		btnClosePicker.setOnClickListener(this);
		linearFromDate.setOnClickListener(this);
		linearToDate.setOnClickListener(this);
		btnSearchMTHistory.setOnClickListener(this);
		// The filter segment is hidden, so in practice its checked-change handler runs only if the
		// check is changed in code.
		segmentMTHistory.setVisibility(View.GONE);
		segmentMTHistory.setOnCheckedChangeListener(this);
		relativeView.setOnClickListener(this);
	}

	private void checkOptionMenu() {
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

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == segmentMTHistory) {
			// Any filter change resets both flags, so the next tap on either date opens the picker
			// again.
			flagToDate = true;
			flagFromDate = true;

			if (checkedId == R.id.btn_transfer_history_all) {
				Enums.INDEX_OPTION_TRANSFER_HISTORY = 0;
				hideKeyboard();
				if (dateRelaLayout.getVisibility() == View.VISIBLE) {
					dateRelaLayout.startAnimation(pickerMoveDownAnimation);
					dateRelaLayout.setVisibility(View.GONE);
				}
				if (selectedFilter != -1) {
					selectedFilter = -1;
					fillDataTable(selectedFilter, false);
				}

			}
			if (checkedId == R.id.btn_transfer_history_matched) {
				hideKeyboard();
				Enums.INDEX_OPTION_TRANSFER_HISTORY = 1;
				if (dateRelaLayout.getVisibility() == View.VISIBLE) {
					dateRelaLayout.startAnimation(pickerMoveDownAnimation);
					dateRelaLayout.setVisibility(View.GONE);
				}

				if (selectedFilter != 1) {
					selectedFilter = 3;
					fillDataTable(selectedFilter, false);
				}
			}

			if (checkedId == R.id.btn_transfer_history_rejected) {

				hideKeyboard();
				Enums.INDEX_OPTION_TRANSFER_HISTORY = 2;
				if (dateRelaLayout.getVisibility() == View.VISIBLE) {
					dateRelaLayout.startAnimation(pickerMoveDownAnimation);
					dateRelaLayout.setVisibility(View.GONE);
				}

				if (selectedFilter != 2) {
					selectedFilter = 4;
					fillDataTable(selectedFilter, false);
				}
			}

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
	 * check khoảng khời gian search có vượt quá 90 ngày hay không?
	 */
	public Boolean isValidSearchDateRange(String fromDateText, String toDateText) {

		SimpleDateFormat formatter;
		Date fromDate;
		Date toDate;
		long difDay;
		Boolean rt = null;

		formatter = new SimpleDateFormat(getDateFormat(), Locale.getDefault());
		try {
			fromDate = formatter.parse(fromDateText);
			toDate = formatter.parse(toDateText);

			// Integer division counts whole days only. For example, 89 days and 23 hours gives 89,
			// which passes, while exactly 90 days fails. Math.abs makes the order of the two dates
			// irrelevant.
			difDay = (Math.abs(toDate.getTime() - fromDate.getTime())) / (24 * 60 * 60 * 1000);

			rt = difDay < 90;
		} catch (ParseException e) {
			Log.e("debug", "isValidSearchDateRange Exception", e);
			rt = false;
		}
		return rt;

	}

	private String getDateFormat() {

		String str;
		// A language id of 1 selects day-first order; every other id selects month-first.
		// setDateInfo, setDateDefault and setInfoDate must all use the same order.
		if (AppConfig.getInstance().resolveLangId() == 1)
			str = "dd/MM/yyyy";
		else
			str = "MM/dd/yyyy";

		return str;
	}

	private void fillDataTable(int type, Boolean flagLoad) {

		try {
			// The compact dates that setDateInfo and setDateDefault stored are replaced here by a
			// fresh parse of the visible text, so the request always matches what the user sees.
			fromDate = Utils.parseDate(edtFromDate.getText().toString());
			toDate = Utils.parseDate(edtToDate.getText().toString());

			if (isValidSearchDateRange(edtFromDate.getText().toString(), edtToDate.getText().toString()) == false) {
				Toast.makeText(getBaseContext(), getString(R.string.ECI380), Toast.LENGTH_SHORT).show();
			} else {
				// flagLoad only chooses the callback key; every call in this class passes false,
				// so replies come back under MODIFY_DATA.
				if (flagLoad) {
					TradingManager.getInstance().FO_UF_ST_GetStockTransferHistory(getCurrentAccountViewed(), fromDate,
							toDate, selectedFilter, callBackRequest.key(LOAD_DATA));
				} else {
					TradingManager.getInstance().FO_UF_ST_GetStockTransferHistory(getCurrentAccountViewed(), fromDate,
							toDate, selectedFilter, callBackRequest.key(MODIFY_DATA));
				}
			}

		} catch (Exception e) {
			Log.e("debug", "GetStockTransferHistory Exception", e);
		}
	}

	private void onLoadMoreDataTable() {

		try {
			fromDate = Utils.parseDate(edtFromDate.getText().toString());
			toDate = Utils.parseDate(edtToDate.getText().toString());

			if (isValidSearchDateRange(edtFromDate.getText().toString(), edtToDate.getText().toString()) == false) {
				Toast.makeText(getBaseContext(), getString(R.string.ECI380), Toast.LENGTH_SHORT).show();
			} else {
				// The page number rises only after the range check passes, so a rejected range
				// does not skip a page.
				pageIndex++;

				TradingManager.getInstance().FO_UF_ST_GetMoreStockTransferHistory(getCurrentAccountViewed(), fromDate,
						toDate, selectedFilter, pageIndex, callBackRequest.key(LOAD_DATA));

			}

		} catch (Exception e) {
			Log.e("debug", "GetStockTransferHistory Exception", e);
		}
	}

	@Override
	protected void updateData(int key) {
		ArrayList<FO_UF_ST_GetStockTransferHistoryDTO> dataDto = TradingManager.getInstance().getStockTransferHistories();

		// A null result leaves the list as it is. The first result creates the adapter and
		// attaches it; later results are loaded into the same adapter and the list is told to
		// redraw.
		if (dataDto != null) {

			if (adapter == null) {
				adapter = new StockTransferHistoryAdapter(MTSHelper.context, this, dataDto);
				mPullToListAll.setAdapter(adapter);
			} else {
				adapter.loadData(dataDto);
				adapter.notifyDataSetChanged();
			}

		}

	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Uses the root layout's window token, so the soft keyboard is hidden whichever field had
		// focus.
		imm.hideSoftInputFromWindow(relativeView.getWindowToken(), 0);
	}

	@Override
	public void onClickInternal(View v) {

		hideKeyboard();
		if (v.getId() == R.id.btnBackTrading) {
			hideKeyboard();
			finish();
			return;
		}

		// Tapping the from date while its picker is closed opens it for the from field. flagToDate
		// is set to true so that a following tap on the to date switches the picker to that field
		// instead of closing it. A second tap on the from date closes the picker.
		if (v.getId() == R.id.linear_from_date || v.getId() == R.id.uf_mi_transfer_date_from_order_advance_history) {
			if (flagFromDate) {
				dateRelaLayout.setVisibility(View.VISIBLE);
				dateRelaLayout.startAnimation(pickerMoveUpAnimation);

				checkSetDate = 0;
				// Called with false, so opening the picker loads the wheels from the field text
				// without writing the text back.
				setInfoDate(false);
				flagFromDate = false;
				flagToDate = true;

				return;
			} else {
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);

				flagFromDate = true;
				flagToDate = true;
				return;
			}
		}

		if (v.getId() == R.id.linear_to_date || v.getId() == R.id.uf_mi_transfer_date_to_order_advance_history) {
			if (flagToDate) {
				dateRelaLayout.setVisibility(View.VISIBLE);
				dateRelaLayout.startAnimation(pickerMoveUpAnimation);

				checkSetDate = 1;
				setInfoDate(false);
				hideKeyboard();

				flagToDate = false;
				flagFromDate = true;
				return;
			} else {
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagToDate = true;
				flagFromDate = true;
				return;
			}
		}

		if (v.getId() == R.id.uf_mi_transfer_history_advance_search) {
			if (dateRelaLayout.getVisibility() == View.VISIBLE) {
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagToDate = true;
				flagFromDate = true;
			}

			// Closing the picker first resets both flags, so the next tap on a date opens it. The
			// search then reads whatever the wheels last wrote into the fields.
			fillDataTable(selectedFilter, false);
			return;
		}

		if (v.getId() == R.id.list_uf_mi_transfer_history || v.getId() == R.id.uf_mt_view
				|| v.getId() == R.id.btn_close_picker_top_bar_mt) {
			if (dateRelaLayout.getVisibility() == View.VISIBLE) {
				dateRelaLayout.startAnimation(pickerMoveDownAnimation);
				dateRelaLayout.setVisibility(View.GONE);
				flagToDate = true;
				flagFromDate = true;
			}
			return;
		}

	}

	private String setDateInfo(WheelView day, WheelView month, WheelView year) {
		String dt = "";
		// Wheel indexes are zero-based. Day index 4 gives "5", which is padded to "05"; month
		// index 11 gives "12" and is not padded. The year index is counted from 1900, so index 100
		// gives 2000.
		String dayInfo = String.valueOf(day.getCurrentItem() + 1);
		if (dayInfo.length() == 1) {
			dayInfo = "0" + dayInfo;
		}

		String monthInfo = String.valueOf(month.getCurrentItem() + 1);

		if (monthInfo.length() == 1) {
			monthInfo = "0" + monthInfo;
		}

		String yearInfo = String.valueOf(year.getCurrentItem() + 1900);
		// Besides the display text, the compact year+month+day string is stored in the field that
		// checkSetDate selects.
		if (checkSetDate == 0)
			fromDate = yearInfo + monthInfo + dayInfo;
		if (checkSetDate == 1)
			toDate = yearInfo + monthInfo + dayInfo;

		if (AppConfig.getInstance().resolveLangId() == 1)
			dt = dayInfo + "/" + monthInfo + "/" + yearInfo;
		else
			dt = monthInfo + "/" + dayInfo + "/" + yearInfo;

		return dt;
	}

	/**
	 * Fills the date fields with the default search range, from 7 days ago
	 * until today
	 */
	private void setDateDefault() {
		edtFromDate.setText(Utils.dateSubtractionDate(7));
		edtToDate.setText(Utils.dateSubtractionDate(0));
		// Reads the displayed dates back and reorders their parts into year+month+day, using the
		// same language check as getDateFormat. For day-first text split into [dd, MM, yyyy], the
		// result is yyyy+MM+dd.
		String dateToArr[] = edtToDate.getText().toString().split("/");
		String dateFromArr[] = edtFromDate.getText().toString().split("/");

		if (AppConfig.getInstance().resolveLangId() == 1) {
			toDate = dateToArr[2] + dateToArr[1] + dateToArr[0];
			fromDate = dateFromArr[2] + dateFromArr[1] + dateFromArr[0];
		} else {
			toDate = dateToArr[2] + dateToArr[0] + dateToArr[1];
			fromDate = dateFromArr[2] + dateFromArr[0] + dateFromArr[1];
		}
	}

	/**
	 * Sets date information for day, month and year wheels with specified
	 * current date
	 */
	private void setInfoDate(Boolean flag) {

		Calendar calendar = Calendar.getInstance();
		WheelView month = (WheelView) findViewById(R.id.month);
		WheelView year = (WheelView) findViewById(R.id.year);
		WheelView day = (WheelView) findViewById(R.id.day);

		// Every wheel change rebuilds the day wheel and, because flag is true here, writes the new
		// date into the field being edited.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, day, month, true);
			}
		};
		// Each opening of the picker creates a new listener. Removing the previous one first keeps
		// each wheel with at most one listener from this class, so a single change does not run
		// updateDays several times.
		if (wheelChangedListener != null) {
			month.removeChangingListener(wheelChangedListener);
			year.removeChangingListener(wheelChangedListener);
			day.removeChangingListener(wheelChangedListener);
		}
		wheelChangedListener = listener;

		int iDay = 0;
		int iMonth = 0;
		int iYear = 0;

		try {
			if (checkSetDate == 0) {
				// Splits the field text at "/" and takes the parts in the order set by the
				// language check. Text without three numeric parts throws, which ends the wheel
				// setup at that point without any message.
				String dateArr[] = edtFromDate.getText().toString().split("/");
				if (AppConfig.getInstance().resolveLangId() == 1) {
					iDay = Integer.parseInt(dateArr[0]);
					iMonth = Integer.parseInt(dateArr[1]);
					iYear = Integer.parseInt(dateArr[2]);
				} else {
					iDay = Integer.parseInt(dateArr[1]);
					iMonth = Integer.parseInt(dateArr[0]);
					iYear = Integer.parseInt(dateArr[2]);
				}

			}

			if (checkSetDate == 1) {
				String dateArr[] = edtToDate.getText().toString().split("/");
				if (AppConfig.getInstance().resolveLangId() == 1) {
					iDay = Integer.parseInt(dateArr[0]);
					iMonth = Integer.parseInt(dateArr[1]);
					iYear = Integer.parseInt(dateArr[2]);
				} else {
					iDay = Integer.parseInt(dateArr[1]);
					iMonth = Integer.parseInt(dateArr[0]);
					iYear = Integer.parseInt(dateArr[2]);
				}

			}

			// Month
			int curMonth = calendar.get(Calendar.MONTH);
			String months[] = new String[] { getString(R.string.Month_1), getString(R.string.Month_2),
					getString(R.string.Month_3), getString(R.string.Month_4), getString(R.string.Month_5),
					getString(R.string.Month_6), getString(R.string.Month_7), getString(R.string.Month_8),
					getString(R.string.Month_9), getString(R.string.Month_10), getString(R.string.Month_11),
					getString(R.string.Month_12) };
			// The highlight index is the zero-based current month, which matches the array
			// position of that month's name.
			month.setViewAdapter(new DateArrayAdapter(this, months, curMonth));
			month.setCurrentItem(iMonth - 1);
			month.addChangingListener(listener);

			// Year
			int curYear = calendar.get(Calendar.YEAR);
			// The year range and highlight are both counted as offsets from 1900, matching the
			// index arithmetic in setDateInfo and updateDays.
			year.setViewAdapter(new DateNumericAdapter(this, 1900, 3000, curYear - 1900));
			year.setCurrentItem(iYear - 1900);
			year.addChangingListener(listener);

			// Day
			updateDays(year, day, month, flag);
			day.setCurrentItem(iDay - 1);
			day.addChangingListener(listener);

		} catch (Exception e) {

		}

	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	void updateDays(WheelView year, WheelView day, WheelView month, Boolean flag) {
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// Avoid rolling into the next month when today is past the end of the selected month
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The year wheel starts at 1900
		calendar.set(Calendar.YEAR, 1900 + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// For example, February of a leap year gives 29. The highlighted day is today's day of the
		// month, as a zero-based index.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(this, 1, maxDays, today - 1));
		// Keeps the selected day within the new month. If day 31 was selected and the month
		// changes to one with 30 days, the day becomes 30, which is index 29.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
		if (checkSetDate == 0 && flag) {
			edtFromDate.setText(setDateInfo(day, month, year));
		}
		if (checkSetDate == 1 && flag) {
			edtToDate.setText(setDateInfo(day, month, year));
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
			// Only the row whose index equals currentValue gets the highlight colour; every row
			// gets the sans-serif typeface.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Recorded before delegating, so when the base adapter configures this row's text
			// view, the highlight check compares the right index.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Numeric Wheel adapter.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * minValue and maxValue are the first and last numbers shown, and current is the
		 * zero-based index of the row to highlight. For the years 1900 to 3000 shown in
		 * setInfoDate, the current year's index is the current year minus 1900.
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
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
			// Same ordering as in DateArrayAdapter: the index is stored before the base class
			// builds and configures the row.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

}
