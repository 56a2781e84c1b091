/*
 * Holds the status fields that server replies share and reads retCode as success, acceptable-logon
 * or force-logout, or as the source of an error message.
 */
package com.brinotia.android.mts;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

public class APIResponse
{
	public String  retCode;
	public String  errorMsg;
	public int     rowCount;
	public String  responseType;
	
	/**
	 * True when Utils reports success or MTSHelper accepts the code for logon; both decisions are
	 * made by those helpers.
	 */
	public Boolean isLogonRetCodeOK()
	{
		if (Utils.isRetCodeSuccess(retCode))
		{
			return true;
		}
		
		if (MTSHelper.isAcceptableLoginRetCode(retCode))
		{
			return true;
		}
		return false;
	}
	
	public String getErrorString()
	{
		// A null, empty or 0 code falls back to the application name string rather than an error
		// text.
		if (retCode != null && retCode.length() != 0 && !retCode.equals("0"))
		{
			return Utils.getErrorString(retCode);
		}
		else
		{
			return MTSHelper.context.getString(R.string.applicationName);
		}
	}
	
	public Boolean hasError()
	{
		// Null, empty, 0, 1 and 2 count as no error.
		Boolean tmpHasErr = retCode != null && retCode.length() > 0 && ! retCode.equals("0") && ! retCode.equals("1") && ! retCode.equals("2");
		if(tmpHasErr)
		{
			// Side effect: a force-logout code also logs the account out, so calling hasError can
			// end the session.
			if(hasForceLogoutRetCode())
			{
				AccountManager.getInstance().logout();
			}
		}
		return tmpHasErr;
	}
	
	public Boolean hasForceLogoutRetCode()
	{ 
		// The literal comes first in each comparison, so a null retCode returns false.
		if("30".equals(retCode) || "9".equals(retCode) || "29".equals(retCode) || "37".equals(retCode) || "207".equals(retCode)) {
			return true;
		}
		return false;
	}
	
	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getResponseType() {
		return responseType;
	}

	public void setResponseType(String responseType) {
		this.responseType = responseType;
	}
}
