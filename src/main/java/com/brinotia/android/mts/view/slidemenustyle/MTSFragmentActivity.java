package com.brinotia.android.mts.view.slidemenustyle;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;

/**
 * Registers itself as MTSHelper's context and dialog listener in onCreate. onDestroy drops the
 * dialog and the listener if they still belong to this activity; the context stays, as the timed
 * logout in background reaches the last screen through it.
 */
public class MTSFragmentActivity extends FragmentActivity implements MTSDialogListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MTSHelper.context = this;
		MTSHelper.processDialog = new ProgressDialog(this);
		MTSHelper.dialogListener = this;
		MTSHelper.processDialog.setContentView(R.layout.progress_dialog);
	}

	@Override
	protected void onDestroy() {
		if (MTSHelper.context == this) {
			if (MTSHelper.processDialog != null && MTSHelper.processDialog.isShowing()) {
				MTSHelper.processDialog.dismiss();
			}
			MTSHelper.processDialog = null;
		}
		if (MTSHelper.dialogListener == this) {
			MTSHelper.dialogListener = null;
		}
		super.onDestroy();
	}
	
	
	@Override
	public void show(ProgressDialog dialog) {
		
	}
	@Override
	public void show(ProgressDialog dialog, int layoutId) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is forwarded, and data may be null.
		if(requestCode==1){
			readResultDataFromFinishedActivity(data);
		}
	}
	protected void readResultDataFromFinishedActivity(Intent data){
		
	}

	/**
	 * Returns the launching intent after the subclass has added its result extras.
	 */
	public final Intent buildResult(){
		Intent intent = getIntent();
		buildResultInternal(intent);
		return intent;
	}
	
	/*
	 * Only for setter data.
	 */
	protected void buildResultInternal(Intent intent){
		
	}
}
