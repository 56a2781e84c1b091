/*
 * Activity whose forceLogout ignores every call, leaving the session and screen untouched.
 */
package com.brinotia.android.mts.view.slidemenustyle;

public class MTSOutOfSecurityActivity extends MTSActivity {

    @Override
    public void forceLogout(String errorMessage,boolean  _showDialog) {
        // do nothing
    }

}
