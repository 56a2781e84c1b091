/*
 * Breaking news item mapped onto NewsDetailDTO; description serves as both content and
 * introduction, and the item has no quote, source or create date.
 */
package com.brinotia.android.mts.dto.news;

public class UF_NRS_BreakingNewsDto extends NewsDetailDTO {
    public int iD;
    public String title;
    public String description;
    public String url;
    public String dueDate;
    public String publishedDate;
    public int isPublished;
    public String createdDate;
    public String createdTime;
    public String createdBy;
    public String modifiedBy;
    public String modifiedDate;
    public int languageId;

    @Override
    public int getId() {
        return iD;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return description;
    }

    @Override
    public String getPublishedDate() {
        return publishedDate;
    }

    @Override
    public String getIntroduction() {
        return description;
    }

    /**
     * Returning null makes contains() skip the quote check, because TextUtils.isEmpty treats null
     * as empty.
     */
    @Override
    public String getQuote() {
        return null;
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public String getCreateDate() {
        return "";
    }
}
