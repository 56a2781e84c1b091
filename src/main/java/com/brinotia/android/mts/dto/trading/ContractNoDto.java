/*
 * Wraps a single contract number string, with no other data or behaviour.
 */
package com.brinotia.android.mts.dto.trading;

public class ContractNoDto {
    public String contractNo;

}
