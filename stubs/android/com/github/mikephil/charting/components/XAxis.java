// Stand-in for MPAndroidChart's XAxis (v3.0.x API): the x axis and the side its labels go on.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
	public enum XAxisPosition {
		BOTTOM, BOTH_SIDED
	}

	private XAxisPosition position = XAxisPosition.BOTTOM;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}
}
