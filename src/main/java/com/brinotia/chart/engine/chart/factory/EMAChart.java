package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.custom.EMADrawder;
import com.brinotia.chart.engine.indicator.EMAIndicator;

/**
 * 
 * @ClassName: EMAChart
 * @Function: 指数移动平均线图表
 */
public class EMAChart extends Chart{

	public EMAChart(Axis axis){
		super(axis);
	}

	@Override
	protected void initInternal() {
		indicator = new EMAIndicator();
		drawder = new EMADrawder();
		chartId = ChartFactory.INDICATOR_EMA_ID;
	}

}
