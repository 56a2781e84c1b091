/*
 * Shows a stock's price chart full screen, drawn either from the day's intraday trades or from
 * OHLCV bars fetched for a chosen period. onCreate reads the symbol, period, style and one-day
 * flag from the launching intent. initInnoChartView then either draws the intraday chart at once
 * or calls getDataForChartTime. That request's callback stores the bars in EODDataManager and
 * posts to mHandler, which rebuilds the chart through initInnoChartData. Button taps update the
 * shared fields chartType, chartStyle, currentChartPosition and showOneDay, and exitChart returns
 * those to the caller as the activity result.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.StockAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVRespone;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.TechnicalChartActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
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
import com.brinotia.chart.engine.chart.factory.SMAChart;
import com.brinotia.chart.engine.chart.factory.VolumeChart;

import java.util.ArrayList;

public class StockChartFullScreenActivity extends MTSActivity implements ChartContext.ChartContextListener, OHLCVListener {
	private ImageView btnClose,  btnShowLineChart, btnShowOHLC, btnShowOHLCLine;
	private ChartView chartView;
	private LinearLayout layoutOption;
	/**
	 * Period type derived from PERIOD_VALUES. Type 1 picks the other subtractionDate argument and
	 * the five-record trim in getDataForChartTime. It is overwritten from the tab's selected
	 * period after each chart build.
	 */
	int periodType = 1;
	/**
	 * Index into TechnicalChartActivity.PERIOD_VALUES for the selected period. The period buttons
	 * set 1, 3, 4, 5 or 6, and a value of 0 makes getDataForChartTime do nothing.
	 */
	private int chartType = 0;
	private int chartStyle; // 0. line chart style 1. Candle Stick 1 2. Candle Stick 2
	/**
	 * Holds the view id of the selected period button, which setSelectChartTime compares with each
	 * child's id; onCreate restores it from the caller.
	 */
	private int currentChartPosition;
	private boolean showOneDay;
	private boolean forceLandscape;

	private String stockSymbol;
	/**
	 * Bars from the last accepted OHLCV response. While non-null, initInnoChartData draws the
	 * styled bar chart; while null, it falls back to intraday trades, which is why the one-day
	 * button clears it.
	 */
	private ArrayList<FO_UF_MI_GetOHLCVDTO> dataOHLCV;
	private ChartContext mChartContext;
	/**
	 * Created while the activity is constructed, so a rebuild requested from the network callback
	 * runs initInnoChartData on this handler's thread. exitChart clears any messages still queued.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			initInnoChartData();
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mts_stock_chart_full_screen);
		Intent intent = getIntent();
		if (intent != null) {
			// The caller's values sit in a bundle under "extra". exitChart writes the same keys
			// back, except the symbol and forceLandscape.
			Bundle extra = intent.getBundleExtra("extra");
			stockSymbol = extra.getString("key");
			showOneDay = extra.getBoolean("isChartShowOneDay");
			currentChartPosition = extra.getInt("currentChartPosition");
			chartStyle = extra.getInt("currentChartStyle");
			chartType = extra.getInt("currentChartType");
			forceLandscape = extra.getBoolean("forceLandscape");
			
			if(forceLandscape) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		
		initView();
		initInnoChartView();
	}

	private void initView() {
		layoutOption = (LinearLayout) findViewById(R.id.optionTime);
		chartView = (ChartView) findViewById(R.id.tc_chart_view_stock);
		btnShowLineChart = (ImageView) findViewById(R.id.btnShowLineChart);
		btnShowOHLC = (ImageView) findViewById(R.id.btnShowOHLC);
		btnShowOHLC.setBackgroundResource(R.drawable.icon_candlestick1_selected);
		btnShowOHLCLine = (ImageView) findViewById(R.id.btnShowOHLCLine);
		btnClose = (ImageView) findViewById(R.id.btnClose);
		setSelectChartType();

		btnShowLineChart.setOnClickListener(this);
		btnShowOHLC.setOnClickListener(this);
		btnShowOHLCLine.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		
		// The style buttons start hidden; initInnoChartView shows them unless the one-day chart is
		// active.
		hideOptionSelectChart();
	}

	private void initInnoChartView() {
		if (BuildConfig.getInstance().useIntradayChart) {
			layoutOption.setVisibility(View.VISIBLE);
			// A restored position of 0 is replaced with 1 before highlighting.
			if (currentChartPosition == 0) {
				currentChartPosition = 1;
			}
			findViewById(R.id.btn1day).setOnClickListener(this);
			findViewById(R.id.btn3Months).setOnClickListener(this);
			findViewById(R.id.btn6Months).setOnClickListener(this);
			findViewById(R.id.btn1Year).setOnClickListener(this);
			findViewById(R.id.btn5day).setOnClickListener(this);
			findViewById(R.id.btn3Year).setOnClickListener(this);
			setSelectChartTime();
		} else {
			layoutOption.setVisibility(View.GONE);
		}
		
		// The one-day view draws straight from intraday data with no request; any other period
		// fetches its bars first.
		if (!showOneDay){
			showOptionSelectChart();
			getDataForChartTime(chartType);
		} else {
			initInnoChartData();
		}
	}

	private void setSelectChartTime(){
		int childCount = layoutOption.getChildCount();
		// Only Button children are touched. All keep white text, and only the one whose id matches
		// currentChartPosition gets the selected background.
		for (int i = 0; i < childCount; i++) {
			View btn = layoutOption.getChildAt(i);
			if (btn instanceof Button) {
				if (btn.getId() == currentChartPosition){
					((Button)btn).setTextColor(Color.WHITE);
					btn.setBackgroundResource(R.drawable.btn_chart_time_current_selected);
				} else {
					((Button)btn).setTextColor(Color.WHITE);
					btn.setBackgroundResource(R.drawable.btn_chart_time_current);
				}
			}
		}
	}
	
	private void setSelectChartType(){
		// All three icons are reset first so that only the one for chartStyle ends up selected; a
		// style outside 0 to 2 leaves none selected.
		btnShowLineChart.setBackgroundResource(R.drawable.icon_linechart);
		btnShowOHLC.setBackgroundResource(R.drawable.icon_candlestick1);
		btnShowOHLCLine.setBackgroundResource(R.drawable.icon_candlestick2);
		switch (chartStyle) {
		case 0:
			btnShowLineChart.setBackgroundResource(R.drawable.icon_linechart_selected);
			break;
		case 1:
			btnShowOHLC.setBackgroundResource(R.drawable.icon_candlestick1_selected);
			break;
		case 2:
			btnShowOHLCLine.setBackgroundResource(R.drawable.icon_candlestick2_selected);
			break;
		default:
			break;
		}
	}
	
	private void initInnoChartData() {
		if (chartView != null) {
			ArrayList<FO_TF_SQ_StockIntradayDTO> transData = StockDataManager.getInstance().getTransactionData(stockSymbol, null);
			// A new ChartContext is made on each call, so every rebuild starts from a context with
			// no tabs instead of adding to the previous chart.
			mChartContext = new ChartContext(MTSHelper.context, this, stockSymbol);
			chartView.setChartContext(mChartContext);
			int size = 0;
			if (transData != null) {
				size = transData.size();
			}
			// size comes from the OHLCV bars when they exist, otherwise from the intraday trades;
			// only the intraday branch uses it.
			if (dataOHLCV != null) {
				size = dataOHLCV.size();
			}

			TF_OE_StockInfo siDto = StockDataManager.getInstance().transformToStockInfo(stockSymbol);
			// The request callback already stored these bars in EODDataManager, so this branch
			// only lays out the chart: volume on the right axis and one price chart on the left,
			// chosen by chartStyle.
			if (dataOHLCV != null) {
				Tab tab = new Tab(0, mChartContext);
				tab.setListener(this);
				mChartContext.addTab(tab);

				Part part1 = new Part(tab);
				tab.addPart(part1);

				Axis axis1 = part1.getRightAxis();
				Axis axis1Left = part1.getLeftAxis();
				axis1Left.setHideAxis(false);
				axis1Left.setIsLeftAsix(true);
				axis1Left.setContainCandleChart(true);
				Chart sma = new SMAChart(axis1Left);
				PriceChart priceChart = new PriceChart(axis1Left);
				priceChart.setStyle(StyleProperties.STYLE_CANDLE);
				OHLCChart ohlcChart = new OHLCChart(axis1Left);
				ohlcChart.setStyle(StyleProperties.STYLE_OHLC);

				Chart volChart = new VolumeChart(axis1);
				axis1.addChart(volChart);
				switch (chartStyle) {
				case 0: //line chart
					axis1Left.addChart(sma);
					break;
				case 1: //Candle Stick 1
					axis1Left.addChart(priceChart);
					break;
				case 2: //Candle Stick 2
					axis1Left.addChart(ohlcChart);
					break;
				default:
					break;
				}
				mChartContext.getCurrentTab().buildAll();
				chartView.invalidate();
			} else if (siDto != null) {
				// Each trade becomes a flat bar whose open, high, low and close all equal its
				// price divided by 1000, written in reverse order. For trades priced 25500, 25600
				// and 25700, close becomes 25.7, 25.6, 25.5.
				double[] open = new double[size];
				double[] high = new double[size];
				double[] low = new double[size];
				double[] close = new double[size];
				double[] vol = new double[size];
				long[] time = new long[size];
				for (int i = 0; i < size; i++) {
					FO_TF_SQ_StockIntradayDTO dto = transData.get(i);
					open[size - 1 - i] = dto.price / 1000f;
					high[size - 1 - i] = dto.price / 1000f;
					low[size - 1 - i] = dto.price / 1000f;
					close[size - 1 - i] = dto.price / 1000f;
					vol[size - 1 - i] = dto.vol;
					time[size - 1 - i] = dto.time;

					// Takes the type of the first PERIOD_VALUES entry. It is the same on every
					// pass and is replaced after the build by the tab's selected period.
					periodType = TechnicalChartActivity.periodToType(TechnicalChartActivity.PERIOD_VALUES.get(0));
				}

				EODDataManager.getInstance().putData(stockSymbol, open, high, low, close, vol, time, size);

				Tab tab = new Tab(0, mChartContext);
				mChartContext.addTab(tab);

				Part part1 = new Part(tab);
				tab.addPart(part1);

				Axis axis1 = part1.getRightAxis();
				Axis axis1Left = part1.getLeftAxis();

				axis1Left.setIsLeftAsix(true);
				// Intraday data is always drawn as a line with volume, whatever chartStyle holds.
				axis1Left.setContainCandleChart(false);
				Chart sma = new SMAChart(axis1Left);
				Chart volChart = new VolumeChart(axis1);
				axis1.addChart(volChart);
				axis1Left.addChart(sma);
				mChartContext.getCurrentTab().buildAll();
				chartView.invalidate();
			}

			// Syncs periodType with the period the built tab reports.
			if (mChartContext != null && mChartContext.getCurrentTab() != null) {
				periodType = mChartContext.getCurrentTab().getSelectedPeriod();
			}
		}
	}

	private void getDataForChartTime(int period) {
		// Period 0 is the one-day view, which sends no request here.
		if (period != 0) {
			showOneDay = false;
			// Captured so the callback can tell whether the user has picked another period in the
			// meantime.
			final int requestedPeriod = period;
			String todate = "";
			String fromdate = "";
			int periodValue = TechnicalChartActivity.periodToValue(TechnicalChartActivity.PERIOD_VALUES.get(period));
			periodType = TechnicalChartActivity.periodToType(TechnicalChartActivity.PERIOD_VALUES.get(period));
			// Type 1 passes 10 rather than 0 as the last argument to subtractionDate; its response
			// is later cut to five records.
			if (periodType == 1) {
				fromdate = MTSHelper.subtractionDate(periodValue, "yyyyMMdd", periodType, 10);
			} else {
				fromdate = MTSHelper.subtractionDate(periodValue, "yyyyMMdd", periodType, 0);
			}
			todate = MTSHelper.getCurrentDate("yyyyMMdd");

			FO_UF_MI_GetOHLCVRequest request = new FO_UF_MI_GetOHLCVRequest();
			request.symbol = stockSymbol;
			request.customerId = AccountManager.getInstance().getLoggedUserName();
			request.fromDate = fromdate;
			request.toDate = todate;
			request.interval = 0;
			StockAPIClient.getInstance().FO_UF_MI_GetOHLCV(request, new APICallBack() {

				@Override
				public void onSuccess(APIResponse response) {
					// Drops a stale response that arrives after the user has switched to the
					// one-day view or to a different period.
					if (showOneDay || requestedPeriod != chartType) {
						return;
					}
					dataOHLCV = ((FO_UF_MI_GetOHLCVRespone) response).result;
					if (dataOHLCV != null && dataOHLCV.size() != 0) {
						if (periodType == 1) {
							// keep at most the first 5 records
							dataOHLCV = new ArrayList<FO_UF_MI_GetOHLCVDTO>(dataOHLCV.subList(0, Math.min(5, dataOHLCV.size())));
						}
						ArrayList<FO_UF_MI_GetOHLCVDTO> array = dataOHLCV;
						if (array.size() != 0) {
							int size = array.size();
							double[] open = new double[size];
							double[] high = new double[size];
							double[] low = new double[size];
							double[] close = new double[size];
							double[] vol = new double[size];
							long[] time = new long[size];
							// Bars are copied in reverse, so the response's first record lands at
							// the last index; times are parsed from tradeDateTime.
							for (int i = 0; i < size; i++) {
								FO_UF_MI_GetOHLCVDTO dto = array.get(i);
								open[size - 1 - i] = dto.open;
								high[size - 1 - i] = dto.high;
								low[size - 1 - i] = dto.low;
								close[size - 1 - i] = dto.close;
								vol[size - 1 - i] = dto.volume;
								time[size - 1 - i] = MTSHelper.dateStringToLong(dto.tradeDateTime);
							}
							EODDataManager.getInstance().putData(stockSymbol, open, high, low, close, vol, time, size);
							// The chart is rebuilt through the handler instead of directly inside
							// the callback.
							mHandler.sendEmptyMessage(0);
						}
					}
				}

				// A failed request is ignored, and the current chart stays as it was.
				@Override
				public void onFailed(Throwable error) {
				}
			});
		}

	}

	public void showOptionSelectChart() {
		btnShowLineChart.setVisibility(View.VISIBLE);
		btnShowOHLC.setVisibility(View.VISIBLE);
		btnShowOHLCLine.setVisibility(View.VISIBLE);
	}

	public void hideOptionSelectChart() {
		btnShowLineChart.setVisibility(View.GONE);
		btnShowOHLC.setVisibility(View.GONE);
		btnShowOHLCLine.setVisibility(View.GONE);
	}



	@Override
	public void onClickInternal(View v) {
		// Every tap shows the style buttons; only the one-day branch hides them again.
		showOptionSelectChart();
		if (v.getId() == R.id.btn1day) {
			hideOptionSelectChart();
			currentChartPosition = v.getId();
			showOneDay = true;
			// Clearing dataOHLCV makes initInnoChartData take the intraday branch. Setting
			// showOneDay also makes any response still in flight be discarded.
			dataOHLCV = null;
			mHandler.sendEmptyMessage(0);
		} else if (v.getId() == R.id.btn5day) {
			currentChartPosition = v.getId();
			// chartType is set before the fetch so that the callback's requestedPeriod check
			// accepts this response.
			chartType = 1;
			getDataForChartTime(1);
		} else if (v.getId() == R.id.btn3Months) {
			currentChartPosition = v.getId();
			chartType = 3;
			getDataForChartTime(3);
		} else if (v.getId() == R.id.btn6Months) {
			currentChartPosition = v.getId();
			chartType = 4;
			getDataForChartTime(4);
		} else if (v.getId() == R.id.btn1Year) {
			currentChartPosition = v.getId();
			chartType = 5;
			getDataForChartTime(5);
		} else if (v.getId() == R.id.btn3Year) {
			currentChartPosition = v.getId();
			chartType = 6;
			getDataForChartTime(6);
		} else if (v.getId() == btnShowLineChart.getId()) {
			// Changing the style fetches the current period's bars again instead of redrawing the
			// stored ones.
			chartStyle = 0;
			getDataForChartTime(chartType);
		} else if (v.getId() == btnShowOHLC.getId()) {
			chartStyle = 1;
			getDataForChartTime(chartType);
		} else if (v.getId() == btnShowOHLCLine.getId()) {
			chartStyle = 2;
			getDataForChartTime(chartType);
		} else if (v.getId() == btnClose.getId()) {
			exitChart();
		}
		// Highlighting is refreshed after every tap so the icons and period buttons match the
		// updated fields.
		setSelectChartType();
		setSelectChartTime();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Turning the device to portrait leaves the full-screen chart.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			exitChart();
		}
	}

	private void exitChart() {
		Intent intent = new Intent();
		Bundle extra = new Bundle();
		extra.putBoolean("isChartShowOneDay", showOneDay);
		extra.putInt("currentChartPosition", currentChartPosition);
		extra.putInt("currentChartStyle", chartStyle);
		extra.putInt("currentChartType", chartType);
		intent.putExtra("extra", extra);
		// Result code 100 carries the same bundle layout that onCreate reads, so the caller can
		// restore the chart state.
		setResult(100, intent);
		// Dropping queued messages stops a posted rebuild from running after finish.
		mHandler.removeCallbacksAndMessages(null);
		finish();
	}

	/**
	 * These chart-engine callbacks are left empty; data reaches the engine here through
	 * EODDataManager.putData.
	 */
	@Override
	public void onRequestData(String stockSymbol, int period) {
	}

	@Override
	public void onInvalidate() {
	}
}
