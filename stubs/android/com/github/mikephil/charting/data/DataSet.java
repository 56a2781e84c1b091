// Stand-in for MPAndroidChart's data set base (v3.0.x API): entries, colours and value-text settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
	private final String label;
	private List<T> values;
	private final List<Integer> colors = new ArrayList<Integer>();
	private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
	private boolean drawValues = true;
	private float valueTextSize = 9f;
	private int valueTextColor = Color.BLACK;

	public DataSet(List<T> values, String label) {
		this.values = values == null ? new ArrayList<T>() : values;
		this.label = label;
		colors.add(Color.rgb(140, 234, 255));
	}

	public String getLabel() {
		return label;
	}

	public List<T> getValues() {
		return values;
	}

	public void setValues(List<T> values) {
		this.values = values == null ? new ArrayList<T>() : values;
	}

	public void setColor(int color) {
		colors.clear();
		colors.add(color);
	}

	public void setColors(int... colors) {
		this.colors.clear();
		for (int color : colors) {
			this.colors.add(color);
		}
	}

	public void setColors(List<Integer> colors) {
		this.colors.clear();
		this.colors.addAll(colors);
	}

	/** The colour of entry index; the colours given repeat, and an empty list gives the default. */
	public int getColor(int index) {
		return colors.isEmpty() ? Color.rgb(140, 234, 255) : colors.get(index % colors.size());
	}

	public void setAxisDependency(YAxis.AxisDependency dependency) {
		axisDependency = dependency;
	}

	public YAxis.AxisDependency getAxisDependency() {
		return axisDependency;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	/** Lowest value the entry reaches on the y axis. */
	public float getLow(T entry) {
		return entry.getY();
	}

	/** Highest value the entry reaches on the y axis. */
	public float getHigh(T entry) {
		return entry.getY();
	}
}
