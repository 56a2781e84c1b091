/*
 * Holds one news or research record with public fields filled by outside code, and exposes eight
 * of them through the NewsDetailDTO getters so shared news screens can read it.
 */
package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import com.brinotia.android.mts.dto.news.NewsDetailDTO;

public class FO_UF_NRS_GetNewsResearchDTO extends NewsDetailDTO {
	
	public int id;
	public int ind;
	public int languageId;
	public int categoryId;
	public String title;
	public String publishedDate;
	public String introduction;
	public String content;
	public String quotes;	
	public String source;
	public String createDate;	
	public String createBy;
	public String lastModified;
	public String modifiedBy;
	public String remark;
	public String textID;
	public String author;
	public String languageRelatedNews;
	public int newsType;
	public String attachedFile;
	public String image;	
	public int isHotNews;
	public int customerGroupId;
	public int isPublished;
	public int totalRow;
	public int numViews;
	public int maxNumViews;
	
	
	
	public FO_UF_NRS_GetNewsResearchDTO() {

	}
	
	/**
	 * Only id, title, content, introduction, published date, quotes, source and create date pass
	 * through overrides; the other fields are reachable only as public fields.
	 */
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
		// The getter is named getQuote but it returns the plural quotes field.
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
