/*
 * Describes which watch list to show: its type (one of the constants below), market id, sector and
 * favorite ids, display text and sort settings. getUnikey joins the identifying fields into a key,
 * and copy duplicates every field. createDefault loads the saved option through AppConfig, while
 * resetWithoutCaching writes built-in defaults into this object.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.utils.AppConfig;

public class TF_SQ_WatchListOptions {
	
	public static final String MARKET_TYPE = "market";
	public static final String SECTOR_TYPE = "sector";
	public static final String FAVOURITE_TYPE = "favourite";
	public static final String SQ_WL_TYPE = "sq_wl";
	public static final String FAVOURITE_TYPE_LOCAL = "favourite_local";
	public static final String PORTFOLIO_TYPE = "portfolio";
	public static final String MARGIN_TYPE = "margin";

    
	public String typeId;

    public String marketId;

    public String displayText;
    
    public int favId;
    public String market;
    public String fieldSort;
    public String orderByType;
    
    public int sectorId;

    /**
     * Joins typeId, marketId, sectorId and favId with slashes; after resetWithoutCaching this
     * gives "market/V/0/0". displayText, market and the sort fields are not part of the key, and
     * null strings appear as the text "null".
     */
    public String getUnikey() {
    	return new String(this.typeId +  "/" + this.marketId + "/" + this.sectorId + "/" + this.favId);
    }
    
    /**
     * Returns whatever option AppConfig has stored, not a fresh default; resetWithoutCaching holds
     * the hard-coded values.
     */
    public static TF_SQ_WatchListOptions createDefault() {
    	return AppConfig.getInstance().loadWatchListOption();
    }
    
	/**
	 * The copy shares the String values, but since strings are immutable, reassigning a field on
	 * the copy does not affect this object.
	 */
	public TF_SQ_WatchListOptions copy() {
		TF_SQ_WatchListOptions _copy = new TF_SQ_WatchListOptions();
		
		_copy.typeId = this.typeId;
        _copy.marketId = this.marketId;
        _copy.sectorId = this.sectorId;
        _copy.favId = this.favId;
        _copy.displayText = this.displayText;
        _copy.market = this.market;
        _copy.fieldSort = this.fieldSort;
        _copy.orderByType = this.orderByType;
		
		return _copy;
	}
	
	/**
	 * displayText is left out of this text.
	 */
	@Override
	public String toString() {
		String _tmp = "";
		_tmp += "typeId: " + this.typeId + "\n";
		_tmp += "marketId: " + this.marketId + "\n";
		_tmp += "sectorId: " + this.sectorId + "\n";
		_tmp += "favId: " + this.favId + "\n";
		_tmp += "market: " + this.market + "\n";
		_tmp += "fieldSort: " + this.fieldSort + "\n";
		_tmp += "orderByType: " + this.orderByType;
		return _tmp;
	}

	/**
	 * Changes this object only; the method writes nothing back through AppConfig.
	 */
	public void resetWithoutCaching() {
		this.typeId = MARKET_TYPE;
        this.marketId = "V";
        this.sectorId = 0;
        this.favId = 0;
        this.displayText = "VN30";
        this.market = "";
        this.fieldSort = "";
        this.orderByType = "ASC";
	}
}
