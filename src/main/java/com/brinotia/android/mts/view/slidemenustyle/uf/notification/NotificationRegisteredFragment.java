/*
 * Shows the registered-notification history for one item, fetched from the market API either by
 * index market or by price symbol. newInstance puts the item and mode into the arguments, onCreate
 * reads them back, and onCreateView builds the list with an empty adapter and queues a reload
 * message. mHandler drives the later steps. The reload message calls
 * GetIndexNotifierRegisteredHistory, whose API callback stores the result and posts messages to
 * hide the spinner, show an error toast or push the list into the adapter through updateData. The
 * isLoading flag is shared between the request method and its callback and keeps one request in
 * flight.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf.notification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetIndexNotifierRegisteredHistory_DTO;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetIndexNotifierRegisteredHistory_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetIndexNotifierRegisteredHistory_Response;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRegistered_DTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class NotificationRegisteredFragment extends MTSFragment {
    private static final String ARG_ITEM = "Item";
    private static final String ARG_IS_INDEX_HISTORY = "IsIndexHistory";

    private boolean isIndexHistory;
    private FO_UF_AS_GetNotifierRegistered_DTO dataItem;
    private boolean isLoading;
    private NotificationRegisteredAdapter adapter;
    private ArrayList<FO_UF_AS_GetIndexNotifierRegisteredHistory_DTO> arrayNotifierRegisteredItem;
    private ListView listView;
    private View view;

    private static final int HANDLER_SHOW_LOADING = 0;
    private static final int HANDLER_HIDE_LOADING = 1;
    private static final int RELOAD_DEFAULT_LIST = 2;
    private static final int RELOAD_NOTIFY_REGISTERED_HISTORY = 3;
    private static final int SHOW_TOAST_MESSAGE = 5;

    /**
     * Built with the Looper of the thread that constructs the fragment, so messages posted from
     * the API callback are handled on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_SHOW_LOADING)
                showLoadingIndicator();

            else if (msg.what == HANDLER_HIDE_LOADING)
                hideLoadingIndicator();

            else if (msg.what == RELOAD_DEFAULT_LIST)
                updateData(RELOAD_DEFAULT_LIST);

            else if (msg.what == RELOAD_NOTIFY_REGISTERED_HISTORY) {
                // Index mode queries by the item's market with an empty stock, and price mode by
                // its symbol with an empty market. Both read dataItem, so the fragment must be
                // created through newInstance with a non-null item.
                if (isIndexHistory)
                    GetIndexNotifierRegisteredHistory(NotificationMenuFragment.NOTIFY_INDEX_ACTION, dataItem.market, "");
                else
                    GetIndexNotifierRegisteredHistory(NotificationMenuFragment.NOTIFY_PRICE_ACTION, "", dataItem.symbol);
            }
            else if (msg.what == SHOW_TOAST_MESSAGE) {
                String text = (String)msg.obj;
                MTSHelper.showMessage(text);
            }

            return false;
        }
    });

    public NotificationRegisteredFragment() {
    }

    /**
     * Stores the item as a Parcelable and the mode flag in the arguments Bundle, so onCreate can
     * restore both when the fragment is recreated.
     */
    public static NotificationRegisteredFragment newInstance(FO_UF_AS_GetNotifierRegistered_DTO item, boolean isIndexHistory) {
        NotificationRegisteredFragment fragment = new NotificationRegisteredFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, item);
        args.putBoolean(ARG_IS_INDEX_HISTORY, isIndexHistory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, dataItem stays null and isIndexHistory stays false, which selects
        // price mode.
        if (getArguments() != null) {
            dataItem = getArguments().getParcelable(ARG_ITEM);
            isIndexHistory = getArguments().getBoolean(ARG_IS_INDEX_HISTORY);
        }
    }

    @Override
    public int getUniqueId() {
        return 90;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mts_slidemenu_notify_registered_history_fragment, container, false);
        // Cleared here so a request left in flight by an earlier view does not block the reload
        // queued below.
        isLoading = false;
        // initView reads the view field assigned just above and sets listView, so it must run
        // before the adapter is attached.
        initView(view);

        arrayNotifierRegisteredItem = new ArrayList<>();
        adapter = new NotificationRegisteredAdapter(isIndexHistory, arrayNotifierRegisteredItem);
        listView.setAdapter(adapter);

        // Queued rather than called, so the request starts after onCreateView has returned the
        // inflated view.
        mHandler.sendEmptyMessage(RELOAD_NOTIFY_REGISTERED_HISTORY);

        return view;
    }

    private void initView(View view) {
        mProgressBar = view.findViewById(R.id.layout_loading);
        view.findViewById(R.id.btn_back_assests).setOnClickListener(this);

        this.view.findViewById(R.id.notify_header_price).setVisibility(View.GONE);

        if (isIndexHistory)
            this.view.findViewById(R.id.notify_registered_history).setVisibility(View.VISIBLE);
        else
            this.view.findViewById(R.id.notify_price_registered_history).setVisibility(View.VISIBLE);

        listView = (ListView) this.view.findViewById(R.id.notify_listView);
        listView.setDividerHeight(0);
    }

    @Override
    protected void onClickInternal(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_assests) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Hands the list last stored in arrayNotifierRegisteredItem to the adapter, and key is not
     * consulted. Any exception from setData is caught and ignored, so the list keeps its earlier
     * rows.
     */
    @Override
    protected void updateData(int key) {
        try {
            if (isIndexHistory)
                adapter.setData(arrayNotifierRegisteredItem);
            else
                adapter.setData(arrayNotifierRegisteredItem);
        } catch (Exception e) {
        }
    }

    /**
     * Returns without doing anything while isLoading is true, so repeated reload messages cannot
     * start overlapping requests.
     */
    private void GetIndexNotifierRegisteredHistory(int notifyAction, String market, String stock) {
        if (!isLoading) {
            isLoading = true;

            FO_UF_AS_GetIndexNotifierRegisteredHistory_Request param = new FO_UF_AS_GetIndexNotifierRegisteredHistory_Request();
            param.accountNo = getCurrentAccountViewed();
            param.symbol = stock;
            param.market = market;
            param.fromDate = "";
            param.toDate = "";
            param.notifyAction = notifyAction;
            param.pageNumer = 0;
            param.pageSize = 0;

            // Called directly because this method runs from mHandler. The callbacks below hide the
            // indicator through messages instead.
            showLoadingIndicator();
            MarketAPICLient.getInstance().FO_UF_AS_GetNotifierHistory(param, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    // Both callbacks reset the flag first, so a later reload is not locked out
                    // after success, an error code or a failure.
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);

                    if (response.hasError()) {
                        Message msg = new Message();
                        msg.what = SHOW_TOAST_MESSAGE;
                        msg.obj = MTSHelper.getErrorStringByCode(response.retCode);
                        mHandler.sendMessage(msg);
                    } else {
                        // Replaces the field with the server's list. The adapter keeps the list it
                        // was built with until RELOAD_DEFAULT_LIST runs updateData and hands it
                        // this one.
                        arrayNotifierRegisteredItem = ((FO_UF_AS_GetIndexNotifierRegisteredHistory_Response)response).result;

                        mHandler.sendEmptyMessage(RELOAD_DEFAULT_LIST);
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    // A transport failure only hides the spinner: no message is shown and the list
                    // keeps its previous contents.
                    isLoading = false;
                    mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                }
            });
        }
    }
}
