/*
 * Maps integer codes 0 to 3 to change states and back; each constant stores its code, and lookup
 * by code never throws.
 */
package com.brinotia.android.mts.status;

public enum ChangeStatus {
    PENDING(0), WAITING(1), FINISHED(2), REJECTED(3);

    private int value;

    private ChangeStatus(int val) {
        this.value = val;
    }

    /**
     * Overloads the built-in valueOf(String) with a linear scan of values(); for example
     * valueOf(2) gives FINISHED, while an unknown code such as 7 falls back to PENDING.
     */
    public static ChangeStatus valueOf(int value) {
        for (ChangeStatus status : ChangeStatus.values()) {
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
