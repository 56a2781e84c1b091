/*
 * Holds the settings for a chart background: a color, an opacity that starts at 38, and two
 * horizontal index values. The editing view covers only color and opacity, so horizontalTopIndex
 * and horizontalBotIndex change only through loadTemplateInternal or direct assignment. Both
 * indexes are still saved and loaded together with opacity. drawStyle calls Drawder.drawBackground
 * without the count that the other styles pass.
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
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.engine.utils.XMLTag;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

public class BackgroundStyleProperties extends StyleProperties {
    public int opacity;
    public int horizontalTopIndex;
    public int horizontalBotIndex;
    
	/**
	 * The two index fields are not set here, so they start at Java's default of 0.
	 */
	protected BackgroundStyleProperties() {
		super(STYLE_BACKGROUND);
		opacity = 38;
    }

	protected void drawStyle(Canvas canvas, Paint mPaint, int count, Drawder drawder) {
		drawder.drawBackground(canvas, mPaint, this);
	}
	
	public String getName()
	{
		return "Background";
	}

    @Override
    protected View getPropertieView()
    {
        View convertView = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_style_background_layout,null);

        //RGBA
        Spinner colorSpinner = (Spinner)convertView.findViewById(R.id.colorSpinner);
        ColorParamAdapter colorAdapter = new ColorParamAdapter();
        colorSpinner.setAdapter(colorAdapter);
        LinkedList<Integer> orientations = colorAdapter.getDatas();
        int pos = orientations.indexOf(color);
        colorSpinner.setSelection(pos);

        //opacity
        SeekBar opacitySeekBar = (SeekBar)convertView.findViewById(R.id.seekBar);
        opacitySeekBar.setProgress(opacity);
        return convertView;
    }

    @Override
    protected View updatePropertieView(View convertView)
    {
        //RGBA
        Spinner colorSpinner = (Spinner)convertView.findViewById(R.id.colorSpinner);
        ColorParamAdapter colorAdapter = (ColorParamAdapter)colorSpinner.getAdapter();
        // A missing adapter leaves color unchanged, but the seek bar below is read with no guard,
        // so the view must contain R.id.seekBar.
        if (colorAdapter != null) {
            color = colorAdapter.getItemByPosition(colorSpinner.getSelectedItemPosition());
        }

        //opacity
        SeekBar opacitySeekBar = (SeekBar)convertView.findViewById(R.id.seekBar);
        opacity = opacitySeekBar.getProgress();

        return convertView;
    }

    @Override
    protected void saveTemplateInternal(StringBuilder builder)
    {
        // Three attributes are written here, and loadTemplateInternal looks each one up by name,
        // so the order of writing does not matter for loading.
        XMLTag.buildAttributeTag(builder, "opacity", opacity);
        XMLTag.buildAttributeTag(builder, "horizontalTopIndex", horizontalTopIndex);
        XMLTag.buildAttributeTag(builder, "horizontalBotIndex", horizontalBotIndex);
    }

    @Override
    protected void loadTemplateInternal(XMLObject xmlObject)
    {
        opacity = xmlObject.getAttributeAsInt("opacity");
        horizontalTopIndex = xmlObject.getAttributeAsInt("horizontalTopIndex");
        horizontalBotIndex = xmlObject.getAttributeAsInt("horizontalBotIndex");
    }
}
