package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.custom.SMADrawder;
import com.brinotia.chart.engine.indicator.SMAIndicator;

/**
 * 
 * @ClassName: SMAChart
 * @Function: 简单移动平均线图表
 */
public class SMAChart extends Chart{

	public SMAChart(Axis axis){
		super(axis);
	}

	@Override
	protected void initInternal() {
		indicator = new SMAIndicator();
		drawder = new SMADrawder();
		chartId = ChartFactory.INDICATOR_SMA_ID;
	}

}
