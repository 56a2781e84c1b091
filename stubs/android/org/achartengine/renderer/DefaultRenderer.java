// Stand-in for AChartEngine's DefaultRenderer (org.achartengine): text sizes, start angle and slice renderers.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private float chartTitleTextSize = 15;
	private float labelsTextSize = 10;
	private float legendTextSize = 12;
	private float startAngle = 0;
	private boolean clickEnabled;
	private int selectableBuffer = 15;
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setStartAngle(float angle) {
		startAngle = angle;
	}

	public float getStartAngle() {
		return startAngle;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}

	public synchronized void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public synchronized int getSeriesRendererCount() {
		return renderers.size();
	}

	public synchronized SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}
}
