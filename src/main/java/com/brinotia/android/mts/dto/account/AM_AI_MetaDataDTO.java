/*
 * Holds client device details: ID, location, IP, user agent and app version.
 */
package com.brinotia.android.mts.dto.account;

public class AM_AI_MetaDataDTO {
    public String DeviceID;
    public String LatLong;
    public String IpAddress;
    public String UserAgent;
    public String AppVersion;
}
