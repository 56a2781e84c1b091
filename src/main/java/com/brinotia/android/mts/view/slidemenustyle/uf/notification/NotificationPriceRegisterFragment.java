/*
 * Shows a form for registering a price notifier on a stock symbol, or for editing an existing one
 * when newInstance is given a notifier record. onCreate reads that record from the arguments, and
 * onCreateView builds the views, loads the symbol list, and then either clears the form or fills
 * it from the record. Clicks go through onClickInternal: the two date icons share one wheel picker
 * whose target field is chosen by checkSetDate, the arrow buttons step through the symbol list,
 * and accept validates the input before sending an add or update request. The API callbacks post
 * messages to mHandler, which hides the loading view, shows a message, and then either clears the
 * form or leaves the screen. isLoading stops a second request from being sent while one is
 * outstanding.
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
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRegistered_DTO;
import com.brinotia.android.mts.dto.account.FO_UF_AS_NewPriceNotifier_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_UpdatePriceNotifier_Request;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class NotificationPriceRegisterFragment extends MTSFragment
{
    /**
     * Bundle key under which newInstance stores the notifier record and onCreate reads it back.
     */
    private static final String ARG_DATA_ITEM = "DataItem";

    /**
     * A null record gives create mode, because onCreate then reads back null. Any other record
     * gives edit mode, in which accept sends an update for that record's id.
     */
    public static NotificationPriceRegisterFragment newInstance(FO_UF_AS_GetNotifierRegistered_DTO dataItem_)
    {
        NotificationPriceRegisterFragment fragment = new NotificationPriceRegisterFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DATA_ITEM, dataItem_);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance. dataItem then stays
        // null and the form opens in create mode.
        if (getArguments() != null)
        {
            dataItem = getArguments().getParcelable(ARG_DATA_ITEM);
        }
    }

    @Override
    public int getUniqueId()
    {
        return 86;
    }

    /**
     * Filled once by getStockList. It is an empty list when loading fails, which turns the arrow
     * buttons into no-ops and gives the autocomplete no suggestions.
     */
    private ArrayList<String> allSymbols;
    private View view;
    private RelativeLayout rootView;
    private AutoCompleteTextView txtView_StockIdentifier;
    private Animation pickerMoveUpAnimation;
    private Animation pickerMoveDownAnimation;
    private TextView edtText_DateFrom;
    private TextView edtText_DateTo;
    private RelativeLayout relative_CalendarPicker;
    /**
     * True means the next click on that date icon opens the picker. False means the picker is open
     * for that icon and the next click closes it. Opening the picker from one icon sets the other
     * icon's flag back to true, so clicking the other icon retargets the open picker rather than
     * closing it.
     */
    private boolean flagFromDate = true;
    private boolean flagToDate = true;
    /**
     * Which field the wheel picker reads and writes: 0 for the from date, 1 for the to date, and
     * -1 until a picker has been opened.
     */
    private int checkSetDate = -1;
    /**
     * The listener last attached to the date wheels, removed before a new one is attached.
     */
    private OnWheelChangedListener wheelChangedListener;
    // edit
    private FO_UF_AS_GetNotifierRegistered_DTO dataItem = null;
    /**
     * Step buttons for the symbol list. UpdateStateNavigateButton disables them at the list ends,
     * and edit mode disables them for the whole session.
     */
    private ImageView btnStockBack;
    private ImageView btnStockNext;
    /**
     * Five optional criteria. Accept needs at least one of them to be non-empty, and the request
     * sends "0" for each empty one.
     */
    private EditText editText_maxBuyPrice;
    private EditText editText_minSellPrice;
    private EditText editText_maxVolume;
    private EditText editText_maxPrice;
    private EditText editText_minPrice;
    /**
     * Set just before an add or update request is sent and cleared in both of its callbacks.
     * Accept is ignored while it is true.
     */
    private boolean isLoading;
    /**
     * Message codes understood by mHandler; any other code is ignored.
     */
    private static final int RESET_VALUE = 3;
    private static final int SHOW_TOAST_MESSAGE = 2;
    private static final int HANDLER_SHOW_LOADING = 0;
    private static final int HANDLER_HIDE_LOADING = 1;
    private static final int EDIT_NOTIFY_COMPLETE = 4;
    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that creates the
     * fragment. The API callbacks post here instead of touching views or the loading indicator
     * directly.
     */
    private Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            if (msg.what == HANDLER_SHOW_LOADING)
            {
                showLoadingIndicator();
            }
            else if (msg.what == HANDLER_HIDE_LOADING)
            {
                hideLoadingIndicator();
            }
            else if (msg.what == SHOW_TOAST_MESSAGE)
            {
                String message = (String) msg.obj;
                MTSHelper.showMessage(message);
            }
            else if (msg.what == RESET_VALUE)
            {
                Reset_Value();
            }
            else if (msg.what == EDIT_NOTIFY_COMPLETE)
            {
                // The fragment may already be detached when this message runs. getActivity then
                // returns null and nothing is popped.
                if (getActivity() != null)
                {
                    getActivity().onBackPressed();
                }
            }
            // Returning false passes the message on to the Handler's own handleMessage, which is
            // not overridden here.
            return false;
        }
    });

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.mts_slidemenu_notify_price_history_fragment, container, false);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView(view);
        isLoading = false;
        initData();
        // The adapter is created here, after initData, because allSymbols is only assigned inside
        // getStockList.
        txtView_StockIdentifier.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, allSymbols));
        return view;
    }

    private void initView(View view)
    {
        // Both animations are loaded once and reused every time the picker slides in or out.
        pickerMoveUpAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_up);
        pickerMoveDownAnimation = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.picker_move_down);
        mProgressBar = view.findViewById(R.id.layout_loading);
        rootView = (RelativeLayout) view.findViewById(R.id.notify_price_fragment_rootView);
        view.findViewById(R.id.btn_back_assests).setOnClickListener(this);
        view.findViewById(R.id.btnAccept).setOnClickListener(this);
        view.findViewById(R.id.btnRefresh).setOnClickListener(this);
        txtView_StockIdentifier = (AutoCompleteTextView) view.findViewById(R.id.mts_common_autocomplete_autoCompleteTextView);
        ImageButton imgBtn_CalendarPicker_from = (ImageButton) view.findViewById(R.id.tf_oh_date_from_order_history);
        ImageButton imgBtn_CalendarPicker_to = (ImageButton) view.findViewById(R.id.tf_oh_date_to_order_history);
        edtText_DateFrom = (TextView) view.findViewById(R.id.tf_oh_from_date_history);
        edtText_DateTo = (TextView) view.findViewById(R.id.tf_oh_to_date_history);
        relative_CalendarPicker = (RelativeLayout) view.findViewById(R.id.relative_calendar_picker);
        // this.view was assigned in onCreateView just before initView was called, so it is the
        // same layout as the parameter.
        Button btnClosePicker = (Button) this.view.findViewById(R.id.layout_calendar_btn_close);
        btnStockBack = (ImageView) this.view.findViewById(R.id.mts_common_autocomplete_back);
        btnStockNext = (ImageView) this.view.findViewById(R.id.mts_common_autocomplete_next);
        editText_maxBuyPrice = (EditText) this.view.findViewById(R.id.notify_price_fragment_editText_maxBuyPrice);
        editText_minSellPrice = (EditText) this.view.findViewById(R.id.notify_price_fragment_editText_minSellPrice);
        editText_maxVolume = (EditText) this.view.findViewById(R.id.notify_price_fragment_editText_maxVolume);
        // Values read from this field pass through Utils.removeDecimal both in the accept check
        // and before sending.
        Utils.autoFormatNumber(editText_maxVolume);
        editText_maxPrice = (EditText) this.view.findViewById(R.id.notify_price_fragment_editText_maxPrice);
        editText_minPrice = (EditText) this.view.findViewById(R.id.notify_price_fragment_editText_minPrice);
        imgBtn_CalendarPicker_from.setOnClickListener(this);
        imgBtn_CalendarPicker_to.setOnClickListener(this);
        btnClosePicker.setOnClickListener(this);
        btnStockBack.setOnClickListener(this);
        btnStockNext.setOnClickListener(this);
    }

    private void initData()
    {
        // Get All Stocks
        getStockList();
        // Reset_Value clears every field and fills in default dates. In edit mode the block below
        // then overwrites each field from the record.
        Reset_Value();
        if (dataItem != null)
        {
            // In edit mode the symbol cannot change: the text box and both step buttons are
            // disabled, and the request sends dataItem.symbol rather than the box text.
            // Prices are stored in VND and shown in thousands, as they were typed.
            txtView_StockIdentifier.setEnabled(false);
            // edit state
            btnStockBack.setEnabled(false);
            btnStockNext.setEnabled(false);
            txtView_StockIdentifier.setText(dataItem.symbol);
            // Example: a stored 30000 becomes 30.000 at scale 3. stripTrailingZeros turns that
            // into 3E+1, and toPlainString prints "30"; a stored 25500 prints "25.5".
            editText_maxBuyPrice.setText(BigDecimal.valueOf(dataItem.maxBuyPrice, 3).stripTrailingZeros().toPlainString());
            editText_minSellPrice.setText(BigDecimal.valueOf(dataItem.minSellPrice, 3).stripTrailingZeros().toPlainString());
            editText_maxVolume.setText(Utils.formatAsStockVolume(dataItem.maxVolume));
            editText_maxPrice.setText(BigDecimal.valueOf(dataItem.maxPrice, 3).stripTrailingZeros().toPlainString());
            editText_minPrice.setText(BigDecimal.valueOf(dataItem.minPrice, 3).stripTrailingZeros().toPlainString());
            // The dates are converted from the record's form by Utils.convertToDateTime.
            // setInfoDate later splits this text on "/".
            edtText_DateFrom.setText(Utils.convertToDateTime(dataItem.effectiveFromDate));
            edtText_DateTo.setText(Utils.convertToDateTime(dataItem.effectiveToDate));
        }
    }

    @Override
    protected void onClickInternal(View v)
    {
        // The keyboard is hidden on every click, before the click is dispatched.
        hideKeyboard();
        int id = v.getId();
        if (id == R.id.tf_oh_date_from_order_history)
        {
            if (flagFromDate == true)
            {
                relative_CalendarPicker.setVisibility(View.VISIBLE);
                relative_CalendarPicker.startAnimation(pickerMoveUpAnimation);
                checkSetDate = 0;
                // false makes the wheels take their positions from the field's current text
                // without writing back, so opening the picker leaves the field unchanged.
                setInfoDate(false);
                flagFromDate = false;
                flagToDate = true;
            }
            else
            {
                // The close animation starts before the view is set to GONE.
                relative_CalendarPicker.startAnimation(pickerMoveDownAnimation);
                relative_CalendarPicker.setVisibility(View.GONE);
                flagFromDate = true;
                flagToDate = true;
            }
        }
        else if (id == R.id.tf_oh_date_to_order_history)
        {
            if (flagToDate == true)
            {
                relative_CalendarPicker.setVisibility(View.VISIBLE);
                relative_CalendarPicker.startAnimation(pickerMoveUpAnimation);
                checkSetDate = 1;
                setInfoDate(false);
                flagToDate = false;
                flagFromDate = true;
            }
            else
            {
                relative_CalendarPicker.startAnimation(pickerMoveDownAnimation);
                relative_CalendarPicker.setVisibility(View.GONE);
                flagToDate = true;
                flagFromDate = true;
            }
        }
        else if (id == R.id.layout_calendar_btn_close)
        {
            // Only hides the picker if it is showing. Both flags are reset so either icon opens
            // the picker on its next click.
            if (relative_CalendarPicker.getVisibility() == View.VISIBLE)
            {
                relative_CalendarPicker.startAnimation(pickerMoveDownAnimation);
                relative_CalendarPicker.setVisibility(View.GONE);
                flagToDate = true;
                flagFromDate = true;
            }
        }
        else if ((id == R.id.mts_common_autocomplete_next || id == R.id.mts_common_autocomplete_back) && allSymbols.isEmpty())
        {
            // Returning early keeps the branches below from calling allSymbols.get on an empty
            // list.
            return;
        }
        else if (id == R.id.mts_common_autocomplete_next)
        {
            // Example with list [AAA, ABC, BCD]: the text "abc" is found at index 1 and next gives
            // 2, so the box shows BCD. At the last index the position does not move.
            int pos = indexOfStockList(txtView_StockIdentifier.getText().toString(), true);
            txtView_StockIdentifier.setText(allSymbols.get(pos));
            txtView_StockIdentifier.dismissDropDown();
            // Moves the cursor to the end of the symbol just written.
            txtView_StockIdentifier.setSelection(txtView_StockIdentifier.getText().length());
            UpdateStateNavigateButton(pos);
        }
        else if (id == R.id.mts_common_autocomplete_back)
        {
            int pos = indexOfStockList(txtView_StockIdentifier.getText().toString(), false);
            txtView_StockIdentifier.setText(allSymbols.get(pos));
            txtView_StockIdentifier.dismissDropDown();
            txtView_StockIdentifier.setSelection(txtView_StockIdentifier.getText().length());
            UpdateStateNavigateButton(pos);
        }
        else if (id == R.id.btnAccept)
        {
            // A click during an outstanding request does nothing; there is no dialog and no queued
            // retry.
            if (true != isLoading)
            {
                String stock = txtView_StockIdentifier.getText().toString();
                String buyPrice = editText_maxBuyPrice.getText().toString();
                String sellPrice = editText_minSellPrice.getText().toString();
                // The empty check for volume uses the text after Utils.removeDecimal, the same
                // form that is sent.
                String matchedVolume = Utils.removeDecimal(editText_maxVolume.getText().toString());
                String maxPrice = editText_maxPrice.getText().toString();
                String minPrice = editText_minPrice.getText().toString();

                // The current date goes through the same string-to-Date conversion as both fields,
                // so all three comparisons use values parsed the same way.
                Date date_now = Utils.convertStr2Date(Utils.getCurrentDate());
                Date date_from = Utils.convertStr2Date(edtText_DateFrom.getText().toString());
                Date date_to = Utils.convertStr2Date(edtText_DateTo.getText().toString());
                // The checks run in order and only the first failure shows a dialog: symbol, then
                // all five criteria empty, then from before today, then to before from. Equal
                // dates pass, because only a negative compareTo is rejected.
                if (stock.length() == 0)
                {
                    //Please select a stock..
                    MTSHelper.showErrorDialog(R.string.ECI002, getString(R.string.dialog_title_error));
                }
                else if (buyPrice.length() == 0 && sellPrice.length() == 0 && matchedVolume.length() == 0 && maxPrice.length() == 0 && minPrice.length() == 0)
                {
                    //Information fields can not be empty!
                    MTSHelper.showErrorDialog(R.string.Notifier_InfosEmpty, getString(R.string.dialog_title_error));
                }
                else if (date_from.compareTo(date_now) < 0)
                {
                    //The date from can't be earlier then current date!
                    MTSHelper.showErrorDialog(R.string.Notifier_FromDateError, getString(R.string.dialog_title_error));
                }
                else if (date_to.compareTo(date_from) < 0)
                {
                    //The date to can't be earlier then from date!
                    MTSHelper.showErrorDialog(R.string.Notifier_ToDateError, getString(R.string.dialog_title_error));
                }
                else
                {
                    // Call API Add New or Edit
                    if (dataItem == null)
                    {
                        AddNewPriceNotifier(stock);
                    }
                    else
                    {
                        // Edit sends the record's own id and symbol, not the text box, which is
                        // disabled in this mode.
                        EditPriceNotifier(this.dataItem.id, this.dataItem.symbol);
                    }
                }
            }
        }
        else if (id == R.id.btnRefresh)
        {
            // Refresh clears every field and restores the default dates, but dataItem is kept, so
            // the screen stays in edit mode.
            Reset_Value();
        }
        else if (id == R.id.btn_back_assests)
        {
            getActivity().onBackPressed();
        }
    }

    // Ẩn bàn phím nhập liệu
    private void hideKeyboard()
    {
        // Switches the window to resize mode and then hides the soft keyboard for the root view's
        // window token.
        InputMethodManager imm = (InputMethodManager) MTSHelper.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * Picks a list index for the typed text. An exact match (upper-cased text found in the list)
     * moves one step in the requested direction. Failing that, a case-insensitive equal match
     * moves one step. Failing that, the first symbol that starts with the text is returned without
     * stepping, then the first symbol that contains it. Otherwise the result is 0. Example with
     * [AAA, ABC, BCD]: "b" returns 2 and "c" returns 1.
     */
    @SuppressLint("DefaultLocale")
    private int indexOfStockList(String text, Boolean isGetNextPosition)
    {
        String s = text.toUpperCase();
        int pos = 0;
        // Empty text maps to the first symbol.
        if (s == null || s.length() == 0)
        {
            return pos;
        }
        // contains uses the upper-cased text, so symbols stored in another case fall through to
        // the loops below.
        if (!allSymbols.contains(s))
        {
            pos = 0;
            // Get by same condition equal.
            for (int i = 0; i < allSymbols.size(); i++)
            {
                String upperSymbol = allSymbols.get(i).toUpperCase();
                if (upperSymbol.equalsIgnoreCase(s))
                {
                    if (isGetNextPosition)
                    {
                        // Stepping is clamped at the ends, so the last symbol stays put on next
                        // and the first stays put on back.
                        pos = i + 1 < allSymbols.size() ? i + 1 : i;
                        return pos;
                    }
                    else
                    {
                        pos = i - 1 >= 0 ? i - 1 : i;
                        return pos;
                    }
                }
            }
            // Get by same condition startWith.
            for (int i = 0; i < allSymbols.size(); i++)
            {
                String upperSymbol = allSymbols.get(i).toUpperCase();
                if (upperSymbol.startsWith(s))
                {
                    return i;

                }
            }
            // Get by same condition contain.
            for (int i = 0; i < allSymbols.size(); i++)
            {
                String upperSymbol = allSymbols.get(i).toUpperCase();
                if (upperSymbol.contains(s))
                {
                    return i;
                }
            }
        }
        else
        {
            // The exact-match path steps from indexOf, which finds the first occurrence if a
            // symbol appears twice.
            pos = allSymbols.indexOf(s);
            if (isGetNextPosition)
            {
                pos = pos + 1 < allSymbols.size() ? pos + 1 : pos;
            }
            else
            {
                pos = pos - 1 >= 0 ? pos - 1 : pos;
            }
        }
        return pos;
    }

    /**
     * Re-enables both buttons, then disables back at index 0 and next at the last index. A list
     * with one symbol disables both.
     */
    private void UpdateStateNavigateButton(int pos)
    {
        btnStockBack.setEnabled(true);
        btnStockNext.setEnabled(true);
        if (pos == 0)
        {
            btnStockBack.setEnabled(false);
        }
        if (pos == allSymbols.size() - 1)
        {
            btnStockNext.setEnabled(false);
        }
    }

    // Get Stock List
    private void getStockList()
    {
        try
        {
            // Any exception while loading leaves an empty list, never null, so later isEmpty and
            // size calls still work.
            allSymbols = StockDataManager.getInstance().getSymbols("ALL");
        }
        catch (Exception e)
        {
            allSymbols = new ArrayList<String>();
        }
    }

    private void setDateDefault()
    {
        // The from date defaults to today's date string. The to date takes whatever
        // Utils.dateSubtractionDate returns for -7.
        edtText_DateFrom.setText(Utils.getCurrentDate());
        edtText_DateTo.setText(Utils.dateSubtractionDate(-7));
    }

    private void Reset_Value()
    {
        // Clears the symbol and all five criteria, then restores the default date range.
        final String stock_ID_default = "";
        txtView_StockIdentifier.setText(stock_ID_default);
        editText_maxBuyPrice.setText("");
        editText_minSellPrice.setText("");
        editText_maxVolume.setText("");
        editText_maxPrice.setText("");
        editText_minPrice.setText("");
        setDateDefault();
    }

    /**
     * Builds and sends a create request. Each empty criterion is sent as "0", prices are sent as
     * typed text, and volume is sent after Utils.removeDecimal. isLoading is set before anything
     * else, so a repeated call is dropped until a callback clears it.
     */
    private void AddNewPriceNotifier(String stock)
    {
        if (isLoading == false)
        {
            isLoading = true;
            String maxBuyPrice = "";
            if (TextUtils.isEmpty(editText_maxBuyPrice.getText().toString()))
            {
                maxBuyPrice = "0";
            }
            else
            {
                maxBuyPrice = editText_maxBuyPrice.getText().toString();
            }

            String minSellPrice = "";
            if (TextUtils.isEmpty(editText_minSellPrice.getText().toString()))
            {
                minSellPrice = "0";
            }
            else
            {
                minSellPrice = editText_minSellPrice.getText().toString();
            }
            String maxPrice = "";
            if (TextUtils.isEmpty(editText_maxPrice.getText().toString()))
            {
                maxPrice = "0";
            }
            else
            {
                maxPrice = editText_maxPrice.getText().toString();
            }
            String minPrice = "";
            if (TextUtils.isEmpty(editText_minPrice.getText().toString()))
            {
                minPrice = "0";
            }
            else
            {
                minPrice = editText_minPrice.getText().toString();
            }
            String maxVolume = "";
            if (TextUtils.isEmpty(editText_maxVolume.getText().toString()))
            {
                maxVolume = "0";
            }
            else
            {
                maxVolume = Utils.removeDecimal(editText_maxVolume.getText().toString());
            }
            showLoadingIndicator();
            FO_UF_AS_NewPriceNotifier_Request paras = new FO_UF_AS_NewPriceNotifier_Request();
            // The account comes from MTSFragment's getCurrentAccountViewed, not from this form.
            paras.accountNo = getCurrentAccountViewed();
            paras.symbol = stock;
            paras.maxBuyPrice = maxBuyPrice;
            paras.minSellPrice = minSellPrice;
            paras.maxPrice = maxPrice;
            paras.minPrice = minPrice;
            paras.maxVolume = maxVolume;
            // Both dates are converted from the displayed text by Utils.parseDate at send time, so
            // they reflect any picker changes.
            paras.effectiveFromDate = Utils.parseDate(edtText_DateFrom.getText().toString());
            paras.effectiveToDate = Utils.parseDate(edtText_DateTo.getText().toString());
            MarketAPICLient.getInstance().FO_UF_AS_AddNewPriceNotifier_DTO(paras, new APICallBack()
            {
                @Override
                public void onSuccess(APIResponse response)
                {
                    // isLoading is cleared as soon as the callback runs, so accept works again
                    // even before the hide message is handled.
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    String message = "";
                    if (response.hasError())
                    {
                        // A server-side error is turned into a message by its return code; the
                        // form is left as it was so the user can correct it.
                        message = MTSHelper.getErrorStringByCode(response.retCode);
                    }
                    else
                    {
                        message = MTSHelper.getString(R.string.Notifier_AddNotifyComplete);
                        // RESET_VALUE is queued before the toast message, so the form is cleared
                        // before the success message appears.
                        mHandler.sendEmptyMessage(RESET_VALUE);
                    }
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFailed(Throwable t)
                {
                    // A transport failure shows a fixed message and keeps the entered values.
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

    // edit
    private void EditPriceNotifier(long stock_id, String stock)
    {
        // Same field handling as AddNewPriceNotifier, plus the record id as a decimal string. On
        // success it posts EDIT_NOTIFY_COMPLETE, which leaves the screen instead of clearing the
        // form.
        if (isLoading == false)
        {
            isLoading = true;
            String maxBuyPrice = "";
            if (TextUtils.isEmpty(editText_maxBuyPrice.getText().toString()))
            {
                maxBuyPrice = "0";
            }
            else
            {
                maxBuyPrice = editText_maxBuyPrice.getText().toString();
            }

            String minSellPrice = "";
            if (TextUtils.isEmpty(editText_minSellPrice.getText().toString()))
            {
                minSellPrice = "0";
            }
            else
            {
                minSellPrice = editText_minSellPrice.getText().toString();
            }

            String maxPrice = "";
            if (TextUtils.isEmpty(editText_maxPrice.getText().toString()))
            {
                maxPrice = "0";
            }
            else
            {
                maxPrice = editText_maxPrice.getText().toString();
            }

            String minPrice = "";
            if (TextUtils.isEmpty(editText_minPrice.getText().toString()))
            {
                minPrice = "0";
            }
            else
            {
                minPrice = editText_minPrice.getText().toString();
            }

            String maxVolume = "";
            if (TextUtils.isEmpty(editText_maxVolume.getText().toString()))
            {
                maxVolume = "0";
            }
            else
            {
                maxVolume = Utils.removeDecimal(editText_maxVolume.getText().toString());
            }
            showLoadingIndicator();
            FO_UF_AS_UpdatePriceNotifier_Request paras = new FO_UF_AS_UpdatePriceNotifier_Request();
            paras.accountNo = getCurrentAccountViewed();
            // The id is sent as text; for example, 42 becomes "42".
            paras.notifierId = String.valueOf(stock_id);
            paras.symbol = stock;
            paras.maxBuyPrice = maxBuyPrice;
            paras.minSellPrice = minSellPrice;
            paras.maxPrice = maxPrice;
            paras.minPrice = minPrice;
            paras.maxVolume = maxVolume;
            paras.effectiveFromDate = Utils.parseDate(edtText_DateFrom.getText().toString());
            paras.effectiveToDate = Utils.parseDate(edtText_DateTo.getText().toString());
            MarketAPICLient.getInstance().FO_UF_AS_UpdatePriceNotifier(paras, new APICallBack()
            {
                @Override
                public void onSuccess(APIResponse response)
                {
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    String message = "";
                    if (response.hasError())
                    {
                        message = MTSHelper.getErrorStringByCode(response.retCode);
                    }
                    else
                    {
                        message = MTSHelper.getString(R.string.Notifier_EditNotifyComplete);
                        // Queued before the success message, so the back navigation is handled
                        // first and the message is shown afterwards.
                        mHandler.sendEmptyMessage(EDIT_NOTIFY_COMPLETE);
                    }
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFailed(Throwable t)
                {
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

    // DatePicker
    private class DateNumericAdapter extends NumericWheelAdapter
    {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current)
        {
            // Numeric wheel adapter that highlights the item whose index equals current. For the
            // year wheel (1900 to 3000), current is the present year minus 1900.
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view)
        {
            super.configureTextView(view);
            // Compares against the index stored by the most recent getItem call, because
            // configureTextView itself receives no index.
            if (this.currentItem == this.currentValue)
            {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent)
        {
            // Records which index is being built so configureTextView can decide whether to
            // highlight it.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    // Adapter for string based wheel. Highlights the current value.
    private class DateArrayAdapter extends ArrayWheelAdapter<String>
    {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current)
        {
            // String wheel adapter used for month names; current is the zero-based month index to
            // highlight.
            super(context, items);
            this.currentValue = current;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view)
        {
            super.configureTextView(view);
            // Same comparison as the numeric adapter, using the index set in getItem below.
            if (currentItem == currentValue)
            {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent)
        {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Sets up the three wheels for the field chosen by checkSetDate. The field is split on "/",
     * and language id 1 reads it as day/month/year while any other id reads it as month/day/year.
     * Month 3 selects month index 2, day 5 selects day index 4, and a year selects index year
     * minus 1900. flag is passed on to updateDays and decides whether the field is rewritten now.
     */
    private void setInfoDate(Boolean flag)
    {
        final Calendar calendar = Calendar.getInstance();
        final WheelView month = (WheelView) view.findViewById(R.id.layout_calendar_month);
        final WheelView year = (WheelView) view.findViewById(R.id.layout_calendar_year);
        final WheelView day = (WheelView) view.findViewById(R.id.layout_calendar_day);
        // On any wheel change, recomputes the day range and writes the chosen date back into the
        // target field.
        final OnWheelChangedListener listener = new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                updateDays(year, day, month, true);
            }
        };
        // Removes the previous listener from all three wheels, so that opening the picker
        // repeatedly does not leave several listeners that each rewrite the field.
        if (wheelChangedListener != null)
        {
            month.removeChangingListener(wheelChangedListener);
            year.removeChangingListener(wheelChangedListener);
            day.removeChangingListener(wheelChangedListener);
        }
        wheelChangedListener = listener;

        // A field that does not split into three numeric parts throws here. The error is printed
        // and the wheels keep whatever positions were set before the failure.
        try
        {
            int inMonth = 0;
            int inYear = 0;
            int inDay = 0;
            String[] date = null;
            if (checkSetDate == 0)
                date = edtText_DateFrom.getText().toString().split("/");
            else if (checkSetDate == 1)
                date = edtText_DateTo.getText().toString().split("/");
            if (date != null)
            {
                if (AppConfig.getInstance().resolveLangId() == 1)
                {
                    inDay = Integer.parseInt(date[0]);
                    inMonth = Integer.parseInt(date[1]);
                }
                else
                {
                    inDay = Integer.parseInt(date[1]);
                    inMonth = Integer.parseInt(date[0]);
                }
                inYear = Integer.parseInt(date[2]);
            }

            int curMonth = calendar.get(Calendar.MONTH);
            String months[] = {getString(R.string.Month_1), getString(R.string.Month_2), getString(R.string.Month_3), getString(R.string.Month_4), getString(R.string.Month_5), getString(R.string.Month_6),
                    getString(R.string.Month_7), getString(R.string.Month_8), getString(R.string.Month_9), getString(R.string.Month_10), getString(R.string.Month_11), getString(R.string.Month_12)};
            month.setViewAdapter(new DateArrayAdapter(MTSHelper.context, months, curMonth));
            // Each wheel's listener is added after that wheel is positioned, so the initial
            // positioning does not write back into the field.
            month.setCurrentItem(inMonth - 1);
            month.addChangingListener(listener);

            int curYear = calendar.get(Calendar.YEAR);
            year.setViewAdapter(new DateNumericAdapter(MTSHelper.context, 1900, 3000, curYear - 1900));
            year.setCurrentItem(inYear - 1900);
            year.addChangingListener(listener);

            // Sets the day range for the chosen month and year before the day wheel is positioned,
            // so the day index is valid for that month.
            updateDays(year, day, month, flag);
            day.setCurrentItem(inDay - 1);
            day.addChangingListener(listener);
        }
        catch (Exception e)
        {
            System.out.println("error" + e.getMessage());
        }
    }

    /**
     * Rebuilds the day wheel for the selected month and year and clamps the selected day to the
     * month's length. Example: with month index 1 in a leap year and the day wheel at index 30,
     * maxDays is 29, so curDay becomes min(29, 31) = 29 and the wheel moves to index 28. When flag
     * is true the result is written to the target field.
     */
    void updateDays(WheelView year, WheelView day, WheelView month, Boolean flag)
    {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // The day is set to 1 before the year and month change, so a lenient Calendar does not
        // roll a day like the 31st into the following month and report the wrong length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // The year wheel starts at 1900
        calendar.set(Calendar.YEAR, 1900 + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Highlights today's day of the month in the rebuilt day wheel.
        day.setViewAdapter(new DateNumericAdapter(MTSHelper.context, 1, maxDays, today - 1));
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);

        // flag is true only for calls from the wheel listener. The calls made while the picker
        // opens leave the field text unchanged.
        if (checkSetDate == 0 && flag)
            edtText_DateFrom.setText(setDateInfo(day, month, year));
        if (checkSetDate == 1 && flag)
            edtText_DateTo.setText(setDateInfo(day, month, year));

    }

    /**
     * Formats the wheel positions as a date, padding day and month to two digits and adding 1900
     * to the year index. Example: day index 4 and month index 2 give "05" and "03". Language id 1
     * orders them day/month/year and any other id orders them month/day/year, matching the split
     * in setInfoDate.
     */
    private String setDateInfo(WheelView day, WheelView month, WheelView year)
    {
        String dayInfo = String.valueOf(day.getCurrentItem() + 1);
        if (dayInfo.length() == 1)
        {
            dayInfo = "0" + dayInfo;
        }

        String monthInfo = String.valueOf(month.getCurrentItem() + 1);
        if (monthInfo.length() == 1)
        {
            monthInfo = "0" + monthInfo;
        }

        String yearInfo = String.valueOf(year.getCurrentItem() + 1900);
        String date;
        if (AppConfig.getInstance().resolveLangId() == 1)
            date = dayInfo + "/" + monthInfo + "/" + yearInfo;
        else
            date = monthInfo + "/" + dayInfo + "/" + yearInfo;
        return date;
    }
}
