// Stand-in for MPAndroidChart's IFillFormatter (v3.0.x API): where a line's fill ends.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {
	float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
