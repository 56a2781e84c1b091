/*
 * Shows a full-screen stock chart that draws either one day of intraday trades or a multi-day
 * OHLCV history as a combined price-and-volume chart. The launching intent's "extra" bundle sets
 * the symbol, period, style and orientation. The period buttons either reload the cached intraday
 * list from StockDataManager or request OHLCV rows from StockAPIClient, whose callback converts
 * them into the same intraday DTO list. Each redraw from a button or a response goes through a
 * Handler message to reloadCombineChart. That method builds volume bars plus a price line or
 * candles from the shared transData list, and sizes both axes from the min and max fields those
 * builders set. Closing, or turning to portrait, returns the current selection to the caller as a
 * result bundle.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.chart.engine.chart.StyleProperties;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.StockAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVRespone;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.TechnicalChartActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.chart.engine.EODDataManager;
import com.brinotia.chart.engine.OHLCVListener;
import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.ChartContext;
import com.brinotia.chart.engine.chart.Part;
import com.brinotia.chart.engine.chart.Tab;
import com.brinotia.chart.engine.chart.factory.OHLCChart;
import com.brinotia.chart.engine.chart.factory.PriceChart;
import com.brinotia.chart.engine.chart.factory.SMAChart;
import com.brinotia.chart.engine.chart.factory.VolumeChart;

import java.util.ArrayList;
import java.util.Collections;

public class StockChartFullScreenActivityV2 extends MTSActivity implements ChartContext.ChartContextListener, OHLCVListener {
    /* Variable use for UI */
    private TextView tvDesc;
    /**
     * Row of period buttons; its Button children are compared by view id with currentChartPosition
     * to decide which one is drawn as selected.
     */
    private LinearLayout layoutOption;
    private ImageView btnShowOHLC;
    private ImageView btnShowLineChart;
    private ImageView btnShowOHLCLine;
    private ImageView btnClose;

    /* Variable use for chart */
    private CombinedChart mChart;

    /* Chart setting */
    private ArrayList<FO_TF_SQ_StockIntradayDTO> transData;
    /**
     * Last OHLCV response as received and trimmed; set to null by the one-day button and to an
     * empty list after an empty or failed request.
     */
    private ArrayList<FO_UF_MI_GetOHLCVDTO> dataOHLCV;
    /**
     * Volume range of the latest bar data, set by generateBarData and used to bound the right
     * axis; it keeps its previous value when there are no rows.
     */
    float minVolume;
    float maxVolume;
    /**
     * Price range for the left axis, set by whichever of the line or candle builders ran last; it
     * keeps its previous value when transData is empty.
     */
    float minIndex = 0;
    float maxIndex;

    /* Chart element */
    private boolean showOneDay;
    /**
     * After a click this holds the view id of the selected period button, which setSelectChartTime
     * compares with each button's id.
     */
    private int currentChartPosition;
    /**
     * 0 draws a price line, 1 filled candles, 2 candles without bodies; the same value picks which
     * style icon is marked selected.
     */
    private int chartStyle;
    private String stockSymbol;
    private boolean forceLandscape;
    /**
     * Index into TechnicalChartActivity.PERIOD_VALUES used for the multi-day request;
     * getDataForChartTime sends nothing for 0.
     */
    private int chartType = 0;

    /* Variable use for Inno Chart */
    int periodType = 1;
    private ChartContext mChartContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mts_stock_chart_full_screen_v2);

        /* Getting information stock symbol from bundle */
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extra = intent.getBundleExtra("extra");
            stockSymbol = extra.getString("key");
            showOneDay = extra.getBoolean("isChartShowOneDay");
            currentChartPosition = extra.getInt("currentChartPosition");
            chartStyle = extra.getInt("currentChartStyle");
            chartType = extra.getInt("currentChartType");
            forceLandscape = extra.getBoolean("forceLandscape");
            // Orientation is only locked when the caller asks for it; otherwise the device
            // orientation is left as it is.
            if (forceLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        initView();
        if (BuildConfig.getInstance().useIntradayChart) {
            layoutOption.setVisibility(View.VISIBLE);
            // A stored position of 0 is replaced by 1 before the period buttons are highlighted.
            if (currentChartPosition == 0) {
                currentChartPosition = 1;
            }
            findViewById(R.id.btn1day).setOnClickListener(this);
            findViewById(R.id.btn3Months).setOnClickListener(this);
            findViewById(R.id.btn6Months).setOnClickListener(this);
            findViewById(R.id.btn1Year).setOnClickListener(this);
            findViewById(R.id.btn5day).setOnClickListener(this);
            findViewById(R.id.btn3Year).setOnClickListener(this);
            setSelectChartTime();
        }else {
            layoutOption.setVisibility(View.GONE);
        }
        // One-day mode draws at once from the cached intraday data; other periods show the style
        // icons and send a request, and the first draw happens when that request's callback posts
        // to mHandler.
        if (!showOneDay) {
            showOptionSelectChart();
            getDataForChartTime(chartType);
        } else {
            reloadCombineChart();
        }
    }

    private void initView() {
        tvDesc = (TextView) findViewById(R.id.text_data);
        layoutOption = (LinearLayout) findViewById(R.id.optionTime);
        mChart = (CombinedChart) findViewById(R.id.tc_chart_view_stock);
        btnShowLineChart = (ImageView) findViewById(R.id.btnShowLineChart);
        btnShowOHLC = (ImageView) findViewById(R.id.btnShowOHLC);
        // This icon is overwritten straight away by setSelectChartType, which marks the icon that
        // matches chartStyle.
        btnShowOHLC.setBackgroundResource(R.drawable.icon_candlestick1_selected);
        btnShowOHLCLine = (ImageView) findViewById(R.id.btnShowOHLCLine);
        setSelectChartType();
        btnClose = (ImageView) findViewById(R.id.btnClose);
        btnShowLineChart.setOnClickListener(this);
        btnShowOHLC.setOnClickListener(this);
        btnShowOHLCLine.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        // Style icons start hidden; onCreate shows them again when a multi-day period is shown.
        hideOptionSelectChart();
    }

    /**
     * Same period-button setup as onCreate, except that the one-day branch builds the engine chart
     * through initInnoChartData instead of the combined chart.
     */
    private void initInnoChartView() {
        if (BuildConfig.getInstance().useIntradayChart) {
            layoutOption.setVisibility(View.VISIBLE);
            if (currentChartPosition == 0) {
                currentChartPosition = 1;
            }
            findViewById(R.id.btn1day).setOnClickListener(this);
            findViewById(R.id.btn3Months).setOnClickListener(this);
            findViewById(R.id.btn6Months).setOnClickListener(this);
            findViewById(R.id.btn1Year).setOnClickListener(this);
            findViewById(R.id.btn5day).setOnClickListener(this);
            findViewById(R.id.btn3Year).setOnClickListener(this);
            setSelectChartTime();
        }else {
            layoutOption.setVisibility(View.GONE);
        }
        if (!showOneDay) {
            showOptionSelectChart();
            getDataForChartTime(chartType);
        } else {
            initInnoChartData();
        }
    }

    /**
     * Rebuilds the whole combined chart from transData and the current mode, on first load in
     * one-day mode and on each mHandler message. The generate methods have to run before the axis
     * ranges are set, because they update minVolume, maxVolume, minIndex and maxIndex.
     */
    protected void reloadCombineChart() {
        if (mChart != null) {
            if (showOneDay){
                ArrayList<FO_TF_SQ_StockIntradayDTO> source = StockDataManager.getInstance().getTransactionData(stockSymbol,null);
                // The cached list is copied before reversing, so the list held by StockDataManager
                // keeps its order; a null cache becomes an empty list and an empty chart.
                ArrayList<FO_TF_SQ_StockIntradayDTO> listCopy = source != null ? new ArrayList<FO_TF_SQ_StockIntradayDTO>(source) : new ArrayList<FO_TF_SQ_StockIntradayDTO>();
                Collections.reverse(listCopy);
                transData = listCopy;
            }
            mChart.setDoubleTapToZoomEnabled(false);
            mChart.getDescription().setEnabled(false);
            mChart.setBackgroundColor(Color.BLACK);
            mChart.setDrawGridBackground(false);
            mChart.setDrawBarShadow(false);
            mChart.setHighlightFullBarEnabled(false);
            // Bars come first in the draw order, so the price line or candles are painted over the
            // volume bars.
            mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                    CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
            });

            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setTextColor(Color.WHITE);
            rightAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return Utils.getValueString(value,1.0);
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });

            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setDrawGridLines(true);
            leftAxis.setTextColor(Color.WHITE);

            leftAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // On the line, intraday prices are plotted as stored and divided by
                    // 1000 only for the label. For example, 25500 is shown as the price 25.5.
                    // Multi-day candles are shown unscaled.
                    return showOneDay || chartStyle == 0 ? Utils.formatStockPrice(value/1000):Utils.formatStockPrice(value);
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });

            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1f);
            xAxis.setTextColor(Color.WHITE);
            xAxis.setTextSize(5f);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String[] times = getTimes();
                    // The index wraps with modulo, so an x value past the last row reuses an
                    // earlier label instead of going out of range, and no rows give an empty
                    // label. Bars and candles sit at index + 0.5, and the int cast truncates, so
                    // both still map to their own row's label.
                    return times.length > 0 ? times[(int) value % times.length] : "";
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });

            // Bar data is built first because it sets minVolume and maxVolume, which the
            // right-axis range just below depends on.
            CombinedData data = new CombinedData();
            data.setData(generateBarData());

            // The right axis starts 3% below the lowest volume, never below 0, and ends at 1.5
            // times the highest, so the tallest bar reaches two thirds of the height. For volumes
            // from 1000 to 50000 the range is 970 to 75000.
            float minBarValue = Math.max(0, minVolume - minVolume*3*0.01f);
            rightAxis.setAxisMinimum(minBarValue);
            rightAxis.setAxisMaximum(maxVolume*3 / (2));

            leftAxis.removeAllLimitLines();
            rightAxis.removeAllLimitLines();
            LimitLine limitLineLeft = new LimitLine(0, "ref nha");
            limitLineLeft.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            limitLineLeft.setLineColor(Color.YELLOW);

            // At most one price series is added: the line for style 0 or in one-day mode, candles
            // for styles 1 and 2 in multi-day mode. The builder that runs resets minIndex and
            // maxIndex from its own values.
            if (chartStyle == 0 || showOneDay) {
                data.setData(generateLineData());
            }
            if (chartStyle == 1 || chartStyle == 2) {
                if (!showOneDay) {
                    data.setData(generateCandleData());
                }
            }
            // The left-axis padding is a fraction of the lowest price: a hundredth above 1000, a
            // tenth otherwise. A line from 25000 to 26000 gives an axis from 24750 to 26250;
            // candles from 20 to 24 give 18 to 26.
            float mod;
            if (minIndex > 1000){
                mod = 100f;
            }else {
                mod = 10f;
            }
            leftAxis.setAxisMinimum(minIndex - (minIndex / mod));
            leftAxis.setAxisMaximum(maxIndex + (minIndex / mod));

            mChart.setData(data);
            mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // Each entry carries the DTO attached by the generate methods. Any exception
                    // while the text is built, such as a missing tradeDate, clears the description
                    // instead of leaving stale text.
                    FO_TF_SQ_StockIntradayDTO dto = (FO_TF_SQ_StockIntradayDTO) e.getData();
                    try {
                        String symbol = dto.stockSymbol + ": ";
                        String tradeDate = Utils.getStringFormatDateTime(dto.tradeDate, "");
                        String time = " - " + Utils.formatTime(dto.time);
                        String setIndex = " Index: " + Utils.getStringFromNumber(dto.price);
                        String share = " KL: " + Utils.getStringFromNumber(dto.vol);
                        String open = " Open: " + Utils.getStringFromNumber(dto.open);
                        String hight = " High: " + Utils.getStringFromNumber(dto.high);
                        String low = " Low: " + Utils.getStringFromNumber(dto.low);
                        String close = " Close: " + Utils.getStringFromNumber(dto.close);
                        // Intraday rows show time, price and volume; daily rows show the date
                        // taken from the part of tradeDate before the first '-', then open, high,
                        // low, close and volume.
                        if (showOneDay) {
                            tvDesc.setText(symbol + tradeDate + time + setIndex + share);
                        } else {
                            tradeDate = Utils.getStringFormatDateTime(dto.tradeDate.split("-")[0], "");
                            tvDesc.setText(symbol + tradeDate + open + hight + low + close + share);
                        }
                    }catch (Exception e1){
                        tvDesc.setText("");
                    }
                }

                @Override
                public void onNothingSelected() {

                }
            });
            mChart.invalidate();
        }
    }

    // data for chart
    private LineData generateLineData() {
        // Plots dto.price at x equal to the row index. Null rows are skipped but keep their index,
        // which leaves a gap in x. With no rows it returns an empty LineData and leaves minIndex
        // and maxIndex untouched.
        LineData d = null;
        if (transData == null || transData.size() == 0) {
            d = new LineData();
        } else {
            int size = transData.size();
            ArrayList<Entry> entries = new ArrayList<Entry>();
            for (int index = 0; index < size; index++) {
                FO_TF_SQ_StockIntradayDTO dto = transData.get(index);
                if (dto != null) {
                    entries.add(new Entry(index, (float) dto.price,dto));
                }
            }
            LineDataSet set = new LineDataSet(entries, "DataSet 1");
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setCubicIntensity(0.2f);
            set.setDrawCircles(false);
            set.setLineWidth(1.8f);
            set.setCircleRadius(4f);
            set.setCircleColor(Color.YELLOW);
            set.setHighLightColor(Color.rgb(244, 117, 117));
            set.setColor(Color.YELLOW);
            set.setFillColor(Color.YELLOW);
            set.setFillAlpha(100);
            set.setDrawHorizontalHighlightIndicator(false);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return -10;
                }
            });

            d = new LineData(set);
            d.setValueTextSize(9f);
            d.setDrawValues(false);
            // These bounds become the left-axis range in reloadCombineChart.
            maxIndex = d.getYMax();
            minIndex = d.getYMin();
        }
        return d;
    }

    private BarData generateBarData() {
        // Builds volume bars at x = index + 0.5 against the right axis. A row that throws, such as
        // a null DTO, is left out without stopping the loop, and the range of the remaining bars
        // becomes minVolume and maxVolume.
        BarData d = null;

        if (transData == null || transData.size() == 0) {
            d = new BarData();
        } else {
            int size = transData.size();
            ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();
            for (int index = 0; index < size; index++) {
                FO_TF_SQ_StockIntradayDTO dto = transData.get(index);
                try {
                    entries1.add(new BarEntry(0.5f + index, dto.vol,dto));
                }catch (Exception e) {

                }
            }
            BarDataSet set1 = new BarDataSet(entries1, "Data Set");
            set1.setColors(new int[]{
                    MTSHelper.getColor(
                            R.color.white)});
            set1.setDrawValues(false);
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            d = new BarData(dataSets);
            maxVolume = d.getYMax();
            minVolume = d.getYMin();
        }
        return d;
    }

    protected CandleData generateCandleData() {
        // Builds candles at x = index + 0.5 from high, low, open and close, as stored and without
        // scaling. The line instead reads price, which the OHLCV conversion stores as open times
        // 1000. With no rows the result is empty, and the price range is not changed.
        CandleData d ;
        if (transData == null || transData.size() == 0) {
            d = new CandleData();
        }else {
            int size = transData.size();
            d = new CandleData();
            ArrayList<CandleEntry> entries = new ArrayList<>();
            for (int index = 0; index < size; index++) {
                FO_TF_SQ_StockIntradayDTO dto= transData.get(index);
                entries.add(new CandleEntry(0.5f + index, (float) dto.high, (float) dto.low, (float) dto.open, (float) dto.close,dto));
            }
            CandleDataSet set = new CandleDataSet(entries, "Candle DataSet");
            set.setIncreasingColor(Color.GREEN);
            set.setDecreasingColor(Color.RED);
            set.setShadowColor(Color.DKGRAY);
            set.setBarSpace(0.3f);
            set.setValueTextSize(10f);
            set.setDrawValues(false);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setShadowWidth(2f);
            set.setIncreasingPaintStyle(Paint.Style.FILL);
            // Style 2 turns the candle bodies off, so MPAndroidChart draws open and close as small
            // ticks on the shadow line; style 1 keeps the bodies, and rising candles are filled.
            if (chartStyle == 2) {
                set.setShowCandleBar(false);
            }
            if (chartStyle == 1) {
                set.setShowCandleBar(true);
            }
            d.addDataSet(set);
            maxIndex = d.getYMax();
            minIndex = d.getYMin();
        }
        return d;
    }

    protected String[] mMonths = new String[]{};
    /**
     * Rebuilds the label array from transData on every call, with one label per row. Rows with
     * time 0, the converted daily rows, get a date from tradeDate; intraday rows get a formatted
     * time. The x-axis formatter calls this for every label, so each label costs one pass over all
     * rows. mMonths keeps the last array built.
     */
    private String[] getTimes(){
        String times[] = mMonths;
        if (transData == null || transData.size() == 0) {
            times = new String[0];
        }else {
            int size = transData.size();
            mMonths = new String[size];
            for (int i = 0; i < size; i++) {
                FO_TF_SQ_StockIntradayDTO dto = transData.get(i);
                if (dto.time == 0){
                    mMonths[i] = Utils.formatDate(dto.tradeDate.split("-")[0]);
                }else {
                    mMonths[i] = Utils.formatTime(dto.time);
                }
            }
            times = mMonths;
        }
        return times;
    }

    private void setSelectChartTime() {
        // Only Button children are changed: the one whose view id equals currentChartPosition gets
        // the selected background, all others the plain one, and every button keeps white text.
        int childCount = layoutOption.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View btn = layoutOption.getChildAt(i);
            if (btn instanceof Button) {
                if (btn.getId() == currentChartPosition) {
                    ((Button) btn).setTextColor(Color.WHITE);
                    btn.setBackgroundResource(R.drawable.btn_chart_time_current_selected);
                } else {
                    ((Button) btn).setTextColor(Color.WHITE);
                    btn.setBackgroundResource(R.drawable.btn_chart_time_current);
                }
            }
        }
    }

    private void setSelectChartType() {
        // All three icons are reset before the one for chartStyle is marked, so a style outside 0
        // to 2 leaves none of them selected.
        btnShowLineChart.setBackgroundResource(R.drawable.icon_linechart);
        btnShowOHLC.setBackgroundResource(R.drawable.icon_candlestick1);
        btnShowOHLCLine.setBackgroundResource(R.drawable.icon_candlestick2);
        switch (chartStyle) {
            case 0:
                btnShowLineChart.setBackgroundResource(R.drawable.icon_linechart_selected);
                break;
            case 1:
                btnShowOHLC.setBackgroundResource(R.drawable.icon_candlestick1_selected);
                break;
            case 2:
                btnShowOHLCLine.setBackgroundResource(R.drawable.icon_candlestick2_selected);
                break;
        }
    }

    /* First time for load inno Chart */
    private void initInnoChartData() {
        // start chart
        ArrayList<FO_TF_SQ_StockIntradayDTO> transData = StockDataManager.getInstance().getTransactionData(stockSymbol, null);
        mChartContext = new ChartContext(MTSHelper.context, this, stockSymbol);
        int size = 0;
        int transDataSize = 0;
        if (transData != null) {
            transDataSize = transData.size();
        }
        // When dataOHLCV is null, size is the intraday row count; that is the only case in which
        // the stock-info branch below reads the intraday rows, and a null cache gives size 0, so
        // no rows are copied.
        if (dataOHLCV != null) {
            size = dataOHLCV.size();
        }else {
            size = transDataSize;
        }
        TF_OE_StockInfo siDto = StockDataManager.getInstance().transformToStockInfo(stockSymbol);
        // An existing OHLCV result builds a tab whose left axis holds the line, candle or OHLC
        // chart for chartStyle. Otherwise, when stock info exists, the intraday rows go into the
        // EOD store and are drawn as a line.
        if (dataOHLCV != null) {
            Tab tab = new Tab(0, mChartContext);
            tab.setListener(this);
            mChartContext.addTab(tab);
            Part part1 = new Part(tab);
            tab.addPart(part1);
            Axis rightAxis = part1.getRightAxis();
            Axis axis1 = part1.getLeftAxis();
            axis1.setHideAxis(false);
            axis1.setIsLeftAsix(true);
            axis1.setContainCandleChart(true);
            Chart linechart = new SMAChart(axis1);
            linechart.getIndicator().setParams(1); // the line is the prices themselves
            PriceChart priceChart = new PriceChart(axis1);
            priceChart.setStyle(StyleProperties.STYLE_CANDLE);
            OHLCChart ohlcChart = new OHLCChart(axis1);
            ohlcChart.setStyle(StyleProperties.STYLE_OHLC);
            Chart volumeChart = new VolumeChart(rightAxis);
            rightAxis.addChart(volumeChart);
            switch (chartStyle) {
                case 0:
                    axis1.addChart(linechart);
                    break;
                case 1:
                    axis1.addChart(priceChart);
                    break;
                case 2:
                    axis1.addChart(ohlcChart);
                    break;
            }
            mChartContext.getCurrentTab().buildAll();
        }else if (siDto != null) {
            double[] open = new double[size];
            double[] high = new double[size];
            double[] low = new double[size];
            double[] close = new double[size];
            double[] vol = new double[size];
            long[] time = new long[size];
            for (int i = 0; i < size; i++) {
                FO_TF_SQ_StockIntradayDTO dto = transData.get(i);
                // j = size - 1 - i fills the arrays from back to front, which reverses the cached
                // order. Open, high, low and close all take the same trade price divided by 1000.
                int j = size - 1 - i;
                open[j] = (float) dto.price/1000;
                high[j] = (float) dto.price/1000;
                low[j] = (float) dto.price/1000;
                close[j] = (float) dto.price/1000;
                vol[j] = dto.vol;
                time[j] = dto.time;
                periodType = TechnicalChartActivity.periodToType(TechnicalChartActivity.PERIOD_VALUES.get(0));
            }
            // set reference to Chart EOD data manager
            EODDataManager.getInstance().putData(stockSymbol, open, high, low, close, vol, time, size);
            Tab tab = new Tab(0, mChartContext);
            mChartContext.addTab(tab);
            Part part1 = new Part(tab);
            tab.addPart(part1);
            Axis rightAxis = part1.getRightAxis();
            Axis axis1 = part1.getLeftAxis();
            axis1.setIsLeftAsix(true);
            axis1.setContainCandleChart(false);

            Chart linechart = new SMAChart(axis1);
            linechart.getIndicator().setParams(1); // the line is the prices themselves
            Chart volumeChart = new VolumeChart(rightAxis);
            rightAxis.addChart(volumeChart);
            axis1.addChart(linechart);
            mChartContext.getCurrentTab().buildAll();
        }
        // The selected period is read back from the built tab when a tab exists.
        if (mChartContext != null) {
            if (mChartContext.getCurrentTab() != null) {
                periodType = mChartContext.getCurrentTab().getSelectedPeriod();
            }
        }
    }

    /* Control data for Inno Chart */
    private void getDataForChartTime(int pos){
        // Position 0 sends no request and leaves the chart as it is.
        if (pos != 0) {
            // The period at this position sets how far back fromdate reaches; todate is today, and
            // both use the yyyyMMdd format.
            int length = TechnicalChartActivity.periodToValue(TechnicalChartActivity.PERIOD_VALUES.get(pos));
            periodType = TechnicalChartActivity.periodToType(TechnicalChartActivity.PERIOD_VALUES.get(pos));
            String fromdate = "";
            if (periodType == 1) {
                fromdate = MTSHelper.subtractionDate(length, "yyyyMMdd",periodType, 10);
            }else {
                fromdate = MTSHelper.subtractionDate(length, "yyyyMMdd",periodType, 0);
            }
            String todate = MTSHelper.getCurrentDate("yyyyMMdd");

            FO_UF_MI_GetOHLCVRequest request = new FO_UF_MI_GetOHLCVRequest();
            request.symbol = stockSymbol;
            request.customerId = AccountManager.getInstance().getLoggedUserName();
            request.fromDate = fromdate;
            request.toDate = todate;
            request.interval = 0;
            // pos and periodType are copied into finals so the callback checks the request it
            // belongs to, not values that a later click may have changed.
            final int requestPos = pos;
            final int requestPeriodType = periodType;
            StockAPIClient.getInstance().FO_UF_MI_GetOHLCV(request, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    // A response for a period that is no longer selected is ignored.
                    if (showOneDay || chartType != requestPos) {
                        return;
                    }
                    // The response replaces dataOHLCV, and a new transData list is built from it,
                    // so a list the chart is still drawing from is never changed in place.
                    dataOHLCV = ((FO_UF_MI_GetOHLCVRespone) response).result;
                    transData = new ArrayList<FO_TF_SQ_StockIntradayDTO>();
                    if (dataOHLCV != null && dataOHLCV.size() != 0) {
                        if (requestPeriodType == 1) {
                            // keep at most the five latest sessions
                            dataOHLCV = new ArrayList<>(dataOHLCV.subList(0, Math.min(5, dataOHLCV.size())));
                        }
                        // Iterating from the last row to the first reverses the server order. A
                        // row's price takes its open in the intraday unit (thousandths), and a
                        // time of 0 marks it as a daily row for the axis labels.
                        for (int i = dataOHLCV.size() - 1; i >= 0; i--) {
                            FO_TF_SQ_StockIntradayDTO temp = new FO_TF_SQ_StockIntradayDTO();
                            FO_UF_MI_GetOHLCVDTO ohlcTemp = dataOHLCV.get(i);
                            temp.price = Math.round(ohlcTemp.open * 1000);
                            temp.vol = (long) ohlcTemp.volume;
                            temp.open = ohlcTemp.open;
                            temp.high = ohlcTemp.high;
                            temp.low = ohlcTemp.low;
                            temp.close = ohlcTemp.close;
                            temp.tradeDate = ohlcTemp.tradeDateTime;
                            temp.time = 0;
                            temp.stockSymbol = ohlcTemp.symbol;
                            transData.add(temp);
                        }
                    }else {
                        dataOHLCV = new ArrayList<>();
                    }
                    // The redraw goes through mHandler, so reloadCombineChart runs on the looper
                    // of the thread that created the activity rather than on the callback's
                    // thread.
                    mHandler.sendEmptyMessage(0);
                }

                @Override
                public void onFailed(Throwable t) {
                    if (showOneDay || chartType != requestPos) {
                        return;
                    }
                    // A failed request clears the chart, as an empty result does, so it does not
                    // keep showing another period's rows.
                    dataOHLCV = new ArrayList<>();
                    transData = new ArrayList<FO_TF_SQ_StockIntradayDTO>();
                    mHandler.sendEmptyMessage(0);
                }
            });
        }
    }

    public void showOptionSelectChart() {
        btnShowLineChart.setVisibility(View.VISIBLE);
        btnShowOHLC.setVisibility(View.VISIBLE);
        btnShowOHLCLine.setVisibility(View.VISIBLE);
    }

    public void hideOptionSelectChart() {
        btnShowLineChart.setVisibility(View.GONE);
        btnShowOHLC.setVisibility(View.GONE);
        btnShowOHLCLine.setVisibility(View.GONE);
    }

    @Override
    public void onClickInternal(View v) {
        // Style icons are shown on every click, and only the one-day button hides them again.
        showOptionSelectChart();
        if (v.getId() == R.id.btn1day) {
            // One-day mode clears dataOHLCV and redraws from the intraday cache through the same
            // Handler path. chartType is kept, so a later style click still requests the last
            // multi-day period.
            showOneDay = true;
            hideOptionSelectChart();
            currentChartPosition = v.getId();
            dataOHLCV = null;
            mHandler.sendEmptyMessage(0);
        } else if (v.getId() == R.id.btn5day) {
            showOneDay = false;
            currentChartPosition = v.getId();
            // Each period button stores its own view id for highlighting, and its PERIOD_VALUES
            // index (1, 3, 4, 5 or 6) in chartType, before the request is sent.
            chartType = 1;
            getDataForChartTime(chartType);
        } else if (v.getId() == R.id.btn3Months) {
            showOneDay = false;
            currentChartPosition = v.getId();
            chartType = 3;
            getDataForChartTime(chartType);
        } else if (v.getId() == R.id.btn6Months) {
            showOneDay = false;
            currentChartPosition = v.getId();
            chartType = 4;
            getDataForChartTime(chartType);
        } else if (v.getId() == R.id.btn1Year) {
            showOneDay = false;
            currentChartPosition = v.getId();
            chartType = 5;
            getDataForChartTime(chartType);
        } else if (v.getId() == R.id.btn3Year) {
            showOneDay = false;
            currentChartPosition = v.getId();
            chartType = 6;
            getDataForChartTime(chartType);
        } else if (v.getId() == btnShowLineChart.getId()) {
            // Style buttons keep the period and request it again; the chart only changes when that
            // response arrives, and while showOneDay is true the callback drops it, so only the
            // icon changes.
            chartStyle = 0;
            getDataForChartTime(chartType);
        } else if (v.getId() == btnShowOHLC.getId()) {
            chartStyle = 1;
            getDataForChartTime(chartType);
        } else if (v.getId() == btnShowOHLCLine.getId()) {
            chartStyle = 2;
            getDataForChartTime(chartType);
        } else if (v.getId() == btnClose.getId()) {
            exitChart();
        }
        // Icons and period highlights are refreshed after every click, including clicks that leave
        // the state unchanged.
        setSelectChartType();
        setSelectChartTime();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turning to portrait leaves the full-screen chart and hands the current selection back to
        // the caller.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitChart();
        }
    }

    private void exitChart() {
        // The result bundle uses the same keys onCreate reads, so the caller can pass it back to
        // reopen the chart at the same period and style.
        Intent intent = new Intent();
        Bundle extra = new Bundle();
        extra.putBoolean("isChartShowOneDay", showOneDay);
        extra.putInt("currentChartPosition", currentChartPosition);
        extra.putInt("currentChartStyle", chartStyle);
        extra.putInt("currentChartType", chartType);
        intent.putExtra("extra", extra);
        setResult(100, intent);
        // Pending redraw messages are removed so that no reloadCombineChart runs after finish.
        mHandler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * The message content is ignored: each message triggers a full reloadCombineChart on this
     * handler's looper.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            reloadCombineChart();
            return false;
        }
    });

    @Override
    public void onInvalidate() {

    }

    @Override
    public void onRequestData(String stockSymbol, int period) {

    }
}
