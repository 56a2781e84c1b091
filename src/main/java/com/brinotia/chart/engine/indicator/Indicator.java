/*
 * Base for chart indicators: a subclass turns one bar series into one or more IndicatorItem output
 * lines, mostly through TA-Lib. This class holds those items, the chosen source series and the
 * output range TA-Lib last reported. putData forwards to putDataInternal, which fills outBegIdx
 * and outNBElement and then the items, and drawing code reads them back through getItems and size.
 * Parameter editing fills a view with getParamAsView and reads it back with updateParamOnView, and
 * initValueFor and updateValueFor handle the source spinner.
 */
package com.brinotia.chart.engine.indicator;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import com.brinotia.chart.engine.EODData;
import com.brinotia.chart.engine.EODDataOutput;
import com.brinotia.chart.engine.chart.parameter.SourceParamAdapter;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.XMLTag;
import com.brinotia.chart.enginev2.R;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.LinkedList;

public abstract class Indicator implements EODDataOutput
{
    /**
     * Source selectors stored in valueFor; getValueForData treats any value other than these as
     * close.
     */
    public static final int CLOSE_DATA = 0;
    public static final int OPEN_DATA = 1;
    public static final int HIGH_DATA = 2;
    public static final int LOW_DATA = 3;
    public static final int VOLUME_DATA = 4;
    protected int valueFor = CLOSE_DATA;
    /**
     * Out-parameters of the last TA-Lib call; every item of one indicator is set from this same
     * pair, and both stay 0 for indicators that never call TA-Lib.
     */
    protected MInteger outBegIdx = new MInteger();
    protected MInteger outNBElement = new MInteger();
    protected LinkedList<IndicatorItem> items = new LinkedList<IndicatorItem>();
    
    /**
     * When the flag is true, setParams runs here with the subclass defaults, before the subclass
     * field initializers and constructor body, so a subclass field given an initializer would
     * overwrite the default.
     */
    protected Indicator(boolean isGetParamsAsDefault)
    {
        if (isGetParamsAsDefault)
        {
            setParams(getDefaultParams());
        }
    }
    
    protected abstract void putDataInternal(EODData eodData, Core core);
    
    @Override
    public void putData(EODData eodData, Core core)
    {
        putDataInternal(eodData, core);
    }
    
    public final LinkedList<IndicatorItem> getItems()
    {
        // Copies only the list; the IndicatorItem objects are still shared with this indicator.
        return new LinkedList<IndicatorItem>(items);
    }
    
    public int size()
    {
        // Longest stored array among the items, which can exceed the count of valid outputs; 0
        // when no item holds data.
        int maxLength = 0;
        for (IndicatorItem item: items)
        {
            int len = item.getLength();
            if (maxLength < len)
            {
                maxLength = len;
            }
        }
        return maxLength;
    }
    
    public double[] getValueForData(EODData eodData)
    {
        return valueFor == HIGH_DATA ? eodData.getHigh() : (valueFor == LOW_DATA ? eodData.getLow() : (valueFor == OPEN_DATA ? eodData.getOpen() : (valueFor == VOLUME_DATA ? eodData.getVolume() : eodData.getClose())));
    }
    
    public final void setValueFor(int valueFor)
    {
        this.valueFor = valueFor;
    }
    
    public final int getOutBegIdx()
    {
        return outBegIdx.value;
    }
    
    public final int getOutNBElement()
    {
        return outNBElement.value;
    }
    
    public void setParams(int... values)
    {
    
    }
    
    public int[] getDefaultParams()
    {
        return null;
    }
    
    public abstract String getName();
    
    public abstract int getMaxPeriod();
    
    public boolean isPriceLine()
    {
        return false;
    }
    
    public abstract View getParamAsView();
    
    protected void initValueFor(View view)
    {
        // Layouts without a source spinner are left alone; otherwise the spinner gets a new
        // adapter and is moved to the position of the current valueFor.
        Spinner sourceSpinner = (Spinner) view.findViewById(R.id.sourceSpinnerView);
        if (sourceSpinner != null)
        {
            SourceParamAdapter adapterSpinner = new SourceParamAdapter();
            sourceSpinner.setAdapter(adapterSpinner);
            int idx = adapterSpinner.getDatas().indexOf(valueFor);
            sourceSpinner.setSelection(idx);
        }
    }
    
    protected void updateValueFor(View view)
    {
        Spinner sourceSpinner = (Spinner) view.findViewById(R.id.sourceSpinnerView);
        if (sourceSpinner != null)
        {
            SourceParamAdapter adapterSpinner = (SourceParamAdapter) sourceSpinner.getAdapter();
            // Maps the selected position back to a source constant; the cast requires a view
            // prepared by initValueFor.
            int valueFor = adapterSpinner.getItemByPosition(sourceSpinner.getSelectedItemPosition()).intValue();
            this.valueFor = valueFor;
        }
    }
    
    public abstract void updateParamOnView(View view);
    
    public abstract String getInfo(Context context);
    
    public double[] getMinMax()
    {
        return null;
    }
    
    protected String getSourceName()
    {
        return null;
    }
    
    /**
     * Subclass attributes go between the start and end tags, and loadTemplate reads them back by
     * the same names.
     */
    public void saveTemplate(StringBuilder stringBuilder)
    {
        XMLTag.buildStartTag(stringBuilder, "Indicator");
        saveTemplateInternal(stringBuilder);
        XMLTag.buildEndTag(stringBuilder, "Indicator");
    }
    
    protected abstract void saveTemplateInternal(StringBuilder stringBuilder);
    
    public void loadTemplate(XMLObject xmlObject)
    {
        loadTemplateInternal(xmlObject);
    }
    
    protected abstract void loadTemplateInternal(XMLObject xmlObject);
}
