/*
 * Feedback payload: target customer, sender name, iChannel, email, phone, title and content, added
 * to RequestParam's fields.
 */
package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_AM_AI_SendFeedBackRequest extends RequestParam {
    public String targetCustomerId;
    public String customerName;
    public String iChannel;
    public String email;
    public String phone;
    public String title;
    public String content;
}
