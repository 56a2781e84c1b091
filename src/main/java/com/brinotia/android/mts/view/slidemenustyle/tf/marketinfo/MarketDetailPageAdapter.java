/*
 * Drives a three-page pager for one market: a price chart, a ranked price board and a news group
 * list. Each page's views are inflated the first time the pager asks for that position and are
 * then kept in fields. Time-range and style buttons change showOneDay, chartType, chartStyle and
 * currentChartPosition, report them through OnChangeChartType, and fetch history asynchronously.
 * API replies, stock change events and cached news reach the views by posting message codes to
 * mHandler, which redraws the chart, highlights changed rows or fills the news area. removeHandler
 * drops any messages still queued.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf.marketinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.NewsAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.market.FO_TF_MI_GetMarketTransactionsHistoryRequest;
import com.brinotia.android.mts.dto.market.FO_TF_MI_GetMarketTransactionsHistoryResponse;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsDto;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataDto;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.IntradayChartActivity;
import com.brinotia.android.mts.view.StockChangeListener;
import com.brinotia.android.mts.view.TechnicalChartActivity;
import com.brinotia.android.mts.view.component.MTSViewPager;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSPageAdapter;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchData;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchRequest;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchResponse;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.MINewsGroupDTO;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.StockPickContentNews;
import com.brinotia.android.mts.view.slidemenustyle.stock.DynamicChange;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockListAdapterSimple;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockListBaseListener;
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
import com.brinotia.chart.engine.chart.StyleProperties;
import com.brinotia.chart.engine.chart.Tab;
import com.brinotia.chart.engine.chart.factory.OHLCChart;
import com.brinotia.chart.engine.chart.factory.PriceChart;
import com.brinotia.chart.engine.chart.factory.RefChart;
import com.brinotia.chart.engine.chart.factory.SMAChart;
import com.brinotia.chart.engine.chart.factory.VolumeChart;

import java.util.ArrayList;
import java.util.HashMap;

public class MarketDetailPageAdapter extends MTSPageAdapter implements ChartContext.ChartContextListener, OHLCVListener, View.OnClickListener, StockChangeListener, StockListBaseListener, StockPickContentNews.Listener, ChartView.OnTouchChartView {
	/**
	 * Page positions used by instantiateItem; getCount returns 3 to match them.
	 */
	private static final int PAGE_CHART_INDEX = 0;
	private static final int PAGE_MATCHED_PRICE_INDEX = 1;
	private static final int PAGE_NEWS_INDEX = 2;

	/**
	 * Message codes posted to mHandler; its switch has cases only for LOAD_GROUP_NEWS, LOAD_NEWS,
	 * REFRESH_CHART and HIGHTLIGHT_STOCK, and every other code falls to default and does nothing.
	 */
	private static final int SHOW_LOADING = 1;
	private static final int LOAD_GROUP_NEWS = 2;
	private static final int LOAD_NEWS = 3;
	private static final int HIDE_LOADING = 6;
	private static final int REFRESH_CHART = 4;
	private static final int HIGHTLIGHT_STOCK = 5;
	
	/**
	 * Ranking key checked by isTopRankingValueKey; price board option 2 in onClick selects this
	 * key.
	 */
	private static final String TOP_TOTAL_VALUE_KEY = "2";
	private String symbol;
	private MTSViewPager page;
	private LayoutInflater inflater;
	private TF_MI_MarketInfo marketInfoModel;
	private ArrayList<TF_MI_GetMarketTransactionsDto> transData;
	/**
	 * True draws the intraday series read from MarketDataManager in loadChart; false draws the
	 * history that getDataForChartTime fetches.
	 */
	private boolean showOneDay;
	/**
	 * 0 draws a line (an SMA with parameter 1), 1 candles, 2 OHLC bars; read by loadChart and
	 * setSelectChartType.
	 */
	private int chartStyle;
	/**
	 * Index into TechnicalChartActivity.PERIOD_VALUES; the range buttons set 3 to 6 for 3 months
	 * up to 3 years, and the one-day button leaves it unchanged.
	 */
	private int chartType = 0;
	private LinearLayout optChartType;
	private LinearLayout layoutOptionTime;
	private LinearLayout layoutOptionPriceboard;
	private ImageView ivLine;
	private ImageView ivOHLC;
	private ImageView ivOHLCLine;
	/**
	 * After a click, holds the view id of the chosen price board button, which
	 * setSelectOptPriceboard compares against each button's id.
	 */
	private int currentPriceboardPosition;
	private TopHolder currentTopIndex;
	private ChartView chartView;
	private ChartContext context;
	/**
	 * Months of the selected range (1, 3, 6, 12 or 36; one day also uses 1). setSelectChartTime
	 * turns it into a button index.
	 */
	private int currentChartPosition;
	private ImageView btnLockToZoom;
	/**
	 * lockToView is set by any chart touch; lockToZoom is toggled by the lock button and turns off
	 * cross movement on each new ChartContext.
	 */
	private boolean lockToView;
	private boolean lockToZoom;

	/**
	 * options view
	 */
	private View newsLayout;
	private View chartViewLayout;
	private View matchedPriceLayout;
	private View groupLayout;
	private ListView listNewsView;
	private UF_NRS_MarketNewsAdapter adapter;
	private UF_NRS_NewsCategoryAdapter categoryAdapter;

	private StockPickContentNews groups;

	/**
	 * Built without an explicit Looper, so messages run on the thread that created the adapter;
	 * API callbacks and stock events post here so that view work happens on that thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case LOAD_GROUP_NEWS:
						// groups is assigned in initNewsView before loadData posts this code, so
						// the news page must already be built.
						groups.updateViews(false, NewsDataManager.getInstance().getGroupNews());
						break;
					case LOAD_NEWS:
						groupLayout.setVisibility(View.GONE);
						listNewsView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
						break;
					case REFRESH_CHART:
						loadChart();
						break;
					case HIGHTLIGHT_STOCK:
						// Uses the map from the most recent notifyDataChanged call and the adapter
						// created in initPriceboard.
						stockListAdapter.highLightChange(changedItems);
						break;
					default:
						break;
				}
			return false;
		}
	});

	private StockListAdapterSimple stockListAdapter;
	private HashMap<String, DynamicChange> changedItems;
	
	private OnChangeChartType onChangeChartType;
	private OnChangeTopType onChangeTopType;
	
	/**
	 * Only stores state; no view is built until instantiateItem runs. The inflater is taken from
	 * MTSHelper.context.
	 */
	public MarketDetailPageAdapter(TF_MI_MarketInfo _marketInfo_Model, ArrayList<TF_MI_GetMarketTransactionsDto> _transData, MTSViewPager _page, String _symbol, OnChangeTopType _onChangeTopType, OnChangeChartType _onChangeChartType, boolean _showOneDay, int _chartStyle, int _chartType, int _currentPos) {
		symbol = _symbol;
		page = _page;
		inflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		marketInfoModel = _marketInfo_Model;
		transData = _transData;
		onChangeChartType = _onChangeChartType;
		onChangeTopType = _onChangeTopType;
		showOneDay = _showOneDay;
		chartStyle = _chartStyle;
		chartType = _chartType;
		currentChartPosition = _currentPos;
	}
	
	/**
	 * The intent carries the market code under "key", as the full-screen button's does.
	 */
	protected void startActivity(Class<IntradayChartActivity> clazz) {
		Intent intent = MTSHelper.createIntent(clazz);
		Bundle extra = new Bundle();
		extra.putBoolean("isMarket", true);
		
		extra.putString("key", marketInfoModel.market);
		extra.putBoolean("isChartShowOneDay", showOneDay);
		extra.putInt("currentChartPosition", currentChartPosition);
		extra.putInt("currentChartStyle", chartStyle);
		extra.putInt("currentChartType", chartType);
		
		intent.putExtra("extra", extra);
		MTSHelper.startActivity("IntradayChartActivity", intent);
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
    public Object instantiateItem(View collection, int position) {   
		View layout = null;
		if (position == PAGE_CHART_INDEX) {
			if (chartViewLayout == null) {
				chartViewLayout = inflater.inflate(R.layout.mts_market_chart_view_layout, page, false);
				iniInnoChartByCanvas(chartViewLayout);
			}
			((ViewPager) collection).addView(chartViewLayout);
			layout = chartViewLayout;
		} else if (position == PAGE_MATCHED_PRICE_INDEX) {
			if (matchedPriceLayout == null) {
				matchedPriceLayout = inflater.inflate(R.layout.mts_priceboard_layout, page, false);
				((ViewPager) collection).addView(matchedPriceLayout);
				initPriceboard(matchedPriceLayout);
			}
			layout = matchedPriceLayout;
		} else if (position == PAGE_NEWS_INDEX) {
			if (newsLayout == null) {
				newsLayout = inflater.inflate(R.layout.mts_news_list_sub_page, page, false);
				((ViewPager) collection).addView(newsLayout);
				initNewsView(newsLayout);
			}
			layout = newsLayout;
		}
		return layout;
	}

	/**
	 * Does nothing when marketInfoModel is null. It wires the chart buttons, highlights the time
	 * range, and then draws. In history mode it starts a fetch and clears transData, so the first
	 * loadChart draws nothing until REFRESH_CHART arrives with the fetched series.
	 */
	private void iniInnoChartByCanvas(View view) {
		if (marketInfoModel != null) {
			MTSHelper.logForDebug("iniInnoChartByCanvas");
			
			optChartType = (LinearLayout) view.findViewById(R.id.market_chart_optChartType);
			ivLine = (ImageView) view.findViewById(R.id.market_chart_btnShowLineChart);
			ivLine.setOnClickListener(this);
			ivOHLCLine = (ImageView) view.findViewById(R.id.market_chart_btnShowOHLCLine);
			ivOHLCLine.setOnClickListener(this);
			ivOHLC = (ImageView) view.findViewById(R.id.market_chart_btnShowOHLC);
			ivOHLC.setOnClickListener(this);
			layoutOptionTime = (LinearLayout) view.findViewById(R.id.market_chart_optionTime);

			// 0 means no range was chosen; 1 selects the one-day button (setSelectChartTime maps
			// both values to the first child).
			if (currentChartPosition == 0) {
				currentChartPosition = 1;
			}			
			
			view.findViewById(R.id.market_chart_btn1day).setOnClickListener(this);
			view.findViewById(R.id.market_chart_btn3Months).setOnClickListener(this);
			view.findViewById(R.id.market_chart_btn6Months).setOnClickListener(this);
			view.findViewById(R.id.market_chart_btn1Year).setOnClickListener(this);
			view.findViewById(R.id.market_chart_btn3Year).setOnClickListener(this);

			setSelectChartTime();

			chartView = (ChartView) view.findViewById(R.id.innoChartView);
			if (chartView != null) {
				
				chartView.addTouchChartListener(this);
				
				btnLockToZoom = (ImageView) view.findViewById(R.id.market_chart_btnLockToZoom);
				btnLockToZoom.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// While locked, cross movement is turned off on the current ChartContext.
						// loadChart creates a new context each time and applies the same setting
						// to it.
						setLockToZoom(!isLockToZoom());
						// The icon is swapped so that a locked chart shows the unlock image and an
						// unlocked chart shows the lock image.
						if(isLockToZoom()){
							btnLockToZoom.setImageResource(R.drawable.mts_chart_icon_unlock);
							context.setCrossMove(false);
						}else{
							btnLockToZoom.setImageResource(R.drawable.mts_chart_icon_lock);
							context.setCrossMove(true);
						}
						
					}
				});
				
				// Same extras as startActivity.
				ImageView btnFullScreen = (ImageView) view.findViewById(R.id.market_chart_btnFullScreen);
				btnFullScreen.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = MTSHelper.createIntent(IntradayChartActivity.class);
						Bundle extra = new Bundle();
						extra.putBoolean("isMarket", true);
						extra.putString("key", marketInfoModel.market);
						extra.putBoolean("isChartShowOneDay", showOneDay);
						extra.putInt("currentChartPosition", currentChartPosition);
						extra.putInt("currentChartStyle", chartStyle);
						extra.putInt("currentChartType", chartType);
						
						intent.putExtra("extra", extra);
						MTSHelper.startActivity("IntradayChartActivity", intent);
					}
				});
				
				// In history mode any transData passed to the constructor is discarded, and the
				// chart waits for getDataForChartTime's reply.
				if (!showOneDay) {
					getDataForChartTime(chartType);
					transData = null;
				}
				loadChart();
			}
		}
	}

	/**
	 * Registers this adapter for stock change events, creates the list adapter only once, and
	 * starts on ranking key "1" descending. It reports that choice through OnChangeTopType, so the
	 * owner loads the first ranking as soon as the page exists.
	 */
	private View initPriceboard(View view) {
		layoutOptionPriceboard = (LinearLayout) view.findViewById(R.id.priceboard_option);
		view.findViewById(R.id.priceboard_option1).setOnClickListener(this);
		view.findViewById(R.id.priceboard_option2).setOnClickListener(this);
		view.findViewById(R.id.priceboard_option3).setOnClickListener(this);
		view.findViewById(R.id.priceboard_option4).setOnClickListener(this);
		
		// 0 means unset; this sets a non-zero value before the buttons are painted.
		if (currentPriceboardPosition == 0) {
			currentPriceboardPosition = 1;
		}
		
		setSelectOptPriceboard();
		
		StockDataManager.getInstance().registerStockChangeListener(this);

		ListView stockListView = (ListView) view.findViewById(R.id.priceboardListView);

		if (stockListAdapter == null) {
			stockListAdapter = new StockListAdapterSimple(this);
			stockListView.setAdapter(stockListAdapter);
		}
		stockListAdapter.notifyDataSetChanged();
		
		TopHolder item = new TopHolder();
		item.key = "1";
		item.isDesc = "DESC";
		currentTopIndex = item;
		onChangeTopType.changeTopType(item.isDesc, item.key);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
		// destroys the pages and asks for them again.
		return POSITION_NONE;
	}

	/**
	 * Creates a fresh ChartContext on each call and reapplies the zoom lock to it, because the
	 * button only changes the previous context. When the series is non-empty it copies the series
	 * into arrays, stores them in EODDataManager under symbol, and builds one tab with one part:
	 * volume on the right axis and the price drawing on the left. A null or empty series leaves
	 * chartView showing the new, empty context.
	 */
	private void loadChart() {
		context = new ChartContext(MTSHelper.context, this, symbol);
		if (isLockToZoom()) {
			context.setCrossMove(false);
		}
		if (chartView != null) {			
			if (showOneDay) {
				// In one-day mode the series is reread from MarketDataManager on every redraw, so
				// reloadChart picks up new intraday data without a fetch.
				transData = MarketDataManager.getInstance().getMarketTransData(symbol);
				optChartType.setVisibility(View.GONE);
			} else {
				optChartType.setVisibility(View.VISIBLE);
			}
			chartView.setChartContext(context);
			if (transData != null && transData.size() != 0) {
				int size = transData.size();
				double[] open = new double[size];
				double[] high = new double[size];
				double[] low = new double[size];
				double[] close = new double[size];
				double[] vol = new double[size];
				long[] time = new long[size];
				int j;
				// Example with size 3: element 0 goes to index 2, element 1 to index 1 and element
				// 2 to index 0.
				for (int i = 0; i < size; i++) {
						TF_MI_GetMarketTransactionsDto dto = transData.get(i);
						// transaction data is stored in reverse order for the chart
						j = size - 1 - i;
						// Intraday records provide only setIndex, so all four price arrays get
						// that value and the SMA with parameter 1 traces it.
						if (showOneDay) {
							open[j] = dto.setIndex;
							high[j] = dto.setIndex;
							low[j] = dto.setIndex;
							close[j] = dto.setIndex;
						} else {
							open[j] = dto.open;
							high[j] = dto.high;
							low[j] = dto.low;
							close[j] = dto.close;
						}

						// A share of 0 falls back to totalshare for that point's volume.
						if (dto.share == 0) {
							vol[j] = dto.totalshare;
						} else {
							vol[j] = dto.share;
						}

						// A time of 0 is rebuilt from tradeDate followed by a zero time part, so
						// daily rows still get a timestamp.
						if (dto.time == 0) {
							time[j] = MTSHelper.dateStringToLong(dto.tradeDate + "-000000");
						} else {
							time[j] = dto.time;
						}
					}
					
					EODDataManager.getInstance().putData(symbol, open, high, low, close, vol, time, size);
					if (showOneDay) {
						Tab tab = new Tab(0, context);
						tab.setListener(this);
						context.addTab(tab);
						Part part1 = new Part(tab);
						tab.addPart(part1);
						Axis axis1 = part1.getRightAxis();
						Axis axis1Left = part1.getLeftAxis();
						axis1Left.setIsLeftAsix(true);
						axis1Left.setContainCandleChart(false);
						
						Chart sma = new SMAChart(axis1Left);
						sma.getIndicator().setParams(1); // the line is the prices themselves
						// The reference line sits at priorClosePrice of transData's first element,
						// which after the reversal is the last point drawn.
						Chart ref = new RefChart(axis1Left, transData.get(0).priorClosePrice);
						Chart volChart = new VolumeChart(axis1);
						axis1.addChart(volChart);
						axis1Left.addChart(sma);
						axis1Left.addChart(ref);
						
						context.getCurrentTab().buildAll();
						chartView.invalidate();
					} else {
						Tab tab = new Tab(0, context);
						tab.setListener(this);
						context.addTab(tab);
						Part part1 = new Part(tab);
						tab.addPart(part1);
						Axis axis1 = part1.getRightAxis();

						Axis axis1Left = part1.getLeftAxis();
						axis1Left.setHideAxis(false);
						axis1Left.setIsLeftAsix(true);
						axis1Left.setContainCandleChart(true);

						Chart sma = new SMAChart(axis1Left);
						sma.getIndicator().setParams(1); // the line is the prices themselves
						PriceChart priceChart = new PriceChart(axis1Left);
						priceChart.setStyle(StyleProperties.STYLE_CANDLE);
						OHLCChart ohlcChart = new OHLCChart(axis1Left);
						ohlcChart.setStyle(StyleProperties.STYLE_OHLC);
						Chart volChart = new VolumeChart(axis1);
						
						axis1.addChart(volChart);
						// Exactly one price drawing goes on the left axis for styles 0 to 2. Any
						// other style leaves the left axis without a price series, and only volume
						// is drawn.
						switch (chartStyle) {
						case 0:
							axis1Left.addChart(sma);
							break;
						case 1:
							axis1Left.addChart(priceChart);
							break;
						case 2:
							axis1Left.addChart(ohlcChart);
							break;

						default:
							break;
						}
						context.getCurrentTab().buildAll();
						chartView.invalidate();
					}
				}
			}
	}

	// lockToView
	public boolean isLockToView() {
		return lockToView;
	}

	public void setLockToView(boolean _lock) {
		this.lockToView = _lock;
	}

	@Override
	public void touchChartView() {
		Log.e("touchChart", "Touch");
		setLockToView(true);
	}

	// ChartContext Implement
	@Override
	public void onInvalidate() {

	};

	@Override
	public void onRequestData(String stockSymbol, int period) {

	}

	@Override
	protected void updateData() {
		
	}

	/**
	 * @return the lockToZoom
	 */
	public boolean isLockToZoom() {
		return lockToZoom;
	}

	/**
	 * @param lockToZoom the lockToZoom to set
	 */
	public void setLockToZoom(boolean lockToZoom) {
		this.lockToZoom = lockToZoom;
	}
	
	/**
	 * First paints every Button child as unselected, then highlights one child by index: position
	 * 0 or 1 → child 0, 3 → 1, 6 → 2, 12 → 3, 36 → 4. Any other value leaves none highlighted. The
	 * children must be in that order.
	 */
	private void setSelectChartTime() {
		// set Select option Chart
		int childCount = layoutOptionTime.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View btn = layoutOptionTime.getChildAt(i);
			if (btn instanceof Button) {
				((Button) btn).setTextColor(Color.WHITE);
				btn.setBackgroundResource(R.drawable.btn_chart_time_current);
			}
		}
		
		switch (currentChartPosition) {
		case 1:
		case 0:
			layoutOptionTime.getChildAt(0).setBackgroundResource(R.drawable.btn_chart_time_current_selected);
			break;
		case 3:
			layoutOptionTime.getChildAt(1).setBackgroundResource(R.drawable.btn_chart_time_current_selected);
			break;
		case 6:
			layoutOptionTime.getChildAt(2).setBackgroundResource(R.drawable.btn_chart_time_current_selected);
			break;
		case 12:
			layoutOptionTime.getChildAt(3).setBackgroundResource(R.drawable.btn_chart_time_current_selected);
			break;
		case 36:
			layoutOptionTime.getChildAt(4).setBackgroundResource(R.drawable.btn_chart_time_current_selected);
			break;
		}
	}

	/**
	 * Resets all three style icons, then marks the one for chartStyle; other values leave all
	 * three unmarked.
	 */
	private void setSelectChartType() {
		ivLine.setBackgroundResource(R.drawable.icon_linechart);
		ivOHLC.setBackgroundResource(R.drawable.icon_candlestick1);
		ivOHLCLine.setBackgroundResource(R.drawable.icon_candlestick2);
		
		switch (chartStyle) {
		case 0:
			ivLine.setBackgroundResource(R.drawable.icon_linechart_selected);
			break;
		case 1:
			ivOHLC.setBackgroundResource(R.drawable.icon_candlestick1_selected);
			break;
		case 2:
			ivOHLCLine.setBackgroundResource(R.drawable.icon_candlestick2_selected);
			break;
		}
	}

	/**
	 * period is an index into PERIOD_VALUES, which is turned into an amount and a unit; fromDate
	 * is today minus that span and toDate is today, both as yyyyMMdd. The customer id falls back
	 * to the logged-in user name when no target customer is set.
	 */
	private void getDataForChartTime(final int period) {
		int periodValue = TechnicalChartActivity.periodToValue(TechnicalChartActivity.PERIOD_VALUES.get(period));
		int periodType = TechnicalChartActivity.periodToType(TechnicalChartActivity.PERIOD_VALUES.get(period));

		String fromdate = MTSHelper.subtractionDate(periodValue, "yyyyMMdd", periodType, 0);
		String todate = MTSHelper.getCurrentDate("yyyyMMdd");

		FO_TF_MI_GetMarketTransactionsHistoryRequest request = new FO_TF_MI_GetMarketTransactionsHistoryRequest();

		String targetCustomerId = AccountManager.getInstance().getTargetCustomerId();
		if (targetCustomerId == null) {
			targetCustomerId = AccountManager.getInstance().getLoggedUserName();
		}
		request.targetCustomerId = targetCustomerId;
		request.market = marketInfoModel.market;
		request.fromDate = fromdate;
		request.toDate = todate;
		request.interval = 1;

		MarketAPICLient.getInstance().FO_TF_MI_GetMarketTransactionsHistory(request, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {

				// An error shows a message and keeps the old series. A reply is applied only if
				// period still equals chartType, so a slow reply for an older choice is dropped.
				// Example: tap 3 months (3), then 1 year (5); if the 3-month reply arrives last, 3
				// != 5 and it is ignored.
				if (response.hasError()) {
					MTSHelper.showMessage("MarketDetailPageAdapter hasError");
				} else if (period == chartType) {
					transData = ((FO_TF_MI_GetMarketTransactionsHistoryResponse) response).result;

					mHandler.sendEmptyMessage(REFRESH_CHART);
				}
			}

			@Override
			public void onFailed(Throwable t) {
			}
		});
	}

	/**
	 * Redraws from the current transData, or from fresh intraday data in one-day mode.
	 */
	public void reloadChart() {
		loadChart();
	}

	public void reloadPriceBoard() {
		if (stockListAdapter != null) {
			stockListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Delegates to the notifyData inherited from MTSPageAdapter.
	 */
	public void reloadNews() {
		notifyData();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// optionTime
		if (id == R.id.market_chart_btn1day) {
			// One day needs no fetch: REFRESH_CHART makes loadChart read intraday data. Type 0 is
			// reported, but the chartType field is left as it was.
			showOneDay = true;
			currentChartPosition = 1;
			onChangeChartType.changeChartType(showOneDay, currentChartPosition, chartStyle, 0);			
			mHandler.sendEmptyMessage(REFRESH_CHART);
		}

		// Each range button sets the month count and PERIOD_VALUES index, reports them, and
		// fetches that range; the reply triggers the redraw.
		if (id == R.id.market_chart_btn3Months) {
			currentChartPosition = 3;
			showOneDay = false;
			chartType = 3;
			onChangeChartType.changeChartType(showOneDay, currentChartPosition, chartStyle, chartType);
			getDataForChartTime(chartType);
		}

		if (id == R.id.market_chart_btn6Months) {
			showOneDay = false;
			chartType = 4;
			currentChartPosition = 6;
			onChangeChartType.changeChartType(showOneDay, currentChartPosition, chartStyle, chartType);
			getDataForChartTime(chartType);
		}

		if (id == R.id.market_chart_btn1Year) {
			showOneDay = false;
			chartType = 5;
			currentChartPosition = 12;
			onChangeChartType.changeChartType(showOneDay, currentChartPosition, chartStyle, chartType);
			getDataForChartTime(chartType);
		}

		if (id == R.id.market_chart_btn3Year) {
			showOneDay = false;
			chartType = 6;
			currentChartPosition = 36;
			onChangeChartType.changeChartType(showOneDay, currentChartPosition, chartStyle, chartType);
			getDataForChartTime(chartType);
		}

		// optionChartType
		if (id == ivLine.getId()) {
			chartStyle = 0;
			onChangeChartType.changeChartType(showOneDay, currentChartPosition, chartStyle, chartType);
			getDataForChartTime(chartType);
		}

		if (id == ivOHLC.getId()) {
			chartStyle = 1;
			onChangeChartType.changeChartType(showOneDay, currentChartPosition, chartStyle, chartType);
			getDataForChartTime(chartType);
		}

		if (id == ivOHLCLine.getId()) {
			chartStyle = 2;
			onChangeChartType.changeChartType(showOneDay, currentChartPosition, chartStyle, chartType);
			getDataForChartTime(chartType);
		}
		
		// topdata
		if (id == R.id.priceboard_option1) {
			currentPriceboardPosition = id;
			TopHolder item = new TopHolder();
			item.key = "1";
			item.isDesc = "DESC";
			currentTopIndex = item;
			onChangeTopType.changeTopType(item.isDesc, item.key);
		}

		if (id == R.id.priceboard_option2) {
			currentPriceboardPosition =  id;
			TopHolder item = new TopHolder();
			item.key = "2";
			item.isDesc = "DESC";
			currentTopIndex = item;
			onChangeTopType.changeTopType(item.isDesc, item.key);
		}

		if (id == R.id.priceboard_option3) {
			currentPriceboardPosition = id;
			TopHolder item = new TopHolder();
			item.key = "6";
			item.isDesc = "DESC";
			currentTopIndex = item;
			onChangeTopType.changeTopType(item.isDesc, item.key);
		}

		if (id == R.id.priceboard_option4) {
			currentPriceboardPosition = id;
			TopHolder item = new TopHolder();
			item.key = "6";
			item.isDesc = "ASC";
			currentTopIndex = item;
			onChangeTopType.changeTopType(item.isDesc, item.key);
		}
		
		setSelectOptPriceboard();
		setSelectChartTime();
		setSelectChartType();
	}
	
	/**
	 * Every Button gets white text; only the one whose id equals currentPriceboardPosition gets
	 * the selected background.
	 */
	private void setSelectOptPriceboard() {
		int childCount = layoutOptionPriceboard.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View btn = layoutOptionPriceboard.getChildAt(i);
			if (btn instanceof Button) {
				if (btn.getId() == currentPriceboardPosition) {
					((Button) btn).setTextColor(Color.WHITE);
					btn.setBackgroundResource(R.drawable.btn_chart_time_current_selected);
				} else {
					((Button) btn).setTextColor(Color.WHITE);
					btn.setBackgroundResource(R.drawable.btn_chart_time_current);
				}
			}
		}
	}

	// priceboard delegate start
	@Override
	public void notifyDataChanged(HashMap<String, DynamicChange> changedItems) {
		this.changedItems = changedItems;
		mHandler.sendEmptyMessage(HIGHTLIGHT_STOCK);
	}

	@Override
	public boolean isSearching() {
		return false;
	}

	@Override
	public String getSearchText() {
		return null;
	}

	@Override
	public boolean isSearchAllSymbol() {
		return false;
	}
			
	@Override
	public boolean isTopRankingValueKey() {
		if (currentTopIndex != null && TOP_TOTAL_VALUE_KEY.equals(currentTopIndex.key)) {
			return true;
		}
		return false;
	}
	

	@Override
	public boolean isShowingTopRanking() {
		if (this.currentTopIndex != null) {
			String currentKey = this.currentTopIndex.key;
			if (!TextUtils.isEmpty(currentKey)) {
				return true;
			}
		}
		return false;
	}
	// priceboard delegate end

	private void initNewsView(View _newsLayout) {
		
	 	listNewsView = (ListView) _newsLayout.findViewById(R.id.listNewsView);
	 	groupLayout = _newsLayout.findViewById(R.id.group_layout);
		LinearLayout content = (LinearLayout) _newsLayout.findViewById(R.id.group_content);
		listNewsView.setDividerHeight(0);
		
		adapter = new UF_NRS_MarketNewsAdapter();
		adapter.setSearch(false);
		listNewsView.setAdapter(adapter);
		
			groups = new StockPickContentNews(MTSHelper.context, inflater, this);
			groups.initView(content);
		
		categoryAdapter = new UF_NRS_NewsCategoryAdapter();
		categoryAdapter.notifyDataSetChanged();
		loadData();
		
	}
 
	/**
	 * Returns the ids of the news adapter's items in order, or an empty array when the adapter has
	 * no list.
	 */
	private int[] loadIdDataDto() {
	 	ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> dataDto = adapter.getDataDto();
		if(dataDto == null){
			return new int[0];
		}
		int[] arrInfoDataDto = new int[dataDto.size()];
		for (int i = 0; i < dataDto.size(); i++) {
			arrInfoDataDto[i] = dataDto.get(i).id;
		}
		return arrInfoDataDto;
	}
 	
 	/**
 	 * Shows the group area and hides the flat list. It reuses groups cached in NewsDataManager
 	 * when there are any, and fetches otherwise.
 	 */
 	private void loadData() {
		groupLayout.setVisibility(View.VISIBLE);
		listNewsView.setVisibility(View.GONE);
		// This local list shadows the groups field, which is not changed here.
		ArrayList<MINewsGroupDTO> groups = NewsDataManager.getInstance().getGroupNews();
		if(groups== null || groups.size() == 0){
			loadGroupNews();
		} else {
			mHandler.sendEmptyMessage(LOAD_GROUP_NEWS);
		}
	}
 	
 	/**
 	 * Requests the logged-in user's news from the last 7 days, page 1, size 10, in the resolved
 	 * language. Only items with id 1 or 2 are kept and cached before LOAD_GROUP_NEWS is posted. On
 	 * error nothing is cached, so the next loadData fetches again.
 	 */
 	private void loadGroupNews() {

		mHandler.sendEmptyMessage(SHOW_LOADING);
		FO_UF_NRS_GetNewsResearchRequest req = new FO_UF_NRS_GetNewsResearchRequest();
		req.customerId = AccountManager.getInstance().getLoggedUserName();
		req.langId = AppConfig.getInstance().resolveLangId();
		req.Keyname = "";
		req.Categoryid = 0;
		req.Quotes = "";
		req.Fromdate = Utils.parseDate(Utils.dateSubtractionDate(7));
		req.Todate = Utils.parseDate(Utils.getCurrentDate());
		req.Pageindex = 1; 
		req.Pagesize = 10;
		req.NewsType = 0;
		
		NewsAPIClient.getInstance().FO_UF_NRS_GetNewsResearch(req, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				mHandler.sendEmptyMessage(HIDE_LOADING);
				if (!response.hasError()) {
					ArrayList<FO_UF_NRS_GetNewsResearchData> resultFilter = new ArrayList<>();
					ArrayList<FO_UF_NRS_GetNewsResearchData> result = ((FO_UF_NRS_GetNewsResearchResponse) response).result;
					for(int i=0;i<((FO_UF_NRS_GetNewsResearchResponse) response).result.size();i++){
						FO_UF_NRS_GetNewsResearchData item = result.get(i);
						if(item.id == 1 || item.id ==2){
							resultFilter.add(item);					
						}
					}
					
					NewsDataManager.getInstance().setGroupNews(new ArrayList<>(resultFilter));
					mHandler.sendEmptyMessage(LOAD_GROUP_NEWS);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				mHandler.sendEmptyMessage(HIDE_LOADING);
			}
		});
	}

	//listener for StockPickContentNews
	@Override
	public void onNewsGroupViewAll(int categoryId) {
		UF_NRS_NewsListViewFragment fragment = new UF_NRS_NewsListViewFragment();
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("LoadGroupNews", false);
		bundle.putInt("SelectedCategoryId", categoryId);
		bundle.putString("Title", categoryAdapter.getCategoryName(categoryId));
		
		fragment.setArguments(bundle);
		fragment.setUsingBackButton(true);
		MTSMainActivity.switchContent(fragment, true);
	}
	
	public void removeHandler(){
		// A null token removes every pending message and callback, so no queued redraw or news
		// update touches the views afterwards.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Receives the full chart state after each change; these are the same four values the
	 * constructor takes as showOneDay, currentPos, chartStyle and chartType.
	 */
	public interface OnChangeChartType {
		void changeChartType(Boolean showOneDay, int chartPosition, int style, int type);
	}

	/**
	 * Receives the sort order ("DESC" or "ASC") and ranking key chosen on the price board.
	 */
	public interface OnChangeTopType {
		void changeTopType(String isDesc, String key);
	}

	/**
	 * The chosen ranking: key and isDesc are what onClick and the ranking checks read.
	 */
	private class TopHolder
	{
		private String isDesc;
		private String key;
		private String titleId;
	}
}
