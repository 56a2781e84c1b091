/*
 * Holds a client id, a reference order id, an int return code and a message.
 */
package com.brinotia.android.mts.dto.trading;

public class TF_COO_NO_NewOrderListDto {
    public String clientId;
    public String refOrderId;
    public int retCode;
    public String message;
}
