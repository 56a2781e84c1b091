/*
 * Computes a simple moving average with TA-Lib over the selected series, which both constructors
 * set to volume, and stores it as one item. The single period comes from setParams, the second
 * constructor, the parameter view or a template, and is also what getMaxPeriod returns.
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

public class MAVolumeIndicator extends Indicator
{
    private int period;
    
    public MAVolumeIndicator()
    {
        super(true);
        items.add(new IndicatorItem());
        // Runs after super, replacing the base default of close; updateValueFor can still change
        // it from the spinner.
        setValueFor(VOLUME_DATA);
    }
    
    public MAVolumeIndicator(int period)
    {
        super(false);
        items.add(new IndicatorItem());
        this.period = period;
        setValueFor(VOLUME_DATA);
    }
    
    @Override
    protected void putDataInternal(EODData eodData, Core ta)
    {
        double[] datas = getValueForData(eodData);
        double[] volumeSma = new double[datas.length];
        // TA-Lib SMA lookback is period - 1, so a period of 50 over 100 bars gives outBegIdx 49
        // and outNBElement 51.
        ta.sma(0, datas.length - 1, datas, period, outBegIdx, outNBElement, volumeSma);
        items.get(0).setDatas(volumeSma, outBegIdx.value, outNBElement.value);
    }
    
    @Override
    public int[] getDefaultParams()
    {
        return new int[] { 50 };
    }
    
    @Override
    public void setParams(int... values)
    {
        // Expects at least one value; an empty array throws ArrayIndexOutOfBoundsException.
        period = values[0];
    }
    
    @Override
    public String getName()
    {
        return "MA Volume";
    }
    
    @Override
    public int getMaxPeriod()
    {
        return period;
    }
    
    @Override
    public View getParamAsView()
    {
        // Shares the SMA parameter layout, whose periodView field holds the period.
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
            period = Helper.StringToInt(periodS, period);
        }
    }
    
    @Override
    public String getInfo(Context context)
    {
        // Leaves out the source, so this reads MA Volume (50) whatever series is chosen.
        return getName() + " (" + period + ")";
    }
    
    @Override
    protected void saveTemplateInternal(StringBuilder stringBuilder)
    {
        // Stored under period, the name loadTemplateInternal reads.
        XMLTag.buildAttributeTag(stringBuilder, "period", period);
    }
    
    @Override
    protected void loadTemplateInternal(XMLObject xmlObject)
    {
        period = xmlObject.getAttributeAsInt("period");
    }
    
}
