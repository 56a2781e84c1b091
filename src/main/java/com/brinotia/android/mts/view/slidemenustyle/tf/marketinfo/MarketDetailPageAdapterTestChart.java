/*
 * Backs a four-page market detail pager: a combined volume and index chart, a matched-price page,
 * an up/down/unchanged volume pie and a news list. Pages are inflated lazily in instantiateItem
 * and kept in fields, so the pager only detaches and re-attaches them. The chart page's time
 * buttons set showOneDay, chartType and currentChartPosition. One day reads cached transactions,
 * while longer ranges fetch history through MarketAPICLient, and both paths end in loadChart via
 * mHandler. loadChart rebuilds the bars and line from at most the first ten items of transData,
 * which the fetch callback and the one-day branch overwrite.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf.marketinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.FO_TF_MI_GetMarketTransactionsHistoryRequest;
import com.brinotia.android.mts.dto.market.FO_TF_MI_GetMarketTransactionsHistoryResponse;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsDto;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.TechnicalChartActivity;
import com.brinotia.android.mts.view.component.MTSViewPager;
import com.brinotia.android.mts.view.slidemenustyle.MTSPageAdapter;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_MarketNewsAdapter;
import com.brinotia.chart.engine.EODDataManager;
import com.brinotia.chart.engine.OHLCVListener;
import com.brinotia.chart.engine.chart.ChartContext;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Acts as the click listener for every chart button. The ChartContext and OHLCV callbacks are
 * implemented as empty methods.
 */
public class MarketDetailPageAdapterTestChart extends MTSPageAdapter implements ChartContext.ChartContextListener, OHLCVListener, View.OnClickListener{

    /**
     * Matches the four page index constants 0 to 3 and is returned by getCount.
     */
    private int totalPages = 4;
    private static final int PAGE_CHART_INDEX = 0;
    private static final int PAGE_MATCHED_PRICE_INDEX = 1;
    private static final int PAGE_PIE_CHART_INDEX = 2;
    private static final int PAGE_NEWS_INDEX = 3;
    protected Typeface mTfRegular;
    protected Typeface mTfLight;

    private LayoutInflater inflater;
    private View chartViewLayout;
    private Boolean flagLoadData = true;
    private View matchedPriceLayout, pieChartLayout, newsLayout;
    private String symbol;
    private TF_MI_MarketInfo marketInfoModel;
    private MarketDetailMachedPriceAdapter matchedPriceAdapter;
    private UF_NRS_MarketNewsAdapter adapter_UF_NRS;
    private ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> dataDto;
    private ArrayList<TF_MI_GetMarketTransactionsDto> transData;
    /**
     * X-axis labels. The formatter wraps the axis value modulo the array length, so any index maps
     * to one of these twelve entries.
     */
    protected String[] mMonths = new String[] {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dec"
    };
    private LinearLayout layoutOptionTime;
    /**
     * Overwritten by each history request with the unit type derived from the selected period.
     */
    private int periodType = 1;

    // Views
    private ListView list_news_tf_mi;
    private GraphicalView mPieChartView;
    private DefaultRenderer mPieRenderer;
    private CategorySeries mPieSeries;
    private MTSViewPager page;
    private TextView tvWarningEmptyData;

    /**
     * True selects one-day mode. loadChart then reloads transData from MarketDataManager, and
     * generateBarData sets open, high, low and close all to setIndex.
     */
    private boolean showOneDay = true;
    private LinearLayout optChartType;
    /**
     * Stays 0 until a range button is pressed. Values 3, 4, 5 and 6 come from the 3-month,
     * 6-month, 1-year and 3-year buttons, are passed as an index into PERIOD_VALUES, and are
     * compared in the fetch callback to drop stale replies.
     */
    private int chartType = 0;
    /**
     * Set by the style buttons: 0 for line, 1 for OHLC, 2 for OHLC line.
     */
    private int chartStyle;

    /**
     * Created without an explicit Looper, so it runs on the constructing thread's looper. Any
     * message, whatever its what value, triggers loadChart, which lets API callbacks hand the
     * chart rebuild back to that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            loadChart();
            return false;
        }
    });

    private CombinedChart mChart;

    /**
     * Gets the inflater from MTSHelper.context, so that context must be set before construction.
     * The transData passed in is used until a one-day load replaces it.
     */
    public MarketDetailPageAdapterTestChart(TF_MI_MarketInfo _marketInfo_Model, ArrayList<TF_MI_GetMarketTransactionsDto> _transData, MTSViewPager _page, String _symbol){

        symbol = _symbol;
        page = _page;
        inflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        marketInfoModel = _marketInfo_Model;
        transData = _transData;
    }

    @Override
    public int getCount() {
        return totalPages;
    }

    /**
     * Each page is inflated once and cached; later calls add the cached view back if the pager
     * removed it.
     */
    @Override
    public Object instantiateItem(View collection, int position) {

        View _view = null;

        // Each branch inflates, attaches and wires its page only on first use; afterwards the
        // cached field is returned as is.
        if (position == PAGE_CHART_INDEX) {
            if (chartViewLayout == null){
                // Inflated with attachToRoot false, so the view is added to the pager explicitly
                // on the next line.
                chartViewLayout = inflater.inflate(R.layout.mts_market_chart_view_layout_test_chart_mp, page, false);
                ((ViewPager) collection).addView(chartViewLayout);
                iniInnoChartByCanvas(chartViewLayout);
            }
            _view = chartViewLayout;
        } else if (position == PAGE_MATCHED_PRICE_INDEX) {
            if (matchedPriceLayout == null){
                matchedPriceLayout = inflater.inflate(R.layout.mts_matched_price_layout, page, false);
                ((ViewPager) collection).addView(matchedPriceLayout);
            }
            _view = matchedPriceLayout;
        } else if (position == PAGE_PIE_CHART_INDEX) {
            if (pieChartLayout == null){
                pieChartLayout = inflater.inflate(R.layout.tf_mi_market_details_piechart_cell_controller, page, false);
                ((ViewPager) collection).addView(pieChartLayout);
                initPieView(pieChartLayout);
            }
            _view = pieChartLayout;
        } else if (position == PAGE_NEWS_INDEX) {
            if (newsLayout == null){
                newsLayout = inflater.inflate(R.layout.tf_mi_market_details_news_cell_controller, page, false);
                ((ViewPager) collection).addView(newsLayout);
                list_news_tf_mi = newsLayout.findViewById(R.id.listNewsView);
            }
            _view = newsLayout;
        }

        // After destroyItem detaches a cached page, its parent is null and it is re-attached here.
        // A page inflated in this same call already has a parent, so it is not added twice.
        if (_view != null && _view.getParent() == null) ((ViewPager) collection).addView(_view);
        return _view;
    }

    private void iniInnoChartByCanvas(View view){
        // Without market info, no buttons are wired and mChart stays null, so the chart page stays
        // blank.
        if (marketInfoModel != null) {
            optChartType = view.findViewById(R.id.market_chart_optChartType);
            view.findViewById(R.id.market_chart_btnShowLineChart).setOnClickListener(this);
            view.findViewById(R.id.market_chart_btnShowOHLCLine).setOnClickListener(this);
            view.findViewById(R.id.market_chart_btnShowOHLC).setOnClickListener(this);

            layoutOptionTime = view.findViewById(R.id.market_chart_optionTime);
            // Zero means no time button has been chosen yet. It defaults to the 1-day button so
            // the highlight agrees with showOneDay starting as true.
            if(currentChartPosition == 0){
                currentChartPosition = R.id.market_chart_btn1day;
            }

            view.findViewById(R.id.market_chart_btn1day).setOnClickListener(this);
            view.findViewById(R.id.market_chart_btn3Months).setOnClickListener(this);
            view.findViewById(R.id.market_chart_btn6Months).setOnClickListener(this);
            view.findViewById(R.id.market_chart_btn1Year).setOnClickListener(this);
            view.findViewById(R.id.market_chart_btn3Year).setOnClickListener(this);

            setSelectChartTime();

            mChart = view.findViewById(R.id.innoChartView);
            mTfRegular = Typeface.createFromAsset(MTSHelper.context.getAssets(), "OpenSans-Regular.ttf");
            mTfLight = Typeface.createFromAsset(MTSHelper.context.getAssets(), "OpenSans-Light.ttf");

            // Draws the initial one-day chart as soon as the chart view is found.
            if (mChart!= null) loadChart();
        }
    }

    private void loadChart(){
        // One-day mode swaps in the cached transactions for symbol and hides the chart type row;
        // longer ranges show it.
        if(showOneDay){
            transData = MarketDataManager.getInstance().getMarketTransData(symbol);
            optChartType.setVisibility(View.GONE);
        }
        else {
            optChartType.setVisibility(View.VISIBLE);
        }

        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setHighlightFullBarEnabled(false);

        // Bars are listed first so the setIndex line is drawn on top of the volume bars.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[] {
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        Legend l = mChart.getLegend();
        l.setWordWrapEnabled(true);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // The right axis carries the volume bars and starts at zero.
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // The left axis carries the setIndex line and is fixed to start at 600.
        leftAxis.setAxisMinimum(600f);
        // Doubles the default horizontal offset of a fresh left YAxis, pushing the left labels
        // further from the plot.
        leftAxis.setXOffset(new YAxis(YAxis.AxisDependency.LEFT).getXOffset()*2);

        final XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // For example, value 13.5 casts to 13, and 13 % 12 = 1 gives "Feb". The first bar
                // centre at 0.5 is labelled "Jan".
                return mMonths[(int) value % mMonths.length];
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        CombinedData data = new CombinedData();

        data.setData(generateBarData());
        data.setData(generateLineData());
        data.setValueTypeface(mTfLight);

        // Extends the axis a quarter unit past the largest entry x. With ten entries at 0.5 to
        // 9.5, the axis ends at 9.75.
        xAxis.setAxisMaximum(data.getXMax() + 0.25f);

        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * Builds the achartengine pie once, when the pie page is first inflated. The pie has one slice
     * each for up, down and unchanged volume.
     */
    private View initPieView(View view){
        int colors[] = { Color.GREEN, Color.RED, Color.YELLOW };

        mPieRenderer = new DefaultRenderer();
        mPieRenderer.setChartTitleTextSize(Utils.dpToPixels(15));
        mPieRenderer.setLabelsTextSize(Utils.dpToPixels(17));
        mPieRenderer.setLegendTextSize(Utils.dpToPixels(17));

        mPieRenderer.setStartAngle(Utils.dpToPixels(20));
        mPieSeries = new CategorySeries("");

        LinearLayout layout = view.findViewById(R.id.pie_chart_tf_mi_market_detail);

        // The total of all three volumes is the denominator for every slice percentage. It stays 0
        // when there is no market info.
        double itemSum = 0;
        if (marketInfoModel != null){
            itemSum += (double) (marketInfoModel.upVolume + marketInfoModel.downVolume + marketInfoModel.unchangeVolume);
        }

        // The view is created over the still-empty series, then slices are added and the view is
        // repainted.
        mPieChartView = ChartFactory.getPieChartView(MTSHelper.context, mPieSeries, mPieRenderer);

        mPieRenderer.setClickEnabled(true);
        mPieRenderer.setSelectableBuffer(20);

        layout.addView(mPieChartView);

        if (marketInfoModel != null){

            // Each slice is labelled with its share of the total. For example, volumes 30, 50 and
            // 20 give a sum of 100 and labels from 30, 50 and 20 percent. A zero sum labels every
            // slice with 0 instead of dividing.
            mPieSeries.add(Utils.formatStockChangePct_ForPieChart(itemSum != 0 ? (marketInfoModel.upVolume / itemSum)*100 : 0), marketInfoModel.upVolume);
            SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
            // Picks the color by the index of the slice just added: up is green, down is red and
            // unchanged is yellow.
            seriesRenderer.setColor(colors[(mPieSeries.getItemCount() - 1) % colors.length]);
            mPieRenderer.addSeriesRenderer(seriesRenderer);

            mPieSeries.add(Utils.formatStockChangePct_ForPieChart(itemSum != 0 ? (marketInfoModel.downVolume / itemSum)*100 : 0), marketInfoModel.downVolume);
            seriesRenderer = new SimpleSeriesRenderer();
            seriesRenderer.setColor(colors[(mPieSeries.getItemCount() - 1) % colors.length]);
            mPieRenderer.addSeriesRenderer(seriesRenderer);

            mPieSeries.add(Utils.formatStockChangePct_ForPieChart(itemSum != 0 ? (marketInfoModel.unchangeVolume / itemSum)*100 : 0), marketInfoModel.unchangeVolume);
            seriesRenderer = new SimpleSeriesRenderer();
            seriesRenderer.setColor(colors[(mPieSeries.getItemCount() - 1) % colors.length]);
            mPieRenderer.addSeriesRenderer(seriesRenderer);
        }

        if (mPieChartView != null){
            mPieChartView.repaint();
        }

        return view;
    }

    @Override
    public void destroyItem(View container, int pos, Object view) {
        ((ViewPager) container).removeView((View)view);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }


    /**
     * POSITION_NONE makes notifyDataSetChanged drop and re-request every page, which reuses the
     * cached views rather than inflating new ones.
     */
    @Override
    public int getItemPosition(Object object) {

        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Copies each dataDto id into an array in list order; an empty list gives an empty array.
     * dataDto must be non-null.
     */
    private int[] loadIdDataDto() {
        int[] arrIdDataInfo = new int[dataDto.size()];
        for (int i = 0; i < dataDto.size(); i++) {
            arrIdDataInfo[i] = dataDto.get(i).id;
        }
        return arrIdDataInfo;
    }

    /**
     * Uses at most the first 10 items of transData.
     */
    private BarData generateBarData() {

        // Caps the data at ten items. For example, 25 transactions give 10, and an empty list
        // gives 0, producing empty arrays and an empty bar set.
        int count = Math.min(10, transData.size());
        double[] open = new double[count];
        double[] high = new double[count];
        double[] low = new double[count];
        double[] close = new double[count];
        double[] vol = new double[count];
        long[] time = new long[count];


        for(int i = 0; i < count; i++){
            TF_MI_GetMarketTransactionsDto obj = transData.get(i);
            // Fills the arrays in reverse. With count 3, item 0 goes to slot 2 and item 2 to slot
            // 0.
            int temp = count -1 - i;
            if(showOneDay){
                open[temp] = obj.setIndex;
                high[temp] = obj.setIndex;
                low[temp] = obj.setIndex;
                close[temp] = obj.setIndex;
            }
            else {
                open[temp] = obj.open;
                high[temp] = obj.high;
                low[temp] = obj.low;
                close[temp] = obj.close;
            }
            // Uses share as the volume, falling back to totalshare when share is 0.
            if(obj.share == 0) vol[temp] = obj.totalshare;
            else vol[temp] = obj.share;
            // When time is 0, the timestamp is parsed from tradeDate with "-000000" appended as
            // the time-of-day part.
            if(obj.time == 0) time[temp] = MTSHelper.dateStringToLong(obj.tradeDate+"-000000");
            else time[temp] = obj.time;
        }

        // Hands the reversed OHLCV and time arrays to EODDataManager under this symbol, with count
        // as their length.
        EODDataManager.getInstance().putData(symbol, open, high, low, close, vol, time, count);

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();


        for (int index = 0; index < count; index++){
            TF_MI_GetMarketTransactionsDto obj = transData.get(index);
            // The bars are not reversed: item index sits at x = index + 0.5, so transData item 0
            // is the bar at 0.5. The volume uses the same share and totalshare fallback.
            if(obj.share == 0)entries.add(new BarEntry(index + 0.5f, (float) obj.totalshare));
            else entries.add(new BarEntry(index + 0.5f, obj.share));
        }

        BarDataSet set1 = new BarDataSet(entries, "Data Set");
        set1.setColors(new int[] {MTSHelper.getColor(R.color.black)});
        set1.setDrawValues(false);
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);

        ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();
        sets.add(set1);
        return new BarData(sets);
    }

    /**
     * Uses the same items as generateBarData; each point uses setIndex at x = index + 0.5,
     * matching the bars.
     */
    private LineData generateLineData() {

        LineData d = new LineData();
        int count = Math.min(10, transData.size());
        ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int index = 0; index < count; index++){
            TF_MI_GetMarketTransactionsDto obj = transData.get(index);
            // Plots setIndex at the same x positions as the bars.
            entries.add(new Entry(index + 0.5f, obj.setIndex));
        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(Color.rgb(240, 238, 70));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(240, 238, 70));
        set.setCircleRadius(5f);
        set.setFillColor(Color.rgb(240, 238, 70));
        // Draws the line as a cubic Bezier curve through the points.
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(true);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.rgb(0, 0, 70));
        // Binds the line to the left axis, whose minimum is 600.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        d.addDataSet(set);

        return d;
    }

    @Override
    protected void updateData() {
        if (adapter_UF_NRS == null){
            adapter_UF_NRS = new UF_NRS_MarketNewsAdapter();
            list_news_tf_mi.setAdapter(adapter_UF_NRS);
        } else {
            list_news_tf_mi.setAdapter(adapter_UF_NRS);
            adapter_UF_NRS.notifyDataSetChanged();
        }

    }


    @Override
    public void onInvalidate() {

    }

    @Override
    public void onRequestData(String stockSymbol, int period) {
    }

    /**
     * Holds the id of the time button currently highlighted by setSelectChartTime.
     */
    private int currentChartPosition;
    /**
     * Set thời gian search chart
     */
    private void setSelectChartTime(){
        // Walks the time option row and skips any child that is not a Button. Every button gets
        // white text, and only the one whose id equals currentChartPosition gets the selected
        // background.
        int childCount = layoutOptionTime.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View btn = layoutOptionTime.getChildAt(i);
            if (btn instanceof Button) {
                if(btn.getId() == currentChartPosition){
                    ((Button) btn).setTextColor(Color.WHITE);
                    btn.setBackgroundResource(R.drawable.btn_chart_time_current_selected);
                }
                else {
                    ((Button) btn).setTextColor(Color.WHITE);
                    btn.setBackgroundResource(R.drawable.btn_chart_time_current);
                }
            }
        }
    }

    /**
     * Requests market transaction history for the range at index period in PERIOD_VALUES. The
     * range starts periodValue units of periodType before today and ends today, both in yyyyMMdd
     * format, with interval 1.
     */
    private void getDataForChartTime(final int period) {
        int periodValue = TechnicalChartActivity.periodToValue(TechnicalChartActivity.PERIOD_VALUES.get(period));
        periodType = TechnicalChartActivity.periodToType(TechnicalChartActivity.PERIOD_VALUES.get(period));
        String fromdate = MTSHelper.subtractionDate(periodValue, "yyyyMMdd", periodType, 0);
        String todate = MTSHelper.getCurrentDate("yyyyMMdd");
        FO_TF_MI_GetMarketTransactionsHistoryRequest request = new FO_TF_MI_GetMarketTransactionsHistoryRequest();

        String targetCustomerId = AccountManager.getInstance().getTargetCustomerId();
        // Uses the logged-in user name when no target customer is set.
        if (targetCustomerId == null){
            targetCustomerId = AccountManager.getInstance().getLoggedUserName();
        }

        request.targetCustomerId = targetCustomerId;
        request.market = marketInfoModel.market;
        request.fromDate = fromdate;
        request.toDate = todate;
        request.interval = 1;

        MarketAPICLient.getInstance().FO_TF_MI_GetMarketTransactionsHistory(request, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    MTSHelper.showMessage("MarketDetailPageAdapter hasError");
                } else if (period == chartType) {
                    transData = ((FO_TF_MI_GetMarketTransactionsHistoryResponse) response).result;
                    // Posts to mHandler instead of calling loadChart directly, so the chart is
                    // rebuilt on the handler's thread.
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                MTSHelper.showMessage("MarketDetailPageAdapter onError");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.market_chart_btn1day){
            showOneDay = true;
            currentChartPosition = id;
            // One day needs no request: the handler reloads the cached transactions in loadChart.
            mHandler.sendEmptyMessage(0);
        }
        else{
            if(id == R.id.market_chart_btn3Months){
                currentChartPosition = id;
                showOneDay = false;
                chartType = 3;
                getDataForChartTime(3);
            }
            if(id == R.id.market_chart_btn6Months){
                showOneDay = false;
                chartType = 4;
                currentChartPosition = id;
                getDataForChartTime(4);
            }
            if(id == R.id.market_chart_btn1Year){
                showOneDay = false;
                chartType = 5;
                currentChartPosition = id;
                getDataForChartTime(5);
            }
            if(id == R.id.market_chart_btn3Year){
                showOneDay = false;
                chartType = 6;
                currentChartPosition = id;
                getDataForChartTime(6);
            }
        }
        // The style button ids also reach the else branch above but match no range id. The style
        // buttons re-request the current chartType without changing the range.
        if(id == R.id.market_chart_btnShowLineChart){
            chartStyle = 0;
            getDataForChartTime(chartType);
        }
        if(id == R.id.market_chart_btnShowOHLC){
            chartStyle = 1;
            getDataForChartTime(chartType);
        }
        if(id == R.id.market_chart_btnShowOHLCLine){
            chartStyle = 2;
            getDataForChartTime(chartType);
        }

        // Updates the button highlight immediately, before any requested data arrives.
        setSelectChartTime();
    }
}
