package com.brinotia.android.mts.data;

/**
 * Callback handed to a data request; callBack runs when the request is done. The key tells the
 * receiver which request it was.
 */
public abstract class MTSCallBackRequest {

    protected int key = -1;

    public MTSCallBackRequest() {
    }

    public MTSCallBackRequest(int key) {
        this.key = key;
    }

    public abstract void callBack();
}
