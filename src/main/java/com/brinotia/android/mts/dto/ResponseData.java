package com.brinotia.android.mts.dto;

import com.brinotia.android.mts.APIResponse;

/**
 * Base of the REST replies; each subclass adds its own result.
 */
public class ResponseData extends APIResponse {
}
