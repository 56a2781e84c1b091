// Stand-in for MPAndroidChart's BarData (v3.0.x API): the bar sets of a chart and the bar width.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
	private float barWidth = 0.85f;

	public BarData() {
		super(new ArrayList<IBarDataSet>());
	}

	public BarData(List<IBarDataSet> dataSets) {
		super(dataSets);
	}

	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}

	public float getBarWidth() {
		return barWidth;
	}

	@Override
	public float getXPadding() {
		return barWidth / 2f;
	}
}
