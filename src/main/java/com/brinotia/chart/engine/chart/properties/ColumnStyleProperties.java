/*
 * Holds the settings for a bar series: fill color, border color, opacity and a float stroke width,
 * shown to the user under the name Bar. The editing view changes only the fill color and opacity.
 * borderColor and strokeWidth are saved and loaded with the template but otherwise keep their
 * constructor values unless assigned directly. drawStyle passes the item count and this object to
 * Drawder.drawColumn.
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

public class ColumnStyleProperties extends StyleProperties {
	public int borderColor;
	public int opacity;
    public float strokeWidth;

	ColumnStyleProperties() {
		super(STYLE_COLUMN);
		this.color = Helper.COLOR_COLUME;
		this.borderColor = 0xffffad7d; 
		// The opacity default is the literal 255, which getPropertieView hands to the seek bar
		// unchanged; the stroke width starts at 0.
		this.opacity = 255;
        this.strokeWidth = 0;
	}
	
	protected void drawStyle(Canvas canvas, Paint mPaint, int count,
			Drawder drawder) {
		drawder.drawColumn(canvas, mPaint, count,this);
	}

    public String getName()
    {
        return "Bar";
    }

    @Override
    protected View getPropertieView()
    {
        View convertView = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_style_bar_layout,null);

        //RGBA
        Spinner colorSpinner = (Spinner)convertView.findViewById(R.id.colorSpinner);
        ColorParamAdapter colorAdapter = new ColorParamAdapter();
        colorSpinner.setAdapter(colorAdapter);
        LinkedList<Integer> orientations = colorAdapter.getDatas();
        int pos = orientations.indexOf(color);
        // A color that is not in the adapter's list gives position -1 here.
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
        if (colorAdapter != null) {
            // Without an attached adapter the previous color is kept.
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
        XMLTag.buildAttributeTag(builder, "opacity", opacity);
        XMLTag.buildAttributeTag(builder, "borderColor", borderColor);
        // strokeWidth is a float and is read back with getAttributeAsFloat in
        // loadTemplateInternal.
        XMLTag.buildAttributeTag(builder, "strokeWidth", strokeWidth);
    }

    @Override
    protected void loadTemplateInternal(XMLObject xmlObject)
    {
        opacity = xmlObject.getAttributeAsInt("opacity");
        borderColor = xmlObject.getAttributeAsInt("borderColor");
        strokeWidth = xmlObject.getAttributeAsFloat("strokeWidth");
    }


}
