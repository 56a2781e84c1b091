/*
 * Keeps one market's trade list, newest first, and merges each polled batch into it using a time
 * threshold. handleReceiveData prepends the batch's qualifying trades and advances the threshold
 * from the batch's first entry. When the market status is S, read from the info set earlier
 * through setInfo, the list is cleared and the whole batch is accepted.
 */
package com.brinotia.android.mts.data;

import android.util.Log;

import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsDto;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;

import java.util.ArrayList;

public class MarketTransactionData {
    private ArrayList<TF_MI_GetMarketTransactionsDto> datas;
    private TF_MI_MarketInfo info;

    private long lastTransactionTime;

    private String lastTransactionDate;
    private final String marketName;
    public boolean isReturnFromAPI;

    /**
     * reset runs first so datas is non-null before any caller uses it; marketName is final and is
     * set only here.
     */
    MarketTransactionData(String marketName) {
        reset();
        this.marketName = marketName;
    }

    void reset() {
        if (datas == null) {
            datas = new ArrayList<>();
        } else {
            datas.clear();
        }

        //reset time here too;
        lastTransactionTime = 0;
    }


    public long getLastTransactionTime() {
        return lastTransactionTime;
    }

    final void setLastTransactionTime(long lastTransactionTime) {
        this.lastTransactionTime = lastTransactionTime;
    }

    final ArrayList<TF_MI_GetMarketTransactionsDto> getDatas() {
        return datas;
    }

    public final TF_MI_MarketInfo getInfo() {
        return info;
    }

    final void setInfo(TF_MI_MarketInfo info) {
        this.info = info;
    }

    final String getLastTransactionDate() {
        return lastTransactionDate;
    }

    final void setLastTransactionDate(String lastTransactionDate) {
        this.lastTransactionDate = lastTransactionDate;
    }

    public String getName() {
        return marketName;
    }

    // ------------------------------------------------------------------------------------------
    public void handleReceiveData(ArrayList<TF_MI_GetMarketTransactionsDto> result, String marketCode) {
        // Captured before reset, so the threshold has to be forced to 0 separately when the market
        // is in status S.
        long lastRequestTimeBK = getLastTransactionTime();
        Log.i("timeString", lastRequestTimeBK + "");
        if (isMarketInReadyStatus(marketCode)) {
            reset();
            lastRequestTimeBK = 0;
        }
        int dtosSize = result.size();
        // Walks from the end and inserts each kept trade at index 0. With result [c, b, a], where
        // c is newest, the list becomes c, b, a followed by the older stored trades.
        for (int i = dtosSize - 1; i >= 0; --i) {
            TF_MI_GetMarketTransactionsDto dto = result.get(i);
            // Trades without a positive share count are dropped, and so are trades older than the
            // threshold.
            if (dto.share <= 0) {
                continue;
            }
            if (dto.time >= lastRequestTimeBK) {
                getDatas().add(0, dto);
            }

        }
        // An empty batch leaves the threshold and the trade date unchanged.
        if (dtosSize == 0) {
            return;
        }
        TF_MI_GetMarketTransactionsDto lastestDto = result.get(0);
        Log.i("timeString", lastestDto.time + "|" + lastestDto.priorClosePrice);
        setLastTransactionDate(lastestDto.tradeDate);
        // Stores one past the latest time, so a latest time of 1000 means the next batch keeps
        // only times of 1001 and above.
        setLastTransactionTime(lastestDto.time + 1);
    }

    /**
     * check if market is ready to clear data and refesh it. (status=S)
     */
    private Boolean isMarketInReadyStatus(String market) {

        TF_MI_MarketInfo tmpMktInfo = getInfo();
        if (tmpMktInfo == null) return false;
        String tmpMktStatus = tmpMktInfo.marketStatus;
        if (tmpMktStatus != null && tmpMktStatus.equals("S")) return true;
        return false;

    }

}
