package com.brinotia.android.mts.data;

/**
 * Callback handed to a data request; callBack runs when the request is done. The key tells the
 * receiver which request it was; -1 when none was given.
 */
public abstract class MTSCallBackRequest {

    protected int key = -1;

    /** Without a key the receiver gets -1, which MTSFragment hands to its updateData(). */
    public MTSCallBackRequest() {
        this.key = -1;
    }

    public MTSCallBackRequest(int key) {
        this.key = key;
    }

    public abstract void callBack();
}
