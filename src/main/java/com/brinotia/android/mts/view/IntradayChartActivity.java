/*
 * Shows a full-screen chart for one market symbol: either today's intraday index as a line, or a
 * historical line, candle or OHLC chart over a chosen period. Its settings arrive in the "extra"
 * bundle of the starting intent and go back with result code 100 when the chart closes. Intraday
 * rows come from MarketDataManager. Historical rows are requested through MarketAPICLient, stored
 * in transData, and redrawn by sending a message to mHandler, which calls initChartView. Clicks
 * change showOneDay, chartType, currentChartPosition and chartStyle, then refresh the button
 * highlights.
 */
package com.brinotia.android.mts.view;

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
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.FO_TF_MI_GetMarketTransactionsHistoryRequest;
import com.brinotia.android.mts.dto.market.FO_TF_MI_GetMarketTransactionsHistoryResponse;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsDto;
import com.brinotia.android.mts.utils.MTSHelper;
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
import com.brinotia.chart.engine.chart.factory.RefChart;
import com.brinotia.chart.engine.chart.factory.SMAChart;
import com.brinotia.chart.engine.chart.factory.VolumeChart;

import java.util.ArrayList;

public class IntradayChartActivity extends MTSActivity implements ChartContext.ChartContextListener,OHLCVListener{

	/**
	 * Market key read from "key" in the bundle; it names the ChartContext, the EODDataManager
	 * entry and the request market.
	 */
	private String symbol;
	private ChartView chartView;
	/**
	 * True draws intraday rows from MarketDataManager; false draws whatever getDataForChartTime
	 * last stored in transData.
	 */
	private boolean showOneDay = true;
	/**
	 * Period in months (1, 3, 6, 12 or 36); setSelectChartTime maps it to the time button to
	 * highlight.
	 */
	private int currentChartPosition;
	/**
	 * 0 line, 1 candle, 2 OHLC; only read when showOneDay is false.
	 */
	private int chartStyle;
	/**
	 * Index into TechnicalChartActivity.PERIOD_VALUES that the buttons set to 3 to 6; it also lets
	 * getDataForChartTime drop responses for a period no longer chosen.
	 */
	private int chartType = 0;
	private LinearLayout optChartType;
	private LinearLayout layoutOptionTime;
	private ImageView ivLine;
	private ImageView ivOHLC;
	private ImageView ivOHLCLine;
	/**
	 * Rows for the chart, copied in reverse order into the arrays built by initChartView.
	 */
	private ArrayList<TF_MI_GetMarketTransactionsDto> transData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intraday_chart_activity);
		// Must run before initChartView, because it fills symbol and the mode fields from the
		// bundle.
		loadInit();
		chartView = (ChartView) findViewById(R.id.market_chart_intraday_);
		ImageView  btnExitFullScreen = (ImageView) findViewById(R.id.market_chart_intraday_btnFullScreen);
		btnExitFullScreen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitChart();
			}
		});
		layoutOptionTime = (LinearLayout) findViewById(R.id.market_chart_intraday_optionTime);
		optChartType = (LinearLayout) findViewById(R.id.market_chart_intraday_optChartType);
		ivLine = (ImageView) findViewById(R.id.market_chart_intraday_btnShowLineChart);
		ivLine.setOnClickListener(this);
		ivOHLC = (ImageView) findViewById(R.id.market_chart_intraday_btnShowOHLC);
		ivOHLC.setBackgroundResource(R.drawable.icon_candlestick1_selected);
		ivOHLC.setOnClickListener(this);
		ivOHLCLine = (ImageView) findViewById(R.id.market_chart_intraday_btnShowOHLCLine);
		setSelectChartType();
		ivOHLCLine.setOnClickListener(this);
		
		//mặc đinh hiển thị chart 1 win
		if(currentChartPosition == 0){
			currentChartPosition = 1;
		}
		findViewById(R.id.market_chart_intraday_btn1day).setOnClickListener(this);
		findViewById(R.id.market_chart_intraday_btn3Months).setOnClickListener(this);
		findViewById(R.id.market_chart_intraday_btn6Months).setOnClickListener(this);
		findViewById(R.id.market_chart_intraday_btn1Year).setOnClickListener(this);
		findViewById(R.id.market_chart_intraday_btn3Year).setOnClickListener(this);
		
		setSelectChartTime();
		// In historical mode transData is still null here, so this only shows the chart type
		// buttons and leaves the chart empty until the fetch below answers.
		initChartView();
		if(!showOneDay){
			getDataForChartTime(chartType);			
		}
	}
	
	/**
	 * Sends back the same keys loadInit reads (except "key" and "forceLandscape"), so the caller
	 * can reopen the chart in the same state. Clearing mHandler drops a pending redraw, so
	 * initChartView does not run after finish.
	 */
	private void exitChart(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isChartShowOneDay", showOneDay);
		bundle.putInt("currentChartPosition", currentChartPosition);
		bundle.putInt("currentChartStyle", chartStyle);
		bundle.putInt("currentChartType", chartType);
		intent.putExtra("extra", bundle);
		setResult(100, intent);
		 mHandler.removeCallbacksAndMessages(null);
		finish();
	}
	
	
	 @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turning the device to portrait closes the chart exactly as the exit button does.
        if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
        	exitChart();
        }
    }
	/**
	 * Built without a Looper, so it runs on the thread that constructs the activity; network
	 * callbacks send message 0 here, and the redraw then happens on that thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			initChartView();
			return false;
		}
	});
	/**
	 * Each call builds a fresh ChartContext and sets it on the view, so no tab or chart from an
	 * earlier draw survives.
	 */
	public void initChartView(){
		if(chartView == null) return;
		
		ChartContext mContext = new ChartContext(MTSHelper.context, this, symbol);
		chartView.setChartContext(mContext);
		
		if(showOneDay){
			transData = MarketDataManager.getInstance().getMarketTransData(symbol);
			optChartType.setVisibility(View.GONE);
		}else{
			optChartType.setVisibility(View.VISIBLE);
			
		}
		// With no rows, the view keeps the new, empty context.
		if(transData == null || transData.size()== 0) return;
		
		
			int length = transData.size();
			
			double[] open = new double[length];
			double[] high = new double[length];
			double[] low = new double[length];
			double[] close = new double[length];
			double[] vol = new double[length];
			long[] time = new long[length];
			TF_MI_GetMarketTransactionsDto transaction;
			for(int i = 0;i<length;i++){
				transaction = transData.get(i);
				// Reverses the order: with 3 rows, row 0 goes to index 2 and row 2 goes to index
				// 0.
				int curI = length -1 - i;
				// Intraday rows carry only setIndex, so all four prices equal it; the period-1 SMA
				// then draws it as a plain line.
				if(showOneDay){
					open[curI] = transaction.setIndex;
					high[curI] = transaction.setIndex;
					low[curI] = transaction.setIndex;
					close[curI] = transaction.setIndex;
				}else{
					open[curI] = transaction.open;
					high[curI] = transaction.high;
					low[curI] = transaction.low;
					close[curI] = transaction.close;
				}
				// A share of zero falls back to totalshare.
				if(transaction.share == 0)
					vol[curI] = transaction.totalshare;
				else
					vol[curI] = transaction.share;
				// A time of zero is rebuilt from tradeDate plus the fixed suffix "-000000" through
				// MTSHelper.dateStringToLong.
				if(transaction.time == 0)
					time[curI] = MTSHelper.dateStringToLong(transaction.tradeDate  + "-000000");
				else
					time[curI] = transaction.time;
				
			}
			
			// Registers the arrays under symbol in the shared EODDataManager before any chart is
			// built.
			EODDataManager.getInstance().putData(symbol,open, high, low, close, vol, time, length);
			if(showOneDay){
				Tab tab1 = new Tab(0, mContext);
				tab1.setListener(this);//repain tab1
				mContext.addTab(tab1);
				Part part1 = new Part(tab1);
				tab1.addPart(part1);
				
				// This variable is the right axis and carries only the volume chart.
				Axis volumeAxis = part1.getRightAxis();
				
				Axis leftMainAxis = part1.getLeftAxis();
				leftMainAxis.setIsLeftAsix(true);
				leftMainAxis.setContainCandleChart(false);
				
				Chart sma = new SMAChart(leftMainAxis);
				sma.getIndicator().setParams(1); // the line is the prices themselves
				// Reference line at the prior close price taken from the first row of transData.
				Chart ref = new RefChart(leftMainAxis, transData.get(0).priorClosePrice);
				Chart volume = new VolumeChart(volumeAxis);
				
				volumeAxis.addChart(volume);
					
				leftMainAxis.addChart(sma);
				leftMainAxis.addChart(ref);
				
				// The tab is built before the view is invalidated, so the redraw sees the finished
				// charts.
				mContext.getCurrentTab().buildAll();
				chartView.invalidate();
			}else{
				Tab tab1 = new Tab(0, mContext);
				tab1.setListener(this);//repain tab1
				mContext.addTab(tab1);
				Part part1 = new Part(tab1);
				tab1.addPart(part1);
				
				Axis volumeAxis = part1.getRightAxis();
				
				Axis leftMainAxis = part1.getLeftAxis();
				leftMainAxis.setHideAxis(false);
				leftMainAxis.setIsLeftAsix(true);
				// Unlike intraday mode, this axis is marked as holding candles.
				leftMainAxis.setContainCandleChart(true);
				
				
				Chart sma = new SMAChart(leftMainAxis);
				sma.getIndicator().setParams(1); // the line is the prices themselves
				PriceChart priceChart = new PriceChart(leftMainAxis);
				priceChart.setStyle(StyleProperties.STYLE_CANDLE);
				OHLCChart ohlcChart = new OHLCChart(leftMainAxis);
				ohlcChart.setStyle(StyleProperties.STYLE_OHLC);
				Chart volume = new VolumeChart(volumeAxis);
				
				volumeAxis.addChart(volume);
				
				// All three price charts are built, but only the one that chartStyle selects is
				// added. Any other value leaves the left axis with no chart.
				switch (chartStyle) {
				case 0://line chart
					leftMainAxis.addChart(sma);
					break;
				case 1://OHLC
					leftMainAxis.addChart(priceChart);
					break;
				case 2://OHLC line
					leftMainAxis.addChart(ohlcChart);
					break;
				default:
					break;
				}
				
				mContext.getCurrentTab().buildAll();
				chartView.invalidate();
			}
	}
		
	/**
	 * Missing booleans and ints read as false and 0.
	 */
	private void loadInit(){
		Bundle bundle = getIntent().getBundleExtra("extra");
		symbol = bundle.getString("key");
		showOneDay = bundle.getBoolean("isChartShowOneDay");
		currentChartPosition = bundle.getInt("currentChartPosition");
		chartStyle = bundle.getInt("currentChartStyle");
		chartType = bundle.getInt("currentChartType");
		boolean isForceLandscape = bundle.getBoolean("forceLandscape");
		if(isForceLandscape){
			// Locks the chart to landscape when the caller asks for it.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onRequestData(String key, int action) {
		
	}

	@Override
	public void onInvalidate() {
		
	}
	/**
	 * Show time selected
	 */
	private void setSelectChartTime() {
		int childCount = layoutOptionTime.getChildCount();
		View childAt;
		for(int i=0;i<childCount;i++){
			childAt = layoutOptionTime.getChildAt(i);
			if(childAt instanceof Button){
				((Button)childAt).setTextColor(Color.WHITE);
				childAt.setBackgroundResource(R.drawable.btn_chart_time_current);
			}
		}
		// Maps the period to a child index after all buttons are reset: 0 or 1 gives child 0, 3
		// gives 1, 6 gives 2, 12 gives 3, 36 gives 4. Any other value highlights nothing.
		switch (currentChartPosition) {
		case 0:
		case 1:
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
		default:
			break;
		}
	}
	private void setSelectChartType(){
		// Resets all three icons, then marks only the one for chartStyle.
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
		default:
			break;
		}
	}
	/**
	 * get data to draw chart
	 */
	private void getDataForChartTime(final int position){
		// The period text at position is turned into an amount and a unit. fromdate is today minus
		// that period, and both dates are in yyyyMMdd format.
		int time = TechnicalChartActivity.periodToValue(TechnicalChartActivity.PERIOD_VALUES.get(position));
    	int timeName = TechnicalChartActivity.periodToType(TechnicalChartActivity.PERIOD_VALUES.get(position));
    	String fromdate = MTSHelper.subtractionDate(time, "yyyyMMdd", timeName, 0);
    	String todate = MTSHelper.getCurrentDate("yyyyMMdd");
    	FO_TF_MI_GetMarketTransactionsHistoryRequest req = new FO_TF_MI_GetMarketTransactionsHistoryRequest();
    	String targetCustomerId = AccountManager.getInstance().getTargetCustomerId();
    	// With no target customer set, the request goes out under the logged-in user name.
    	if (targetCustomerId == null)
    		targetCustomerId = AccountManager.getInstance().getLoggedUserName();
    	req.targetCustomerId = targetCustomerId; 
    	req.market = symbol; 
    	req.fromDate = fromdate; 
    	req.toDate = todate;
    	req.interval = 1;
    	MarketAPICLient.getInstance().FO_TF_MI_GetMarketTransactionsHistory(req, new APICallBack() {
			
			@Override
			public void onSuccess(APIResponse response) {
				if(response.hasError()){
					MTSHelper.showMessage("IntradayChartActivity hasError");
				}else if(position == chartType){
					transData = ((FO_TF_MI_GetMarketTransactionsHistoryResponse)response).result;
					// The callback thread is not assumed; the redraw goes through mHandler.
					mHandler.sendEmptyMessage(0);
				}
			}
			
			@Override
			public void onFailed(Throwable cause) {
				MTSHelper.showMessage("IntradayChartActivity onError");
				
			}
		});
	}

	/**
	 * The ids are distinct, so only one branch matches. Time buttons fetch their period. Style
	 * buttons fetch the current chartType again, and the new style is applied when that response
	 * triggers the redraw.
	 */
	@Override
	public void onClickInternal(View v) {
		int id = v.getId();
		if (id == R.id.market_chart_intraday_btn1day) {
			// One day needs no request; the redraw reloads intraday rows from MarketDataManager.
			showOneDay = true;
			currentChartPosition = 1;
			mHandler.sendEmptyMessage(0);
		}if(id == R.id.market_chart_intraday_btn3Months){
			currentChartPosition = 3;
			showOneDay = false;
			chartType = 3;
			getDataForChartTime(3);
		}if(id == R.id.market_chart_intraday_btn6Months){
			showOneDay = false;
			chartType = 4;
			currentChartPosition = 6;
			getDataForChartTime(4);
		}if(id == R.id.market_chart_intraday_btn1Year){
			showOneDay = false;
			chartType = 5;
			currentChartPosition = 12;
			getDataForChartTime(5);
		}if(id == R.id.market_chart_intraday_btn3Year){
			showOneDay = false;
			chartType = 6;
			currentChartPosition = 36;
			getDataForChartTime(6);
		}
		if(id == ivLine.getId()){
			chartStyle = 0 ;
			getDataForChartTime(chartType);
		}if(id == ivOHLC.getId()){
			chartStyle = 1 ;
			getDataForChartTime(chartType);
		}
		if(id == ivOHLCLine.getId()){
			chartStyle = 2 ;
			getDataForChartTime(chartType);
		}
		// Both highlight sets are refreshed on every click, including clicks that matched no
		// branch.
		setSelectChartTime();
		setSelectChartType();
	}
	
}
