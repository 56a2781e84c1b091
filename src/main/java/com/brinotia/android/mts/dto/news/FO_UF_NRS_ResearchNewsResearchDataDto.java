/*
 * One row of a research news list, adapted to NewsDetailDTO so shared code, including its keyword
 * search, can read it through the abstract getters.
 */
package com.brinotia.android.mts.dto.news;

public class FO_UF_NRS_ResearchNewsResearchDataDto extends NewsDetailDTO {
    public int ind;
    public int totalRow;
    public int rowCount;
    public int id;
    public String title;
    public String content;
    /**
     * Stored as a String here, whereas the detail DTO stores categoryId as an int.
     */
    public String categoryId;
    public String attachedFile;
    public String image;
    public int isHotNews;
    public String author;
    public int isPublished;
    public int languageId;
    public String createDate;
    public String createBy;
    public String modifiedBy;
    public String lastModified;
    public String introduction;
    public String quotes;
    public String customerGroupId;
    public int maxNumViews;
    public int numViews;
    public String source;
    public int newsType;
    public String publishedDate;
    public String publishedTime;


    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getPublishedDate() {
        return publishedDate;
    }

    @Override
    public String getIntroduction() {
        return introduction;
    }

    /**
     * Maps the plural quotes field onto the base class's getQuote, which is the last field
     * contains() searches.
     */
    @Override
    public String getQuote() {
        return quotes;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getCreateDate() {
        return createDate;
    }
}
