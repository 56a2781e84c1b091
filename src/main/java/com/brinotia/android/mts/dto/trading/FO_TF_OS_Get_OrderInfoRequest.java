/*
 * Order search parameters extending TF_OS_TodayOrdersRequest. They add account, side, market,
 * symbol, order and matched price filters, page size, six status booleans, a channel id and an id
 * list held as one string. Each status boolean is false unless set.
 */
package com.brinotia.android.mts.dto.trading;

import java.io.Serializable;

public class FO_TF_OS_Get_OrderInfoRequest extends TF_OS_TodayOrdersRequest implements Serializable  {
	private static final long serialVersionUID = -669832355099422253L;
	
	public String accountNo;
	public String side;
	public String market;
	public String symbol;
	public String orderPrice;
	public String matchedPrice;
	public int pageSize;	
	public boolean isCancelling;
    public boolean isPending;
    public boolean isSemiMatched;
    public boolean isCancelled;
    public boolean isRejected;
    public boolean isMatched;
    public String channelId;
    public String idList;
}
