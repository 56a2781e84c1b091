// Stand-in for MPAndroidChart's YAxis (v3.0.x API): a value axis on the left or right of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
	public enum AxisDependency {
		LEFT, RIGHT
	}

	private final AxisDependency dependency;

	public YAxis(AxisDependency dependency) {
		this.dependency = dependency;
	}

	public AxisDependency getAxisDependency() {
		return dependency;
	}
}
