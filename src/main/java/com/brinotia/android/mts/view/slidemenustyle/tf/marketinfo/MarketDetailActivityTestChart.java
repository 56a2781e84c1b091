/*
 * Shows a market index detail screen and keeps it fresh by polling the server every 10 seconds
 * while the screen is not paused. Each round sends a market-transaction request and a market-info
 * request in parallel. Both store their results in MarketDataManager and post handler messages.
 * The Handler callback then reads the cache back to fill the header views and to build the chart
 * pager once. onCreate wires the views, reads the market symbol and starts the first round.
 * onPause stops polling, and onResumeInternal restarts it.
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

public class MarketDetailActivityTestChart extends MTSActivity implements View.OnClickListener {

	/**
	 * Message codes handled by mHandler; API callbacks post these instead of touching views, so
	 * view work runs on the handler's thread.
	 */
	private static final int LOAD_MARKET_INFO = 1;
	private static final int LOAD_MARKET_TRANSACTION = 2;
	private static final int REQUEST_DATA = 3;
	private static final int SHOW_LOADING = 4;
	private static final int HIDE_LOADING = 5;

	private MTSViewPager pager_uf_nrs;
	private LinePageIndicator viewpagerIndicator;
	private Button btnMarKetInfo;
	private Button btnTopRanking;
	private TextView txtNameMarket, txtTotalShare, txtTotalValue, txtTotalTrade, txtTitle;
	private TextView txtMarketIndex, txtMarketIndexChange, txtMarketIndexChangePct;
	private TextView txtIncValue, txtDecValue, txtNocValue;
	private TextView txtStatusMarket;
	// adapter cho viewpage
	private MarketDetailPageAdapterTestChart adapter;
	private ImageView imgStatusMarket;
	private String marketSymbol;
	private LinearLayout layoutLoading;
	private TF_MI_MarketInfo marketInfoModel;
	private ArrayList<TF_MI_GetMarketTransactionsDto> transData;

	/**
	 * Counts the finished responses in the current polling round, since two requests run in
	 * parallel. The round is done on the second response, and only then is the next round
	 * scheduled.
	 */
	private int countResponseLoadMarketData = 0;

	/** True while the screen is paused, so no polling round starts in the background. */
	private volatile boolean isPaused = false;
	
	/**
	 * Single dispatch point for view updates and round scheduling; it returns false for every
	 * code, so the message counts as unhandled by this callback.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// Transaction message: reads the cached index and transaction list for this symbol,
			// not the response itself.
			if (msg.what == LOAD_MARKET_TRANSACTION) {
				marketInfoModel = MarketDataManager.getInstance().getIndexData (marketSymbol);
				if (marketInfoModel != null){
					// No transactions cached yet for this market: skip building the pager until
					// data exists; the next scheduled round requests it again.
					transData = MarketDataManager.getInstance().getMarketTransData(marketInfoModel.market);
					if (transData == null) {
						return false;
					}
				}
				// The adapter is built only on the first message that gets this far; later
				// transaction messages leave the pager and indicator untouched.
				if (adapter == null) {
					adapter = new MarketDetailPageAdapterTestChart((marketInfoModel), transData, pager_uf_nrs, marketSymbol);
					pager_uf_nrs.setOffscreenPageLimit(3);
					pager_uf_nrs.setAdapter(adapter);
					viewpagerIndicator.setViewPager(pager_uf_nrs);
				}
			} else if (msg.what == REQUEST_DATA) {
				loadMarketData();
			} else if (msg.what == LOAD_MARKET_INFO) {
				// Info message: refreshes the header from the cached index data; if the symbol has
				// no cached entry yet, the views keep their old text.
				TF_MI_MarketInfo temp = MarketDataManager.getInstance().getIndexData (marketSymbol);
				if (temp != null) {
					// mainMkt feeds the title, the market name and the status text, so all three
					// describe the same derived market.
					final String mainMkt = Utils.getMarket(temp.market);
					// One trend value from the index change picks a single color for index, change
					// and percent, and also the status indicator image.
					int priceTrendType = Utils.getPriceTrend(temp.change);
					int colorText = Utils.getStockColor(priceTrendType);
					
					txtTitle.setText(Utils.getMarketIndexName(mainMkt));
					
					txtNameMarket.setText (Utils.getMarketIndexName(mainMkt));
					
					txtMarketIndex.setText(Utils.formatMarketIndex(temp.indexValue));
					txtMarketIndex.setTextColor(MTSHelper.getColor(colorText));
					
					txtMarketIndexChange.setText(Utils.formatStockChange(temp.change));
					txtMarketIndexChange.setTextColor(MTSHelper.getColor(colorText));
					
					txtMarketIndexChangePct.setText(Utils.formatStockChangePct(temp.percent));
					txtMarketIndexChangePct.setTextColor(MTSHelper.getColor(colorText));
					
					txtTotalShare.setText(Utils.formatStockVolume(temp.totalShare));
					// The formatted total value is followed by a space and the localized unit
					// string.
					txtTotalValue.setText(Utils.formatAsMarketValue(temp.totalValue) + " " + getResources().getString(R.string.MarketValueUnit));
					
					txtTotalTrade.setText(Utils.formatStockVolume(temp.totalTrade));
					
					// Up, down and unchanged counts are shown as raw numbers, without the volume
					// formatting used for totals.
					txtIncValue.setText("" + temp.upVolume);
					txtDecValue.setText("" + temp.downVolume);
					txtNocValue.setText("" + temp.unchangeVolume);

					txtStatusMarket.setText(Utils.getMarketStatus(temp.marketStatus, mainMkt));
					imgStatusMarket.setBackgroundResource(Utils.getStockIndicatorImage(priceTrendType));
				}
			} else if (msg.what == SHOW_LOADING) {
				layoutLoading.setVisibility(View.VISIBLE);
			} else if (msg.what == HIDE_LOADING) {
				layoutLoading.setVisibility(View.GONE);
			}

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
        // The flag is set before clearing messages, so a REQUEST_DATA posted by a late callback
        // still ends at the early return in loadMarketData.
        isPaused = true;
        // A null token removes every pending message and callback, including the delayed next
        // round and any queued view updates.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

	@Override
	protected void onResumeInternal() {
		super.onResumeInternal();
		// Only a resume after a pause starts a round; the first resume after onCreate relies on
		// the round that initView already started.
		if (isPaused) {
			isPaused = false;
			// Drops any REQUEST_DATA that a late callback posted after pausing, so two rounds
			// don't run at once.
			mHandler.removeMessages(REQUEST_DATA);
			loadMarketData();
		}
	}

	
	private void loadMarketData(){
		if (isPaused) {
			return;
		}
		// Resets the shared counter so the round's two responses count from zero.
		countResponseLoadMarketData = 0;
		
		final MarketTransactionData marketTransData = MarketDataManager.getInstance().getMarketTransactionData(marketSymbol);
		
		// With no cached transaction data for the symbol, no request is sent and no next round is
		// scheduled, so polling stops until the screen is paused and resumed.
		if (marketTransData != null) {
			final TF_MI_GetMarketTransactionsRequest req = new TF_MI_GetMarketTransactionsRequest();
			req.customerId = AccountManager.getInstance().getLoggedUserName();
			req.interval = 0;
			// Sends the last cached transaction time with the symbol, so each round builds on what
			// the cache already holds.
			req.time = marketTransData.getLastTransactionTime();
			req.market = marketSymbol;

			MarketAPICLient.getInstance().FO_TF_MI_GetMarketTransactions(req, new APICallBack() {

				@Override
				public void onSuccess(APIResponse result) {
					// Only a successful transaction response hides the loading view.
					mHandler.sendEmptyMessage(HIDE_LOADING);
					MarketDataManager.getInstance().handleTransactionReceiverData(((TF_MI_GetMarketTransactionsResponse) result).result,
							marketSymbol);
					// Posted after the cache update, so the handler reads the merged data.
					mHandler.sendEmptyMessage(LOAD_MARKET_TRANSACTION);
					
					// thực hiện post lại sau 10s
					if (countResponseLoadMarketData == 1){
						// Worked round: the first response finds 0 and raises the counter to 1;
						// the second finds 1, resets it to 0 and posts REQUEST_DATA 10000 ms
						// later. The same check runs in all four callbacks, whichever finishes
						// first.
						countResponseLoadMarketData = 0;
						mHandler.sendEmptyMessageDelayed(REQUEST_DATA, 10000);
					} else {
						countResponseLoadMarketData++;
					}
				}

				@Override
				public void onFailed(Throwable errorCode) {
					// A failure counts as a finished response, so polling goes on even when this
					// round never reaches two successes.
					if (countResponseLoadMarketData == 1){
						countResponseLoadMarketData = 0;
						mHandler.sendEmptyMessageDelayed(REQUEST_DATA, 10000);
					} else {
						countResponseLoadMarketData++;
					}
				}
			});

			final TF_MI_MarketInfoRequest paras = new TF_MI_MarketInfoRequest();
			paras.customerId = AccountManager.getInstance().getLoggedUserName();
			paras.market = "";

			MarketAPICLient.getInstance().FO_TF_MI_Get_MarketInformation(paras, new APICallBack() {

				@Override
				public void onSuccess(APIResponse result) {
					// An error reply sets the connection state and skips the cache update and
					// header refresh, but it still counts toward finishing the round.
					if (result.hasError()) {
						RestApiService.getInstance().connectionState = 2;
					} else {
						// Stores the reply in the manager; LOAD_MARKET_INFO reads it back by
						// marketSymbol.
						MarketDataManager.getInstance().updateMarketInfo(((TF_MI_MarketInfoRespone) result).result.result);
						mHandler.sendEmptyMessage(LOAD_MARKET_INFO);
					}
					
					if (countResponseLoadMarketData == 1){
						countResponseLoadMarketData = 0;
						mHandler.sendEmptyMessageDelayed(REQUEST_DATA, 10000);
					} else {
						countResponseLoadMarketData++;
					}
				}

				@Override
				public void onFailed(Throwable errorCode) {
					if (countResponseLoadMarketData == 1){
						countResponseLoadMarketData = 0;
						mHandler.sendEmptyMessageDelayed(REQUEST_DATA, 10000);
					} else {
						countResponseLoadMarketData++;
					}
				}
			});
		}
	}

	private void initView() {
		layoutLoading = (LinearLayout) findViewById(R.id.market_detail_layout_loading);
		
		btnTopRanking = (Button) findViewById(R.id.btn_top_ranking_market_detail);
		// The build configuration decides whether the top-ranking shortcut is shown at all.
		if (BuildConfig.getInstance().enableTopRanking){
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
		// frame chứa status market
		imgStatusMarket = (ImageView) findViewById(R.id.imgStatusMarket_InfoDetailView);
		// viewpage và  trình indicator
		pager_uf_nrs = (MTSViewPager) findViewById(R.id.view_pager_tf_mi_market_detail_list_view_controller);
		viewpagerIndicator = (LinePageIndicator) findViewById(R.id.indicator_tf_mi_market_detail_list_view_controller);
		txtTitle = (TextView) findViewById(R.id.titleTextView);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, marketSymbol stays null and every cache lookup uses null as its key.
			marketSymbol = bundle.getString("marketSymbol");
		}

		// xử lý sự kiện
		listener();

		// Starts the first polling round; later rounds chain through REQUEST_DATA.
		loadMarketData();
	}

	/* Xử lý sự kiện */
	private void listener() {
		btnMarKetInfo.setOnClickListener(this);
		btnTopRanking.setOnClickListener(this);
	}

	/*
	 * @see
	 * com.brinotia.android.mts.view.slidemenustyle.MTSActivity#onClickInternal
	 * (android.view.View)
	 */
	@Override
	public void onClickInternal(View v) {
		int id = v.getId();
		// The market info button just closes this screen.
		if (id == R.id.btnMarKetInfo_tf_mi_market_detail_view_controller) {
			finish();
		} else if (id == R.id.btn_top_ranking_market_detail){
			String marketCode = marketSymbol;
			// Points the default watch-list options at this market, with type "market" and its
			// display name, before showing the price board.
			TF_SQ_WatchListOptions option = MarketDataManager.getInstance().getDefaultWatchListOptions();
			option.marketId = marketCode;
			option.typeId = "market";
			option.displayText = MarketDataManager.getInstance().getMarketNameByCode(marketCode);
			MarketDataManager.getInstance().getDefaultWatchListData();
			
			// The price board is set to show its top layout and handed to MTSMainActivity, then
			// this screen closes.
			PriceBoardFragment fragmentPriceBoardFragment = new PriceBoardFragment();
			fragmentPriceBoardFragment.setNeedShowTopLayoutInInnit(true);
			MTSMainActivity.registerFragmentOnResume(fragmentPriceBoardFragment);
			finish();
		}
	}
}
