package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.custom.ROCDrawder;
import com.brinotia.chart.engine.indicator.ROCIndicator;

/**
 * 
 * @ClassName: ROCChart
 * @Function: 变动率指标图表
 */
public class ROCChart extends Chart{

	public ROCChart(Axis axis){
		super(axis);
	}

	@Override
	protected void initInternal() {
		indicator = new ROCIndicator();
		drawder = new ROCDrawder();
		chartId = ChartFactory.INDICATOR_ROC_ID;
	}

}
