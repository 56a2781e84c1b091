/*
 * Base request body whose session and customer fields are read from AccountManager each time an
 * object is built, with a null value replaced by an empty string.
 */
package com.brinotia.android.mts;

import com.brinotia.android.mts.data.AccountManager;

public class RequestParam {

    public String sessionId = AccountManager.getInstance().getSessionId()==null?"":AccountManager.getInstance().getSessionId();
    public String customerId = AccountManager.getInstance().getLoggedUserName()==null?"":AccountManager.getInstance().getLoggedUserName();

    public String metadata ="";
    public String authenId="";
    public String cAData ="";
}
