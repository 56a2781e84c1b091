package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.custom.MOMDrawder;
import com.brinotia.chart.engine.indicator.MomIndicator;

/**
 * 
 * @ClassName: MOMChart
 * @Function: 动量指标图表
 */
public class MOMChart extends Chart{

	public MOMChart(Axis axis){
		super(axis);
	}

	@Override
	protected void initInternal() {
		indicator = new MomIndicator();
		drawder = new MOMDrawder();
		chartId = ChartFactory.INDICATOR_MOM_ID;
	}

}
