/*
 * Holds the settings for an area series: fill color, opacity, border color and border stroke
 * width. It links these settings to an editing view, a template and the drawing routine.
 * getPropertieView inflates the area layout and sets each spinner and the seek bar from the
 * current fields. updatePropertieView copies the user's choices back into the same fields, so it
 * expects a view built by getPropertieView. saveTemplateInternal and loadTemplateInternal write
 * and read the three area-specific attributes by matching names, and drawStyle passes this object
 * and the item count to Drawder.drawArea.
 */
package com.brinotia.chart.engine.chart.properties;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.brinotia.chart.engine.chart.Drawder;
import com.brinotia.chart.engine.chart.StyleProperties;
import com.brinotia.chart.engine.chart.parameter.ColorParamAdapter;
import com.brinotia.chart.engine.chart.parameter.StrokeWidthParamAdapter;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.engine.utils.XMLTag;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

public class AreaStyleProperties extends StyleProperties {
    public int opacity;
    public int borderColor;
    public int borderStrokeWidth;

    /**
     * Package-private, so only code in this package can create an instance; these defaults are
     * what a new area style shows until a template is loaded or the view is edited.
     */
    AreaStyleProperties()
	{
        super(STYLE_AREA);

        color = 0xff00ffff;
        opacity = MAX_OPACITY;
        borderColor = 0xff74e05e;
        borderStrokeWidth = 2;
	}

	protected void drawStyle(Canvas canvas, Paint mPaint, int count, Drawder drawder) {
		drawder.drawArea(canvas, mPaint, count,this);
	}

    public String getName()
    {
        return "Area";
    }

    @Override
    protected View getPropertieView()
    {
        View convertView = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_style_area_layout,null);

        //RGBA
        Spinner colorSpinner = (Spinner)convertView.findViewById(R.id.colorSpinner);
        ColorParamAdapter colorAdapter = new ColorParamAdapter();
        colorSpinner.setAdapter(colorAdapter);
        LinkedList<Integer> orientations = colorAdapter.getDatas();
        // indexOf returns -1 when the current color is not one of the adapter's entries, and that
        // -1 is passed straight to setSelection.
        int pos = orientations.indexOf(color);
        colorSpinner.setSelection(pos);

        //RGBA
        Spinner lineColorSpinner = (Spinner)convertView.findViewById(R.id.lineColorSpinner);
        ColorParamAdapter lineColorAdapter = new ColorParamAdapter();
        lineColorSpinner.setAdapter(lineColorAdapter);
        orientations = lineColorAdapter.getDatas();
        pos = orientations.indexOf(borderColor);
        lineColorSpinner.setSelection(pos);

        //strokeWidth
        Spinner strokeSpinner = (Spinner)convertView.findViewById(R.id.strokeSpinner);
        StrokeWidthParamAdapter strokeAdpater = new StrokeWidthParamAdapter();
        strokeSpinner.setAdapter(strokeAdpater);
        LinkedList<Integer> strokeWidths = strokeAdpater.getDatas();
        pos = strokeWidths.indexOf(borderStrokeWidth);
        strokeSpinner.setSelection(pos);

        //opacity
        SeekBar opacitySeekBar = (SeekBar)convertView.findViewById(R.id.seekBar);
        // The seek bar's progress is the opacity value itself, with no scaling, and
        // updatePropertieView reads it back the same way.
        opacitySeekBar.setProgress(opacity);
        return convertView;
    }

    @Override
    protected View updatePropertieView(View convertView)
    {
        //RGBA
        Spinner colorSpinner = (Spinner)convertView.findViewById(R.id.colorSpinner);
        ColorParamAdapter colorAdapter = (ColorParamAdapter)colorSpinner.getAdapter();
        if (colorAdapter != null) {
            // The null check lets this run on a spinner that never got an adapter; in that case
            // the field keeps its previous value.
            color = colorAdapter.getItemByPosition(colorSpinner.getSelectedItemPosition());
        }

        //RGBA
        Spinner lineColorSpinner = (Spinner)convertView.findViewById(R.id.lineColorSpinner);
        colorAdapter = (ColorParamAdapter)lineColorSpinner.getAdapter();
        if (colorAdapter != null) {
            borderColor = colorAdapter.getItemByPosition(lineColorSpinner.getSelectedItemPosition());
        }

        //strokeWidth
        Spinner strokeSpinner = (Spinner)convertView.findViewById(R.id.strokeSpinner);
        StrokeWidthParamAdapter strokeAdpater = (StrokeWidthParamAdapter)strokeSpinner.getAdapter();
        if (strokeAdpater != null) {
            borderStrokeWidth = strokeAdpater.getItemByPosition(strokeSpinner.getSelectedItemPosition());
        }

        //opacity
        SeekBar opacitySeekBar = (SeekBar)convertView.findViewById(R.id.seekBar);
        opacity = opacitySeekBar.getProgress();

        return convertView;
    }

    @Override
    protected void saveTemplateInternal(StringBuilder builder)
    {
        // Attribute names here must match the strings used in loadTemplateInternal; the inherited
        // color field is not written by this method.
        XMLTag.buildAttributeTag(builder, "opacity", opacity);
        XMLTag.buildAttributeTag(builder, "borderColor", borderColor);
        XMLTag.buildAttributeTag(builder, "borderStrokeWidth", borderStrokeWidth);
    }

    @Override
    protected void loadTemplateInternal(XMLObject xmlObject)
    {
        // Each value is read under the name it was saved with, so renaming only one side breaks
        // the round trip for that field.
        opacity = xmlObject.getAttributeAsInt("opacity");
        borderColor = xmlObject.getAttributeAsInt("borderColor");
        borderStrokeWidth = xmlObject.getAttributeAsInt("borderStrokeWidth");
    }

}
