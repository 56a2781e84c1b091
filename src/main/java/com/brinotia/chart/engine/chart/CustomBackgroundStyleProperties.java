/*
 * Keeps a color and an opacity for a background style and edits them through an inflated layout
 * with a color spinner and a seek bar. getPropertieView fills the widgets from the fields, and
 * updatePropertieView copies the widget state back, so the view it gets must come from the same
 * layout. Both values are saved and loaded as XML attributes. drawStyle draws nothing.
 */
package com.brinotia.chart.engine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.brinotia.chart.engine.chart.parameter.ColorParamAdapter;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.engine.utils.XMLTag;
import com.brinotia.chart.enginev2.R;

import java.util.LinkedList;

public class CustomBackgroundStyleProperties extends StyleProperties {
	public int color;
	/**
	 * Stored as the seek bar's progress value as is; it starts at 38.
	 */
	public int opacity=38;
	
	public CustomBackgroundStyleProperties()
	{
		super(STYLE_CUSTOM_BACKGROUND);
	}
	@Override
	protected void drawStyle(Canvas canvas, Paint paint,int index,Drawder ownerDrawder)
	{
		
	}
	@Override
	public String getName() {
		return "Background";
	}
	@Override
	protected View getPropertieView() {
		View v = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_style_background_layout, null);
		
		Spinner spinner = (Spinner)v.findViewById(R.id.colorSpinner);
		ColorParamAdapter adapter = new ColorParamAdapter();
		spinner.setAdapter(adapter);
		LinkedList<Integer> colors = adapter.getDatas();
		// Finds the spinner row whose color equals the stored color; indexOf gives -1 when no row
		// matches.
		int pos = colors.indexOf(this.color);
		spinner.setSelection(pos);
		
		SeekBar seekbar = (SeekBar)v.findViewById(R.id.seekBar);
		seekbar.setProgress(this.opacity);
		return v;
	}
	@Override
	protected View updatePropertieView(View v) {
		Spinner spinner = (Spinner)v.findViewById(R.id.colorSpinner);
		ColorParamAdapter adapter = (ColorParamAdapter)spinner.getAdapter();
		// The color is read back only when the spinner has an adapter; otherwise the old color
		// stays.
		if(adapter!=null)
			this.color = adapter.getItemByPosition(spinner.getSelectedItemPosition()).intValue();
		SeekBar seekbar = (SeekBar)v.findViewById(R.id.seekBar);
		this.opacity = seekbar.getProgress();
		return v;
	}

	@Override
	protected void saveTemplateInternal(StringBuilder sb)
	{
		// These attribute names must match the ones read in loadTemplateInternal.
		XMLTag.buildAttributeTag(sb, "color", color);
		XMLTag.buildAttributeTag(sb, "opacity", opacity);
	}
	
	@Override
	protected void loadTemplateInternal(XMLObject xmlObj)
	{
		this.color = xmlObj.getAttributeAsInt("color");
		this.opacity = xmlObj.getAttributeAsInt("opacity");
	}
}
