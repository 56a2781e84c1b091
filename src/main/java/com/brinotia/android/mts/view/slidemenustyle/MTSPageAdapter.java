/*
 * Base pager adapter that turns data-change notifications into Handler messages delivered on the
 * looper of the thread that created it. Each message hides the waiting indicator and then calls
 * updateData with its key. Key -1 means a full refresh.
 */
package com.brinotia.android.mts.view.slidemenustyle;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;

import com.brinotia.android.mts.data.MTSCallBack;
import com.brinotia.android.mts.utils.MTSHelper;

public abstract class MTSPageAdapter extends PagerAdapter {

    /**
     * Message keys that reach updateData(int) unchanged.
     */
    public static final int NOTIFY_DATA_ID = 0;
    public static final int NOTIFY_ALERT_ID = 1;

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            int key = msg.what;
            MTSHelper.hideWaitingStatus();
            // Key -1 goes to updateData(), which by default calls updateData(-1), so subclasses
            // may override either form.
            if (key == -1) {
                updateData();
            } else {
                updateData(key);
            }

            return true;
        }
    });

    protected void updateData(int key) {
    }

    protected void updateData() {
        updateData(-1);
    }

    public void notifyData() {
        // Delegates to callBackRequest.callBack(); the anonymous MTSCallBack below overrides only
        // notifyData(int).
        callBackRequest.callBack();
    }

    public void notifyData(int key) {
        updateDataInternal(key);
    }

    private void updateDataInternal(int key) {
        mHandler.sendEmptyMessage(key);
    }

    /**
     * Its notifyData(int) enters the same handler path as this adapter's notifyData(int).
     */
    protected MTSCallBack callBackRequest = new MTSCallBack() {

        @Override
        public void notifyData(int key) {
            updateDataInternal(key);
        }
    };
}
