package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.custom.VolumeDrawder;
import com.brinotia.chart.engine.indicator.VolumeIndicator;

/**
 * 
 * @ClassName: VolumeChart
 * @Function: 成交量图表
 */
public class VolumeChart extends Chart{

	public VolumeChart(Axis axis){
		super(axis);
	}

	@Override
	protected void initInternal() {
		indicator = new VolumeIndicator();
		drawder = new VolumeDrawder();
		chartId = ChartFactory.INDICATOR_VOLUME_ID;
	}

}
