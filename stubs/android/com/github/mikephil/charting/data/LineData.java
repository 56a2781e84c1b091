// Stand-in for MPAndroidChart's LineData (v3.0.x API): the line sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Arrays;

public class LineData extends ChartData<ILineDataSet> {
	public LineData(ILineDataSet... dataSets) {
		super(Arrays.asList(dataSets));
	}
}
