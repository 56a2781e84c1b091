/*
 * Runs the app's main screen: a phone slide-menu shell with one swappable content area, or a fixed
 * tablet multi-pane layout. A single static instance backs static helpers that let other classes
 * swap the phone content, manage the back stack and open or close the menu. mContent tracks the
 * phone content. A fragment to show or a back-stack name to pop can be queued from elsewhere and
 * is applied in the next onResume. onStart schedules a notifier fetch after 500 ms, which
 * reschedules itself every 30 s while polling is enabled or after a failure, until onStop clears
 * the handler.
 */
package com.brinotia.android.mts.view.slidemenustyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.aretha.slidemenu.SlideMenu;
import com.brinotia.MTS.core.R;
import com.brinotia.MTS.tablet.fragments.FragmentBottomBar;
import com.brinotia.MTS.tablet.fragments.FragmentMarketInfo;
import com.brinotia.MTS.tablet.fragments.FragmentTopBar;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.MTSApplication;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierDTO;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRequest;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRespone;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.TinyDB;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.OnSlideMenuListener;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.MarketInsightFragment;
import com.brinotia.android.mts.view.slidemenustyle.stock.PriceBoardFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.marketinfo.MarketInfoListViewFragment;

import java.util.ArrayList;
import java.util.List;

public class MTSMainActivity extends MTSBaseSlideActivity {

    /**
     * Shared by all static helpers; assigned in initForPhone, re-assigned by the slide-state
     * listener, and set back to null by forceFinished.
     */
    private static MTSMainActivity instance;
    private OnSlideMenuListener slideMenuListener;
    /**
     * Last slide state seen, handed with the new state to a content fragment implementing
     * MTSSlideMenuListener so it can tell which transition happened.
     */
    private int prevState;
    private MTSFragment mContent;
    private MTSFragment fragmentRegitered;
    /**
     * Back-stack name queued by popFragmentFromBackStack(name, true); onResume pops it inclusively
     * and clears it, and a second queued name overwrites the first.
     */
    private String fragmentNameRegitered;
    /**
     * Set by finishToMain and reset to false on every onResume, so isNeedFinishedToMain reports
     * only requests made since the last resume.
     */
    private boolean isFinishedToMain;
    private static final int NOTIFY_NOTIFIER_DATA = 2;
    private AlertDialog logoutDialog;
    /**
     * Created during activity construction on the main thread, so messages run on the main looper;
     * the only message handled starts a notifier fetch, whose callbacks queue the next one.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == NOTIFY_NOTIFIER_DATA) {
                requestGetNotifier();
            }
            return false;
        }
    });

    /**
     * Returns the current content's unique id, or 0 when no content fragment is set.
     */
    public static int getCurrentFragmentId() {
        return instance.mContent != null ? instance.mContent.getUniqueId() : 0;
    }

    /**
     * onBackPressed calls this on phone when the back stack is empty, so Back opens the menu
     * instead of leaving.
     */
    public static void openMenu() {
        if (instance != null) {
            instance.getSlideMenu().open(false, true);
        }
    }

    /**
     * Reuses the registered listener's onSlideMenuOpen, the same call the slide-state listener
     * makes on every state change.
     */
    public static void updateDefaultAccountIfNeed() {
        if (instance != null && instance.slideMenuListener != null) {
            instance.slideMenuListener.onSlideMenuOpen();
        }
    }

    public static void forceFinished() {
        if (instance != null) {
            // restart the app from its launch activity
            Intent launchIntent = instance.getPackageManager().getLaunchIntentForPackage("vn.brinotia.bsc.mts");
            instance.startActivity(launchIntent);
            instance.finish();
            // With instance cleared, the null-guarded static helpers do nothing until initForPhone
            // runs again.
            instance = null;

        }
    }

    /**
     * Looks up by tag; switchContent with back state tags the incoming fragment with the outgoing
     * fragment's class name, so a key of A's class name finds the fragment that replaced A.
     */
    public static Fragment getFragmentFromBackStack(String key) {
        FragmentManager manager = instance.getSupportFragmentManager();
        return manager.findFragmentByTag(key);
    }

    public static void popFragmentFromBackStack(String fragment) {
        popFragmentFromBackStack(fragment, true);
    }

    /**
     * With doOnResume true the name is only stored and popped in the next onResume; otherwise the
     * named entry and every entry above it are popped now.
     */
    public static void popFragmentFromBackStack(String fragment, boolean doOnResume) {
        if (doOnResume) {
            instance.fragmentNameRegitered = fragment;
        } else {
            FragmentManager fm = instance.getSupportFragmentManager();
            fm.popBackStack(fragment, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public static void clearBackState() {
        // A null name with the inclusive flag pops every back-stack entry.
        instance.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static void switchContent(MTSFragment fragment) {
        switchContent(fragment, false);
    }

    /**
     * Example: with A shown, switchContent(B, true) records a back-stack entry named A's class
     * name and tags B with it, so Back restores A; with false, B replaces A with no entry to
     * return to. mContent is updated before the commit, and the menu is closed afterwards.
     */
    public static void switchContent(MTSFragment fragment, boolean add2BackState) {
        if (instance != null) {
            FragmentTransaction transaction = instance.getSupportFragmentManager().beginTransaction();
            if (add2BackState) {
                // mContent must be non-null here, because it names the outgoing fragment before
                // being reassigned.
                String curFragmentName = instance.mContent.getClass().getName();
                Log.i("debug", "Add to back state: " + curFragmentName);
                instance.mContent = fragment;
                transaction.addToBackStack(curFragmentName);
                transaction.replace(R.id.mts_main_content_layout, fragment, curFragmentName);
            } else {
                instance.mContent = fragment;
                transaction.replace(R.id.mts_main_content_layout, fragment);
            }
            transaction.commit();
            instance.getSlideMenu().refreshDrawableState();
            closeMenu();
        }
    }

    /**
     * The immediate pop removes the top entry synchronously before the new transaction is built;
     * it does not update mContent.
     */
    public static void switchContent(MTSFragment fragment, boolean add2BackState, boolean popBackStackImmediate) {
        if (instance != null) {
            if (popBackStackImmediate) {
                instance.getSupportFragmentManager().popBackStackImmediate();
            }
            switchContent(fragment, add2BackState);
        }
    }

    public static void closeMenu() {
        if (instance != null) {
            instance.getSlideMenu().close(true);
        }
    }

    /**
     * Runs the listener's work on the UI thread; the work is dropped when there is no instance.
     */
    public static void registerNotifyOnUIThread(final MTSWorkOnUIThreadListener listener) {
        if (instance != null) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.doWork();
                }
            });
        }
    }

    /**
     * Only one listener is kept; a later registration replaces the earlier one.
     */
    public static void registerSlideMenuListener(OnSlideMenuListener slideMenuLisnter) {
        if (instance != null) {
            instance.slideMenuListener = slideMenuLisnter;
        }
    }

    /**
     * Single slot: the fragment is shown with back state in the next onResume and then cleared.
     */
    public static void registerFragmentOnResume(MTSFragment fragment) {
        if (instance != null) {
            instance.fragmentRegitered = fragment;
        }
    }

    public static void finishToMain() {
        if (instance != null) {
            instance.isFinishedToMain = true;
        }
    }

    public static boolean isNeedFinishedToMain() {
        return instance == null ? false : instance.isFinishedToMain;
    }

    @Override
    protected void initForPhone() {
        // Assigned first because disabledRightMenu below reads the slide menu through instance.
        instance = MTSMainActivity.this;

        // The slide-state listener casts this context to Activity to find the focused view, so it
        // must hold an Activity; onResume sets it again.
        MTSHelper.context = MTSMainActivity.this;
        MTSHelper.tinydb = new TinyDB(MTSMainActivity.this);
        getLayoutInflater().inflate(R.layout.mts_main_layout, getSlideMenu(), true);
        getLayoutInflater().inflate(R.layout.mts_left_menu, getSlideMenu(), true);
        getLayoutInflater().inflate(R.layout.mts_right_menu, getSlideMenu(), true);

        disabledRightMenu();
        getSlideMenu().setEdgeSlideEnable(true);
        getSlideMenu().setEdgetSlideWidth(40);

        if (BuildConfig.getInstance().enableMarketInsight) {
            mContent = new MarketInsightFragment();
        } else {
            mContent = new MarketInfoListViewFragment();
        }
        // The first content is committed without a back-stack entry, so Back on this screen opens
        // the menu.
        getSupportFragmentManager().beginTransaction().replace(R.id.mts_main_content_layout, mContent).commit();

        getSlideMenu().setOnSlideStateChangeListener(new SlideMenu.OnSlideStateChangeListener() {

            @Override
            public void onSlideStateChange(int slideState) {
                // Re-binds instance if forceFinished cleared it while this activity still receives
                // slide events.
                if(instance == null){
                    instance = MTSMainActivity.this;
                }
                if (instance.slideMenuListener != null) {
                    instance.slideMenuListener.onSlideMenuOpen();
                }

                // hide the soft keyboard whenever the menu state changes
                InputMethodManager imm = (InputMethodManager) MTSHelper.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = ((Activity) MTSHelper.context).getCurrentFocus();
                if (v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                // Passes the previous and new state, so the fragment sees the transition, not only
                // the new state.
                if (instance.mContent instanceof MTSSlideMenuListener) {
                    MTSSlideMenuListener listener = (MTSSlideMenuListener) instance.mContent;
                    listener.onStateChange(prevState, slideState);
                }
                // Updated after notifying, so the listener above received the old value.
                prevState = slideState;
            }

            @Override
            public void onSlideOffsetChange(float offsetPercent) {
            }
        });

    }

    @Override
    protected void initForTablet() {
        // Fills the four tablet panes in one committed transaction; this path sets neither
        // instance nor mContent.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_topbar, new FragmentTopBar());
        transaction.replace(R.id.main_bottombar, new FragmentBottomBar());

        MTSFragment fragment = new PriceBoardFragment();
        fragment.setHideBackButton(true);
        transaction.replace(R.id.main_leftbar, fragment);
        transaction.replace(R.id.main_mainbar, new FragmentMarketInfo());
        transaction.commit();

        MTSHelper.logForDebug("Init MTSMainActivity for tablet");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFinishedToMain = false;
        // finish() only schedules closing, so the remaining steps below still run in this call.
        if (!MTSProcessManager.isRunning) {
            finish();
        }
        MTSHelper.context = this;

        // A queued fragment is shown with back state before any queued back-stack name is popped.
        if (fragmentRegitered != null) {
            switchContent(fragmentRegitered, true);
            fragmentRegitered = null;
        }

        if (!TextUtils.isEmpty(fragmentNameRegitered)) {
            FragmentManager fm = instance.getSupportFragmentManager();
            fm.popBackStack(fragmentNameRegitered, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentNameRegitered = null;
        }

        // Lets the current content refresh its data each time the screen returns.
        if (mContent != null) {
            mContent.notifyData();
        }


        MTSApplication myApp = (MTSApplication)this.getApplication();
        myApp.stopActivityTransitionTimer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // First notifier fetch comes 500 ms after start; later ones are scheduled by the fetch
        // callbacks.
        mHandler.sendEmptyMessageDelayed(NOTIFY_NOTIFIER_DATA, 500);
    }

    @Override
    protected void onStop() {
        mHandler.removeMessages(NOTIFY_NOTIFIER_DATA);
        // Clearing every pending message stops notifier polling while the activity is stopped;
        // onStart starts it again.
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        // On tablet, Back always closes the activity.
        if (isTablet) {
            finish();
        } else {
            FragmentManager manager = getSupportFragmentManager();
            int backStackCount = manager.getBackStackEntryCount();
            if (backStackCount > 0) {
                super.onBackPressed();
                // A back-stack pop does not go through switchContent, so mContent is re-read from
                // the fragment now visible.
                mContent = getDisplayedFragment();
            } else {
                openMenu();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MTSProcessManager.getInstance().clearViewTimer();
    }

    /**
     * Returns the first visible fragment as an MTSFragment, or null when none is visible.
     */
    public MTSFragment getDisplayedFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments) {
            if(fragment != null && fragment.isVisible())
                return (MTSFragment)fragment;
        }

        return null;
    }


    /**
     * Without a dialog, the session is cleared and the app restarts at once on the UI thread. With
     * a dialog, one AlertDialog is built on first use and reused, so its message comes from the
     * first call. It is shown only if not already showing, and OK clears the session and restarts.
     */
    public void forceLogout(final String errorMessage,final boolean _showDialog) {
        if (instance != null) {
            if(!_showDialog) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccountManager.getInstance().clearSessionAndData();
                    forceFinished();
                }
            });

            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (logoutDialog == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MTSMainActivity.this);
                            builder.setTitle(R.string.mts_warning);
                            builder.setMessage(errorMessage);

                            builder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            AccountManager.getInstance().clearSessionAndData();
                                            forceFinished();
                                        }
                                    });

                            logoutDialog = builder.create();
                        }
                        if (!logoutDialog.isShowing()) {
                            logoutDialog.show();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void readResultDataFromFinishedActivity(Intent data) {
        // Forwards another activity's result to the current content fragment, if there is one.
        if (instance != null && instance.mContent != null) {
            instance.mContent.readResultDataFromFinishedActivity(data);
        }
    }

    public void enableRightMenu() {
        instance.getSlideMenu().setSlideDirection(3);
    }

    public void disabledRightMenu() {
        SlideMenu slideMenu = instance.getSlideMenu();
        if (slideMenu != null) {
            slideMenu.setSlideDirection(2);
        }
    }

    private void openSecondMenu() {
        getSlideMenu().open(true, true);
    }

    private void requestGetNotifier() {
        FO_UF_AS_GetNotifierRequest param = new FO_UF_AS_GetNotifierRequest();
        // Everything, the request included, happens only when a default account exists; otherwise
        // nothing is sent or rescheduled, and polling waits for the next onStart.
        if (AccountManager.getInstance().getDefaultAccountId() != null) {
            param.accountNo = AccountManager.getInstance().getDefaultAccountId();
            param.pageNumer = 0;
            param.pageSize = 0;

        MarketAPICLient.getInstance().FO_UF_AS_GetNotifier(param, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // A finishing activity neither stores results nor schedules another fetch.
                if (!isFinishing()) {
                    ArrayList<FO_UF_AS_GetNotifierDTO> result = ((FO_UF_AS_GetNotifierRespone) response).result;
                    if (result != null) {
                        NewsDataManager.getInstance().updateNotifierData(result);
                    }
                    // Success reschedules only when the UF_AS_EnableRequestInterval key is true,
                    // which defaults to false.
                    if(AppConfigKeyFromAPI.getInstance().getAPIValueByKey("UF_AS_EnableRequestInterval", false)) {
                        mHandler.sendEmptyMessageDelayed(NOTIFY_NOTIFIER_DATA, 30000);
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                if (!isFinishing()) {
                    // A failed fetch is always retried after 30 s while the activity is not
                    // finishing.
                    mHandler.sendEmptyMessageDelayed(NOTIFY_NOTIFIER_DATA, 30000);
                }
            }
        });
      }
    }
}
