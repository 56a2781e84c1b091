/*
 * Maps new-order integer codes to states and back; the codes are sparse (0 to 3, 5 and 12), and
 * lookup by code never throws.
 */
package com.brinotia.android.mts.status;

public enum NewOrderStatus {
    PENDING(0), WAITING(1), FINISHED(2), REJECTED(3), EXPIRED(5), NTBA(12);
    private int value;

    private NewOrderStatus(int val) {
        this.value = val;
    }

    /**
     * Linear scan over values(); codes in the gaps, such as 4 or 6 to 11, match nothing and return
     * PENDING, so PENDING covers unknown input as well as code 0.
     */
    public static NewOrderStatus valueOf(int value) {
        for (NewOrderStatus status : NewOrderStatus.values()) {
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
