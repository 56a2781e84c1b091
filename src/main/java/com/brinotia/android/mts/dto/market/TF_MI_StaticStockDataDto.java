/*
 * Holds a stock's reference data: names, price limits, margin and credit ratios, type, market,
 * sector and covered-warrant details. update refreshes a subset of these fields from another
 * instance.
 */
package com.brinotia.android.mts.dto.market;

public class TF_MI_StaticStockDataDto {
    /**
     * The warrant-related text fields start empty instead of null, and exercisePrice and
     * listedShare start at 0. Other strings, such as securityName and stockSymbol, stay null until
     * set.
     */
    public TF_MI_StaticStockDataDto() {
    	this.underlyingAssetCode = "";
    	this.underLyingAssetName = "";
    	this.underlyingAssetType = "";
    	this.coveredWarrantType = "";
    	this.maturityDate = "";
    	this.maturityTime = "";
    	this.lastTradingDate = "";
    	this.lastTradingTime = "";
    	this.exercisePrice = 0;
    	this.exerciseRatio = "";
    	this.listedShare = 0;
    }
    
    public String securityName;
    public String stockSymbol;
    public double marginRatio;
    /**
     * creditLineRatio is a float here but a String in TF_MI_DynamicStockDataDto, so values passed
     * between the two need converting.
     */
    public float creditLineRatio;
    public double ceiling;
    public double floor;
    public String secType;
    public String stockType;
    public String securityNameEN;
    public String underlyingAssetCode;
    public String underLyingAssetName;
    public String underlyingAssetType;
    public String coveredWarrantType;
    public String maturityDate;
    public String maturityTime;
    public String lastTradingDate;
    public String lastTradingTime;
    public double exercisePrice;
    public String exerciseRatio;
    public double listedShare;
    public String market;
    public int sectorID;
    public double priorClosePrice;
    public String listedDate;
    
    /**
     * Copies only the names, floor, ceiling, stockType, market, margin and credit ratios and prior
     * close from dto; dto must be non-null. stockSymbol, secType, sectorID, listedDate and all
     * warrant fields keep their current values.
     */
    public void update(TF_MI_StaticStockDataDto dto)
    {
    	this.securityName = dto.securityName;
    	this.securityNameEN = dto.securityNameEN;
    	this.floor = dto.floor;
    	this.ceiling = dto.ceiling;
    	this.stockType = dto.stockType;
    	this.market = dto.market;
    	this.marginRatio = dto.marginRatio;
    	this.creditLineRatio = dto.creditLineRatio;
    	this.priorClosePrice = dto.priorClosePrice;
    }
}
