/*
 * Keeps one market's per-symbol static data (name, type, sector, ceiling, floor, prior close) and
 * live dynamic data in two maps keyed by stock symbol, with subclasses supplying the market code
 * through getCode. Static data is fetched by polling MarketAPICLient from startFetchingStatic
 * until the static map holds any entry. Dynamic updates go through processDynamicStockData, which
 * fills gaps from the static record, computes change flags against the stored record and then
 * stores it. The market phase comes from MarketDataManager, and StockDataManager is told of each
 * update and, optionally, of the whole batch of changes.
 */
package com.brinotia.android.mts.data;

import android.text.TextUtils;

import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.dto.market.TF_MI_DynamicStockDataDto;
import com.brinotia.android.mts.dto.market.TF_MI_GetStaticStockDataRequest;
import com.brinotia.android.mts.dto.market.TF_MI_GetStaticStockDataResponse;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.market.TF_MI_StaticStockDataDto;
import com.brinotia.android.mts.dto.market.TF_SQ_FavoriteSymbolResult;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.stock.DynamicChange;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class StockData {
    /**
     * Keyed by symbol; every entry created here belongs to this market, because entries from the
     * server are kept only when their market equals getCode().
     */
    private HashMap<String, TF_MI_StaticStockDataDto> staticData = new HashMap<String, TF_MI_StaticStockDataDto>();
    private HashMap<String, TF_MI_DynamicStockDataDto> dynamicData = new HashMap<String, TF_MI_DynamicStockDataDto>();
    /**
     * Public and starts at -1; buildStaticStockDataRequest sends -1 itself rather than reading
     * this field.
     */
    public long maxSequence = -1;
    /**
     * Set while a static request is in flight, so polling ticks that fire before the callback
     * returns do not send a second request.
     */
    private boolean isUpdatingStaticData = false;
    public static int delay = 5000;

    StockData() {

    }

    public ArrayList<String> getSymbols() {
        return new ArrayList<String>(staticData.keySet());
    }

    /**
     * Case-insensitive substring match using the default locale; for example key "ac" matches
     * "VAC" and "acb". An empty or null key returns every symbol.
     */
    public ArrayList<String> getSymbols(String key) {
        ArrayList<String> arr;
        if (TextUtils.isEmpty(key))
            arr = new ArrayList<String>(staticData.keySet());
        else {
            arr = new ArrayList<String>();
            key = key.toLowerCase(Locale.getDefault());
            for (String symbol : staticData.keySet()) {
                if (symbol.toLowerCase(Locale.getDefault()).contains(key)) {
                    arr.add(symbol);
                }
            }
        }
        return arr;
    }

    public abstract String getCode();

    /**
     * Compares each key to the argument without regard to case and returns the first match's
     * stockType, or an empty string when no key matches.
     */
    public String getStockTypeBySymbol(String _symbol) {
        String sTypeStr = "";
        ArrayList<String> arr = new ArrayList<String>();
        for (String symbol : staticData.keySet()) {
            if (symbol.toLowerCase(Locale.getDefault()).equalsIgnoreCase(_symbol)) {
                sTypeStr = staticData.get(symbol).stockType;
                break;
            }
        }
        return sTypeStr;
    }


    public Collection<String> keySet() {
        return staticData.keySet();
    }

    public boolean containsKey(String key) {
        return staticData.containsKey(key);
    }

    public boolean containsDynamicKey(String key) {
        return dynamicData.containsKey(key);
    }

    /**
     * Compares market codes without regard to case, so "hose" and "HOSE" both count as owned.
     */
    public boolean isOwned(String marketId) {
        return getCode().equalsIgnoreCase(marketId);
    }


    /**
     * Puts empty placeholder records for each favorite symbol into both maps so that lookups
     * return non-null before real data arrives; symbols that are already present keep their
     * existing records.
     */
    void initSymbols(ArrayList<TF_SQ_FavoriteSymbolResult> symbols) {
        for (TF_SQ_FavoriteSymbolResult fav : symbols) {
            initDynamicStockIfNeed(fav.symbol);
            initStaticStockIfNeed(fav.symbol);
        }
    }

    private void initStaticStockIfNeed(String symbol) {
        TF_MI_StaticStockDataDto sd = staticData.get(symbol);
        if (sd == null) {
            TF_MI_StaticStockDataDto newSd = new TF_MI_StaticStockDataDto();
            staticData.put(symbol, newSd);
        }
    }

    private void initDynamicStockIfNeed(String symbol) {
        TF_MI_DynamicStockDataDto dd = dynamicData.get(symbol);
        if (dd == null) {
            TF_MI_DynamicStockDataDto newDd = new TF_MI_DynamicStockDataDto();
            dynamicData.put(symbol, newDd);
        }
    }

    public TF_MI_DynamicStockDataDto getDynamicData(String symbol) {
        return dynamicData.get(symbol);
    }

    public TF_MI_StaticStockDataDto getStaticData(String symbol) {
        return staticData.get(symbol);
    }


    /**
     * Always asks for the full list (maxSequence -1) for the logged-in user, in the configured
     * language.
     */
    public TF_MI_GetStaticStockDataRequest buildStaticStockDataRequest() {
        TF_MI_GetStaticStockDataRequest req = new TF_MI_GetStaticStockDataRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.market = getCode();
        req.maxSequence = -1;
        req.langId = AppConfig.getInstance().resolveLangId();
        return req;
    }

    /**
     * Trims each symbol before it is used as a map key, and falls back to the symbol when either
     * security name is missing or empty, so later code can always show some name.
     */
    private void processStaticStockData(ArrayList<TF_MI_StaticStockDataDto> dtos) {
        if (dtos == null || dtos.size() == 0) {
            return;
        }
        int dtosSize = dtos.size();
        HashMap<String, Boolean> updatedStocks = new HashMap<String, Boolean>(dtosSize);
        for (TF_MI_StaticStockDataDto dto : dtos) {
            String trimmedSym = dto.stockSymbol.trim();
            dto.stockSymbol = trimmedSym;
            if (dto.securityName == null || dto.securityName.length() == 0) {
                dto.securityName = trimmedSym;
            }
            if (dto.securityNameEN == null || dto.securityNameEN.length() == 0) {
                dto.securityNameEN = trimmedSym;
            }
            updateStaticDataDto(dto);
        }
    }

    /**
     * The first DTO seen for a symbol is stored as is; later ones are merged into the stored
     * object, so references that callers already hold stay current.
     */
    private synchronized void updateDynamicDataDto(final TF_MI_DynamicStockDataDto dynaDto) {
        TF_MI_DynamicStockDataDto dd = dynamicData.get(dynaDto.stockSymbol);
        if (dd == null) {
            dynamicData.put(dynaDto.stockSymbol, dynaDto);
        } else {
            //update dynamic values
            dd.update(dynaDto);
        }
        StockDataManager.getInstance().updateStockPickSelected(dynaDto);
    }

    /**
     * Only DTOs for this market are stored or merged; DTOs for other markets are dropped without
     * notice.
     */
    private synchronized void updateStaticDataDto(TF_MI_StaticStockDataDto dto) {
        if (initNewStaticStockDataIfNeed(dto)) {
            TF_MI_StaticStockDataDto sd = staticData.get(dto.stockSymbol);
            sd.update(dto);
        }
    }

    /**
     * Returns true when the DTO belongs to this market, whether or not a new entry was added.
     */
    private boolean initNewStaticStockDataIfNeed(TF_MI_StaticStockDataDto dto) {
        boolean found = false;
        if (dto != null && getCode().equalsIgnoreCase(dto.market)) {
            TF_MI_StaticStockDataDto sd = staticData.get(dto.stockSymbol);
            if (sd == null) {
                staticData.put(dto.stockSymbol, dto);
            }
            found = true;
        }
        return found;
    }

    /**
     * Once the static map has any entry (including placeholders from initSymbols) the interval is
     * disposed, so polling ends after the first non-empty result.
     */
    private void requestStaticStockData() {
        if (staticData != null && staticData.size() > 0) {
            stopFetchingStatic();
        } else {
            if (!isUpdatingStaticData) {
                isUpdatingStaticData = true;
                MarketAPICLient.getInstance().FO_TF_MI_GetStaticStockData(buildStaticStockDataRequest(), new APICallBack() {
                    @Override
                    public void onSuccess(APIResponse response) {
                        // The flag is cleared on both success and failure, so the next tick can
                        // retry; an error response leaves the map unchanged, and polling goes on.
                        isUpdatingStaticData = false;
                        if (!response.hasError()) {
                            TF_MI_GetStaticStockDataResponse res = (TF_MI_GetStaticStockDataResponse) response;
                            processStaticStockData(res.getResult());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        isUpdatingStaticData = false;
                    }
                });
            }
        }

    }

    /**
     * Returns null for null or empty input, otherwise a map from each trimmed symbol to its change
     * flags.
     */
    HashMap<String, DynamicChange> processDynamicStockData(ArrayList<TF_MI_DynamicStockDataDto> dtos, boolean needNotify) {
        HashMap<String, DynamicChange> changedItems = null;
        if (dtos != null && dtos.size() != 0) {
            ArrayList<String> updatedStockPickSymbols = new ArrayList<>();
            changedItems = new HashMap<>();
            for (int i = 0; i < dtos.size(); i++) {
                TF_MI_DynamicStockDataDto dto = dtos.get(i);
                dto.stockSymbol = dto.stockSymbol.trim();
                if (!updatedStockPickSymbols.contains(dto.stockSymbol))
                    updatedStockPickSymbols.add(dto.stockSymbol);
                // Zero counts as missing; missing ceiling, floor and prior close are copied from
                // the static record when one exists.
                if (dto.priorClose == 0 || dto.ceiling == 0 || dto.floor == 0) {
                    TF_MI_StaticStockDataDto staticDto = staticData.get(dto.stockSymbol);
                    if (staticDto != null) {
                        if (dto.ceiling == 0)
                            dto.ceiling = staticDto.ceiling;
                        if (dto.floor == 0)
                            dto.floor = staticDto.floor;
                        if (dto.priorClose == 0)
                            dto.priorClose = staticDto.priorClosePrice;
                        // If the static prior close is also zero, the midpoint of ceiling and
                        // floor is used; for example ceiling 110 and floor 90 give 100.0.
                        if (dto.priorClose == 0)
                            dto.priorClose = (staticDto.ceiling + staticDto.floor) / 2.0;
                        if (dto.companyNameEN == null)
                            dto.companyNameEN = staticDto.securityNameEN;
                        if (dto.companyNameVN == null)
                            dto.companyNameVN = staticDto.securityName;
                    }
                }
                //update market phase
                TF_MI_MarketInfo marketInfo = MarketDataManager.getInstance().getIndexData(this.getCode());
                if (marketInfo != null) {
                    if (TextUtils.isEmpty(marketInfo.marketStatus)) {
                        MTSHelper.logForDebug("StockData >> processDynamicStockData >> " + dto.stockSymbol + " >> " + marketInfo.marketStatus);
                    }
                    dto.marketPhase = marketInfo.marketStatus;
                }
                //calculate change flags against the previous dynamic data
                try {
                    // Flags must be computed before updateDynamicDataDto stores this DTO, since
                    // they compare against the previous record; if that comparison throws, flags
                    // are computed as if there were no previous data.
                    dto.updateChangeFlags(dynamicData.get(dto.stockSymbol));
                } catch (Exception e) {
                    dto.updateChangeFlags(null);
                }
                changedItems.put(dto.stockSymbol, new DynamicChange(dto.stockSymbol, dto.changeFlags));
                updateDynamicDataDto(dto);
            }
            // Listeners get the whole batch at once, after every DTO has been stored.
            if (needNotify) {
                //notify dynamic data listeners
                StockDataManager.getInstance().notifyDynamicStockChanged(changedItems);
            }
        }
        return changedItems;
    }

    private Disposable subsLoadStatic;


    /**
     * Disposes any earlier subscription first so that repeated calls never leave two intervals
     * running.
     */
    public void startFetchingStatic() {
        stopFetchingStatic();
        // The first tick fires at once, then every fetchMarketDataInterval milliseconds, on the IO
        // scheduler.
        subsLoadStatic = Observable.interval(0, BuildConfig.getInstance().fetchMarketDataInterval, TimeUnit.MILLISECONDS, Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                requestStaticStockData();
            }
        });
    }

    public void stopFetchingStatic() {
        if (subsLoadStatic != null && !subsLoadStatic.isDisposed()) {
            subsLoadStatic.dispose();
        }
    }

    /**
     * Returns the stockSymbol field of each static record whose sectorID matches, in map order; no
     * match gives an empty list.
     */
    public ArrayList<String> getStockBySectorId(int sectorId) {
        if (this.staticData == null) {
            return new ArrayList<>();
        }
        ArrayList<String> sectors = new ArrayList<>();
        Set<String> stockNames = this.staticData.keySet();
        for (String stockName : stockNames) {
            TF_MI_StaticStockDataDto staticStockDataDto = this.staticData.get(stockName);
            if (staticStockDataDto.sectorID == sectorId) {
                sectors.add(staticStockDataDto.stockSymbol);
            }
        }
        return sectors;
    }
}
