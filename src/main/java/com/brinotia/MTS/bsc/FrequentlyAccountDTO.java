/*
 * Plain holder for a saved login: customer id, password and name.
 */
package com.brinotia.MTS.bsc;

public class FrequentlyAccountDTO {
	public String customerID;
	public String password;
	public String customerName;
}
