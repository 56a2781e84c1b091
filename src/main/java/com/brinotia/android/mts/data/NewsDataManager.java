/*
 * Holds news data for the app in one shared instance and fills it from the news and market API
 * clients: breaking news, paged research news per category, keyword search results, research
 * categories, market-insight news groups, per-stock market talks and related news, and notifier
 * settings. Request methods send asynchronously and store each response from inside its callback.
 * They then signal the caller through an MTSCallBackRequest or a registered listener. Several
 * getters hand out copies of the stored lists. Research paging keeps one list for the current
 * category and works out the next page from that list's size.
 */
package com.brinotia.android.mts.data;

import android.text.TextUtils;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.NewsAPIClient;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierDTO;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRequest;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRespone;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_GetNewsResearchCategoryRequest;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_GetNewsResearchCategoryResponse;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_GetNewsResearchCategoryResult;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsDetailDataDto;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsDetailDataResult;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataDto;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataRequest;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataResponse;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataResult;
import com.brinotia.android.mts.dto.news.NewsDetailDTO;
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsDto;
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsRequest;
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsResponse;
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsResult;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.MINewsGroupDTO;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDataManager {
	/**
	 * Created lazily by getInstance and set back to null by resetAll, so the next getInstance
	 * starts again from the field defaults below.
	 */
	private static NewsDataManager instance;

	/**
	 * Counts keyword searches since the last category request that got past its early returns;
	 * each search asks for a page this many times ten items long.
	 */
	private int searchPageIndex = 1;
	private int marketTalkCategoryId = -3;
	private String marketTalkCategoryName;
	/**
	 * Starts as an empty list, so the first getBreakingNews call finds it empty and starts a
	 * fetch.
	 */
	private ArrayList<UF_NRS_BreakingNewsDto> breakingNews = new ArrayList<UF_NRS_BreakingNewsDto>();
	private ArrayList<MINewsGroupDTO> miGroupNews;
	private HashMap<String, MINewsGroupDTO> marketTalks;
	private HashMap<String, MINewsGroupDTO> relatedNews;
	private BreakingNewsListener listener;
	private NotifySettingsListener notifyListener;
	private ArrayList<MINewsGroupDTO> groupNews;
	public ArrayList<FO_UF_AS_GetNotifierDTO> notifySettings;
	/// ////////////// ResearchNews/////////////////////////
	protected FO_UF_NRS_ResearchNewsDetailDataResult researchNEwsDetailData;
	protected ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> researchNewsResearchDatas;
	protected ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> researchNewsResearchBySearchKeyDatas;
	protected ArrayList<FO_UF_NRS_GetNewsResearchCategoryResult> newsResearchCategories;
	
	/**
	 * Category whose pages are held in researchNewsResearchDatas; a request for another category
	 * replaces it and empties that list.
	 */
	private int currentCategoryId;

	
	public static NewsDataManager getInstance() {
		if (instance != null)
			return instance;
		instance = new NewsDataManager();
		return instance;
	}

	/**
	 * Drops both listeners before dropping the instance, so callbacks still pending on the old
	 * instance no longer reach them.
	 */
	public static void resetAll(){
		if(instance!=null){
			instance.listener = null;
			instance.notifyListener = null;
			instance = null;
		}
	}
	
	private NewsDataManager() {

	}

	public int getMarketTalkCategoryId() {
		return marketTalkCategoryId;
	}

	public void setMarketTalkCategoryId(int marketTalkCategoryId) {
		this.marketTalkCategoryId = marketTalkCategoryId;
	}

	public String getMarketTalkCategoryName() {
		return marketTalkCategoryName;
	}

	public void setMarketTalkCategoryName(String marketTalkCategoryName) {
		this.marketTalkCategoryName = marketTalkCategoryName;
	}

	// ////////////////////// Breaking News ////////////////////

	private void requestToGetNews() {
		UF_NRS_BreakingNewsRequest req = new UF_NRS_BreakingNewsRequest();
		req.languageId = AppConfig.getInstance().getLangId();
		req.numberNews = BuildConfig.getInstance().maxBreakingNews;
		req.customerId = AccountManager.getInstance().getLoggedUserName();
		NewsAPIClient.getInstance().UF_NRS_GetLatest_News(req,
				new APICallBack() {
					@Override
					public void onSuccess(APIResponse response) {
						if (response.hasError()) {
							MTSHelper
									.showMessage("GetLatest News response has Error");
						} else {
							UF_NRS_BreakingNewsResult result = ((UF_NRS_BreakingNewsResponse) response).result;
							if (result != null) {
								breakingNews = result.result;
								if(listener!=null)
									listener.notifyNewsData();
							}
						}
					}

					@Override
					public void onFailed(Throwable t) {
						MTSHelper.showMessage("GetLatest News onError");
					}
				});
	}

	/**
	 * When nothing is cached it starts a fetch and returns an empty copy at once; the data arrives
	 * later through listener.notifyNewsData. Callers get a copy, so changing it leaves the cache
	 * as it is.
	 */
	public final ArrayList<UF_NRS_BreakingNewsDto> getBreakingNews() {
		if (breakingNews == null || breakingNews.size() == 0) {
			// Replacing the list with a new one before the request also covers a null left by a
			// response whose result list was null.
			breakingNews = new ArrayList<UF_NRS_BreakingNewsDto>();
			requestToGetNews();
		}
		return new ArrayList<UF_NRS_BreakingNewsDto>(breakingNews);
	}
	
	/*********************************** ResearchNews *******************************************/
	public void FO_UF_NRS_SearchNewsResearch(final MTSCallBackRequest callBackRequest){
		// Passes isGetDefault as true, so a category that already has pages answers from the cache
		// without a network call.
		FO_UF_NRS_SearchNewsResearch(true,currentCategoryId,"", callBackRequest);
	}
	/**
	 * Without a search key this loads the next page of the current category; with one it reloads
	 * search results from page 1 in a growing window. A non-empty cache with isGetDefault set, or
	 * a partial last page, returns early. On the partial-page path callBackRequest is not called.
	 */
	public void FO_UF_NRS_SearchNewsResearch(boolean isGetDefault,int categoryId,String searchkey,final MTSCallBackRequest callBackRequest) {

		final boolean searchFlag;
		int pageIndex=1;
		int pageSize=10;
		int requestedSize=0;
		
		if(TextUtils.isEmpty(searchkey)){
			
			searchFlag=false;
			
			if (researchNewsResearchDatas == null) {
				researchNewsResearchDatas = new ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto>();
			}
			// Switching category throws away the pages of the old one, so paging for the new
			// category starts at page 1.
			if(currentCategoryId!=categoryId){
				currentCategoryId=categoryId;
				researchNewsResearchDatas.clear();
			}
			int size=researchNewsResearchDatas.size();
			if(isGetDefault&&size>0){				
			  callBackRequest.callBack();
			  return;
			}
			
			// a partial last page means everything has been loaded
			if(size%pageSize!=0){
				return;
			}
			
			// Next page number comes from how many items are already held: 20 cached items with a
			// page size of 10 ask for page 3, and 0 items ask for page 1.
			pageIndex=size/pageSize+1;
			requestedSize=size;
			// Any category load that reaches here resets the keyword window, so the next search
			// asks for 10 items again.
			searchPageIndex=1;
			
		}else{
			
			searchFlag=true;
			// Search always asks for page 1 and widens the page instead: the first search asks for
			// 10 items, the second for 20, the third for 30.
			pageSize=searchPageIndex*pageSize;
			searchPageIndex++;
		}
		

		FO_UF_NRS_ResearchNewsResearchDataRequest req = new FO_UF_NRS_ResearchNewsResearchDataRequest();
		req.customerId = AccountManager.getInstance().getLoggedUserName();
		req.langId = AppConfig.getInstance().resolveLangId();
		req.keyName = searchkey;
		req.categoryId = categoryId;
		req.quotes = searchkey;
		req.fromDate = "";
		req.toDate = "";
		req.pageIndex = pageIndex;
		req.pageSize = pageSize;

		MTSHelper.logForDebug(req.toString());
		// Captured so the callback can tell whether the list still has the size and category it
		// had when this request went out.
		final int pageStartSize = requestedSize;
		final int requestedCategoryId = categoryId;

		NewsAPIClient.getInstance().FO_UF_NRS_SearchNewsResearch(req,
				new APICallBack() {

					@Override
					public void onSuccess(APIResponse response) {
						FO_UF_NRS_ResearchNewsResearchDataResult result = ((FO_UF_NRS_ResearchNewsResearchDataResponse) response).result;
						// Search results replace the previous search list whole. Category items
						// are appended only if the category is unchanged and the list has not
						// grown since the request. This way a late or repeated response cannot add
						// a page twice or into another category. An empty page adds nothing.
						if (result != null) {
							if (searchFlag) {
								researchNewsResearchBySearchKeyDatas = result.items;
							} else if (result.items != null && result.items.size() != 0
									&& requestedCategoryId == currentCategoryId
									&& (researchNewsResearchDatas == null ? 0 : researchNewsResearchDatas.size()) == pageStartSize) {
								if (researchNewsResearchDatas == null) {									
									researchNewsResearchDatas = result.items;
								} else {
									researchNewsResearchDatas.addAll(result.items);
								}
							}
							// Runs for any non-null result, even when the page was discarded, so
							// the caller can redraw from the cached list.
							callBackRequest.callBack();
						}
					}

					@Override
					public void onFailed(Throwable t) {
						MTSHelper.showError(R.string.ECI063);
					}
				});
	}

	public void setNewsDtoForSearch(
			ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> datas) {
		researchNewsResearchBySearchKeyDatas = datas;
	}

	public ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> getFO_UF_NRS_SearchNewsResearch() {
		// Returns a copy, or an empty list while nothing has been loaded.
		return researchNewsResearchDatas == null ? new ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto>()
				: new ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto>(
						researchNewsResearchDatas);
	}

	public void setFO_UF_NRS_SearchNewsResearch(
			ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> data) {
		researchNewsResearchDatas = data;
	}
	
	public void addFO_UF_NRS_SearchNewsResearch(
			ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> data) {
		// Ignored until the list has been created, which happens on the first category request
		// without a search key.
		if(researchNewsResearchDatas!=null){
		  researchNewsResearchDatas.addAll(data);
		}
	}

	public ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> getFO_UF_NRS_SearchNewsResearchBySearchKey() {
		return researchNewsResearchBySearchKeyDatas == null ? new ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto>()
				: new ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto>(
						researchNewsResearchBySearchKeyDatas);
	}

	public ArrayList<FO_UF_NRS_ResearchNewsDetailDataDto> getFO_UF_NRS_SearchNewsDetail() {
		// Returns the result's own items list, not a copy, or an empty list when no detail result
		// is held.
		return researchNEwsDetailData == null ? new ArrayList<FO_UF_NRS_ResearchNewsDetailDataDto>()
				: researchNEwsDetailData.items;
	}

	/**
	 * Stores the category list and calls back only when the response has no error and a non-null
	 * result; on error or failure the caller is never called back.
	 */
	public void FO_UF_NRS_GetNewsResearchCategory(final MTSCallBackRequest callBackRequest) {
		FO_UF_NRS_GetNewsResearchCategoryRequest catReq = new FO_UF_NRS_GetNewsResearchCategoryRequest();
		catReq.customerId = AccountManager.getInstance().getLoggedUserName();
		catReq.langId = AppConfig.getInstance().resolveLangId();
		NewsAPIClient.getInstance().FO_UF_NRS_GetNewsResearchCategory(catReq,
				new APICallBack() {
					@Override
					public void onSuccess(APIResponse response) {
						if (response.hasError()) {
							MTSHelper
									.showMessage("FO_UF_NRS_GetNewsResearchCategory response has Error");
						} else {
							ArrayList<FO_UF_NRS_GetNewsResearchCategoryResult> result = ((FO_UF_NRS_GetNewsResearchCategoryResponse) response).result;
							if (result != null) {
							  setNewsResearchCategories(result);
							  callBackRequest.callBack();
							}
						}
					}

					@Override
					public void onFailed(Throwable t) {
						MTSHelper
								.showMessage("FO_UF_NRS_GetNewsResearchCategory on Error");
					}
				});
	}
	
	/**
	 * Null until the category request has succeeded or setNewsResearchCategories has been called.
	 */
	public final ArrayList<FO_UF_NRS_GetNewsResearchCategoryResult> getNewsResearchCategories() {
		return newsResearchCategories;		
	}

	public final void setNewsResearchCategories(
			ArrayList<FO_UF_NRS_GetNewsResearchCategoryResult> data) {
		this.newsResearchCategories = data;
	}
	

	public void registerBreakingNewsListener(BreakingNewsListener listener) {
		this.listener = listener;
	}

	/**
	 * Matches by id only, so two groups with the same id but different content count as the same
	 * group.
	 */
	private boolean checkGroupExist(MINewsGroupDTO group) {
		boolean result = false;
		if (miGroupNews == null || miGroupNews.size() == 0)
			return result;
		for (MINewsGroupDTO dto : miGroupNews) {
			if (dto.getId() == group.getId()) {
				result = true;
				break;
			}
		}
		return result;
	}

	public ArrayList<MINewsGroupDTO> getMIGroupNews() {
		return miGroupNews == null ? new ArrayList<MINewsGroupDTO>()
				: new ArrayList<MINewsGroupDTO>(miGroupNews);
	}

	/**
	 * Merges groups into miGroupNews without replacing it. Ids already present, including ones
	 * added earlier in the same list, are skipped. A null or empty list only makes sure the stored
	 * list exists.
	 */
	public void setMIGroupNews(ArrayList<MINewsGroupDTO> list) {
		if (miGroupNews == null) {
			miGroupNews = new ArrayList<MINewsGroupDTO>();
		}
		if (list == null || list.size() == 0)
			return;
		// The lock is held on the stored list for the whole merge, so the existence checks and
		// inserts happen as one step for code locking the same object.
		synchronized (miGroupNews) {
			for (int i = 0; i < list.size(); i++) {
				MINewsGroupDTO temp = list.get(i);
				if (checkGroupExist(temp)) {
					continue;
				}
				// group id 0 goes second; it stays after the first group when added later
				if (temp.getId() == 0) {
					// Example: with [5, 7] stored, adding group 0 gives [5, 0, 7]; with only [5]
					// stored it is appended, giving [5, 0].
					if (miGroupNews.size() > 1) {
						miGroupNews.add(1, temp);
					}
					else {
						miGroupNews.add(temp);
					}
				} else {
					// When group 0 is the only stored group, a new group goes in front of it: [0]
					// plus group 5 gives [5, 0], and a later group 7 is appended as [5, 0, 7].
					if (miGroupNews.size() == 1 && miGroupNews.get(0).getId() == 0) {
						miGroupNews.add(0, temp);
					} else {
						miGroupNews.add(temp);
					}
				}
			}
		}

		MTSHelper.logForDebug("============================");
		MTSHelper.logForDebug("News group count = " + miGroupNews.size());
		for (MINewsGroupDTO dto : miGroupNews) {
			MTSHelper.logForDebug(dto.getName() + ": " + dto.getId());
		}
	}

	public MINewsGroupDTO getMIGroupById(int id) {
		MINewsGroupDTO result = null;
		if (miGroupNews == null || miGroupNews.size() == 0)
			return result;
		for (MINewsGroupDTO group : miGroupNews) {
			if (group.getId() == id) {
				result = group;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns null when no group has that id or the matching group has no items; otherwise a copy
	 * of the items of the first matching group.
	 */
	public ArrayList<NewsDetailDTO> getMINewsByGroupId(int groupId) {
		ArrayList<NewsDetailDTO> result = null;
		if (miGroupNews == null || miGroupNews.size() == 0) return result;
		for (MINewsGroupDTO group : miGroupNews) {
			if (group.getId() == groupId && group.getItems() != null) {
				result = new ArrayList<NewsDetailDTO>(group.getItems());
				break;
			}
		}
		return result;
	}

	/**
	 * Collects items that match through NewsDetailDTO.contains across all groups, in group order.
	 * Always returns a list, empty when nothing matches or no groups are held.
	 */
	public ArrayList<NewsDetailDTO> searchMINews(String searchStr) {
		ArrayList<NewsDetailDTO> result = new ArrayList<NewsDetailDTO>();
		if (miGroupNews == null || miGroupNews.size() == 0) return result;
		ArrayList<Integer> existedNews = new ArrayList<Integer>();
		
		for (MINewsGroupDTO group : miGroupNews) {
			ArrayList<NewsDetailDTO> items = group.getItems();
			if (items == null || items.size() == 0)
				continue;
			for (NewsDetailDTO dto : items) {
				if (!dto.contains(searchStr)) continue;
				// The same news id can sit in several groups; only its first match is kept.
				if (existedNews.contains(dto.getId()))
					continue;
				result.add(dto);
				existedNews.add(dto.getId());
			}
		}
		return result;
	}

	public void putMarketTalks(String stockCode, MINewsGroupDTO group) {
		if (TextUtils.isEmpty(stockCode)) return;
		if (marketTalks == null)
			marketTalks = new HashMap<String, MINewsGroupDTO>();
		// An existing entry for the stock code is overwritten, and a null group can be stored.
		marketTalks.put(stockCode, group);
	}

	public ArrayList<NewsDetailDTO> getMarketTalkNews(String stockCode) {
		ArrayList<NewsDetailDTO> result = null;
		if (TextUtils.isEmpty(stockCode))
			return result;
		if (marketTalks == null || !marketTalks.containsKey(stockCode))
			return result;
		MINewsGroupDTO group = marketTalks.get(stockCode);
		if (group == null) return null;
		// Hands back the group's items as the group returns them, without the copy made by
		// getMINewsByGroupId.
		result = group.getItems();
		return result;
	}

	public MINewsGroupDTO getMarketTalkGroup(String stockCode) {
		MINewsGroupDTO result = null;
		if (TextUtils.isEmpty(stockCode))
			return result;
		if (marketTalks == null || !marketTalks.containsKey(stockCode))
			return result;
		result = marketTalks.get(stockCode);
		return result;
	}


	public void putRelatedNews(String stockCode, MINewsGroupDTO group) {
		if (TextUtils.isEmpty(stockCode)) return;
		if (relatedNews == null)
			relatedNews = new HashMap<String, MINewsGroupDTO>();
		// Same rules as putMarketTalks: empty codes are ignored, and a later put for the same code
		// replaces the earlier group.
		relatedNews.put(stockCode, group);
	}

	public ArrayList<NewsDetailDTO> getRelatedNews(String stockCode) {
		ArrayList<NewsDetailDTO> result = null;
		if (TextUtils.isEmpty(stockCode))
			return result;
		if (relatedNews == null || !relatedNews.containsKey(stockCode))
			return result;
		MINewsGroupDTO group = relatedNews.get(stockCode);
		if (group == null) return null;
		result = group.getItems();
		return result;
	}

	public MINewsGroupDTO getRelatedGroup(String stockCode) {
		MINewsGroupDTO result = null;
		if (TextUtils.isEmpty(stockCode))
			return result;
		if (relatedNews == null || !relatedNews.containsKey(stockCode))
			return result;
		result = relatedNews.get(stockCode);
		return result;
	}

	public ArrayList<MINewsGroupDTO> getGroupNews() {
		return groupNews;
	}

	public void setGroupNews(ArrayList<MINewsGroupDTO> groupNews) {
		this.groupNews = groupNews;
	}
	

	/**
	 * 
	 * Notify Settings
	 */
	
	/** register listener **/
	public void registerNotifierSettingsListener(NotifySettingsListener listener) {
		this.notifyListener = listener;
	}
	
	/**
	 * Creates the list on first use and returns the stored list itself, so changes made by callers
	 * change the settings held here.
	 */
	public ArrayList<FO_UF_AS_GetNotifierDTO> getNotifySettings() {
		if(notifySettings == null) {
			notifySettings = new ArrayList<FO_UF_AS_GetNotifierDTO>();			
		}
		return notifySettings;
	}
	
	/** Update Notify Settings **/
	public void updateNotifierData(ArrayList<FO_UF_AS_GetNotifierDTO> notify) {
		// Replaces the list rather than merging, then tells the registered listener, if any, to
		// reload.
		this.notifySettings = notify;
		if(this.notifyListener!=null)
			this.notifyListener.notifySettingsData();
	}
	
	public void requestToGetNotify() {	
		FO_UF_AS_GetNotifierRequest param = new FO_UF_AS_GetNotifierRequest();
		// Without a default account no request is sent and no callback or listener runs.
		if(AccountManager.getInstance().getDefaultAccountId() != null) {
			param.accountNo = AccountManager.getInstance().getDefaultAccountId();
			param.pageNumer = 0L;
			param.pageSize = 0L;
			// A non-null result replaces the settings through updateNotifierData; an error
			// response or a failure only shows an error and keeps the old settings.
			MarketAPICLient.getInstance().FO_UF_AS_GetNotifier(param, new APICallBack() {

				@Override
				public void onSuccess(APIResponse response) {
					if(response.hasError()){
						MTSHelper.showError("requestToGetNotify hasError");
						
					}else{
						ArrayList<FO_UF_AS_GetNotifierDTO> data = ((FO_UF_AS_GetNotifierRespone) response).result;
						if(data!=null){
							updateNotifierData(data);
						}
					}
				}

				@Override
				public void onFailed(Throwable t) {
					MTSHelper.showError("requestToGetNotify onError");
				}
			});
		}
		
	}
}
