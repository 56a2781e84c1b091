/*
 * Shows a one-button dialog with the uncaught-exception title and message that cannot be
 * cancelled, and closes the activity when the button is pressed.
 */
package com.brinotia.android.mts;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.view.MTSDialog;

public class CrashHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is requested before super.onCreate so the window has no title bar, because window
        // features must be set before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Log.d("CrashHandlerActivity", "CrashHandlerActivity");
        MTSDialog dialog = new MTSDialog(this);
        dialog.setCancelable(false);
        dialog.showDialog1Button(getString(R.string.uncaught_exception_title),
                getString(R.string.uncaught_exception_message),
                "OK");
        // Any button index finishes the activity; the value passed in is ignored.
        dialog.setListener(new MTSDialog.Listener() {
            @Override
            public void onClicked(int button) {
                finish();
            }
        });
    }
}
