/*
 * Shows a paged list of realized gain and loss rows for the viewed account, filtered by a date
 * range and an optional symbol and fetched from the trading API in pages of PAGE_SIZE. A search
 * (button, keyboard done action or account change) calls resetData, which clears the rows held in
 * TradingManager, then posts LOAD_DATA so initAdapter redraws the list. The scroll listener sees
 * the last row on screen and fetches the next page through loadMoreItem and fillDataTable. Each
 * successful response is stored in TradingManager and posts LOAD_DATA again. The fields
 * isLoadMore, isLoading, default_current_page and requestGeneration are shared by the scroll
 * listener and the API callbacks and decide which fetch may start and which reply counts.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.MTS.utils.MTSDateTimePicker;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.FO_CM_RGRL_GetRealizeGainLossDTO;
import com.brinotia.android.mts.dto.trading.FO_CM_RGRL_GetRealizeGainLossRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_RGRL_GetRealizeGainLossResponse;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class RealizeGainLostFragment extends MTSFragment {
    private View view;
    private RealizeGainLostAdapter adapter;
    private ListView mlistView;
    private EditText mEtFromDate;
    private EditText mEtToDate;
    private EditText mEtStockSymbolSearch;
    private Button mBtnSearch;
    private MTSDateTimePicker mDateTimePicker;
    private ImageView mBtnFromDate;
    private ImageView mBtnToDate;
    /**
     * Tells which date field the picker is serving; onClickInternal sets it before setTextDateTime
     * runs, and the picker's showDateTime callback reads it later.
     */
    private boolean mIsFromDate;
    private RelativeLayout rootLayout;

    private static final int LOAD_DATA = 1;

    // Load more ===================
    private final int PAGE_SIZE = 20;
    /**
     * Sent as pageindex. resetData sets it to 0 and loadMoreItem adds one before each fetch, so
     * the first request after a reset asks for page 1; a failed fetch subtracts one so the next
     * scroll asks for the same page again.
     */
    private int default_current_page;
    /**
     * True after resetData; each successful response keeps it true only when its page is full.
     */
    private boolean isLoadMore;
    /**
     * Set by loadMoreItem and cleared by the callbacks; while it is true, onScroll starts no other
     * fetch.
     */
    private boolean isLoading;
    /**
     * Bumped by resetData so responses to requests sent before it are ignored.
     */
    private int requestGeneration;
    /**
     * Filled by fillDataTable from the date fields through Utils.parseDate and sent as beginDate
     * and endDate.
     */
    private String fromDate = "";
    private String toDate = "";

    @Override
    public int getUniqueId() {
        return 34;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the views must exist before setDateDefault writes the default range,
        // and resetData leaves the list empty and ready for the first scroll-driven fetch.
        view = inflater.inflate(R.layout.fo_cm_rgrl_realize_gain_lost_layout, container, false);
        initViews();
        setDateDefault();
        resetData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the display callback registered in initListener, so the picker no longer writes
        // into this fragment's fields.
        mDateTimePicker.unRegisterDateTimeDisplay();
    }

    @Override
    protected void reloadDataByAccountType() {
        resetData();
        mHandler.sendEmptyMessage(LOAD_DATA);
    }

    private void resetData() {
        default_current_page = 0;
        // The check always holds right after the assignment, so the stored rows are always cleared
        // here and the next initAdapter shows an empty list.
        if (default_current_page == 0) {
            TradingManager.getInstance().clearRealizeGainLoss();
        }

        isLoadMore = true;
        // Clearing isLoading lets a new fetch start even while an older one is in flight; the
        // generation bump makes that older reply be dropped.
        isLoading = false;
        requestGeneration++;
    }


    private void initViews() {
        rootLayout = (RelativeLayout) view.findViewById(R.id.fo_cm_rgrl_root);
        mlistView = (ListView) view.findViewById(R.id.FO_CM_RGRL_listView);
        mEtFromDate = (EditText) view.findViewById(R.id.fo_cm_rgrl_from_date);
        mEtToDate = (EditText) view.findViewById(R.id.fo_cm_rgrl_to_date);
        mEtStockSymbolSearch = (EditText) view.findViewById(R.id.fo_cm_rgrl_et_stock_symbol_search);
        mDateTimePicker = (MTSDateTimePicker) view.findViewById(R.id.fo_cm_rgrl_datetime_picker);
        mBtnFromDate = (ImageView) view.findViewById(R.id.fo_cm_rglr_btnFromDate);
        mBtnToDate = (ImageView) view.findViewById(R.id.fo_cm_rglr_btnToDate);
        mBtnSearch = (Button) view.findViewById(R.id.fo_cm_rglr_btn_search);

        initListener();
    }

    private void initListener() {
        // Only the scroll listener starts a fetch; search and account change just reset the state
        // and redraw.
        mlistView.setOnScrollListener(loadMoreListener());
        mBtnFromDate.setOnClickListener(this);
        mBtnToDate.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);

        mDateTimePicker.registerDateTimeDisplay(new MTSDateTimePicker.IDateTimePicker() {
            @Override
            public void showDateTime(String datetime) {
                // Writes the picked value into whichever field the picker was opened for.
                if (mIsFromDate) {
                    mEtFromDate.setText(datetime);
                } else {
                    mEtToDate.setText(datetime);
                }
            }

            @Override
            public void hideDateTime() {
            }
        });

        // Search when the keyboard's "done" action is pressed
        mEtStockSymbolSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    // Same as the search button: clears the rows and resets the page index, and
                    // the scroll listener then triggers the fetch.
                    resetData();
                    mHandler.sendEmptyMessage(LOAD_DATA);
                    return true;
                }
                return false;
            }
        });
    }

    private void setDateDefault() {
        // These defaults are also what setTextDateTime puts back when a field's text cannot be
        // read as a date.
        mEtFromDate.setText(Utils.dateSubtractionDate(7));
        mEtToDate.setText(Utils.getCurrentDate());
    }

    /**
     * Seeds the picker from the chosen field. Language id 1 reads the text as day/month/year, any
     * other as month/day/year. Text without exactly three numeric '/' parts is reset to its default and
     * the picker is not opened.
     */
    private void setTextDateTime() {
        int inDay, inMonth, inYear;

        if (mIsFromDate) {
            String[] date = mEtFromDate.getText().toString().split("/");
            if (date.length != 3 || !Utils.isNumericDate(date)) {
                mEtFromDate.setText(Utils.dateSubtractionDate(7));
                return;
            } else {
                // Example: text "a/b/c" splits into three parts; with language id 1 the day is a
                // and the month b, otherwise the day is b and the month a, and the year is always
                // the third part.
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
        } else {
            String[] date = mEtToDate.getText().toString().split("/");
            if (date.length != 3 || !Utils.isNumericDate(date)) {
                mEtToDate.setText(Utils.getCurrentDate());
                return;
            } else {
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
        }

        // This is reached only with three numeric parts; the picker is seeded, then shown, and the
        // choice comes back through showDateTime.
        mDateTimePicker.initData(inDay, inMonth, inYear);
        mDateTimePicker.showDatePicker();
    }


    private void initAdapter() {
        // Reads the shared list from TradingManager each time, so the rows shown are whatever
        // resetData and the callbacks last stored; a null list leaves the view as it is.
        ArrayList<FO_CM_RGRL_GetRealizeGainLossDTO> dataDto = TradingManager.getInstance().getRealizeGainLoss();
        if (dataDto != null) {
            // The adapter is built once; later calls hand it the current list and notify it, which
            // makes the ListView lay out its rows again.
            if (adapter == null) {
                adapter = new RealizeGainLostAdapter(MTSHelper.context, dataDto);
                mlistView.setAdapter(adapter);
            } else {
                adapter.loadData(dataDto);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void fillDataTable(final boolean isLoadMore) {
        // The dates are parsed before validation, so fromDate and toDate are updated even when a
        // range check fails and no request is sent.
        fromDate = Utils.parseDate(mEtFromDate.getText().toString());
        toDate = Utils.parseDate(mEtToDate.getText().toString());
        // The two checks run in order; each shows its own error message and sends no request when
        // it fails.
        if (!Utils.isValidSearchDateRange(mEtFromDate.getText().toString(), mEtToDate.getText().toString())) {
            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI380));
        } else if (!Utils.validateFrom_ToDateRange(mEtFromDate.getText().toString(), mEtToDate.getText().toString())) {
            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI251));
        } else {
            FO_CM_RGRL_GetRealizeGainLossRequest req = new FO_CM_RGRL_GetRealizeGainLossRequest();
            req.accountNo = getCurrentAccountViewed();
            req.beginDate = fromDate;
            req.customerId = AccountManager.getInstance().getLoggedUserName();
            req.endDate = toDate;
            req.symbol = mEtStockSymbolSearch.getText().toString();
            // This already holds the page that loadMoreItem advanced to.
            req.pageindex = default_current_page;
            req.pagesize = PAGE_SIZE;
            // Captured for each request. Example: a request sent at generation 3, then a new
            // search makes it 4, and the late reply sees 3 != 4 and returns without touching the
            // rows or the flags.
            final int generation = requestGeneration;

            TradingAPIClient.getInstance().FO_CM_RGRL_GetRealizeGainLoss(req, new APICallBack() {

                @Override
                public void onSuccess(APIResponse response) {
                    if (generation != requestGeneration) {
                        return;
                    }
                    ArrayList<FO_CM_RGRL_GetRealizeGainLossDTO> result = ((FO_CM_RGRL_GetRealizeGainLossResponse) response).result;
                    // Here isLoadMore is the parameter; LoadMoreData only calls this with true, so
                    // each page is appended to the stored rows.
                    if (isLoadMore) {
                        TradingManager.getInstance().addRealizeGainLoss(result);
                    } else {
                        TradingManager.getInstance().setRealizeGainLoss(result);
                    }
                    // Qualified because the parameter shadows the field. Only a full page lets
                    // scrolling to the end request the next one.
                    RealizeGainLostFragment.this.isLoadMore = result != null && result.size() == PAGE_SIZE;
                    // The redraw is posted through mHandler, so initAdapter runs on the handler's
                    // thread and not inside the callback.
                    mHandler.sendEmptyMessage(LOAD_DATA);
                    isLoading = false;
                }

                @Override
                public void onFailed(Throwable t) {
                    if (generation != requestGeneration) {
                        return;
                    }
                    // Steps back the page that loadMoreItem advanced; isLoadMore is left
                    // unchanged, so the next scroll to the end retries the same page.
                    if (isLoadMore) {
                        default_current_page = default_current_page - 1;
                    }
                    isLoading = false;
                }
            });
        }
    }

    /**
     * Built with the looper of the thread that constructs the fragment; LOAD_DATA is the only
     * message it handles, and it only redraws from TradingManager.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case LOAD_DATA:
                    initAdapter();
                    break;
            }
            return false;
        }
    });

    // Auto Load more
    private Runnable loadMoreItem = new Runnable() {
        @Override
        public void run() {
            Log.e("loadMoreItem", "run");
            // Advances the page before the request and marks a fetch in progress, so further
            // onScroll calls do nothing until a callback clears isLoading.
            default_current_page = default_current_page + 1;
            isLoading = true;
            LoadMoreData(true);
        }
    };

    private AbsListView.OnScrollListener loadMoreListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 20 rows loaded and 8 visible from index 12 gives 12 + 8 = 20, equal to
                // the total, so the next page is requested. An empty list gives 0 + 0 = 0, which
                // starts the first fetch after a reset.
                int lastOnScreen = firstVisibleItem + visibleItemCount;

                if ((lastOnScreen == totalItemCount) && isLoadMore && !isLoading) {
                    loadMoreItem.run();
                }
            }
        };
    }


    private void LoadMoreData(boolean isLoadMore) {
        // loadMoreItem always passes true, so this always reaches fillDataTable.
        if (isLoadMore) {
            fillDataTable(isLoadMore);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = ((InputMethodManager) MTSHelper.context.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Switches the window to resize mode, then hides the keyboard using the root layout's
        // window token.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
    }

    @Override
    protected void onClickInternal(View v) {
        // The keyboard is hidden on every click, before the branch on the view id.
        hideKeyboard();
        int id = v.getId();
        if (id == R.id.fo_cm_rglr_btnFromDate) {
            mIsFromDate = true;
            setTextDateTime();
        } else if (id == R.id.fo_cm_rglr_btnToDate) {
            mIsFromDate = false;
            setTextDateTime();
        } else if (id == R.id.fo_cm_rglr_btn_search) {
            // Same path as the keyboard done action: reset, redraw, and the scroll listener
            // fetches.
            resetData();
            mHandler.sendEmptyMessage(LOAD_DATA);
        }
    }
}
