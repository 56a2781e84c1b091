/*
 * Shows one stock symbol across five swipeable pages: a combined price and volume chart, the list
 * of matched trades, a horizontal bar chart of volume per price, the three best bid and offer
 * levels, and related news. Intraday trades come from StockDataManager, while the period buttons
 * fetch OHLCV records through StockAPIClient and turn them into the same intraday DTO shape held
 * in transData, so one list feeds the line, bar and candle builders and the axis labels. Network
 * callbacks never touch views; they post REFRESH_CHART or REFRESH_GROUP_NEWS to mHandler, which
 * rebuilds the matched list and both charts or redraws the news groups. siDto is set from outside
 * and feeds the bid and offer page, the bar colours and the order screens opened from those rows.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotia.chart.engine.chart.StyleProperties;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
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
import com.brinotia.android.mts.NewsAPIClient;
import com.brinotia.android.mts.StockAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MTSCallBack;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.market.TF_MI_StaticStockDataDto;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVRespone;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.TechnicalChartActivity;
import com.brinotia.android.mts.view.component.MTSViewPager;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSPageAdapter;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchData;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchRequest;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchResponse;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.MINewsGroupDTO;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.StockPickContentNews;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_MarketNewsAdapter;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_NewsCategoryAdapter;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_NewsListViewFragment;
import com.brinotia.chart.engine.EODDataManager;
import com.brinotia.chart.engine.OHLCVListener;
import com.brinotia.chart.engine.chart.Axis;
import com.brinotia.chart.engine.chart.Chart;
import com.brinotia.chart.engine.chart.ChartContext;
import com.brinotia.chart.engine.chart.ChartView;
import com.brinotia.chart.engine.chart.Part;
import com.brinotia.chart.engine.chart.Tab;
import com.brinotia.chart.engine.chart.factory.OHLCChart;
import com.brinotia.chart.engine.chart.factory.PriceChart;
import com.brinotia.chart.engine.chart.factory.SMAChart;
import com.brinotia.chart.engine.chart.factory.VolumeChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * onClick handles the period, style, full-screen and order buttons of every page. The chart-engine
 * listeners serve the ChartContext path built by initInnoChartView and initInnoChartData, and
 * touchChartView locks the view while the user drags the chart.
 */
public class StockDetailPageAdapterV2 extends MTSPageAdapter
        implements View.OnClickListener, ChartContext.ChartContextListener, OHLCVListener, StockPickContentNews.Listener, ChartView.OnTouchChartView {

    /**
     * The first two constants are page positions for instantiateItem, and the last two are message
     * codes for mHandler. mHandler treats any code other than REFRESH_CHART as a news refresh.
     */
    private static final int PAGE_CHART_INDEX = 0;
    private static final int MATCHED_PRICE_INDEX = 1;
    private static final int REFRESH_GROUP_NEWS = 2;
    private static final int REFRESH_CHART = 3;
    /**
     * Created in initNewsView before loadGroupNews sends its request, so it exists by the time
     * mHandler's news branch calls updateViews on it.
     */
    private StockPickContentNews groups;
    private UF_NRS_MarketNewsAdapter adapter;
    private UF_NRS_NewsCategoryAdapter categoryAdapter;
    private View groupLayout;
    private MTSViewPager page;
    /**
     * Rebuilt by getTimes each time an x-axis label is formatted, holding one label per transData
     * index.
     */
    protected String[] mMonths = new String[]{};
    private CombinedChart mChart;

    private View matchedView;
    private String stockSymbol;
    private LayoutInflater inflater;
    private StockDetailMatchedPriceAdapter matchedPriceAdapter;
    private LinearLayout layoutOption;
    private TextView tvDesc;
    /**
     * The single list that generateLineData, generateBarData, generateCandleData and getTimes
     * read. In one-day mode reloadCombineChart fills it with a reversed copy of the store's
     * trades. In period mode the OHLCV callback fills it from the response, also in reversed
     * order.
     */
    private ArrayList<FO_TF_SQ_StockIntradayDTO> transData;
    /**
     * Holds the view id of the selected period button, not an index; setSelectChartTime compares
     * each button's id with it, and initInnoChartView treats 0 as "nothing chosen yet" and picks
     * btn1day.
     */
    private int currentChartPosition;
    /**
     * Set to true by touchChartView and read by callers through isLockToView; nothing in this
     * class sets it back to false.
     */
    private boolean lockToView;
    private View viewHeaderGrid;
    private StockDetailMatchedPriceByHistoryAdapter adapterHistory;
    /**
     * Null means one-day mode for initMatchedView and initInnoChartData; any non-null list, even
     * an empty one, means period data. btn1day clears it and the OHLCV callback replaces it.
     */
    private ArrayList<FO_UF_MI_GetOHLCVDTO> dataOHLCV;
    private ProgressDialog processDialog;
    /**
     * Written by getDataForChartTime from TechnicalChartActivity.periodToType; a value of 1
     * changes the start-date argument and cuts the response to five records.
     */
    int periodType = 1;
    private TF_MI_StaticStockDataDto staticData;
    private ImageView btnCrossAir;
    /**
     * True shows intraday trades from the store; false shows period data from getDataForChartTime.
     * The OHLCV callbacks drop their result while this is true.
     */
    private boolean showOneDay = true;
    private ChartContext context;
    private ImageView btnShowLineChart;
    private ImageView btnShowOHLC;
    private ImageView btnShowOHLCLine;
    private ImageView btnShowFullScreen;
    /**
     * Index into TechnicalChartActivity.PERIOD_VALUES for the chosen period; the buttons set 1, 3,
     * 4, 5 or 6. Callbacks compare it with the requested index to drop responses for a period that
     * is no longer selected.
     */
    private int chartType = 0;
    /**
     * 0 draws a line, 1 draws candles with bodies, 2 draws candles without bodies (OHLC style in
     * the chart-engine path). setSelectChartType highlights the icon for the same value.
     */
    private int chartStyle = 1;
    private OnChangeChartType onChangeChartType;
    /**
     * The volume pair is written by generateBarData and the price pair by generateLineData or
     * generateCandleData. reloadCombineChart reads them for the axis ranges, so with empty data
     * they keep the values of the last non-empty build.
     */
    float maxVolume;
    float maxIndex;
    float minVolume;
    float minIndex = 0;
    protected HorizontalBarChart mHorChart;
    private TextView tvBid1Vol;
    private TextView tvBid2Vol;
    private TextView tvBid3Vol;
    private TextView tvBid1Price;
    private TextView tvBid2Price;
    private TextView tvBid3Price;
    private TextView tvOff1Price;
    private TextView tvOff2Price;
    private TextView tvOff3Price;
    private TextView tvOff1Vol;
    private TextView tvOff2Vol;
    private TextView tvOff3Vol;
    private View processLayout;
    private ProgressBar buySellProgress;
    private TextView tvBestBidPercent;
    private TextView tvBestOfferPercent;
    /**
     * Live quote for the symbol, set from outside this class. While null, the bid and offer page
     * stays unfilled and the order rows open an empty order screen.
     */
    TF_OE_StockInfo siDto;
    private View newsLayout;

    /**
     * Builds no pages; instantiateItem inflates them on demand. A missing static record is
     * replaced by an empty one so reloadDataChart can read its prior close, ceiling and floor
     * without a null check.
     */
    StockDetailPageAdapterV2(String symbol, MTSCallBack callBackRequest, MTSViewPager page, OnChangeChartType _onChangeChartType) {
        this.callBackRequest = callBackRequest;
        this.stockSymbol = symbol;
        inflater = LayoutInflater.from(MTSHelper.context);
        this.page = page;
        this.onChangeChartType = _onChangeChartType;
        staticData = StockDataManager.getInstance().getStaticStockData(stockSymbol);
        if(staticData == null){
            staticData = new TF_MI_StaticStockDataDto();
        }
    }

    @Override
    public int getCount() {
        // Five pages: chart, matched trades, horizontal volume chart, bids and offers, news.
        // instantiateItem's branches must stay in step with this count.
        return 5;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        View contentView = null;
        if (position == PAGE_CHART_INDEX) {
            // A tag left by an earlier call means the chart page is reused, and the lookups below
            // reassign the same widgets to the fields.
            contentView = (View) collection.getTag();
            if (contentView == null) {
                // The pager is passed only for layout parameters; attachToRoot is false because
                // addView attaches the view below.
                contentView = inflater.inflate(R.layout.mts_stock_chart_view_layout_v2, page, false);
            }
            if (contentView != null) {
                collection.setTag(contentView);
                ((ViewPager) collection).addView(contentView, 0);
            }
            mChart = (CombinedChart) contentView.findViewById(R.id.tc_chart_view_stock);
            tvDesc = (TextView) contentView.findViewById(R.id.text_data);
            layoutOption = (LinearLayout) contentView.findViewById(R.id.optionTime);
            btnShowLineChart = (ImageView) contentView.findViewById(R.id.btnShowLineChart);
            btnShowOHLC = (ImageView) contentView.findViewById(R.id.btnShowOHLC);
            btnShowOHLCLine = (ImageView) contentView.findViewById(R.id.btnShowOHLCLine);
            btnShowFullScreen = (ImageView) contentView.findViewById(R.id.btnExpand);
            btnShowLineChart.setOnClickListener(this);
            btnShowOHLC.setOnClickListener(this);
            btnShowOHLCLine.setOnClickListener(this);
            btnShowFullScreen.setOnClickListener(this);
            contentView.findViewById(R.id.btn1day).setOnClickListener(this);
            contentView.findViewById(R.id.btn3Months).setOnClickListener(this);
            contentView.findViewById(R.id.btn6Months).setOnClickListener(this);
            contentView.findViewById(R.id.btn1Year).setOnClickListener(this);
            contentView.findViewById(R.id.btn5day).setOnClickListener(this);
            contentView.findViewById(R.id.btn3Year).setOnClickListener(this);
            // A new dialog is made on each build of the chart page; reloadCombineChart dismisses
            // it at the end of every rebuild.
            processDialog = new ProgressDialog(MTSHelper.context, R.style.MyProgressTheme);
            processDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            processDialog.setMessage(MTSHelper.getString(R.string.mts_status_processing));
            processDialog.setCancelable(false);
            mChart.getLegend().setEnabled(false);
            // The start view is one day, which offers no chart styles, so the three style buttons
            // begin hidden; onClick shows them for period views.
            hideOptionSelectChart();
            reloadCombineChart();
        } else if (position == MATCHED_PRICE_INDEX) {
            contentView = inflater.inflate(R.layout.mts_matched_price_stock_layout, page, false);
            // Kept so mHandler and initInnoChartData can switch the matched list between trades
            // and period history later.
            this.matchedView = contentView;
            ((ViewPager) collection).addView(contentView, 0);
            initMatchedView(contentView);
        } else if (position == 2) {
            contentView = inflater.inflate(R.layout.mts_horizontalbarchart, page, false);
            ((ViewPager) collection).addView(contentView, 0);
            initHorizontalbarchart(contentView);
        } else if(position == 3){
            contentView = inflater.inflate(R.layout.layout_bids_offers, page, false);
            ((ViewPager) collection).addView(contentView, 0);
            initBirdsOffersView(contentView);
        } else {
            // The news page is inflated and its request sent on the first call only; later calls
            // return the same view.
            if (newsLayout == null) {
                newsLayout = inflater.inflate(R.layout.mts_news_list_sub_page, page, false);
                ((ViewPager) collection).addView(newsLayout);
                initNewsView(newsLayout);
            }
            contentView = newsLayout;
        }
        return contentView;
    }


    @Override
    public void destroyItem(ViewGroup collection, int position, Object object) {
        // Removing the view is enough to free the page, because the chart and news views stay
        // reachable through the pager tag and newsLayout.
        collection.removeView((View) object);
    }

    /**
     * Turns raw prices (thousandths) into price buckets. Prices under 10 are rounded to one
     * decimal through text: raw 9460 gives 9.46, formatted "9.5", stored as 9.5; raw 12350 stays
     * 12.35. Duplicates are then removed through a HashSet, so the list is in set order, not price
     * order. Null or empty input gives an empty list.
     */
    private ArrayList<Float> getTrandataAsPriceListUnique(ArrayList<FO_TF_SQ_StockIntradayDTO> _trandData) {
        ArrayList<Float> list = new ArrayList<Float>();
        if (_trandData != null && _trandData.size() != 0) {
            for (int i = 0; i < _trandData.size(); i++) {
                FO_TF_SQ_StockIntradayDTO temp = _trandData.get(i);
                if (temp.price / 1000.0f < 10.0f) {
                    String strPrice = String.format(Locale.US, "%.1f", temp.price / 1000.0f);
                    list.add(Float.parseFloat(strPrice));
                } else {
                    list.add(Float.valueOf(temp.price / 1000.0f));
                }

            }
            Set<Float> set = new HashSet<Float>(list);
            list = new ArrayList<Float>(set);
        }
        return list;
    }

    /**
     * Sums trade volume into the buckets of getTrandataAsPriceListUnique, with index i of the
     * result matching index i of that list. Trades at 9460 with 100 shares and 9540 with 200
     * shares both fall in 9.5, giving 300.
     */
    private ArrayList<Integer> getTrandataAsVolListUnique(ArrayList<FO_TF_SQ_StockIntradayDTO> _transData) {
        // reloadDataChart calls the price method separately; the indexes line up because equal
        // input lists build equal HashSets, which iterate in the same order.
        ArrayList<Float> listPriceUnique = getTrandataAsPriceListUnique(_transData);
        ArrayList<Integer> listVolTotal = new ArrayList<Integer>();
        if (listPriceUnique == null || listPriceUnique.size() == 0) {
            return listVolTotal;
        }
        for (int i = 0; i < listPriceUnique.size(); i++) {
            listVolTotal.add(0);
        }
        for (int i = 0; i < _transData.size(); i++) {
            FO_TF_SQ_StockIntradayDTO transI = _transData.get(i);
            float price = transI.price / 1000.0f;
            // The lookup repeats the same rounding as the bucket list so indexOf finds the bucket.
            // Prices of 0 or below add no volume, so a 0.0 bucket keeps a total of 0.
            if (price < 10 && price > 0) {
                String strPrice = String.format(Locale.US, "%.1f", price);
                int index = listPriceUnique.indexOf(Float.parseFloat(strPrice));
                listVolTotal.set(index, listVolTotal.get(index) + (int) transI.vol);
            } else if (price > 0) {
                int index = listPriceUnique.indexOf(price);
                listVolTotal.set(index, listVolTotal.get(index) + (int) transI.vol);
            }

        }
        return listVolTotal;
    }

    /**
     * In a horizontal bar chart the x axis runs vertically and carries the price buckets, while
     * the y axes run horizontally and carry volume. Both volume axes start at 0 and hide labels,
     * and the legend form size of 0 hides its colour box. Data is added later by reloadDataChart,
     * which does nothing until this page has been built.
     */
    private void initHorizontalbarchart(View view) {
        mHorChart = (HorizontalBarChart) view.findViewById(R.id.horizontalChart);
        mHorChart.setDrawBarShadow(false);
        mHorChart.setDrawValueAboveBar(true);
        mHorChart.getDescription().setEnabled(false);
        mHorChart.setMaxVisibleValueCount(60);
        mHorChart.setPinchZoom(false);
        mHorChart.setDrawGridBackground(false);
        XAxis xl = mHorChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        // Bucket positions are prices times 1000, so price labels are kept at least 10 raw units
        // apart.
        xl.setGranularity(10f);
        xl.setAxisLineColor(MTSHelper.getColor(R.color.white));
        xl.setGridColor(MTSHelper.getColor(R.color.white));
        xl.setTextColor(MTSHelper.getColor(R.color.white));
        YAxis yl = mHorChart.getAxisLeft();
        yl.setDrawAxisLine(true);
        yl.setDrawGridLines(false);
        yl.setAxisMinimum(0f);
        yl.setDrawLabels(false);
        yl.setAxisLineColor(MTSHelper.getColor(R.color.black));
        yl.setGridColor(MTSHelper.getColor(R.color.white));
        yl.setTextColor(MTSHelper.getColor(R.color.black));
        YAxis yr = mHorChart.getAxisRight();
        yr.setDrawAxisLine(true);
        yr.setDrawLabels(false);
        yr.setDrawGridLines(false);
        yr.setAxisMinimum(0f);

        yr.setAxisLineColor(MTSHelper.getColor(R.color.black));
        yr.setGridColor(MTSHelper.getColor(R.color.white));
        yr.setTextColor(MTSHelper.getColor(R.color.white));
        mHorChart.setFitBars(true);
        mHorChart.animateY(1500);
        Legend l = mHorChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(0f);
        l.setXEntrySpace(0f);

    }

    /**
     * Reads trades straight from StockDataManager rather than transData, so this chart shows
     * intraday volume per price in every chart mode. An existing data set is refilled in place;
     * otherwise a new one is built.
     */
    public void reloadDataChart() {
        ArrayList<FO_TF_SQ_StockIntradayDTO> transData = StockDataManager.getInstance().getTransactionData(stockSymbol, null);
        if (transData != null && transData.size() != 0) {
            if (mHorChart != null) {
                ArrayList<Float> prices = getTrandataAsPriceListUnique(transData);
                ArrayList<Integer> volumes = getTrandataAsVolListUnique(transData);
                float barWidth;
                // Width is in x units, which are raw price units; buckets 9.5 and 9.6 sit at 9500
                // and 9600, 100 apart, so a width of 40 leaves a gap between them.
                barWidth = 40;
                ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                ArrayList<Integer> colors = new ArrayList<Integer>();
                for (int i = 0; i < prices.size(); i++) {
                    // Multiplying by 1000 turns the bucket back into raw price units, so the 9.5
                    // bucket is drawn at x = 9500. The trend colour is used when siDto is set and
                    // some trade's raw price equals this value exactly. A rounded bucket such as
                    // 9500 may match no trade, and such a bar gets a plain white colour so the
                    // colour list stays as long as the bar list.
                    float x = prices.get(i) * 1000;
                    yVals1.add(new BarEntry(x,volumes.get(i)));
                    for (int j = 0; j < transData.size(); j++) {
                        FO_TF_SQ_StockIntradayDTO item = transData.get(j);
                        if (item.price == (long) x) {
                            if (siDto != null) {
                                // String.format without a locale may write a comma as the decimal
                                // separator, which Double.parseDouble rejects, so commas are
                                // turned back into points.
                                String priceRound = String.format("%.2f", item.price / 1000.0f);
                                priceRound = priceRound.replaceAll(",", ".");
                                // A zero in siDto is treated as missing and the value from the
                                // static stock data loaded in the constructor is used instead.
                                double prior = siDto.priorClose == 0 ? staticData.priorClosePrice : siDto.priorClose;
                                double ceil = siDto.ceilingPrice == 0 ? staticData.ceiling : siDto.ceilingPrice;
                                double floor = siDto.floorPrice == 0 ? staticData.floor : siDto.floorPrice;
                                int priceTrend = Utils.getPriceTrend(Double.parseDouble(priceRound), prior, ceil, floor);
                                colors.add(MTSHelper.getColor(Utils.getStockColor(priceTrend)));
                            }
                            break;
                        }
                    }
                    if (colors.size() <= i) {
                        colors.add(MTSHelper.getColor(R.color.white));
                    }
                }

                // Reusing the first data set keeps the chart's current state; both data objects
                // are told the values changed before the redraw.
                if (mHorChart.getData() != null &&
                        mHorChart.getData().getDataSetCount() > 0) {
                    BarDataSet set1 = (BarDataSet) mHorChart.getData().getDataSetByIndex(0);
                    set1.setValues(yVals1);
                    set1.setValueTextColor(MTSHelper.getColor(R.color.white));
                    set1.setColors(colors);
                    mHorChart.getData().notifyDataChanged();
                    mHorChart.notifyDataSetChanged();
                } else {
                    BarDataSet set1;
                    set1 = new BarDataSet(yVals1, "DataSet 1");
                    set1.setValueTextColor(MTSHelper.getColor(R.color.white));
                    set1.setColors(colors);
                    ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                    dataSets.add(set1);
                    BarData data;
                    data = new BarData(dataSets);
                    data.setValueTextSize(10f);
                    data.setBarWidth(barWidth);
                    mHorChart.setData(data);
                }
                mHorChart.invalidate();
            }
        }
    }

    /**
     * Rebuilds the combined chart from scratch on each call. In one-day mode it first reloads
     * transData from the store; in period mode it uses the list the OHLCV callback left.
     * generateBarData must run before the volume axis range is set, and the line or candle builder
     * before the price axis range, because those builders write the min and max fields the ranges
     * read.
     */
    protected void reloadCombineChart() {

        if (mChart != null) {
            if (showOneDay) {
                ArrayList<FO_TF_SQ_StockIntradayDTO> storeData = StockDataManager.getInstance().getTransactionData(stockSymbol, null);
                // Copying first keeps the reverse from reordering the store's own list; a missing
                // list becomes empty, so the builders produce empty data.
                ArrayList<FO_TF_SQ_StockIntradayDTO> listCopy = storeData != null ? new ArrayList<FO_TF_SQ_StockIntradayDTO>(storeData) : new ArrayList<FO_TF_SQ_StockIntradayDTO>();
                Collections.reverse(listCopy);
                transData = listCopy;
            }
            mChart.setDoubleTapToZoomEnabled(false);
            mChart.getDescription().setEnabled(false);
            mChart.setBackgroundColor(Color.BLACK);
            mChart.setDrawGridBackground(false);
            mChart.setDrawBarShadow(false);
            mChart.setHighlightFullBarEnabled(false);
            mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                    CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
            });
            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setTextColor(Color.WHITE);
            rightAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public int getDecimalDigits() {
                    return 0;
                }

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return Utils.getValueString(value, 1.0);
                }
            });
            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setDrawGridLines(true);
            leftAxis.setTextColor(Color.WHITE);
            leftAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public int getDecimalDigits() {
                    return 0;
                }

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Line values are raw intraday prices in thousandths and are divided by
                    // 1000 here. Period candles are formatted as they come.
                    return showOneDay || chartStyle == 0 ? Utils.formatStockPrice(value / 1000) : Utils.formatStockPrice(value);
                }
            });
            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1f);
            xAxis.setTextColor(Color.WHITE);
            xAxis.setTextSize(5);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public int getDecimalDigits() {
                    return 0;
                }

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Labels wrap with the modulo, so with 10 labels the value 12 reads label 2;
                    // with no data an empty label is shown.
                    String[] dates = getTimes();
                    return dates.length > 0 ? dates[(int) value % dates.length] : "";
                }
            });
            CombinedData data = new CombinedData();
            data.setData(generateBarData());
            // The volume axis starts 3% below the smallest volume, never below 0, and ends at one
            // and a half times the largest. With volumes 1000 to 2000 the axis runs from 970 to
            // 3000, keeping the bars in the lower part of the chart.
            float mi = Math.max(0f, minVolume - (minVolume * 3) * 0.01f);
            rightAxis.setAxisMinimum(mi);
            rightAxis.setAxisMaximum((maxVolume * 3) / 2);
            // The line is drawn for the line style and in one-day mode for every style; candles
            // are drawn only for styles 1 and 2 outside one-day mode, so exactly one of the two
            // price builders runs.
            if (chartStyle == 0 || showOneDay) {
                LineData lineData = generateLineData();
                data.setData(lineData);
                // The limit line is configured here but is not added to either axis.
                LimitLine ll = new LimitLine(maxIndex + maxIndex / 2);
                ll.setLineColor(Color.YELLOW);
                ll.enableDashedLine(10f, 5f, 4f);
            }
            if (chartStyle == 1 || chartStyle == 2) {
                if (!showOneDay) {
                    CandleData candleData = generateCandleData();
                    data.setData(candleData);
                }
            }
            // Price axis padding is a tenth of each bound, or a hundredth once the minimum exceeds
            // 1000. With line values from 25000 to 26000 the axis runs from 24750 to 26260.
            float divider = 10;
            if (minIndex > 1000) {
                divider = 100;
            }
            leftAxis.setAxisMinimum(minIndex - minIndex / divider);
            leftAxis.setAxisMaximum(maxIndex + maxIndex / divider);
            mChart.setData(data);
            mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // Line, bar and candle entries all carry their DTO as data, so a tap on any of
                    // them fills the text; a failure while building the text clears it.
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
                        if (showOneDay) {
                            tvDesc.setText(symbol + tradeDate + time + setIndex + share);
                        } else {
                            // Period records keep their date before the first dash; one-day
                            // records use the whole trade date plus the time.
                            tradeDate = Utils.getStringFormatDateTime(dto.tradeDate.split("-")[0], "");
                            tvDesc.setText(symbol + tradeDate + open + hight + low + close + share);
                        }
                    } catch (Exception e1) {
                        tvDesc.setText("");
                    }
                }

                @Override
                public void onNothingSelected() {

                }
            });
            // The dialog is dismissed here after every rebuild, including rebuilds with empty
            // data.
            processDialog.dismiss();
            mChart.invalidate();
        }
    }


    /**
     * One point per trade at x = index with the raw price as y; a null entry is skipped but still
     * takes an index, leaving a gap. As a side effect it stores the line's max and min for the
     * price axis range.
     */
    private LineData generateLineData() {

        LineData d;
        if (transData != null && transData.size() != 0) {
            int size = transData.size();
            ArrayList<Entry> yVals1 = new ArrayList<Entry>();

            for (int index = 0; index < size; index++) {
                FO_TF_SQ_StockIntradayDTO dto = transData.get(index);
                if (dto != null) {
                    new Entry(index, dto.price, dto);
                    yVals1.add(new Entry(index, dto.price, dto));
                }
            }
            LineDataSet set1;
            set1 = new LineDataSet(yVals1, "DataSet 1");
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawCircles(false);
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(4f);
            set1.setCircleColor(Color.YELLOW);
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setColor(Color.YELLOW);
            set1.setFillColor(Color.YELLOW);
            set1.setFillAlpha(100);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return -10;
                }
            });
            d = new LineData(set1);
            d.setValueTextSize(9f);
            d.setDrawValues(false);
            maxIndex = d.getYMax();
            minIndex = d.getYMin();
        } else {
            d = new LineData();
        }
        return d;
    }


    /**
     * Bars sit at index + 0.5, the same x as candles, with volume on the right axis; an entry that
     * throws while being read is skipped. It stores the largest and smallest volume for the volume
     * axis range.
     */
    private BarData generateBarData() {
        BarData d;
        if (transData != null && transData.size() != 0) {
            int size = transData.size();
            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

            for (int index = 0; index < size; index++) {
                FO_TF_SQ_StockIntradayDTO dto = transData.get(index);
                try {
                    yVals1.add(new BarEntry(index + 0.5f, dto.vol, dto));
                } catch (Exception e) {
                    // Nothing
                }
            }
            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "Data Set");
            set1.setColors(new int[]{MTSHelper.getColor(R.color.white)});
            set1.setDrawValues(false);
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            d = new BarData(dataSets);

            maxVolume = d.getYMax();
            minVolume = d.getYMin();
        } else {
            d = new BarData();
        }
        return d;
    }

    /**
     * Candles use the DTO's open, high, low and close, which in period mode are copied unscaled
     * from the response, so the price axis formatter divides by 1000 only for the line. Style 2
     * hides the candle bodies and style 1 shows them. The candle range becomes the price axis
     * bounds.
     */
    protected CandleData generateCandleData() {

        CandleData d;
        if (transData != null && transData.size() != 0) {

            int size = transData.size();
            d = new CandleData();
            ArrayList<CandleEntry> entries = new ArrayList<>();

            for (int index = 0; index < size; index++) {
                FO_TF_SQ_StockIntradayDTO dto = transData.get(index);
                entries.add(new CandleEntry(index + 0.5f, (float) dto.high, (float) dto.low, (float) dto.open, (float) dto.close, dto));
            }

            CandleDataSet set;
            set = new CandleDataSet(entries, "Candle DataSet");
            set.setIncreasingColor(Color.GREEN);
            set.setDecreasingColor(Color.RED);
            set.setShadowColor(Color.DKGRAY);
            set.setBarSpace(0.3f);
            set.setValueTextSize(10f);
            set.setDrawValues(false);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setShadowWidth(2f);
            set.setIncreasingPaintStyle(Paint.Style.FILL);
            if (chartStyle == 2) {
                set.setShowCandleBar(false);
            }
            if (chartStyle == 1) {
                set.setShowCandleBar(true);
            }
            d.addDataSet(set);

            maxIndex = d.getYMax();
            minIndex = d.getYMin();
        } else {
            d = new CandleData();
        }
        return d;
    }

    /**
     * A time of 0 marks a record built from period data, labelled by its date before the first
     * dash; other records are labelled by their time of day. The array is replaced on each call.
     */
    private String[] getTimes() {
        if (transData != null && transData.size() != 0) {
            int size = transData.size();
            mMonths = new String[size];
            for (int index = 0; index < size; index++) {
                FO_TF_SQ_StockIntradayDTO dto = transData.get(index);
                if (dto.time == 0) {
                    mMonths[index] = Utils.formatDate(dto.tradeDate.split("-")[0]);
                } else {
                    mMonths[index] = Utils.formatTime(dto.time);
                }

            }
            return mMonths;
        }
        return new String[]{};
    }

    /**
     * Binds the controls of the chart-engine variant of the chart page. The cross-hair button
     * flips the ChartContext's cross mode and swaps its icon, so context must exist before it is
     * tapped. The period row is shown only when BuildConfig enables the intraday chart.
     */
    private void initInnoChartView(View view) {

        btnCrossAir = (ImageView) view.findViewById(R.id.stock_chart_btn_cross_air);
        btnShowLineChart = (ImageView) view.findViewById(R.id.btnShowLineChart);
        btnShowOHLC = (ImageView) view.findViewById(R.id.btnShowOHLC);
        btnShowOHLCLine = (ImageView) view.findViewById(R.id.btnShowOHLCLine);
        btnShowFullScreen = (ImageView) view.findViewById(R.id.btnExpand);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        btnShowLineChart.setOnClickListener(this);
        btnShowOHLC.setOnClickListener(this);
        btnShowOHLCLine.setOnClickListener(this);
        btnShowFullScreen.setOnClickListener(this);
        btnCrossAir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.setCrossMove(!context.isCrossMove());
                int i = context.isCrossMove() ? R.drawable.icon_add_active : R.drawable.icon_add_unactive;
                btnCrossAir.setImageResource(i);
            }
        });
        // This reads the three style buttons, so it must stay after the lookups above.
        hideOptionSelectChart();
        layoutOption = (LinearLayout) view.findViewById(R.id.optionTime);
        if (BuildConfig.getInstance().useIntradayChart) {
            layoutOption.setVisibility(View.VISIBLE);
            if (currentChartPosition == 0) {
                currentChartPosition = R.id.btn1day;
            }
            view.findViewById(R.id.btn1day).setOnClickListener(this);
            view.findViewById(R.id.btn3Months).setOnClickListener(this);
            view.findViewById(R.id.btn6Months).setOnClickListener(this);
            view.findViewById(R.id.btn1Year).setOnClickListener(this);
            view.findViewById(R.id.btn5day).setOnClickListener(this);
            view.findViewById(R.id.btn3Year).setOnClickListener(this);
            setSelectChartTime();
        } else {
            layoutOption.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a ChartContext with one tab and one part: a price chart on the left axis and a volume
     * chart on the right. With period data the left chart follows chartStyle; without it the
     * store's trades are handed to EODDataManager as flat candles and drawn as a line. Nothing is
     * built while mChart is null.
     */
    private void initInnoChartData() {
        context = new ChartContext(MTSHelper.context, this, stockSymbol);
        if (mChart != null) {
            // This local list shadows the transData field, so the intraday branch and its
            // selection listener use the store's trades as they were when the chart was built.
            ArrayList<FO_TF_SQ_StockIntradayDTO> transData = StockDataManager.getInstance().getTransactionData(stockSymbol, null);
            int resIcon;
            if (context.isCrossMove()) {
                resIcon = R.drawable.icon_add_active;
            } else {
                resIcon = R.drawable.icon_add_unactive;
            }
            btnCrossAir.setImageResource(resIcon);
            int size = transData == null ? 0 : transData.size();
            if (dataOHLCV != null) {
                size = dataOHLCV.size();
            }

            if (matchedView != null) {
                initMatchedView(matchedView);
            }
            // Period branch: the engine is given no arrays here; the switch adds the one left
            // chart matching chartStyle, and a style outside 0 to 2 leaves the left axis empty.
            if (dataOHLCV != null) {
                Tab tab = new Tab(0, context);
                tab.showDesc = false;
                tab.setListener(this);
                tab.valueSelectedListener = new Tab.ValueSelectedListener() {
                    @Override
                    public void onValueSelected(int pos) {
                        if (dataOHLCV != null) {
                            try {
                                // pos indexes dataOHLCV in the order the engine draws it; an index
                                // outside the list or a malformed date clears the text.
                                FO_UF_MI_GetOHLCVDTO dto = dataOHLCV.get(pos);
                                String text = stockSymbol + " : " + Utils.getStringFormatDateTime(dto.tradeDateTime.split("-")[0], "") + " " + MTSHelper.getString(R.string.open) + ": " + Utils.formatStockPrice(dto.open) + " "
                                        + MTSHelper.getString(R.string.high) + ": " + Utils.formatStockPrice(dto.high) + " " + MTSHelper.getString(R.string.low) + ": " + Utils.formatStockPrice(dto.low) + " " + MTSHelper.getString(R.string.close) + ": " +
                                        Utils.formatStockPrice(dto.close) + " " + MTSHelper.getString(R.string.mts_stock_volume_short) + ": " + Utils.formatStockVolume(dto.volume);
                                tvDesc.setText(text);
                            } catch (Exception e) {
                                tvDesc.setText(null);
                            }
                        }
                    }
                };

                context.addTab(tab);
                Part part1 = new Part(tab);
                tab.addPart(part1);
                Axis axis1 = part1.getRightAxis();
                Axis axis1l = part1.getLeftAxis();
                axis1l.setHideAxis(false);
                axis1l.setIsLeftAsix(true);
                axis1l.setContainCandleChart(true);
                Chart sma = new SMAChart(axis1l);
                sma.getIndicator().setParams(1); // the line is the prices themselves
                PriceChart priceChart = new PriceChart(axis1l);
                priceChart.setStyle(StyleProperties.STYLE_CANDLE);

                OHLCChart ohlcChart = new OHLCChart(axis1l);
                ohlcChart.setStyle(StyleProperties.STYLE_OHLC);

                Chart volChart = new VolumeChart(axis1);
                axis1.addChart(volChart);

                switch (chartStyle) {
                    case 0:
                        axis1l.addChart(sma);
                        break;
                    case 1:
                        axis1l.addChart(priceChart);
                        break;
                    case 2:
                        axis1l.addChart(ohlcChart);
                        break;
                }


                context.getCurrentTab().buildAll();
            } else {
                double[] open = new double[size];
                double[] high = new double[size];
                double[] low = new double[size];
                double[] close = new double[size];
                double[] vol = new double[size];
                long[] time = new long[size];
                for (int i = 0; i < size; i++) {

                    FO_TF_SQ_StockIntradayDTO dto = transData.get(i);
                    // Writing to size - 1 - i reverses the store order, so the first trade in the
                    // store lands in the last slot.
                    int j = size - 1 - i;
                    // Open, high, low and close all take the same price scaled from thousandths,
                    // so each trade is a flat candle.
                    open[j] = dto.price / 1000f;
                    high[j] = dto.price / 1000f;
                    low[j] = dto.price / 1000f;
                    close[j] = dto.price / 1000f;
                    vol[j] = dto.vol;
                    time[j] = dto.time;
                }
                String symbol = stockSymbol;
                EODDataManager.getInstance().putData(symbol, open, high, low, close, vol, time, size);
                Tab tab = new Tab(0, context);
                tab.showDesc = false;
                tab.setListener(this);
                tab.valueSelectedListener = new Tab.ValueSelectedListener() {
                    @Override
                    public void onValueSelected(int pos) {
                        if (transData != null) {
                            // Reversing a copy gives the same order as the arrays passed to
                            // EODDataManager, so pos picks the matching trade.
                            ArrayList<FO_TF_SQ_StockIntradayDTO> reverseList = new ArrayList<FO_TF_SQ_StockIntradayDTO>(transData);
                            Collections.reverse(reverseList);
                            FO_TF_SQ_StockIntradayDTO dto = reverseList.get(pos);
                            String text = stockSymbol + " : " + Utils.getStringFormatDateTime(dto.tradeDate, "") + " - " + Utils.formatTime(dto.time) + " " + MTSHelper.getString(R.string.mts_string_price) + ": " + Utils.formatStockPrice(dto.price) + " " + MTSHelper.getString(R.string.mts_stock_volume_short) + ": " + Utils.formatStockVolume(dto.vol);
                            tvDesc.setText(text);
                        }
                    }
                };
                context.addTab(tab);
                Part part1 = new Part(tab);
                tab.addPart(part1);
                Axis axis1 = part1.getRightAxis();
                Axis axis1l = part1.getLeftAxis();
                axis1l.setIsLeftAsix(true);
                axis1l.setContainCandleChart(false);
                Chart sma = new SMAChart(axis1l);
                sma.getIndicator().setParams(1); // the line is the prices themselves
                Chart volChart = new VolumeChart(axis1);
                axis1.addChart(volChart);
                axis1l.addChart(sma);
                context.getCurrentTab().buildAll();
            }
        }
    }

    /**
     * Loads OHLCV data for the period index that chartType holds. Period 0 is the one-day view and
     * sends no request. The callback replaces dataOHLCV and transData, then posts REFRESH_CHART so
     * the chart is redrawn through mHandler. A failed request clears the chart.
     */
    private void getDataForChartTime(int period) {
        // Period 0 is the one-day view, whose data comes from the store, so no request is sent.
        if (period != 0) {
            // The PERIOD_VALUES entry for this index is turned into a length and a unit; the unit
            // is kept in periodType.
            int periodValue = TechnicalChartActivity.periodToValue(TechnicalChartActivity.PERIOD_VALUES.get(period));
            periodType = TechnicalChartActivity.periodToType(TechnicalChartActivity.PERIOD_VALUES.get(period));

            String fromdate;
            if (periodType == 1) {
                // Only periodType 1 passes 10 as the extra argument when working out the start
                // date; the response for that type is later cut to five records.
                fromdate = MTSHelper.subtractionDate(periodValue, "yyyyMMdd", periodType, 10);
            } else {
                fromdate = MTSHelper.subtractionDate(periodValue, "yyyyMMdd", periodType, 0);
            }
            String todate = MTSHelper.getCurrentDate("yyyyMMdd");
            FO_UF_MI_GetOHLCVRequest request = new FO_UF_MI_GetOHLCVRequest();
            request.symbol = stockSymbol;
            request.customerId = AccountManager.getInstance().getLoggedUserName();
            request.fromDate = fromdate;
            request.toDate = todate;
            request.interval = 0;
            // Copies taken when the request is sent, so the callback can tell which period and
            // unit it answers even after the fields change.
            final int requestPos = period;
            final int requestPeriodType = periodType;
            StockAPIClient.getInstance().FO_UF_MI_GetOHLCV(request, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    // A response for a period that is no longer selected is ignored.
                    if (showOneDay || chartType != requestPos) {
                        return;
                    }
                    dataOHLCV = ((FO_UF_MI_GetOHLCVRespone) response).result;
                    transData = new ArrayList<>();
                    if (dataOHLCV != null && dataOHLCV.size() != 0) {
                        if(requestPeriodType == 1){
                            // For periodType 1 only the first five records are kept; 12 records
                            // become 5. The sublist is copied into a new list.
                            dataOHLCV = new ArrayList<>(dataOHLCV.subList(0, Math.min(5, dataOHLCV.size())));
                        }
                        // Walking backward stores the records in reverse response order in
                        // transData.
                        for (int i = dataOHLCV.size() - 1; i >= 0; i--) {
                            FO_TF_SQ_StockIntradayDTO temp = new FO_TF_SQ_StockIntradayDTO();
                            FO_UF_MI_GetOHLCVDTO ohlcTemp = dataOHLCV.get(i);
                            // The line chart plots the price field, so period data plots the open,
                            // in the intraday unit (thousandths). A time of 0 tells getTimes to
                            // label the record by date.
                            temp.price = Math.round(ohlcTemp.open * 1000);
                            temp.open = ohlcTemp.open;
                            temp.high = ohlcTemp.high;
                            temp.low = ohlcTemp.low;
                            temp.close = ohlcTemp.close;
                            temp.vol = (long) ohlcTemp.volume;
                            temp.time = 0;
                            temp.tradeDate = ohlcTemp.tradeDateTime;
                            temp.stockSymbol = ohlcTemp.symbol;
                            transData.add(temp);
                        }
                    } else {
                        dataOHLCV = new ArrayList<>();
                    }
                    // The redraw runs through mHandler rather than inside this callback.
                    mHandler.sendEmptyMessage(REFRESH_CHART);
                }

                @Override
                public void onFailed(Throwable t) {
                    if (showOneDay || chartType != requestPos) {
                        return;
                    }
                    // A failed request clears the chart, as an empty result does.
                    dataOHLCV = new ArrayList<>();
                    transData = new ArrayList<>();
                    mHandler.sendEmptyMessage(REFRESH_CHART);
                }
            });
        }
    }

    /**
     * Highlights the child button whose id equals currentChartPosition and resets the others;
     * children that are not buttons are skipped. Only the background differs, as the text stays
     * white in both cases.
     */
    private void setSelectChartTime() {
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

    /**
     * Resets all three style icons, then marks the one for chartStyle; a style outside 0 to 2
     * leaves none marked.
     */
    private void setSelectChartType() {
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

    /**
     * Switches the list between the history adapter over dataOHLCV in period mode and the
     * matched-trade adapter in one-day mode, replacing the header to match. Nulling the other
     * mode's adapter makes the next switch back build it anew.
     */
    private View initMatchedView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.matchedPriceListView);
        listView.setDividerHeight(0);
        if (dataOHLCV != null) {
            matchedPriceAdapter = null;
            // The history adapter is built from the dataOHLCV list at this moment; onClick nulls
            // it on every period or style change so the new list from the callback gets a new
            // adapter.
            if (adapterHistory == null) {
                if (viewHeaderGrid != null) {
                    listView.removeHeaderView(viewHeaderGrid);
                }
                viewHeaderGrid = inflater.inflate(R.layout.mts_stock_detail_matched_price_byhistory_header,
                        listView, false);
                listView.addHeaderView(viewHeaderGrid);
                adapterHistory = new StockDetailMatchedPriceByHistoryAdapter(this.stockSymbol, this.callBackRequest, dataOHLCV);
                listView.setAdapter(adapterHistory);
            }
            adapterHistory.notifyDataSetChanged();
        } else {
            adapterHistory = null;
            if (matchedPriceAdapter == null) {
                if (viewHeaderGrid != null) {
                    listView.removeHeaderView(viewHeaderGrid);
                }
                viewHeaderGrid = inflater.inflate(R.layout.mts_stock_detail_matched_price_header,
                        listView, false);
                listView.addHeaderView(viewHeaderGrid);
                if (matchedPriceAdapter != null ) {
                    listView.setAdapter(matchedPriceAdapter);
                } else {
                    matchedPriceAdapter = new StockDetailMatchedPriceAdapter(this.stockSymbol);
                    // The new adapter gets siDto now; updateStockInfo4MatchedPrice passes later
                    // updates.
                    matchedPriceAdapter.setStockInfo(siDto);
                    listView.setAdapter(matchedPriceAdapter);
                }
            }
            matchedPriceAdapter.notifyDataSetChanged();
        }
        return view;
    }

    public boolean isLockToView() {
        return lockToView;
    }

    public void setLockToView(boolean _lock) {
        lockToView = _lock;
    }

    /**
     * Called by the chart view on touch so callers can see through isLockToView that the user is
     * interacting with the chart.
     */
    @Override
    public void touchChartView() {
        setLockToView(true);
    }

    /**
     * Called from onClick after each period or style change with the new one-day flag, selected
     * button id, style and period index.
     */
    public interface OnChangeChartType {
        void changeChartType(Boolean showOneDay, int chartPosition, int chartStyle, int chartType);
    }

    /**
     * Built with a callback only, so it runs messages on the looper of the thread that creates the
     * adapter. REFRESH_CHART redraws the matched list and both charts; every other code redraws
     * the news groups from stockGroupNews.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_CHART) {
                // A new period or the one-day view switches the matched-trades page to its data.
                if (matchedView != null) {
                    initMatchedView(matchedView);
                }
                onReceiveData();
            } else {
                groups.updateViews(false, stockGroupNews);
            }
            // Returning false marks the message as not consumed, which has no further effect
            // because this handler adds no handleMessage of its own.
            return false;
        }
    });

    /**
     * Entry point for fresh data: refreshes the matched-trade list, then rebuilds the combined
     * chart and the volume-per-price chart.
     */
    public void onReceiveData() {
        if (matchedPriceAdapter != null) {
            matchedPriceAdapter.notifyDataSetChanged();
        }
        reloadCombineChart();
        reloadDataChart();
    }

    public void showOptionSelectChart() {
        btnShowLineChart.setVisibility(View.VISIBLE);
        btnShowOHLCLine.setVisibility(View.VISIBLE);
        btnShowOHLC.setVisibility(View.VISIBLE);
    }

    public void hideOptionSelectChart() {
        btnShowLineChart.setVisibility(View.GONE);
        btnShowOHLCLine.setVisibility(View.GONE);
        btnShowOHLC.setVisibility(View.GONE);
    }

    /**
     * Every click first shows the style buttons and hides them again at the end if the view is in
     * one-day mode; afterwards the period and style highlights are redrawn. Period buttons store
     * the period index and request its data, and style buttons refetch the current period with the
     * new style.
     */
    @Override
    public void onClick(View v) {
        showOptionSelectChart();
        if (v.getId() == R.id.btn1day) {
            tvDesc.setText(null);
            showOneDay = true;
            hideOptionSelectChart();
            currentChartPosition = v.getId();
            // Clearing period data sends the matched page back to the trade list on the next
            // redraw, and the posted REFRESH_CHART rebuilds the chart from the store. chartType
            // keeps its last period; showOneDay is what makes later period responses be dropped.
            dataOHLCV = null;
            notifyDataSetChanged();
            onChangeChartType.changeChartType(true, currentChartPosition, chartStyle, 0);
            mHandler.sendEmptyMessage(REFRESH_CHART);
        } else if (v.getId() == R.id.btn5day) {
            tvDesc.setText(null);
            showOneDay = false;
            currentChartPosition = v.getId();
            // Dropping the history adapter makes initMatchedView build one over the list the
            // coming response provides.
            adapterHistory = null;
            chartType = 1;
            onChangeChartType.changeChartType(false, currentChartPosition, chartStyle, 1);
            getDataForChartTime(1);
        } else if (v.getId() == R.id.btn3Months) {
            tvDesc.setText(null);
            showOneDay = false;
            currentChartPosition = v.getId();
            adapterHistory = null;
            chartType = 3;
            onChangeChartType.changeChartType(false, currentChartPosition, chartStyle, 3);
            getDataForChartTime(3);
        } else if (v.getId() == R.id.btn6Months) {
            tvDesc.setText(null);
            showOneDay = false;
            currentChartPosition = v.getId();
            adapterHistory = null;
            chartType = 4;
            onChangeChartType.changeChartType(false, currentChartPosition, chartStyle, 4);
            getDataForChartTime(4);
        } else if (v.getId() == R.id.btn1Year) {
            tvDesc.setText(null);
            showOneDay = false;
            currentChartPosition = v.getId();
            adapterHistory = null;
            chartType = 5;
            onChangeChartType.changeChartType(false, currentChartPosition, chartStyle, 5);
            getDataForChartTime(5);
        } else if (v.getId() == R.id.btn3Year) {
            tvDesc.setText(null);
            showOneDay = false;
            currentChartPosition = v.getId();
            adapterHistory = null;
            chartType = 6;
            onChangeChartType.changeChartType(false, currentChartPosition, chartStyle, 6);
            getDataForChartTime(6);
        } else if (v.getId() == btnShowLineChart.getId()) {
            adapterHistory = null;
            chartStyle = 0;
            onChangeChartType.changeChartType(showOneDay, currentChartPosition, chartStyle, chartType);
            getDataForChartTime(chartType);
        } else if (v.getId() == btnShowOHLC.getId()) {
            adapterHistory = null;
            chartStyle = 1;
            onChangeChartType.changeChartType(showOneDay, currentChartPosition, chartStyle, chartType);
            getDataForChartTime(chartType);
        } else if (v.getId() == btnShowOHLCLine.getId()) {
            adapterHistory = null;
            chartStyle = 2;
            onChangeChartType.changeChartType(showOneDay, currentChartPosition, chartStyle, chartType);
            getDataForChartTime(chartType);
        } else if (v.getId() == btnShowFullScreen.getId()) {
            hideOptionSelectChart();
            // The full-screen screen receives the symbol and the current mode, position, style and
            // period inside one bundle stored under "extra".
            Intent intent = MTSHelper.createIntent(StockChartFullScreenActivityV2.class);
            Bundle extra = new Bundle();
            extra.putString("key", stockSymbol);
            extra.putBoolean("isChartShowOneDay", showOneDay);
            extra.putInt("currentChartPosition", currentChartPosition);
            extra.putInt("currentChartStyle", chartStyle);
            extra.putInt("currentChartType", chartType);
            intent.putExtra("extra", extra);
            MTSHelper.startActivity("StockChartFullScreenActivityV2", intent);
        } else if(v.getId() == R.id.btn_sell_stock_1 || v.getId() == R.id.layout_sell_stock_1) {
            sellAtBid1();
        } else if(v.getId() == R.id.btn_sell_stock_2 || v.getId() == R.id.layout_sell_stock_2) {
            sellAtBid2();
        } else if(v.getId() == R.id.btn_sell_stock_3 || v.getId() == R.id.layout_sell_stock_3) {
            sellAtBid3();
        } else if(v.getId() == R.id.btn_buy_stock_1 || v.getId() == R.id.layout_buy_stock_1) {
            buyAtOffer1();
        } else if(v.getId() == R.id.btn_buy_stock_2 || v.getId() == R.id.layout_buy_stock_2) {
            buyAtOffer2();
        } else if(v.getId() == R.id.btn_buy_stock_3 || v.getId() == R.id.layout_buy_stock_3) {
            buyAtOffer3();
        }
        if (showOneDay) {
            hideOptionSelectChart();
        }
        setSelectChartTime();
        setSelectChartType();
    }

    // ChartContextListener
    @Override
    public void onInvalidate() {
    }

    /**
     * Called by the chart engine; it replaces the current symbol with the one given and requests
     * data only when EODDataManager has none for it. period is used as a PERIOD_VALUES index.
     */
    @Override
    public void onRequestData(String stockSymbol, int period) {
        this.stockSymbol = stockSymbol;
        if (!EODDataManager.getInstance().hasData(stockSymbol)) {
            getDataForChartTime(period);
        }
    }

    /**
     * Binds the six price and six volume rows plus the buy and sell split bar, routes every button
     * and row to onClick, then fills them at once from siDto.
     */
    private void initBirdsOffersView(View view) {
        processLayout = view.findViewById(R.id.processLayout);
        buySellProgress = view.findViewById(R.id.progressBar_underButom3);
        tvBestBidPercent = view.findViewById(R.id.tv_best_bid_percent);
        tvBestOfferPercent = view.findViewById(R.id.tv_best_offer_percent);
        tvBid1Vol = view.findViewById(R.id.txt_bid1_vol);
        tvBid2Vol = view.findViewById(R.id.txt_bid2_vol);
        tvBid3Vol = view.findViewById(R.id.txt_bid3_vol);
        tvBid1Price = view.findViewById(R.id.txt_bid_1_price);
        tvBid2Price = view.findViewById(R.id.txt_bid_2_price);
        tvBid3Price = view.findViewById(R.id.txt_bid_3_price);
        tvOff1Price = view.findViewById(R.id.txt_off_1_price);
        tvOff2Price = view.findViewById(R.id.txt_off_2_price);
        tvOff3Price = view.findViewById(R.id.txt_off_3_price);
        tvOff1Vol = view.findViewById(R.id.txt_off_1_vol);
        tvOff2Vol = view.findViewById(R.id.txt_off_2_vol);
        tvOff3Vol = view.findViewById(R.id.txt_off_3_vol);

        view.findViewById(R.id.btn_sell_stock_1).setOnClickListener(this);
        view.findViewById(R.id.btn_sell_stock_2).setOnClickListener(this);
        view.findViewById(R.id.btn_sell_stock_3).setOnClickListener(this);
        view.findViewById(R.id.btn_buy_stock_1).setOnClickListener(this);
        view.findViewById(R.id.btn_buy_stock_2).setOnClickListener(this);
        view.findViewById(R.id.btn_buy_stock_3).setOnClickListener(this);
        view.findViewById(R.id.layout_sell_stock_1).setOnClickListener(this);
        view.findViewById(R.id.layout_sell_stock_2).setOnClickListener(this);
        view.findViewById(R.id.layout_sell_stock_3).setOnClickListener(this);
        view.findViewById(R.id.layout_buy_stock_1).setOnClickListener(this);
        view.findViewById(R.id.layout_buy_stock_2).setOnClickListener(this);
        view.findViewById(R.id.layout_buy_stock_3).setOnClickListener(this);

        updateDynamicComponents();
    }

    /**
     * Fills the three best bid and offer rows from siDto and does nothing while siDto is null or
     * the page is not built yet (initBirdsOffersView fills it when it is).
     * Only level 1 passes its volume to formatStockPrice. Levels 2 and 3 pass 0.
     */
    void updateDynamicComponents() {
        if (siDto != null && tvBid1Vol != null) {
            TF_MI_MarketInfo marketInfo = MarketDataManager.getInstance().getIndexData(siDto.market);
            String tmpPhase;
            if (marketInfo != null) {
                tmpPhase = marketInfo.marketStatus;
            } else {
                tmpPhase = null;
            }
            tvBid1Vol.setText(Utils.formatStockVolume(siDto.bestBidVol1));
            tvBid2Vol.setText(Utils.formatStockVolume(siDto.bestBidVol2));
            tvBid3Vol.setText(Utils.formatStockVolume(siDto.bestBidVol3));
            tvBid1Price.setText(Utils.formatStockPrice(siDto.bestBidPrice1, siDto.bestBidVol1, tmpPhase));
            tvBid2Price.setText(Utils.formatStockPrice(siDto.bestBidPrice2, 0, tmpPhase));
            tvBid3Price.setText(Utils.formatStockPrice(siDto.bestBidPrice3, 0, tmpPhase));

            tvOff1Vol.setText(Utils.formatStockVolume(siDto.bestOfferVol1));
            tvOff2Vol.setText(Utils.formatStockVolume(siDto.bestOfferVol2));
            tvOff3Vol.setText(Utils.formatStockVolume(siDto.bestOfferVol3));
            tvOff1Price.setText(Utils.formatStockPrice(siDto.bestOfferPrice1, siDto.bestOfferVol1, tmpPhase));
            tvOff2Price.setText(Utils.formatStockPrice(siDto.bestOfferPrice2, 0, tmpPhase));
            tvOff3Price.setText(Utils.formatStockPrice(siDto.bestOfferPrice3, 0, tmpPhase));

            // The three levels are summed per side, then both sides together. With 300 shares bid
            // and 100 offered the bid share is 75.0, the progress bar gets 75 and the offer text
            // gets 25. The bar is hidden when there is no volume or BuildConfig turns it off.
            int totalBestBidVol = siDto.bestBidVol1 + siDto.bestBidVol2 + siDto.bestBidVol3;
            int totalBestOfferVol = siDto.bestOfferVol1 + siDto.bestOfferVol2 + siDto.bestOfferVol3;

            long totalVolume = totalBestBidVol + totalBestOfferVol;
            if (totalVolume > 0 && BuildConfig.getInstance().enableBuySellStockChart) {
                float percentOfBestBidVol = (float) totalBestBidVol * 100 / (float) totalVolume;
                processLayout.setVisibility(View.VISIBLE);
                buySellProgress.setProgress((int) percentOfBestBidVol);
                tvBestBidPercent.setText(Utils.formatStockChangePct_ForPieChart(percentOfBestBidVol));
                percentOfBestBidVol = 100 - percentOfBestBidVol;
                tvBestOfferPercent.setText(Utils.formatStockChangePct_ForPieChart(percentOfBestBidVol));
            } else {
                processLayout.setVisibility(View.GONE);
            }

            // Each level is coloured by comparing its price with siDto's prior close, ceiling and
            // floor; unlike reloadDataChart there is no fallback to the static data here.
            int clr = Utils.getStockColor(siDto.bestBidPrice1, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
            tvBid1Price.setTextColor(MTSHelper.getColor(clr));
            tvBid1Vol.setTextColor(MTSHelper.getColor(clr));

            clr = Utils.getStockColor(siDto.bestBidPrice2, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
            tvBid2Price.setTextColor(MTSHelper.getColor(clr));
            tvBid2Vol.setTextColor(MTSHelper.getColor(clr));

            clr = Utils.getStockColor(siDto.bestBidPrice3, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
            tvBid3Price.setTextColor(MTSHelper.getColor(clr));
            tvBid3Vol.setTextColor(MTSHelper.getColor(clr));

            clr = Utils.getStockColor(siDto.bestOfferPrice1, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
            tvOff1Price.setTextColor(MTSHelper.getColor(clr));
            tvOff1Vol.setTextColor(MTSHelper.getColor(clr));

            clr = Utils.getStockColor(siDto.bestOfferPrice2, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
            tvOff2Price.setTextColor(MTSHelper.getColor(clr));
            tvOff2Vol.setTextColor(MTSHelper.getColor(clr));

            clr = Utils.getStockColor(siDto.bestOfferPrice3, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
            tvOff3Price.setTextColor(MTSHelper.getColor(clr));
            tvOff3Vol.setTextColor(MTSHelper.getColor(clr));

        }
    }

    // Orders from the best bid rows use side 1, from the best offer rows side 0
    private void sellAtBid1() {
        if (siDto == null) {
            showNewOrder(Enums.ORDER_TYPE_SELL, null);
        } else {
            performAction(Enums.ORDER_TYPE_SELL, siDto.bestBidPrice1, siDto.bestBidVol1);
        }
    }

    private void sellAtBid2() {
        if (siDto == null) {
            showNewOrder(Enums.ORDER_TYPE_SELL, null);
        } else {
            performAction(Enums.ORDER_TYPE_SELL, siDto.bestBidPrice2, siDto.bestBidVol2);
        }

    }

    private void sellAtBid3() {
        if (siDto == null) {
            showNewOrder(Enums.ORDER_TYPE_SELL, null);
        } else {
            performAction(Enums.ORDER_TYPE_SELL, siDto.bestBidPrice3, siDto.bestBidVol3);
        }

    }

    private void buyAtOffer1() {
        if (siDto == null) {
            showNewOrder(Enums.ORDER_TYPE_BUY, null);
        } else {
            performAction(Enums.ORDER_TYPE_BUY, siDto.bestOfferPrice1, siDto.bestOfferVol1);
        }

    }

    private void buyAtOffer2() {
        if (siDto == null) {
            showNewOrder(Enums.ORDER_TYPE_BUY, null);
        } else {
            performAction(Enums.ORDER_TYPE_BUY, siDto.bestOfferPrice2, siDto.bestOfferVol2);
        }

    }

    private void buyAtOffer3() {
        if (siDto == null) {
            showNewOrder(Enums.ORDER_TYPE_BUY, null);
        } else {
            performAction(Enums.ORDER_TYPE_BUY, siDto.bestOfferPrice3, siDto.bestOfferVol3);
        }

    }

    /**
     * A price of 0 with positive volume gets a condition price text built from the market phase;
     * any other case sends null. Callers check siDto first, which this method and headerRight both
     * read.
     */
    private void performAction(int actType, double price, double vol) {
        // Condition price text when the price is 0 and the volume is positive
        String tmpConPrice = null;
        if (price == 0 && vol > 0) {
            tmpConPrice = Utils.formatStockPrice(price, (int) vol, siDto.marketPhase);
        }

        headerRight(actType, price, vol, tmpConPrice);
    }

    /**
     * With a request, the order screen receives price, symbol, condition price and the volume, or
     * "0" when AppConfig turns off volume auto-fill; without one it receives only the order type.
     */
    private void showNewOrder(int type, FO_TF_OE_NewOrderRequest req) {
        Intent intBuySellView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
        if (req != null) {
            intBuySellView.putExtra("OrderType", type);
            intBuySellView.putExtra("OrderRequestPrice", req.price);
            intBuySellView.putExtra("OrderRequestVolume", AppConfig.getInstance().autoFillVolumeWhenBuySell ? req.volume : "0");
            intBuySellView.putExtra("OrderRequestSecSymbol", req.secSymbol);
            intBuySellView.putExtra("OrderRequestConprice", req.conPrice);
        } else {
            intBuySellView.putExtra("OrderType", type);
        }

        MTSHelper.startActivity("TF_OE_BuySellActivity", intBuySellView);
    }

    /**
     * Both branches build the same request: the formatted price, the volume cut to a whole number
     * (1500.7 becomes "1500") and siDto's symbol. An action that is neither buy nor sell opens
     * nothing.
     */
    private void headerRight(int act, double price, double vol, String conPrice) {
        String reqStockSymbol = siDto.stockSymbol;
        if (act == Enums.ORDER_TYPE_BUY) {
            FO_TF_OE_NewOrderRequest newReq = new FO_TF_OE_NewOrderRequest();
            newReq.price = Utils.formatStockPrice(price);
            newReq.volume = String.valueOf((int) vol);
            newReq.secSymbol = reqStockSymbol;
            newReq.conPrice = conPrice;
            showNewOrder(act, newReq);
        } else if (act == Enums.ORDER_TYPE_SELL) {
            FO_TF_OE_NewOrderRequest newReq = new FO_TF_OE_NewOrderRequest();
            newReq.price = Utils.formatStockPrice(price);
            newReq.volume = String.valueOf((int) vol);
            newReq.secSymbol = reqStockSymbol;
            newReq.conPrice = conPrice;
            showNewOrder(act, newReq);
        }
    }

    // News View

    private ListView listNewsView;
    private ArrayList<MINewsGroupDTO> stockGroupNews; // this stock's groups; NewsDataManager's hold the market's

    /**
     * Creates the news list adapter, the group view and the category adapter; loadData then shows
     * the group layout and hides the list.
     */
    private void initNewsView(View newsLayout) {
        listNewsView = newsLayout.findViewById(R.id.listNewsView);
        groupLayout = newsLayout.findViewById(R.id.group_layout);
        LinearLayout content = newsLayout.findViewById(R.id.group_content);
        listNewsView.setDividerHeight(0);
        adapter = new UF_NRS_MarketNewsAdapter();
        adapter.setSearch(false);
        listNewsView.setAdapter(adapter);

        groups = new StockPickContentNews(MTSHelper.context, inflater, this);
        groups.initView(content);
        categoryAdapter = new UF_NRS_NewsCategoryAdapter();
        categoryAdapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        groupLayout.setVisibility(View.VISIBLE);
        listNewsView.setVisibility(View.GONE);
        loadGroupNews();
    }

    /**
     * Requests the first page of ten items from the last seven days for this symbol, keeps only
     * items whose id is 3 or 4, stores them and posts REFRESH_GROUP_NEWS. A response with an error
     * is dropped; a failure is only logged, so the groups keep their old content.
     */
    private void loadGroupNews() {
        final FO_UF_NRS_GetNewsResearchRequest req = new FO_UF_NRS_GetNewsResearchRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.langId = AppConfig.getInstance().resolveLangId();
        req.Keyname = "";
        req.Categoryid = 0;
        req.Quotes = stockSymbol;
        req.Fromdate = Utils.parseDate(Utils.dateSubtractionDate(7));
        req.Todate = Utils.parseDate(Utils.getCurrentDate());
        req.Pageindex = 1;
        req.Pagesize = 10;
        req.NewsType = 0;
        NewsAPIClient.getInstance().FO_UF_NRS_GetNewsResearch(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    return;
                }
                ArrayList<FO_UF_NRS_GetNewsResearchData> resultFilter = new ArrayList<>();
                ArrayList<FO_UF_NRS_GetNewsResearchData> result = ((FO_UF_NRS_GetNewsResearchResponse) response).result;
                for (int i = 0; i < result.size(); i++) {
                    FO_UF_NRS_GetNewsResearchData item = result.get(i);
                    if(item.id == 3 || item.id == 4){
                        resultFilter.add(item);
                    }
                }
                stockGroupNews = new ArrayList<>(resultFilter);
                mHandler.sendEmptyMessage(REFRESH_GROUP_NEWS);
            }

            @Override
            public void onFailed(Throwable t) {
                Log.e("loadGroup News", " on Error");
            }
        });
    }

    /**
     * Opens the news list fragment for one category, filtered to this symbol, with a back button;
     * the title comes from the category adapter built in initNewsView.
     */
    @Override
    public void onNewsGroupViewAll(int categoryId) {
        UF_NRS_NewsListViewFragment fragment = new UF_NRS_NewsListViewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("LoadGroupNews", false);
        bundle.putInt("SelectedCategoryId", categoryId);
        bundle.putString("Title", categoryAdapter.getCategoryName(categoryId));
        bundle.putString("SelectedSym", stockSymbol);
        fragment.setArguments(bundle);
        fragment.setUsingBackButton(true);
        MTSMainActivity.switchContent(fragment, true);
    }

    /**
     * Passes the current quote to the matched-trade adapter; does nothing while that adapter has
     * not been built or period mode has dropped it.
     */
    void updateStockInfo4MatchedPrice() {
        if (matchedPriceAdapter != null) {
            matchedPriceAdapter.setStockInfo(siDto);
        }
    }


}
