package com.lanviza.util;

public class VersionCompare {

    /**
     * True when the running version code is higher than the stored one.
     */
    public static boolean isNewer(long running, Long stored) {
        return stored != null && running > stored;
    }
}
