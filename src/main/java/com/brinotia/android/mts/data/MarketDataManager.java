/*
 * Keeps the trading app's in-memory market state in a lazily created singleton. That state is
 * per-market info and transactions keyed by one-letter market codes, sector lists per market,
 * watchlist symbol lists keyed by an options unikey, margin stock lists and favourite groups.
 * startLoadMarketInfo runs an RxJava interval that polls market information. Each poll feeds
 * updateMarketInfo, which notifies the registered listener, and sets RestApiService
 * connectionState, which getWebTradingStatus reads before it turns trading and session letters
 * into a status level and message. The watchlist methods send API requests whose callbacks fill
 * the shared symbol map and then refresh a stock list listener that getWatchListData kept when it
 * found no data. resetAll stops polling and drops the instance, so the next getInstance starts
 * with fresh maps.
 */
package com.brinotia.android.mts.data;

import android.text.TextUtils;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.MTSMarketInfoRefreshListener;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Port_Folio_Request;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Port_Folio_Response;
import com.brinotia.android.mts.dto.market.FavoriteItemDTO;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsDto;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfoRequest;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfoRespone;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteDto;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteRequest;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteResponse;
import com.brinotia.android.mts.dto.market.TF_SQ_FVGetCategoryRequest;
import com.brinotia.android.mts.dto.market.TF_SQ_FVGetCategoryResponse;
import com.brinotia.android.mts.dto.market.TF_SQ_FavoriteSymbolRequest;
import com.brinotia.android.mts.dto.market.TF_SQ_FavoriteSymbolResponse;
import com.brinotia.android.mts.dto.market.TF_SQ_FavoriteSymbolResult;
import com.brinotia.android.mts.dto.market.TF_SQ_WatchListOptions;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetMarginStockListDTO;
import com.brinotia.android.mts.dto.trading.TF_OS_FVActionRequest;
import com.brinotia.android.mts.dto.trading.TF_OS_FVActionResponse;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.StockListListener;
import com.brinotia.android.mts.webservices.RestApiService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MarketDataManager {
    /**
     * Market status letters compared against TF_MI_MarketInfo.marketStatus; of these, only
     * kMarketStatusReady is tested in this class, in updateMarketInfo.
     */
    public static final String kMarketStatusClose = "C";
    public static final String kMarketStatusOpen = "O";
    public static final String kMarketStatusReady = "S";
    public static final String kMarketStatusPreOpen = "P";
    public static final String kMarketStatusCloseK = "K";
    /**
     * Key under which tinydb holds the locally saved favourite groups; each group's symbols sit
     * under a separate key made of "fav_list" plus the group name.
     */
    public static final String FAV_GROUP_LIST = "fav_group_list";

    /**
     * One-letter codes that key marketDataMap and that the market DTOs carry in their market
     * field. They share letters with the status constants above, such as "O" and "P", but belong
     * to a different field, so the two sets must not be compared with each other.
     */
    public static final String HOSE_MARKET_CODE = "O";
    public static final String VN30_MARKET_CODE = "V";
    public static final String VNX200_MARKET_CODE = "Q";
    public static final String HNX_MARKET_CODE = "N";
    public static final String HNX30_MARKET_CODE = "H";
    public static final String UPCOM_MARKET_CODE = "U";
    public static final String VNX50_CODE = "P";
    public static final String VN_ALLSHARE_CODE = "X";

    /**
     * Display names given to each MarketTransactionData at start-up and returned by
     * getMarketNameByCode.
     */
    public static final String HOSE_MARKET_NAME = "HOSE";
    public static final String VN30_MARKET_NAME = "VN30";
    public static final String VNX200_MARKET_NAME = "VNX200";
    public static final String HNX_MARKET_NAME = "HNX";
    public static final String HNX30_MARKET_NAME = "HNX30";
    public static final String VN_ALLSHARE_NAME = "VNX-ALL";
    public static final String VNX50_NAME = "VNX50-Index";
    public static final String ALL_MARKET_NAME = "ALL";
    public static final String UPCOM_MARKET_NAME = "UPCOM";
    private static MarketDataManager instance;

    /**
     * Per-market data keyed by market code; filled in initData and extended by updateMarketInfo
     * when the server reports a code that is not in it yet.
     */
    private HashMap<String, MarketTransactionData> marketDataMap;
    /**
     * Sector lists keyed by the market code passed to FO_TF_MI_Favourite_GetSectorList;
     * getSectorName reads only the "All" entry.
     */
    private HashMap<String, ArrayList<FavoriteItemDTO>> categoryMap;
    /**
     * Watchlist symbol lists keyed by TF_SQ_WatchListOptions.getUnikey(), written by the favourite
     * and portfolio callbacks and by putStockToFavorite.
     */
    private HashMap<String, ArrayList<String>> watchListDataOfFavors;
    /**
     * Passed to MTSProcessManager.stopViewTimer when resetAll tears the instance down.
     */
    private long marketInfoKey;
    private MTSMarketInfoRefreshListener listener;

    /**
     * Options describing the current default watchlist; getMIWatchListOptions hands out a separate
     * copy for the market information screen.
     */
    private TF_SQ_WatchListOptions defaultWatchListOptions;
    private TF_SQ_WatchListOptions miWatchListOptions;
    /**
     * Listener refreshed when a watchlist load finishes; getWatchListData sets it only when it
     * finds no data, and stopStockListListener clears it.
     */
    private StockListListener stockListListener;
    private ArrayList<String> favList;
    private ArrayList<TF_MI_WatchListFavoriteDto> watchListFavorites;
    private ArrayList<FO_CM_PM_GetMarginStockListDTO> marginStockList;
    private ArrayList<FO_CM_PM_GetMarginStockListDTO> marginStockListSearch;

    private ArrayList<TF_SQ_FavoriteSymbolResult> favoriteSymbols;
    /**
     * Handle of the polling interval, so that startLoadMarketInfo can cancel an earlier run before
     * it starts a new one.
     */
    private Disposable subsLoadMarketInfo;

    /**
     * Creates the instance on first use without locking. The first call also builds the market map
     * and may start a watchlist load if a session exists.
     */
    public static MarketDataManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new MarketDataManager();
        return instance;
    }

    /**
     * Stops the view timer and the market info polling, drops the stock list listener, then
     * forgets the instance so the next getInstance rebuilds every map from scratch.
     */
    public static void resetAll() {
        if (instance != null) {
            MTSProcessManager.getInstance().stopViewTimer(instance.marketInfoKey);
            instance.stopLoadMarketInfo();
            instance.stockListListener = null;
            instance = null;
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private MarketDataManager() {
        initData();
    }

    /**
     * Holds a single listener; a new registration replaces the previous one rather than adding to
     * it.
     */
    public void registerMarketInfoListener(MTSMarketInfoRefreshListener _listener) {
        listener = _listener;
    }

    private void initData() {
        marketDataMap = new HashMap<String, MarketTransactionData>();
        marketDataMap.put(HOSE_MARKET_CODE, new MarketTransactionData(HOSE_MARKET_NAME));
        marketDataMap.put(HNX_MARKET_CODE, new MarketTransactionData(HNX_MARKET_NAME));
        marketDataMap.put(VN30_MARKET_CODE, new MarketTransactionData(VN30_MARKET_NAME));
        marketDataMap.put(HNX30_MARKET_CODE, new MarketTransactionData(HNX30_MARKET_NAME));
        marketDataMap.put(VN_ALLSHARE_CODE, new MarketTransactionData(VN_ALLSHARE_NAME));
        marketDataMap.put(VNX50_CODE, new MarketTransactionData(VNX50_NAME));
        // The UPCOM entry exists only when the build flag is on; without it,
        // getMarketTransactionData("UPCOM") finds nothing until a market info response adds the
        // code.
        if (BuildConfig.getInstance().isEnableUPCOM) {
            marketDataMap.put(UPCOM_MARKET_CODE, new MarketTransactionData(UPCOM_MARKET_NAME));
        }
        marketDataMap.put(VNX200_MARKET_CODE, new MarketTransactionData(VNX200_MARKET_NAME));
        categoryMap = new HashMap<String, ArrayList<FavoriteItemDTO>>();
        watchListDataOfFavors = new HashMap<>();
        // Default options must exist before the load below reads their typeId and unikey.
        resetDefaultWatchlistOption();
        // The one-argument overload returns at once when there is no session id, so a manager
        // created before login skips this first load.
        loadWatchListDataIfRequired(defaultWatchListOptions);

    }

    /**
     * Merges one polling response into marketDataMap, matching each DTO by its raw market code. An
     * unknown code gets a new entry whose display name is the code itself. A known code is flagged
     * as returned from the API and gets the new info. The listener fires once per call, and only
     * when the list holds at least one item.
     */
    public void updateMarketInfo(ArrayList<TF_MI_MarketInfo> result) {
        MarketTransactionData marketData;
        TF_MI_MarketInfo oldDto;

        // update market data
        int misCount = result.size();
        if (misCount > 0) {
            for (int i = 0; i < misCount; i++) {
                TF_MI_MarketInfo dto = result.get(i);
                // dto.market is used as given, without converToMarketCodeIfNeed, so the server
                // must send the one-letter codes for entries to match.
                marketData = marketDataMap.get(dto.market);
                if (marketData == null) {
                    marketData = new MarketTransactionData(dto.market);
                    marketData.setInfo(dto);
                    marketDataMap.put(dto.market, marketData);
                } else {
                    marketData.isReturnFromAPI = true;
                    oldDto = marketData.getInfo();
                    marketData.setInfo(dto);

                    // reset transaction data when the status changes into "ready"
                    if ((oldDto == null || !oldDto.marketStatus.equals(dto.marketStatus) || !oldDto.webTradingStatus.equals(dto.webTradingStatus)) && dto.marketStatus.equals(kMarketStatusReady)) {
                        resetMarketTransData(dto.market);
                    }
                }
            }
            if (listener != null) {
                listener.refresh();
            }
        }
    }

    protected void resetMarketTransData(String market) {
    }

    /**
     * Get margin stock list
     *
     * @param keyword
     * @return list filtered by keyword
     */
    public final ArrayList<FO_CM_PM_GetMarginStockListDTO> getMarginStockList(String keyword) {
        // An empty or null keyword returns the stored list itself, not a copy, so callers that
        // change it change the cache.
        if (TextUtils.isEmpty(keyword)) {
            return marginStockList;
        }
        // With a keyword but no list stored yet, the result is null rather than an empty list.
        if (marginStockList == null) {
            return null;
        }

        // Matches by case-insensitive substring in the default locale; for example, keyword "VN"
        // becomes "vn" and keeps a symbol "VNM".
        keyword = keyword.toLowerCase(Locale.getDefault());
        ArrayList<FO_CM_PM_GetMarginStockListDTO> temp = new ArrayList<>();

        for (FO_CM_PM_GetMarginStockListDTO item : marginStockList
                ) {
            String _symbol = item.symbol.toLowerCase(Locale.getDefault());
            if (_symbol.contains(keyword)) {
                temp.add(item);
            }
        }

        return temp;
    }

    public void setMarginStockList(ArrayList<FO_CM_PM_GetMarginStockListDTO> marginStockList) {
        // Stores the reference as given; getMarginStockList filters this same list.
        this.marginStockList = marginStockList;
    }

    /**
     * cache temp search
     *
     * @return cached list margin search
     */
    public final ArrayList<FO_CM_PM_GetMarginStockListDTO> getMarginStockListSearch() {
        // A second, independent cache for search results; nothing in this class fills it except
        // setMarginStockListSearch.
        return marginStockListSearch;
    }

    public void setMarginStockListSearch(ArrayList<FO_CM_PM_GetMarginStockListDTO> marginStockList) {
        this.marginStockListSearch = marginStockList;
    }

    public Set<String> getMarketList() {
        // Returns the map's live key view, so codes added later by updateMarketInfo show up in it.
        return marketDataMap.keySet();
    }

    public void handleTransactionReceiverData(ArrayList<TF_MI_GetMarketTransactionsDto> dtoList, String marketCode) {
        // An empty batch returns early, so the market's transaction data is left untouched.
        if (dtoList == null || dtoList.size() == 0) {
            return;
        }
        // The lookup converts exchange names to codes, so either "HNX" or "N" reaches the same
        // entry.
        MarketTransactionData marketData = getMarketTransactionData(marketCode);
        if (marketData != null) {
            marketData.handleReceiveData(dtoList, marketCode);
        }
    }

    public MarketTransactionData getMarketTransactionData(String code) {
        // Converts a name such as "VN30" to its code "V" before the lookup; codes already in
        // one-letter form pass through unchanged.
        return marketDataMap.get(converToMarketCodeIfNeed(code));
    }


    /**
     * Exact, case-sensitive name to code mapping. For example, "HOSE" gives "O" while "hose" is
     * returned unchanged. Names with no case here, such as the VNX50 and VN-ALL names, are also
     * returned as given.
     */
    public String converToMarketCodeIfNeed(String code) {
        if ("HOSE".equals(code)) {
            return HOSE_MARKET_CODE;
        }
        if ("HNX".equals(code)) {
            return HNX_MARKET_CODE;
        }
        if ("UPCOM".equals(code)) {
            return UPCOM_MARKET_CODE;
        }
        if ("VN30".equals(code)) {
            return VN30_MARKET_CODE;
        }
        if ("HNX30".equals(code)) {
            return HNX30_MARKET_CODE;
        }
        if ("VNX200".equals(code)) {
            return VNX200_MARKET_CODE;
        }

        return code;
    }

    public TF_MI_MarketInfo getIndexData(String code) {
        // Looks up the raw code without conversion. An unknown code gets a fresh empty DTO instead
        // of null, so callers can read its fields without a null check on the map entry.
        if (marketDataMap != null && marketDataMap.get(code) != null) {
            return marketDataMap.get(code).getInfo();
        }

        return new TF_MI_MarketInfo();
    }

    public ArrayList<TF_MI_GetMarketTransactionsDto> getMarketTransData(String marketCode) {

        // Uses the raw code and calls getDatas on the entry directly, so the caller must pass a
        // code that is already a key of marketDataMap.
        return marketDataMap.get(marketCode).getDatas();
    }

    /**
     * Maps a trading letter and a session letter to a MarketStatus carrying level 0, 1 or 2 and a
     * localized message. Null input gives level 2 Close. A connection state other than 1, set by
     * the polling callback, gives level 2 Waiting. Only the HOSE, VN30, HNX and UPCOM codes have
     * their own rules; any other code, HNX30 and VNX200 included, gives Close.
     */
    public MarketStatus getWebTradingStatus(String trading, String market, String session) {
        MarketStatus marketStatus;
        if (trading == null || market == null || session == null) {
            return new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_Close));
        }

        if (RestApiService.getInstance().connectionState != 1) {
            marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_Waiting));
        } else {
            // Both build flags change the outcome: the first turns break-time session "B" into an
            // order-accepting state, and the second lets trading "N" map to Night.
            boolean enableOrderInBreakingTime = BuildConfig.getInstance().enableOrderInBreakingTime;
            boolean allowNightOrder = BuildConfig.getInstance().enableNightOrder;


            if (market.equals(HOSE_MARKET_CODE)) {

                // A blank session (" " or "") gives level 0 Waiting unless trading is "N".
                // Example: trading "N" with session "" enters the chain and, when night orders are
                // allowed, reaches Night at level 1; otherwise it falls through to Close.
                if (!(" ".equals(session) || "".equals(session))
                        || "N".equals(trading)) {
                    // Trading "W", "I" or blank, together with a session of "S", "P", "O", "A", or
                    // "B" when break-time orders are on, means level 0 Waiting. Example: trading
                    // "W" with session "B" and the flag off skips this and ends at Close, because
                    // no later case tests trading "W".
                    if ((("W".equals(trading) || "I".equals(trading) || trading.equals(" ") || trading.equals(""))
                            && (session.equals("S")
                            || session.equals("P")
                            || session.equals("O")
                            || session.equals("A")
                            //BREAK_TIME
                            || (enableOrderInBreakingTime && session.equals("B"))
                    ))) {
                        marketStatus = new MarketStatus(0, MTSHelper.getString(R.string.TradingStatus_Waiting));

                    } else if (trading.equals("S")) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Ready));
                    } else if (trading.equals("P") && session.equals("P")) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_PreOpen));
                    } else if (trading.equals("O") && session.equals("P")) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Open_Pre));
                    } else if (trading.equals("O") && session.equals("O")) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Open));
                    } else if (trading.equals("O") && session.equals("B") && !enableOrderInBreakingTime) {
                        //BREAK_TIME
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Pre));
                    } else if (trading.equals("O") && session.equals("B") && enableOrderInBreakingTime) {
                        //BREAK_TIME
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Enable));
                    } else if (trading.equals("A")) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_PreClose));
                    } else if (trading.equals("C") && session.equals("A")) {
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_PutThrough_Pre));
                    } else if (session.equals("C")) {
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_PutThrough));
                    } else if (trading.equals("N") && allowNightOrder) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Night));
                    } else if (enableOrderInBreakingTime && trading.equals("B")) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Enable));
                    } else if (!enableOrderInBreakingTime && trading.equals("B")) {
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_BreakingTime));
                    } else {
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_Close));
                    }
                } else {
                    marketStatus = new MarketStatus(0, MTSHelper.getString(R.string.TradingStatus_Waiting));
                }
            } else if (market.equals(VN30_MARKET_CODE)) {

                if (!(" ".equals(session) || "".equals(session))
                        || "N".equals(trading)) {
                    if ((("W".equals(trading) || "I".equals(trading) || trading.equals(" ") || trading.equals(""))
                            && (session.equals("S")
                            || session.equals("P")
                            || session.equals("O")
                            || session.equals("A")
                            //BREAK_TIME
                            || enableOrderInBreakingTime && session.equals("B")))) {
                        marketStatus = new MarketStatus(0, MTSHelper.getString(R.string.TradingStatus_Waiting));

                    } else if (trading.equals("S")) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Ready));
                    } else if (trading.equals("P") && session.equals("P")) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_PreOpen));
                    } else if (trading.equals("O") && session.equals("P")) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Open_Pre));
                    } else if (trading.equals("O") && session.equals("O")) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Open));
                    } else if (trading.equals("O") && session.equals("B") && !enableOrderInBreakingTime) {
                        //BREAK_TIME
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Pre));
                    } else if (trading.equals("O") && session.equals("B") && enableOrderInBreakingTime) {
                        //BREAK_TIME
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Enable));
                    } else if (trading.equals("A")) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_PreClose));
                    } else if (trading.equals("C") && session.equals("A")) {
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_PutThrough_Pre));
                    } else if (session.equals("C")) {
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_PutThrough));
                    } else if (trading.equals("N") && allowNightOrder) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Night));
                    } else if (enableOrderInBreakingTime && trading.equals("B")) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Enable));
                    } else if (!enableOrderInBreakingTime && trading.equals("B")) {
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_BreakingTime));
                    } else {
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_Close));
                    }
                } else {
                    marketStatus = new MarketStatus(0, MTSHelper.getString(R.string.TradingStatus_Waiting));
                }

            } else if (market.equals(HNX_MARKET_CODE)) {
                // With the HNX change flag on, HNX follows the HOSE rules except for session "C".
                // There the server-provided PLO setting decides: for example, trading "C" with
                // session "C" and PLO enabled gives level 1 Open instead of PutThrough.
                if (BuildConfig.getInstance().HNXChangeEnable) {
                    if (!(" ".equals(session) || "".equals(session))
                            || "N".equals(trading)) {
                        if ((("W".equals(trading) || "I".equals(trading) || trading.equals(" ") || trading.equals(""))
                                && (session.equals("S")
                                || session.equals("P")
                                || session.equals("O")
                                || session.equals("A")
                                //BREAK_TIME
                                || enableOrderInBreakingTime && session.equals("B")
                        ))) {
                            marketStatus = new MarketStatus(0, MTSHelper.getString(R.string.TradingStatus_Waiting));
                        } else if ("S".equals(trading)) {
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Ready));
                        } else if ("P".equals(trading) && "P".equals(session)) {
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_PreOpen));
                        } else if ("O".equals(trading) && "P".equals(session)) {
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Open_Pre));
                        } else if ("O".equals(trading) && "O".equals(session)) {
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Open));
                        } else if ("O".equals(trading) && "B".equals(session) && !enableOrderInBreakingTime) {
                            //BREAK_TIME
                            marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Pre));
                        } else if ("O".equals(trading) && "B".equals(session) && enableOrderInBreakingTime) {
                            //BREAK_TIME
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Enable));
                        } else if ("A".equals(trading)) {
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_PreClose));
                        } else if ("C".equals(trading) && "A".equals(session)) {
                            marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_PutThrough_Pre));
                        } else if ("C".equals(session)) {
                            boolean isPLOEnableHNX = AppConfigKeyFromAPI.getInstance().isHNX_Enable_PLO();
                            if (isPLOEnableHNX) {
                                marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Open));
                            } else {
                                marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_PutThrough));
                            }
                        } else if ("N".equals(trading) && allowNightOrder) {
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Night));
                        } else if (enableOrderInBreakingTime && "B".equals(trading)) {
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Enable));
                        } else if (!enableOrderInBreakingTime && "B".equals(trading)) {
                            marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_BreakingTime));
                        } else {
                            marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_Close));
                        }
                    } else {
                        marketStatus = new MarketStatus(0, MTSHelper.getString(R.string.TradingStatus_Waiting));
                    }
                } else {

                    // Without the flag, HNX uses a shorter rule set. Waiting applies only to
                    // trading "W" or blank in sessions "S", "O", or "B" when enabled. "O"/"O"
                    // shows the PreOpen message. "O"/"C" gives Close_Pre. No case exists for
                    // trading "A", so "A" with session "O" ends at Close.
                    if (!(" ".equals(session) || "".equals(session))
                            || "N".equals(trading)) {
                        if ((("W".equals(trading) || " ".equals(trading) || "".equals(trading))
                                && ("S".equals(session)
                                || "O".equals(session)
                                //BREAK_TIME
                                || enableOrderInBreakingTime && session.equals("B")
                        ))) {
                            marketStatus = new MarketStatus(0, MTSHelper.getString(R.string.TradingStatus_Waiting));

                        } else if ("S".equals(trading)) {
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Ready));
                        } else if ("O".equals(trading) && "O".equals(session)) {
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_PreOpen));
                        } else if ("O".equals(trading) && "B".equals(session) && !enableOrderInBreakingTime) {
                            //BREAK_TIME
                            marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Pre));
                        } else if ("O".equals(trading) && "B".equals(session) && enableOrderInBreakingTime) {
                            //BREAK_TIME
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Enable));
                        } else if ("O".equals(trading) && "C".equals(session)) {
                            marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_Close_Pre));
                        } else if ("N".equals(trading) && allowNightOrder) {
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Night));
                        } else if (enableOrderInBreakingTime && "B".equals(trading)) {
                            marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Enable));
                        } else if (!enableOrderInBreakingTime && "B".equals(trading)) {
                            marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_BreakingTime));
                        } else {
                            marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_Close));
                        }
                    } else {
                        marketStatus = new MarketStatus(0, MTSHelper.getString(R.string.TradingStatus_Waiting));
                    }
                }
            } else if (market.equals(UPCOM_MARKET_CODE)) {
                if (!(" ".equals(session) || "".equals(session))
                        || "N".equals(trading)) {
                    if ((("W".equals(trading) || " ".equals(trading) || "".equals(trading))
                            && ("S".equals(session)
                            || "O".equals(session)
                            //BREAK_TIME
                            || enableOrderInBreakingTime && "B".equals(session)
                    ))) {
                        marketStatus = new MarketStatus(0, MTSHelper.getString(R.string.TradingStatus_Waiting));
                    } else if ("S".equals(trading)) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Ready));
                    } else if ("O".equals(trading) && "O".equals(session)) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_PreOpen));
                    } else if ("O".equals(trading) && "B".equals(session) && !enableOrderInBreakingTime) {
                        //BREAK_TIME
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Pre));
                    } else if ("O".equals(trading) && "B".equals(session) && enableOrderInBreakingTime) {
                        //BREAK_TIME
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Enable));
                    } else if ("O".equals(trading) && "C".equals(session)) {
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_Close_Pre));
                    } else if ("N".equals(trading) && allowNightOrder) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_Night));
                    } else if (enableOrderInBreakingTime && "B".equals(trading)) {
                        marketStatus = new MarketStatus(1, MTSHelper.getString(R.string.TradingStatus_BreakingTime_Enable));
                    } else if (!enableOrderInBreakingTime && "B".equals(trading)) {
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_BreakingTime));
                    } else {
                        marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_Close));
                    }
                } else {
                    marketStatus = new MarketStatus(0, MTSHelper.getString(R.string.TradingStatus_Waiting));
                }
            } else {
                marketStatus = new MarketStatus(2, MTSHelper.getString(R.string.TradingStatus_Close));
            }
        }

        return marketStatus;
    }

    /**
     * Inner non-static class, so each instance holds a reference to the manager that created it;
     * level and message are plain public fields.
     */
    public class MarketStatus {
        public int status;
        public String statusMessage;

        public MarketStatus(int status, String statusMessage) {
            this.status = status;
            this.statusMessage = statusMessage;
        }
    }

    /**
     * Returns the stored webTradingStatus of the market, which is null for a null code. Because
     * getIndexData returns an empty DTO for unknown codes, an unknown code yields that DTO's
     * default field value rather than a lookup failure.
     */
    public String getTradingSession(String marketCode) {
        String session = null;
        if (marketCode != null) {
            TF_MI_MarketInfo mi = getIndexData(marketCode);
            if (mi != null) {
                session = mi.webTradingStatus;
            }
        }

        return session;
    }


    /**
     * @param mtsCallBackRequest
     */
    public void FO_TF_MI_Favourite_OrderBy(MTSCallBackRequest mtsCallBackRequest) {

        // Asks for the list with favourite id 1 in ascending order and keeps the result in
        // favoriteSymbols. The callback runs on both failure and success, so the argument must not
        // be null.
        TF_SQ_FavoriteSymbolRequest req = new TF_SQ_FavoriteSymbolRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.favId = 1;
        req.orderByType = "ASC";
        MarketAPICLient.getInstance().FO_TF_MI_Favourite_OrderBy(req, new APICallBack() {
            @Override
            public void onFailed(Throwable err) {
                mtsCallBackRequest.callBack();
            }

            @Override
            public void onSuccess(APIResponse response) {
                TF_SQ_FavoriteSymbolResponse mRes = (TF_SQ_FavoriteSymbolResponse) response;
                favoriteSymbols = mRes.result;
                mtsCallBackRequest.callBack();
            }
        });
    }


    /**
     * @param mtsCallBackRequest
     */
    public void TF_MI_WatchListFavorite(MTSCallBackRequest mtsCallBackRequest) {

        // Fetches the user's favourite groups, for the target customer when one is set and for the
        // logged-in user otherwise.
        final TF_MI_WatchListFavoriteRequest req = new TF_MI_WatchListFavoriteRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        String tempCusId = AccountManager.getInstance().getTargetCustomerId();
        if (tempCusId == null) {
            tempCusId = AccountManager.getInstance().getLoggedUserName();
        }

        req.targetCustomerId = tempCusId;

        MarketAPICLient.getInstance().TF_MI_WatchListFavorite(req, new APICallBack() {
            // On failure, watchListFavorites keeps its previous value and the callback is not
            // invoked, so callers waiting on it get no signal.
            @Override
            public void onFailed(Throwable err) {

            }

            @Override
            public void onSuccess(APIResponse response) {
                // The list is rebuilt from scratch on every success and keeps only entries whose
                // type is 0.
                watchListFavorites = new ArrayList<TF_MI_WatchListFavoriteDto>();
                ArrayList<TF_MI_WatchListFavoriteDto> rsDTO = ((TF_MI_WatchListFavoriteResponse) response).result;
                for (int i = 0; i < rsDTO.size(); i++) {
                    TF_MI_WatchListFavoriteDto dto = rsDTO.get(i);
                    if (dto.type == 0) {
                        // The server group named "Default" is renamed for language id 1. When the
                        // enableAlwaysUseFavorite resource is true, the default watchlist options
                        // are rewritten in place to point at that favourite group, with codeName
                        // narrowed to an int favId.
                        if (dto.name.equals("Default")) {
                            if (AppConfig.getInstance().resolveLangId() == 1) {
                                dto.name = "Yêu thích";
                            }
                            if (MTSHelper.context.getResources().getBoolean(R.bool.enableAlwaysUseFavorite)) {
                                TF_SQ_WatchListOptions opt = MarketDataManager.getInstance().getDefaultWatchListOptions();
                                opt.displayText = dto.name;
                                opt.typeId = "favourite";
                                opt.marketId = "";
                                opt.sectorId = 0;
                                opt.favId = (int) dto.codeName;
                            }
                        }
                        watchListFavorites.add(dto);
                    }
                }
                // Unlike FO_TF_MI_Favourite_OrderBy, this callback may be null.
                if (mtsCallBackRequest != null)
                    mtsCallBackRequest.callBack();
            }
        });
    }

    public ArrayList<TF_MI_WatchListFavoriteDto> getTF_MI_WatchListFavorite() {
        // Returns null until the first successful TF_MI_WatchListFavorite response or a
        // setFavoriteWatchList call.
        return watchListFavorites;
    }

    /**
     * Always returns a new list, empty when tinydb holds nothing under FAV_GROUP_LIST; each stored
     * object is cast back to TF_MI_WatchListFavoriteDto.
     */
    public ArrayList<TF_MI_WatchListFavoriteDto> loadFavGroupListFromLocal() {
        ArrayList<TF_MI_WatchListFavoriteDto> fav_group_list_local;

        ArrayList<Object> arrObj = MTSHelper.tinydb.getListObject(FAV_GROUP_LIST, TF_MI_WatchListFavoriteDto.class);
        if (arrObj == null || arrObj.size() == 0) {
            //Chưa có data
            fav_group_list_local = new ArrayList<TF_MI_WatchListFavoriteDto>();

        } else {
            fav_group_list_local = new ArrayList<TF_MI_WatchListFavoriteDto>();
            for (int i = 0; i < arrObj.size(); i++) {
                fav_group_list_local.add((TF_MI_WatchListFavoriteDto) arrObj.get(i));
            }
        }
        return fav_group_list_local;
    }

    /**
     * Removes the local group of that name from FAV_GROUP_LIST, with its stock list.
     */
    public void deleteFavGroupFromLocal(String favName) {
        // Matches names case-insensitively. When several groups match, the loop keeps the last
        // matching index, so only that one entry is removed.
        ArrayList<TF_MI_WatchListFavoriteDto> fav_group_list_local = loadFavGroupListFromLocal();
        int deleteIndex = 0;
        boolean needDelete = false;
        for(int i = 0; i < fav_group_list_local.size(); i++){
            TF_MI_WatchListFavoriteDto temp = fav_group_list_local.get(i);
            if(temp.name.equalsIgnoreCase(favName)){
                needDelete = true;
                deleteIndex = i;
            }
        }

        if(needDelete){
            // The symbol list key is built from the argument, so its letter case must match the
            // key under which the group's symbols were saved.
            MTSHelper.tinydb.remove("fav_list" + favName);
            fav_group_list_local.remove(deleteIndex);
        }
        // The stored group list is always rewritten, even when nothing matched; removing first
        // replaces the old value under FAV_GROUP_LIST entirely.
        MTSHelper.tinydb.remove(FAV_GROUP_LIST);
        MTSHelper.tinydb.putListObject(FAV_GROUP_LIST, new ArrayList<Object>(fav_group_list_local));
    }

    public void setFavoriteWatchList(ArrayList<TF_MI_WatchListFavoriteDto> data) {
        // Stores the caller's list by reference; checkFavoritePersisted and
        // getTF_MI_WatchListFavorite then read that same object.
        watchListFavorites = data;
    }

    public boolean checkFavoritePersisted(String name) {
        // Returns true early when no favourite list is held or no watchlist symbols have been
        // cached yet. Otherwise it looks for an exact, case-sensitive name match among the
        // favourite groups.
        if (watchListFavorites == null || watchListDataOfFavors.size() == 0) {
            return true;
        }
        for (TF_MI_WatchListFavoriteDto item : watchListFavorites) {
            if (item.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a favourite group action with codeName as the favourite id. On success it shows the
     * localized success message when the result text equals "success" in any letter case, and the
     * server's own text otherwise. On failure nothing is shown and mtsCallBack is not invoked.
     */
    public void FO_TF_MI_Favourite_Actions(String name, String value, int action, int type, long codeName, MTSCallBackRequest mtsCallBack) {
        TF_OS_FVActionRequest req = new TF_OS_FVActionRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.name = name;
        req.value = value;
        req.action = action;
        req.type = type;
        req.favoriteId = codeName;

        MarketAPICLient.getInstance().FO_TF_MI_Favourite_Actions(req, new APICallBack() {
            @Override
            public void onFailed(Throwable err) {

            }

            @Override
            public void onSuccess(APIResponse response) {
                TF_OS_FVActionResponse res = (TF_OS_FVActionResponse) response;
                String message = res.result;
                if (message.equalsIgnoreCase("success")) {
                    MTSHelper.showMessage(R.string.mts_stock_favorite_success);
                } else {
                    MTSHelper.showMessage(message);
                }
                mtsCallBack.callBack();
            }
        });
    }

    public void resetDefaultWatchlistOption() {
        // Replaces the options object. A copy already handed out by getMIWatchListOptions keeps
        // its old values, and any cached symbols stay under the old unikey.
        defaultWatchListOptions = TF_SQ_WatchListOptions.createDefault();
    }

    private void loadWatchListDataIfRequired(final TF_SQ_WatchListOptions opts) {
        // Only this overload checks for a session; getWatchListData with needReload calls the
        // two-argument version directly.
        if (AccountManager.getInstance().getSessionId() == null || AccountManager.getInstance().getSessionId().isEmpty()) {
            return;
        }

        loadWatchListDataIfRequired(opts, null);
    }

    private void loadWatchListDataIfRequired(final TF_SQ_WatchListOptions opts, final MTSCallBackRequest calback) {
        // Portfolio watchlists are loaded from the stock balance of the default account instead of
        // from the favourite-symbol service.
        if ("portfolio".equals(opts.typeId)) {
            FO_CM_PM_Get_StockBalance(AccountManager.getInstance().getDefaultAccountId(), calback);
        }

        else {
            TF_SQ_FavoriteSymbolRequest req = new TF_SQ_FavoriteSymbolRequest();
            req.dataType = opts.typeId;
            req.market = opts.marketId;
            req.sectorId = opts.sectorId;
            req.favId = opts.favId;
            req.fieldSort = opts.fieldSort;
            req.orderByType = opts.orderByType;
            // Sorting defaults to ascending when the options carry no order.
            if (opts.orderByType == null) {
                req.orderByType = "ASC";
            }

            // The favourite name is sent only for favourite watchlists; other types send an empty
            // name.
            if ("favourite".equals(opts.typeId)) {
                req.favName = opts.displayText;
            }
            else {
                req.favName = "";
            }

            req.customerId = AccountManager.getInstance().getLoggedUserName();

            MTSHelper.logForDebug("--- Load watchlist:\n" + opts.toString());


            MarketAPICLient.getInstance().FO_TF_MI_Favourite_OrderBy(req, new APICallBack() {
                @Override
                public void onFailed(Throwable err) {
                    if (calback != null)
                        calback.callBack();
                }

                @Override
                public void onSuccess(APIResponse response) {
                    TF_SQ_FavoriteSymbolResponse rsFav = (TF_SQ_FavoriteSymbolResponse) response;
                    // getUnikey is evaluated when the response arrives. If opts is changed in the
                    // meantime, the symbols are stored under the new key, not the one in force
                    // when the request was sent.
                    watchListDataOfFavors.put(opts.getUnikey(), rsFav.getListAsString());


                    // The listener is refreshed before the callback, so a screen that registered
                    // through getWatchListData redraws even when no callback was given.
                    if (stockListListener != null)
                        stockListListener.refresh();

                    if (calback != null)
                        calback.callBack();
                }
            });
        }
    }


    /**
     * Get Stock BALANCE
     *
     * @param accNo
     * @param calback
     */
    public void FO_CM_PM_Get_StockBalance(String accNo, final MTSCallBackRequest calback) {
        // Requests the full balance for the account. Symbol is empty, and page index and size are
        // both 0.
        TF_CM_PM_Port_Folio_Request paras = new TF_CM_PM_Port_Folio_Request();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = accNo;
        paras.symbol = "";
        paras.pageIndex = 0;
        paras.pageSize = 0;

        AccountAPIClient.getInstance().FO_CM_PM_Get_StockBalance(paras, new APICallBack() {
            @Override
            public void onFailed(Throwable err) {

            }

            @Override
            public void onSuccess(APIResponse response) {
                TF_CM_PM_Port_Folio_Response res = (TF_CM_PM_Port_Folio_Response) response;
                // The result is stored under the default options' unikey, not under the options
                // that triggered the load. A portfolio load therefore lands in whatever watchlist
                // is the default at response time.
                putStockToFavorite(defaultWatchListOptions.getUnikey(), res.getListAsString());

                if (stockListListener != null)
                    stockListListener.refresh();

                if (calback != null)
                    calback.callBack();

            }
        });
    }

    public void putStockToFavorite(String key, ArrayList<String> _data) {
        // Overwrites any existing list under the key.
        watchListDataOfFavors.put(key, _data);
    }

    public ArrayList<String> getFavList() {
        // When nothing is set, returns a new empty list each call, so items added to it are not
        // kept.
        if (favList == null) {
            return new ArrayList<String>();
        }
        return favList;
    }

    public void setFavList(ArrayList<String> _data) {
        favList = _data;
    }

    public ArrayList<String> getStockFromFavorite(String key) {
        // Never returns null for a missing key; a key explicitly mapped to null still returns
        // null.
        if (watchListDataOfFavors.containsKey(key)) {
            return watchListDataOfFavors.get(key);
        }

        return new ArrayList<>();
    }


    public final TF_SQ_WatchListOptions getDefaultWatchListOptions() {
        return defaultWatchListOptions;
    }

    /**
     * Using for marketInformation
     *
     * @return
     */
    public final TF_SQ_WatchListOptions getMIWatchListOptions() {
        // Copies the default options on first use only; later changes to the default options, or a
        // reset of them, do not reach this copy.
        if (miWatchListOptions == null) {
            miWatchListOptions = defaultWatchListOptions.copy();
        }
        return miWatchListOptions;
    }


    /**
     *
     * @return Default Watchlist
     */
    public ArrayList<String> getDefaultWatchListData() {
        // No reload, no search and no listener, so this returns the cached default list, or null
        // when nothing is cached yet.
        return getWatchListData(defaultWatchListOptions, false, null, null, false, null);
    }

    public ArrayList<String> getDefaultWatchListData(String content, boolean searchAll) {
        // Searches within the default list, or within all symbols when searchAll is true, without
        // reloading.
        return getWatchListData(defaultWatchListOptions, false, null, content, searchAll, null);
    }

    /**
     * Reads watchlist symbols for the given options. With needReload it starts a load and returns
     * null, and the data arrives later in watchListDataOfFavors. Local favourites come straight
     * from tinydb, and the search text is not applied to them. Otherwise it uses either every
     * known symbol or the cached list for the unikey, then filters it when a search text is given.
     */
    private ArrayList<String> getWatchListData(TF_SQ_WatchListOptions opts, boolean needReload, StockListListener listener
            , String searchText, boolean isSearchAll, MTSCallBackRequest callBackRequest) {
        if (needReload) {
            loadWatchListDataIfRequired(opts, callBackRequest);
            return null;
        }


        if (opts.typeId.equals("favourite_local")) {
            // Local favourite symbols are read under "fav_list" plus the display text, the same
            // key scheme deleteFavGroupFromLocal removes.
            return MTSHelper.tinydb.getListString("fav_list" + opts.displayText);

        }

        ArrayList<String> result = null;
        if (isSearchAll) {
            result = StockDataManager.getInstance().getSymbols(null);

        }
        else {
            result = watchListDataOfFavors.get(opts.getUnikey());

        }

        final boolean isSearchMode = !TextUtils.isEmpty(searchText);
        // Not searching and no data yet: the listener is kept so the next load callback can
        // refresh it. The method then returns null.
        if (!isSearchMode && (result == null || result.size() == 0)) {
            // no data yet: remember the listener to refresh once loaded
            stockListListener = listener;
        }
        else if (!isSearchMode) {
            return result;
        }
        else {

            final ArrayList<String> temp = new ArrayList<>();
            searchText = searchText.toLowerCase(Locale.getDefault());
            // In search mode a missing list gives an empty result. Matching is case-insensitive
            // substring: for example, "ac" keeps both "ACB" and "VAC", and the original casing is
            // returned.
            for (int i = 0; result != null && i < result.size(); i++) {
                String symbolName = result.get(i).toLowerCase(Locale.getDefault());
                if (symbolName.contains(searchText)) {
                    temp.add(result.get(i));
                }
            }


            return temp;
        }

        return null;
    }

    /**
     * Fetches the sector list for a market in the app's current language and caches it under the
     * market code that was passed in.
     */
    public void FO_TF_MI_Favourite_GetSectorList(final String marketCode, final MTSCallBackRequest callBackRequest) {
        TF_SQ_FVGetCategoryRequest fvSectorReq = new TF_SQ_FVGetCategoryRequest();
        fvSectorReq.customerId = AccountManager.getInstance().getLoggedUserName();
        fvSectorReq.Market = marketCode;
        fvSectorReq.LangId = AppConfig.getInstance().getLangId();
        MarketAPICLient.getInstance().FO_TF_MI_Favourite_GetSectorList(fvSectorReq, new APICallBack() {
            @Override
            public void onFailed(Throwable err) {

            }

            @Override
            public void onSuccess(APIResponse response) {

                TF_SQ_FVGetCategoryResponse res = (TF_SQ_FVGetCategoryResponse) response;
                // A null result keeps any earlier list for that market; a non-null one is copied
                // into a new ArrayList before it is stored.
                if (res.result != null) {
                    categoryMap.put(marketCode, new ArrayList<FavoriteItemDTO>(res.result));
                }

                if (callBackRequest != null) {
                    callBackRequest.callBack();
                }
            }
        });
    }

    /**
     * Never returns null: an empty key or an uncached market gives a new empty list.
     */
    public ArrayList<? extends FavoriteItemDTO> getFO_TF_MI_Favourite_GetSectorList(String key) {
        if (TextUtils.isEmpty(key)) {
            return new ArrayList<>();
        }

        ArrayList<? extends FavoriteItemDTO> list = categoryMap.get(key);
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public String getSectorName(int sectorID) {
        // Searches only the list cached under "All", so this returns names only after
        // FO_TF_MI_Favourite_GetSectorList("All", ...) has succeeded. An unknown id gives the
        // empty string.
        if (categoryMap != null && categoryMap.containsKey("All")) {
            ArrayList<? extends FavoriteItemDTO> arrayList = categoryMap.get("All");
            for (FavoriteItemDTO item : arrayList) {
                if (item.id == sectorID) {
                    return item.getName();
                }
            }
        }

        return "";
    }


    /**
     *
     * @return market name
     */
    public String getMarketName() {
        // Looks up the default options' marketId as a raw code, so the result is the display name
        // for a one-letter code and empty for anything not in marketDataMap.
        return defaultWatchListOptions == null ? "" : getMarketNameByCode(defaultWatchListOptions.marketId);
    }

    /**
     *
     * @return favorite name
     */
    public String getFavouriteDefaultName() {
        // Reads the default options directly, with no null check like the one in getMarketName.
        return defaultWatchListOptions.displayText;
    }


    /**
     *
     * @param marketCode
     * @return return initialized code if need
     */
    public String getmarketCode(String marketCode) {
        if ("HOSE".equals(marketCode)) {
            return HOSE_MARKET_CODE;
        }
        if ("HNX".equals(marketCode)) {
            return HNX_MARKET_CODE;
        }
        if ("HNX30".equals(marketCode)) {
            return HNX30_MARKET_CODE;
        }
        if ("UPCOM".equals(marketCode)) {
            return UPCOM_MARKET_CODE;
        }
        if ("VN30".equals(marketCode)) {
            return VN30_MARKET_CODE;
        }
        if ("VNX200".equals(marketCode)) {
            return VNX200_MARKET_CODE;
        }
        return marketCode;
    }

    public void stopStockListListener() {
        // Clearing this stops watchlist callbacks from refreshing a screen that is no longer
        // shown.
        stockListListener = null;
    }


    /**
     *
     * @param key market code String
     * @return initialized display market code
     */
    public String getMarketNameDisplayByCode(String key) {
        // Folds index codes into their exchange. VN30 and VNX200 show as HOSE, and HNX30 shows as
        // HNX. Any other input, such as "X" or a full name, is returned unchanged.
        String value = key;
        if (HOSE_MARKET_CODE.equals(key) || VN30_MARKET_CODE.equals(key) || VNX200_MARKET_CODE.equals(key)) {
            value = HOSE_MARKET_NAME;
        }
        else if (HNX30_MARKET_CODE.equals(key) || HNX_MARKET_CODE.equals(key)) {
            value = HNX_MARKET_NAME;
        }
        else if (UPCOM_MARKET_CODE.equals(key)) {
            value = UPCOM_MARKET_NAME;
        }

        return value;
    }

    /**
     *
     * @param key
     * @return market name by code
     */
    public String getMarketNameByCode(String key) {
        // Raw code lookup; returns an empty string rather than null for unknown codes.
        if (marketDataMap == null) {
            return "";
        }
        MarketTransactionData marketTransactionData = marketDataMap.get(key);

        return marketTransactionData == null ? "" : marketTransactionData.getName();
    }

    /**
     * Synchronized, and it cancels any running interval first, so repeated calls never leave two
     * pollers. Without a session id it returns after that cancellation, so polling is stopped
     * rather than left running.
     */
    public synchronized void startLoadMarketInfo() {
        stopLoadMarketInfo();
        // active session check
        if (AccountManager.getInstance().getSessionId() == null || AccountManager.getInstance().getSessionId().isEmpty()) {
            return;
        }

        // An initial delay of 0 makes the first fetch happen at once on the io scheduler, then
        // once per configured period in milliseconds. Each tick sends a request whether or not the
        // previous one has answered.
        subsLoadMarketInfo = Observable.interval(0, BuildConfig.getInstance().fetchMarketDataInterval, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe(aLong -> {
                    loadMarketInfo();
                });
    }

    public void stopLoadMarketInfo() {
        // Disposing only an active subscription makes this a no-op when polling was never started
        // or is already stopped.
        if (subsLoadMarketInfo != null && !subsLoadMarketInfo.isDisposed()) {
            subsLoadMarketInfo.dispose();
        }
    }

    private void loadMarketInfo() {
        // An empty market asks for every market in one request.
        TF_MI_MarketInfoRequest paras = new TF_MI_MarketInfoRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.market = "";
        MarketAPICLient.getInstance().FO_TF_MI_Get_MarketInformation(paras, new APICallBack() {
            @Override
            public void onFailed(Throwable err) {
                // A failed call or an error response sets connectionState to 2, which makes
                // getWebTradingStatus report Waiting for every market.
                RestApiService.getInstance().connectionState = 2;
            }

            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    RestApiService.getInstance().connectionState = 2;
                }
                else {

                    TF_MI_MarketInfoRespone res = (TF_MI_MarketInfoRespone) response;
                    // A success whose result is null updates nothing and leaves connectionState as
                    // it was.
                    if (res.result != null) {
                        // Goes through getInstance rather than the enclosing object, so a response
                        // arriving after resetAll updates, or creates, the new instance.
                        MarketDataManager.getInstance().updateMarketInfo(res.result.result);
                        RestApiService.getInstance().connectionState = 1;
                    }
                }
            }
        });
    }


    public boolean isLargeMarket(String marketID){
        // Case-insensitive check against the HOSE, HNX and UPCOM codes only; index codes such as
        // VN30 or HNX30 are not counted as large markets.
        return (marketID.equalsIgnoreCase(MarketDataManager.HOSE_MARKET_CODE) ||
                marketID.equalsIgnoreCase(MarketDataManager.HNX_MARKET_CODE) ||
                marketID.equalsIgnoreCase(MarketDataManager.UPCOM_MARKET_CODE));
    }


}
