package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.custom.SFDrawder;
import com.brinotia.chart.engine.indicator.SFIndicator;

/**
 * 
 * @ClassName: SFChart
 * @Function: 快速随机指标图表
 */
public class SFChart extends Chart{

	public SFChart(Axis axis){
		super(axis);
	}

	@Override
	protected void initInternal() {
		indicator = new SFIndicator();
		drawder = new SFDrawder();
		chartId = ChartFactory.INDICATOR_SF_ID;
	}

}
