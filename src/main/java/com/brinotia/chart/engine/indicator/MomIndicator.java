/*
 * Computes momentum, the change of the selected series over period bars, with TA-Lib and stores it
 * as one item. The period comes from the defaults, the second constructor, the parameter view or a
 * template, and getInfo shows it along with any source name.
 */
package com.brinotia.chart.engine.indicator;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.brinotia.chart.engine.EODData;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.engine.utils.XMLTag;
import com.brinotia.chart.enginev2.R;
import com.tictactec.ta.lib.Core;

public class MomIndicator extends Indicator
{
    private int period;
    
    public MomIndicator()
    {
        super(true);
        // Added after super, because the base constructor only sets period through setParams.
        items.add(new IndicatorItem());
    }
    
    public MomIndicator(int period)
    {
        super(false);
        items.add(new IndicatorItem());
        this.period = period;
    }
    
    @Override
    protected void putDataInternal(EODData eodData, Core ta)
    {
        double[] datas = getValueForData(eodData);
        double[] momentum = new double[datas.length];
        // TA-Lib momentum lookback equals the period: 12 over 100 bars gives outBegIdx 12 and
        // outNBElement 88, and the first value is bar 12 minus bar 0.
        ta.mom(0, datas.length - 1, datas, period, outBegIdx, outNBElement, momentum);
        items.get(0).setDatas(momentum, outBegIdx.value, outNBElement.value);
    }
    
    @Override
    public int[] getDefaultParams()
    {
        return new int[] { 12 };
    }
    
    @Override
    public void setParams(int... values)
    {
        // Expects at least one value, as getDefaultParams supplies.
        period = values[0];
    }
    
    @Override
    public String getName()
    {
        return "MOM";
    }
    
    @Override
    public int getMaxPeriod()
    {
        return period;
    }
    
    @Override
    public View getParamAsView()
    {
        // Reuses the SMA parameter layout for its periodView field.
        View view = Helper.getInflater().inflate(R.layout.innochart_parameter_indicator_sma_layout, null);
        
        initValueFor(view);
        
        EditText editText = (EditText) view.findViewById(R.id.periodView);
        editText.setText(String.valueOf(period));
        return view;
    }
    
    @Override
    public void updateParamOnView(View view)
    {
        updateValueFor(view);
        
        EditText editText = (EditText) view.findViewById(R.id.periodView);
        if (editText != null)
        {
            String periodS = editText.getText().toString();
            // The current period is passed as the second argument to Helper.StringToInt.
            period = Helper.StringToInt(periodS, period);
        }
    }
    
    @Override
    public String getInfo(Context context)
    {
        String sourceS = getSourceName();
        if (sourceS == null)
        {
            sourceS = "";
        }
        else
        {
            sourceS = ", " + sourceS;
        }
        // With no source name this reads MOM (12) for the defaults.
        return getName() + " (" + period + sourceS + ")";
    }
    
    @Override
    protected void saveTemplateInternal(StringBuilder stringBuilder)
    {
        // Same attribute name as loadTemplateInternal reads.
        XMLTag.buildAttributeTag(stringBuilder, "period", period);
    }
    
    @Override
    protected void loadTemplateInternal(XMLObject xmlObject)
    {
        period = xmlObject.getAttributeAsInt("period");
    }
}
