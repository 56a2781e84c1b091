/*
 * Receives the result of an API call: either the parsed reply or the error.
 */
package com.brinotia.android.mts;

public interface APICallBack
{
	void onSuccess(APIResponse data);
	void onFailed(Throwable throwable);
}
