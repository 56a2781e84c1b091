package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;
import java.io.Serializable;

public class FO_TF_COO_Get_OrderInfoRequest extends RequestParam implements Serializable {
    public String accountNo;
    public int canCancel;
    public String fromDate;
    public int orderStatus;
    public int orderType;
    public int pageNumber;
    public int pageSize;
    public String secSymbol;
    public String side;
    public String toDate;
}
