/*
 * Settings for the style the factory registers under STYLE_OHLC: a down color plus four integers
 * o, h, l and c, all saved to and loaded from templates. It offers no settings view, returning
 * null from both view methods. Drawing passes the whole object to the Drawder's drawOHLC2.
 */
package com.brinotia.chart.engine.chart.properties;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.brinotia.chart.engine.chart.Drawder;
import com.brinotia.chart.engine.chart.StyleProperties;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.XMLTag;

public class OHLCStyleProperties2 extends StyleProperties {
    public int downColor;
    public int o;
    public int h;
    public int l;
    public int c;

    /**
     * Delegates with STYLE_OHLC; the second constructor lets another id reuse the same defaults.
     */
    OHLCStyleProperties2() {
        this(STYLE_OHLC);
    }

    /**
     * Defaults give o, h, l and c the distinct values 1, 2, 3 and 0.
     */
    OHLCStyleProperties2(int id){
        super(id);
        this.downColor = 0xffd11d17;
        this.c = 0;
        this.o = 1;
        this.h = 2;
        this.l = 3;
    }


    @Override
    public String getName() {
        return "Candles";
    }

    @Override
    protected void drawStyle(Canvas canvas, Paint paint, int itemIndex, Drawder drawder) {
        drawder.drawOHLC2(canvas,paint,this);
    }

    @Override
    protected View getPropertieView() {
        return null;
    }

    @Override
    protected View updatePropertieView(View view) {
        return null;
    }

    @Override
    protected void saveTemplateInternal(StringBuilder template) {
        // Attribute names differ from field names: o is stored as "open", h as "high", l as "low"
        // and c as "close", and loadTemplateInternal reads the same names.
        XMLTag.buildAttributeTag(template,"downColor",this.downColor);
        XMLTag.buildAttributeTag(template,"open",this.o);
        XMLTag.buildAttributeTag(template,"high",this.h);
        XMLTag.buildAttributeTag(template,"low",this.l);
        XMLTag.buildAttributeTag(template,"close",this.c);
    }

    @Override
    protected void loadTemplateInternal(XMLObject xmlObject) {
        this.downColor = xmlObject.getAttributeAsInt("downColor");
        this.o = xmlObject.getAttributeAsInt("open");
        this.h = xmlObject.getAttributeAsInt("high");
        this.l = xmlObject.getAttributeAsInt("low");
        this.c = xmlObject.getAttributeAsInt("close");
    }
}
