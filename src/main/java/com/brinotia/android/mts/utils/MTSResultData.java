/*
 * Empty serializable type; the fixed serialVersionUID keeps serialized forms compatible.
 */
package com.brinotia.android.mts.utils;

import java.io.Serializable;

public class MTSResultData implements Serializable {

    private static final long serialVersionUID = 1L;
}
