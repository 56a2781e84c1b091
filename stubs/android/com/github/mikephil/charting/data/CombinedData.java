// Stand-in for MPAndroidChart's CombinedData (v3.0.x API): bar, line and candle data drawn in one chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class CombinedData extends ChartData<Object> {
	private BarData barData;
	private LineData lineData;
	private CandleData candleData;

	public CombinedData() {
		super(new ArrayList<Object>());
	}

	public void setData(BarData data) {
		barData = data;
		notifyDataChanged();
	}

	public void setData(LineData data) {
		lineData = data;
		notifyDataChanged();
	}

	public void setData(CandleData data) {
		candleData = data;
		notifyDataChanged();
	}

	public BarData getBarData() {
		return barData;
	}

	public LineData getLineData() {
		return lineData;
	}

	public CandleData getCandleData() {
		return candleData;
	}

	/** Collects the sets of every part, then works the range out. */
	@Override
	public void notifyDataChanged() {
		getDataSets().clear();
		for (ChartData<?> part : new ChartData<?>[] { barData, lineData, candleData }) {
			if (part != null) {
				getDataSets().addAll(part.getDataSets());
			}
		}
		super.notifyDataChanged();
	}

	@Override
	public float getXPadding() {
		return Math.max(barData == null ? 0f : barData.getXPadding(), candleData == null ? 0f : candleData.getXPadding());
	}
}
