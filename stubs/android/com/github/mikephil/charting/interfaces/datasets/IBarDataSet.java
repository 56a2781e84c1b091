// Stand-in for MPAndroidChart's IBarDataSet (v3.0.x API): the type of a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
