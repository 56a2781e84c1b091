/*
 * Holds the settings for candlestick drawing: up and down fill colors, a line color, up and down
 * border colors, a border stroke width, an opacity, and four ints o, h, l and c. The four ints are
 * stored as the open, high, low and close attributes. The constructor that takes an id lets a
 * subclass reuse every default under its own style id, as HollowCandlesStyleProperties does. The
 * editing view exposes only the up, down and line colors and the opacity. The border colors,
 * stroke width and the four ints change only through template loading or direct assignment, and
 * drawStyle passes this object to Drawder.drawCandles without the count.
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

public class CandleStyleProperties extends StyleProperties {
	/**
	 * The constructor gives these four the distinct defaults 1, 0, 2 and 3; in the template they
	 * appear as open, high, low and close rather than under the field names.
	 */
	public int c;
    public int o;
    public int h;
    public int l;
    
    /**
     * Unlike the int border widths in the other styles, this is a float, and loadTemplateInternal
     * reads it back with getAttributeAsFloat.
     */
    public float borderStrokeWidth;
	public int opacity;
	public int downColor;
	public int lineColor = 0xffffffff; //白色
	public int borderColor;
	public int borderDownColor;
	
	CandleStyleProperties() {
		// Delegating to the id constructor keeps all default values in one place.
		this(STYLE_CANDLE);
	}

	/**
	 * color is set from Helper.COLOR_CANDLE_UP while downColor holds the down side, so the
	 * inherited color field acts as the up color throughout this class.
	 */
	CandleStyleProperties(int _id) {
		super(_id);
		this.o = 1;
		this.c = 0;
		this.h = 2;
		this.l = 3;
		this.color = Helper.COLOR_CANDLE_UP;
		this.downColor = Helper.COLOR_CANDLE_DOWN;
		this.borderColor = Helper.COLOR_CANDLE_BORDER_COLOR;
		this.borderDownColor = Helper.COLOR_CANDLE_BORDER_DOWN_COLOR;
		this.opacity = MAX_OPACITY;
		this.borderStrokeWidth = 0.7f;
	}
	
	/**
	 * 蜡烛线
	 */
	protected void drawStyle(Canvas canvas, Paint mPaint, int count,
			Drawder drawder) {
		drawder.drawCandles(canvas, mPaint, this);
	}
	
	public String getName()
	{
		return "Candles";
	}

    @Override
    protected View getPropertieView()
    {
        View convertView = Helper.getInflater().inflate(R.layout.innochart_parameter_drawder_style_candle_layout,null);

        //RGBA
        Spinner upColorSpinner = (Spinner)convertView.findViewById(R.id.upColorSpinner);
        ColorParamAdapter colorAdapter = new ColorParamAdapter();
        upColorSpinner.setAdapter(colorAdapter);
        LinkedList<Integer> orientations = colorAdapter.getDatas();
        int pos = orientations.indexOf(color);
        upColorSpinner.setSelection(pos);

        //RGBA
        Spinner downColorSpinner = (Spinner)convertView.findViewById(R.id.downColorSpinner);
        ColorParamAdapter downColorAdapter = new ColorParamAdapter();
        downColorSpinner.setAdapter(downColorAdapter);
        orientations = downColorAdapter.getDatas();
        pos = orientations.indexOf(downColor);
        downColorSpinner.setSelection(pos);

        //RGBA
        Spinner lineColorSpinner = (Spinner)convertView.findViewById(R.id.lineColorSpinner);
        ColorParamAdapter lineColorAdapter = new ColorParamAdapter();
        lineColorSpinner.setAdapter(lineColorAdapter);
        orientations = lineColorAdapter.getDatas();
        // A fresh object selects the initializer's lineColor if the adapter lists it; otherwise
        // indexOf gives -1.
        pos = orientations.indexOf(lineColor);
        lineColorSpinner.setSelection(pos);

        //opacity
        SeekBar opacitySeekBar = (SeekBar)convertView.findViewById(R.id.seekBar);
        opacitySeekBar.setProgress(opacity);
        return convertView;
    }

    @Override
    protected View updatePropertieView(View convertView)
    {
        //RGBA
        Spinner colorSpinner = (Spinner)convertView.findViewById(R.id.upColorSpinner);
        ColorParamAdapter colorAdapter = (ColorParamAdapter)colorSpinner.getAdapter();
        if (colorAdapter != null) {
            color = colorAdapter.getItemByPosition(colorSpinner.getSelectedItemPosition());
        }

        //RGBA
        Spinner downColorSpinner = (Spinner)convertView.findViewById(R.id.downColorSpinner);
        ColorParamAdapter downColorAdapter = (ColorParamAdapter)downColorSpinner.getAdapter();
        if (downColorAdapter != null) {
            downColor = downColorAdapter.getItemByPosition(downColorSpinner.getSelectedItemPosition());
        }
        //RGBA
        Spinner lineColorSpinner = (Spinner)convertView.findViewById(R.id.lineColorSpinner);
        ColorParamAdapter lineColorAdapter = (ColorParamAdapter)lineColorSpinner.getAdapter();
        if (lineColorAdapter != null) {
            lineColor = lineColorAdapter.getItemByPosition(lineColorSpinner.getSelectedItemPosition());
        }

        //opacity
        SeekBar opacitySeekBar = (SeekBar)convertView.findViewById(R.id.seekBar);
        opacity = opacitySeekBar.getProgress();

        return convertView;
    }

    @Override
    protected void saveTemplateInternal(StringBuilder builder)
    {
        // color is not written here, and o, h, l and c go out under open, high, low and close;
        // loadTemplateInternal must use the same four names.
        XMLTag.buildAttributeTag(builder, "downColor", downColor);
        XMLTag.buildAttributeTag(builder, "lineColor", lineColor);
        XMLTag.buildAttributeTag(builder, "borderColor", borderColor);
        XMLTag.buildAttributeTag(builder, "borderDownColor", borderDownColor);
        XMLTag.buildAttributeTag(builder, "borderStrokeWidth", borderStrokeWidth);
        XMLTag.buildAttributeTag(builder, "opacity", opacity);
        XMLTag.buildAttributeTag(builder, "open", o);
        XMLTag.buildAttributeTag(builder, "high", h);
        XMLTag.buildAttributeTag(builder, "low", l);
        XMLTag.buildAttributeTag(builder, "close", c);
    }

    @Override
    protected void loadTemplateInternal(XMLObject xmlObject)
    {
        downColor = xmlObject.getAttributeAsInt("downColor");
        lineColor = xmlObject.getAttributeAsInt("lineColor");
        borderColor = xmlObject.getAttributeAsInt("borderColor");
        borderDownColor = xmlObject.getAttributeAsInt("borderDownColor");
        // This value is read as a float to match the field type; the other nine attributes are
        // read as ints.
        borderStrokeWidth = xmlObject.getAttributeAsFloat("borderStrokeWidth");
        opacity = xmlObject.getAttributeAsInt("opacity");
        o = xmlObject.getAttributeAsInt("open");
        h = xmlObject.getAttributeAsInt("high");
        l = xmlObject.getAttributeAsInt("low");
        c = xmlObject.getAttributeAsInt("close");
    }
}
