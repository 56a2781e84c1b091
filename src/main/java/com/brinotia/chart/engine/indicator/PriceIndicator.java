/*
 * Exposes the close, open, high and low series unchanged as items 0 to 3 without TA-Lib, so
 * getOutBegIdx and getOutNBElement stay 0. It counts as a price line with period 0, ignores the
 * chosen source when storing data, and saves no template attributes.
 */
package com.brinotia.chart.engine.indicator;

import android.content.Context;
import android.view.View;

import com.brinotia.chart.engine.EODData;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.enginev2.R;
import com.tictactec.ta.lib.Core;

public class PriceIndicator extends Indicator
{
    public PriceIndicator()
    {
        // Passes false because this indicator defines no parameters.
        super(false);
        items.add(new IndicatorItem());
        items.add(new IndicatorItem());
        items.add(new IndicatorItem());
        items.add(new IndicatorItem());
    }
    
    @Override
    protected void putDataInternal(EODData eodData, Core ta)
    {
        // Each item spans the full series from bar 0. An empty series leaves that item's earlier
        // data, and arrays of at most 200000 values are kept as given, with NaN zeroed in place.
        items.get(0).setDatas(eodData.getClose(), 0, eodData.getClose().length);
        items.get(1).setDatas(eodData.getOpen(), 0, eodData.getOpen().length);
        items.get(2).setDatas(eodData.getHigh(), 0, eodData.getHigh().length);
        items.get(3).setDatas(eodData.getLow(), 0, eodData.getLow().length);
    }
    
    @Override
    public String getName()
    {
        return "Price";
    }
    
    @Override
    public int getMaxPeriod()
    {
        return 0;
    }
    
    @Override
    public boolean isPriceLine()
    {
        return true;
    }
    
    @Override
    public View getParamAsView()
    {
        View view = Helper.getInflater().inflate(R.layout.innochart_parameter_indicator_price_layout, null);
        
        initValueFor(view);
        
        return view;
    }
    
    @Override
    public void updateParamOnView(View view)
    {
        updateValueFor(view);
    }
    
    @Override
    public String getInfo(Context context)
    {
        return context.getString(R.string.chart_name_price);
    }
    
    @Override
    protected void saveTemplateInternal(StringBuilder stringBuilder)
    {
    
    }
    
    @Override
    protected void loadTemplateInternal(XMLObject xmlObject)
    {
    
    }
}
