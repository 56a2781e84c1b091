/*
 * Gives news items from different feeds one read-only view, plus a case-insensitive keyword search
 * that relies only on the abstract getters.
 */
package com.brinotia.android.mts.dto.news;

import android.text.TextUtils;

import java.util.Locale;

public abstract class NewsDetailDTO {
    public abstract int getId();

    public abstract String getTitle();

    public abstract String getContent();

    public abstract String getPublishedDate();

    public abstract String getIntroduction();

    public abstract String getQuote();

    public abstract String getSource();

    public abstract String getCreateDate();

    /**
     * Lowercases the search text and each non-empty field with the default locale, then returns
     * true at the first field that contains it, checking title, introduction, content and quote in
     * that order; source and create date are never searched. For example, "vnm" matches the title
     * "VNM earnings". A null text throws, and an empty text matches any item that has a non-empty
     * field.
     */
    public boolean contains(String text) {
        text = text.toLowerCase(Locale.getDefault());

        //check title
        String string = getTitle();
        if (!TextUtils.isEmpty(string)) {
            if (string.toLowerCase(Locale.getDefault()).contains(text)) {
                return true;
            }
        }

        //check short content
        string = getIntroduction();
        if (!TextUtils.isEmpty(string)) {
            if (string.toLowerCase(Locale.getDefault()).contains(text)) {
                return true;
            }
        }

        //check content
        string = getContent();
        if (!TextUtils.isEmpty(string)) {
            if (string.toLowerCase(Locale.getDefault()).contains(text)) {
                return true;
            }
        }

        //check quote
        string = getQuote();
        if (!TextUtils.isEmpty(string)) {
            if (string.toLowerCase(Locale.getDefault()).contains(text)) {
                return true;
            }
        }

        return false;
    }
}
