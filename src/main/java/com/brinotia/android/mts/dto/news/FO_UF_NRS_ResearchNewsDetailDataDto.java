/*
 * Plain field holder for one research news article, with paging counters (ind, totalRow, rowCount)
 * and publishing metadata, and no logic of its own. Unlike the research list DTO, it stores
 * categoryId, customerGroupId and publishedTime as ints.
 */
package com.brinotia.android.mts.dto.news;

public class FO_UF_NRS_ResearchNewsDetailDataDto {
    public int ind;
    public int totalRow;
    public int rowCount;
    public int id;
    public String title;
    public String content;
    public int categoryId;
    public String attachedFile;
    public String image;
    public int isHotNews;
    public String author;
    public String fileName;
    public int isPublished;
    public int languageId;
    public String createDate;
    public String createBy;
    public String modifiedBy;
    public String lastModified;
    public String introduction;
    public String quotes;
    public int customerGroupId;
    public int maxNumViews;
    public int numViews;
    public String source;
    public int newsType;
    public String publishedDate;
    public int publishedTime;
}
