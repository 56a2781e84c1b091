/*
 * Request parameters for a live stock data call: a market, a symbol list with per-symbol sequence
 * numbers, a maximum sequence, and sector, favorite and language ids. All of these are private and
 * reached through getters and setters. customerId is inherited from RequestParam and is exposed
 * here through its own accessors.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.RequestParam;

public class TF_MI_GetDynamicStockDataRequest extends RequestParam{
    private String market;
    private long maxSequence;
    /**
     * The array setters store the caller's array itself, so later changes to that array show up in
     * the request.
     */
    private long[] stockListSequence;
    private String[] stockList;
    private int sectorId;
    private int favId;
    private int langId;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public long getMaxSequence() {
        return maxSequence;
    }

    public void setMaxSequence(long maxSequence) {
        this.maxSequence = maxSequence;
    }

    public long[] getStockListSequence() {
        return stockListSequence;
    }

    public void setStockListSequence(long[] stockListSequence) {
        this.stockListSequence = stockListSequence;
    }

    public String[] getStockList() {
        return stockList;
    }

    public void setStockList(String[] stockList) {
        this.stockList = stockList;
    }

    public int getSectorId() {
        return sectorId;
    }

    public void setSectorId(int sectorId) {
        this.sectorId = sectorId;
    }

    public int getFavId() {
        return favId;
    }

    public void setFavId(int favId) {
        this.favId = favId;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    /**
     * Reads the customerId field inherited from RequestParam.
     */
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
