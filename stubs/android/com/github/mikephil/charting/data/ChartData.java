// Stand-in for MPAndroidChart's ChartData (v3.0.x API): the data sets of a chart and their value range.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {
	private final List<T> dataSets;
	private Typeface valueTypeface;
	private float xMin, xMax, yMin, yMax;

	protected ChartData(List<T> dataSets) {
		this.dataSets = new ArrayList<T>(dataSets);
		notifyDataChanged();
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	public void addDataSet(T dataSet) {
		dataSets.add(dataSet);
		notifyDataChanged();
	}

	public T getDataSetByIndex(int index) {
		return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	/** Works the value range out again after entries changed. */
	public void notifyDataChanged() {
		xMin = yMin = Float.MAX_VALUE;
		xMax = yMax = -Float.MAX_VALUE;
		for (T dataSet : dataSets) {
			DataSet<Entry> set = asDataSet(dataSet);
			for (Entry e : set.getValues()) {
				xMin = Math.min(xMin, e.getX());
				xMax = Math.max(xMax, e.getX());
				yMin = Math.min(yMin, set.getLow(e));
				yMax = Math.max(yMax, set.getHigh(e));
			}
		}
	}

	public float getXMin() {
		return xMin;
	}

	public float getXMax() {
		return xMax;
	}

	public float getYMin() {
		return yMin;
	}

	public float getYMax() {
		return yMax;
	}

	/** The lowest and highest value of the sets drawn against the given axis, or null if there are none. */
	public float[] getYRange(YAxis.AxisDependency dependency) {
		float[] range = null;
		for (T dataSet : dataSets) {
			DataSet<Entry> set = asDataSet(dataSet);
			if (set.getAxisDependency() != dependency) {
				continue;
			}
			for (Entry e : set.getValues()) {
				if (range == null) {
					range = new float[] { Float.MAX_VALUE, -Float.MAX_VALUE };
				}
				range[0] = Math.min(range[0], set.getLow(e));
				range[1] = Math.max(range[1], set.getHigh(e));
			}
		}
		return range;
	}

	/** Room each entry needs on either side of its x, as half a bar; 0 without bars. */
	public float getXPadding() {
		return 0f;
	}

	public void setValueTextSize(float size) {
		for (T dataSet : dataSets) {
			asDataSet(dataSet).setValueTextSize(size);
		}
	}

	public void setDrawValues(boolean enabled) {
		for (T dataSet : dataSets) {
			asDataSet(dataSet).setDrawValues(enabled);
		}
	}

	public void setValueTypeface(Typeface typeface) {
		valueTypeface = typeface;
	}

	public Typeface getValueTypeface() {
		return valueTypeface;
	}

	/** Every set interface here is implemented by a DataSet only. */
	@SuppressWarnings("unchecked")
	public static DataSet<Entry> asDataSet(Object dataSet) {
		return (DataSet<Entry>) dataSet;
	}
}
