package com.brinotia.android.mts.dto;

/**
 * Reply whose content is only the return code.
 */
public class GeneralAPIResponse extends ResponseData {
}
