/*
 * Shows a detail screen for the stock pick currently selected in StockDataManager: a live quote
 * block, a technical-signal panel, an insight call, same-sector comparables, and two news sections
 * (market talk and related news), plus a search overlay over stocks and news. updateViews reads
 * the selection, draws the quote, and starts the requests. Each API callback stores its result in
 * StockDataManager or NewsDataManager and posts a message code to mHandler, which redraws the
 * matching section from that cache. Picking a stock from search or the comparables row changes the
 * selection and calls updateViews again. News search is debounced by timerSearch and delivers each
 * page through tempNews and the UPDATE_DATA message.
 */
package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.NewsAPIClient;
import com.brinotia.android.mts.StockAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.data.StockPickDetailListener;
import com.brinotia.android.mts.dto.market.TF_MI_StaticStockDataDto;
import com.brinotia.android.mts.dto.market.TF_SQ_WatchListOptions;
import com.brinotia.android.mts.dto.marketinsight.StockPickDetailDTO;
import com.brinotia.android.mts.dto.news.NewsDetailDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetMarketInSightCallDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetMarketInSightCallRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetMarketInSightCallRespone;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetTechnicalViewDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetTechnicalViewRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetTechnicalViewRespone;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.TechnicalChartActivity;
import com.brinotia.android.mts.view.component.MTSToolTip;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.PriceBoardFragment;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockDetailFragment;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockListBaseListener;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_NewsDetailActivity;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Locale;

public class StockPickDetailFragment extends MTSFragment implements StockPickDetailListener, StockListBaseListener {

    /**
     * Quote views for the selected stock. updateViews fills them in full, and notifyDataChange
     * rewrites and highlights only the fields whose values changed.
     */
    private TextView name;
    private TextView marketName;
    private TextView companyName;
    private TextView price;
    private TextView pValue;
    private TextView pPercent;
    private TextView high;
    private TextView low;
    private TextView vol;
    private TextView time;

    /**
     * Shown only when loadComparables finds at least one symbol in the selected stock's sector,
     * and hidden otherwise.
     */
    private ImageView btnPrev;
    private ImageView btnNext;

    /**
     * Adapter for the horizontal comparables list, built with no arguments. loadComparables stores
     * the list in StockDataManager and then only calls notifyDataSetChanged on this adapter.
     */
    private StockPickDetailAdapter adapter;

    private View navigationBar;

    /**
     * The search overlay and the main screen (navigationBar plus scrollView) are always switched
     * together, so only one of them is visible at a time. isSearching reports the overlay's
     * visibility.
     */
    private View searchView;
    private ListView lvStock;
    private ListView lvNews;

    /**
     * Which segment is checked decides whether performFilter refreshes the stock list or runs a
     * news search.
     */
    private RadioGroup segmentSearch;
    private EditText edtSearch;

    // Technical chart view
    private TextView weekHigh;
    /**
     * Filled by updateTechnicalView from the cached technical info. When nothing is cached, every
     * field shows the not-available text.
     */
    private TextView weekLow;
    private TextView lastPrice;
    private TextView trend;
    private TextView macd;
    private TextView momentum;
    private TextView volume;
    private TextView lastDate;

    // Mi call
    private LinearLayout suggestLayout;
    /**
     * The suggestion text also acts as a button. Tapping it opens an order screen when the cached
     * signal is 1 or 2.
     */
    private TextView suggest;
    private TextView suggestPrice;
    private TextView suggestWhy;

    /**
     * Built with this fragment as its StockListBaseListener, so it can read the search text and
     * search state through the overrides near the end of the class.
     */
    private StockPickStockListAdapter stockAdapter;
    private StockPickNewsSearchAdapter newsAdapter;

    /**
     * Its background drawable switches between the collapsed and expanded icons each time the
     * market-talk header is tapped.
     */
    private ImageView mtLoadMore;
    private LinearLayout mtItems;
    private View mtViewAll;
    /**
     * Made visible only by the UPDATE_MARKET_TALK message, when the selected stock has no cached
     * market-talk items.
     */
    private TextView txtNoData;

    private ImageView rnLoadMore;
    private LinearLayout rnItems;
    private View rnViewAll;

    // Constants
    private static final int MT_MIN_SIZE = 1;
    /**
     * Collapsed sections show MT_MIN_SIZE market-talk rows (1) and RN_MIN_SIZE related-news rows
     * (2). MAX_SIZE is only the starting capacity of the holder lists, and the expanded view caps
     * rows at a literal 10.
     */
    private static final int RN_MIN_SIZE = 2;
    private static final int MAX_SIZE = 10;
    /**
     * Used as the two values of mtListState and rnListState. updateNewsSection chooses its branch
     * by comparing against them.
     */
    private static final int LIST_STATE_COLLAPSE = 1;
    private static final int LIST_STATE_EXPAND = 2;

    /**
     * The available and not-available suggestion layouts are always set to opposite visibility by
     * updateSuggestion.
     */
    private LinearLayout suggLayoutAvai;
    private View suggLayoutNA;

    /**
     * Start collapsed. updateViews never resets them, so an expanded section stays expanded when
     * another stock is selected.
     */
    private int mtListState = LIST_STATE_COLLAPSE;
    private int rnListState = LIST_STATE_COLLAPSE;

    /**
     * Kept from onCreateView so that updateNewsAt can inflate news rows later, on demand.
     */
    private LayoutInflater inflator;
    private View scrollView;
    /**
     * Used only to debounce news searches, separate from mHandler. Clearing its pending search
     * therefore never drops queued view updates.
     */
    private Handler timerSearch = new Handler();
    /**
     * Written by the keyword-search callbacks just before they post UPDATE_DATA. It is replaced
     * with a new list on every response or failure, so the handler appends only the latest page.
     */
    private ArrayList<NewsDetailDTO> tempNews;

    /**
     * One holder per inflated news row, in display order. The lists grow as updateNewsAt inflates
     * rows and never shrink; unused rows are hidden instead of removed.
     */
    private ArrayList<NewsItemHolder> mtHolders;
    private ArrayList<NewsItemHolder> rnHolders;
    /**
     * Progress bar in the news list footer. It is shown when a keyword request starts and hidden
     * by UPDATE_DATA or when the keyword is cleared.
     */
    private View newsSearchFooter;

    @Override
    public int getUniqueId() {
        return 35;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflator = inflater;
        View v = inflater.inflate(R.layout.stock_pick_details, container, false);

        navigationBar = v.findViewById(R.id.mi_spd_layout_nav);
        navigationBar.findViewById(R.id.btn_back).setOnClickListener(this);
        navigationBar.findViewById(R.id.mi_spd_btn_search).setOnClickListener(this);

        scrollView = v.findViewById(R.id.mi_spd_scrollview);

        // Search
        searchView = v.findViewById(R.id.mi_spd_layout_search);
        lvStock = (ListView) searchView.findViewById(R.id.mi_spd_lv_search_stock);
        // Picking a stock in search makes it the new selection, redraws every section for it, and
        // closes the overlay back to the main screen.
        lvStock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard before switching views.
                hideSoftKeyboard(edtSearch);
                String stockSymbol = stockAdapter.getItem(position);
                StockDataManager.getInstance().setStockPickSelected(stockSymbol);
                updateViews();
                navigationBar.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        });
        lvNews = (ListView) searchView.findViewById(R.id.mi_spd_lv_search_news);
        lvNews.setDividerHeight(0);
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the full list of ids from the news adapter, plus the index of the tapped
                // id in that list, so the detail screen can step through the results. The index is
                // -1 if the id is not found.
                Intent newsDetailView = new Intent(getActivity(), UF_NRS_NewsDetailActivity.class);
                Bundle extras = new Bundle();
                final int newsId = newsAdapter.getItem(position).getId();
                final int[] newsIds = newsAdapter.getDataAsArray();
                extras.putInt("id", findIdPosition(newsId, newsIds));
                extras.putIntArray("arrIdDataDto", newsIds);
                newsDetailView.putExtras(extras);
                getActivity().startActivity(newsDetailView);
            }
        });
        // The footer is added before setAdapter, which older platform releases require for
        // ListView footers. It starts hidden until a keyword search begins.
        View footer = inflater.inflate(R.layout.layout_loading_footer, lvNews, false);
        newsSearchFooter = footer.findViewById(R.id.loading_footer_progressbar);
        lvNews.addFooterView(footer);
        newsSearchFooter.setVisibility(View.GONE);

        stockAdapter = new StockPickStockListAdapter(this);
        lvStock.setAdapter(stockAdapter);

        newsAdapter = new StockPickNewsSearchAdapter(getActivity(), null);
        lvNews.setAdapter(newsAdapter);

        searchView.findViewById(R.id.mi_sp_btn_cancel).setOnClickListener(this);
        segmentSearch = (RadioGroup) searchView.findViewById(R.id.mi_spd_segment);
        // Switching segments swaps which list is visible and, if the field already holds text,
        // reruns the filter so the newly shown list matches it.
        segmentSearch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.mi_sp_segment_stocks) {
                    lvStock.setVisibility(View.VISIBLE);
                    lvNews.setVisibility(View.GONE);
                } else {
                    lvStock.setVisibility(View.GONE);
                    lvNews.setVisibility(View.VISIBLE);
                }
                String keyword = edtSearch.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    performFilter(keyword);
                }
            }
        });
        edtSearch = (EditText) searchView.findViewById(R.id.mi_sp_edt_search);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action only hides the keyboard, and the result of
                // hideSoftKeyboard is returned as the handled flag. Filtering already happens on
                // each text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return hideSoftKeyboard(edtSearch);
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit triggers performFilter. For news, the 500 ms delay there collapses
                // bursts of typing into one request.
                performFilter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mtHolders = new ArrayList<NewsItemHolder>(MAX_SIZE);
        rnHolders = new ArrayList<NewsItemHolder>(MAX_SIZE);

        LinearLayout info = (LinearLayout) v.findViewById(R.id.mi_spd_layout_info);
        LinearLayout infoLeft = (LinearLayout) info.findViewById(R.id.mi_spd_layout_info_left);
        RelativeLayout leftHeader = (RelativeLayout) infoLeft.findViewById(R.id.mi_spd_layout_info_left_header);
        // Both the left header and its "more" button open the stock detail screen for the selected
        // symbol.
        leftHeader.setOnClickListener(this);
        leftHeader.findViewById(R.id.mi_spd_layout_info_left_more).setOnClickListener(this);

        name = (TextView) infoLeft.findViewById(R.id.mi_spd_name);
        marketName = (TextView) infoLeft.findViewById(R.id.mi_spd_market_name);
        companyName = (TextView) infoLeft.findViewById(R.id.mi_spd_company_name);
        price = (TextView) infoLeft.findViewById(R.id.mi_spd_price);
        pValue = (TextView) infoLeft.findViewById(R.id.mi_spd_power_value);
        pPercent = (TextView) infoLeft.findViewById(R.id.mi_spd_power_percent);
        high = (TextView) infoLeft.findViewById(R.id.mi_spd_high);
        low = (TextView) infoLeft.findViewById(R.id.mi_spd_low);
        vol = (TextView) infoLeft.findViewById(R.id.mi_spd_vol);
        time = (TextView) infoLeft.findViewById(R.id.mi_spd_time);

        LinearLayout infoRight = (LinearLayout) info.findViewById(R.id.mi_spd_layout_info_right);
        // The right panel opens the technical chart, and each of the four indicator rows shows a
        // tooltip for its signal.
        infoRight.setOnClickListener(this);
        info.findViewById(R.id.mi_spd_layout_trend).setOnClickListener(this);
        info.findViewById(R.id.mi_spd_layout_macd).setOnClickListener(this);
        info.findViewById(R.id.mi_spd_layout_momentum).setOnClickListener(this);
        info.findViewById(R.id.mi_spd_layout_volume).setOnClickListener(this);
        weekHigh = (TextView) infoRight.findViewById(R.id.mi_spd_52_week_high);
        weekLow = (TextView) infoRight.findViewById(R.id.mi_spd_52_week_low);
        lastPrice = (TextView) infoRight.findViewById(R.id.mi_spd_last_price);
        trend = (TextView) infoRight.findViewById(R.id.mi_spd_trend);
        macd = (TextView) infoRight.findViewById(R.id.mi_spd_macd);
        momentum = (TextView) infoRight.findViewById(R.id.mi_spd_momentum);
        volume = (TextView) infoRight.findViewById(R.id.mi_spd_volume);
        lastDate = (TextView) infoRight.findViewById(R.id.mi_spd_last_date);

        LinearLayout mbkeCall = (LinearLayout) v.findViewById(R.id.mi_spd_layout_mbke_call);
        suggestLayout = (LinearLayout) mbkeCall.findViewById(R.id.mi_spd_suggest_layout);
        suggest = (TextView) mbkeCall.findViewById(R.id.mi_spd_suggest);
        suggest.setOnClickListener(this);
        mbkeCall.findViewById(R.id.mi_spd_suggest_nest).setOnClickListener(this);
        suggestPrice = (TextView) mbkeCall.findViewById(R.id.mi_spd_target_price);
        suggestWhy = (TextView) mbkeCall.findViewById(R.id.mi_spd_suggest_why);
        suggLayoutNA = (View) mbkeCall.findViewById(R.id.mi_spd_suggest_layout_na);
        suggLayoutAvai = (LinearLayout) mbkeCall.findViewById(R.id.mi_spd_suggest_layout_av);

        LinearLayout mt = (LinearLayout) v.findViewById(R.id.mi_spd_layout_mt);
        TextView txtMarketTalk = (TextView) mt.findViewById(R.id.mi_spd_txt_market_talk);
        // The market-talk heading uses the category name from NewsDataManager, upper-cased with
        // the default locale. When that name is empty, the layout's own text stays.
        final String mtName = NewsDataManager.getInstance().getMarketTalkCategoryName();
        if (!TextUtils.isEmpty(mtName)) {
            txtMarketTalk.setText(mtName.toUpperCase(Locale.getDefault()));
        }
        mt.findViewById(R.id.mi_spd_layout_mt_header).setOnClickListener(this);
        mtLoadMore = (ImageView) mt.findViewById(R.id.mi_spd_mt_btn_more);
        mtItems = (LinearLayout) mt.findViewById(R.id.mi_spd_layout_mt_items);
        mtViewAll = (View) mt.findViewById(R.id.mi_spd_txt_mt_viewall);
        mtViewAll.setOnClickListener(this);

        txtNoData = (TextView) mt.findViewById(R.id.txt_mt_no_data);

        LinearLayout rn = (LinearLayout) v.findViewById(R.id.mi_spd_layout_rn);
        rn.findViewById(R.id.mi_spd_layout_rn_header).setOnClickListener(this);
        rnLoadMore = (ImageView) rn.findViewById(R.id.mi_spd_rn_btn_more);
        rnItems = (LinearLayout) rn.findViewById(R.id.mi_spd_layout_rn_items);
        rnViewAll = (View) rn.findViewById(R.id.mi_spd_txt_rn_viewall);
        rnViewAll.setOnClickListener(this);

        LinearLayout comLayout = (LinearLayout) v.findViewById(R.id.mi_spd_layout_com);

        RelativeLayout comHeader = (RelativeLayout) comLayout.findViewById(R.id.mi_spd_layout_com_header);
        comHeader.setOnClickListener(this);
        comHeader.findViewById(R.id.mi_spd_com_btn_more).setOnClickListener(this);

        btnPrev = (ImageView) comLayout.findViewById(R.id.mi_spd_btn_prev);
        btnPrev.setOnClickListener(this);
        btnNext = (ImageView) comLayout.findViewById(R.id.mi_spd_btn_next);
        btnNext.setOnClickListener(this);

        // Tapping a comparable only changes the selection and redraws. The main screen stays in
        // place.
        HListView comparables = (HListView) comLayout.findViewById(R.id.mi_spd_com_listview);
        adapter = new StockPickDetailAdapter();

        comparables.setAdapter(adapter);
        comparables.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
                StockPickDetailDTO dto = adapter.getItemByPosition(position);
                StockDataManager.getInstance().setStockPickSelected(dto.stockName);
                updateViews();
            }
        });

        updateViews();

        return v;
    }

    /**
     * Does nothing when no stock is selected. Otherwise it draws the quote and starts three
     * things: the technical-view request, the insight-call request, and a synchronous comparables
     * rebuild. Each news section is then drawn from its cached group or fetched; fetched results
     * arrive later through mHandler and are drawn then.
     */
    private void updateViews() {
        // Get latest data
        StockPickDetailDTO stock = StockDataManager.getInstance().getSelectedStockPickDetail();

        if (stock != null) {
            final Resources res = getResources();

            // getStockColor gives a color resource id. The resolved color is used for price, power
            // value and power percent.
            int stockColor = res.getColor(stock.getStockColor());
            name.setText(stock.getStockName());
            marketName.setText(Utils.getMarketName(stock.marketName));
            companyName.setText(stock.companyName);
            price.setText(Utils.formatStockChange(stock.stockPrice, 1, false, false));
            price.setTextColor(stockColor);

            pValue.setText(Utils.formatStockChange(stock.powerValue, 2));
            pValue.setTextColor(stockColor);

            pPercent.setText(Utils.formatStockChange(stock.powerPercent, 2, true, true));
            pPercent.setTextColor(stockColor);

            high.setText(stock.getValueHigh());
            low.setText(stock.getValueLow());
            vol.setText(Utils.formatStockVolume(stock.vol));
            time.setText(stock.getTime());

            loadTechnicalView(stock.stockName);
            loadMarketInSightCall(stock.stockName);
            loadComparables();

            MINewsGroupDTO mtgroup = NewsDataManager.getInstance().getMarketTalkGroup(stock.stockName);
            if (mtgroup == null) {
                int mtId = NewsDataManager.getInstance().getMarketTalkCategoryId();
                MTSHelper.logForDebug("Market talk id = " + mtId);
                // A market-talk request is only made when the category id is positive. Otherwise
                // the section keeps whatever rows it showed before.
                if (mtId > 0) {
                    FO_UF_NRS_SearchNewsResearch(mtId, 1);
                }
            } else {
                mHandler.sendEmptyMessage(UPDATE_MARKET_TALK); // the cached talks, drawn with their "no data" line
            }

            MINewsGroupDTO rngroup = NewsDataManager.getInstance().getRelatedGroup(stock.stockName);
            if (rngroup == null) {
                // Category -1 is how the response callback recognises related news and files it
                // with putRelatedNews.
                FO_UF_NRS_SearchNewsResearch(-1, 0);
            } else {
                // Cached related news is drawn directly, without going through the handler.
                updateNewsSection(rngroup.getItems(), rnHolders, rnItems, rnViewAll, rnListState, RN_MIN_SIZE);
            }
        }
    }

    /**
     * Builds the comparables from every symbol with price data in the selected stock's sector and
     * stores them in StockDataManager. The adapter is only notified afterwards. Prev and Next are
     * hidden when the sector returns no symbols.
     */
    private void loadComparables() {
        StockPickDetailDTO stock = StockDataManager.getInstance().getSelectedStockPickDetail();

        if (stock != null) {
            MTSHelper.logForDebug("Load coms for sector id = " + stock.sectorId);
            ArrayList<String> coms = StockDataManager.getInstance().getStockBySectorId(stock.sectorId);

            // A null or empty sector list hides the arrows and leaves the stored comparables and
            // the adapter untouched.
            if (coms != null && coms.size() > 0) {
                ArrayList<StockPickDetailDTO> array = new ArrayList<StockPickDetailDTO>();

                // Symbols with no dynamic price data are skipped. For example, 5 sector symbols
                // with 2 unpriced gives 3 comparables.
                for (String symbol : coms) {
                    if (StockDataManager.getInstance().getDynamicStockData(symbol) != null)
                        array.add(StockDataManager.getInstance().getComparable(symbol));
                }

                StockDataManager.getInstance().setComparables(stock.sectorId, array);

                adapter.notifyDataSetChanged();

                btnPrev.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
            } else {
                btnPrev.setVisibility(View.GONE);
                btnNext.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws one news section into container, reusing holders. listState picks between the expanded
     * layout (up to 10 rows) and the collapsed layout (up to showCollapseItems rows). viewAll is
     * only ever shown in the expanded layout, when the cap is reached.
     */
    private void updateNewsSection(ArrayList<NewsDetailDTO> dataDto, ArrayList<NewsItemHolder> holders, LinearLayout container, View viewAll, int listState, int showCollapseItems) {
        // With no data, every existing row is hidden along with the View All link.
        if (dataDto == null || dataDto.size() == 0) {
            if (holders != null && holders.size() > 0) {
                hideNewsFrom(holders, 0);
            }
            viewAll.setVisibility(View.GONE);
            return;
        }

        // Expanded layout: size is the smaller of the item count and 10. Every row but the last
        // gets a bottom divider, except that with a full 10 rows the last keeps its divider above
        // View All. For example, 4 items gives dividers on rows 0 to 2 and hides View All; 12
        // items gives 10 rows, all with dividers, and shows View All.
        if (listState == LIST_STATE_EXPAND) {
            int size;
            if (dataDto.size() < 10) {
                size = dataDto.size();
            } else {
                size = 10;
            }

            for (int i = 0; i < size; i++) {
                updateNewsAt(dataDto, holders, container, dataDto.get(i), i, i != size - 1 || size == 10);
            }

            // Hides rows left over from an earlier, longer draw.
            for (int i = size; i < holders.size(); i++) {
                holders.get(i).layout.setVisibility(View.GONE);
            }

            viewAll.setVisibility(size >= 10 ? View.VISIBLE : View.GONE);

        } else if (listState == LIST_STATE_COLLAPSE) {

            // Collapsed layout with enough items: only the first showCollapseItems rows are drawn,
            // and the last of them has no divider. For example, RN_MIN_SIZE 2 with 5 items draws
            // rows 0 and 1, with a divider under row 0 only.
            if (showCollapseItems <= dataDto.size()) {
                for (int i = 0; i < showCollapseItems; i++) {
                    updateNewsAt(dataDto, holders, container, dataDto.get(i), i, i != showCollapseItems - 1);
                }
            } else {
                // Fewer items than the collapsed size: all items are drawn and rows from the item
                // count onward are hidden. For example, 1 related item draws row 0 without a
                // divider and hides from row 1.
                for (int i = 0; i < dataDto.size(); i++) {
                    updateNewsAt(dataDto, holders, container, dataDto.get(i), i, i != dataDto.size() - 1);
                }
                hideNewsFrom(holders, dataDto.size());
            }

            // Runs in both collapsed cases to hide anything past the collapsed size, such as rows
            // left visible by an earlier expanded draw.
            hideNewsFrom(holders, showCollapseItems);

            viewAll.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the row at position, inflating and appending a new row when no holder exists yet.
     * Callers pass positions in increasing order from 0, so a new row's position always equals
     * holders.size() and the list stays aligned with the container's children.
     */
    private void updateNewsAt(ArrayList<NewsDetailDTO> dataDto, ArrayList<NewsItemHolder> holders, LinearLayout container, NewsDetailDTO dto, int position, boolean showBottomDivider) {
        NewsItemHolder holder;
        if (holders.size() > position) {
            holder = holders.get(position);
        } else {
            holder = new NewsItemHolder();
            View v = inflator.inflate(R.layout.stock_pick_detail_news_item, container, false);
            container.addView(v);

            holder.layout = (LinearLayout) v.findViewById(R.id.mi_spd_news_item_layout);
            // Clicks on the row reach onClickInternal, which reads the two tags set below.
            holder.layout.setOnClickListener(this);
            holder.title = (TextView) v.findViewById(R.id.mi_spd_news_item_title);
            holder.date = (TextView) v.findViewById(R.id.mi_spd_news_item_date);
            holder.content = (TextView) v.findViewById(R.id.mi_spd_news_item_content);
            holder.bottomDivider = v.findViewById(R.id.bottom_divider);

            holders.add(holder);
        }

        holder.layout.setVisibility(View.VISIBLE);
        holder.layout.setTag(R.string.mts_mi_sp_news_id, dto.getId());
        // Each row carries the ids of the whole dataDto list, not just the visible rows, so the
        // detail screen can page through every item in the section.
        holder.layout.setTag(R.string.mts_mi_sp_news_id_list, getNewsIdList(dataDto));
        holder.title.setText(Utils.decodeHTML(dto.getTitle()));

        String publishedDate = dto.getPublishedDate();
        // With a date, the title is limited to one line at weight 1 to leave room for the date.
        // Without one, the date is hidden and the title gets two lines at weight 2.
        if (!TextUtils.isEmpty(publishedDate)) {
            // The published date is expected in the yyyyMMdd-HHmmss pattern before MTSHelper
            // reformats it for display.
            publishedDate = MTSHelper.parseDate(publishedDate, "yyyyMMdd-HHmmss", true);
            holder.date.setText(publishedDate);
            holder.date.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) holder.title.getLayoutParams()).weight = 1f;
            holder.title.setLines(1);
            holder.title.setSingleLine(true);
        } else {
            holder.date.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) holder.title.getLayoutParams()).weight = 2f;
            holder.title.setLines(2);
            holder.title.setSingleLine(false);
        }

        // The introduction is HTML-decoded first and then rendered as HTML, so markup in it shows
        // as styled text.
        String html = Utils.decodeHTML(dto.getIntroduction(), true);
        holder.content.setText(Html.fromHtml(html));
        if (showBottomDivider) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every row from position to the end. A position at or past the list size changes
     * nothing.
     */
    private void hideNewsFrom(ArrayList<NewsItemHolder> holders, int position) {
        for (int i = position; i < holders.size(); i++) {
            holders.get(i).layout.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the technical panel from cache only; it never makes a request. Signal and volume
     * getters return string resource ids and the color getters return color resource ids. When no
     * info is cached, all fields show the not-available text, and the four signal fields also get
     * the neutral color.
     */
    private void updateTechnicalView() {
        StockPickDetailDTO stock = StockDataManager.getInstance().getSelectedStockPickDetail();

        if (stock != null) {
            FO_UF_MI_GetTechnicalViewDTO tv = StockDataManager.getInstance().getTechnicalInfo(stock.stockName);
            if (tv != null) {
                final Resources res = getResources();

                weekHigh.setText(tv.getValueWeekHigh52());
                weekLow.setText(tv.getValueWeekLow52());
                lastPrice.setText(tv.getLastPrice());
                trend.setText(getString(tv.getTrendSignal()));
                trend.setTextColor(res.getColor(tv.getTrendColor()));

                macd.setText(getString(tv.getMACDSignal()));
                macd.setTextColor(res.getColor(tv.getMACDColor()));

                momentum.setText(getString(tv.getMomentumSignal()));
                momentum.setTextColor(res.getColor(tv.getMomentumColor()));

                volume.setText(getString(tv.getVolume()));
                volume.setTextColor(res.getColor(tv.getVolumeColor()));
                lastDate.setText(tv.getLastDate());
            } else {
                final String na = getResources().getString(R.string.mts_not_available);
                final int naColor = getResources().getColor(R.color.mi_spd_value_neutral_color);

                weekHigh.setText(na);
                weekLow.setText(na);
                lastPrice.setText(na);
                trend.setText(na);
                trend.setTextColor(naColor);

                macd.setText(na);
                macd.setTextColor(naColor);

                momentum.setText(na);
                momentum.setTextColor(naColor);

                volume.setText(na);
                volume.setTextColor(naColor);

                lastDate.setText(na);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Drops the view updates queued before the pause; the callbacks drop the answers that
        // arrive once the fragment is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows the insight call only when one is cached for the selected stock and its signal is
     * non-zero. A zero signal, a missing entry or no selection all show the not-available layout.
     * Visibility is only set when it differs from the current state.
     */
    private void updateSuggestion() {

        StockPickDetailDTO stock = StockDataManager.getInstance().getSelectedStockPickDetail();

        if(stock == null){
            suggestLayout.setVisibility(View.GONE);
            suggLayoutAvai.setVisibility(View.GONE);
            suggLayoutNA.setVisibility(View.VISIBLE);
        }else {

            FO_UF_MI_GetMarketInSightCallDTO sugg = StockDataManager.getInstance().getSuggestion(stock.stockName);

            if (sugg != null && sugg.signal != 0) {
                suggestLayout.setBackgroundColor(getResources().getColor(sugg.getSuggestionColor()));
                suggest.setText(getResources().getString(sugg.getSuggestion()).toUpperCase(Locale.getDefault()));
                // Target-price text is the mts_tp string followed directly by getTargetPrice, with
                // nothing added in between.
                String suggStr = getString(R.string.mts_tp) + sugg.getTargetPrice();
                suggestPrice.setText(suggStr);
                suggestWhy.setText(sugg.headLine);
                if(suggestLayout.getVisibility() != View.VISIBLE) suggestLayout.setVisibility(View.VISIBLE);
                if(suggLayoutAvai.getVisibility() != View.VISIBLE) suggLayoutAvai.setVisibility(View.VISIBLE);
                if(suggLayoutNA.getVisibility() != View.GONE) suggLayoutNA.setVisibility(View.GONE);
            } else {
                if(suggestLayout.getVisibility() != View.GONE) suggestLayout.setVisibility(View.GONE);
                if(suggLayoutAvai.getVisibility() != View.GONE) suggLayoutAvai.setVisibility(View.GONE);
                if(suggLayoutNA.getVisibility() != View.VISIBLE) suggLayoutNA.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClickInternal(View v) {
        if (v.getId() == R.id.btn_back) {
            getActivity().onBackPressed();
        }else if(v.getId() == R.id.mi_spd_layout_info_right){
            // Opens the technical chart for the selected stock's symbol, passed under the
            // "StockSymbol" key.
            Intent intent = MTSHelper.createIntent(TechnicalChartActivity.class);
            intent.putExtra("StockSymbol", StockDataManager.getInstance().getSelectedStockPickDetail().stockName);
            MTSHelper.startActivity("TechnicalChartActivity", intent);
        }else if(v.getId() == R.id.mi_spd_suggest){
            Intent intent = MTSHelper.createIntent(TF_OE_BuySellActivity.class);

            String stockName = StockDataManager.getInstance().getSelectedStockPickName();
            FO_UF_MI_GetMarketInSightCallDTO sugg = StockDataManager.getInstance().getSuggestion(stockName);
            // Signal 1 opens a buy order and signal 2 opens a sell order, both prefilled with the
            // call's symbol and target price as a string. Any other signal does nothing. For
            // example, signal 2 with target 1.25 opens a sell order at price "1.25".
            if (sugg.signal == 1 || sugg.signal == 2) {
                Bundle bundle = new Bundle();
                bundle.putInt("OrderType", sugg.signal == 1 ? Enums.ORDER_TYPE_BUY : Enums.ORDER_TYPE_SELL);
                bundle.putString("OrderRequestSecSymbol", sugg.stockSymbol);
                bundle.putString("OrderRequestPrice", String.valueOf(sugg.targetPrice));
                intent.putExtras(bundle);
                MTSHelper.startActivity("TF_OE_BuySellActivity", intent);
            }
        }else if(v.getId() == R.id.mi_spd_suggest_nest){
            StockPickDetailDTO stock = StockDataManager.getInstance().getSelectedStockPickDetail();
            FO_UF_MI_GetMarketInSightCallDTO sugg = StockDataManager.getInstance().getSuggestion(stock.stockName);

            // The call detail opens only when the cached call has content. Its date is shown only
            // when fromDate is present, with the input pattern detected from the string itself by
            // getInputTimeFormat.
            if (sugg != null && !TextUtils.isEmpty(sugg.content)) {
                MTSHelper.logForDebug("------------------------------");
                MTSHelper.logForDebug("Suggestion date: " + sugg.fromDate);

                MarketInsightCallDetail fragment = new MarketInsightCallDetail();
                fragment.setTitle(Utils.decodeHTML(sugg.headLine));

                if (!TextUtils.isEmpty(sugg.fromDate)) {
                    String inPattern = MTSHelper.getInputTimeFormat(sugg.fromDate);
                    MTSHelper.logForDebug("Suggestion date pattern: " + inPattern);
                    fragment.setDateTime(MTSHelper.parseDate(sugg.fromDate, inPattern, true));
                }

                fragment.setContent(Utils.decodeHTML(sugg.content));
                fragment.setDetailUrl(sugg.link);

                MTSMainActivity.switchContent(fragment, true);
            }
        }else if(v.getId() == R.id.mi_spd_layout_com_header || v.getId() == R.id.mi_spd_com_btn_more) {
            StockPickDetailDTO stock = StockDataManager.getInstance().getSelectedStockPickDetail();
            // Only when the selected stock has static data: writes sector type, id and name into
            // the default watch-list options from MarketDataManager, clears the market and
            // favourite ids, and opens a price board with a back button.
            if(stock != null) {
                TF_MI_StaticStockDataDto staticData = StockDataManager.getInstance().getStaticStockData(stock.stockName);
                if(staticData != null) {
                    TF_SQ_WatchListOptions opt = MarketDataManager.getInstance().getDefaultWatchListOptions();
                    opt.typeId = "sector";
                    opt.sectorId = staticData.sectorID;
                    opt.displayText = MarketDataManager.getInstance().getSectorName(staticData.sectorID);
                    opt.marketId = "";
                    opt.favId = 0;

                    PriceBoardFragment fragment = new PriceBoardFragment();
                    fragment.setUsingBackButton(true);
                    fragment.setBackButtonText(getString(R.string.mts_back));

                    MTSMainActivity.switchContent(fragment, true);
                }
            }
        }else if(v.getId() == R.id.mi_spd_layout_mt_header){
            // Tapping the header flips the section between collapsed and expanded, swaps its icon,
            // and redraws from the cached news. For example, expanding with 3 cached talks shows
            // all 3 rows, with dividers under the first two.
            if(mtListState == LIST_STATE_COLLAPSE){
                mtListState = LIST_STATE_EXPAND;
                mtLoadMore.setBackgroundResource(R.drawable.ic_load_more_down);
            }else{
                mtListState = LIST_STATE_COLLAPSE;
                mtLoadMore.setBackgroundResource(R.drawable.ic_load_more);
            }
            String stockName = StockDataManager.getInstance().getSelectedStockPickName();
            ArrayList<NewsDetailDTO> dataDto = NewsDataManager.getInstance().getMarketTalkNews(stockName);
            updateNewsSection(dataDto, mtHolders, mtItems, mtViewAll, mtListState, MT_MIN_SIZE);
        }else if(v.getId() == R.id.mi_spd_layout_rn_header){
            if(rnListState == LIST_STATE_COLLAPSE){
                rnListState = LIST_STATE_EXPAND;
                rnLoadMore.setBackgroundResource(R.drawable.ic_load_more_down);
            }else{
                rnListState = LIST_STATE_COLLAPSE;
                rnLoadMore.setBackgroundResource(R.drawable.ic_load_more);
            }
            String stockName = StockDataManager.getInstance().getSelectedStockPickName();
            ArrayList<NewsDetailDTO> dataDto = NewsDataManager.getInstance().getRelatedNews(stockName);
            updateNewsSection(dataDto, rnHolders, rnItems, rnViewAll, rnListState, RN_MIN_SIZE);
        }else if(v.getId() == R.id.mi_spd_layout_info_left_header || v.getId() == R.id.mi_spd_layout_info_left_more){
            StockPickDetailDTO dto = StockDataManager.getInstance().getSelectedStockPickDetail();
            if (dto != null) {
                // Opens the stock detail screen for the selected symbol, with -1 as the second
                // extra.
                StockDetailFragment fragment = new StockDetailFragment();
                fragment.setExtras(dto.stockName, -1);
                MTSMainActivity.switchContent(fragment, true);
            }
        }else if(v.getId() == R.id.mi_spd_news_item_layout){
            Intent newsDetailView = new Intent(getActivity(), UF_NRS_NewsDetailActivity.class);
            Bundle extras = new Bundle();
            // Reads back the news id and the section's id array that updateNewsAt stored on the
            // row.
            final int newsId = (Integer) v.getTag(R.string.mts_mi_sp_news_id);
            final int[] ids = (int[]) v.getTag(R.string.mts_mi_sp_news_id_list);
            extras.putInt("id", findIdPosition(newsId, ids));
            extras.putIntArray("arrIdDataDto", ids);

            newsDetailView.putExtras(extras);
            getActivity().startActivity(newsDetailView);
        }else if(v.getId() == R.id.mi_spd_txt_mt_viewall) {
            // Opens the full news list on a copy of every cached insight group, preselecting the
            // market-talk category.
            MINewsListFragment fragment = new MINewsListFragment();
            fragment.setNewsGroups(new ArrayList<MINewsGroupDTO>(NewsDataManager.getInstance().getMIGroupNews()));
            fragment.setSelectedCategory(NewsDataManager.getInstance().getMarketTalkCategoryId());
            fragment.setUsingBackButton(true);
            MTSMainActivity.switchContent(fragment, true);
        }else if(v.getId() == R.id.mi_spd_txt_rn_viewall) {
            MINewsListFragment fragment = new MINewsListFragment();
            ArrayList<MINewsGroupDTO> groups = new ArrayList<MINewsGroupDTO>();

            String stockName = StockDataManager.getInstance().getSelectedStockPickName();
            // Gives the selected stock's related group id -1 and a "filter by" name, then opens
            // the news list on that single group in stock mode.
            MINewsGroupDTO temp = NewsDataManager.getInstance().getRelatedGroup(stockName);
            temp.setId(-1);
            temp.setName(getString(R.string.mts_news_filter_by) + " " + stockName);
            groups.add(temp);
            fragment.setNewsGroups(groups);
            fragment.setSelectedCategory(-1);
            fragment.setUseAsStockCategory(true);
            fragment.setStockSymbol(stockName);
            fragment.setUsingBackButton(true);

            MTSMainActivity.switchContent(fragment, true);
        }else if(v.getId() == R.id.mi_spd_layout_macd || v.getId() == R.id.mi_spd_layout_momentum || v.getId() == R.id.mi_spd_layout_volume || v.getId() == R.id.mi_spd_layout_trend) {
            // The tooltip text comes from the cached technical info for the tapped row's id.
            // Without cached info, nothing is shown.
            MTSToolTip tooltip = new MTSToolTip(getActivity());

            StockPickDetailDTO stock = StockDataManager.getInstance().getSelectedStockPickDetail();
            if(stock != null) {
                FO_UF_MI_GetTechnicalViewDTO tv = StockDataManager.getInstance().getTechnicalInfo(stock.stockName);
                if (tv != null) {
                    tooltip.setText(tv.getToolTip(getActivity(), v.getId()));
                    tooltip.show(v);
                }
            }
        }else if(v.getId() == R.id.mi_spd_btn_search){
            // Opening search hides the main screen, focuses the field with the keyboard up, and
            // reruns the filter so results match any text kept from the previous search.
            navigationBar.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);

            edtSearch.requestFocus();
            showSoftKeyboard(edtSearch);
            performFilter(edtSearch.getText().toString());
        }else if(v.getId() == R.id.mi_sp_btn_cancel){
            // Cancel only switches the views back. The keyword and the result lists are left as
            // they were.
            navigationBar.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyDataChange(StockPickDetailDTO oldStock, StockPickDetailDTO newStock) {

        final int highColor = getResources().getColor(newStock.getStockColor());

        if (oldStock.stockPrice != newStock.stockPrice) {
            price.setText(Utils.formatStockChange(newStock.stockPrice, 1, false, false));
            MTSHelper.highLightView(price, highColor);
        }

        if (oldStock.powerValue != newStock.powerValue) {
            pValue.setText(Utils.formatStockChange(newStock.powerValue, 2));
            MTSHelper.highLightView(pValue, highColor);
        }

        if (oldStock.powerPercent != newStock.powerPercent) {
            pPercent.setText(Utils.formatStockChange(newStock.powerPercent, 2, true, true));
            MTSHelper.highLightView(pPercent, highColor);
        }

        if (oldStock.valueHigh != newStock.valueHigh) {
            high.setText(newStock.getValueHigh());
            MTSHelper.highLightView(high, highColor, Color.WHITE);
        }

        if (oldStock.valueLow != newStock.valueLow) {
            low.setText(newStock.getValueLow());
            MTSHelper.highLightView(low, highColor, Color.WHITE);
        }

        if (oldStock.vol != newStock.vol) {
            vol.setText(newStock.getVol());
            MTSHelper.highLightView(vol, highColor, Color.WHITE);
        }

        if (oldStock.time != newStock.time) {
            time.setText(newStock.getTime());
            MTSHelper.highLightView(time, highColor, Color.WHITE);
        }
    }

    /**
     * Message codes for mHandler. They only need to be distinct from one another.
     */
    private static final int MSG_TOAST = 0;
    private static final int REQUEST_COMPARABLES = 1;
    private static final int REQUEST_LOAD_RELATED_NEWS = 2;
    private static final int REQUEST_SUGGESTION = 4;
    /**
     * A single shared slot: each callback writes it just before posting MSG_TOAST. If two errors
     * arrive before the queue runs, both toasts show the later text.
     */
    private String msgResponse;

    private static final int REQUEST_TC_VIEW = 3;
    private static final int UPDATE_MARKET_TALK = 5;
    private static final int UPDATE_DATA = 6;

    /**
     * Created without a Looper, so it is bound to the thread that constructs the fragment. API
     * callbacks post here so that all view work runs on that thread. Returning false lets the
     * default Handler.handleMessage run too, and it does nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TOAST) {
                Toast.makeText(getActivity(), msgResponse, Toast.LENGTH_SHORT).show();
            } else if (msg.what == REQUEST_COMPARABLES) {
                loadComparables();
            } else if (msg.what == REQUEST_LOAD_RELATED_NEWS) {
                // Redraws from the cache for the stock selected now, which may differ from the
                // stock whose response triggered this message.
                String stockName = StockDataManager.getInstance().getSelectedStockPickName();
                ArrayList<NewsDetailDTO> dataDto = NewsDataManager.getInstance().getRelatedNews(stockName);
                updateNewsSection(dataDto, rnHolders, rnItems, rnViewAll, rnListState, RN_MIN_SIZE);
            } else if (msg.what == REQUEST_SUGGESTION) {
                updateSuggestion();
            } else if (msg.what == REQUEST_TC_VIEW) {
                updateTechnicalView();
            } else if (msg.what == UPDATE_MARKET_TALK) {
                String stockName = StockDataManager.getInstance().getSelectedStockPickName();
                ArrayList<NewsDetailDTO> dataDto = NewsDataManager.getInstance().getMarketTalkNews(stockName);
                // The "no data" line follows the cache, but updateNewsSection still runs so that
                // stale rows are hidden.
                if (dataDto == null || dataDto.size() == 0){
                    txtNoData.setVisibility(View.VISIBLE);
                } else {
                    txtNoData.setVisibility(View.GONE);
                }
                updateNewsSection(dataDto, mtHolders, mtItems, mtViewAll, mtListState, MT_MIN_SIZE);
            } else if (msg.what == UPDATE_DATA) {
                // If the field was cleared while the request was in flight, the list is emptied;
                // otherwise the latest page is appended to the adapter.
                newsSearchFooter.setVisibility(View.GONE);
                String curKeyword = edtSearch.getText().toString();
                if (TextUtils.isEmpty(curKeyword)) {
                    newsAdapter.setData(new ArrayList<NewsDetailDTO>());
                } else {
                    newsAdapter.appendData(tempNews);
                }
            }
            return false;
        }
    });

    /**
     * Requests the technical view for stockSymbol on behalf of the logged-in user. Return codes
     * "633" and "634" show their matching error strings as a toast, and other errors are logged.
     * Every outcome once the fragment is attached ends with REQUEST_TC_VIEW, so the panel redraws
     * from cache (or shows not-available).
     */
    public void loadTechnicalView(final String stockSymbol) {

        FO_UF_MI_GetTechnicalViewRequest request = new FO_UF_MI_GetTechnicalViewRequest();
        request.stockSymbol = stockSymbol;
        request.customerId = AccountManager.getInstance().getLoggedUserName();
        StockAPIClient.getInstance().FO_UF_MI_GetTechnicalView(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if(!isAdded()) return;
                if (response.hasError()) {
                    if (response.retCode.equals("633")) {
                        msgResponse = getString(R.string.ECS633);
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    } else if (response.retCode.equals("634")) {
                        msgResponse = getString(R.string.ECS634);
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    } else {
                        MTSHelper.logForBugTracker(">>> FO_UF_MI_GetTechnicalView: " + response.getErrorString());
                    }
                } else if (!((FO_UF_MI_GetTechnicalViewRespone) response).result.isEmpty()) {
                    // Only the first result row is cached. An empty result leaves any earlier
                    // cached entry in place.
                    StockDataManager.getInstance().putTechnicalInfo(stockSymbol, ((FO_UF_MI_GetTechnicalViewRespone) response).result.get(0));
                }
                mHandler.sendEmptyMessage(REQUEST_TC_VIEW);
            }

            @Override
            public void onFailed(Throwable t) {
                if(!isAdded()) return;
                MTSHelper.logForBugTracker(">>> FO_UF_MI_GetTechnicalView failed");
                mHandler.sendEmptyMessage(REQUEST_TC_VIEW);
            }
        });
    }

    /**
     * Same flow as loadTechnicalView, but also sends the app language id. The first call returned
     * is cached for stockSymbol, and REQUEST_SUGGESTION redraws the suggestion block.
     */
    public void loadMarketInSightCall(final String stockSymbol) {
        FO_UF_MI_GetMarketInSightCallRequest request = new FO_UF_MI_GetMarketInSightCallRequest();
        request.stockSymbol = stockSymbol;
        request.customerId = AccountManager.getInstance().getLoggedUserName();
        request.langId = AppConfig.getInstance().getLangId();
        StockAPIClient.getInstance().FO_UF_MI_GetMarketInSightCall(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if(!isAdded()) return;
                if (response.hasError()) {
                    if (response.retCode.equals("633")) {
                        msgResponse = getString(R.string.ECS633);
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    } else if (response.retCode.equals("634")) {
                        msgResponse = getString(R.string.ECS634);
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    } else {
                        MTSHelper.logForBugTracker(">>> FO_UF_MI_GetMarketInSightCall: " + response.getErrorString());
                    }
                } else {
                    ArrayList<FO_UF_MI_GetMarketInSightCallDTO> temp = ((FO_UF_MI_GetMarketInSightCallRespone) response).result;
                    if (temp != null && temp.size() > 0) {
                        StockDataManager.getInstance().putSuggestion(stockSymbol, temp.get(0));
                    }
                }
                mHandler.sendEmptyMessage(REQUEST_SUGGESTION);
            }

            @Override
            public void onFailed(Throwable t) {
                if(!isAdded()) return;
                MTSHelper.logForBugTracker(">>> FO_UF_MI_GetMarketInSightCall failed");
                mHandler.sendEmptyMessage(REQUEST_SUGGESTION);
            }
        });
    }

    /**
     * Fetches the first page (10 items) of news for the selected stock. The symbol is captured
     * when the request is made, so the result is filed under the stock it was requested for even
     * if the selection changes before the answer arrives.
     */
    private void FO_UF_NRS_SearchNewsResearch(final int categoryId, int newsType) {
        final String quotes = StockDataManager.getInstance().getSelectedStockPickName();
        FO_UF_NRS_SearchNewsResearchRequest param = new FO_UF_NRS_SearchNewsResearchRequest();
        param.customerId = AccountManager.getInstance().getLoggedUserName();
        param.keyName = "";
        param.langId = AppConfig.getInstance().getLangId();
        param.fromDate = "";
        param.toDate = "";
        param.pageSize = 10;
        param.pageIndex = 1;
        param.newsType = newsType;
        param.categoryId = categoryId;
        param.Quotes = quotes;
        NewsAPIClient.getInstance().FO_UF_NRS_SearchNewsResearch(param, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if(!isAdded()) return;
                if (response.hasError()) {
                    if (response.retCode.equals("633")) {
                        msgResponse = getString(R.string.ECS633);
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    } else if (response.retCode.equals("634")) {
                        msgResponse = getString(R.string.ECS634);
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    } else {
                        MTSHelper.logForBugTracker(">>> FO_UF_NRS_SearchNewsResearch: " + response.getErrorString());
                    }
                } else {
                    String stokcName = quotes;
                    FO_UF_NRS_SearchNewsResearchData group = ((FO_UF_NRS_SearchNewsResearchResponse) response).result;
                    // The response is routed by categoryId. The market-talk id stores market
                    // talks, -1 stores related news, and any other id is named and stored nowhere.
                    group.setId(categoryId);
                    if (categoryId == NewsDataManager.getInstance().getMarketTalkCategoryId()) {
                        group.setName(getString(R.string.mts_market_talks));
                        NewsDataManager.getInstance().putMarketTalks(stokcName, group);
                        mHandler.sendEmptyMessage(UPDATE_MARKET_TALK);
                    } else if (categoryId == -1) {
                        group.setName(getString(R.string.mts_related_news));
                        NewsDataManager.getInstance().putRelatedNews(stokcName, group);
                        mHandler.sendEmptyMessage(REQUEST_LOAD_RELATED_NEWS);
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                // On failure the section is left as it was, and nothing is posted.
                MTSHelper.logForBugTracker(">>> FO_UF_NRS_SearchNewsResearch failed");
            }
        });
    }

    /**
     * For the stocks segment, the stock adapter is simply told to refresh. For the news segment,
     * an empty key cancels any pending search, hides the footer and empties the list. Otherwise
     * the request is debounced: every call cancels the pending runnable and schedules a new one
     * 500 ms later, so typing "ab" then "abc" within that window sends one request.
     */
    private void performFilter(String key) {
        int checkedId = segmentSearch.getCheckedRadioButtonId();
        if (checkedId == R.id.mi_sp_segment_stocks) {
            stockAdapter.notifyDataSetChanged();
        } else if (checkedId == R.id.mi_sp_segment_news) {
            if (TextUtils.isEmpty(key)) {
                timerSearch.removeCallbacksAndMessages(null);
                newsSearchFooter.setVisibility(View.GONE);
                if (newsAdapter != null) {
                    newsAdapter.setData(new ArrayList<NewsDetailDTO>());
                }
            } else {
                newsAdapter.updateSearch(key);
                timerSearch.removeCallbacksAndMessages(null);
                timerSearch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Re-reads the field when the timer fires, so the request uses the text
                        // current at that moment rather than the key passed in.
                        String keyword = edtSearch.getText().toString();
                        if (TextUtils.isEmpty(keyword)) {
                            mHandler.sendEmptyMessage(UPDATE_DATA);
                        } else {
                            // Keyword searches use category 0 and always start at page 1.
                            FO_UF_NRS_SearchNewsResearch(0, keyword, 1);
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Shows the loading footer and then searches with the keyword as both the key name and the
     * quotes, using news type 1 and 10 items per page.
     */
    private void FO_UF_NRS_SearchNewsResearch(int categoryId, String keyword, int pageIndex) {
        newsSearchFooter.setVisibility(View.VISIBLE);
        FO_UF_NRS_SearchNewsResearchRequest param = new FO_UF_NRS_SearchNewsResearchRequest();
        param.customerId = AccountManager.getInstance().getLoggedUserName();
        param.keyName = keyword;
        param.langId = AppConfig.getInstance().getLangId();
        param.fromDate = "";
        param.toDate = "";
        param.pageSize = 10;
        param.pageIndex = pageIndex;
        param.newsType = 1;
        param.categoryId = categoryId;
        param.Quotes = keyword;
        NewsAPIClient.getInstance().FO_UF_NRS_SearchNewsResearch(param, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if(!isAdded()) return;
                if (response.hasError()) {
                    if (response.retCode.equals("633")) {
                        msgResponse = getString(R.string.ECS633);
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    } else if (response.retCode.equals("634")) {
                        msgResponse = getString(R.string.ECS634);
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    }
                    tempNews = new ArrayList<NewsDetailDTO>();
                    mHandler.sendEmptyMessage(UPDATE_DATA);
                } else {
                    // Holds only the latest page of results, and UPDATE_DATA appends it to the
                    // adapter. Error responses send UPDATE_DATA with an empty page, so the
                    // footer is hidden.
                    tempNews = new ArrayList<NewsDetailDTO>();

                    FO_UF_NRS_SearchNewsResearchData result = ((FO_UF_NRS_SearchNewsResearchResponse) response).result;
                    // A response with no items still posts UPDATE_DATA with an empty page, so the
                    // footer is hidden.
                    if (result.items != null) {
                        tempNews.addAll(result.items);
                    }
                    mHandler.sendEmptyMessage(UPDATE_DATA);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                // A failed request is treated as an empty page.
                tempNews = new ArrayList<NewsDetailDTO>();
                mHandler.sendEmptyMessage(UPDATE_DATA);
            }
        });
    }

    @Override
    public boolean isSearching() {
        return searchView.getVisibility() == View.VISIBLE;
    }

    @Override
    public String getSearchText() {
        return edtSearch.getText().toString();
    }

    @Override
    public boolean isSearchAllSymbol() {
        return true;
    }

    @Override
    public boolean isTopRankingValueKey() {
        return false;
    }

    @Override
    public boolean isShowingTopRanking() {
        return false;
    }

    /**
     * View references for one inflated news row. layout is the click target and carries the id
     * tags.
     */
    private class NewsItemHolder {
        private LinearLayout layout;
        private TextView title;
        private TextView date;
        private TextView content;
        private View bottomDivider;
    }

    /**
     * Copies the ids in list order. For example, items with ids 7, 3 and 9 give {7, 3, 9}. A null
     * or empty list gives an empty array.
     */
    private int[] getNewsIdList(ArrayList<NewsDetailDTO> list) {
        int[] temp;
        if (list == null || list.size() == 0) {
            temp = new int[0];
        } else {
            temp = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                temp[i] = list.get(i).getId();
            }
        }
        return temp;
    }

    /**
     * Returns the first index holding id, so with duplicates the earliest index wins. For example,
     * 3 in {7, 3, 9} gives 1. A null array, an empty array or an absent id gives -1.
     */
    private int findIdPosition(int id, int[] ids) {
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == id) {
                    return i;
                }
            }
        }
        return -1;
    }
}
