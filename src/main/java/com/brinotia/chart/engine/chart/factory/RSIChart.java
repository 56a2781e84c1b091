package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.custom.RSIDrawder;
import com.brinotia.chart.engine.indicator.RSIIndicator;

/**
 * 
 * @ClassName: RSIChart
 * @Function: 相对强弱指标图表
 */
public class RSIChart extends Chart{

	public RSIChart(Axis axis){
		super(axis);
	}

	@Override
	protected void initInternal() {
		indicator = new RSIIndicator();
		drawder = new RSIDrawder();
		chartId = ChartFactory.INDICATOR_RSI_ID;
	}

}
