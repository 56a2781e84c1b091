/*
 * Full-screen demo that assembles a chart layout in code: one tab with four parts, each using its
 * right axis. An SMA and a candle price chart share the first axis, and volume, MACD and momentum
 * charts sit on the others. It then loads the bundled sample series under the tab's symbol, builds
 * the tab and logs how long setup took. Leaving saves the layout as a template, and the chart
 * context asks for redraws through onInvalidate.
 */
package com.brinotia.chart.engine.chart.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.brinotia.chart.engine.AAPLExampleData;
import com.brinotia.chart.engine.EODDataManager;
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

public class ExampleActivity extends Activity 
	implements ChartContext.ChartContextListener {
	
	private ChartView view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Window features must be requested before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    String stockSymbol = "AAA";
		long time = System.currentTimeMillis();
	    view = new ChartView(this);
	    ChartContext context = new ChartContext(this, this, stockSymbol);
	    view.setChartContext(context);
		Tab tab = new Tab(0, context);
		context.addTab(tab);
		
		Part part1 = new Part (tab);
		Part part2 = new Part (tab);
		Part part3 = new Part (tab);
		Part part4 = new Part (tab);
		tab.addPart(part1);
		tab.addPart(part2);
		tab.addPart(part3);
		tab.addPart(part4);
		
		Axis axis1 = part1.getRightAxis();
		Axis axis2 = part2.getRightAxis();
		Axis axis3 = part3.getRightAxis();
		Axis axis4 = part4.getRightAxis();
		
		Chart sma = new SMAChart (axis1);
		PriceChart priceChart = new PriceChart (axis1);
		priceChart.setStyle(StyleProperties.STYLE_CANDLE);
		Chart volChart = new VolumeChart(axis2);
		Chart macd = new MACDChart(axis3);
		Chart mom = new MOMChart(axis4);
		
		axis1.addChart(sma);
		axis1.addChart(priceChart);
		axis2.addChart(volChart);
		axis3.addChart(macd);
		axis4.addChart(mom);
	    
	    setContentView(view);
	    
	    Tab curTab = view.getChartContext().getCurrentTab();
	    try {
			// A failure here is only printed, and buildAll below still runs.
			EODDataManager.getInstance().putData(curTab.getStockSymbol(), 
					AAPLExampleData.open, AAPLExampleData.high, 
					AAPLExampleData.low, AAPLExampleData.close, 
					AAPLExampleData.volume, AAPLExampleData.time, 132);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    curTab.buildAll();
	    // The measured interval covers view and chart setup, data loading and buildAll.
	    time = System.currentTimeMillis() - time;
	    Log.i("debug", "time draw = " + time);
	}
	
	@Override
	public void finish() {
		// view is null if finish runs before onCreate has assigned it, and then no template is
		// saved.
		if (view != null) {
			view.getChartContext().saveTemplate();
		}
		super.finish();
	}

	@Override
	public void onInvalidate() {
		// invalidate only schedules a redraw of the chart view.
		view.invalidate();
	}
}
