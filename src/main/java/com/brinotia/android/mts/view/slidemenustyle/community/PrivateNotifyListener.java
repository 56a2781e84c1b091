/*
 * Callback told when a user's online status changes, given the user id.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

public interface PrivateNotifyListener {
    
    public void onUserStatusChanged(String userId, boolean isOnline);
}
