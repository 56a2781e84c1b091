package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.custom.ADXDrawder;
import com.brinotia.chart.engine.indicator.ADXIndicator;

/**
 * 
 * @ClassName: ADXChart
 * @Function: 平均趋向指标图表
 */
public class ADXChart extends Chart{

	public ADXChart(Axis axis){
		super(axis);
	}

	@Override
	protected void initInternal() {
		indicator = new ADXIndicator();
		drawder = new ADXDrawder();
		chartId = ChartFactory.INDICATOR_ADX_ID;
	}

}
