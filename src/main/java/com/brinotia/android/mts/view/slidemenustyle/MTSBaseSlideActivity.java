/*
 * Abstract slide-menu activity that picks a layout by device type. Tablets get the tablet layout
 * and initForTablet. Phones get the phone layout, whose SlideMenu is looked up before initForPhone
 * runs. Screen-capture blocking and keep-screen-on follow the configuration. Unlike MTSActivity,
 * keep-screen-on is also cleared when the setting is off.
 */
package com.brinotia.android.mts.view.slidemenustyle;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.aretha.slidemenu.SlideMenu;
import com.crashlytics.android.Crashlytics;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;

import io.fabric.sdk.android.Fabric;

public abstract class MTSBaseSlideActivity extends MTSFragmentActivity {
    private SlideMenu mSlideMenu;
    protected boolean isTablet;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize crashlytics
        Fabric.with(this, new Crashlytics());
        
        // Window features must be requested before setContentView adds content, so this comes
        // before the layout choice below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(BuildConfig.getInstance().PreventScreenCaptureNonSecure){
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
        isTablet = MTSHelper.isTablet(this);
        if (isTablet) {
            setContentView(R.layout.mts_activity_slidemenu_tablet);
            initForTablet();
        } else {
            setContentView(R.layout.mts_activity_slidemenu);
            mSlideMenu = (SlideMenu) findViewById(R.id.slideMenu);
            initForPhone();
        }
        if (AppConfig.getInstance().autoLockPrevent) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	 // Prevent auto lock
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
        
    }
    
    public SlideMenu getSlideMenu() {
        // Null on tablets, because the menu is looked up only in the phone branch.
        return mSlideMenu;
    }
    
    protected abstract void initForTablet();
    protected abstract void initForPhone();

}
