/*
 * Lets the user create or edit an index alert: a market picked by name, optional total trading
 * volume and minimum and maximum index, and an effective from/to date range set through a slide-up
 * wheel date picker. newInstance stores an optional existing alert in the arguments, onCreate
 * reads it back, and onCreateView builds the views, the market list and default values, then
 * overwrites them from that alert when editing. Accept validates the form and sends either a
 * create or an update request. Their callbacks post messages to mHandler, which hides loading,
 * shows a toast, and either resets the form or goes back. isLoading is shared by the click handler
 * and the callbacks so only one request is pending at a time.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRegistered_DTO;
import com.brinotia.android.mts.dto.account.FO_UF_AS_NewIndexNotifier_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_UpdateIndexNotifier_Request;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class NotificationIndexFragment extends MTSFragment {

    // the fragment initialization parameters
    private static final String ARG_DATA_ITEM = "DataItem";

    /**
     * Message codes handled by mHandler; the API callbacks send these instead of touching views
     * themselves, so the UI work runs through the handler.
     */
    private static final int HANDLER_SHOW_LOADING = 0;
    private static final int HANDLER_HIDE_LOADING = 1;
    private static final int SHOW_TOAST_MESSAGE = 2;
    private static final int RESET_VALUE = 3;
    private static final int EDIT_NOTIFY_COMPLETE = 4;

    private View view;
    private RelativeLayout rootView;


    /**
     * True means a tap on that date button opens the picker; false means the picker is open for
     * that field and the next tap closes it. Opening one field sets the other flag true, so
     * switching fields reopens the picker for the other field instead of closing it.
     */
    private boolean flagFromDate = true;
    private boolean flagToDate = true;
    /**
     * Chooses which text field the wheels read and write: 0 is the from date, 1 is the to date, -1
     * before any picker was opened, in which case setInfoDate parses nothing and updateDays writes
     * nowhere.
     */
    private int checkSetDate = -1;
    /**
     * The listener last attached to the date wheels, removed before a new one is attached.
     */
    private OnWheelChangedListener wheelChangedListener;

    private AutoCompleteTextView txtView_IndexIdentifier;
    private ImageButton imgBtn_CalendarPicker_from;
    private ImageButton imgBtn_CalendarPicker_to;
    private TextView edtText_DateFrom;
    private TextView edtText_DateTo;
    private RelativeLayout relative_CalendarPicker;
    private Button btnClosePicker;

    private ImageView btnStockBack;
    private ImageView btnStockNext;
    private EditText editText_totalTrading;
    private EditText editText_minIndex;
    private EditText editText_maxIndex;

    private Animation pickerMoveUpAnimation;
    private Animation pickerMoveDownAnimation;

    /**
     * Market display names filled by getIndexList; both the autocomplete adapter and back/next
     * navigation index into this list.
     */
    private ArrayList<String> allIndexs;
    /**
     * Text that Reset_Value puts into the market box.
     */
    private String index_ID_default = "HNX";

    /**
     * Set true just before a request is sent and false in both its callbacks; Accept and both
     * request methods do nothing while it is true, which blocks a second submit.
     */
    private boolean isLoading;

    /**
     * The alert being edited, read from the arguments; null puts the screen in create mode.
     */
    private FO_UF_AS_GetNotifierRegistered_DTO dataItem = null;

    @Override
    public int getUniqueId() {
        return 88;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param dataItem_
     * @return A new instance of fragment NotificationIndexFragment.
     */
    public static NotificationIndexFragment newInstance(FO_UF_AS_GetNotifierRegistered_DTO dataItem_) {
        // The alert travels in the arguments Bundle as a Parcelable so it is available again when
        // the fragment is recreated; passing null gives create mode.
        NotificationIndexFragment fragment = new NotificationIndexFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DATA_ITEM, dataItem_);
        fragment.setArguments(args);
        return fragment;
    }

    public NotificationIndexFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataItem = getArguments().getParcelable(ARG_DATA_ITEM);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.mts_slidemenu_notify_index_fragment, container, false);
        // initView must run first because initData writes into the views it finds, and initData
        // fills allIndexs before the adapter on the next lines is built from it.
        initView(view);
        isLoading = false;
        initData();
        // Suggestions are drawn from allIndexs as plain one-line rows.
        txtView_IndexIdentifier.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, allIndexs));
        return view;
    }

    private void initView(View view) {
        // Loads the picker slide animations, looks up every view, and routes clicks to this
        // fragment, whose handling is in onClickInternal.
        pickerMoveUpAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_up);
        pickerMoveDownAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_down);
        mProgressBar = view.findViewById(R.id.layout_loading);
        rootView = (RelativeLayout) view.findViewById(R.id.notify_price_fragment_rootView);
        view.findViewById(R.id.btn_back_assests).setOnClickListener(this);
        view.findViewById(R.id.btnAccept).setOnClickListener(this);
        view.findViewById(R.id.btnRefresh).setOnClickListener(this);
        txtView_IndexIdentifier = (AutoCompleteTextView) view.findViewById(R.id.mts_common_autocomplete_autoCompleteTextView);
        imgBtn_CalendarPicker_from = (ImageButton) view.findViewById(R.id.tf_oh_date_from_order_history);
        imgBtn_CalendarPicker_to = (ImageButton) view.findViewById(R.id.tf_oh_date_to_order_history);
        edtText_DateFrom = (TextView) view.findViewById(R.id.tf_oh_from_date_history);
        edtText_DateTo = (TextView) view.findViewById(R.id.tf_oh_to_date_history);
        relative_CalendarPicker = (RelativeLayout) view.findViewById(R.id.relative_calendar_picker);
        btnClosePicker = (Button) this.view.findViewById(R.id.layout_calendar_btn_close);
        btnStockBack = (ImageView) this.view.findViewById(R.id.mts_common_autocomplete_back);
        btnStockNext = (ImageView) this.view.findViewById(R.id.mts_common_autocomplete_next);
        editText_totalTrading = (EditText) this.view.findViewById(R.id.notify_index_fragment_editText_totalTrading);
        // The volume field is passed to Utils.autoFormatNumber, and its text is always run through
        // Utils.removeDecimal before it is checked or sent.
        Utils.autoFormatNumber(editText_totalTrading);
        editText_minIndex = (EditText) this.view.findViewById(R.id.notify_index_fragment_editText_minIndex);
        editText_maxIndex = (EditText) this.view.findViewById(R.id.notify_index_fragment_editText_maxIndex);

        imgBtn_CalendarPicker_from.setOnClickListener(this);
        imgBtn_CalendarPicker_to.setOnClickListener(this);
        btnClosePicker.setOnClickListener(this);
        btnStockBack.setOnClickListener(this);
        btnStockNext.setOnClickListener(this);
    }

    private void initData() {
        // Defaults are applied first; in edit mode the alert's values then overwrite them, and the
        // market box and navigation buttons are disabled because an update always sends the
        // alert's own market.
        getIndexList();
        Reset_Value();
        if (dataItem != null) {
            txtView_IndexIdentifier.setEnabled(false);
            btnStockBack.setEnabled(false);
            btnStockNext.setEnabled(false);

            String marketName = MarketDataManager.getInstance().getMarketNameDisplayByCode(dataItem.market);
            this.txtView_IndexIdentifier.setText(marketName);

            // Concatenating with an empty string turns the numeric bounds into text for the
            // fields.
            this.editText_maxIndex.setText(dataItem.maxIndex + "");
            this.editText_minIndex.setText(dataItem.minIndex + "");
            this.editText_totalTrading.setText(Utils.formatAsStockVolume(dataItem.maxVolume));
            this.edtText_DateFrom.setText(Utils.convertToDateTime(dataItem.effectiveFromDate));
            this.edtText_DateTo.setText(Utils.convertToDateTime(dataItem.effectiveToDate));
        }
    }

    @Override
    protected void onClickInternal(View v) {
        // The soft keyboard is hidden on every click before the click is handled.
        hideKeyboard();
        int id = v.getId();
        // allIndexs.get(pos) would throw on an empty list, so back and next do nothing when no
        // market names were loaded.
        if ((id == R.id.mts_common_autocomplete_next || id == R.id.mts_common_autocomplete_back) && allIndexs.isEmpty()) {
            return;
        }
        // Finds the current text's position, steps one forward and shows that name with the cursor
        // at the end. Example: list [A, B, C] with text B gives position 2, shows C, and disables
        // next because C is last.
        if (id == R.id.mts_common_autocomplete_next) {
            String symbol = txtView_IndexIdentifier.getText().toString();
            int pos = indexOfIndexList(symbol, true);
            txtView_IndexIdentifier.setText(allIndexs.get(pos));
            txtView_IndexIdentifier.dismissDropDown();
            txtView_IndexIdentifier.setSelection(txtView_IndexIdentifier.getText().length());
            UpdateStateNavigateButton(pos);
        } else if (id == R.id.mts_common_autocomplete_back) {
            String symbol = txtView_IndexIdentifier.getText().toString();
            int pos = indexOfIndexList(symbol, false);
            txtView_IndexIdentifier.setText(allIndexs.get(pos));
            txtView_IndexIdentifier.dismissDropDown();
            txtView_IndexIdentifier.setSelection(txtView_IndexIdentifier.getText().length());
            UpdateStateNavigateButton(pos);
        } else if (id == R.id.tf_oh_date_from_order_history) {
            // Opens the picker for the from date and loads the wheels from that field without
            // writing back (setInfoDate(false)); a second tap on the same button closes it.
            if (flagFromDate) {
                relative_CalendarPicker.setVisibility(View.VISIBLE);
                relative_CalendarPicker.startAnimation(pickerMoveUpAnimation);
                checkSetDate = 0;
                setInfoDate(false);
                flagFromDate = false;
                flagToDate = true;
            } else {
                relative_CalendarPicker.startAnimation(pickerMoveDownAnimation);
                relative_CalendarPicker.setVisibility(View.GONE);
                flagFromDate = true;
                flagToDate = true;
            }
        } else if (id == R.id.tf_oh_date_to_order_history) {
            if (flagToDate) {
                relative_CalendarPicker.setVisibility(View.VISIBLE);
                relative_CalendarPicker.startAnimation(pickerMoveUpAnimation);
                checkSetDate = 1;
                setInfoDate(false);
                flagToDate = false;
                flagFromDate = true;
            } else {
                relative_CalendarPicker.startAnimation(pickerMoveDownAnimation);
                relative_CalendarPicker.setVisibility(View.GONE);
                flagToDate = true;
                flagFromDate = true;
            }
        } else if (id == R.id.layout_calendar_btn_close) {
            // Only animates when the picker is shown, and resets both flags so the next tap on
            // either date button opens it.
            if (relative_CalendarPicker.getVisibility() == View.VISIBLE) {
                relative_CalendarPicker.startAnimation(pickerMoveDownAnimation);
                relative_CalendarPicker.setVisibility(View.GONE);
                flagToDate = true;
                flagFromDate = true;
            }
        } else if (id == R.id.btnAccept) {
            // Checks run in order and the first failure shows its error dialog: a market is
            // entered, at least one of volume, minimum or maximum is filled, the from date is not
            // before today, and the to date is not before the from date. Otherwise a new alert is
            // created when dataItem is null and the existing one updated otherwise.
            if (!isLoading) {
                String index = this.txtView_IndexIdentifier.getText().toString();
                String totalTrading = Utils.removeDecimal(this.editText_totalTrading.getText().toString());
                String minIndex = this.editText_minIndex.getText().toString();
                String maxIndex = this.editText_maxIndex.getText().toString();

                // Today is parsed from Utils.getCurrentDate text, the same source setDateDefault
                // uses, so a freshly reset from date compares equal (compareTo returns 0) and
                // passes the not-before-today check.
                Date date_now = Utils.convertStr2Date(Utils.getCurrentDate());
                Date date_from = Utils.convertStr2Date(this.edtText_DateFrom.getText().toString());
                Date date_to = Utils.convertStr2Date(this.edtText_DateTo.getText().toString());

                if (index.length() == 0) {
                    MTSHelper.showErrorDialog(R.string.ECI002, getString(R.string.dialog_title_error));
                } else if (totalTrading.length() == 0 && minIndex.length() == 0 && maxIndex.length() == 0) {
                    MTSHelper.showErrorDialog(R.string.Notifier_InfosEmpty, getString(R.string.dialog_title_error));
                } else if (date_from.compareTo(date_now) < 0) {
                    MTSHelper.showErrorDialog(R.string.Notifier_FromDateError, getString(R.string.dialog_title_error));
                } else if (date_to.compareTo(date_from) < 0) {
                    MTSHelper.showErrorDialog(R.string.Notifier_ToDateError, getString(R.string.dialog_title_error));
                } else {
                    if (dataItem == null)
                        AddNewIndexNotifier(index);
                    else
                        EditIndexNotifier(dataItem.id, index);
                }
            }
        } else if (id == R.id.btnRefresh) {
            Reset_Value();
        } else if (id == R.id.btn_back_assests) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Builds the list of market display names, skipping a name already added, so two codes with
     * the same display name appear once, and a code with no display name. Order follows the Set's
     * iteration. Any exception leaves an empty list, so the adapter never gets null.
     */
    private void getIndexList() {
        try {
            Set<String> marketList = MarketDataManager.getInstance().getMarketList();
            allIndexs = new ArrayList<>();
            for (String market : marketList) {
                String marketName = MarketDataManager.getInstance().getMarketNameDisplayByCode(market);
                if (!allIndexs.contains(marketName) && !marketName.equals(market)) {
                    allIndexs.add(marketName);
                }
            }
        } catch (Exception e) {
            allIndexs = new ArrayList<>();
        }
    }

    /**
     * Called from initData, from the Refresh button, and after a successful create through the
     * RESET_VALUE message.
     */
    private void Reset_Value() {
        this.txtView_IndexIdentifier.setText(index_ID_default);
        this.editText_totalTrading.setText("");
        this.editText_minIndex.setText("");
        this.editText_maxIndex.setText("");
        setDateDefault();
    }

    /**
     * Both dates are written as text; setInfoDate later reads them back by splitting on "/".
     */
    private void setDateDefault() {
        this.edtText_DateFrom.setText(Utils.getCurrentDate());
        this.edtText_DateTo.setText(Utils.dateSubtractionDate(-7));
    }

    /**
     * Enables both buttons, then disables back at the first position and next at the last; with a
     * one-name list both end up disabled.
     */
    private void UpdateStateNavigateButton(int pos) {
        btnStockBack.setEnabled(true);
        btnStockNext.setEnabled(true);
        if (pos == 0) {
            btnStockBack.setEnabled(false);
        }
        if (pos == allIndexs.size() - 1) {
            btnStockNext.setEnabled(false);
        }
    }

    @SuppressLint("DefaultLocale")
    private int indexOfIndexList(String index, Boolean isGetNextPosition) {
        index = index.toUpperCase();
        int pos = 0;

        // Empty text maps to position 0, the first name.
        if (index == null || index.length() == 0) return pos;
        if (allIndexs.contains(index)) {
            pos = allIndexs.indexOf(index);
            if (isGetNextPosition) {
                // Steps are clamped: next at the last name and back at the first stay where they
                // are.
                if ((pos + 1) < allIndexs.size())
                    pos++;
            } else {
                if ((pos - 1) >= 0) pos--;
            }
            return pos;
        }

        for (int i = 0; i < allIndexs.size(); i++) {
            String upperIndex = allIndexs.get(i).toUpperCase();
            if (true == upperIndex.equalsIgnoreCase(index)) {
                if (isGetNextPosition) {
                    if ((i + 1) < allIndexs.size()) {
                        pos = ++i;
                    } else {
                        pos = i;
                    }
                } else {
                    if ((i - 1) >= 0) {
                        pos = --i;
                    } else {
                        pos = i;
                    }
                }
                return pos;

            }
        }

        for (int i = 0; i < allIndexs.size(); i++) {
            String upperIndex = allIndexs.get(i).toUpperCase();
            if (true == upperIndex.startsWith(index)) {
                pos = i;
                return pos;
            }
        }

        for (int i = 0; i < allIndexs.size(); i++) {
            String upperIndex = allIndexs.get(i).toUpperCase();
            if (true == upperIndex.contains(index)) {
                pos = i;
                return pos;
            }
        }
        return pos;
    }

    /**
     * Sets the window to resize for the keyboard and hides the soft keyboard using the root view's
     * window token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) MTSHelper.context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * Maps the market display name to its code, sends empty volume and bound fields as "0", and
     * converts both date texts with Utils.parseDate. A reply without error resets the form; an
     * error reply shows the server's error text and keeps the input; a failed call shows a generic
     * failure toast. Every path clears isLoading and hides the loading indicator.
     */
    private void AddNewIndexNotifier(String market) {
        if (!isLoading) {
            isLoading = true;
            String marketCode = MarketDataManager.getInstance().getmarketCode(market);
            String totalTrading = TextUtils.isEmpty(editText_totalTrading.getText().toString()) ? "0" : Utils.removeDecimal(editText_totalTrading.getText().toString());
            String minIndex = TextUtils.isEmpty(editText_minIndex.getText().toString()) ? "0" : editText_minIndex.getText().toString();
            String maxIndex = TextUtils.isEmpty(editText_maxIndex.getText().toString()) ? "0" : editText_maxIndex.getText().toString();

            this.showLoadingIndicator();
            FO_UF_AS_NewIndexNotifier_Request paras = new FO_UF_AS_NewIndexNotifier_Request();
            paras.accountNo = getCurrentAccountViewed();
            paras.market = marketCode;
            paras.maxIndex = maxIndex;
            paras.minIndex = minIndex;
            paras.maxVolume = totalTrading;
            paras.effectiveFromDate = Utils.parseDate(this.edtText_DateFrom.getText().toString());
            paras.effectiveToDate = Utils.parseDate(this.edtText_DateTo.getText().toString());
            MarketAPICLient.getInstance().FO_UF_AS_NewIndexNotifier(paras, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    String message = "";
                    if (response.hasError()) {
                        message = MTSHelper.getErrorStringByCode(response.retCode);
                    } else {
                        message = MTSHelper.getString(R.string.Notifier_AddNotifyComplete);
                        mHandler.sendEmptyMessage(RESET_VALUE);
                    }
                    // The toast text rides in msg.obj; the SHOW_TOAST_MESSAGE branch of mHandler
                    // casts it back to String.
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFailed(Throwable t) {
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    isLoading = false;
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = MTSHelper.getString(R.string.Notifier_AddNotifyUnComplete);
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Builds the update request from the form like AddNewIndexNotifier, adding the notifier id as
     * text. A reply without error posts EDIT_NOTIFY_COMPLETE, which leaves the screen, after which
     * the toast is still shown.
     */
    private void EditIndexNotifier(long notifierId, String market) {
        if (!isLoading) {
            isLoading = true;
            // The alert's own market: the box shows VN30 and VNX200 as HOSE, HNX30 as HNX.
            String marketCode = dataItem.market;
            String totalTrading = TextUtils.isEmpty(editText_totalTrading.getText().toString()) ? "0" : Utils.removeDecimal(editText_totalTrading.getText().toString());
            String minIndex = TextUtils.isEmpty(editText_minIndex.getText().toString()) ? "0" : editText_minIndex.getText().toString();
            String maxIndex = TextUtils.isEmpty(editText_maxIndex.getText().toString()) ? "0" : editText_maxIndex.getText().toString();

            this.showLoadingIndicator();
            FO_UF_AS_UpdateIndexNotifier_Request paras = new FO_UF_AS_UpdateIndexNotifier_Request();
            paras.accountNo = getCurrentAccountViewed();
            paras.notifierId = String.valueOf(notifierId);
            paras.market = marketCode;
            paras.maxIndex = maxIndex;
            paras.minIndex = minIndex;
            paras.maxVolume = totalTrading;
            paras.effectiveFromDate = Utils.parseDate(this.edtText_DateFrom.getText().toString());
            paras.effectiveToDate = Utils.parseDate(this.edtText_DateTo.getText().toString());
            MarketAPICLient.getInstance().FO_UF_AS_UpdateIndexNotifier(paras, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    String message = "";
                    if (response.hasError()) {
                        message = MTSHelper.getErrorStringByCode(response.retCode);
                    } else {
                        message = MTSHelper.getString(R.string.Notifier_EditNotifyComplete);
                        mHandler.sendEmptyMessage(EDIT_NOTIFY_COMPLETE);
                    }
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFailed(Throwable t) {
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = MTSHelper.getString(R.string.Notifier_EditNotifyUnComplete);
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Positions the three wheels on the date in the field selected by checkSetDate; flag is passed
     * to updateDays and decides whether that initial setup writes the date back to the field.
     */
    private void setInfoDate(Boolean flag) {
        final Calendar calendar = Calendar.getInstance();

        final WheelView month = (WheelView) view.findViewById(R.id.layout_calendar_month);
        final WheelView year = (WheelView) view.findViewById(R.id.layout_calendar_year);
        final WheelView day = (WheelView) view.findViewById(R.id.layout_calendar_day);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year, day, month, true);
            }
        };
        // The previous listener is removed first so reopening the picker does not pile up
        // listeners that would each rerun updateDays on every wheel change.
        if (wheelChangedListener != null) {
            month.removeChangingListener(wheelChangedListener);
            year.removeChangingListener(wheelChangedListener);
            day.removeChangingListener(wheelChangedListener);
        }
        wheelChangedListener = listener;

        try {
            String[] date = null;
            int inDay = 0, inMonth = 0, inYear = 0;
            if (checkSetDate == 0) {
                date = edtText_DateFrom.getText().toString().split("/");
            } else if (checkSetDate == 1) {
                date = edtText_DateTo.getText().toString().split("/");
            }

            // Language id 1 means day/month/year text, any other id month/day/year, matching
            // setDateInfo. Example: "05/03/…" gives day 5 and month 3 with id 1, month 5 and day 3
            // otherwise. A malformed text throws, is caught below and leaves the wheels partly
            // set.
            if (date != null) {
                if (AppConfig.getInstance().resolveLangId() == 1) {
                    inDay = Integer.parseInt(date[0]);
                    inMonth = Integer.parseInt(date[1]);
                } else {
                    inDay = Integer.parseInt(date[1]);
                    inMonth = Integer.parseInt(date[0]);
                }
                inYear = Integer.parseInt(date[2]);
            }
            DateArrayAdapter monthAdapter;
            DateNumericAdapter yearAdapter;

            int curMonth = calendar.get(Calendar.MONTH);
            String months[] = new String[]{getString(R.string.Month_1), getString(R.string.Month_2), getString(R.string.Month_3), getString(R.string.Month_4), getString(R.string.Month_5), getString(R.string.Month_6), getString(R.string.Month_7), getString(R.string.Month_8),
                    getString(R.string.Month_9), getString(R.string.Month_10), getString(R.string.Month_11), getString(R.string.Month_12)};
            // The month list highlights the current calendar month; wheel positions are
            // zero-based, hence the minus one when selecting.
            monthAdapter = new DateArrayAdapter(MTSHelper.context, months, curMonth);
            month.setViewAdapter(monthAdapter);
            month.setCurrentItem(inMonth - 1);
            // Listeners are attached only after each wheel is positioned, so the initial
            // positioning does not fire updateDays and overwrite the field.
            month.addChangingListener(listener);
            int curYear = calendar.get(Calendar.YEAR);
            // The year wheel covers 1900 to 3000, so position = year - 1900; the current year is
            // highlighted.
            yearAdapter = new DateNumericAdapter(MTSHelper.context, 1900, 3000, curYear - 1900);
            year.setViewAdapter(yearAdapter);
            year.setCurrentItem(inYear - 1900);
            year.addChangingListener(listener);
            // The day adapter is rebuilt for the chosen month before the day is selected, so the
            // day count matches that month.
            updateDays(year, day, month, flag);
            day.setCurrentItem(inDay - 1);
            day.addChangingListener(listener);
        } catch (Exception e) {
            System.out.println("error" + e.getMessage());
        }
    }

    /**
     * Rebuilds the day wheel for the selected year and month and, when flag is true, writes the
     * chosen date into the field picked by checkSetDate.
     */
    void updateDays(WheelView year, WheelView day, WheelView month, Boolean flag) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // The day is set to 1 before the year and month, so a current day such as the 31st cannot
        // roll the calendar into the next month when the selected month is shorter.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, 1900 + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The highlighted day is today's day of month, whatever month is selected.
        DateNumericAdapter dayAdapter = new DateNumericAdapter(MTSHelper.context, 1, maxDays, today - 1);
        day.setViewAdapter(dayAdapter);
        // Clamps the selected day to the month length. Example: day wheel at position 30 (the
        // 31st) and a 28-day month gives min(28, 31) = 28, so position 27.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);

        if (checkSetDate == 0 && flag) {
            edtText_DateFrom.setText(setDateInfo(day, month, year));
        }
        if (checkSetDate == 1 && flag) {
            edtText_DateTo.setText(setDateInfo(day, month, year));
        }
    }

    /**
     * Converts wheel positions to 1-based day and month, zero-padded to two digits, and year =
     * position + 1900. Example: day position 4 and month position 0 give "05" and "01", joined day
     * first when the language id is 1 and month first otherwise.
     */
    private String setDateInfo(final WheelView day, final WheelView month, final WheelView year) {
        String dayInfo = String.valueOf(day.getCurrentItem() + 1);
        if (dayInfo.length() == 1) {
            dayInfo = "0" + dayInfo;
        }

        String monthInfo = String.valueOf(month.getCurrentItem() + 1);
        if (monthInfo.length() == 1) {
            monthInfo = "0" + monthInfo;
        }

        String yearInfo = String.valueOf(year.getCurrentItem() + 1900);
        String date = "";
        if (AppConfig.getInstance().resolveLangId() == 1) {
            date = dayInfo + "/" + monthInfo + "/" + yearInfo;
        } else {
            date = monthInfo + "/" + dayInfo + "/" + yearInfo;
        }
        return date;
    }

    /**
     * Numeric wheel adapter that colours the item at position current; getItem records the
     * position being built before super.getItem creates and configures its view, which is how
     * configureTextView knows which item it is styling.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        int currentItem;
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
     * Adapter for string based wheel. Highlights the current value.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        int currentItem;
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
            // Records the position so configureTextView, reached while the base class builds this
            // view, can compare it with currentValue.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Performs UI work requested by the API callbacks; returning false lets Handler's own
     * handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_SHOW_LOADING) {
                showLoadingIndicator();
            } else if (msg.what == HANDLER_HIDE_LOADING) {
                hideLoadingIndicator();
            }  else if (msg.what == SHOW_TOAST_MESSAGE) {
                String message = (String) msg.obj;
                MTSHelper.showMessage(message);
            } else if (msg.what == RESET_VALUE) {
                Reset_Value();
            } else if (msg.what == EDIT_NOTIFY_COMPLETE) {
                // getActivity() is null once the fragment is detached, so a reply arriving after
                // that is swallowed here instead of crashing.
                try {
                    getActivity().onBackPressed();
                } catch (Exception ex) {
                }
            }
            return false;
        }
    });
}
