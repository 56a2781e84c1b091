/*
 * Maps integer codes 0 to 3 to cancel states and back; each constant stores its code, and lookup
 * by code never throws.
 */
package com.brinotia.android.mts.status;

public enum CancelStatus {
    PENDING(0), WAITING(1), FINISHED(2), REJECTED(3);

    private int value;

    private CancelStatus(int val) {
        this.value = val;
    }

    /**
     * Overloads the built-in valueOf(String) with a linear scan of values(); for example
     * valueOf(3) gives REJECTED, while an unknown code such as 4 or -1 falls back to PENDING.
     */
    public static CancelStatus valueOf(int value) {
        for (CancelStatus status : CancelStatus.values()) {
            if (status.value == value) {
                return status;
            }
        }
        return PENDING;
    }

    public int getValue() {
        return value;
    }
}
