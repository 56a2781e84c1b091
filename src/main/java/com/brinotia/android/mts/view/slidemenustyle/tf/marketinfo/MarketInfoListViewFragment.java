/*
 * Shows a list of market indexes next to a three-page detail pager, and keeps both current by
 * polling market transactions every 5000 ms through one Handler. Tapping a row switches
 * marketSymbol, drops queued messages, bumps pollGeneration so replies to older requests stop
 * scheduling work, and fetches at once. Each reply posts NOTI_MARKET_TRANS_DATA, which builds the
 * MarketDetailPageAdapter on first use and reloads its chart after that. The pager's second page
 * drives StockDataManager's dynamic feed for the favourite list, which onResume, onPause and page
 * changes start and stop. Chart settings travel to IntradayChartActivity in an "extra" Bundle and
 * come back through onActivityResult, after which the layout is rebuilt.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf.marketinfo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MTSMarketInfoRefreshListener;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsDto;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsRequest;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsResponse;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.market.TF_SQ_FavoriteSymbolRequest;
import com.brinotia.android.mts.dto.market.TF_SQ_FavoriteSymbolResponse;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.IntradayChartActivity;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.component.MTSViewPager;

import java.util.ArrayList;

public class MarketInfoListViewFragment extends MTSFragment implements MTSMarketInfoRefreshListener, MarketDetailPageAdapter.OnChangeTopType,MarketDetailPageAdapter.OnChangeChartType {
    /**
     * Counts NOTI_MARKET_TRANS_DATA messages that arrive while the pager adapter is locked; when
     * it reaches 4 the lock is lifted and the count goes back to 0.
     */
    int countPause = 0;
    /**
     * Top-list sort state, updated by changeTopType; in loadWatchListData "1" maps to Totalshares
     * and "DESC" is passed through as the order.
     */
    String currentOrderType = "DESC";
    String currentfieldSort = "1";

    /**
     * Set by onConfigurationChanged; together with page index 0 it sends the chart to
     * IntradayChartActivity instead of the pager.
     */
    private Boolean isLandScape = false;
    /**
     * Set when the chart activity returns, so the next rebuild goes back to page 0; it is cleared
     * as soon as that is done.
     */
    private Boolean isFromLandscapeMode = false;
    /**
     * Pager page last selected; onPageSelected handles 0 to 2, and only 1 keeps the dynamic stock
     * feed running.
     */
    private int currentIndexOfViewPager = 0;
    /**
     * Chart settings, reported by the page adapter through changeChartType and handed to both the
     * pager adapter and IntradayChartActivity.
     */
    private boolean isChartShowOneDay = true;
    private int currentChartPosition = 1;
    private int currentChartStyle = 1;
    private int currentChartType = 0;

    /**
     * Message codes dispatched in mHandler's callback; each one is a distinct `what` value.
     */
    private static final int NOTI_MARKET_TRANS_DATA = 2;
    private static final int REQUEST_MARKET_TRANS_DATA = 3;
    private static final int NOTI_PRICEBOARD_DATA = 4;
    private static final int NOTIFY_MARKET_INFO_DATA = 6;

    @Override
    public int getUniqueId() {
        return 30;
    }

    public String marketSymbol;
    private View view;
    private TF_MI_MarketInfoListAdapter marketAdapter;
    private ArrayList<TF_MI_GetMarketTransactionsDto> transData;
    private TF_MI_MarketInfo marketInfoModel;

    private RelativeLayout rl_headerChange;
    private TextView txtLabelHeaderChange;
    private RelativeLayout rl_headerVolume;
    private TextView rl_headerVolumeTextView;
    private ListView listStockView;

    private MTSViewPager pager_uf_nrs;
    private RadioGroup radioGroupIndicator;

    private ImageView ivExpand;
    private LinearLayout layoutListView;
    private MarketDetailPageAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Incremented every time queued messages are dropped; loadMarketData captures it, so a reply
     * to an older request still stores its data but posts nothing and schedules no further poll.
     */
    private int pollGeneration = 0;
    /**
     * Set by onStop, which ends the poll loop, so that onResume knows it must restart it.
     */
    private boolean pollStopped = false;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mts_slidemenu_market_info_list, container, false);
        // Initial market code; a tap on a list row replaces it.
        marketSymbol = "O";

        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only page 1 consumes the dynamic feed, and onPause stopped it, so it is restarted here
        // only when that page is showing.
        if(currentIndexOfViewPager==1)
        {
            StockDataManager.getInstance().startFetchingDynamicData("", MarketDataManager.getInstance().getFavList());
        }
        // onPause registers null, so refresh() callbacks arrive only while the fragment is
        // resumed.
        MarketDataManager.getInstance().registerMarketInfoListener(this);
        // On the first resume this is false, and the 500 ms request queued by initView starts the
        // loop instead; sending here as well would run two loops.
        if (pollStopped) {
            pollStopped = false;
            mHandler.sendEmptyMessage(REQUEST_MARKET_TRANS_DATA);
        }
    }

    @Override
    public void onPause() {
        MarketDataManager.getInstance().registerMarketInfoListener(null);
        StockDataManager.getInstance().stopGetDynamicData();
        super.onPause();
    }

    /**
     * Runs on first creation and after every rebuild. It rebinds the fields to the current `view`,
     * wires the listeners, and nulls `adapter` so the next NOTI_MARKET_TRANS_DATA builds a fresh
     * pager adapter on the new ViewPager.
     */
    private void initView() {
        layoutListView = (LinearLayout) view.findViewById(R.id.market_info_layoutListView);
        /*Control region*/
        rl_headerChange = (RelativeLayout) view.findViewById(R.id.rl_headerChange);
        rl_headerChange.setOnClickListener(this);
        rl_headerVolume = (RelativeLayout) view.findViewById(R.id.rl_headerVolume);
        rl_headerVolume.setOnClickListener(this);

        txtLabelHeaderChange = (TextView) view.findViewById(R.id.txtLabelHeaderChange);
        rl_headerVolumeTextView = (TextView) view.findViewById(R.id.rl_headerVolumeTextView);

        listStockView = (ListView) view.findViewById(R.id.listStockView);
        listStockView.setDividerHeight(0);

        marketAdapter = new TF_MI_MarketInfoListAdapter();
        listStockView.setAdapter(marketAdapter);

        listStockView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list adapter yields a market code per row, which is used as the key for
                // MarketDataManager.
                String marketCode = marketAdapter.getItem(position);

                marketAdapter.setSelectedIndex(position);
                marketAdapter.notifyDataSetChanged();
                TF_MI_MarketInfo marketInfo = MarketDataManager.getInstance().getIndexData(marketCode);
                // Only codes with cached index data switch the detail view; any other code just
                // moves the selection highlight.
                if (marketInfo != null) {
                    if (adapter != null) {
                        // The old adapter's handler is removed, all queued messages are dropped
                        // and the generation is bumped, so in-flight replies for the previous
                        // market neither reload nor reschedule. Nulling adapter makes the next
                        // reply rebuild the pager for the new symbol, and loadMarketData fires
                        // immediately instead of waiting for the poll.
                        adapter.removeHandler();
                    }
                    mHandler.removeCallbacksAndMessages(null);
                    pollGeneration++;
                    adapter = null;
                    marketSymbol = marketCode;
                    loadMarketData();
                }
            }
        });

        pager_uf_nrs = (MTSViewPager) view.findViewById(R.id.view_pager_tf_mi_market_detail_list_view_controller);
        radioGroupIndicator = (RadioGroup) view.findViewById(R.id.radiogroupIndicator);
        ivExpand = (ImageView) view.findViewById(R.id.market_info_btnExpand);
        ivExpand.setOnClickListener(this);
        adapter = null;
        // First poll request, 500 ms out; from then on each reply queues the next one.
        mHandler.sendEmptyMessageDelayed(REQUEST_MARKET_TRANS_DATA, 500);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Cancels the poll and invalidates in-flight replies before the view is replaced; when the
        // layout is rebuilt, initView queues a new request.
        mHandler.removeCallbacksAndMessages(null);
        pollGeneration++;
        if (adapter != null) {
            adapter.removeHandler();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
            // Landscape on the chart page opens the full-screen chart instead, and the return
            // skips re-inflating the layout.
            if (currentIndexOfViewPager == 0 && isLandScape && !isFromLandscapeMode) {
                startActivity(IntradayChartActivity.class, false);
                return;
            } else {
                if (isFromLandscapeMode) {
                    currentIndexOfViewPager = 0;
                    isFromLandscapeMode = false;
                }
                this.pager_uf_nrs.setCurrentItem(currentIndexOfViewPager);
            }
        } else {
            isLandScape = false;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        this.populateViewForOrientation(inflater, (ViewGroup) getView());
    }

    /**
     * Swaps the fragment's content in place rather than recreating the fragment: it clears the
     * root's children, inflates the same layout, reattaches the back button, and then initView
     * binds every field to the new views.
     */
    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        viewGroup.removeAllViewsInLayout();
        view = inflater.inflate(R.layout.mts_slidemenu_market_info_list, viewGroup, false);

        initBackButton(view);
        viewGroup.addView(view);

        initView();
    }

    protected void onClickInternal(View v) {
        // Header taps toggle the list adapter's display mode and relabel the header to match; for
        // example, once switchShowChangeValue turns percent on, the label shows the short
        // change-percent string.
        if (v.getId() == rl_headerChange.getId()) {
            {
                ListAdapter adapter = listStockView.getAdapter();
                if (null != adapter) {
                    if (adapter instanceof TF_MI_MarketInfoListAdapter) {
                        TF_MI_MarketInfoListAdapter listStockAdapter = (TF_MI_MarketInfoListAdapter) adapter;
                        listStockAdapter.switchShowChangeValue();
                        listStockAdapter.notifyDataSetChanged();
                        boolean isPercent = listStockAdapter.getEnableShowChangePercent();
                        if (isPercent) {
                            txtLabelHeaderChange.setText(MTSHelper.getString(R.string.mts_stock_change_percent_short));
                        } else {
                            txtLabelHeaderChange.setText(MTSHelper.getString(R.string.mts_stock_change_short));
                        }
                    }
                }
            }
        } else if (v.getId() == rl_headerVolume.getId()) {


            {
                ListAdapter adapter = listStockView.getAdapter();
                if (null != adapter) {
                    if (adapter instanceof TF_MI_MarketInfoListAdapter) {
                        TF_MI_MarketInfoListAdapter listStockAdapter = (TF_MI_MarketInfoListAdapter) adapter;
                        listStockAdapter.switchTotal();
                        listStockAdapter.notifyDataSetChanged();
                        if (listStockAdapter.isShowValue()) {
                            rl_headerVolumeTextView.setText(MTSHelper.getString(R.string.mts_stock_value));
                        } else {
                            rl_headerVolumeTextView.setText(MTSHelper.getString(R.string.mts_stock_volume));
                        }
                    }
                }
            }
        } else if (v.getId() == ivExpand.getId()) {

            // On the chart page, expand opens the chart forced to landscape; on the other pages it
            // toggles the list so the pager gets more room.
            if (pager_uf_nrs.getCurrentItem() == 0) {
                startActivity(IntradayChartActivity.class, true);
            } else {
                layoutListView.setVisibility(layoutListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
            // The icon follows the list's visibility: zoom_out_active while the list shows,
            // zoom_in_active while it is hidden.
            int imageRes = (layoutListView.getVisibility() == View.VISIBLE) ? R.drawable.zoom_out_active : R.drawable.zoom_in_active;
            ivExpand.setImageResource(imageRes);
        }
    }

    /**
     * Packs the symbol and the four chart settings into a Bundle under "extra" using request code
     * 100; onActivityResult reads the same four chart keys back.
     */
    protected void startActivity(Class<IntradayChartActivity> clazz, boolean _forceLandscape) {
        Intent intent = MTSHelper.createIntent(clazz);
        Bundle extra = new Bundle();
        extra.putBoolean("isMarket", true);
        extra.putString("key", marketSymbol);
        extra.putBoolean("isChartShowOneDay", isChartShowOneDay);
        extra.putInt("currentChartPosition", currentChartPosition);
        extra.putInt("currentChartStyle", currentChartStyle);
        extra.putInt("currentChartType", currentChartType);
        extra.putBoolean("forceLandscape", _forceLandscape);
        intent.putExtra("extra", extra);
        startActivityForResult(intent, 100);
    }

    /**
     * Only resultCode 100 is handled, and in that case data must carry the "extra" Bundle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100) {
            Bundle extra = data.getBundleExtra("extra");
            isChartShowOneDay = extra.getBoolean("isChartShowOneDay");
            currentChartPosition = extra.getInt("currentChartPosition");
            currentChartStyle = extra.getInt("currentChartStyle");
            currentChartType = extra.getInt("currentChartType");
            isFromLandscapeMode = true;

            // Because isFromLandscapeMode was set true just above, the condition below is false
            // and the else branch runs: page 0 is restored, the flag is cleared, and the layout is
            // rebuilt, which also restarts polling through initView.
            mHandler.removeCallbacksAndMessages(null);
            pollGeneration++;
            if (currentIndexOfViewPager == 0 && isLandScape && !isFromLandscapeMode) {
                startActivity(IntradayChartActivity.class, false);
            } else {
                if (isFromLandscapeMode) {
                    currentIndexOfViewPager = 0;
                    isFromLandscapeMode = false;
                }
                this.pager_uf_nrs.setCurrentItem(currentIndexOfViewPager);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                this.populateViewForOrientation(inflater, (ViewGroup) getView());
            }

        }

    }

    /**
     * Callback from MarketDetailPageAdapter, which receives this fragment as its listener; it only
     * stores the values for the next adapter build or chart launch.
     */
    @Override
    public void changeChartType(Boolean _showOneDay, int _currentChartPos, int _currentChartStyle, int _currentChartType) {
        isChartShowOneDay = _showOneDay;
        currentChartPosition = _currentChartPos;
        currentChartStyle = _currentChartStyle;
        currentChartType = _currentChartType;
    }

    /**
     * Called through the refresh-listener registration made in onResume. The list redraw is
     * deferred 50 ms onto mHandler, and each call queues its own message.
     */
    public void refresh() {
        mHandler.sendEmptyMessageDelayed(NOTIFY_MARKET_INFO_DATA, 50);
    }

    /**
     * The symbol and generation are captured at call time; interval and time are both sent as 0.
     */
    private void loadMarketData() {
        TF_MI_GetMarketTransactionsRequest req = new TF_MI_GetMarketTransactionsRequest();
        req.interval = 0;
        req.time = 0;
        req.market = marketSymbol;
        final String market = marketSymbol;
        final int generation = pollGeneration;

        MarketAPICLient.getInstance().FO_TF_MI_GetMarketTransactions(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                TF_MI_GetMarketTransactionsResponse trasactionResponse = (TF_MI_GetMarketTransactionsResponse) response;
                // The data is stored under the captured market even when the reply is stale, so
                // the cache for that market stays current.
                MarketDataManager.getInstance().handleTransactionReceiverData(trasactionResponse.result, market);
                if (generation != pollGeneration) {
                    return;
                }
                mHandler.sendEmptyMessage(NOTI_MARKET_TRANS_DATA);
                // Each successful fetch queues the next one 5000 ms later unless one is already
                // queued. onFailed does the same, so a failed request does not end the cycle.
                if (!mHandler.hasMessages(REQUEST_MARKET_TRANS_DATA)) {
                    mHandler.sendEmptyMessageDelayed(REQUEST_MARKET_TRANS_DATA, 5000);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                Log.e("MarketInfo", "GetMarketTransactions failed", t);
                if (generation == pollGeneration && !mHandler.hasMessages(REQUEST_MARKET_TRANS_DATA)) {
                    mHandler.sendEmptyMessageDelayed(REQUEST_MARKET_TRANS_DATA, 5000);
                }
            }
        });
    }
    /**
     * fieldSort "1" becomes Totalshares, "2" becomes TotalValue, and anything else becomes
     * ChangePercent; the request asks for the top 10 rows.
     */
    private void loadWatchListData(String orderType, String fieldSort) {
        TF_SQ_FavoriteSymbolRequest req = new TF_SQ_FavoriteSymbolRequest();
        req.dataType = "market";
        req.market = marketSymbol;
        req.sectorId = 0;
        req.favId = 0;
        req.favName = "";
        req.favoriteId = 0;
        if (fieldSort.equals("1")) {
            req.fieldSort = "Totalshares";
        } else if (fieldSort.equals("2")) {
            req.fieldSort = "TotalValue";
        } else req.fieldSort = "ChangePercent";
        req.orderByType = orderType;
        req.top = 10;
        MarketAPICLient.getInstance().FO_TF_MI_Favourite_OrderBy(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                TF_SQ_FavoriteSymbolResponse FSResponse = (TF_SQ_FavoriteSymbolResponse) response;
                if (FSResponse.result != null) {
                    MarketDataManager.getInstance().setFavList(FSResponse.getListAsString());
                    // The new list feeds the dynamic stream only while page 1 is showing;
                    // otherwise onPageSelected or onResume picks it up later from getFavList.
                    if (currentIndexOfViewPager == 1) {
                        StockDataManager.getInstance().startFetchingDynamicData("", FSResponse.getListAsString());
                    }

                }
                // The price board reload is posted even when result is null.
                mHandler.sendEmptyMessage(NOTI_PRICEBOARD_DATA);
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }
    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that constructs the
     * fragment. Returning false lets Handler's own handleMessage run after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == NOTIFY_MARKET_INFO_DATA) /*Refresh list item*/
            {
                ListAdapter adapter = listStockView.getAdapter();
                if (null != adapter) {
                    if (adapter instanceof TF_MI_MarketInfoListAdapter) {
                        ((TF_MI_MarketInfoListAdapter) adapter).notifyDataSetChanged();
                    }
                }
            } else if (msg.what == NOTI_MARKET_TRANS_DATA) {
                // If index data exists but its transactions are not cached yet, another fetch is
                // fired and nothing is built on this pass.
                marketInfoModel = MarketDataManager.getInstance().getIndexData(marketSymbol);
                if (marketInfoModel != null) {
                    transData = MarketDataManager.getInstance().getMarketTransData(marketInfoModel.market);
                    if (transData == null) {
                        loadMarketData();
                        return false;
                    }
                }


                // The first usable reply after initView or a row tap builds the adapter.
                if (adapter == null) {
                    adapter = new MarketDetailPageAdapter(marketInfoModel, transData, pager_uf_nrs, marketSymbol,
                            MarketInfoListViewFragment.this,MarketInfoListViewFragment.this,isChartShowOneDay,currentChartStyle,currentChartType,currentChartPosition);
                    // A limit of 2 keeps all three pages alive from any position.
                    pager_uf_nrs.setOffscreenPageLimit(2);
                    pager_uf_nrs.setAdapter(adapter);
                    // Removing the previous listener keeps onPageSelected from firing twice when
                    // the pager is rebuilt after a row tap on the same ViewPager.
                    if (pageChangeListener != null) {
                        pager_uf_nrs.removeOnPageChangeListener(pageChangeListener);
                    }
                    pageChangeListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            Log.e("hcheck", "onPageSelected");
                            currentIndexOfViewPager = position;
                            switch (position) {

                                case 0: {
                                    radioGroupIndicator.check(R.id.rbIndicator1);
                                    StockDataManager.getInstance().stopGetDynamicData();
                                    break;
                                }

                                case 1: {
                                    radioGroupIndicator.check(R.id.rbIndicator2);
                                    StockDataManager.getInstance().startFetchingDynamicData("", MarketDataManager.getInstance().getFavList());
                                    break;
                                }


                                case 2: {
                                    radioGroupIndicator.check(R.id.rbIndicator3);
                                    StockDataManager.getInstance().stopGetDynamicData();
                                    break;
                                }

                                default:
                                    break;
                            }


                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    };
                    pager_uf_nrs.addOnPageChangeListener(pageChangeListener);

                    // In landscape on page 0 a rebuild hands the chart to the activity; otherwise
                    // the saved page is restored.
                    if (currentIndexOfViewPager == 0 && isLandScape) {
                        startActivity(IntradayChartActivity.class, false);
                    } else
                        pager_uf_nrs.setCurrentItem(currentIndexOfViewPager);
                }else {
                    // Later replies reload the chart unless the adapter is locked. While it is
                    // locked, the fourth reply unlocks it, so with one reply per 5000 ms cycle a
                    // lock lasts about 20 s.
                    if(!adapter.isLockToView()){
                        adapter.reloadChart();
                    }
                    else {
                        countPause++;
                        if(countPause==4){
                            adapter.setLockToView(false);
                            countPause=0;
                        }
                    }
                }
            } else if (msg.what == REQUEST_MARKET_TRANS_DATA) {
                // Fires a fetch; its reply queues the next request.
                loadMarketData();

            }
              else if (msg.what == NOTI_PRICEBOARD_DATA) {
                // The adapter is still null until the first transaction reply builds it.
                if (adapter != null) {
                    adapter.reloadPriceBoard();
                }
            }
            return false;
        }
    });

    public void onStop() {
        // Dropping every message ends the 5-second poll; onResume queues
        // REQUEST_MARKET_TRANS_DATA again.
        mHandler.removeCallbacksAndMessages(null);
        // Makes replies to requests that are still in flight skip posting and rescheduling.
        pollGeneration++;
        pollStopped = true;
        super.onStop();
    }

    /**
     * Called by the page adapter when the user picks a top-list sort; the choice is stored, and
     * the list is fetched again right away.
     */
    @Override
    public void changeTopType(String orderType, String fieldSort) {
        currentOrderType=orderType;
        currentfieldSort=fieldSort;
        loadWatchListData(orderType,fieldSort);

    }
}
