/*
 * Abstract base for a chart drawing style, pairing a fixed id and a public color with subclass
 * hooks for drawing, a property view, a display name and template persistence; the base writes and
 * reads the shared attributes and defers the rest to the subclass.
 */
package com.brinotia.chart.engine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.XMLTag;

public abstract class StyleProperties {

	protected StyleProperties(int id) {
		this.id = id;
	}

	public final static int STYLE_LINE = 0;

	public final static int STYLE_LINE_WITH_BREAK = 1;

	public final static int STYLE_HISTOGRAM = 2;

	public final static int STYLE_CROSS = 3;

	public final static int STYLE_AREA = 4;

	public final static int STYLE_AREA_WITH_BREAK = 5;

	public final static int STYLE_COLUMN = 6;

	public final static int STYLE_CIRCLE = 7;

	public final static int STYLE_CANDLE = 8;

	public final static int STYLE_HORIZONTAL = 9;

	public final static int STYLE_BACKGROUND = 10;

	public final static int STYLE_CUSTOM_BACKGROUND = 11;

	public final static int STYLE_LINE_BREAK = 12;

	public final static int STYLE_KAGI = 13;

	public final static int STYLE_HOLLOW_CANDLE = 14;

	public final static int STYLE_OHLC = 15;

	/**
	 * Static and not final, so a change applies to every style.
	 */
	public static int MAX_OPACITY = 255;

	protected abstract void drawStyle(Canvas canvas, Paint paint, int end,
			Drawder drawder);

	public int color;

	private final int id;

	protected abstract View getPropertieView();

	protected abstract View updatePropertieView(View view);

	public abstract String getName();

	public int getId() {
		return id;
	}

	void saveTemplate(StringBuilder sb) {
		// Subclass output from saveTemplateInternal lands between the shared attributes and the
		// end tag, inside this element.
		XMLTag.buildStartTag(sb, "StyleProperties");
		XMLTag.buildAttributeTag(sb, "id", id);
		XMLTag.buildAttributeTag(sb, "color", color);
		saveTemplateInternal(sb);
		XMLTag.buildEndTag(sb, "StyleProperties");
	}

	public void loadTemplate(XMLObject xObj) {
		// Only color is read back; id is final and set by the constructor, so the matching
		// subclass must exist before loading.
		color = xObj.getAttributeAsInt("color");
		loadTemplateInternal(xObj);
	}

	protected abstract void loadTemplateInternal(XMLObject xObj);

	protected abstract void saveTemplateInternal(StringBuilder sb);
}
