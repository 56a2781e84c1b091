// Stand-in for MPAndroidChart's ILineDataSet (v3.0.x API): the type of a line data set.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
