package com.lanviza;

/**
 * Receives the server's distribution status for an app token, or null when the request failed.
 */
public interface DistributionStatusListener {
    void onDistributionStatus(String status);
}
