/*
 * Keeps in-memory market data for three exchanges, each held by a StockData store with code "O",
 * "N" or "U", and offers lookups, symbol lists and polling on top of them. Static data is started
 * per store by getStaticStockData(). Dynamic data is polled through an RxJava interval that builds
 * a request from current sequences, calls MarketAPICLient, and feeds the results back into the
 * stores and the registered StockChangeListener. Intraday transactions are cached per symbol in
 * StockTransactionData and refreshed through StockAPIClient. The singleton also caches stock-pick,
 * suggestion, technical-view and comparable data set by callers, and resetAll() stops all fetching
 * and drops the instance so the next getInstance() starts empty.
 */
package com.brinotia.android.mts.data;

import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.StockAPIClient;
import com.brinotia.android.mts.dto.market.TF_MI_DynamicStockDataDto;
import com.brinotia.android.mts.dto.market.TF_MI_GetDynamicStockDataRequest;
import com.brinotia.android.mts.dto.market.TF_MI_GetDynamicStockDataResponse;
import com.brinotia.android.mts.dto.market.TF_MI_StaticStockDataDto;
import com.brinotia.android.mts.dto.market.TF_SQ_FavoriteSymbolResult;
import com.brinotia.android.mts.dto.marketinsight.StockPickDetailDTO;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayDTO;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayRequest;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayResponse;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetMarketInSightCallDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksCategoryDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksDetailDTO;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetTechnicalViewDTO;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.StockChangeListener;
import com.brinotia.android.mts.view.slidemenustyle.stock.DynamicChange;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Single shared instance obtained through getInstance(). Most lookups try hoseData, then hnxData,
 * then upComData, so a symbol present in more than one store resolves to the first one.
 */
public class StockDataManager {

   /**
    * Each store is an anonymous StockData whose getCode() fixes its market code. The literals "O",
    * "N" and "U" used in the switches below must stay equal to these codes, or results are routed
    * to no store.
    */
   private StockData hoseData = new StockData() {
      @Override
      public String getCode() {
         return "O";
      }
   };
   private StockData hnxData = new StockData() {
      @Override
      public String getCode() {
         return "N";
      }
   };
   private StockData upComData = new StockData() {
      @Override
      public String getCode() {
         return "U";
      }
   };
   /**
    * Intraday caches are keyed by the symbol string exactly as callers pass it. Only the outgoing
    * request upper-cases it, so different casings get separate entries.
    */
   private HashMap<String, StockTransactionData> stockTransactionDataMap = new HashMap<>();
   private static StockDataManager instance;
   /**
    * Only one listener is held; registering replaces the previous one. It receives the merged
    * change maps from symbol-list polling.
    */
   private StockChangeListener stockChangeListener;
   private boolean isRunning;
   private StockPickDetailDTO stockpickSelected;
   /**
    * Comparables are keyed by sector id and stock picks by category id; both maps are created
    * lazily on first read or write.
    */
   private SparseArray<ArrayList<StockPickDetailDTO>> comparables;
   private ArrayList<FO_UF_MI_GetStockPicksCategoryDTO> pickNewsCategories;
   private SparseArray<ArrayList<FO_UF_MI_GetStockPicksDetailDTO>> stockPicks;
   private HashMap<String, FO_UF_MI_GetMarketInSightCallDTO> suggestion;
   private HashMap<String, FO_UF_MI_GetTechnicalViewDTO> technicalInfos;
   private StockPickDetailListener spdListener;
   /**
    * Handle of the current polling interval. Each start method disposes it before assigning a new
    * one, so at most one interval runs through this field.
    */
   private Disposable subsGetDynamicData;

   /**
    * Deduplicated symbols from every stock-pick category, rebuilt by addAllStockPicks() and
    * searched by searchStockPicksSymbol().
    */
   private ArrayList<String> allStockPicks;

   private StockDataManager() {
      // getPickNewsCategories() creates an empty list here, so the field is non-null unless
      // setStockPickCategory() is later given null.
      pickNewsCategories = getPickNewsCategories();
   }

   /**
    * Returns the existing instance or creates one; after resetAll() the next call builds a fresh
    * manager with empty stores and caches.
    */
   public static StockDataManager getInstance() {
      if (instance != null) {
         return instance;
      } else {
         instance = new StockDataManager();
         return instance;
      }
   }

   public static void resetAll() {
      // Stops static fetching in every store and the dynamic polling interval before dropping the
      // instance. Code still holding the old reference keeps using the stopped object.
      if (instance != null) {
         instance.isRunning = false;
         instance.hoseData.stopFetchingStatic();
         instance.hnxData.stopFetchingStatic();
         instance.upComData.stopFetchingStatic();
         instance.stopGetDynamicData();
         instance = null;
      }
   }

   public void setStockPickCategory(ArrayList<FO_UF_MI_GetStockPicksCategoryDTO> categories) {
      this.pickNewsCategories = categories;
   }

   public void getStaticStockData() {
      // Static fetching starts only when AccountManager has a non-null, non-empty session id;
      // otherwise the call does nothing.
      if (AccountManager.getInstance().getSessionId() != null && !AccountManager.getInstance().getSessionId().isEmpty()) {
         this.hoseData.startFetchingStatic();
         this.hnxData.startFetchingStatic();
         this.upComData.startFetchingStatic();
      }
   }

   public TF_MI_StaticStockDataDto getStaticStockData(String symbol) {
      // Checks hoseData, then hnxData, then upComData and returns the first store's static data,
      // or null when no store knows the symbol.
      if (this.hoseData.containsKey(symbol))
         return this.hoseData.getStaticData(symbol);
      else if (this.hnxData.containsKey(symbol))
         return this.hnxData.getStaticData(symbol);
      else if (this.upComData.containsKey(symbol))
         return this.upComData.getStaticData(symbol);
      else
         return null;
   }

   public TF_MI_DynamicStockDataDto getDynamicStockData(String symbol) {
      if (this.hoseData.containsKey(symbol))
         return this.hoseData.getDynamicData(symbol);
      if (this.hnxData.containsKey(symbol))
         return this.hnxData.getDynamicData(symbol);
      if (this.upComData.containsKey(symbol))
         return this.upComData.getDynamicData(symbol);
      // A null result lets callers such as transformToStockInfo and buildDynamicStockDataRequest
      // tell that no dynamic data has arrived for the symbol yet.
      return null;
   }

   public TF_OE_StockInfo transformToStockInfo(String symbol) {
      // Always returns a new object. Without dynamic data it carries only the symbol and, when
      // static data exists, its stockType; with dynamic data it copies the quote fields.
      TF_OE_StockInfo si;
      TF_MI_DynamicStockDataDto dynDto = getDynamicStockData(symbol);
      if (dynDto == null) {
         si = new TF_OE_StockInfo();
         si.stockSymbol = symbol;
         if (StockDataManager.getInstance().getStaticStockData(symbol) != null) {
            TF_MI_StaticStockDataDto staticData = StockDataManager.getInstance().getStaticStockData(symbol);
            si.stockType = staticData.stockType;
         }
      } else {
         si = new TF_OE_StockInfo();
         si.stockSymbol = dynDto.stockSymbol;
         // Language id 2 picks companyNameEN; any other id picks companyNameVN.
         if (AppConfig.getInstance().resolveLangId() == 2) {
            si.stockName = dynDto.companyNameEN;
         } else
            si.stockName = dynDto.companyNameVN;
         si.market = dynDto.market;
         si.lastSalePrice = dynDto.lastSalePrice;
         si.lastSaleVol = dynDto.lastSaleVol;
         si.totalShares = dynDto.totalShares;
         si.total = dynDto.total;
         si.change = dynDto.change;
         si.avgPrice = dynDto.avgPrice;
         si.highPrice = dynDto.highPrice;
         si.lowPrice = dynDto.lowPrice;
         si.priorClose = dynDto.priorClose;
         si.ceilingPrice = dynDto.ceilingPrice;
         si.floorPrice = dynDto.floorPrice;
         si.openPrice = dynDto.openPrice;
         si.bestBidPrice1 = dynDto.bestBidPrice1;
         si.bestBidPrice2 = dynDto.bestBidPrice2;
         si.bestBidPrice3 = dynDto.bestBidPrice3;
         si.bestBidVol1 = dynDto.bestBidVol1;
         si.bestBidVol2 = dynDto.bestBidVol2;
         si.bestBidVol3 = dynDto.bestBidVol3;
         si.bestOfferPrice1 = dynDto.bestOfferPrice1;
         si.bestOfferPrice2 = dynDto.bestOfferPrice2;
         si.bestOfferPrice3 = dynDto.bestOfferPrice3;
         si.bestOfferVol1 = dynDto.bestOfferVol1;
         si.bestOfferVol2 = dynDto.bestOfferVol2;
         si.bestOfferVol3 = dynDto.bestOfferVol3;
         si.foreignBuy = dynDto.foreignBuy;
         si.foreignSell = dynDto.foreignSell;
         si.remainRoom = dynDto.remainRoom;
         si.changePercent = dynDto.changePercent;
         si.marketPhase = dynDto.marketPhase;
         si.secType = dynDto.secType;
         // stockType mirrors secType; when that is empty, the static data's stockType fills it if
         // static data exists.
         si.stockType = dynDto.secType;
         if (TextUtils.isEmpty(si.stockType) && getInstance().getStaticStockData(symbol) != null) {
            si.stockType = getInstance().getStaticStockData(symbol).stockType;
         }
      }
      return si;
   }

   public ArrayList<String> getSymbols(String market) {
      ArrayList<String> symbols;
      // The market name is first mapped to a code by MarketDataManager, and a match returns that
      // store's own list. Null, empty or "ALL" merges the key sets of the stores, adding upComData
      // only when isEnableUPCOM is set; any other market yields null.
      String marketCode = MarketDataManager.getInstance().getmarketCode(market);
      if (this.hoseData.getCode().equals(marketCode)) symbols = this.hoseData.getSymbols();
      else if (this.hnxData.getCode().equals(marketCode)) symbols = this.hnxData.getSymbols();
      else if (this.upComData.getCode().equals(marketCode)) symbols = upComData.getSymbols();
      else if (market == null || market.length() == 0 || market.equals("ALL")) {
         symbols = new ArrayList<String>();
         symbols.addAll(this.hoseData.keySet());
         symbols.addAll(this.hnxData.keySet());
         if (BuildConfig.getInstance().isEnableUPCOM)
            symbols.addAll(this.upComData.keySet());
         // Merging concatenates the stores' keys, so sorting restores a single case-insensitive
         // order; for example keys [b, A] from one store and [C] from another become [A, b, C].
         Collections.sort(symbols, String.CASE_INSENSITIVE_ORDER);
      } else symbols = null;
      return symbols;
   }

   public String getStockTypeBySymbol(String market, String symbol) {
      // Returns an empty string, not null, when the market maps to none of the three codes.
      String marketCode = MarketDataManager.getInstance().getmarketCode(market);
      if (this.hoseData.getCode().equals(marketCode)) {
         return this.hoseData.getStockTypeBySymbol(symbol);
      } else if (this.hnxData.getCode().equals(marketCode)) {
         return this.hnxData.getStockTypeBySymbol(symbol);
      } else if (this.upComData.getCode().equals(marketCode)) {
         return this.upComData.getStockTypeBySymbol(symbol);
      }
      return "";
   }

   public ArrayList<String> getSymbols(String market, String search) {
      ArrayList<String> symbols;
      // A null or empty search falls back to the unfiltered getSymbols(market); otherwise the same
      // market routing applies with each store's getSymbols(search).
      if (search == null || "".equals(search))
         symbols = getSymbols(market);
      else {
         String marketCode = MarketDataManager.getInstance().getmarketCode(market);
         if (this.hoseData.getCode().equals(marketCode)) symbols = this.hoseData.getSymbols(search);
         else if (this.hnxData.getCode().equals(marketCode)) symbols = this.hnxData.getSymbols(search);
         else if (this.upComData.getCode().equals(marketCode)) symbols = upComData.getSymbols(search);
         else if (market == null || market.length() == 0 || market.equals("ALL")) {
            symbols = new ArrayList<>();
            symbols.addAll(this.hoseData.getSymbols(search));
            symbols.addAll(this.hnxData.getSymbols(search));
            if (BuildConfig.getInstance().isEnableUPCOM)
               symbols.addAll(this.upComData.getSymbols(search));
            Collections.sort(symbols, String.CASE_INSENSITIVE_ORDER);
         } else
            symbols = null;
      }
      return symbols;
   }

   /**
    * Returns the code of the first store holding the symbol, in the same order as the data
    * lookups, or null.
    */
   public String determineMarketCodeForSymbol(String symbol) {
      if (this.hoseData.containsKey(symbol)) return this.hoseData.getCode();
      else if (this.hnxData.containsKey(symbol)) return this.hnxData.getCode();
      else if (this.upComData.containsKey(symbol)) return this.upComData.getCode();
      return null;
   }

   void initSymbolBymarket(String marketId, ArrayList<TF_SQ_FavoriteSymbolResult> symbols) {
      // A null or empty list, or a market id that no store owns, leaves every store unchanged.
      if (symbols != null && symbols.size() != 0) {
         StockData stockData = getStockData(marketId);
         if (stockData != null) {
            stockData.initSymbols(symbols);
         }
      }
   }

   /**
    * Ownership is decided by each store's isOwned(). upComData is considered only when
    * isEnableUPCOM is set, unlike getSymbols, which returns its list whatever the flag.
    */
   private StockData getStockData(String marketId) {
      if (this.hoseData.isOwned(marketId))
         return this.hoseData;
      else if (this.hnxData.isOwned(marketId))
         return this.hnxData;
      else if (BuildConfig.getInstance().isEnableUPCOM && this.upComData.isOwned(marketId))
         return this.upComData;
      return null;
   }

   public void resetForReloadFullData(String market) {

   }

   void notifyDynamicStockChanged(HashMap<String, DynamicChange> changedItems) {
      // Without a registered listener the changes are dropped; nothing is queued for a later
      // listener.
      if (stockChangeListener != null) {
         stockChangeListener.notifyDataChanged(changedItems);
      }
   }

   //group by stock
   //<editor-fold defaultstate="collapsed" desc=" Transaction & Time ">
   public ArrayList<FO_TF_SQ_StockIntradayDTO> getTransactionData(String symbol, MTSCallBackRequest callBackRequest) {
      // The first call for a symbol creates its cache entry, starts a fetch and returns an empty
      // list. Later calls return the cached list at once and start a refresh, so fresh rows arrive
      // only through the callback.
      StockTransactionData transactionData = stockTransactionDataMap.get(symbol);
      if (transactionData == null) {
         transactionData = new StockTransactionData(symbol);
         stockTransactionDataMap.put(symbol, transactionData);
         FO_TF_SQ_StockIntraday(transactionData, callBackRequest);
         return new ArrayList<>();
      } else {
         FO_TF_SQ_StockIntraday(transactionData, callBackRequest);
         return transactionData.getDatas();
      }
   }

   public void handlerTransactionData(String sym, ArrayList<FO_TF_SQ_StockIntradayDTO> data) {
      StockTransactionData transactionData = stockTransactionDataMap.get(sym);
      // Creates the entry when missing, so results can be stored before getTransactionData() was
      // ever called for the symbol.
      if (transactionData == null) {
         transactionData = new StockTransactionData(sym);
         stockTransactionDataMap.put(sym, transactionData);
      }
      transactionData.handleResult(data);
   }

   public String getStockTransactionTime(String sym) {
      StockTransactionData transactionData = stockTransactionDataMap.get(sym);
      // With no entry the time is "0"; otherwise it is whatever the symbol's StockTransactionData
      // holds.
      if (transactionData != null)
         return transactionData.getTime();
      return "0";
   }

   private void FO_TF_SQ_StockIntraday(final StockTransactionData transactionData, final MTSCallBackRequest callBackRequest) {
      // With a null callback no request is sent, so getTransactionData(symbol, null) only creates
      // or returns the cache.
      if (callBackRequest != null) {
         FO_TF_SQ_StockIntradayRequest request = new FO_TF_SQ_StockIntradayRequest();
         request.customerId = AccountManager.getInstance().getLoggedUserName();
         request.symbol = transactionData.getSymbol().toUpperCase(Locale.getDefault());
         // The cached time goes into the request. The reply is passed to handleResult() on the
         // same StockTransactionData before the caller's callBack() runs.
         request.time = transactionData.getTime();
         StockAPIClient.getInstance().FO_TF_SQ_StockIntraday(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
               transactionData.handleResult(((FO_TF_SQ_StockIntradayResponse) response).result);
               callBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {
            }
         });
      }
   }

   //</editor-fold>

   public void registerStockChangeListener(StockChangeListener stockChangeListener) {
      this.stockChangeListener = stockChangeListener;
      // StockData.delay is static, so this value applies to all three stores at once: registering
      // sets 1000 and removing the listener sets 8000.
      StockData.delay = 1000;
   }

   public void removePriceBoardStockChangeListener() {
      this.stockChangeListener = null;
      StockData.delay = 8000;
   }

   public boolean isHNXContainSymbol(String sym) {
      return hnxData.containsKey(sym);
   }

   public boolean isUPCOMContainSymbol(String sym) {
      return upComData.containsKey(sym);
   }

   public StockPickDetailDTO getSelectedStockPickDetail() {
      return stockpickSelected;
   }

   public String getSelectedStockPickName() {
      // Returns an empty string rather than null when nothing is selected.
      return stockpickSelected != null ? stockpickSelected.stockName : "";
   }

   public void setStockPickSelected(StockPickDetailDTO dto) {
      stockpickSelected = dto;
   }

   public boolean setStockPickSelected(String symbol) {
      // The selection is replaced by a name-only object before the lookup. When no dynamic data
      // exists, the method returns false and leaves that stub selected.
      stockpickSelected = new StockPickDetailDTO();
      stockpickSelected.stockName = symbol;

      TF_MI_DynamicStockDataDto dynamicStockDataDto = StockDataManager.getInstance().getDynamicStockData(symbol);
      if (dynamicStockDataDto == null)
         return false;

      stockpickSelected.marketName = dynamicStockDataDto.market;
      // Uses getLangId(), while transformToStockInfo uses resolveLangId(); id 2 selects
      // companyNameEN.
      if (AppConfig.getInstance().getLangId() == 2)
         stockpickSelected.companyName = dynamicStockDataDto.companyNameEN;
      else
         stockpickSelected.companyName = dynamicStockDataDto.companyNameVN;
      MTSHelper.logForDebug("foreignBuy = " + dynamicStockDataDto.foreignBuy);
      MTSHelper.logForDebug("foreignSell = " + dynamicStockDataDto.foreignSell);
      stockpickSelected.stockPrice = dynamicStockDataDto.lastSalePrice;
      stockpickSelected.powerPercent = dynamicStockDataDto.changePercent;
      stockpickSelected.powerValue = dynamicStockDataDto.change;
      stockpickSelected.valueHigh = dynamicStockDataDto.highPrice;
      stockpickSelected.valueLow = dynamicStockDataDto.lowPrice;
      stockpickSelected.vol = dynamicStockDataDto.lastSaleVol;
      stockpickSelected.time = dynamicStockDataDto.tradeDate;
      stockpickSelected.volume = dynamicStockDataDto.totalValue;
      stockpickSelected.lastSalePrice = dynamicStockDataDto.lastSalePrice;
      stockpickSelected.priorClose = dynamicStockDataDto.priorClose;
      stockpickSelected.ceiling = dynamicStockDataDto.ceiling;
      stockpickSelected.floor = dynamicStockDataDto.floor;
      // set sectorId
      TF_MI_StaticStockDataDto staticStock = StockDataManager.getInstance().getStaticStockData(symbol);
      stockpickSelected.sectorId = staticStock.sectorID;

      return true;
   }

   public ArrayList<String> getStockBySectorId(int sectorId) {
      ArrayList<String> result = new ArrayList<>();

      // Concatenates each store's matches in store order without sorting or deduplicating;
      // upComData is included only when isEnableUPCOM is set.
      result.addAll(this.hoseData.getStockBySectorId(sectorId));
      result.addAll(this.hnxData.getStockBySectorId(sectorId));
      if (BuildConfig.getInstance().isEnableUPCOM)
         result.addAll(this.upComData.getStockBySectorId(sectorId));

      return result;
   }

   public ArrayList<StockPickDetailDTO> getComparables(int sectorId) {
      // Returns null for a sector that was never set, even after the map has been created.
      if (this.comparables == null)
         this.comparables = new SparseArray<>();
      return this.comparables.get(sectorId);
   }

   public void setComparables(int sectorId, ArrayList<StockPickDetailDTO> coms) {
      if (this.comparables == null)
         this.comparables = new SparseArray<>();
      // A second call for the same sector replaces the earlier list.
      this.comparables.put(sectorId, coms);
   }

   /**
    * Requires both dynamic and static data for the symbol; its caller passes only symbols with
    * dynamic data.
    */
   public StockPickDetailDTO getComparable(String symbol) {
      StockPickDetailDTO stock = new StockPickDetailDTO();
      stock.stockName = symbol;

      // Unlike setStockPickSelected(String), this never touches the current selection; it builds a
      // standalone object.
      TF_MI_DynamicStockDataDto dynStock = StockDataManager.getInstance().getDynamicStockData(symbol);

      stock.marketName = dynStock.market;
      if (AppConfig.getInstance().getLangId() == 2)
         stock.companyName = dynStock.companyNameEN;
      else
         stock.companyName = dynStock.companyNameVN;
      stock.stockPrice = dynStock.lastSalePrice;
      stock.powerPercent = dynStock.changePercent;
      stock.powerValue = dynStock.change;
      stock.valueHigh = dynStock.highPrice;
      stock.valueLow = dynStock.lowPrice;
      stock.vol = dynStock.lastSaleVol;
      stock.time = dynStock.tradeDate;
      stock.volume = dynStock.totalValue;
      stock.lastSalePrice = dynStock.lastSalePrice;
      stock.priorClose = dynStock.priorClose;
      stock.ceiling = dynStock.ceiling;
      stock.floor = dynStock.floor;
      // set sectorId
      TF_MI_StaticStockDataDto staticStock = StockDataManager.getInstance().getStaticStockData(symbol);
      stock.sectorId = staticStock.sectorID;
      return stock;
   }

   public void updateStockPickSelected(TF_MI_DynamicStockDataDto dynaDto) {
      StockPickDetailDTO selectedStock = getSelectedStockPickDetail();
      // Only an update for the currently selected symbol is applied. dynaDto must be non-null
      // because its symbol is read first.
      if (selectedStock != null && dynaDto.stockSymbol.equals(selectedStock.stockName)) {
         // Fields not set below keep whatever the copy constructor carries over from
         // selectedStock.
         StockPickDetailDTO newStock = new StockPickDetailDTO(selectedStock);
         newStock.marketName = dynaDto.market;
         if (AppConfig.getInstance().getLangId() == 2) {
            newStock.companyName = dynaDto.companyNameEN;
         } else {
            newStock.companyName = dynaDto.companyNameVN;
         }
         newStock.stockPrice = dynaDto.lastSalePrice;
         newStock.powerValue = dynaDto.change;
         newStock.powerPercent = dynaDto.changePercent;
         newStock.valueHigh = dynaDto.highPrice;
         newStock.valueLow = dynaDto.lowPrice;
         newStock.vol = dynaDto.lastSaleVol;
         // tradeDate is converted by MTSHelper.parseLongDate with the dd/MM/yyyy pattern, whereas
         // the other builders copy tradeDate as is.
         newStock.time = MTSHelper.parseLongDate(dynaDto.tradeDate, "dd/MM/yyyy");

         // The listener sees the previous selection and the new one before the field is replaced,
         // so it can compare them.
         if (spdListener != null) {
            spdListener.notifyDataChange(selectedStock, newStock);
         }

         stockpickSelected = newStock;
      }
   }

   public final ArrayList<FO_UF_MI_GetStockPicksCategoryDTO> getPickNewsCategories() {
      // Lazily creates an empty list so callers do not receive null while the field is unset.
      if (pickNewsCategories == null) {
         pickNewsCategories = new ArrayList<>();
      }
      return pickNewsCategories;
   }

   public void addAllStockPicks(ArrayList<FO_UF_MI_GetStockPicksDTO> data) {
      // Rebuilds the list from scratch on every call. A symbol listed in several categories is
      // kept once, at its first position; for example categories [A, B] and [B, C] give [A, B, C].
      allStockPicks = new ArrayList<>();
      for (FO_UF_MI_GetStockPicksDTO stockPick : data) {
         for (FO_UF_MI_GetStockPicksDetailDTO stock : stockPick.itemList) {
            if (!allStockPicks.contains(stock.symbol))
               allStockPicks.add(stock.symbol);
         }
      }
   }

   public ArrayList<String> getStockPicksSymbol(int id) {
      ArrayList<String> list;
      // Returns the category's symbols in cache order, or a new empty list when nothing is cached
      // for it.
      if (stockPicks != null) {
         ArrayList<FO_UF_MI_GetStockPicksDetailDTO> cache = stockPicks.get(id);
         if (cache != null && cache.size() > 0) {
            list = new ArrayList<>();
            for (FO_UF_MI_GetStockPicksDetailDTO item : cache) {
               list.add(item.symbol);
            }
            return list;
         }
      }
      return new ArrayList<>();
   }

   public ArrayList<String> searchStockPicksSymbol(String keyword) {
      ArrayList<String> result;
      // No stored picks gives an empty list, and an empty keyword returns a copy of all picks.
      // Otherwise matching is a case-insensitive substring test, so keyword "bc" matches "ABC".
      if (allStockPicks == null || allStockPicks.size() == 0) {
         result = new ArrayList<>();
      } else if (TextUtils.isEmpty(keyword)) {
         result = new ArrayList<>(allStockPicks);
      } else {
         result = new ArrayList<>();
         String lowerKey = keyword.toLowerCase(Locale.getDefault());
         for (String stock : allStockPicks) {
            String lowerSymbol = stock.toLowerCase(Locale.getDefault());
            if (lowerSymbol.contains(lowerKey) && !result.contains(stock))
               result.add(stock);
         }
      }

      return result;
   }

   public FO_UF_MI_GetMarketInSightCallDTO getSuggestion(String stockSymbol) {
      // Returns null both when nothing was stored for the symbol and when the map was never
      // created.
      if (suggestion != null && suggestion.containsKey(stockSymbol))
         return suggestion.get(stockSymbol);
      return null;
   }

   public void putSuggestion(String stockSymbol, FO_UF_MI_GetMarketInSightCallDTO dto) {
      if (suggestion == null) {
         suggestion = new HashMap<>();
      }
      suggestion.put(stockSymbol, dto);
   }

   public void initStockPick(ArrayList<FO_UF_MI_GetStockPicksDTO> data) {
      // Each category id maps to its itemList. Ids already present are replaced, and ids absent
      // from data are kept.
      if (stockPicks == null)
         stockPicks = new SparseArray<>();

      for (FO_UF_MI_GetStockPicksDTO stockPick : data) {
         stockPicks.put(stockPick.stockPickCategoryId, stockPick.itemList);
      }
   }

   public FO_UF_MI_GetTechnicalViewDTO getTechnicalInfo(String stockSymbol) {
      if (technicalInfos != null && technicalInfos.containsKey(stockSymbol))
         return technicalInfos.get(stockSymbol);
      return null;
   }

   public void putTechnicalInfo(String stockSymbol, FO_UF_MI_GetTechnicalViewDTO dto) {
      if (technicalInfos == null)
         technicalInfos = new HashMap<>();
      technicalInfos.put(stockSymbol, dto);
   }

   public void startFetchingDynamicData(String marketId, ArrayList<String> symbolList) {
      // Any running interval is disposed first, so switching markets or symbol lists never leaves
      // two pollers running through this field.
      stopGetDynamicData();

      // Polling starts only for a market that MarketDataManager reports as large, or when a
      // non-empty symbol list is given; otherwise the old poll is stopped and nothing replaces it.
      if (MarketDataManager.getInstance().isLargeMarket(marketId) || (symbolList != null && !symbolList.isEmpty())) {
         // The interval fires immediately and then every fetchMarketDataInterval milliseconds on
         // the io scheduler. The request is rebuilt on each tick, so it carries the latest
         // sequences.
         subsGetDynamicData = Observable.interval(0, BuildConfig.getInstance().fetchMarketDataInterval, TimeUnit.MILLISECONDS, Schedulers.io())
            .subscribe(tick -> {
               requestDynamicStockData(buildDynamicStockDataRequest(marketId, symbolList), marketId, symbolList);
            });
      }
   }

   public void startFetchingAllDynamicData(boolean withInterval) {
      stopGetDynamicData();
      // Each round sends one request per market code with no symbol list, so every store is
      // updated through its maxSequence. With withInterval false a single round is sent and no
      // interval is left running.
      if (withInterval) {
         subsGetDynamicData = Observable.interval(0, BuildConfig.getInstance().fetchMarketDataInterval, TimeUnit.MILLISECONDS, Schedulers.io())
            .subscribe(tick -> {
               requestDynamicStockData(buildDynamicStockDataRequest("O", null), "O", null);
               requestDynamicStockData(buildDynamicStockDataRequest("N", null), "N", null);
               requestDynamicStockData(buildDynamicStockDataRequest("U", null), "U", null);
            });
      } else {
         requestDynamicStockData(buildDynamicStockDataRequest("O", null), "O", null);
         requestDynamicStockData(buildDynamicStockDataRequest("N", null), "N", null);
         requestDynamicStockData(buildDynamicStockDataRequest("U", null), "U", null);
      }
   }

   public void stopGetDynamicData() {
      // The field keeps the disposed handle; the isDisposed() check makes repeated stops harmless.
      if (subsGetDynamicData != null && !subsGetDynamicData.isDisposed())
         subsGetDynamicData.dispose();
   }

   private void requestDynamicStockData(TF_MI_GetDynamicStockDataRequest req, final String marketId, final ArrayList<String> symbolList) {
      MarketAPICLient.getInstance().FO_TF_MI_GetDynamicStockData(req, new APICallBack() {
         @Override
         public void onSuccess(APIResponse response) {
            // Error responses, null responses and empty result lists leave all stores unchanged.
            if (response == null || response.hasError()) return;
            ArrayList<TF_MI_DynamicStockDataDto> resultList = ((TF_MI_GetDynamicStockDataResponse) response).getResult();
            if (resultList == null || resultList.size() == 0) return; // empty data

            // With a symbol list the reply may mix markets, so it is split by market and the
            // changes go to the listener. Otherwise the whole reply goes to the store for marketId
            // with true as the second argument.
            if (symbolList != null && !symbolList.isEmpty()) {
               processSymbolListDynamic(resultList);
            } else {
               switch (marketId) {
                  case "O":
                     hoseData.processDynamicStockData(resultList, true);
                     break;
                  case "N":
                     hnxData.processDynamicStockData(resultList, true);
                     break;
                  case "U":
                     upComData.processDynamicStockData(resultList, true);
                     break;
               }
               // maxSequence is raised per row using the row's own market, not marketId, and the
               // symbol-list path never advances it. For example, rows with sequences 5 and 9 for
               // "O" leave hoseData.maxSequence at 9 if it was below that.
               for (TF_MI_DynamicStockDataDto dynDTO : resultList) {
                  updateMaxSequence4Market(dynDTO.market, dynDTO.sequence);
               }
            }
         }

         @Override
         public void onFailed(Throwable t) {

         }
      });
   }

   /**
    * Each store receives only its own rows via filterData(), with false as the second argument,
    * and the returned change maps are merged; a symbol present in two maps keeps the later store's
    * entry.
    */
   private void processSymbolListDynamic(ArrayList<TF_MI_DynamicStockDataDto> resultList) {
      HashMap<String, DynamicChange> changedItems = new HashMap<>();
      HashMap<String, DynamicChange> hsxChangeItem = this.hoseData.processDynamicStockData(filterData("O", resultList), false);
      if (hsxChangeItem != null && hsxChangeItem.size() > 0) {
         changedItems.putAll(hsxChangeItem);
      }

      HashMap<String, DynamicChange> hnxChangeItem = this.hnxData.processDynamicStockData(filterData("N", resultList), false);
      if (hnxChangeItem != null && hnxChangeItem.size() > 0) {
         changedItems.putAll(hnxChangeItem);
      }

      HashMap<String, DynamicChange> upcomChangeItem = this.upComData.processDynamicStockData(filterData("U", resultList), false);
      if (upcomChangeItem != null && upcomChangeItem.size() > 0) {
         changedItems.putAll(upcomChangeItem);
      }

      // The listener is notified even when the merged map is empty.
      StockDataManager.getInstance().notifyDynamicStockChanged(changedItems);
   }

   /**
    * A null or empty input gives a new empty list; otherwise rows whose market equals the code,
    * ignoring case, are kept in input order.
    */
   private ArrayList<TF_MI_DynamicStockDataDto> filterData(String market, ArrayList<TF_MI_DynamicStockDataDto> dynList) {
      ArrayList<TF_MI_DynamicStockDataDto> result;
      if (dynList == null || dynList.size() == 0)
         return new ArrayList<>();
      else {
         result = new ArrayList<>();

         // API level 24 and up uses a parallel stream, whose collect still keeps encounter order;
         // older versions use a plain loop with the same result.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = dynList.parallelStream()
               .filter(dto -> dto.market.equalsIgnoreCase(market))
               .collect(Collectors.toCollection(ArrayList::new));
         } else {
            for (TF_MI_DynamicStockDataDto dto : dynList) {
               if (dto.market.equalsIgnoreCase(market)) {
                  result.add(dto);
               }
            }
         }
      }

      return result;
   }

   private void updateMaxSequence4Market(String market, long sequence) {
      // Only the three known codes are handled; any other market leaves every maxSequence
      // unchanged. The value never goes down, so an older row cannot rewind the sequence.
      switch (market) {
         case "O":
            if (this.hoseData.maxSequence <= sequence)
               this.hoseData.maxSequence = sequence;
            break;
         case "N":
            if (this.hnxData.maxSequence <= sequence)
               this.hnxData.maxSequence = sequence;
            break;
         case "U":
            if (this.upComData.maxSequence <= sequence)
               this.upComData.maxSequence = sequence;
            break;
      }
   }

   private TF_MI_GetDynamicStockDataRequest buildDynamicStockDataRequest(String marketId, ArrayList<String> symbolList) {
      TF_MI_GetDynamicStockDataRequest req = new TF_MI_GetDynamicStockDataRequest();
      // With a symbol list, each symbol's last known sequence is sent in the same order, or -1
      // when no dynamic data exists yet; for example [A, B] where only A has sequence 42 sends
      // [42, -1].
      if (symbolList != null && !symbolList.isEmpty()) {
         long[] seqList = new long[symbolList.size()];
         for (int i = 0; i < seqList.length; i++) {
            if (getDynamicStockData(symbolList.get(i)) == null) {
               seqList[i] = -1;
            } else {
               seqList[i] = getDynamicStockData(symbolList.get(i)).sequence;
            }
         }
         req.setStockListSequence(seqList);
         String[] symbolArr = new String[symbolList.size()];
         req.setStockList(symbolList.toArray(symbolArr));
      } else {
         // Without a list the whole market is requested from its store's maxSequence; an unknown
         // market id sends 0.
         long maxSequence = 0L;

         switch (marketId) {
            case "O":
               maxSequence = this.hoseData.maxSequence;
               break;
            case "N":
               maxSequence = this.hnxData.maxSequence;
               break;
            case "U":
               maxSequence = this.upComData.maxSequence;
               break;
         }

         req.setMaxSequence(maxSequence);
      }

      // Customer, market and language are set in both branches.
      req.setCustomerId(AccountManager.getInstance().getLoggedUserName());
      req.setMarket(marketId);
      req.setLangId(AppConfig.getInstance().resolveLangId());

      return req;
   }

}
