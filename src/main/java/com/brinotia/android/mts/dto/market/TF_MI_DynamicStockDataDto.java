/*
 * Holds one stock's live quote: three bid and three offer levels, last sale, daily prices, limits
 * and trading permissions. updateChangeFlags compares this object with an earlier snapshot and
 * records which quote fields moved as a bitmask in changeFlags. update copies an incoming
 * snapshot's fields, flags included, onto this object. For the held object to end up with fresh
 * flags, updateChangeFlags must run on the incoming object against the held one before update
 * copies it across.
 */
package com.brinotia.android.mts.dto.market;

import android.text.TextUtils;

public class TF_MI_DynamicStockDataDto {
    public String securityName;
    public String stockSymbol;
    public long sequence;
    public String tradeDate;
    public double bestBidPrice3;
    public int bestBidVol3;
    public double bestBidPrice2;
    public int bestBidVol2;
    public double bestBidPrice1;
    public int bestBidVol1;
    public double bestOfferPrice1;
    public int bestOfferVol1;
    public double bestOfferPrice2;
    public int bestOfferVol2;
    public double bestOfferPrice3;
    public int bestOfferVol3;
    public double lastSalePrice;
    public int lastSaleVol;
    public double change;
    public double changePercent;
    public double openPrice;
    public double priorClose;
    public double highPrice;
    public double lowPrice;
    public double avgPrice;
    public double marketPrice;
    public String  marketPhase;
    /**
     * Bitmask of changed fields written by updateChangeFlags; 0 means nothing flagged, and each
     * check below shows which bit value belongs to which field.
     */
    public int changeFlags;
    public String secType;
    public String market;
    public String companyNameEN;
    public String companyNameVN;
    public double marginRatio;
    
    public double total;
    public double remainRoom;
    public int phase;
    public int halt;
    public String date;
    public String stockType;
    public String creditLineRatio;
    public double buy;
    public double sell;
    public int isBond;
    public String securityNameEN;
    public String stockStatus;
    public double startingPrice;
    public long foreignBuy;
    public long foreignSell;
    public String canSell;
    public String canBuy;
    public String canDeposit;
    
    public double ceilingPrice;
	public double floorPrice;
	public double ceiling;
    public double floor;
    
    public long totalShares;
    public long totalValue;
    
    public String tradingDate;
    
    /**
     * A new object starts with no change bits; updateChangeFlags later replaces the whole mask.
     */
    public TF_MI_DynamicStockDataDto() {
    	this.changeFlags = 0;
    }
    
    /**
     * Sets a bit for each watched field where the old value in orgData is nonzero and the new
     * value differs, so a field moving from 0 to a value is not flagged. Doubles are compared
     * exactly, so 10.0 against 10.000001 counts as a change. The result replaces changeFlags
     * instead of adding to it.
     */
    public int updateChangeFlags(TF_MI_DynamicStockDataDto orgData) {
    	if (orgData == null) {
    		// Without a prior snapshot every field counts as changed; the checks below use only
    		// bit values 2 to 131072, so bit value 1 is set only on this path.
    		return 262143; // 18 flags for changes, all set to 1
    	}
    	
    	int flags = 0;
    	
    	// buy prices
    	if (orgData.bestBidPrice1 != 0 && this.bestBidPrice1 != orgData.bestBidPrice1)
    	{
    		flags |= 2;
    	}
    	
    	if (orgData.bestBidVol1 != 0 && this.bestBidVol1 != orgData.bestBidVol1)
    	{
    		flags |= 4;
    	}
    	
    	if (orgData.bestBidPrice2 != 0 && this.bestBidPrice2 != orgData.bestBidPrice2)
    	{
    		flags |= 8;
    	}
    	
    	if (orgData.bestBidVol2 != 0 && this.bestBidVol2 != orgData.bestBidVol2)
    	{
    		flags |= 16;
    	}
    	
    	if (orgData.bestBidPrice3 != 0 && this.bestBidPrice3 != orgData.bestBidPrice3)
    	{
    		flags |= 32;
    	}
    	
    	if (orgData.bestBidVol3 != 0 && this.bestBidVol3 != orgData.bestBidVol3)
    	{
    		flags |= 64;
    	}
    	
    	// match prices
    	if (orgData.lastSalePrice != 0 && this.lastSalePrice != orgData.lastSalePrice)
    	{
    		flags |= 128;
    	}
    	
    	// Bit values here are not in field order: lastSaleVol takes 512 and change takes 256, so
    	// code reading the mask must test the values, not positions.
    	if (orgData.lastSaleVol != 0 && this.lastSaleVol != orgData.lastSaleVol)
    	{
    		flags |= 512;
    	}
    	
    	if (orgData.change != 0 && this.change != orgData.change) {
    		flags |= 256;
    	}
    	
    	// changePercent takes the highest bit value, 131072, which comes after all the offer-side
    	// bits.
    	if (orgData.changePercent != 0 && this.changePercent != orgData.changePercent) {
    		flags |= 131072;
    	}
    	
    	// Flags a change in total with bit value 1024, between the last-sale group and the offer
    	// side.
    	if (orgData.total != 0 && this.total != orgData.total)
    	{
    		flags |= 1024;
    	}
    	
    	// sell prices
    	if (orgData.bestOfferPrice1 != 0 && this.bestOfferPrice1 != orgData.bestOfferPrice1)
    	{
    		flags |= 2048;
    	}
    	
    	if (orgData.bestOfferVol1 != 0 && this.bestOfferVol1 != orgData.bestOfferVol1)
    	{
    		flags |= 4096;
    	}
    	
    	if (orgData.bestOfferPrice2 != 0 && this.bestOfferPrice2 != orgData.bestOfferPrice2)
    	{
    		flags |= 8192;
    	}
    	
    	if (orgData.bestOfferVol2 != 0 && this.bestOfferVol2 != orgData.bestOfferVol2)
    	{
    		flags |= 16384;
    	}
    	
    	if (orgData.bestOfferPrice3 != 0 && this.bestOfferPrice3 != orgData.bestOfferPrice3)
    	{
    		flags |= 32768;
    	}
    	
    	if (orgData.bestOfferVol3 != 0 && this.bestOfferVol3 != orgData.bestOfferVol3)
    	{
    		flags |= 65536;
    	}
    	
    	this.changeFlags = flags;
    	return flags;
    }
    
    /**
     * Copies the incoming snapshot onto this object field by field; dynaDto must be non-null.
     * stockSymbol and tradingDate are not copied and keep their current values. changeFlags is
     * taken from dynaDto, so it holds whatever updateChangeFlags last stored there.
     */
    public void update(TF_MI_DynamicStockDataDto dynaDto) {
    	this.secType = dynaDto.secType;
		this.market = dynaDto.market;
		this.marginRatio = dynaDto.marginRatio;  

		this.halt = dynaDto.halt;
		this.isBond = dynaDto.isBond;	

		this.lastSalePrice = dynaDto.lastSalePrice;
		this.lastSaleVol = dynaDto.lastSaleVol;
		this.highPrice = dynaDto.highPrice;
		this.lowPrice = dynaDto.lowPrice;
		this.priorClose = dynaDto.priorClose;
		this.openPrice = dynaDto.openPrice;
		this.change = dynaDto.change;
		this.avgPrice = dynaDto.avgPrice;	

		this.canBuy = dynaDto.canBuy;
		this.canSell = dynaDto.canSell;
		this.canDeposit = dynaDto.canDeposit;
		
		this.marketPrice = dynaDto.marketPrice;
		this.bestBidPrice3 = dynaDto.bestBidPrice3;
		this.bestBidVol3 = dynaDto.bestBidVol3;
		this.bestBidPrice2 = dynaDto.bestBidPrice2;
		this.bestBidVol2 = dynaDto.bestBidVol2;
		this.bestBidPrice1 = dynaDto.bestBidPrice1;
		this.bestBidVol1 = dynaDto.bestBidVol1;
		this.bestOfferPrice1 = dynaDto.bestOfferPrice1;
		this.bestOfferVol1 = dynaDto.bestOfferVol1;
		this.bestOfferPrice2 = dynaDto.bestOfferPrice2;
		this.bestOfferVol2 = dynaDto.bestOfferVol2;
		this.bestOfferPrice3 = dynaDto.bestOfferPrice3;
		this.bestOfferVol3 = dynaDto.bestOfferVol3;

		this.total = dynaDto.total;  
		this.remainRoom = dynaDto.remainRoom;		
		this.sequence = dynaDto.sequence;	
		this.changePercent = dynaDto.changePercent;		
		this.totalShares = dynaDto.totalShares; 
		this.totalValue =  dynaDto.totalValue;

		this.phase = dynaDto.phase;	
		this.date = dynaDto.date;
		this.buy = dynaDto.buy;
		this.sell = dynaDto.sell;
		this.startingPrice = dynaDto.startingPrice;
		this.foreignBuy = dynaDto.foreignBuy;
		this.foreignSell = dynaDto.foreignSell;	

		this.companyNameEN = dynaDto.companyNameEN;
		this.companyNameVN = dynaDto.companyNameVN;
		this.changeFlags = dynaDto.changeFlags;
		
		this.ceiling = dynaDto.ceiling;
		this.ceilingPrice = dynaDto.ceilingPrice;
		this.floor = dynaDto.floor;
		this.floorPrice = dynaDto.floorPrice;
		// marketPhase is replaced only when the incoming value is non-empty, so an update that
		// lacks a phase keeps the last known one.
		if (!TextUtils.isEmpty(dynaDto.marketPhase)) {
			this.marketPhase = dynaDto.marketPhase;
		}
		
		this.securityName = dynaDto.securityName;
		this.securityNameEN = dynaDto.securityNameEN;
		this.stockType = dynaDto.stockType;
		this.creditLineRatio = dynaDto.creditLineRatio;
		this.stockStatus = dynaDto.stockStatus;
		this.tradeDate = dynaDto.tradeDate;
    }
    
}
