/*
 * Loads and lists the matched sell orders for one trade date, which arrives as the "tradeDate"
 * intent extra. onCreate builds the views and then starts the request. The callback hands every
 * result to a Handler that updates the screen. HIDE_LOADING is always posted first, then either
 * LOAD_DATA with mData already set or MSG_TOAST with an error dialog.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_UF_CA_SellOrderInfoDetailDTO;
import com.brinotia.android.mts.dto.account.FO_UF_CA_SellOrderInfoDetailRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_SellOrderInfoDetailResponse;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

/**
 * Clicks go through onClickInternal, which the MTSActivity base class is expected to dispatch to.
 */
public class FO_UF_CA_SellOrderInfoDetailControllerActivity extends MTSActivity implements View.OnClickListener{
    private FO_UF_CA_SellOrderInfoDetailControllerAdapter mAdapter;
    private ArrayList<FO_UF_CA_SellOrderInfoDetailDTO> mData;
    private ListView listSellOrderInfo;
    /**
     * Read from the intent in initView and sent as the request's tradeDate; stays null if the
     * extra is missing.
     */
    private  String tradeDate;

    /**
     * Message codes that the Handler below acts on.
     */
    private static final int MSG_TOAST = 1;
    private static final int LOAD_DATA = 2;
    private static final int HIDE_LOADING = 3;

    /**
     * Built with the Callback constructor, so it runs on the looper of the thread that creates the
     * activity, the main thread, which lets the API callback touch views safely. Returning false
     * also lets Handler.handleMessage run.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA:
                    // The first successful load creates the adapter around the current mData;
                    // later loads only notify the adapter that already exists.
                    if (mAdapter == null) {
                        mAdapter = new FO_UF_CA_SellOrderInfoDetailControllerAdapter(FO_UF_CA_SellOrderInfoDetailControllerActivity.this, mData);
                        listSellOrderInfo.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case HIDE_LOADING:
                    hideLoadingIndicator();
                    break;
                case MSG_TOAST:
                    showDialog(msg, null);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo_uf_ca_sell_order_info_detail);
        // Must run before loadSellOrderInfo: the request needs tradeDate, and LOAD_DATA needs
        // listSellOrderInfo.
        initView();
        loadSellOrderInfo();
    }

    private void initView() {
        View headerSellOrderDetail;
        headerSellOrderDetail = getLayoutInflater().inflate(R.layout.fo_uf_ca_sell_order_info_detail_header, null);
        findViewById(R.id.btn_ca_sell_order_detail_back).setOnClickListener(this);
        PullToRefreshListView listSellOrderDetailPCL = (PullToRefreshListView) findViewById(R.id.list_fo_ca_sell_order_detail);
        // Header, divider and adapter are set on the inner ListView of the pull-to-refresh widget,
        // not on the wrapper itself.
        listSellOrderInfo = listSellOrderDetailPCL.getRefreshableView();
        listSellOrderInfo.setDividerHeight(0);
        // Added before setAdapter, since older Android versions reject header views that are added
        // after an adapter has been set.
        listSellOrderInfo.addHeaderView(headerSellOrderDetail);
        tradeDate = getIntent().getStringExtra("tradeDate");
        MTSHelper.logForDebug("CA Detail tradeDate: " + tradeDate);
    }

    /**
     * Requests the orders for the logged-in customer, the account being viewed and tradeDate, and
     * shows the loading indicator until the callback posts HIDE_LOADING.
     */
    private void loadSellOrderInfo() {
        FO_UF_CA_SellOrderInfoDetailRequest paras = new FO_UF_CA_SellOrderInfoDetailRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = getCurrentAccountViewed();
        paras.tradeDate = tradeDate;
        showLoadingIndicator();
        AccountAPIClient.getInstance().FO_UF_CA_GetSellOrderInfo(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                // An error reported by the server and a failed call both end in the same error
                // dialog, though with different message text.
                if (response.hasError()) {
                    mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok)));
                } else {
                    FO_UF_CA_SellOrderInfoDetailResponse sellOrderInfoDetailResponse = (FO_UF_CA_SellOrderInfoDetailResponse) response;
                    // Assigned on the callback's thread before LOAD_DATA is posted, so the handler
                    // reads the new list.
                    mData = sellOrderInfoDetailResponse.result;
                    mHandler.sendEmptyMessage(LOAD_DATA);
                }
            }

            @Override
            public void onFailed(Throwable tr) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
            }
        });
    }

    @Override
    public void onClickInternal(final View v) {
        final int id = v.getId();
        if (id == R.id.btn_ca_sell_order_detail_back) {
            finish();
        }
    }
}
