/*
 * Holds one output line of an indicator and maps chart bar indices to its values, returning 0
 * outside the stored range.
 */
package com.brinotia.chart.engine.indicator;

public class IndicatorItem
{
    public static final int ITEM_ON_VIEW = 200000;
    private double[] data;
    private int index;
    private int size;
    
    protected IndicatorItem()
    {
    
    }
    
    void reset()
    {
        data = null;
    }
    
    public int getLength()
    {
        return data == null ? 0 : data.length;
    }
    
    void setDatas(double[] data, int index, int size)
    {
        // Null, empty, or index and size both 0 leave the previous data untouched. Above
        // ITEM_ON_VIEW values a new array is filled from offset = length - ITEM_ON_VIEW - index,
        // with 0 where that goes negative: length 200005 with index 3 gives offset 2. Otherwise
        // the given array is kept without copying and its NaN entries are set to 0 in place.
        if (data != null && data.length != 0 && (index != 0 || size != 0))
        {
            if (data.length > ITEM_ON_VIEW)
            {
                this.data = new double[ITEM_ON_VIEW];
                this.index = 0;
                this.size = ITEM_ON_VIEW;
                int offset = data.length - ITEM_ON_VIEW - index;
                for (int i = 0; i < ITEM_ON_VIEW; ++i)
                {
                    if (i + offset < 0)
                    {
                        this.data[i] = 0;
                    }
                    else
                    {
                        this.data[i] = data[i + offset];
                    }
                }
            }
            else
            {
                this.data = data;
                for (int i = 0; i < this.data.length; ++i)
                {
                    if (Double.isNaN(this.data[i]))
                    {
                        this.data[i] = 0;
                    }
                    else
                    {
                        this.data[i] = data[i];
                    }
                }
                this.index = index;
                this.size = size;
            }
        }
    }
    
    public double getValue(int indexF)
    {
        double value = 0;
        if (data != null)
        {
            // Slot is the bar index minus index and must be below size: with index 49 and size 51,
            // bar 49 reads slot 0 and bars 48 or 100 read 0.
            int valueIdx = indexF - index;
            value = valueIdx >= 0 && valueIdx < size ? data[valueIdx] : 0;
        }
        return value;
    }
}
