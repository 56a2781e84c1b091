// Stand-in for MPAndroidChart's CandleData (v3.0.x API): the candle sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class CandleData extends ChartData<CandleDataSet> {
	public CandleData() {
		super(new ArrayList<CandleDataSet>());
	}

	@Override
	public float getXPadding() {
		return 0.5f;
	}
}
