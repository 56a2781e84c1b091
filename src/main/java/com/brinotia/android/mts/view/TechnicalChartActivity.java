/*
 * Full-screen technical chart for one stock symbol, which arrives as the "StockSymbol" extra.
 * onCreate builds a ChartContext holding one Tab of four Parts: price with SMA, volume, MACD and
 * momentum. When Config.enableAdvanceChart is set, it also adds menus for adding indicators and
 * picking a period. Price data lives in the EODDataManager singleton. If the singleton already
 * holds the symbol, the tab is built at once; otherwise loadChartData requests OHLCV bars for a
 * date range taken from the selected period and the longest indicator lookback. The API callback
 * stores the bars and hands chart building and hiding of the spinner to mHandler, and the tab asks
 * for data again through onRequestData.
 */
package com.brinotia.android.mts.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.StockAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVRespone;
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
import com.brinotia.chart.engine.chart.factory.MACDChart;
import com.brinotia.chart.engine.chart.factory.MOMChart;
import com.brinotia.chart.engine.chart.factory.PriceChart;
import com.brinotia.chart.engine.chart.factory.SMAChart;
import com.brinotia.chart.engine.chart.factory.VolumeChart;
import com.brinotia.chart.engine.utils.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class TechnicalChartActivity extends MTSActivity implements OHLCVListener,
																		ChartContext.ChartContextListener {
	private TextView timeLine;
	private LinearLayout layoutIndicator;
	private String stockSymbol;
	private ChartView chartView;
	private View loading;
	private ChartContext context;
	private ImageView btnCrossAir;
	private LinearLayout layoutSymbol, layoutTimeline;
	private int period;
	private String msgResponse;
	private TCNavBarChartAdapter indicatorAdapter;
	/**
	 * PERIODS and PERIOD_VALUES are read by the same index, so they must keep the same length and
	 * order; "ALL" pairs with -1, which matches no case in periodToValue or periodToType and so
	 * yields -1 from both.
	 */
	public static final ArrayList<String> PERIODS = new ArrayList<String>(Arrays.asList("1D",
			"1W", "1M", "3M", "6M", "1Y", "3Y", "5Y", "ALL"));
	public static final ArrayList<Integer> PERIOD_VALUES = new ArrayList<Integer>(Arrays.asList(1,
			5,		22,			66,		132,	260,	780,	1300,	-1));
	/**
	 * Message codes that mHandler dispatches on.
	 */
	private static final int MSG_TOAST = 0;
	private static final int BUILD_CHART = 1;
	private static final int HIDE_LOADING = 2;
    public static final String DATE_PATTERN = "yyyyMMdd";

    /**
     * Created with no Looper during field initialisation, so it runs its callback on the thread
     * that creates the activity; the API callbacks send messages here instead of changing views
     * themselves.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_TOAST) {
				Toast.makeText(TechnicalChartActivity.this, msgResponse, Toast.LENGTH_SHORT).show();
				// msgResponse is set in onFailed before MSG_TOAST is sent.
				hideLoadingDialog();
			} else if (msg.what == BUILD_CHART) {
				hideLoadingDialog();
				context.getCurrentTab().buildAll();
				chartView.invalidate();
			} else if (msg.what == HIDE_LOADING) {
				hideLoadingDialog();
			}
			return false;
		}
	});

    /**
     * Maps a PERIOD_VALUES entry to the first numeric argument of MTSHelper.subtractionDate; any
     * unlisted value, including -1 for ALL, gives -1. Example: 132 (6M) gives 6, and 780 (3Y)
     * gives 3.
     */
    public static int periodToValue(int period) {
        int value = -1;
        if (period == 1 || period == 22 || period == 260) {
            value = 1;
        }
        else if (period == 5) {
            value = 7;
        }
        else if (period == 66 || period == 780) {
            value = 3;
        }
        else if (period == 132) {
            value = 6;
        }
        else if (period == 1300) {
            value = 5;
        }
        return value;
    }

    /**
     * Groups a PERIOD_VALUES entry into the type argument for subtractionDate: 1 and 5 give 1, 22,
     * 66 and 132 give 2, 260, 780 and 1300 give 3, and anything else gives -1. Together with
     * periodToValue, 66 (3M) becomes value 3 with type 2, and 5 (1W) becomes value 7 with type 1.
     */
    public static int periodToType(int period) {
        int value = -1;
        if (period == 1 || period == 5) {
            value = 1;
        }
        else if (period == 22 || period == 66 || period == 132) {
            value = 2;
        }
        else if (period == 260 || period ==780 || period == 1300) {
            value = 3;
        }
        return value;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The full-screen flag is set before super.onCreate and setContentView, so the window is
		// already full screen when the layout first appears.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_technical_chart);
		loading = findViewById(R.id.tc_progress_bar);
		TextView symbol = (TextView) findViewById(R.id.tc_nav_txt_symbol);
		timeLine = (TextView) findViewById(R.id.tc_nav_txt_period);
		View btnIndicator = findViewById(R.id.btn_indicator);
		btnCrossAir = (ImageView) findViewById(R.id.btn_cross_air);
		btnCrossAir.setOnClickListener(this);
		findViewById(R.id.btn_unzoom).setOnClickListener(this);

		layoutIndicator = (LinearLayout) findViewById(R.id.layout_indicator);
		ListView listIndicator = (ListView) layoutIndicator.findViewById(R.id.listview_indicator);

		layoutTimeline = (LinearLayout) findViewById(R.id.layout_timeline);
		ListView listTimeLine = (ListView) layoutTimeline.findViewById(R.id.listview_timeline);

		layoutSymbol = (LinearLayout) findViewById(R.id.layout_symbol);

		Intent intent = getIntent();
		stockSymbol = intent.getStringExtra("StockSymbol");
		chartView = (ChartView) findViewById(R.id.tc_chart_view);
		context = new ChartContext(this, this, stockSymbol);
		chartView.setChartContext(context);

		// create tab
		Tab tab = new Tab(0, context);
		tab.setListener(this);
		context.addTab(tab);

		// create part
		Part part1 = new Part(tab);
		// Only the price part has its weight set, to 2; parts 2 to 4 keep Part's default.
		part1.setWeight(2);
		Part part2 = new Part(tab);
		Part part3 = new Part(tab);
		Part part4 = new Part(tab);
		tab.addPart(part1);
		tab.addPart(part2);
		tab.addPart(part3);
		tab.addPart(part4);

		Axis axis1 = part1.getRightAxis();
		Axis axis2 = part2.getRightAxis();
		Axis axis3 = part3.getRightAxis();
		Axis axis4 = part4.getRightAxis();

		// create chart

		SMAChart sma = new SMAChart(axis1);

		PriceChart price = new PriceChart(axis1);
		price.setStyle(StyleProperties.STYLE_CANDLE);

		VolumeChart volume = new VolumeChart(axis2);
		MACDChart macd = new MACDChart(axis3);
		MOMChart mom = new MOMChart(axis4);

		// Price and SMA share axis1, so both are drawn against the top part's right axis; each
		// other part holds one chart.
		axis1.addChart(price);
		axis1.addChart(sma);
		axis2.addChart(volume);
		axis3.addChart(macd);
		axis4.addChart(mom);
		
		int resIcon;
		// The button icon follows the context's cross-move flag; onClickInternal repeats this
		// after each toggle.
		if (context.isCrossMove()) {
			resIcon = R.drawable.icon_add_active;
		} else {
			resIcon = R.drawable.icon_add_unactive;
		}
		btnCrossAir.setImageResource(resIcon);

		symbol.setText(stockSymbol);

		// The tab's selected period is an index into PERIODS and PERIOD_VALUES, so it must lie in
		// 0 to 8; loadChartData relies on the same index.
		period = context.getCurrentTab().getSelectedPeriod();
		timeLine.setText(PERIODS.get(period));
		
		// Without the advanced flag, the symbol, period and indicator controls get no click
		// listener, and the period label and indicator button are hidden.
		if (Config.enableAdvanceChart) {
			symbol.setOnClickListener(this);
			timeLine.setOnClickListener(this);
			btnIndicator.setOnClickListener(this);

			indicatorAdapter = new TCNavBarChartAdapter(this);
			listIndicator.setAdapter(indicatorAdapter);
			listIndicator.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter item creates the chart from a null argument, and the tab chooses
					// the Part that holds it. The indicator is then filled from the cached prices
					// for the tab's symbol, and only that part is rebuilt.
					Chart chart = indicatorAdapter.getItem(position).create(null);
					Part part = context.getCurrentTab().addChart(chart);

					EODDataManager.getInstance().putData(chart.getIndicator(),
							context.getCurrentTab().getStockSymbol());
					
					part.build();
					chartView.invalidate();

					layoutIndicator.setVisibility(View.GONE);
				}
			});

			TCNavBarPeriodAdapter timeLineAdapter = new TCNavBarPeriodAdapter(this, PERIODS);
			listTimeLine.setAdapter(timeLineAdapter);
			listTimeLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Index and value are read at the same position, so the tab always receives a
					// matching pair; the label is updated here, not by the tab.
					context.getCurrentTab().setSelectedPeriod(position, PERIOD_VALUES.get(position));
					chartView.invalidate();
					timeLine.setText(PERIODS.get(position));
					layoutTimeline.setVisibility(View.GONE);
				}
			});
		} else {
			timeLine.setVisibility(View.GONE);
			btnIndicator.setVisibility(View.GONE);
		}

		// Cached data for the symbol skips the network request. Otherwise the spinner stays until
		// mHandler receives BUILD_CHART, HIDE_LOADING or MSG_TOAST.
		if (EODDataManager.getInstance().hasData(stockSymbol)) {
			chartView.getChartContext().getCurrentTab().buildAll();
			chartView.invalidate();
		} else {
			loadChartData();
			showLoadingDialog();
		}
	}

	/**
	 * Returns the largest lookback of any indicator in any part of the current tab, or 0 if no
	 * part holds a chart. For example, lookbacks of 14 and 26 give 26, and loadChartData then
	 * passes 78 to subtractionDate.
	 */
	private int getMaxPeriod() {
		int maxPeriod = 0;
		LinkedList<Part> parts = context.getCurrentTab().getParts();
		for (Part part : parts) {
			ArrayList<Chart> charts = part.getCharts();
			for (Chart chart : charts) {
				int chartPeriod = chart.getIndicator().getMaxPeriod();
				if (chartPeriod > maxPeriod) {
					maxPeriod = chartPeriod;
				}
			}
		}
		return maxPeriod;
	}

	@Override
	public void finish() {
		// The template is saved on every finish, including the one from the unzoom button, before
		// the activity closes.
		chartView.getChartContext().saveTemplate();
		super.finish();
	}

	@Override
	public void onRequestData(String stockSymbol, int period) {
		// loadChartData reads these fields, so they must be set before it runs; period here is the
		// index form, not a PERIOD_VALUES entry.
		this.stockSymbol = stockSymbol;
		this.period = period;

		if (!EODDataManager.getInstance().hasData(stockSymbol)) {
			loadChartData();
			showLoadingDialog();
		} else {
			chartView.getChartContext().getCurrentTab().buildAll();
		}
	}

	@Override
	public void onInvalidate() {
		chartView.invalidate();
	}

	@Override
    public void onClickInternal(View v) {
		int id = v.getId();

		// The symbol, timeline and indicator panels are mutually exclusive: opening one hides the
		// other two, and tapping its control again closes it.
		if (id == R.id.tc_nav_txt_symbol) {
			if (layoutSymbol.getVisibility() != View.VISIBLE) {
				layoutSymbol.setVisibility(View.VISIBLE);
				layoutIndicator.setVisibility(View.GONE);
				layoutTimeline.setVisibility(View.GONE);
			} else {
				layoutSymbol.setVisibility(View.GONE);
			}
		} else if (id == R.id.tc_nav_txt_period) {
			if (layoutTimeline.getVisibility() != View.VISIBLE) {
				layoutTimeline.setVisibility(View.VISIBLE);
                layoutIndicator.setVisibility(View.GONE);
                layoutSymbol.setVisibility(View.GONE);
			} else {
				layoutTimeline.setVisibility(View.GONE);
			}
		} else if (id == R.id.btn_indicator) {
			if (layoutIndicator.getVisibility() != View.VISIBLE) {
				layoutIndicator.setVisibility(View.VISIBLE);
				layoutTimeline.setVisibility(View.GONE);
				layoutSymbol.setVisibility(View.GONE);
			} else {
				layoutIndicator.setVisibility(View.GONE);
			}
		} else if (id == R.id.btn_cross_air) {
			// Flips cross-move on the context, then reads the flag back to choose the matching
			// icon.
			context.setCrossMove(!context.isCrossMove());
			int resIcon;
			if (context.isCrossMove()) {
				resIcon = R.drawable.icon_add_active;
			} else {
				resIcon = R.drawable.icon_add_unactive;
			}
			btnCrossAir.setImageResource(resIcon);
		} else if (id == R.id.btn_unzoom) {
			// Unzoom leaves the screen through finish, so the template is saved.
			finish();
		}
	}
	
	private void showLoadingDialog() {
		// loading is null when the layout has no tc_progress_bar, and the check skips the call in
		// that case.
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoadingDialog() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}

	public void loadChartData() {
		int maxPeriod = getMaxPeriod();

        // Example: period index 3 (3M) gives PERIOD_VALUES 66, so value 3 and type 2, and with a
        // max lookback of 26 the extra argument is 78. For ALL, both value and type are -1.
        int periodValue = periodToValue(PERIOD_VALUES.get(period));
        int periodType = periodToType(PERIOD_VALUES.get(period));
        String fromdate = MTSHelper.subtractionDate(periodValue, DATE_PATTERN, periodType, 3 * maxPeriod);
        String todate = MTSHelper.getCurrentDate(DATE_PATTERN );

		FO_UF_MI_GetOHLCVRequest req = new FO_UF_MI_GetOHLCVRequest();
		req.symbol = stockSymbol;
		req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.fromDate = fromdate;
        req.toDate = todate;
		req.interval = 1;

		StockAPIClient.getInstance().FO_UF_MI_GetOHLCV(req, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				FO_UF_MI_GetOHLCVRespone res = (FO_UF_MI_GetOHLCVRespone) response;
				ArrayList<FO_UF_MI_GetOHLCVDTO> array = res.result;
				// A null or empty result only hides the spinner; nothing is stored and no chart is
				// built.
				if (array != null && array.size() != 0) {
					int size = array.size();
					double[] open = new double[size];
					double[] high = new double[size];
					double[] low = new double[size];
					double[] close = new double[size];
					double[] vol = new double[size];
					long[] time = new long[size];

					// the response is newest first; store oldest first
					for (int i = 0; i < size; i++) {
						FO_UF_MI_GetOHLCVDTO dto = array.get(i);
						// With size 3, the item at i=0 goes to index 2 and the item at i=2 goes to
						// index 0.
						int index = size - 1 - i;
						open[index] = dto.open;
						high[index] = dto.high;
						low[index] = dto.low;
						close[index] = dto.close;
						vol[index] = dto.volume;
						time[index] = MTSHelper.dateStringToLong(dto.tradeDateTime);
					}

					// Bars are cached under the current symbol together with the selected
					// PERIOD_VALUES entry, and building is sent to mHandler rather than done in
					// the callback.
					EODDataManager.getInstance().putData(stockSymbol, open, high, low, close, vol,
																	time, PERIOD_VALUES.get(period));
					mHandler.sendEmptyMessage(BUILD_CHART);
				} else {
					mHandler.sendEmptyMessage(HIDE_LOADING);
				}
			}

			@Override
			public void onFailed(Throwable cause) {
				// The text goes into a field before the message is sent, because handleMessage
				// reads msgResponse when it shows the toast.
				msgResponse = getString(R.string.ECI063);
				mHandler.sendEmptyMessage(MSG_TOAST);
			}
		});
	}
}
