/*
 * Computes MACD with TA-Lib from the selected source series and stores the MACD line, signal line
 * and histogram as items 0, 1 and 2. The three periods, set through setParams, the second
 * constructor, the parameter view or a template, feed every putData call, and getInfo and
 * getMaxPeriod report them. getParamAsView fills the parameter view and updateParamOnView reads it
 * back, while templates save and load the periods as attributes.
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

public class MACDIndicator extends Indicator
{
    /**
     * lowPeriod is passed to TA-Lib as the slow period and is exposed through getSlowPeriod and
     * setSlowPeriod.
     */
    private int fastPeriod;
    private int lowPeriod;
    private int signalPeriod;
    
    public MACDIndicator()
    {
        // Items are added after super returns, so setParams running from the base constructor must
        // only touch the periods, never items.
        super(true);
        items.add(new IndicatorItem());
        items.add(new IndicatorItem());
        items.add(new IndicatorItem());
    }
    
    public MACDIndicator(int fastPeriod, int lowPeriod, int signalPeriod)
    {
        super(false);
        this.fastPeriod = fastPeriod;
        this.lowPeriod = lowPeriod;
        this.signalPeriod = signalPeriod;
        items.add(new IndicatorItem());
        items.add(new IndicatorItem());
        items.add(new IndicatorItem());
    }
    
    @Override
    protected void putDataInternal(EODData eodData, Core ta)
    {
        double[] datas = getValueForData(eodData);
        double[] macd = new double[datas.length];
        double[] macdSignal = new double[datas.length];
        double[] macdHist = new double[datas.length];
        // Covers the whole series from index 0; TA-Lib packs results from slot 0 and reports in
        // outBegIdx the first bar they belong to. With 12, 26, 9 the lookback is 25 + 8 = 33, so
        // 100 bars give outBegIdx 33 and outNBElement 67.
        ta.macd(0, datas.length - 1, datas, fastPeriod, lowPeriod, signalPeriod, outBegIdx, outNBElement, macd, macdSignal, macdHist);
        // All three lines share one begin index and count, so they line up bar for bar when read
        // through getValue.
        items.get(0).setDatas(macd, outBegIdx.value, outNBElement.value);
        items.get(1).setDatas(macdSignal, outBegIdx.value, outNBElement.value);
        items.get(2).setDatas(macdHist, outBegIdx.value, outNBElement.value);
    }
    
    public final int getFastPeriod()
    {
        return fastPeriod;
    }
    
    public final void setFastPeriod(int fastPeriod)
    {
        this.fastPeriod = fastPeriod;
    }
    
    public final int getSlowPeriod()
    {
        return lowPeriod;
    }
    
    public final void setSlowPeriod(int slowPeriod)
    {
        this.lowPeriod = slowPeriod;
    }
    
    public final int getSignalPeriod()
    {
        return signalPeriod;
    }
    
    public final void setSignalPeriod(int signalPeriod)
    {
        this.signalPeriod = signalPeriod;
    }
    
    @Override
    public int[] getDefaultParams()
    {
        return new int[] { 12, 26, 9 };
    }
    
    @Override
    public void setParams(int... values)
    {
        // Expects at least three values in fast, slow, signal order, as getDefaultParams returns
        // them; fewer throw ArrayIndexOutOfBoundsException.
        fastPeriod = values[0];
        lowPeriod = values[1];
        signalPeriod = values[2];
    }
    
    @Override
    public String getName()
    {
        return "MACD";
    }
    
    @Override
    public int getMaxPeriod()
    {
        // Largest single period, for example 26 with the defaults.
        int max = fastPeriod;
        if (lowPeriod > max)
        {
            max = lowPeriod;
        }
        
        if (signalPeriod > max)
        {
            max = signalPeriod;
        }
        
        return max;
    }
    
    @Override
    public View getParamAsView()
    {
        View view = Helper.getInflater().inflate(R.layout.innochart_parameter_indicator_macd_layout, null);
        
        // The source spinner is set first, then the three fields; these lookups assume the MACD
        // layout holds all three EditText ids.
        initValueFor(view);
        
        EditText editText = (EditText) view.findViewById(R.id.fastPeriod);
        editText.setText(String.valueOf(fastPeriod));
        
        editText = (EditText) view.findViewById(R.id.lowPeriod);
        editText.setText(String.valueOf(lowPeriod));
        
        editText = (EditText) view.findViewById(R.id.signalPeriod);
        editText.setText(String.valueOf(signalPeriod));
        
        return view;
    }
    
    @Override
    public void updateParamOnView(View view)
    {
        updateValueFor(view);
        
        // Each field is read only if present, and the current value is passed as the second
        // argument to Helper.StringToInt.
        EditText editText = (EditText) view.findViewById(R.id.fastPeriod);
        if (editText != null)
        {
            String fastPeriodS = editText.getText().toString();
            fastPeriod = Helper.StringToInt(fastPeriodS, fastPeriod);
        }
        
        editText = (EditText) view.findViewById(R.id.lowPeriod);
        if (editText != null)
        {
            String lowPeriodS = editText.getText().toString();
            lowPeriod = Helper.StringToInt(lowPeriodS, lowPeriod);
        }
        
        editText = (EditText) view.findViewById(R.id.signalPeriod);
        if (editText != null)
        {
            String signPeriodS = editText.getText().toString();
            signalPeriod = Helper.StringToInt(signPeriodS, signalPeriod);
        }
    }
    
    @Override
    public String getInfo(Context context)
    {
        // A null source name adds nothing, so the defaults read MACD (12, 26, 9).
        String sourceS = getSourceName();
        if (sourceS == null)
        {
            sourceS = "";
        }
        else
        {
            sourceS = ", " + sourceS;
        }
        return getName() + " (" + fastPeriod + ", " + lowPeriod + ", " + signalPeriod + sourceS + ")";
    }
    
    @Override
    protected void saveTemplateInternal(StringBuilder stringBuilder)
    {
        // These attribute names must match the ones loadTemplateInternal reads.
        XMLTag.buildAttributeTag(stringBuilder, "fastPeriod", fastPeriod);
        XMLTag.buildAttributeTag(stringBuilder, "lowPeriod", lowPeriod);
        XMLTag.buildAttributeTag(stringBuilder, "signalPeriod", signalPeriod);
    }
    
    @Override
    protected void loadTemplateInternal(XMLObject xmlObject)
    {
        fastPeriod = xmlObject.getAttributeAsInt("fastPeriod");
        lowPeriod = xmlObject.getAttributeAsInt("lowPeriod");
        signalPeriod = xmlObject.getAttributeAsInt("signalPeriod");
    }
}
