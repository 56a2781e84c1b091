/*
 * Lets one listener serve several requests: every callBack ends in notifyData with a request key,
 * and key(int) wraps this listener in a new MTSCallBackRequest that reports the given key.
 */
package com.brinotia.android.mts.data;

public abstract class MTSCallBack extends MTSCallBackRequest{

    public abstract void notifyData(int requestKey);

    public MTSCallBackRequest key(final int key){
        return new MTSCallBackRequest(key){
            @Override
            public void callBack() {
                notifyData(this.key);
            }
        };
    }
    public MTSCallBackRequest key(){
        return new MTSCallBackRequest(){
            @Override
            public void callBack() {
                notifyData(key);
            }
        };
    }

    @Override
    public void callBack() {
        notifyData(key);
    }
}
