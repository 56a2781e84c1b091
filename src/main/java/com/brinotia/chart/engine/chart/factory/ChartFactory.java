/*
 * Maps integer indicator ids to concrete Chart subclasses and keeps a static catalogue of id and
 * name pairs for listing them. Each ChartFactory instance holds one id and display name, and
 * create hands that id to the static getChart switch, which builds a chart for the given Axis. The
 * catalogue stays null until init is called, so getCharts returns null and getSize throws before
 * then. init adds entries in id order, so an entry's list index equals its id.
 */
package com.brinotia.chart.engine.chart.factory;

import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;

import java.util.LinkedList;

/**
 * 
 * @ClassName: ChartFactory
 * @Function: 图表生成工厂
 */
public class ChartFactory {
    
    /**
     * Ids run from 0 to 14 with no gaps. getChart switches on them and init adds them in this
     * order, so a new id needs both a case there and an entry in init.
     */
    public static final int INDICATOR_PRICE_ID = 0;
    
    public static final int INDICATOR_VOLUME_ID = 1;
    
    public static final int INDICATOR_MACD_ID = 2;
    
    public static final int INDICATOR_BOLLINGER_BAND_ID = 3;

    public static final int INDICATOR_SMA_ID = 4;
    
    public static final int INDICATOR_EMA_ID = 5;
    
    public static final int INDICATOR_RSI_ID = 6;
    
    public static final int INDICATOR_ROC_ID = 7;
    
    public static final int INDICATOR_WILLR_ID = 8;
    
    public static final int INDICATOR_CCI_ID = 9;
    
    public static final int INDICATOR_ADX_ID = 10;
    
    public static final int INDICATOR_SF_ID = 11;
    
    public static final int INDICATOR_MOM_ID = 12;
    
    public static final int INDICATOR_OHLC_ID = 13;
    
    public static final int INDICATOR_REF_ID = 14;
    
    /**
     * Display names that init pairs with the ids above; a catalogue entry's getName returns one of
     * these.
     */
    public static final String INDICATOR_PRICE_NAME = "Price";
    
    public static final String INDICATOR_VOLUME_NAME = "Volume";
    
    public static final  String INDICATOR_MA_VOLUME_NAME ="MA Volume";
    
    public static final String INDICATOR_MACD_NAME = "MACD";
    
    public static final String INDICATOR_BOLLINGER_BAND_NAME = "BBand";
    
    public static final String INDICATOR_SMA_NAME = "SMA";
    
    public static final String INDICATOR_EMA_NAME = "EMA";
    
    public static final String INDICATOR_RSI_NAME = "RSI";
    
    public static final String INDICATOR_ROC_NAME = "ROC";
    
    public static final String INDICATOR_WILLR_NAME = "%R";
    
    public static final String INDICATOR_CCI_NAME = "CCI";
    
    public static final String INDICATOR_ADX_NAME = "ADX";
    
    public static final String INDICATOR_SF_NAME = "SF";
    
    public static final String INDICATOR_MOM_NAME = "MOM";
    
    public static final String INDICATOR_OHLC_NAME = "OHLC";
    
    public static final String INDICATOR_REF_NAME = "REF";
    
    /**
     * id picks the chart class in getChart; name is only carried for display through getName.
     */
    private int id;
    
    private String name;
    
    /**
     * Shared static catalogue, null until init runs; every instance and static method reads this
     * same list.
     */
    private static LinkedList<ChartFactory> chartFactories;
    

    public ChartFactory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Delegates to getChart with this entry's id, so each call builds a new chart for the given
     * axis.
     */
    public Chart create(Axis axis) {
        return ChartFactory.getChart(id, axis);
    }

    /**
     * Unknown ids fall into the default branch, so INDICATOR_MOM_ID (12) and any id outside the
     * listed cases, such as 42 or -1, produce a MOMChart rather than null.
     */
    public static Chart getChart(int id, Axis axis) {
        Chart chart = null;
        switch (id) {
        case INDICATOR_PRICE_ID:
            chart = new PriceChart(axis);
            break;
        case INDICATOR_VOLUME_ID:
            chart = new VolumeChart(axis);
            break;
        case INDICATOR_MACD_ID:
            chart = new MACDChart(axis);
            break;
        case INDICATOR_BOLLINGER_BAND_ID:
            chart = new BollingerBandChart(axis);
            break;
        case INDICATOR_SMA_ID:
            chart = new SMAChart(axis);
            break;
        case INDICATOR_EMA_ID:
            chart = new EMAChart(axis);
            break;
        case INDICATOR_RSI_ID:
            chart = new RSIChart(axis);
            break;
        case INDICATOR_ROC_ID:
            chart = new ROCChart(axis);
            break;
        case INDICATOR_WILLR_ID:
            chart = new WillRChart(axis);
            break;
        case INDICATOR_CCI_ID:
            chart = new CCIChart(axis);
            break;
        case INDICATOR_ADX_ID:
            chart = new ADXChart(axis);
            break;
        case INDICATOR_SF_ID:
            chart = new SFChart(axis);
            break;
        case INDICATOR_OHLC_ID:
            chart = new OHLCChart(axis);
            break;
        case INDICATOR_REF_ID:
            chart = new RefChart(axis);
            break;
        default:
            chart = new MOMChart(axis);
            break;
        }
        return chart;
    }

    public static LinkedList<ChartFactory> getCharts() {
        return chartFactories;
    }

    /**
     * Because of the null check, only the first call builds the list; later calls leave the
     * existing entries untouched rather than rebuilding them.
     */
    public static void init() {
        if(null == chartFactories){
            chartFactories = new LinkedList<ChartFactory>();
            chartFactories.add(new ChartFactory(INDICATOR_PRICE_ID, INDICATOR_PRICE_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_VOLUME_ID, INDICATOR_VOLUME_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_MACD_ID, INDICATOR_MACD_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_BOLLINGER_BAND_ID,
                    INDICATOR_BOLLINGER_BAND_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_SMA_ID, INDICATOR_SMA_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_EMA_ID, INDICATOR_EMA_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_RSI_ID, INDICATOR_RSI_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_ROC_ID, INDICATOR_ROC_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_WILLR_ID, INDICATOR_WILLR_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_CCI_ID, INDICATOR_CCI_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_ADX_ID, INDICATOR_ADX_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_SF_ID, INDICATOR_SF_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_MOM_ID, INDICATOR_MOM_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_OHLC_ID, INDICATOR_OHLC_NAME));
            chartFactories.add(new ChartFactory(INDICATOR_REF_ID, INDICATOR_REF_NAME));
        }
    }
    
    /**
     * Reads the catalogue directly, so init must have run first or a NullPointerException is
     * thrown; after init it returns 15.
     */
    public static int getSize(){
        return chartFactories.size();
    }
}
