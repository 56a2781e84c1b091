/*
 * Holds one news or research search result with public fields filled by outside code, and adapts
 * it to NewsDetailDTO through eight getter overrides, matching the record DTO beside it.
 */
package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import com.brinotia.android.mts.dto.news.NewsDetailDTO;

public class FO_UF_NRS_SearchNewsResearchDTO extends NewsDetailDTO {
	
	public int id;
	public int ind;
	public int languageId;
	public int categoryId;
	public String title;
	public String publishedDate;
	/**
	 * No getter returns publishedTime; getPublishedDate returns only publishedDate.
	 */
	public String publishedTime;
	public String introduction;
	public String content;
	public String quotes;	
	public String source;
	public String createDate;	
	public String createBy;
	public String lastModified;
	public String modifiedBy;
	/**
	 * Unlike the record DTO, this one has no remark, textID or languageRelatedNews fields.
	 */
	public String author;
	public int newsType;
	public String attachedFile;
	public String image;
	public int isHotNews;
	public int customerGroupId;
	public int isPublished;
	public int totalRow;
	public int numViews;
	public int maxNumViews;
	
	
	
	public FO_UF_NRS_SearchNewsResearchDTO() {

	}
	
	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public String getContent() {
		return this.content;
	}

	@Override
	public String getIntroduction() {
		return this.introduction;
	}

	@Override
	public String getPublishedDate() {
		return this.publishedDate;
	}

	@Override
	public String getQuote() {
		return this.quotes;
	}

	@Override
	public String getSource() {
		return this.source;
	}

	@Override
	public String getCreateDate() {
		return this.createDate;
	}	
	
	
	
}
