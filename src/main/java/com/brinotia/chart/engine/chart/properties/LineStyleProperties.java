/*
 * Holds the settings of a line style: color, a float stroke width, a line style and a shadow flag.
 * Drawing passes the current item index and this object to the Drawder. The settings dialog fills
 * three spinners from the current values and later copies the selections back. Templates save and
 * load width, shadow flag and style as XML attributes, with the width kept as a float.
 */
package com.brinotia.chart.engine.chart.properties;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.Spinner;

import com.brinotia.chart.engine.chart.Drawder;
import com.brinotia.chart.engine.chart.StyleProperties;
import com.brinotia.chart.engine.chart.parameter.ColorParamAdapter;
import com.brinotia.chart.engine.chart.parameter.LineStyleParamAdapter;
import com.brinotia.chart.engine.chart.parameter.StrokeWidthParamAdapter;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.engine.utils.XMLTag;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

public class LineStyleProperties extends StyleProperties {
    /**
     * Unlike the horizontal style, the item index is passed on so the Drawder can draw for that
     * item.
     */
    @Override
    protected void drawStyle(Canvas canvas, Paint paint, int drawItemIndex, Drawder drawder) {
        drawder.drawLines(canvas, paint, drawItemIndex, this);
    }

    /**
     * A float in pixels, scaled by screen density in the constructor, while the spinner lists hold
     * Integer values.
     */
    public float strokeWidth;
    /**
     * No initializer, so it starts false; only loading a template changes it.
     */
    public boolean isDrawShadow;
    public int style;

    /**
     * Width starts at one scaled pixel: with scaledDensity 2.625 it is 2.625, and the spinner
     * lookup then searches for 2. Helper.context must be set before construction, also when the
     * factory builds an instance only to read its name.
     */
    LineStyleProperties() {
        super(STYLE_LINE);
        this.color = Helper.COLOR_LINE;
        this.style = Helper.LINE_STYLE_TROKE;
        this.strokeWidth = 1 * Helper.context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public String getName() {
        return "Lines";
    }

    @Override
    protected View getPropertieView() {
        // Same three-spinner pattern as the horizontal style, differing only in the layout and in
        // the width lookup.
        View view = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_style_line_layout, null);
        Spinner color = view.findViewById(R.id.colorSpinner);

        ColorParamAdapter colorParamAdapter = new ColorParamAdapter();
        color.setAdapter(colorParamAdapter);
        LinkedList<Integer> datas = colorParamAdapter.getDatas();
        int colorIndex = datas.indexOf(this.color);
        color.setSelection(colorIndex);

        Spinner strokeWidth = view.findViewById(R.id.strokeSpinner);
        StrokeWidthParamAdapter strokeWidthParamAdapter = new StrokeWidthParamAdapter();
        strokeWidth.setAdapter(strokeWidthParamAdapter);
        LinkedList<Integer> widthDatas = strokeWidthParamAdapter.getDatas();
        // the list holds Integer values, so look up the width as an int
        int widthIndex = widthDatas.indexOf((int) this.strokeWidth);
        strokeWidth.setSelection(widthIndex);

        Spinner lineStyle = view.findViewById(R.id.styleSpinner);
        LineStyleParamAdapter lineStyleParamAdapter = new LineStyleParamAdapter();
        lineStyle.setAdapter(lineStyleParamAdapter);
        LinkedList<Integer> styleDatas = lineStyleParamAdapter.getDatas();
        int styleIndex = styleDatas.indexOf(this.style);
        lineStyle.setSelection(styleIndex);

        return view;
    }

    @Override
    protected View updatePropertieView(View view) {
        Spinner color = view.findViewById(R.id.colorSpinner);
        ColorParamAdapter colorParamAdapter = (ColorParamAdapter) color.getAdapter();
        if (colorParamAdapter != null) {
            this.color = colorParamAdapter.getItemByPosition(color.getSelectedItemPosition());
        }

        Spinner strokeWidth = view.findViewById(R.id.strokeSpinner);
        StrokeWidthParamAdapter strokeWidthParamAdapter = (StrokeWidthParamAdapter) strokeWidth.getAdapter();
        if (strokeWidthParamAdapter != null) {
            // The adapter's Integer widens to float, so after this step the width is the whole
            // number listed at the selected position.
            this.strokeWidth = strokeWidthParamAdapter.getItemByPosition(strokeWidth.getSelectedItemPosition());
        }

        Spinner lineStyle = view.findViewById(R.id.styleSpinner);
        LineStyleParamAdapter lineStyleParamAdapter = (LineStyleParamAdapter) lineStyle.getAdapter();
        if (lineStyleParamAdapter != null) {
            this.style = lineStyleParamAdapter.getItemByPosition(lineStyle.getSelectedItemPosition());
        }
        return view;
    }

    @Override
    protected void saveTemplateInternal(StringBuilder template) {
        // Written as a float and read back with getAttributeAsFloat, so a fractional scaled width
        // such as 2.625 survives the round trip.
        XMLTag.buildAttributeTag(template,"strokeWidth",this.strokeWidth);
        XMLTag.buildAttributeTag(template,"isDrawShadow",this.isDrawShadow);
        XMLTag.buildAttributeTag(template,"style",this.style);
    }

    @Override
    protected void loadTemplateInternal(XMLObject xmlObject) {
        this.strokeWidth = xmlObject.getAttributeAsFloat("strokeWidth");
        this.isDrawShadow = xmlObject.getAttributeAsBoolean("isDrawShadow");
        this.style = xmlObject.getAttributeAsInt("style");
    }
}
