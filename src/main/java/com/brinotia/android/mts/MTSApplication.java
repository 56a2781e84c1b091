/*
 * Tracks the app's lifecycle: it loads the saved config, applies the chosen language, and watches
 * every activity start and stop to tell foreground from background. It counts started activities;
 * the last stop halts market-info loading and arms a 2-second timer that sets wasInBackground, and
 * the next first start resumes loading and clears that flag. A separate task repeats every 5
 * seconds, adds up the time the flag stays set, and forces a logout once the configured limit is
 * passed. The main thread and the timer threads share wasInBackground and timeInBackground.
 */
package com.brinotia.android.mts;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MTSApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * This is the grace period: an activity that starts within 2000 ms of the last stop cancels
     * the timer before wasInBackground is set, so a quick switch is not counted as going to the
     * background.
     */
    private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;

    public boolean wasInBackground;
    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;

    private Timer mForceLogoutInBackground;
    private TimerTask mTaskForceLogoutInBackground;
    /**
     * Holds the milliseconds counted by the repeating task, which resets it to 0 on any tick where
     * wasInBackground is false.
     */
    private int timeInBackground;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        AppConfig.getInstance().load(this, pref);
        AppConfig.getInstance().loadDefaults(getApplicationContext());
        // This must come after the two load calls, because it reads the language id from
        // AppConfig.
        setLocale();

        mForceLogoutInBackground = new Timer();
        mTaskForceLogoutInBackground = new TimerTask() {
            @Override
            public void run() {
                if (wasInBackground == false) {
                    timeInBackground = 0;
                } else {
                    // Each tick adds one period. With setting 0, ticks 1 to 60 reach 300000, which
                    // is not above the limit, so the logout first fires on tick 61 at 305000,
                    // about 5 minutes after the flag was set and 2 seconds more after the last
                    // stop.
                    timeInBackground += 5000;
                    switch (AppConfig.getInstance().getLogoutTime()) {
                        case 0: // 5 minutes
                            if (wasInBackground && timeInBackground > 300000) {
                                MTSHelper.forceLogout("", false);
                            }
                            break;
                        case 1: // 15 minutes
                            if (wasInBackground && timeInBackground > 900000) {
                                MTSHelper.forceLogout("", false);
                            }
                            break;
                        case 2: // 30 minutes
                            if (wasInBackground && timeInBackground > 1800000) {
                                MTSHelper.forceLogout("", false);
                            }
                            break;
                        case 3: // 1 hour
                            if (wasInBackground && timeInBackground > 3600000) {
                                MTSHelper.forceLogout("", false);
                            }
                            break;
                        // Any other setting never logs out, although the counter keeps growing.
                        default:
                            // nothing
                            break;
                    }
                }
            }
        };
        // The task runs on the Timer's own thread, first right away and then every 5000 ms for the
        // life of the process.
        mForceLogoutInBackground.scheduleAtFixedRate(mTaskForceLogoutInBackground, 0, 5000);
        /**
         * Handle exception thrown from RxJava
         */
        RxJavaPlugins.setErrorHandler(throwable -> Log.e("MTSApp", String.valueOf(throwable.getMessage())));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MTSHelper.logForDebug("onConfigurationChanged is fired. Reset to app language.");
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    public void setLocale() {
        Resources res = getResources();
        // Edits a copy of the current configuration and then applies it: language id 1 selects vi,
        // 3 selects ja, and any other id falls back to en.
        Configuration conf = new Configuration(res.getConfiguration());
        if (AppConfig.getInstance().getLangId() == 1) {
            conf.locale = new Locale("vi");
        } else if (AppConfig.getInstance().getLangId() == 3) {
            conf.locale = new Locale("ja");
        } else {
            conf.locale = new Locale("en");
        }
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    /**
     * If no stop call cancels the task within 2000 ms, it sets wasInBackground on the timer
     * thread.
     */
    public void startActivityTransitionTimer() {
        mActivityTransitionTimer = new Timer();
        mActivityTransitionTimerTask = new TimerTask() {
            public void run() {
                wasInBackground = true;
            }
        };

        mActivityTransitionTimer.schedule(mActivityTransitionTimerTask,
                MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    public void stopActivityTransitionTimer() {
        if (this.mActivityTransitionTimerTask != null) {
            this.mActivityTransitionTimerTask.cancel();
        }

        if (this.mActivityTransitionTimer != null) {
            this.mActivityTransitionTimer.cancel();
        }

        // Clearing the flag makes the repeating task reset timeInBackground on its next tick.
        this.wasInBackground = false;
    }

    /**
     * Creation is lazy and synchronized so that concurrent callers share one Tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    /**
     * Counts started activities that pass the login check; isActivityChangingConfigurations
     * records whether the last counted stop was a recreation.
     */
    private int activityReferences = 0;
    private boolean isActivityChangingConfigurations = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            // Activities with this local class name are skipped, so they neither restart loading
            // nor clear the background state.
            if (!activity.getLocalClassName().equals("com.brinotia.MTS.bsc.LoginActivity")) {
                // Only the step from 0 to 1 counts, and only when the previous stop was not for a
                // configuration change, so a rotation does not reload market info.
                if (++activityReferences == 1 && !isActivityChangingConfigurations) {
                    //Call api
                    MarketDataManager.getInstance().startLoadMarketInfo();
                    stopActivityTransitionTimer();
                }
            }
        } catch (Exception exx) {
            // Failures are reported to Crashlytics rather than thrown out of the lifecycle
            // callback.
            Crashlytics.logException(exx);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            if (!activity.getLocalClassName().equals("com.brinotia.MTS.bsc.LoginActivity")) {
                Log.d("callApi", "onActivitySaveInstanceState: ");
                // The flag is recorded before the decrement so that the start of the recreated
                // activity can see it.
                isActivityChangingConfigurations = activity.isChangingConfigurations();
                if (--activityReferences == 0 && !isActivityChangingConfigurations) {
                    //stop call api
                    MarketDataManager.getInstance().stopLoadMarketInfo();
                    startActivityTransitionTimer();
                }
            }
        } catch (Exception exx) {
            Crashlytics.logException(exx);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A destroyed activity cancels the pending transition timer and clears wasInBackground
        // only while another activity is still started.
        if (activityReferences > 0) {
            stopActivityTransitionTimer();
        }
    }
}
