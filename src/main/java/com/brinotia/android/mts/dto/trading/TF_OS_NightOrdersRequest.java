package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;
import java.io.Serializable;

public class TF_OS_NightOrdersRequest extends RequestParam implements Serializable {
    public String accountNo;
    public int canCancel;
    public String channelId;
    public String idList;
    public boolean isCancelled;
    public boolean isRejected;
    public boolean isSent;
    public boolean isWaiting;
    public int pageIndex;
    public int pageSize;
    public String side;
    public String symbol;
}
