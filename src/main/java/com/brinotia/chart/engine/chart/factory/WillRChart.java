package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.custom.WilRDrawder;
import com.brinotia.chart.engine.indicator.WillRIndicator;

/**
 * 
 * @ClassName: WillRChart
 * @Function: 威廉指标图表
 */
public class WillRChart extends Chart{

	public WillRChart(Axis axis){
		super(axis);
	}

	@Override
	protected void initInternal() {
		indicator = new WillRIndicator();
		drawder = new WilRDrawder();
		chartId = ChartFactory.INDICATOR_WILLR_ID;
	}

}
