/*
 * Holds the settings of a horizontal-line style: color, stroke width, line style, a shadow flag
 * and a horizontal index. Drawing hands the whole object to the Drawder, which reads these fields
 * itself. The settings dialog moves color, width and style through three spinners, filled by
 * getPropertieView and read back by updatePropertieView. Templates carry width, shadow flag, style
 * and index as XML attributes under fixed names that saving and loading must share.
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

public class HorizontalStyleProperties extends StyleProperties {
    /**
     * itemIndex is not used here; the Drawder gets only the canvas, paint and this object.
     */
    @Override
    protected void drawStyle(Canvas canvas, Paint paint, int itemIndex, Drawder drawder) {
        drawder.drawHorizontalLine(canvas, paint, this);
    }

    /**
     * Matched by integer value against the StrokeWidthParamAdapter entries, so only widths in that
     * list can be preselected in the spinner.
     */
    public int strokeWidth;
    /**
     * Starts true, but loading a template replaces it with the stored attribute; the dialog never
     * changes it.
     */
    public boolean isDrawShadow = true;
    public int style;

    /**
     * Saved to and loaded from templates, but the dialog here never sets it.
     */
    public int horizontalIndex;

    /**
     * Package-private, so instances come from code in this package such as the factory; color
     * starts at the horizontal default, while width, style and index start at 0.
     */
    HorizontalStyleProperties() {
        super(STYLE_HORIZONTAL);
        this.color = Helper.COLOR_HORIZONTAL;
    }

    @Override
    public String getName() {
        return "Horizontal";
    }

    /**
     * Builds a fresh view whose three spinners each get a new adapter and are preselected at the
     * position of the current value in that adapter's list; updatePropertieView later reads the
     * selections back through those same adapters.
     */
    @Override
    protected View getPropertieView() {
        View view = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_style_horizontal_layout, null);
        Spinner color = view.findViewById(R.id.colorSpinner);

        ColorParamAdapter colorParamAdapter = new ColorParamAdapter();
        color.setAdapter(colorParamAdapter);
        LinkedList<Integer> datas = colorParamAdapter.getDatas();
        // indexOf compares boxed Integers with equals, so the current color must equal an entry
        // exactly to be found.
        int colorIndex = datas.indexOf(this.color);
        color.setSelection(colorIndex);

        Spinner strokeWidth = view.findViewById(R.id.strokeSpinner);
        StrokeWidthParamAdapter strokeWidthParamAdapter = new StrokeWidthParamAdapter();
        strokeWidth.setAdapter(strokeWidthParamAdapter);
        LinkedList<Integer> widthDatas = strokeWidthParamAdapter.getDatas();
        int widthIndex = widthDatas.indexOf(this.strokeWidth);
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
        XMLTag.buildAttributeTag(template, "strokeWidth", this.strokeWidth);
        XMLTag.buildAttributeTag(template, "isDrawShadow", this.isDrawShadow);
        XMLTag.buildAttributeTag(template, "style", this.style);
        XMLTag.buildAttributeTag(template, "horizontalIndex", this.horizontalIndex);
    }

    @Override
    protected void loadTemplateInternal(XMLObject xmlObject) {
        this.strokeWidth = xmlObject.getAttributeAsInt("strokeWidth");
        this.isDrawShadow = xmlObject.getAttributeAsBoolean("isDrawShadow");
        this.style = xmlObject.getAttributeAsInt("style");
        this.horizontalIndex = xmlObject.getAttributeAsInt("horizontalIndex");
    }
}
