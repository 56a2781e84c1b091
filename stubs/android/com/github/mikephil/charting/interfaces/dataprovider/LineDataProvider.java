// Stand-in for MPAndroidChart's LineDataProvider (v3.0.x API): a chart that holds line data.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
