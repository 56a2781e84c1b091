/*
 * Shows one market's index summary and a paged view of its transactions, and refreshes both by
 * polling. loadMarketData sends two requests in parallel, one for this market's transactions and
 * one for market information. Their callbacks store the results in MarketDataManager and post
 * messages to mHandler, which reads the data back and updates the views. The second response of
 * each round schedules the next REQUEST_DATA ten seconds later, and a failed request schedules it
 * as well. onPause clears pending messages and sets isPaused, and onResumeInternal starts a new
 * round. One button closes the screen; the other opens a price board set to this market.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf.marketinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.MarketTransactionData;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsDto;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsRequest;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsResponse;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfoRequest;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfoRespone;
import com.brinotia.android.mts.dto.market.TF_SQ_WatchListOptions;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.component.MTSViewPager;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.PriceBoardFragment;
import com.brinotia.android.mts.webservices.RestApiService;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;

public class MarketDetailActivity extends MTSActivity implements View.OnClickListener {

    /**
     * Built once, on the first LOAD_MARKET_TRANSACTION that gets past the data checks; later
     * messages only ask it to reload its chart.
     */
    private MarketDetailPageAdapter adapter;
    private Button btnMarKetInfo;
    private Button btnTopRanking;

    private TextView txtNameMarket;
    private TextView txtMarketIndex;
    private TextView txtMarketIndexChange;
    private TextView txtMarketIndexChangePct;
    private TextView txtTotalShare;
    private TextView txtTotalValue;
    private TextView txtTotalTrade;
    private TextView txtIncValue;
    private TextView txtDecValue;
    private TextView txtNocValue;
    private TextView txtStatusMarket;
    private ImageView imgStatusMarket;
    private TextView txtTitle;

    /**
     * Re-read from MarketDataManager on each LOAD_MARKET_TRANSACTION and passed to the adapter
     * when it is built.
     */
    private TF_MI_MarketInfo marketInfoModel;

    /**
     * Transactions of marketInfoModel.market, as stored in MarketDataManager by the transaction
     * callback.
     */
    private ArrayList<TF_MI_GetMarketTransactionsDto> transData;

    /**
     * Message codes for mHandler; they only need to be distinct from each other.
     */
    private static final int LOAD_MARKET_INFO = 1;
    private static final int LOAD_MARKET_TRANSACTION = 2;
    private static final int REQUEST_DATA = 3;
    private static final int SHOW_LOADING = 4;
    private static final int HIDE_LOADING = 5;

    private LinearLayout layoutLoading;

    private MTSViewPager pager_uf_nrs;
    private LinePageIndicator viewpagerIndicator;

    /**
     * Taken from the "marketSymbol" intent extra and used as the key for every lookup and request;
     * it stays null when the intent has no extras.
     */
    private String marketSymbol;

    // Counts finished responses of the two parallel requests; the next poll is scheduled after both
    private int countResponseLoadMarketData = 0;

    // Set while the activity is paused; no new poll is scheduled until onResume
    private volatile boolean isPaused = false;

    /**
     * Constructed with the activity, so it uses the looper of the creating thread. Messages posted
     * from the network callbacks therefore touch the views on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == LOAD_MARKET_TRANSACTION) {
                // When no index data exists for the symbol, transData keeps its earlier value and
                // the adapter below can be built with a null model.
                marketInfoModel = MarketDataManager.getInstance().getIndexData(marketSymbol);
                if (marketInfoModel != null) {

                    transData = MarketDataManager.getInstance().getMarketTransData(marketInfoModel.market);
                    // Without transaction data for this market, the pager is not built yet; this
                    // message does nothing more and the next scheduled poll requests it again.
                    if (transData == null) {
                        return false;
                    }
                }
                if (adapter == null) {
                    // The pager, indicator and adapter are connected only once; after that this
                    // branch takes the else path.
                    adapter = new MarketDetailPageAdapter(marketInfoModel, transData, pager_uf_nrs, marketSymbol, null, null, false, 1, 1, 1);
                    // Keeps up to three pages on each side of the current one alive, so swiping
                    // does not rebuild them.
                    pager_uf_nrs.setOffscreenPageLimit(3);
                    pager_uf_nrs.setAdapter(adapter);
                    viewpagerIndicator.setViewPager(pager_uf_nrs);
                } else {
                    // The reload is skipped while the adapter reports that the zoom is locked.
                    if (!adapter.isLockToZoom()) {
                        adapter.reloadChart();
                    }
                }
            } else if (msg.what == REQUEST_DATA) {
                loadMarketData();
            } else if (msg.what == LOAD_MARKET_INFO) {
                TF_MI_MarketInfo model = MarketDataManager.getInstance().getIndexData(marketSymbol);
                // Without index data the header keeps its previous text.
                if (model != null) {

                    String mainMkt = Utils.getMarket(model.market);
                    // One trend value drives the color of all three index fields and the indicator
                    // image at the bottom.
                    int change = Utils.getPriceTrend(model.change);
                    int stockColor = Utils.getStockColor(change);
                    txtTitle.setText(Utils.getMarketIndexName(mainMkt));
                    txtNameMarket.setText(Utils.getMarketIndexName(mainMkt));
                    txtMarketIndex.setText(Utils.formatMarketIndex(model.indexValue));
                    txtMarketIndex.setTextColor(MTSHelper.getColor(stockColor));
                    txtMarketIndexChange.setText(Utils.formatStockChange(model.change));
                    txtMarketIndexChange.setTextColor(MTSHelper.getColor(stockColor));
                    txtMarketIndexChangePct.setText(Utils.formatStockChangePct(model.percent));
                    txtMarketIndexChangePct.setTextColor(MTSHelper.getColor(stockColor));
                    txtTotalShare.setText(Utils.formatStockVolume(model.totalShare));
                    // The formatted total value is followed by a space and the unit string from
                    // the resources.
                    txtTotalValue.setText(Utils.formatAsMarketValue(model.totalValue) + " " + getResources().getString(R.string.MarketValueUnit));
                    txtTotalTrade.setText(Utils.formatStockVolume(model.totalTrade));
                    txtIncValue.setText(String.valueOf(model.upVolume));
                    txtDecValue.setText(String.valueOf(model.downVolume));
                    txtNocValue.setText(String.valueOf(model.unchangeVolume));
                    txtStatusMarket.setText(Utils.getMarketStatus(model.marketStatus, mainMkt));
                    imgStatusMarket.setBackgroundResource(Utils.getStockIndicatorImage(change));
                }


            } else if (msg.what == SHOW_LOADING) {
                layoutLoading.setVisibility(View.VISIBLE);
            } else if (msg.what == HIDE_LOADING) {
                layoutLoading.setVisibility(View.GONE);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tf_mi_market_details_view_controller);
        initView();
    }

    @Override
    protected void onPause() {
        // Drops any pending REQUEST_DATA, which stops the 10 s polling loop while paused. A
        // response that arrives later can still post display messages but schedules no poll.
        isPaused = true;
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onResumeInternal() {
        super.onResumeInternal();
        // Only a resume that follows onPause restarts polling. The first resume after onCreate
        // skips this because initView has already started the first round.
        if (isPaused) {
            isPaused = false;
            loadMarketData();
        }
    }

    private void scheduleNextPoll() {
        // Removing first means at most one REQUEST_DATA is pending. For example, if both requests
        // of a round fail, each calls this method but only one poll gets queued.
        mHandler.removeMessages(REQUEST_DATA);
        if (!isPaused) {
            mHandler.sendEmptyMessageDelayed(REQUEST_DATA, 10000);
        }
    }

    private void loadMarketData() {
        // A new round starts with no responses counted, including when the previous round ended in
        // a failure that left the counter at 1.
        countResponseLoadMarketData = 0;
        MarketTransactionData data = MarketDataManager.getInstance().getMarketTransactionData(marketSymbol);
        // When the manager holds no transaction data for marketSymbol, neither request is sent and
        // no poll is scheduled, so polling stops until a later call.
        if (data != null) {
            TF_MI_GetMarketTransactionsRequest req = new TF_MI_GetMarketTransactionsRequest();
            req.customerId = AccountManager.getInstance().getLoggedUserName();
            req.interval = 0;
            // The request carries the time of the last transaction already stored for this market.
            req.time = data.getLastTransactionTime();
            req.market = marketSymbol;
            MarketAPICLient.getInstance().FO_TF_MI_GetMarketTransactions(req, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    mHandler.sendEmptyMessage(HIDE_LOADING);

                    // The result is stored before LOAD_MARKET_TRANSACTION is posted, because the
                    // handler reads the data back from the manager.
                    MarketDataManager.getInstance().handleTransactionReceiverData(((TF_MI_GetMarketTransactionsResponse) response).result, marketSymbol);
                    mHandler.sendEmptyMessage(LOAD_MARKET_TRANSACTION);

                    // The first response of a round finds 0 and raises it to 1. The second finds
                    // 1, resets the counter and schedules the next poll, whichever of the two
                    // requests it belongs to.
                    if (countResponseLoadMarketData == 1) {
                        countResponseLoadMarketData = 0;
                        scheduleNextPoll();
                    } else {
                        countResponseLoadMarketData++;
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    // A failure schedules the next poll without touching the counter.
                    scheduleNextPoll();
                }
            });

            // load market info
            TF_MI_MarketInfoRequest paras = new TF_MI_MarketInfoRequest();
            paras.customerId = AccountManager.getInstance().getLoggedUserName();
            paras.market = "";
            MarketAPICLient.getInstance().FO_TF_MI_Get_MarketInformation(paras, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {

                    // On an error response, the shared connection state of RestApiService is
                    // changed and nothing is stored, but the response still counts toward the
                    // pair.
                    if (response.hasError()) {
                        RestApiService.getInstance().connectionState = 2;
                    } else {
                        // updateMarketInfo receives the whole result; LOAD_MARKET_INFO then picks
                        // this market's entry with getIndexData.
                        MarketDataManager.getInstance().updateMarketInfo(((TF_MI_MarketInfoRespone) response).result.result);

                        mHandler.sendEmptyMessage(LOAD_MARKET_INFO);

                    }

                    if (countResponseLoadMarketData == 1) {
                        countResponseLoadMarketData = 0;
                        scheduleNextPoll();
                    } else {
                        countResponseLoadMarketData++;
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    scheduleNextPoll();
                }
            });
        }


    }

    /**
     * Init views.
     */
    private void initView() {
        layoutLoading = (LinearLayout) findViewById(R.id.market_detail_layout_loading);
        pager_uf_nrs = (MTSViewPager) findViewById(R.id.view_pager_tf_mi_market_detail_list_view_controller);
        viewpagerIndicator = (LinePageIndicator) findViewById(R.id.indicator_tf_mi_market_detail_list_view_controller);
        btnTopRanking = (Button) findViewById(R.id.btn_top_ranking_market_detail);
        // The top-ranking button is shown only when the build configuration enables it; otherwise
        // it takes no space in the layout.
        if (BuildConfig.getInstance().enableTopRanking) {
            btnTopRanking.setVisibility(View.VISIBLE);
        } else {
            btnTopRanking.setVisibility(View.GONE);
        }
        btnMarKetInfo = (Button) findViewById(R.id.btnMarKetInfo_tf_mi_market_detail_view_controller);
        txtNameMarket = (TextView) findViewById(R.id.txtNameMarket_InfoDetailView);
        txtMarketIndex = (TextView) findViewById(R.id.txtMarketIndex_InfoDetailView);
        txtMarketIndexChange = (TextView) findViewById(R.id.txtMarketIndexChange_InfoMarketDetail);
        txtMarketIndexChangePct = (TextView) findViewById(R.id.txtMarketIndexChangePct_InfoDetailView);
        txtTotalShare = (TextView) findViewById(R.id.totalShare_InfoDetailView);
        txtTotalValue = (TextView) findViewById(R.id.totalValue_InfoDetailView);
        txtTotalTrade = (TextView) findViewById(R.id.totalTrade_InfoDetailView);
        txtIncValue = (TextView) findViewById(R.id.txtInc_InfoDetailView);
        txtDecValue = (TextView) findViewById(R.id.txtDec_InfoDetailView);
        txtNocValue = (TextView) findViewById(R.id.txtNoc_InfoDetailView);
        txtStatusMarket = (TextView) findViewById(R.id.txtStatusMarket_InfoDetailView);
        imgStatusMarket = (ImageView) findViewById(R.id.imgStatusMarket_InfoDetailView);
        txtTitle = (TextView) findViewById(R.id.titleTextView);

        // This must run before loadMarketData below, which needs marketSymbol.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            marketSymbol = extras.getString("marketSymbol");
        }

        listener();

        // Starts the first round of the polling loop.
        loadMarketData();
    }

    private void listener() {
        btnMarKetInfo.setOnClickListener(this);
        btnTopRanking.setOnClickListener(this);
    }


    @Override
    public void onClickInternal(View view) {
        int id = view.getId();
        if (id == R.id.btnMarKetInfo_tf_mi_market_detail_view_controller) {
            // This button only closes the screen.
            finish();
        } else if (id == R.id.btn_top_ranking_market_detail) {
            String marketCode = marketSymbol;
            // The shared default watch-list options are set to this market by code, type "market"
            // and display name before the price board is created.
            TF_SQ_WatchListOptions mObj = MarketDataManager.getInstance().getDefaultWatchListOptions();
            mObj.marketId = marketCode;
            mObj.typeId = "market";
            mObj.displayText = MarketDataManager.getInstance().getMarketNameByCode(marketCode);
            MarketDataManager.getInstance().getDefaultWatchListData();

            PriceBoardFragment mFragment = new PriceBoardFragment();
            mFragment.setNeedShowTopLayoutInInnit(true);
            // The price board is handed to MTSMainActivity, and this activity then finishes.
            MTSMainActivity.registerFragmentOnResume(mFragment);
            finish();
        }
    }

}
