/*
 * Drives a five-page stock detail pager for one symbol. The pages are a price chart built on the
 * chart engine, a matched-price list, a horizontal bar chart of volume per price level, the top
 * three bids and offers, and a short news list. The chart draws today's intraday trades from
 * StockDataManager, or the dataOHLCV history once a period button has fetched it. Both paths write
 * their rows back to front into EODDataManager before a Tab with price and volume charts is built.
 * API callbacks store data and post REFRESH_CHART or REFRESH_GROUP_NEWS to mHandler, which then
 * reruns onReceiveData or redraws the news groups. Every button lands in onClick, which updates
 * chartStyle, chartType and currentChartPosition, reports them through OnChangeChartType and
 * restyles the selection.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotia.chart.engine.chart.StyleProperties;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.NewsAPIClient;
import com.brinotia.android.mts.StockAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MTSCallBack;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.market.TF_MI_StaticStockDataDto;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVRespone;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.TechnicalChartActivity;
import com.brinotia.android.mts.view.component.MTSViewPager;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSPageAdapter;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchData;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchRequest;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchResponse;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.StockPickContentNews;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_MarketNewsAdapter;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_NewsCategoryAdapter;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_NewsListViewFragment;
import com.brinotia.chart.engine.EODDataManager;
import com.brinotia.chart.engine.OHLCVListener;
import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.ChartContext;
import com.brinotia.chart.engine.chart.ChartView;
import com.brinotia.chart.engine.chart.Part;
import com.brinotia.chart.engine.chart.Tab;
import com.brinotia.chart.engine.chart.factory.OHLCChart;
import com.brinotia.chart.engine.chart.factory.PriceChart;
import com.brinotia.chart.engine.chart.factory.SMAChart;
import com.brinotia.chart.engine.chart.factory.VolumeChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * StockDetails Tab Adapter.
 */
public class StockDetailPageAdapter extends MTSPageAdapter implements View.OnClickListener,ChartContext.ChartContextListener, OHLCVListener,StockPickContentNews.Listener, ChartView.OnTouchChartView {
	/*Init Tab*/
	private static final int PAGE_CHART_INDEX = 0;
	/**
	 * Pages 2, 3 and 4 are matched by literal numbers in instantiateItem: the volume-by-price bar
	 * chart, the bids and offers, and the news list.
	 */
	private static final int MATCHED_PRICE_INDEX = 1;

	/*viewPage*/
	private MTSViewPager page;

	/*View*/
	private ListView listNewsView;

	private TextView tvDesc;

	/**
	 * The volume-by-price bar chart on page 2. It stays null until that page is instantiated, and
	 * reloadDataChart returns early while it is null.
	 */
	protected HorizontalBarChart mChart;
	/**
	 * Set to true by touchChartView when the chart is touched; only setLockToView can set it back.
	 */
	private boolean lockToView;

	/*Chart View*/
	private ImageView btnCrossAir;
	private ImageView btnShowLineChart,btnShowOHLC,btnShowOHLCLine,btnShowFullScreen;
	/**
	 * Only one of the two matched-price adapters is live at a time. initMatchedView nulls the
	 * other one, depending on whether dataOHLCV is set.
	 */
	private StockDetailMatchedPriceAdapter matchedPriceAdapter;
	private StockDetailMatchedPriceByHistoryAdapter adapterHistory;

	/**
	 * Daily OHLCV rows from the last period request. Null means the chart and the matched list
	 * show today's intraday trades instead, and the one-day button sets it back to null.
	 */
	private ArrayList<FO_UF_MI_GetOHLCVDTO> dataOHLCV;

	private ChartView chartView;
	/**
	 * Recreated on every initInnoChartData call, so each refresh starts from an empty tab list.
	 */
	private ChartContext context;

	/**
	 * Live quote for the stock, with package access and not assigned in this class. While it is
	 * null, bid and offer rows stay unfilled and order buttons open an empty order screen.
	 */
	TF_OE_StockInfo siDto;

	//time choose Chart
	private boolean showOneDay = true;

	//Chart Type
	private int chartType = 0;

	// chart style: 0 line, 1 price chart, 2 OHLC
	private int chartStyle = 1;

	/**
	 * Replaced by onRequestData when the chart engine asks for a symbol.
	 */
	private String stockSymbol;
	private LayoutInflater inflater;
	/**
	 * Never null after the constructor. It supplies prior close, ceiling and floor wherever the
	 * matching siDto field is zero or siDto is missing.
	 */
	private TF_MI_StaticStockDataDto staticData;

	private View matchedView;
	private View processLayout;
	//View for ProgressBar
	private ProgressBar buySellProgress;

	/*value Bid*/
	private TextView tvOff1Price,tvOff1Vol,tvOff2Price,tvOff2Vol,tvOff3Price,tvOff3Vol;
	private TextView tvBestBidPercent,tvBestOfferPercent;
	private TextView tvBid1Price,tvBid1Vol,tvBid2Price,tvBid2Vol,tvBid3Price,tvBid3Vol;

	//view and Adapter IN group News
	private UF_NRS_MarketNewsAdapter adapter;
	private View groupLayout;
	private View newsLayout;
	private UF_NRS_NewsCategoryAdapter categoryAdapter;
	private StockPickContentNews groups;

	/**
	 * Holds the view id of the selected period button, not a list index. 0 means nothing has been
	 * chosen yet, and initInnoChartView then defaults it to the one-day button.
	 */
	private int currentChartPosition;

	/**
	 * The header currently attached to the matched list. It is removed before a different header
	 * is added, so the list never carries two.
	 */
	private View viewHeaderGrid;

	/**
	 * Message codes for mHandler. Any code other than REFRESH_CHART is treated as a news refresh.
	 */
	private static final int REFRESH_GROUP_NEWS =  2;
	private static final int REFRESH_CHART  =  3;

	//handler to process message
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == REFRESH_CHART){
				onReceiveData();
			}
			else {
				// groups exists only once the news page is built. This message is only sent from
				// loadGroupNews, which runs after groups is created.
				groups.updateViews(false,NewsDataManager.getInstance().getGroupNews());
			}

			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}
	}) ;

	/**
	 * Set from TechnicalChartActivity.periodToType for each request. Type 1 trims the fetched
	 * history to five rows and passes 10 instead of 0 to subtractionDate.
	 */
	int periodType = 1;

	private OnChangeChartType onChangeChartType;

	/**
	 * Lets the host mirror the chart selection. It is called on each period or style press with
	 * the same four values that the full-screen button later sends.
	 */
	public interface OnChangeChartType {
		void changeChartType(Boolean showOneDay, int chartPosition, int chartStyle,int chartType);

	}


	/**
	 * Stores the symbol, pager and callbacks, and takes the inflater from MTSHelper.context.
	 * Static data is looked up once and replaced by an empty DTO when missing, so later code reads
	 * its fields without a null check.
	 */
	StockDetailPageAdapter(String symbol, MTSCallBack callBackRequest, MTSViewPager page,OnChangeChartType _onChangeChartType) {
		this.callBackRequest = callBackRequest;
		this.stockSymbol = symbol;
		this.inflater = LayoutInflater.from(MTSHelper.context);
		this.page = page;
        this.onChangeChartType = _onChangeChartType;

		//init dto global
		staticData = StockDataManager.getInstance().getStaticStockData(stockSymbol);
		if(staticData == null){
			staticData = new TF_MI_StaticStockDataDto();
		}
	}

	@Override
	public int getCount() {
		// A fixed five pages. Positions 4 and up fall through to the news branch of
		// instantiateItem.
		return 5;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Whatever the base class returns decides how notifyDataSetChanged, called from the
		// one-day button, treats pages that already exist.
		return super.getItemPosition(object);
	}

	@Override
	@NonNull
	public Object instantiateItem(@NonNull ViewGroup collection, int position) {
		// view starts null, so the null checks in the matched-price, bar-chart and bids branches
		// always inflate a fresh layout.
		View view = null;
		if (position == PAGE_CHART_INDEX) {
			// The chart layout is cached as the pager's tag, so later calls reuse the same
			// inflated view instead of inflating it again.
			view = (View)collection.getTag();
			if(view == null) {
				view = inflater.inflate(R.layout.mts_stock_chart_view_layout, page, false);
			}
			if(view != null){
				collection.setTag(view);
				((ViewPager) collection).addView(view,0);
			}
			// Runs on every instantiation, so listeners are rebound and the chart context is
			// rebuilt each time the page comes back.
			initInnoChartView(view);
		}else if (position == MATCHED_PRICE_INDEX) {
			if(view == null) {
				view = inflater.inflate(R.layout.mts_matched_price_stock_layout, page, false);
			}
			// Kept so initInnoChartData can rebind the matched list whenever the chart's data
			// source changes.
			matchedView = view;
			((ViewPager) collection).addView(view,0);
			initMatchedView(view);
		}else if(position == 2){
			if (view == null) {
				view = inflater.inflate(R.layout.mts_horizontalbarchart, page, false);

			}
			((ViewPager) collection).addView(view,0);
			initHorizontalbarchart(view);
		}else if(position == 3){
			if (view == null) {
				view = inflater.inflate(R.layout.layout_bids_offers, page, false);
				((ViewPager) collection).addView(view,0);
				// siDto values are pushed into the bid and offer rows straight away, through
				// updateDynamicComponents.
				initBirdsOffersView(view);
			}


		} else {
			// The news page is inflated once. Later calls return the same view and add it again
			// only after destroyItem removed it.
			if (newsLayout == null) {
				newsLayout = inflater.inflate(R.layout.mts_news_list_sub_page, page, false);
				((ViewPager) collection).addView(newsLayout);
				// initNewsView also starts the news request, so that request runs once per
				// adapter.
				initNewsView(newsLayout);
			} else if (newsLayout.getParent() == null) {
				((ViewPager) collection).addView(newsLayout);
			}
			view = newsLayout;
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view. The cached chart tag and news layout keep their state for the
		// next instantiateItem.
		container.removeView((View) object);
	}

	/**
	 * The row holding the period buttons. setSelectChartTime walks its direct Button children.
	 */
	private LinearLayout layoutOption;

	/**
	 * Binds the chart page's controls, then builds the chart. The style buttons start hidden: a
	 * click in onClick shows them again, and the one-day and full-screen buttons hide them.
	 */
	private void initInnoChartView(View view) {
		//init component
		btnCrossAir = view.findViewById(R.id.stock_chart_btn_cross_air);

		btnShowLineChart = view.findViewById(R.id.btnShowLineChart);
		btnShowOHLC = view.findViewById(R.id.btnShowOHLC);
		btnShowOHLCLine = view.findViewById(R.id.btnShowOHLCLine);
		btnShowFullScreen = view.findViewById(R.id.btnExpand);

		tvDesc = view.findViewById(R.id.tvDesc);

		//addListener
		btnShowLineChart.setOnClickListener(this);
		btnShowOHLC.setOnClickListener(this);
		btnShowOHLCLine.setOnClickListener(this);
		btnShowFullScreen.setOnClickListener(this);
		// Flips cross-hair mode on the current context and swaps the icon to match.
		// initInnoChartData, called at the end of this method, creates context before any click
		// can arrive.
		btnCrossAir.setOnClickListener(v -> {
			context.setCrossMove(!context.isCrossMove());
			int res = context.isCrossMove() ? R.drawable.icon_add_active : R.drawable.icon_add_unactive;
			btnCrossAir.setImageResource(res);
		});

		hideOptionSelectChart();

		layoutOption = (LinearLayout) view.findViewById(R.id.optionTime);

		// The period buttons appear only when the build config enables the intraday chart.
		// Otherwise the row is gone and the chart stays on whatever data it has.
		if(BuildConfig.getInstance().useIntradayChart){
			layoutOption.setVisibility(View.VISIBLE);
			if(currentChartPosition == 0){
				currentChartPosition = R.id.btn1day;
			}

			view.findViewById(R.id.btn1day).setOnClickListener(this);
			view.findViewById(R.id.btn3Months).setOnClickListener(this);
			view.findViewById(R.id.btn6Months).setOnClickListener(this);

			view.findViewById(R.id.btn1Year).setOnClickListener(this);
			view.findViewById(R.id.btn5day).setOnClickListener(this);
			view.findViewById(R.id.btn3Year).setOnClickListener(this);

			setSelectChartTime();

		}else {
			layoutOption.setVisibility(View.GONE);
		}

		chartView = (ChartView) view.findViewById(R.id.tc_chart_view_stock);

		initInnoChartData();
	}

	/**
	 * init data chartView .
	 */
	private void initInnoChartData(){
		//set context
		context = new ChartContext(MTSHelper.context,this,stockSymbol);
		// A new ChartContext is made on each call with this adapter as its listener. The
		// cross-hair icon below is then set from the new context's flag.
		if (chartView != null) {
			chartView.addTouchChartListener(this);

			//init button status
			ArrayList<FO_TF_SQ_StockIntradayDTO> transData  = StockDataManager.getInstance().getTransactionData(stockSymbol, null);

			int res = context.isCrossMove() ? R.drawable.icon_add_active : R.drawable.icon_add_unactive;
			btnCrossAir.setImageResource(res);
			chartView.setChartContext(context);

			// sizeData follows dataOHLCV when that is set, otherwise the intraday list. Only the
			// intraday branch reads it.
			int sizeData = 0;
			if(transData != null){
				sizeData = transData.size();
			}

			if(dataOHLCV != null){
				sizeData = dataOHLCV.size();
			}

			// The matched list is rebound here too, so its adapter matches whichever data source
			// the chart now uses.
			if(matchedView != null){
				initMatchedView(matchedView);
			}

			// History branch. getDataForChartTime's callback stores the arrays in EODDataManager
			// before posting REFRESH_CHART, so only the tab and charts are set up here.
			if(dataOHLCV != null){// ohlc Chart.
				//add tab
				Tab tab = new Tab(0, context);
				tab.showDesc = false;
				tab.setListener(this);
				// Looks up dataOHLCV at pos as given and shows the part of tradeDateTime before
				// the first '-'. Any exception, such as pos out of range, clears the description.
				tab.valueSelectedListener = pos -> {
					if (dataOHLCV != null) {
						try {
							FO_UF_MI_GetOHLCVDTO dto = dataOHLCV.get(pos);
							String chartDesc = stockSymbol + " : " +
									Utils.getStringFormatDateTime(dto.tradeDateTime.split("-")[0], "") + " "+
									MTSHelper.getString(R.string.open) + ": " +Utils.formatStockPrice(dto.open) + " "+
									MTSHelper.getString(R.string.high) +": " + Utils.formatStockPrice(dto.high) + " "+
									MTSHelper.getString(R.string.low) + ": " + Utils.formatStockPrice(dto.low) + " "+
									MTSHelper.getString(R.string.close) + ": " + Utils.formatStockPrice(dto.close) + " "+
										MTSHelper.getString(R.string.mts_stock_volume_short) + ": " + Utils.formatStockVolume(dto.volume);
									tvDesc.setText(chartDesc);
						}catch (Exception ex) {
							tvDesc.setText(null);
						}
					}
				};
				context.addTab(tab);
				// The left axis carries the price drawing and the right axis the volume bars.
				Part part = new Part(tab);
				tab.addPart(part);
				Axis axis = part.getRightAxis();
				Axis axisleft = part.getLeftAxis();
				axisleft.setHideAxis(false);
				axisleft.setIsLeftAsix(true);
				axisleft.setContainCandleChart(true);
				// All three price charts are created, but chartStyle picks the one attached: 0
				// line (SMAChart), 1 candles, 2 OHLC bars. Any other value leaves only the volume
				// chart.
				Chart smaChart;
				smaChart = new SMAChart(axisleft);
				Chart priceChart = new PriceChart(axisleft);
				((PriceChart)priceChart).setStyle(StyleProperties.STYLE_CANDLE);
				Chart ohlcChart = new OHLCChart(axisleft);
				((OHLCChart)ohlcChart).setStyle(StyleProperties.STYLE_OHLC);
				Chart volChart = new VolumeChart(axis);
				axis.addChart(volChart);

				switch (chartStyle){
					case 0:
						axisleft.addChart(smaChart);
						break;
					case 1:
						axisleft.addChart(priceChart);
						break;
					case 2:
						axisleft.addChart(ohlcChart);
						break;

				}
				// buildAll has to run after every chart is attached; invalidate then repaints.
				context.getCurrentTab().buildAll();
				chartView.invalidate();

			}else{
				// Intraday branch. Each trade becomes a flat bar whose open, high, low and close
				// all equal its price divided by 1000, computed in float before it is stored as a
				// double.
				double[] open = new double[sizeData],
						high = new double[sizeData],
						close = new double[sizeData],
						low = new double[sizeData],
						vol = new double[sizeData];
				long[] time = new long[sizeData];

				for (int i = 0; i < sizeData; i++) {
					FO_TF_SQ_StockIntradayDTO transI = transData.get(i);
					// Rows are written back to front: with 3 trades, trade 0 lands at index 2 and
					// trade 2 at index 0.
					int revertedIndex = sizeData - 1 - i;
					open[revertedIndex] = ((float) transI.price / (float) 1000);
					high[revertedIndex] = ((float) transI.price / (float) 1000);
					low[revertedIndex] = ((float) transI.price / (float) 1000);
					close[revertedIndex] = ((float) transI.price / (float) 1000);
					vol[revertedIndex] = transI.vol;
					time[revertedIndex] = transI.time;
				}

				// Stored under the symbol for the chart engine. With no trades, sizeData is 0 and
				// empty arrays are stored.
				EODDataManager.getInstance().putData(stockSymbol, open, high, low, close, vol,time, sizeData);

				//add tab
				Tab tab = new Tab(0, context);
				tab.showDesc = false;
				tab.setListener(this);
				tab.valueSelectedListener = pos -> {
					if (transData != null) {
						// The copy is reversed so that pos lines up with the back-to-front arrays
						// above, while transData itself stays untouched.
						ArrayList<FO_TF_SQ_StockIntradayDTO> stockIntradayDTOS = new ArrayList<FO_TF_SQ_StockIntradayDTO>(transData);
						Collections.reverse(stockIntradayDTOS);
						FO_TF_SQ_StockIntradayDTO dto = stockIntradayDTOS.get(pos);
						String chartDesc = stockSymbol + " : " +Utils.getStringFormatDateTime(dto.tradeDate, "") + " - " +
								Utils.formatTime(dto.time)+" "+
								MTSHelper.getString(R.string.mts_string_price) + ": " + Utils.formatStockPrice(dto.price) + " "+
								MTSHelper.getString(R.string.mts_stock_volume_short) + ": " + Utils.formatStockVolume(dto.vol);
						tvDesc.setText(chartDesc);
					}
				};
				context.addTab(tab);
				Part part = new Part(tab);
				tab.addPart(part);
				Axis axis = part.getRightAxis();
				Axis axisleft = part.getLeftAxis();
				axisleft.setIsLeftAsix(true);
				// The intraday chart always draws only a line plus volume, whatever chartStyle
				// says.
				axisleft.setContainCandleChart(false);

				Chart smaChart = new SMAChart(axisleft);
				Chart volChart = new VolumeChart(axis);

				axis.addChart(volChart);
				axisleft.addChart(smaChart);
				context.getCurrentTab().buildAll();
				chartView.invalidate();
			}
		}
	}

	/**
	 * Fetches daily OHLCV for the period at this position in TechnicalChartActivity.PERIOD_VALUES,
	 * from the computed start date to today. Position 0 does nothing. Nothing is redrawn until the
	 * callback posts REFRESH_CHART, and a failed call keeps the previous data.
	 */
	private void getDataForChartTime(int position) {
		if(position != 0){
			int daysBack = 0;
			daysBack = TechnicalChartActivity.periodToValue(TechnicalChartActivity.PERIOD_VALUES.get(position));
			periodType = TechnicalChartActivity.periodToType(TechnicalChartActivity.PERIOD_VALUES.get(position));

			String fromdate;
			if (periodType == 1) {
				fromdate = MTSHelper.subtractionDate(daysBack, "yyyyMMdd", periodType,10);
			} else {
				fromdate = MTSHelper.subtractionDate(daysBack, "yyyyMMdd", periodType,0);
			}

			String todate = MTSHelper.getCurrentDate("yyyyMMdd");

			FO_UF_MI_GetOHLCVRequest request = new FO_UF_MI_GetOHLCVRequest();
			request.symbol = stockSymbol;
			request.customerId = AccountManager.getInstance().getLoggedUserName();
			request.fromDate = fromdate;
			request.toDate = todate;
			request.interval = 0;

			StockAPIClient.getInstance().FO_UF_MI_GetOHLCV(request, new APICallBack() {
				@Override
				public void onSuccess(APIResponse response) {
					// dataOHLCV is replaced even by a null or empty result. In that case the
					// method stops here without storing chart arrays or posting a refresh.
					dataOHLCV = ((FO_UF_MI_GetOHLCVRespone) response).result;
					if(dataOHLCV == null || dataOHLCV.size() == 0){
						return;
					}

					if(periodType == 1){
						// For period type 1 only the first five rows are kept: a 12-row reply
						// becomes rows 0 to 4, and a 3-row reply stays at 3.
						dataOHLCV = new ArrayList<>(dataOHLCV.subList(0,Math.min(5, dataOHLCV.size())));
					}

					ArrayList<FO_UF_MI_GetOHLCVDTO> tmpGetOHLCVDTOS = dataOHLCV;
					if (tmpGetOHLCVDTOS.size() == 0) {
						return;
					}

					int sizeData = tmpGetOHLCVDTOS.size();

					double[] open = new double[sizeData], high = new double[sizeData], low = new double[sizeData], close = new double[sizeData], volume = new double[sizeData];
					long[] tradeDateTime = new long[sizeData];

					for (int i = 0; i < sizeData; i++) {
						FO_UF_MI_GetOHLCVDTO dto = tmpGetOHLCVDTOS.get(i);
						// Same back-to-front order as the intraday branch: with 5 rows, row 0 goes
						// to index 4.
						int revertedIndex = sizeData - 1 - i;
						open[revertedIndex] = dto.open;
						high[revertedIndex] = dto.high;
						low[revertedIndex] = dto.low;
						close[revertedIndex] = dto.close;
						volume[revertedIndex] = dto.volume;
						tradeDateTime[revertedIndex] = MTSHelper.dateStringToLong(dto.tradeDateTime);
					}

					EODDataManager.getInstance().putData(stockSymbol, open, high, low, close, volume,tradeDateTime, sizeData);
					// The redraw goes through mHandler, so views are touched from the handler's
					// loop and not from the API callback.
					mHandler.sendEmptyMessage(REFRESH_CHART);
				}

				@Override
				public void onFailed(Throwable throwable) {

				}
			});
		}
	}

	//set Select color for option Time
	private void setSelectChartTime(){
		// The direct Button child whose id equals currentChartPosition gets the selected
		// background, and every other one gets the plain one. Text stays white either way.
		int count = layoutOption.getChildCount();
		View view;
		for (int i = 0; i < count; i++) {
			view = layoutOption.getChildAt(i);
			if(view instanceof Button){
				if(view.getId() == currentChartPosition){
					((Button) view).setTextColor(Color.WHITE);
					view.setBackgroundResource(R.drawable.btn_chart_time_current_selected);
				}else{
					((Button) view).setTextColor(Color.WHITE);
					view.setBackgroundResource(R.drawable.btn_chart_time_current);
				}
			}
		}
	}

	private void setSelectChartType(){

		// Resets all three style icons, then marks the one for chartStyle. An unknown style leaves
		// none marked.
		btnShowLineChart.setBackgroundResource(R.drawable.icon_linechart);
		btnShowOHLC.setBackgroundResource(R.drawable.icon_candlestick1);
		btnShowOHLCLine.setBackgroundResource(R.drawable.icon_candlestick2);

		switch (chartStyle){
			case 0:
				btnShowLineChart.setBackgroundResource(R.drawable.icon_linechart_selected);
				break;
			case 1:
				btnShowOHLC.setBackgroundResource(R.drawable.icon_candlestick1_selected);
				break;
			case 2:
				btnShowOHLCLine.setBackgroundResource(R.drawable.icon_candlestick2_selected);
				break;
		}
	}


	/**
	 * Switches the matched list between the history adapter, used when dataOHLCV is set, and the
	 * live matched-price adapter, swapping the header to match. An adapter is only rebuilt when
	 * its field is null.
	 */
	private View initMatchedView(View view) {
		ListView listView = view.findViewById(R.id.matchedPriceListView);
		listView.setDividerHeight(0);
		if(dataOHLCV != null) {
			matchedPriceAdapter = null;
			if(adapterHistory == null) {
				if(viewHeaderGrid != null){
					listView.removeHeaderView(viewHeaderGrid);
				}
				viewHeaderGrid = inflater.inflate(R.layout.mts_stock_detail_matched_price_byhistory_header, listView, false);
				listView.addHeaderView(viewHeaderGrid);
				// Built on the current dataOHLCV list. onClick clears adapterHistory before each
				// new fetch, so this branch runs again with the new list.
				adapterHistory = new StockDetailMatchedPriceByHistoryAdapter(stockSymbol, callBackRequest,dataOHLCV);
				listView.setAdapter(adapterHistory);
			}

			adapterHistory.notifyDataSetChanged();
		}else {
			// Clearing adapterHistory means a later return to history data rebuilds it with its
			// own header.
			adapterHistory = null;
			if(matchedPriceAdapter == null) {
				if(viewHeaderGrid != null){
					listView.removeHeaderView(viewHeaderGrid);
				}
				viewHeaderGrid = inflater.inflate(R.layout.mts_stock_detail_matched_price_header, listView, false);
				listView.addHeaderView(viewHeaderGrid);

				if(matchedPriceAdapter != null){
					listView.setAdapter(matchedPriceAdapter);
				}else {
					// siDto may still be null here; updateStockInfo4MatchedPrice passes it on
					// later.
					matchedPriceAdapter = new StockDetailMatchedPriceAdapter(stockSymbol);
					matchedPriceAdapter.setStockInfo(siDto);
					listView.setAdapter(matchedPriceAdapter);
				}

			}
			matchedPriceAdapter.notifyDataSetChanged();
		}
		return view;
	}

	public boolean isLockToView() {
		return lockToView;
	}

	public void setLockToView(boolean lockToView) {
		this.lockToView = lockToView;
	}

	/**
	 * ChartView calls this on touch, through the addTouchChartListener registration in
	 * initInnoChartData.
	 */
	@Override
	public void touchChartView() {
		setLockToView(true);
	}

	/**
	 * Refreshes the matched price list and both charts.
	 */
	public void onReceiveData() {
		// matchedPriceAdapter is null while history is shown. initInnoChartData below rebinds
		// whichever matched list is current.
		if (matchedPriceAdapter != null) {
			matchedPriceAdapter.notifyDataSetChanged();
		}
		// Rebuilds the chart context and tab from scratch, then refills the bar chart from the
		// latest trades.
		initInnoChartData();
		reloadDataChart();
	}

	/**
	 * Needs the chart page to be bound, because the buttons come from initInnoChartView.
	 */
	public void showOptionSelectChart() {
		btnShowLineChart.setVisibility(View.VISIBLE);
		btnShowOHLCLine.setVisibility(View.VISIBLE);
		btnShowOHLC.setVisibility(View.VISIBLE);
	}

	public void hideOptionSelectChart(){
		btnShowLineChart.setVisibility(View.GONE);
		btnShowOHLCLine.setVisibility(View.GONE);
		btnShowOHLC.setVisibility(View.GONE);
	}

	/**
	 * One handler for every clickable control on all pages, dispatched by view id. It shows the
	 * style buttons first, lets some branches hide them again, and always ends by restyling the
	 * period and style selections.
	 */
	@Override
	public void onClick(View v) {

		showOptionSelectChart();

		// One day drops the history data and calls notifyDataSetChanged before REFRESH_CHART, so
		// the chart and matched list fall back to intraday trades.
		if(v.getId() == R.id.btn1day){
			tvDesc.setText(null);
			showOneDay = true;
			chartType = 0;
			hideOptionSelectChart();
			currentChartPosition = v.getId();
			dataOHLCV = null;

			notifyDataSetChanged();
			onChangeChartType.changeChartType(true,currentChartPosition,chartStyle,0);
			mHandler.sendEmptyMessage(REFRESH_CHART);
		}else if(v.getId() == R.id.btn5day){
            tvDesc.setText(null);
			currentChartPosition = v.getId();
			adapterHistory = null;
			showOneDay = false;
			chartType = 1;
			onChangeChartType.changeChartType(false,currentChartPosition,chartStyle,1);
			getDataForChartTime(1);

		}else if(v.getId() == R.id.btn3Months){
            tvDesc.setText(null);
			showOneDay = false;
			currentChartPosition = v.getId();
			adapterHistory = null;
			chartType = 3;
			onChangeChartType.changeChartType(false,currentChartPosition,chartStyle,3);
			getDataForChartTime(3);
		}else if(v.getId() == R.id.btn6Months){
            tvDesc.setText(null);
			showOneDay = false;
			currentChartPosition = v.getId();
			adapterHistory = null;
			chartType = 4;
			onChangeChartType.changeChartType(false,currentChartPosition,chartStyle,4);
			getDataForChartTime(4);
		}else if(v.getId() == R.id.btn1Year){
            tvDesc.setText(null);
			showOneDay = false;
			currentChartPosition = v.getId();
			adapterHistory = null;
			chartType = 5;
			onChangeChartType.changeChartType(false,currentChartPosition,chartStyle,5);
			getDataForChartTime(5);
		}
		else if(v.getId() == R.id.btn3Year){
            tvDesc.setText(null);
			showOneDay = false;
			currentChartPosition = v.getId();
			adapterHistory = null;
			chartType = 6;
			onChangeChartType.changeChartType(false,currentChartPosition,chartStyle,6);
			getDataForChartTime(6);
		}else if(v.getId() == btnShowLineChart.getId()){
			adapterHistory = null;
			chartStyle = 0;
			onChangeChartType.changeChartType(showOneDay,currentChartPosition,chartStyle,chartType);
			getDataForChartTime(chartType);
		}else if(v.getId() == btnShowOHLC.getId()){
			adapterHistory = null;
			chartStyle = 1;
			onChangeChartType.changeChartType(showOneDay,currentChartPosition,chartStyle,chartType);
			getDataForChartTime(chartType);
		}else if(v.getId() == btnShowOHLCLine.getId()){
			adapterHistory = null;
			chartStyle = 2;
			onChangeChartType.changeChartType(showOneDay,currentChartPosition,chartStyle,chartType);
			getDataForChartTime(chartType);
		} else if(v.getId() == btnShowFullScreen.getId()){
			hideOptionSelectChart();
			Intent intent = MTSHelper.createIntent(StockChartFullScreenActivity.class);
			Bundle extra = new Bundle();
			extra.putString("key",stockSymbol);
			extra.putBoolean("isChartShowOneDay",showOneDay);
			extra.putInt("currentChartPosition",currentChartPosition);
			extra.putInt("currentChartStyle",chartStyle);
			extra.putInt("currentChartType",chartType);
			intent.putExtra("extra", extra);
			MTSHelper.startActivity(StockChartFullScreenActivity.class.getSimpleName(),intent);
		} else if(v.getId() == R.id.btn_sell_stock_1 || v.getId() == R.id.layout_sell_stock_1){
			sellAtBid1();
		}  else if(v.getId() == R.id.btn_sell_stock_2 || v.getId() == R.id.layout_sell_stock_2){
			sellAtBid2();
		}  else if(v.getId() == R.id.btn_sell_stock_3 || v.getId() == R.id.layout_sell_stock_3){
			sellAtBid3();
		}  else if(v.getId() == R.id.btn_buy_stock_1 || v.getId() == R.id.layout_buy_stock_1){
			buyAtOffer1();
		}  else if(v.getId() == R.id.btn_buy_stock_2 || v.getId() == R.id.layout_buy_stock_2){
			buyAtOffer2();
		}  else if(v.getId() == R.id.btn_buy_stock_3 || v.getId() == R.id.layout_buy_stock_3){
			buyAtOffer3();
		}

		setSelectChartTime();
		setSelectChartType();
	}

	@Override
	public void onInvalidate() {
		chartView.invalidate();
	}

	/**
	 * Called by the chart context when it needs data. The symbol is adopted, and a fetch for
	 * interval runs only when EODDataManager holds nothing for it; otherwise the current tab is
	 * rebuilt from the stored data.
	 */
	@Override
	public void onRequestData(String stockSymbol, int interval) {
		this.stockSymbol = stockSymbol;

		if(!EODDataManager.getInstance().hasData(stockSymbol)) {
			getDataForChartTime(interval);
		} else {
			chartView.getChartContext().getCurrentTab().buildAll();
		}
	}

	/**create list price unique.**/
	private ArrayList<Float> getTrandataAsPriceListUnique(ArrayList<FO_TF_SQ_StockIntradayDTO> _trandData){
		// Prices are divided by 1000. Those below 10 are rounded to one decimal through a
		// US-locale string, so 2345 and 2349 both become 2.3, while 12345 stays 12.345. Duplicates
		// collapse in a HashSet, so the order is the set's, not trade order. Null or empty input
		// gives an empty list.
		ArrayList<Float> listTransDataPrice = new ArrayList<>();

		if(_trandData != null  && _trandData.size()!=0){
			//create listPrice
			for (int i = 0; i < _trandData.size(); i++) {
				FO_TF_SQ_StockIntradayDTO temp = _trandData.get(i);
				//when price range from 0 to below 10
				if((float) temp.price/1000 < 10){
					String strPrice = String.format(Locale.US,"%.1f",(float) temp.price/1000);
					listTransDataPrice.add(Float.parseFloat(strPrice));
				}else{
					listTransDataPrice.add((float) temp.price/1000);
				}
			}

			//removedByDuplicate Price
			Set<Float> set = new HashSet<>(listTransDataPrice);
			listTransDataPrice = new ArrayList<>(set);
		}
		return listTransDataPrice;
	}

	/** sum price unique.**/
	private ArrayList<Integer> getTrandataAsVolListUnique(ArrayList<FO_TF_SQ_StockIntradayDTO> _transData){
		// Sums the volume for each entry of the unique price list, using the same rounding to find
		// each trade's slot. Trades at 2345 with vol 100 and at 2349 with vol 50 both map to 2.3
		// and give 150. Trades priced 0 or below add nothing.
		ArrayList<Float> listPriceUnique = getTrandataAsPriceListUnique(_transData);
		ArrayList<Integer> listVolTotal = new ArrayList<>();

		if(listPriceUnique != null && listPriceUnique.size() != 0){
			for (int i = 0; i < listPriceUnique.size(); i++) {
				listVolTotal.add(0);
			}
			//Get vol
			for (int i = 0; i < _transData.size(); i++) {
				FO_TF_SQ_StockIntradayDTO transI = _transData.get(i);
				float price = (float) transI.price / 1000;
				// price is unique .
				if(price < 10 && price > 0){
					String strPrice = String.format(Locale.US,"%.1f",price);
					int index = listPriceUnique.indexOf(Float.parseFloat(strPrice));
					listVolTotal.set(index, listVolTotal.get(index) + (int) transI.vol);
				}else if(price > 0){
					int index = listPriceUnique.indexOf(price);
					listVolTotal.set(index, listVolTotal.get(index) + (int) transI.vol);
				}
			}
		}
		return listVolTotal;
	}

	/**Create Horizontal Chart .**/
	private void initHorizontalbarchart (View view){
		// Only styles the chart; its data comes from reloadDataChart. Both y axes start at 0 and
		// hide their labels, and the 1500 ms y animation is set up here.
		mChart = view.findViewById(R.id.horizontalChart);
		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(true);
		mChart.getDescription().setEnabled(false);
		// if more than 60 entries are displayed in the chart, no values will be
		// drawn
		mChart.setMaxVisibleValueCount(60);
		// scaling can now only be done on x- and y-axis separately
		mChart.setPinchZoom(false);

		mChart.setDrawGridBackground(false);

		XAxis xl = mChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setDrawAxisLine(true);
		xl.setDrawGridLines(false);
		xl.setGranularity(10f);
		xl.setAxisLineColor(MTSHelper.getColor(R.color.white));
		xl.setGridColor(MTSHelper.getColor(R.color.white));
		xl.setTextColor(MTSHelper.getColor(R.color.white));


		YAxis yl = mChart.getAxisLeft();
		yl.setDrawAxisLine(true);
		yl.setDrawGridLines(false);
		yl.setAxisMinimum(0f);
		yl.setDrawLabels(false);
		yl.setAxisLineColor(MTSHelper.getColor(R.color.black));
		yl.setGridColor(MTSHelper.getColor(R.color.white));
		yl.setTextColor(MTSHelper.getColor(R.color.black));

		YAxis yr = mChart.getAxisRight();
		yr.setDrawAxisLine(true);
		yr.setDrawLabels(false);
		yr.setDrawGridLines(false);
		yr.setAxisMinimum(0f);

		yr.setAxisLineColor(MTSHelper.getColor(R.color.black));
		yr.setGridColor(MTSHelper.getColor(R.color.white));
		yr.setTextColor(MTSHelper.getColor(R.color.white));

		mChart.setFitBars(true);
		mChart.animateY(1500);

		Legend l = mChart.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);
		l.setFormSize(0f);
		l.setXEntrySpace(0f);
	}

	/**
	 * Builds one bar per unique price. x is the price scaled back up by 1000 and y is its summed
	 * volume. Returns early when there are no trades or before the bar chart page exists.
	 */
	public void reloadDataChart(){
		// get data
		ArrayList<FO_TF_SQ_StockIntradayDTO> transData  = StockDataManager.getInstance().getTransactionData(stockSymbol, null);
		if(transData == null || transData.size() == 0 || mChart == null){
			return;
		}

		// prices and volumes are paired by index below. This holds because getTrandataAsVolListUnique
		// rebuilds the same price list from the same input through the same HashSet steps, so both
		// lists come out in the same order.
		ArrayList<Float> prices = getTrandataAsPriceListUnique(transData);
		ArrayList<Integer> volumes = getTrandataAsVolListUnique(transData);


		float barWidth = 40f;
		ArrayList<BarEntry> yVals1;
		ArrayList<Integer> colors = new ArrayList<>();

		yVals1 = new ArrayList<>();
		//set Data to List BarEntry
		for (int i = 0; i < prices.size(); i++) {
			// Prices under 10 were rounded, so their x often matches no raw trade price, and their
			// colour then comes from the fallback below.
			float x = prices.get(i) * 1000;
			yVals1.add(new BarEntry(x, volumes.get(i)));

			// A colour from the live stock info is added when siDto is set and a transaction with
			// exactly this raw price exists. The loop stops at the first match.
			for (int j = 0; j < transData.size(); j++) {
				FO_TF_SQ_StockIntradayDTO item = transData.get(j);
				if(item.price == (long) x){
					if(siDto != null){
						String priceRound = String.format("%.2f",(float)item.price / 1000);
						// This format call uses the default locale, so a decimal comma is turned
						// into a point before parseDouble.
						priceRound = priceRound.replaceAll(",",".");
						// A zero field in siDto falls back to the matching staticData value.
						double prior = siDto.priorClose == 0 ? staticData.priorClosePrice : siDto.priorClose;
						double ceil = siDto.ceilingPrice == 0 ? staticData.ceiling : siDto.ceilingPrice;
						double floor = siDto.floorPrice == 0 ? staticData.floor : siDto.floorPrice;
						int type = Utils.getPriceTrend(Double.parseDouble(priceRound), prior, ceil, floor);
						colors.add(MTSHelper.getColor(Utils.getStockColor(type)));
					}
					break;
				}
			}
			// Without a matching trade or stock info, the bar still gets a colour from the
			// rounded price, falling back to the static data.
			if(colors.size() == i){
				double prior = siDto != null && siDto.priorClose != 0 ? siDto.priorClose : staticData.priorClosePrice;
				double ceil = siDto != null && siDto.ceilingPrice != 0 ? siDto.ceilingPrice : staticData.ceiling;
				double floor = siDto != null && siDto.floorPrice != 0 ? siDto.floorPrice : staticData.floor;
				double price = Double.parseDouble(String.format(Locale.US,"%.2f",prices.get(i)));
				int type = Utils.getPriceTrend(price, prior, ceil, floor);
				colors.add(MTSHelper.getColor(Utils.getStockColor(type)));
			}
		}

		BarDataSet set1;

		// Reuses the first data set when the chart already has one, so the chart updates in place.
		// Otherwise it creates the set with a bar width of 40.
		if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
			set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
			set1.setValues(yVals1);
			set1.setValueTextColor(MTSHelper.getColor(R.color.white));
			set1.setColors(colors);
			mChart.getData().notifyDataChanged();
			mChart.notifyDataSetChanged();

		} else {

			set1 = new BarDataSet(yVals1, "DataSet 1");
			set1.setValueTextColor(MTSHelper.getColor(R.color.white));
			set1.setColors(colors);

			ArrayList<IBarDataSet> dataSets = new ArrayList<>();
			dataSets.add(set1);

			BarData data = new BarData(dataSets);

			data.setValueTextSize(10f);
			data.setBarWidth(barWidth);

			mChart.setData(data);
		}

		mChart.invalidate();
	}

	/**
	 * Create View Bid and Offer .
	 * */
	private void initBirdsOffersView(View view) {
		// Binds three bid and three offer rows, wires both the button and the row layout of each
		// to onClick, then fills the rows from siDto.
		processLayout = view.findViewById(R.id.processLayout);
		buySellProgress = view.findViewById(R.id.progressBar_underButom3);
		tvBestBidPercent = view.findViewById(R.id.tv_best_bid_percent);
		tvBestOfferPercent = view.findViewById(R.id.tv_best_offer_percent);

		tvBid1Vol = view.findViewById(R.id.txt_bid1_vol);
		tvBid2Vol = view.findViewById(R.id.txt_bid2_vol);
		tvBid3Vol = view.findViewById(R.id.txt_bid3_vol);
		tvBid1Price = view.findViewById(R.id.txt_bid_1_price);
		tvBid2Price = view.findViewById(R.id.txt_bid_2_price);
		tvBid3Price = view.findViewById(R.id.txt_bid_3_price);

		tvOff1Price = view.findViewById(R.id.txt_off_1_price);
		tvOff2Price = view.findViewById(R.id.txt_off_2_price);
		tvOff3Price = view.findViewById(R.id.txt_off_3_price);
		tvOff1Vol = view.findViewById(R.id.txt_off_1_vol);
		tvOff2Vol = view.findViewById(R.id.txt_off_2_vol);
		tvOff3Vol = view.findViewById(R.id.txt_off_3_vol);

		/*ADD Option Buy Stock*/
		view.findViewById(R.id.btn_sell_stock_1).setOnClickListener(this);
		view.findViewById(R.id.btn_sell_stock_2).setOnClickListener(this);
		view.findViewById(R.id.btn_sell_stock_3).setOnClickListener(this);

		view.findViewById(R.id.btn_buy_stock_1).setOnClickListener(this);
		view.findViewById(R.id.btn_buy_stock_2).setOnClickListener(this);
		view.findViewById(R.id.btn_buy_stock_3).setOnClickListener(this);

		view.findViewById(R.id.layout_sell_stock_1).setOnClickListener(this);
		view.findViewById(R.id.layout_sell_stock_2).setOnClickListener(this);
		view.findViewById(R.id.layout_sell_stock_3).setOnClickListener(this);

		view.findViewById(R.id.layout_buy_stock_1).setOnClickListener(this);
		view.findViewById(R.id.layout_buy_stock_2).setOnClickListener(this);
		view.findViewById(R.id.layout_buy_stock_3).setOnClickListener(this);

		updateDynamicComponents();
	}

	/**
	 * Update price, volume and colour of bids and offers.
	 * */
	void updateDynamicComponents(){
		// Does nothing while siDto is null. Only the level-1 prices pass their volume to
		// formatStockPrice; levels 2 and 3 pass 0. The market status of siDto.market is passed as
		// the phase.
		if(siDto != null){
			TF_MI_MarketInfo marketInfo = MarketDataManager.getInstance().getIndexData(siDto.market);
			String tmpPhase = marketInfo != null?marketInfo.marketStatus:null;

			tvBid1Vol.setText(Utils.formatStockVolume(siDto.bestBidVol1));
			tvBid2Vol.setText(Utils.formatStockVolume(siDto.bestBidVol2));
			tvBid3Vol.setText(Utils.formatStockVolume(siDto.bestBidVol3));

			tvBid1Price.setText(Utils.formatStockPrice(siDto.bestBidPrice1,siDto.bestBidVol1,tmpPhase));
			tvBid2Price.setText(Utils.formatStockPrice(siDto.bestBidPrice2,0,tmpPhase));
			tvBid3Price.setText(Utils.formatStockPrice(siDto.bestBidPrice3,0,tmpPhase));

			tvOff1Vol.setText(Utils.formatStockVolume(siDto.bestOfferVol1));
			tvOff2Vol.setText(Utils.formatStockVolume(siDto.bestOfferVol2));
			tvOff3Vol.setText(Utils.formatStockVolume(siDto.bestOfferVol3));

			tvOff1Price.setText(Utils.formatStockPrice(siDto.bestOfferPrice1,siDto.bestOfferVol1,tmpPhase));
			tvOff2Price.setText(Utils.formatStockPrice(siDto.bestOfferPrice2,0,tmpPhase));
			tvOff3Price.setText(Utils.formatStockPrice(siDto.bestOfferPrice3,0,tmpPhase));

			//add ProgressBar
			int totalBestBidVol = siDto.bestBidVol1+siDto.bestBidVol2+siDto.bestBidVol3;
			int totalBestOfferVol = siDto.bestOfferVol1+siDto.bestOfferVol2+siDto.bestOfferVol3;
			long totalVolume = totalBestBidVol+totalBestOfferVol;
			// Hidden when there is no volume at all or the build config turns the chart off, which
			// also keeps the division from running on zero.
			if(totalVolume > 0 && BuildConfig.getInstance().enableBuySellStockChart){
				float percentOfBestBidVol = (float)totalBestBidVol*100/totalVolume;
				processLayout.setVisibility(View.VISIBLE);
				buySellProgress.setProgress((int) percentOfBestBidVol);
				tvBestBidPercent.setText(Utils.formatStockChangePct_ForPieChart(percentOfBestBidVol));
				tvBestOfferPercent.setText(Utils.formatStockChangePct_ForPieChart(100-percentOfBestBidVol));
			}else{
				processLayout.setVisibility(View.GONE);
			}

			// Each level's price and volume share one colour, found by comparing that level's
			// price with prior close, ceiling and floor.
			int clr = Utils.getStockColor(siDto.bestBidPrice1, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
			tvBid1Price.setTextColor(MTSHelper.getColor(clr));
			tvBid1Vol.setTextColor(MTSHelper.getColor(clr));

			clr = Utils.getStockColor(siDto.bestBidPrice2, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
			tvBid2Price.setTextColor(MTSHelper.getColor(clr));
			tvBid2Vol.setTextColor(MTSHelper.getColor(clr));

			clr = Utils.getStockColor(siDto.bestBidPrice3, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
			tvBid3Price.setTextColor(MTSHelper.getColor(clr));
			tvBid3Vol.setTextColor(MTSHelper.getColor(clr));

			clr = Utils.getStockColor(siDto.bestOfferPrice1, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
			tvOff1Price.setTextColor(MTSHelper.getColor(clr));
			tvOff1Vol.setTextColor(MTSHelper.getColor(clr));

			clr = Utils.getStockColor(siDto.bestOfferPrice2, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
			tvOff2Price.setTextColor(MTSHelper.getColor(clr));
			tvOff2Vol.setTextColor(MTSHelper.getColor(clr));

			clr = Utils.getStockColor(siDto.bestOfferPrice3, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
			tvOff3Price.setTextColor(MTSHelper.getColor(clr));
			tvOff3Vol.setTextColor(MTSHelper.getColor(clr));
		}
	}

	/**
	 * A bid tap opens a sell order at that bid's price and volume. Without siDto the order screen
	 * opens with only the side set.
	 */
	private void sellAtBid1(){
		int actType = Enums.ORDER_TYPE_SELL;
		if(siDto == null){
			showNewOrder(actType, null);
		}else{
			performAction(actType, siDto.bestBidPrice1, siDto.bestBidVol1);
		}
	}

	private void sellAtBid2(){
		int actType = Enums.ORDER_TYPE_SELL;
		if(siDto == null){
			showNewOrder(actType, null);
		}else{
			performAction(actType, siDto.bestBidPrice2, siDto.bestBidVol2);
		}
	}

	private void sellAtBid3(){
		int actType = Enums.ORDER_TYPE_SELL;
		if(siDto == null){
			showNewOrder(actType, null);
		}else{
			performAction(actType, siDto.bestBidPrice3, siDto.bestBidVol3);
		}
	}
	/**
	 * An offer tap opens a buy order at that offer's price and volume, with the same fallback when
	 * siDto is null.
	 */
	private void buyAtOffer1(){
		int actType = Enums.ORDER_TYPE_BUY;
		if(siDto == null){
			showNewOrder(actType, null);
		}else{
			performAction(actType, siDto.bestOfferPrice1, siDto.bestOfferVol1);
		}
	}
	private void buyAtOffer2(){
		int actType = Enums.ORDER_TYPE_BUY;
		if(siDto == null){
			showNewOrder(actType, null);
		}else{
			performAction(actType, siDto.bestOfferPrice2, siDto.bestOfferVol2);
		}
	}
	private void buyAtOffer3(){
		int actType = Enums.ORDER_TYPE_BUY;
		if(siDto == null){
			showNewOrder(actType, null);
		}else{
			performAction(actType, siDto.bestOfferPrice3, siDto.bestOfferVol3);
		}
	}

	/**
	 * A conditional price string is built only when the level has volume but a zero price;
	 * otherwise it stays null. Needs siDto, which every caller checks first.
	 */
	private void performAction(int actType, final double price, final double vol){
		String tmpConPrice = null;
		if(price == 0 && vol > 0){
			tmpConPrice = Utils.formatStockPrice(price,(int)vol,siDto.marketPhase);
		}
		headerRight(actType,price,vol,tmpConPrice);
	}

	private void showNewOrder(int ordType, FO_TF_OE_NewOrderRequest req) {
		// With a request, price, symbol and conditional price are prefilled. Volume is prefilled
		// only when the app config enables auto-fill, otherwise the string "0" is sent.
		Intent intBuySellView = new Intent(MTSHelper.context,TF_OE_BuySellActivity.class);
		if(req != null){
			intBuySellView.putExtra("OrderType",ordType);
			intBuySellView.putExtra("OrderRequestPrice",req.price);
			intBuySellView.putExtra("OrderRequestVolume",AppConfig.getInstance().autoFillVolumeWhenBuySell?req.volume:"0");
			intBuySellView.putExtra("OrderRequestSecSymbol",req.secSymbol);
			intBuySellView.putExtra("OrderRequestConprice",req.conPrice);
		}else {
			intBuySellView.putExtra("OrderType",ordType);
		}
		MTSHelper.startActivity(TF_OE_BuySellActivity.class.getSimpleName(), intBuySellView);
	}

	/**
	 * Update action when click option Bid and Offer .
	 * */
	private void headerRight(int act, double price, double vol, String conPrice) {
		// Buy and sell build the same request from the level's price, its volume cut to a whole
		// number, and siDto's symbol. Any other act value opens nothing.
		String reqStockSymbol = siDto.stockSymbol;
		if(act == Enums.ORDER_TYPE_BUY){
			FO_TF_OE_NewOrderRequest newReq = new FO_TF_OE_NewOrderRequest();
			newReq.price = Utils.formatStockPrice(price);
			newReq.volume = String.valueOf((int)vol);
			newReq.secSymbol = reqStockSymbol;
			newReq.conPrice = conPrice;
			showNewOrder(act, newReq);

		}else if(act == Enums.ORDER_TYPE_SELL){
			FO_TF_OE_NewOrderRequest newReq = new FO_TF_OE_NewOrderRequest();
			newReq.price = Utils.formatStockPrice(price);
			newReq.volume = String.valueOf((int)vol);
			newReq.secSymbol = reqStockSymbol;
			newReq.conPrice = conPrice;
			showNewOrder(act, newReq);
		}

	}

	/** init view fragment News.**/
	private void initNewsView(View layoutView) {
		// Sets up the news list and the group panel, then loads data. The group panel is shown and
		// the flat list hidden.
		listNewsView =  layoutView.findViewById(R.id.listNewsView);
		groupLayout = layoutView.findViewById(R.id.group_layout);

		LinearLayout content =  layoutView.findViewById(R.id.group_content);

		//style of ListView
		listNewsView.setDividerHeight(0);

		//setAdapter for ListView
		adapter = new UF_NRS_MarketNewsAdapter();
		adapter.setSearch(false);
		listNewsView.setAdapter(adapter);

		// Add MarketGroups
		groups = new StockPickContentNews(MTSHelper.context, inflater,this);
		groups.initView(content);

		// Used only to look up category titles in onNewsGroupViewAll.
		categoryAdapter = new UF_NRS_NewsCategoryAdapter();
		categoryAdapter.notifyDataSetChanged();
		loadData();
	}

	/**
	 * Function loadData .
     * **/
	private void loadData() {
		groupLayout.setVisibility(View.VISIBLE);
		listNewsView.setVisibility(View.GONE);
		loadGroupNews();
	}

	private void loadGroupNews() {
		// Requests the first page of 10 news items for this symbol, from
		// Utils.dateSubtractionDate(7) to today, in the app's resolved language.
		FO_UF_NRS_GetNewsResearchRequest req = new FO_UF_NRS_GetNewsResearchRequest();
		req.customerId = AccountManager.getInstance().getLoggedUserName();
		req.langId = AppConfig.getInstance().resolveLangId();
		req.Keyname = "";
		req.Categoryid = 0;
		req.Quotes = stockSymbol;
		req.Fromdate = Utils.parseDate(Utils.dateSubtractionDate(7));
		req.Todate = Utils.parseDate(Utils.getCurrentDate());
		req.Pageindex = 1;
		req.Pagesize = 10;
		req.NewsType = 0;

		NewsAPIClient.getInstance().FO_UF_NRS_GetNewsResearch(req, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				// An error in the response drops the update without a log. Otherwise only items
				// with id 3 or 4 are kept, stored in NewsDataManager, and the groups are redrawn
				// through mHandler.
				if (!response.hasError()) {
					ArrayList<FO_UF_NRS_GetNewsResearchData> resultFilter = new ArrayList<>();
					ArrayList<FO_UF_NRS_GetNewsResearchData> result = ((FO_UF_NRS_GetNewsResearchResponse) response).result;

					int size = result.size();
					for (int i = 0; i < size; i++) {
						FO_UF_NRS_GetNewsResearchData item = result.get(i);
						if(item.id == 3 || item.id == 4){
							resultFilter.add(item);
						}
					}

					NewsDataManager.getInstance().setGroupNews(new ArrayList<>(resultFilter));

					mHandler.sendEmptyMessage(REFRESH_GROUP_NEWS);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				Log.e("loadGroup News" , " on Error");
			}
		});
	}

	@Override
	public void onNewsGroupViewAll(int categoryId) {
		// Opens the full news list for the tapped category, filtered to this symbol, titled from
		// categoryAdapter and shown with a back button.
		UF_NRS_NewsListViewFragment fragment = new UF_NRS_NewsListViewFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("LoadGroupNews", false);
		bundle.putInt("SelectedCategoryId", categoryId);
		bundle.putString("Title", categoryAdapter.getCategoryName(categoryId));
		bundle.putString("SelectedSym", stockSymbol);
		fragment.setArguments(bundle);
		fragment.setUsingBackButton(true);

		MTSMainActivity.switchContent(fragment, true);
	}

	void updateStockInfo4MatchedPrice() {
		// Passes the current siDto to the live matched list. Does nothing while history is shown,
		// since that adapter is then null.
		if(matchedPriceAdapter != null) {
			matchedPriceAdapter.setStockInfo(siDto);
		}
	}
}
