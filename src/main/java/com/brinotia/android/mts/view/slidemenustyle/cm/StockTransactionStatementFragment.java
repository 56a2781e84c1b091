/*
 * Shows the viewed account's stock transaction statement between two dates picked on a sliding
 * day/month/year wheel panel. initViews fills default dates and loads the first page.
 * fillDataTable checks the range and asks TradingManager for 20-row pages under a callback key.
 * updateData reads the result back from TradingManager, then either replaces the rows or appends
 * them, and asks for the next page whenever a full 20 rows arrive. The fields fromDate/toDate
 * (year, month and day digits joined), page and checkSetDate are shared between the picker code
 * and the loading code. onResume reloads when the account type changes or forceReloadData is set.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.StockTransactionDetail;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class StockTransactionStatementFragment extends MTSFragment {

    static final int ID_DATEPICKER = 0;
    /**
     * Set from outside to ask for a reload. The next onResume sends a first-page request and
     * clears it. onCreateView clears it because initViews has already loaded.
     */
    public static boolean forceReloadData = false;
    /**
     * Callback key for a next page; updateData appends these rows to the ones already shown.
     */
    private static final int LOAD_DATA = 0;
    /**
     * Callback key for a first page; updateData replaces all shown rows with these.
     */
    private static final int MODIFY_DATA = 1;
    private View view;
    private ImageView imgFromDate, imgToDate;
    private EditText edtFromDate, edtToDate;
    private Button btnClosePicker, btnSearchMTHistory;
    private ListView mPullToListAll;
    private RelativeLayout dateRelaLayout, relativeView;
    private LinearLayout linearFromDate, linearToDate;
    private Animation pickerMoveUpAnimation, pickerMoveDownAnimation;
    private StockTransactionStatementAdapter adapter;
    private String fromDate = "", toDate = "", accountNo;
    /**
     * Stays -1 until initViews records the account type, so onResume can tell whether the type
     * changed since the last load.
     */
    private int accType = -1;
    /**
     * Which field the picker edits: 0 is the from date, 1 is the to date, -1 means the picker has
     * not been opened yet.
     */
    private int checkSetDate = -1;
    /**
     * Number of the last page requested. It is reset to 1 on each resume and on each new search.
     */
    private int page = 1;
    public int selectedItem = -1;
    public boolean flagClickItem = false;
    /**
     * True means the next tap on the from-date field opens the picker for it, false means the tap
     * closes the picker.
     */
    private boolean flagFromDate = true;
    private boolean flagToDate = true; // false is up, true is down
    /**
     * Listener last attached to the three wheels. It is kept so it can be removed before a new one
     * is added; otherwise listeners would pile up each time the picker opens.
     */
    private OnWheelChangedListener wheelListener;

    @Override
    public int getUniqueId() {
        return 29;
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.mts_stock_transfer_statement_layout, container, false);
        // initViews already loads the first page, so a fresh view shows data before any resume.
        initViews();
        forceReloadData = false;
        return view;
    }

    @Override
    protected void reloadDataByAccountType() {
        // An account type change always reloads from the first page, replacing the list.
        fillDataTable(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        accountNo = getCurrentAccountViewed();
        int accTypeTemp = accountType(accountNo);
        // page is reset even when nothing reloads here.
        page = 1;
        // Reloads only when the type differs from the last recorded one. initViews records it, so
        // the first resume after creation does not request again.
        if (accTypeTemp != accType) {
            accType = accTypeTemp;
            fillDataTable(false);
        }

        if(forceReloadData) {
            forceReloadData = false;
            fillDataTable(false);
        }
    }

    private void initViews() {
        Enums.INDEX_OPTION_TRANSFER_HISTORY = 0;
        // Each lookup is guarded, so calling this again keeps the references already held.
        if (pickerMoveUpAnimation == null) {
            pickerMoveUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.picker_move_up);
        }

        if (pickerMoveDownAnimation == null) {
            pickerMoveDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.picker_move_down);
        }

        if (imgFromDate == null) {
            imgFromDate = (ImageView) view.findViewById(R.id.uf_mi_transfer_date_from_order_advance_history);
        }

        if (imgToDate == null) {
            imgToDate = (ImageView) view.findViewById(R.id.uf_mi_transfer_date_to_order_advance_history);
        }

        if (edtFromDate == null) {
            edtFromDate = (EditText) view.findViewById(R.id.uf_mi_transfer_from_date_advance_history);
        }

        if (edtToDate == null) {
            edtToDate = (EditText) view.findViewById(R.id.uf_mi_transfer_to_date_advance_history);
        }

        if (btnClosePicker == null) {
            btnClosePicker = (Button) view.findViewById(R.id.btn_close_picker_top_bar_mt);
        }

        if (mPullToListAll == null) {
            mPullToListAll = (ListView) view.findViewById(R.id.list_uf_mi_transfer_history);
        }

        if (dateRelaLayout == null) {
            dateRelaLayout = (RelativeLayout) view.findViewById(R.id.uf_mi_transfer_history_date_advance_custom);
        }

        if (btnSearchMTHistory == null) {
            btnSearchMTHistory = (Button) view.findViewById(R.id.uf_mi_transfer_history_advance_search);
        }

        if (relativeView == null) {
            relativeView = (RelativeLayout) view.findViewById(R.id.uf_mt_view);
        }

        if (linearFromDate == null) {
            linearFromDate = (LinearLayout) view.findViewById(R.id.linear_from_date);
        }

        if (linearToDate == null) {
            linearToDate = (LinearLayout) view.findViewById(R.id.linear_to_date);
        }


        // Default dates must be written into the fields before fillDataTable reads them. The
        // account type is noted, so the first resume does not load the first page once more.
        setDateDefault();
        accType = accountType(getCurrentAccountViewed());
        fillDataTable(false);
        listener();
    }

    private void listener() {
        // The fragment itself receives clicks from these seven views; onClickInternal tells them
        // apart by view id.
        imgFromDate.setOnClickListener(this);
        imgToDate.setOnClickListener(this);
        btnClosePicker.setOnClickListener(this);
        linearFromDate.setOnClickListener(this);
        linearToDate.setOnClickListener(this);
        btnSearchMTHistory.setOnClickListener(this);
        relativeView.setOnClickListener(this);
    }

    /**
     * Parses both strings with the language's pattern from getDateFormat and takes the absolute
     * whole-day difference; integer division truncates. A gap of 89.9 days counts as 89 and
     * passes, while 90 days fails. Because of the absolute value, the order of the two dates does
     * not matter here. Unparsable text returns false.
     */
    public Boolean isValidSearchDateRange(String fromDate, String toDate) {
        int distance = 90; // number of days
        SimpleDateFormat formatter = new SimpleDateFormat(getDateFormat(), Locale.getDefault());
        Boolean valid = false;
        try {
            Date from = formatter.parse(fromDate);
            Date to = formatter.parse(toDate);
            long diff = to.getTime() - from.getTime(); // milliseconds
            valid = Math.abs(diff / (24 * 60 * 60 * 1000)) < distance;
        } catch (ParseException e) {
            Log.e("debug", "isValidSearchDateRange Exception", e);
            return false;
        }
        return valid;
    }

    /**
     * Language id 1 uses day-first order, any other uses month-first. setDateInfo, setDateDefault
     * and setInfoDate split the field text on "/" in the same order.
     */
    private String getDateFormat() {
        String dateFormat = "MM/dd/yyyy";
        if (AppConfig.getInstance().resolveLangId() == 1) {
            dateFormat = "dd/MM/yyyy";
        }
        return dateFormat;
    }

    /**
     * fromDate and toDate are overwritten before validation, so they hold the parsed field values
     * even when the search is rejected. flagLoad asks for the next page, otherwise the first. Any
     * exception is logged and no request is sent.
     */
    private void fillDataTable(Boolean flagLoad) {
        try {
            fromDate = Utils.parseDate(edtFromDate.getText().toString());
            toDate = Utils.parseDate(edtToDate.getText().toString());
            // This check runs first, so a range of 90 days or more shows ECI380 before the Utils
            // range check is reached. Either failure returns without a request.
            if(!isValidSearchDateRange(edtFromDate.getText().toString(),edtToDate.getText().toString())) {
                Toast.makeText(getActivity(), getString(R.string.ECI380), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!Utils.validateFrom_ToDateRange(edtFromDate.getText().toString(), edtToDate.getText().toString())) {
                Utils.showErrorMessage(MTSHelper.getString(R.string.ECI251));
                return;
            }
            // Pre-increment: page holds the last page requested, so after page 1 the next request
            // asks for 2.
            if (flagLoad) {
                // Requests pages of 20 rows: the next page, or the first one again.
                TradingManager.getInstance().FO_CM_SEH_GetStockTransaction(getCurrentAccountViewed(), fromDate, toDate, ++page, 20, callBackRequest.key(LOAD_DATA));
            } else {
                // Assigning inside the call both sends 1 and resets the counter, so the following
                // LOAD_DATA request asks for page 2.
                TradingManager.getInstance().FO_CM_SEH_GetStockTransaction(getCurrentAccountViewed(), fromDate, toDate, page = 1, 20, callBackRequest.key(MODIFY_DATA));
            }

        } catch (Exception e) {
            Log.e("debug", "GetStockTransferHistory Exception", e);
        }
    }

    @Override
    protected void updateData(int key) {
        // Null is treated as an empty result, so a first-page response with no data clears the
        // list.
        List<StockTransactionDetail> transData = TradingManager.getInstance().getStockTransactionsDetail();
        if (transData == null) {
            transData = new ArrayList<>();
        }
        // A new list is built on every call. For MODIFY_DATA it holds only the incoming rows, so a
        // first page replaces what was shown.
        ArrayList<StockTransactionDetail> dataDto = new ArrayList<>();
        // A next page (LOAD_DATA) is appended to the rows already shown.
        for (int i = 0; key == LOAD_DATA && i < adapter.getCount(); i++) dataDto.add((StockTransactionDetail) adapter.getItem(i));
        // Example: 45 matching rows arrive as pages of 20, 20 and 5. Each of the first two
        // triggers another request below, and the list ends with all 45.
        dataDto.addAll(transData);
        // The first response creates the adapter and attaches it to the list. Later responses
        // reload the same adapter.
        if (adapter == null) {
            adapter = new StockTransactionStatementAdapter(MTSHelper.context, dataDto);
            mPullToListAll.setAdapter(adapter);
        } else {
            adapter.loadData(dataDto);
            adapter.notifyDataSetChanged();
        }
        // A full page may have a next one.
        if (transData.size() == 20) fillDataTable(true);
    }

    private void hideKeyboard() {
        // Switches the window to resize mode and hides the keyboard using relativeView's window
        // token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imm.hideSoftInputFromWindow(relativeView.getWindowToken(), 0);
    }

    @Override
    public void onClickInternal(View v) {
        // The keyboard is hidden for every tapped view before any handling.
        hideKeyboard();
        // The first tap opens the picker for the from date. Setting flagToDate true means a tap on
        // the to-date field then retargets the open picker rather than closing it. A second tap on
        // the from-date field slides the picker down.
        if (v.getId() == R.id.linear_from_date || v.getId() == R.id.uf_mi_transfer_date_from_order_advance_history) {
            if (flagFromDate) {
                dateRelaLayout.setVisibility(View.VISIBLE);
                dateRelaLayout.startAnimation(pickerMoveUpAnimation);
                checkSetDate = 0;
                // false loads the wheels from the field text without writing the date back into
                // the field.
                setInfoDate(false);
                flagFromDate = false;
                flagToDate = true;
            } else {
                dateRelaLayout.startAnimation(pickerMoveDownAnimation);
                dateRelaLayout.setVisibility(View.GONE);
                flagFromDate = true;
                flagToDate = true;
            }
        } else if (v.getId() == R.id.linear_to_date || v.getId() == R.id.uf_mi_transfer_date_to_order_advance_history) {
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
            // Closes the picker if it is open and resets both flags, so the next tap on either
            // field opens it again. Then it loads the first page for the current fields.
            if (dateRelaLayout.getVisibility() == View.VISIBLE) {
                dateRelaLayout.startAnimation(pickerMoveDownAnimation);
                dateRelaLayout.setVisibility(View.GONE);
                flagToDate = true;
                flagFromDate = true;
            }
            fillDataTable(false);
        } else if (v.getId() == R.id.list_uf_mi_transfer_history || v.getId() == R.id.uf_mt_view || v.getId() == R.id.btn_close_picker_top_bar_mt) {
            if (dateRelaLayout.getVisibility() == View.VISIBLE) {
                dateRelaLayout.startAnimation(pickerMoveDownAnimation);
                dateRelaLayout.setVisibility(View.GONE);
                flagToDate = true;
                flagFromDate = true;
            }
        }
    }

    /**
     * Month wheel adapter that gives the entry at currentValue its own text colour. getItem stores
     * the index before calling super, so configureTextView, which runs while super builds the item
     * view, can compare that index with currentValue.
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
     * Numeric counterpart of DateArrayAdapter, used for the year wheel (1900 to 3000) and the day
     * wheel. It highlights one value the same way.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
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
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Turns wheel indexes into text. Day and month are index+1 padded to two digits, and year is
     * index+1900. Example: day 4, month 0, year 100 gives "05", "01", "2000". The joined
     * year+month+day string goes into fromDate or toDate according to checkSetDate. The returned
     * text follows the language's day-first or month-first order.
     */
    private String setDateInfo(final WheelView day, final WheelView month, final WheelView year) {
        String dayInfo = String.valueOf(day.getCurrentItem() + 1);
        if (dayInfo.length() == 1) dayInfo = "0" + dayInfo;
        String monthInfo = String.valueOf(month.getCurrentItem() + 1);
        if (monthInfo.length() == 1) monthInfo = "0" + monthInfo;
        String yearInfo = String.valueOf(year.getCurrentItem() + 1900);
        if (checkSetDate == 0) {
            fromDate = yearInfo + monthInfo + dayInfo;
        }
        if (checkSetDate == 1) {
            toDate = yearInfo + monthInfo + dayInfo;
        }

        String date;
        if (AppConfig.getInstance().resolveLangId() == 1) {
            date = dayInfo + "/" + monthInfo + "/" + yearInfo;
        } else {
            date = monthInfo + "/" + dayInfo + "/" + yearInfo;
        }

        return date;
    }

    /**
     * Fills the fields from Utils.dateSubtractionDate with 7 and 0. It then splits that text on
     * "/" and reorders the pieces into year, month, day: indexes 2,1,0 for day-first and 2,0,1 for
     * month-first.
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
     * Points the wheels at the date in the field chosen by checkSetDate. It parses the field
     * according to the language order and sets month index month-1 and year index year-1900.
     * updateDays resizes the day wheel before the day index is set, so the index fits the month's
     * length. Listeners are added after positioning, so setting the wheels does not write back
     * into the field. Any later wheel change calls updateDays with true, which rewrites the field.
     */
    private void setInfoDate(Boolean flag) {
        Calendar calendar = Calendar.getInstance();
        final WheelView month = (WheelView) view.findViewById(R.id.month);
        final WheelView year = (WheelView) view.findViewById(R.id.year);
        final WheelView day = (WheelView) view.findViewById(R.id.day);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year, day, month, true);
            }
        };
        if (wheelListener != null) {
            month.removeChangingListener(wheelListener);
            year.removeChangingListener(wheelListener);
            day.removeChangingListener(wheelListener);
        }
        // The new listener is stored before the try, so the next call can remove it even if this
        // call stops partway.
        wheelListener = listener;


        try {
            // If checkSetDate is neither 0 nor 1, all three values stay 0.
            int inDay = 0, inMonth = 0, inYear = 0;
            String[] date;
            if (checkSetDate == 0) {
                date = edtFromDate.getText().toString().split("/");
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
                date = edtToDate.getText().toString().split("/");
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
            // Month
            int curMonth = calendar.get(Calendar.MONTH);
            String months[] = new String[12];
            months[0] = getString(R.string.Month_1);
            months[1] = getString(R.string.Month_2);
            months[2] = getString(R.string.Month_3);
            months[3] = getString(R.string.Month_4);
            months[4] = getString(R.string.Month_5);
            months[5] = getString(R.string.Month_6);
            months[6] = getString(R.string.Month_7);
            months[7] = getString(R.string.Month_8);
            months[8] = getString(R.string.Month_9);
            months[9] = getString(R.string.Month_10);
            months[10] = getString(R.string.Month_11);
            months[11] = getString(R.string.Month_12);
            // The month wheel highlights the current calendar month.
            month.setViewAdapter(new DateArrayAdapter(getActivity(), months, curMonth));
            month.setCurrentItem(inMonth - 1);
            month.addChangingListener(listener);

            // Year

            int curYear = calendar.get(Calendar.YEAR);
            // Range 1900 to 3000, so index 0 is 1900; the current year is highlighted.
            year.setViewAdapter(new DateNumericAdapter(getActivity(), 1900, 3000, curYear - 1900));
            year.setCurrentItem(inYear - 1900);
            year.addChangingListener(listener);
            // Day
            updateDays(year, day, month, flag);
            // Listeners go on last, after every wheel has its starting position.
            day.setCurrentItem(inDay - 1);
            day.addChangingListener(listener);
        } catch (Exception e) {
            // an unparsable date leaves the picker as it is
            return;
        }
    }

    /**
     * Resizes the day wheel to the month and year now selected. The day of month is set to 1
     * before the month, so that the set does not roll into the next month when today's day of
     * month is larger than the target month's length.
     */
    void updateDays(WheelView year, WheelView day, WheelView month, Boolean flag) {
        Calendar calendar = Calendar.getInstance();
        int todayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // the year wheel starts at 1900
        calendar.set(Calendar.YEAR, 1900 + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        // Example: month index 1 with year index 100 gives 29.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A new adapter on each call; today's day of month is highlighted.
        day.setViewAdapter(new DateNumericAdapter(getActivity(), 1, maxDays, todayOfMonth - 1));
        // Keeps the chosen day inside the new length. For example, index 30 (day 31) in a 30-day
        // month becomes day 30, index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
        // false (from setInfoDate) only resizes the wheel. true (a wheel change) writes the date
        // into the field being edited, and setDateInfo also updates fromDate or toDate.
        if (checkSetDate == 0 && flag) {
            edtFromDate.setText(setDateInfo(day, month, year));
        }
        if (checkSetDate == 1 && flag) {
            edtToDate.setText(setDateInfo(day, month, year));
        }
    }
}
