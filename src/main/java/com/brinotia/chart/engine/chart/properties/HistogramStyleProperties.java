/*
 * Holds the settings for a histogram series: a fill color with a fixed default and an opacity that
 * starts at MAX_OPACITY. getPropertieView fills the histogram layout's color spinner and seek bar
 * from these fields, and updatePropertieView copies the user's choices back, so it needs a view
 * created by getPropertieView. Only opacity goes into the template here, and drawStyle passes the
 * count and this object to Drawder.drawHistogram.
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

public class HistogramStyleProperties extends StyleProperties {
	public int opacity;
	
    HistogramStyleProperties() {
		super(STYLE_HISTOGRAM);
		this.color = 0xff872323;
		this.opacity = MAX_OPACITY;
	}
    
    protected void drawStyle(Canvas canvas, Paint mPaint, int count, Drawder drawder) {
		drawder.drawHistogram(canvas, mPaint, count,this);
	}

    public String getName()
    {
        return "Histogram";
    }

    @Override
    protected View getPropertieView()
    {
        View convertView = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_style_histogram_layout,null);

        //RGBA
        Spinner colorSpinner = (Spinner)convertView.findViewById(R.id.colorSpinner);
        ColorParamAdapter colorAdapter = new ColorParamAdapter();
        colorSpinner.setAdapter(colorAdapter);
        LinkedList<Integer> orientations = colorAdapter.getDatas();
        // When color is not one of the adapter's entries, indexOf yields -1 as the selection.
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
        if (colorAdapter != null) {
            color = colorAdapter.getItemByPosition(colorSpinner.getSelectedItemPosition());
        }

        //opacity
        SeekBar opacitySeekBar = (SeekBar)convertView.findViewById(R.id.seekBar);
        // The progress is stored unscaled as the opacity.
        opacity = opacitySeekBar.getProgress();

        return convertView;
    }

    @Override
    protected void saveTemplateInternal(StringBuilder builder)
    {
        // The single attribute written here is the same one loadTemplateInternal reads back.
        XMLTag.buildAttributeTag(builder, "opacity", opacity);
    }

    @Override
    protected void loadTemplateInternal(XMLObject xmlObject)
    {
        opacity = xmlObject.getAttributeAsInt("opacity");
    }
	
}
