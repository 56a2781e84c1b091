/*
 * Shows the execution transactions of one order in a list. onCreate takes the order DTO from the
 * launching intent's extras and attaches an adapter over an empty list. Each onResumeInternal
 * posts a delayed message to mHandler, which calls RequestOrderInfoExecTrans to query
 * TradingAPIClient with the order's symbol, side and id. The API callback never touches views
 * directly: it clears isLoading and posts hide-loading, toast or refresh messages, and the refresh
 * message makes updateData hand the new list to the adapter. isLoading is the shared state that
 * keeps a second request from starting while one is outstanding.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderInfoDTO;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_SEL_OrderInfoExecTrans_DTO;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_SEL_OrderInfoExecTrans_Request;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_SEL_OrderInfoExecTrans_Response;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

public class TF_OS_SEL_OrderInfoExecTransActivity extends MTSActivity implements View.OnClickListener {

    /**
     * Message codes for mHandler; REFRESH_DATA_UI also serves as the key that updateData checks.
     */
    private final static int HANDLER_SHOW_LOADING = 0;
    private final static int HANDLER_HIDE_LOADING = 1;
    private final static int SHOW_TOAST_MESSAGE = 2;
    private final static int REQUEST_ORDER_INFO_EXEC_TRANS = 3;
    private final static int REFRESH_DATA_UI = 4;

    private ListView listView;
    private TF_OS_SEL_OrderInfoExecTrans_ListAdapter adapter;
    private ArrayList<FO_TF_OS_SEL_OrderInfoExecTrans_DTO> arrayDataItem;
    /**
     * Set when a request is sent and cleared when its callback runs, on success and on failure
     * alike, so requests never overlap.
     */
    private boolean isLoading;

    /**
     * The order whose executions are listed; it stays null if the intent carried no such extra,
     * and then no request is ever made.
     */
    private FO_TF_OS_Get_OrderInfoDTO itemData;

    /**
     * Bound to the looper of the thread that constructs the activity, so loading, toast and
     * refresh work posted from the API callback runs on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_SHOW_LOADING) {
                showLoadingIndicator();
            } else if (msg.what == HANDLER_HIDE_LOADING) {
                hideLoadingIndicator();
            } else if (msg.what == SHOW_TOAST_MESSAGE) {
                String message = (String) msg.obj;
                MTSHelper.showMessage(message);
            } else if (msg.what == REQUEST_ORDER_INFO_EXEC_TRANS) {
                RequestOrderInfoExecTrans();
            } else if(msg.what == REFRESH_DATA_UI) {
                updateData(REFRESH_DATA_UI);
            }

            // Returning false lets Handler.handleMessage run as well; it is not overridden here,
            // so nothing more happens.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fo_tf_os_sel_order_info_exec_trans_fragment);

        Intent i = getIntent();
        Bundle extras = i.getExtras();
        if (extras != null) {
            if (extras.containsKey("FO_TF_OS_Get_OrderInfoDTO")) {
                itemData = (FO_TF_OS_Get_OrderInfoDTO) extras
                        .getSerializable("FO_TF_OS_Get_OrderInfoDTO");
            }
        }

        // initView must run before the adapter is set, because it is what assigns listView.
        initView();
        isLoading = false;
        arrayDataItem = new ArrayList<>();
        adapter = new TF_OS_SEL_OrderInfoExecTrans_ListAdapter(arrayDataItem);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResumeInternal() {
        // Every resume schedules a fresh fetch 300 ms later, so returning to the screen reloads
        // the list; if a fetch is still running when the message arrives, the isLoading check
        // drops it.
        mHandler.sendEmptyMessageDelayed(REQUEST_ORDER_INFO_EXEC_TRANS, 300);
    }

    private void initView() {
        mProgressBar = findViewById(R.id.layout_loading);

        findViewById(R.id.btn_back_assests).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.total_loan_listView);
    }

    @Override
    protected void updateData(int key) {
        if (REFRESH_DATA_UI == key) {
            // Passes the list reference that the callback stored; the adapter keeps that same list
            // rather than a copy.
            adapter.setData(arrayDataItem);
        }
    }

    @Override
    public void onClickInternal(View v){
        int viewId = v.getId();
        if (viewId == R.id.btn_back_assests) {
            onBackPressed();
        }
    }

    private void RequestOrderInfoExecTrans() {
        if(false == isLoading) {
            if (itemData != null) {
                isLoading = true;
                // The indicator is shown directly because this method runs from the handler, while
                // hiding it is posted through mHandler from the callback.
                showLoadingIndicator();
                final FO_TF_OS_SEL_OrderInfoExecTrans_Request param = new FO_TF_OS_SEL_OrderInfoExecTrans_Request();
                param.realCustomerId = getCurrentAccountViewed();
                param.transDate = "";
                param.symbol = itemData.secSymbol;
                param.side = itemData.side;
                param.id = itemData.iD;
                param.pageIndex = 0;
                param.pageSize = 0;

                TradingAPIClient.getInstance().FO_TF_OS_SEL_OrderInfoExecTrans(param, new APICallBack() {
                    @Override
                    public void onSuccess(APIResponse response) {
                        isLoading = false;
                        mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);

                        // On an error code the earlier rows stay on screen, and only a message
                        // looked up from retCode is shown.
                        if (response.hasError()) {
                            String stringError = MTSHelper.getErrorStringByCode(response.retCode);
                            Message msg = new Message();
                            msg.what = SHOW_TOAST_MESSAGE;
                            msg.obj = stringError;
                            mHandler.sendMessage(msg);
                        } else {
                            // A null result becomes an empty list, so a successful but empty
                            // response clears the rows instead of leaving old ones.
                            arrayDataItem = new ArrayList<>();
                            ArrayList<FO_TF_OS_SEL_OrderInfoExecTrans_DTO> result = ((FO_TF_OS_SEL_OrderInfoExecTrans_Response)response).result;
                            if (result != null) {
                                arrayDataItem = result;
                            }
                            mHandler.sendEmptyMessage(REFRESH_DATA_UI);
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        isLoading = false;
                        mHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
                    }
                });
            }
        }
    }
}
