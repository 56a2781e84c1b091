/*
 * Rotates a TextView through per-exchange trading status lines, showing a new one every three
 * seconds. A timer on a background thread posts a message to mHandler, which rebuilds the status
 * strings from MarketDataManager and shows the one at curPosition. The cycle covers three
 * exchanges when BuildConfig enables UPCOM and two otherwise. Detaching the view stops the timer
 * and drops queued messages, and reattaching it starts a new timer.
 */
package com.brinotia.android.mts.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;

import java.util.Timer;
import java.util.TimerTask;

public class MarketStatusBanner {
    private static final int MSG_ANIMATION = 1;
    private TextView mTextView;
    /**
     * Index of the next string to show: 0 is hose, 1 is hnx and 2 is upcom.
     */
    private int curPosition = 0;
    /**
     * Each string stays null until its index data is first found, and keeps its last value
     * whenever a later lookup returns nothing.
     */
    private String hoseStr;
    private String hnxStr;
    private String upcomStr;

    /**
     * Each call adds another listener and another timer, all driving the same handler and
     * curPosition.
     */
    public void start(TextView textView) {
        mTextView = textView;
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // The timer is created when the listener is built, so it starts as soon as start()
            // runs, before the view is attached.
            private Timer timer = scheduleTimer();

            @Override
            public void onViewAttachedToWindow(View v) {
                if (timer == null) {
                    timer = scheduleTimer();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Removing queued messages stops a tick that was already posted from updating the
                // detached view.
                mHandler.removeMessages(MSG_ANIMATION);
            }
        });
    }

    private Timer scheduleTimer() {
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_ANIMATION);
            }
        }, 0, 3000);
        return timer;
    }

    /**
     * The handler takes no Looper, so it binds to the Looper of the thread that constructs the
     * banner. That thread must have a Looper, and setText then runs on it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_ANIMATION) {
                updateMarketStatus();
                if (curPosition == 0) {
                    mTextView.setText(hoseStr);
                } else if (curPosition == 1) {
                    mTextView.setText(hnxStr);
                } else {
                    mTextView.setText(upcomStr);
                }
                // The position wraps after the last market: 0,1,2,0 with UPCOM on, and 0,1,0 with
                // it off.
                curPosition++;
                if (BuildConfig.getInstance().isEnableUPCOM) {
                    if (curPosition > 2) {
                        curPosition = 0;
                    }
                } else {
                    if (curPosition > 1) {
                        curPosition = 0;
                    }
                }
            }

            return false;
        }
    });

    private void updateMarketStatus() {
        // Any exception is swallowed, leaving the previous strings shown. UPCOM data is only
        // fetched while it is enabled.
        try {
            TF_MI_MarketInfo hoseTF_MI_MarketInfo = MarketDataManager.getInstance().getIndexData("O");
            TF_MI_MarketInfo hnxTF_MI_MarketInfo = MarketDataManager.getInstance().getIndexData("N");
            if (BuildConfig.getInstance().isEnableUPCOM) {
                TF_MI_MarketInfo upcomTF_MI_MarketInfo = MarketDataManager.getInstance().getIndexData("U");
                if (upcomTF_MI_MarketInfo != null) {
                    String upcomMarketStatus = MarketDataManager.getInstance().getWebTradingStatus(upcomTF_MI_MarketInfo.webTradingStatus,
                            upcomTF_MI_MarketInfo.market, upcomTF_MI_MarketInfo.marketStatus).statusMessage;
                    upcomStr = Utils.getMarketName(upcomTF_MI_MarketInfo.market) + ": " + upcomMarketStatus;
                }
            }
            if (hoseTF_MI_MarketInfo != null) {
                String hoseMarketStatus = MarketDataManager.getInstance().getWebTradingStatus(hoseTF_MI_MarketInfo.webTradingStatus,
                        hoseTF_MI_MarketInfo.market, hoseTF_MI_MarketInfo.marketStatus).statusMessage;
                hoseStr = Utils.getMarketName(hoseTF_MI_MarketInfo.market) + ": " + hoseMarketStatus;
            }
            if (hnxTF_MI_MarketInfo != null) {
                String hnxMarketStatus = MarketDataManager.getInstance().getWebTradingStatus(hnxTF_MI_MarketInfo.webTradingStatus,
                        hnxTF_MI_MarketInfo.market, hnxTF_MI_MarketInfo.marketStatus).statusMessage;
                hnxStr = Utils.getMarketName(hnxTF_MI_MarketInfo.market) + ": " + hnxMarketStatus;
            }
        } catch (Exception e) {
        }
    }
}
