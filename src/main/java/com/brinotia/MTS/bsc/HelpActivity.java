/*
 * Help screen that turns taps into outside actions: the two hotlines open the dialer, the website
 * line opens StartupWebActivity, the email line opens a send intent addressed to the contact
 * email, and done or back closes the screen. onCreate inflates the layout, then initView registers
 * the activity itself as the click listener of each control, and onClickInternal picks the action
 * by comparing the tapped view's id.
 */
package com.brinotia.MTS.bsc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinotia.MTS.StartupWebActivity;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSOutOfSecurityActivity;

import vn.brinotia.bsc.mts.R;

public class HelpActivity extends MTSOutOfSecurityActivity {

    private Button callBtn;
    private TextView websiteTxt;
    private TextView emailTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mts_slidemenu_help_view_layout); 
        initView();
    }
    
    /**
     * Must run after setContentView, since every lookup here reads the inflated layout; the button
     * and two text views are kept in fields because onClickInternal compares against their ids.
     */
    private void initView() {
    	findViewById(R.id.btn_done).setOnClickListener(this);
    	findViewById(R.id.btn_back).setOnClickListener(this);
    	callBtn = (Button) findViewById(R.id.btnCall);
    	callBtn.setOnClickListener(this);
    	websiteTxt = (TextView) findViewById(R.id.txtWebsite);
    	websiteTxt.setOnClickListener(this);
    	emailTxt = (TextView) findViewById(R.id.txtEmail);
    	emailTxt.setOnClickListener(this);
    	findViewById(R.id.txtHotLine1).setOnClickListener(this);
    	findViewById(R.id.txtHotLine2).setOnClickListener(this);
    	
    }
    
    @Override
    public void onClickInternal(View v) {
    	
    	if(v.getId() == R.id.btn_done || v.getId() == R.id.btn_back) {
    		finish();
    		return;
    	}
    	// The call button and the first hotline text both dial hotlineNumberForCall1; ACTION_DIAL
    	// only opens the dialer with the number filled in and does not place the call.
    	if(v.getId() == callBtn.getId()) {
			Intent callIntent = MTSHelper
					.createIntent(Intent.ACTION_DIAL);
			String tel = getString(R.string.hotlineNumberForCall1);
			callIntent.setData(Uri.parse("tel:" + tel));
			startActivity(callIntent);
			return;
    	}
    	
    	if(v.getId() == R.id.txtHotLine1) {
			Intent callIntent = MTSHelper.createIntent(Intent.ACTION_DIAL);
			String tel = getString(R.string.hotlineNumberForCall1);
			callIntent.setData(Uri.parse("tel:" + tel));
			startActivity(callIntent);
			return;
    	}
    	
    	if(v.getId() == R.id.txtHotLine2) {
			Intent callIntent = MTSHelper.createIntent(Intent.ACTION_DIAL);
			String tel = getString(R.string.hotlineNumberForCall2);
			callIntent.setData(Uri.parse("tel:" + tel));
			startActivity(callIntent);
			return;
    	}
    	
    	if(v.getId() == websiteTxt.getId()) {
			Intent intStartUpView = MTSHelper.createIntent(StartupWebActivity.class);			
			intStartUpView.putExtra("code", 5);
			MTSHelper.startActivity("StartupWebViewControllerActivity", intStartUpView);
			return;
    	}
    	
    	if(v.getId() == emailTxt.getId()) {
    		// The recipient goes in as a one-element array because EXTRA_EMAIL expects a String
    		// array.
    		Intent intent = MTSHelper.createIntent(Intent.ACTION_SEND);
			String[] recipients = { MTSHelper.getString(R.string.CompanyContactEmail) };
			intent.putExtra(Intent.EXTRA_EMAIL, recipients);
			intent.setType("text/html");
			MTSHelper.startActivity(Intent.ACTION_SEND, intent);
    	}
    	
    }
}
