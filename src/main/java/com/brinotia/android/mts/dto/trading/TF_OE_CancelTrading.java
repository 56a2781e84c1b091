/*
 * Request parameters carrying an order PIN and two string lists, one of account numbers and one of
 * ids.
 */
package com.brinotia.android.mts.dto.trading;

import com.brinotia.android.mts.RequestParam;

import java.util.ArrayList;

public class TF_OE_CancelTrading extends RequestParam {
    public String orderPin;
    public ArrayList<String> accountNoList;
    public ArrayList<String> idList;
}
