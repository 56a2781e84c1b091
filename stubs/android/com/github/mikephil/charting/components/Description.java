// Stand-in for MPAndroidChart's Description (v3.0.x API): the chart's description, which can be turned off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
