/*
 * Chart that pairs a BollingerBandIndicator with a BollingerBandDrawder under the Bollinger band
 * id; the second constructor also passes a period and step on to that indicator.
 */
package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.custom.BollingerBandDrawder;
import com.brinotia.chart.engine.indicator.BollingerBandIndicator;

/**
 * 
 * @ClassName: BollingerBandChart
 * @Function: 布林带图表
 */
public class BollingerBandChart extends Chart {
	
	public BollingerBandChart(Axis axis) {
		super(axis);
	}
	
	/**
	 * The cast succeeds only if initInternal has already assigned a BollingerBandIndicator to
	 * indicator by the time super(axis) returns; the period and step are applied after that.
	 */
	public BollingerBandChart(Axis axis , int period , int step){
	    super(axis);
	    ((BollingerBandIndicator)indicator).setPeriodAndStep(period, step);
	}

	@Override
	protected void initInternal() {
		indicator = new BollingerBandIndicator();
		drawder = new BollingerBandDrawder();
		chartId = ChartFactory.INDICATOR_BOLLINGER_BAND_ID;
	}

}
