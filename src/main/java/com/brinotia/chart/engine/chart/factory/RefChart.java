/*
 * Chart for a reference line: initInternal builds a RefIndicator from the inherited refValue field
 * and pairs it with a RefDrawer under the REF id.
 */
package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.custom.RefDrawer;
import com.brinotia.chart.engine.indicator.RefIndicator;

/**
 * 
 * @ClassName: RefChart
 * @Function: 基准线
 */
public class RefChart extends Chart{

    public RefChart(Axis axis){
        super(axis);
    }
    
    /**
     * The value goes to the superclass constructor, and initInternal reads the inherited refValue
     * field when it creates the indicator.
     */
    public RefChart(Axis axis, double _refValue){
        super(axis, _refValue);
    }

    @Override
    protected void initInternal() {
        indicator = new RefIndicator(refValue);
        drawder = new RefDrawer();
        chartId = ChartFactory.INDICATOR_REF_ID;
    }



}
