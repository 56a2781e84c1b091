// Stand-in for AChartEngine's GraphicalView (org.achartengine).
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Draws the series as a pie with each category's label beside its slice.
 */
public class GraphicalView extends View {
	private final CategorySeries dataset;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	GraphicalView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = dataset.getItemCount();
		double total = 0;
		for (int i = 0; i < count; i++) {
			total += dataset.getValue(i);
		}
		float labelSize = renderer.getLabelsTextSize();
		float radius = Math.min(getWidth(), getHeight()) / 2f - labelSize * 2;
		if (total <= 0 || radius <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setTextSize(labelSize);
		paint.setTextAlign(Paint.Align.CENTER);
		float angle = renderer.getStartAngle();
		for (int i = 0; i < count; i++) {
			float sweep = (float) (dataset.getValue(i) / total * 360);
			int rendererCount = renderer.getSeriesRendererCount();
			paint.setColor(rendererCount > 0 ? renderer.getSeriesRendererAt(i % rendererCount).getColor() : Color.GRAY);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(oval, angle, sweep, true, paint);
			double middle = Math.toRadians(angle + sweep / 2);
			float labelRadius = radius + labelSize;
			paint.setColor(Color.DKGRAY);
			canvas.drawText(dataset.getCategory(i), cx + (float) Math.cos(middle) * labelRadius,
					cy + (float) Math.sin(middle) * labelRadius, paint);
			angle += sweep;
		}
	}
}
