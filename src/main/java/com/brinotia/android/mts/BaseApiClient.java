/*
 * Base for API clients: supplies Retrofit service interfaces built from the shared RestApiService
 * client and hands successful HTTP replies to an APICallBack. processSuccessful checks
 * force-logout codes before the callback sees the reply, then hides the waiting indicator.
 */
package com.brinotia.android.mts;

import android.content.res.Resources;

import com.brinotia.android.mts.dto.account.FO_AM_LogonResponse;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.webservices.RestApiService;
import com.brinotia.android.mts.webservices.api.FO_AD_API;
import com.brinotia.android.mts.webservices.api.FO_AM_API;
import com.brinotia.android.mts.webservices.api.FO_CM_API;
import com.brinotia.android.mts.webservices.api.FO_TF_API;
import com.brinotia.android.mts.webservices.api.FO_UF_API;

import retrofit2.Response;

public class BaseApiClient
{
	protected FO_AM_API getFoAmApi()
	{
		// Each call builds a new service proxy from the shared Retrofit client; the other getters
		// work the same way for their interfaces.
		return RestApiService.getInstance().getClient().create(FO_AM_API.class);
	}

	protected FO_AD_API getFoAdApi()
	{
		return RestApiService.getInstance().getClient().create(FO_AD_API.class);
	}

	protected FO_UF_API getFoUfApi()
	{
		return RestApiService.getInstance().getClient().create(FO_UF_API.class);
	}
	
	protected FO_CM_API getFoCmApi()
	{
		return RestApiService.getInstance().getClient().create(FO_CM_API.class);
	}
	protected FO_TF_API getFoTfApi() {
		return RestApiService.getInstance().getClient().create(FO_TF_API.class);

	}


	/**
	 * A null body still reaches onSuccess, as null. A force-logout code on any reply but a logon
	 * reply forces logout with that code's error text and skips the callback, unless the text
	 * lookup throws Resources.NotFoundException. lastUpdateTime is set only on the normal path,
	 * and the waiting indicator is hidden after either path.
	 */
	protected <T extends APIResponse> void processSuccessful(Response<T> response, APICallBack callBack)
	{

		T apiResponse = response.body();
		if (apiResponse != null  && apiResponse.hasForceLogoutRetCode() && !(apiResponse instanceof FO_AM_LogonResponse))
		{
			try
			{
				int errorCode = Integer.parseInt(apiResponse.retCode);
				MTSHelper.forceLogout(MTSHelper.getErrorStringByCode(errorCode + ""), true);
			}
			catch (NumberFormatException ne)
			{
				ne.printStackTrace();
			}
			catch (Resources.NotFoundException n)
			{
				callBack.onSuccess(apiResponse);
			}
		}
		else
		{
			callBack.onSuccess(apiResponse);
			MTSHelper.lastUpdateTime = System.currentTimeMillis();
		}
		MTSHelper.hideWaitingStatus();
	}
}
