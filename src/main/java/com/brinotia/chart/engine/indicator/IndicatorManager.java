/*
 * Lazily creates a single shared instance on the first getInstance call; it holds no state.
 */
package com.brinotia.chart.engine.indicator;

public class IndicatorManager
{
    private static IndicatorManager instance;
    
    public static IndicatorManager getInstance()
    {
        return instance != null ? instance : (instance = new IndicatorManager());
    }
    
    private IndicatorManager()
    {
    
    }
    
}
