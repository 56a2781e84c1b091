/*
 * Tablet bottom bar showing the default account number and name, a strip of market index cells,
 * and a scrolling strip of breaking news titles. onCreateView builds everything in one pass: it
 * creates mHandler first, since the account request and the news listener both post to it, then
 * fills the account labels (fetching the account list first if no default account is known), the
 * market strip and the news strip. Results from the account request and the news listener reach
 * the views only through mHandler, which runs the matching update for each message code.
 */
package com.brinotia.MTS.tablet.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.BreakingNewsListener;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.MarketTransactionData;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.component.MTSHorizotalSrollView;
import com.brinotia.android.mts.view.component.MTSHorizotalSrollView_News;
import com.brinotia.android.mts.view.component.MarketIndexCell;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_NewsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class FragmentBottomBar extends FragmentBase {
	private TextView accountNo;
	private TextView accountName;
	/**
	 * Written by the account callbacks just before they send SHOW_TOAST, and read when the handler
	 * shows the toast.
	 */
	private String toastMessage;
	private MTSHorizotalSrollView marketIndexLine;
	private MTSHorizotalSrollView_News newsLine;	

	/**
	 * Message codes understood by mHandler's callback; each one selects one view update.
	 */
	private static final int SHOW_TOAST = 0;
	private static final int LOAD_CUSTOMER_INFO = 1;
	private static final int UPDATE_MARKET_INFO = 2;
	private static final int UPDATE_NEWS_DATA = 3;
	private Handler mHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bottom_bar_tablet, container, false);
		// Created without an explicit Looper, so it binds to the thread running onCreateView and
		// its callback runs there; returning false lets Handler's own handleMessage run as well,
		// which does nothing because it is not overridden.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == SHOW_TOAST) {
					Toast.makeText(MTSHelper.context, toastMessage,
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == LOAD_CUSTOMER_INFO) {
					// Re-reads the default account after the fetched list was stored; if no
					// default account results, the labels stay unchanged.
					TF_AM_AI_AccountListResult2 account = AccountManager.getInstance().getDefaultAccount();
					if(account != null){
						updateView(account);	
					}
				} else if(msg.what == UPDATE_MARKET_INFO) {
					updateMarketIndexLine();
				} else if(msg.what == UPDATE_NEWS_DATA) {
					initScrollViewNewsData();
				}
				return false;
			}

		});
		accountNo = (TextView) view.findViewById(R.id.txt_account_number);
		accountName = (TextView) view.findViewById(R.id.txt_account_name);
		
		// Only a missing default account triggers a network fetch; the labels are then filled
		// later through LOAD_CUSTOMER_INFO.
		TF_AM_AI_AccountListResult2 account = AccountManager.getInstance().getDefaultAccount();
		if (account == null) {
			loadAccountInformation();
		} else {
			updateView(account);
		}
		
		
		marketIndexLine = (MTSHorizotalSrollView) view.findViewById(R.id.bottom_bar_scroll_market);
		updateMarketIndexLine();
		
		
		newsLine = (MTSHorizotalSrollView_News) view.findViewById(R.id.horiztonal_scrollview_id);		
		initScrollViewNewsData();
		
		// Each time breaking news changes, the listener asks the handler to rebuild the news
		// strip.
		NewsDataManager.getInstance().registerBreakingNewsListener(
				new BreakingNewsListener() {

					@Override
					public void notifyNewsData() {
						mHandler.sendEmptyMessage(UPDATE_NEWS_DATA);
					}

				});
		
		return view;
	}


	private void updateView(TF_AM_AI_AccountListResult2 account) {
		accountNo.setText(account.accountNo);
		accountName.setText(account.customerName);
	}

	
	/**
	 * Requests the first page of up to 20 accounts for the logged-in user, sending an empty
	 * accountNo.
	 */
	private void loadAccountInformation() {
		
		TF_AM_AI_AccountListRequest accListReq = new TF_AM_AI_AccountListRequest();
		accListReq.sessionId = AccountManager.getInstance().getSessionId();
		accListReq.customerId = AccountManager.getInstance().getLoggedUserName();
		accListReq.accountNo = "";
		accListReq.pageIndex = 0;
		accListReq.pageSize = 20;
		
		AccountAPIClient.getInstance().FO_AM_GetAccountInfo(accListReq, new APICallBack() {
			
			@Override
			public void onSuccess(APIResponse response) {
				// A response with an error shows its error text; otherwise the result list is
				// stored in AccountManager, which the LOAD_CUSTOMER_INFO handler then reads back.
				if(response.hasError()){
					toastMessage= response.getErrorString();
					mHandler.sendEmptyMessage(SHOW_TOAST);
				}else{
					AccountManager.getInstance().setAccountList(((TF_AM_AI_AccountListResponse)response).result.result);
					mHandler.sendEmptyMessage(LOAD_CUSTOMER_INFO);
				}
				
			}
			
			@Override
			public void onFailed(Throwable t) {
				// When the call fails outright, the ECI063 string is shown instead of a server
				// message.
				toastMessage= MTSHelper.getString(R.string.ECI063);
				mHandler.sendEmptyMessage(SHOW_TOAST);
			}
		});
	}
	
	/**
     * 
     * Scrollview market.
     */
    private void updateMarketIndexLine() {
		// One empty cell is created per market code, keyed by code so reloadMarketScrollView can
		// find it; cells are passed on in HashMap order, not the order of getMarketList, and a
		// cell whose market gets skipped is still shown unfilled.
		HashMap<String, MarketIndexCell> indexs = new HashMap<String, MarketIndexCell>();
		Set<String> marketList = MarketDataManager.getInstance().getMarketList();
		for(String marketCode: marketList) {
			indexs.put(marketCode, new MarketIndexCell(MTSHelper.context));
		}
		reloadMarketScrollView(indexs);
		marketIndexLine.setItems(new ArrayList<MarketIndexCell>(indexs.values()));
	}
	
    /**
     * For each market, fills the matching cell. Markets with no transaction data, no info or no
     * cell are skipped.
     */
    private void reloadMarketScrollView(HashMap<String, MarketIndexCell> indexs) {
        // Walks the market list again rather than the map keys, so a code with no entry in indexs
        // just yields a null cell and is skipped.
        Set<String> marketList = MarketDataManager.getInstance().getMarketList();
            for (String marketCode : marketList) {
                MarketTransactionData transactionData = MarketDataManager.getInstance().getMarketTransactionData(marketCode);
                if (transactionData == null)
                    continue;
                
                TF_MI_MarketInfo marketInfoModel = transactionData.getInfo();
                
                if (marketInfoModel == null)
                    continue;
                
                String marketStatus = Utils.getMarketStatus(marketInfoModel.marketStatus, marketCode);
                MarketDataManager.MarketStatus webStatus = MarketDataManager.getInstance().getWebTradingStatus(marketInfoModel.webTradingStatus, marketInfoModel.market, marketInfoModel.marketStatus);
                // The change text joins the formatted change and percent, e.g. if
                // formatStockChange returns 12.5 and 0.8, pct becomes 12.5 (0.8%).
                String pct = Utils.formatStockChange(marketInfoModel.change);
                pct += " (" + Utils.formatStockChange(marketInfoModel.percent) + "%)";
                // The trend from the raw change picks both the arrow image and the colour, and the
                // colour is resolved through MTSHelper.getColor before it reaches the cell.
                int priceTrend = Utils.getPriceTrend(marketInfoModel.change);
                String marketIndex = Utils.formatMarketIndex(marketInfoModel.indexValue);
                int imgMarket = Utils.getStockIndicatorImage(priceTrend);
                int textColor = Utils.getStockColor(priceTrend);
                textColor = MTSHelper.getColor(textColor);
                MarketIndexCell item = indexs.get(marketCode);
                if(item != null) {
                	item.setWidgetValue(marketInfoModel.market, MarketDataManager.getInstance().getMarketNameByCode(marketInfoModel.market),
                            marketStatus,
                            webStatus.statusMessage,
                            marketIndex,
                            pct,
                            imgMarket,
                            textColor,
                            webStatus.status);
                }
            }
    }
	
	 /**
     * Init scrollview newsData.
     */
    private void initScrollViewNewsData() {
		// Skips the rebuild when the fragment is not attached, since the getResources calls below
		// throw in that state.
		if (!this.isAdded()) return;
		ArrayList<UF_NRS_BreakingNewsDto> breakingNews = NewsDataManager.getInstance().getBreakingNews();
        int size = breakingNews.size();
        // All breaking-news ids in list order; every title's click handler hands this same array
        // to the detail screen together with the tapped id.
        final int[] arrIdDataInfo = new int[breakingNews.size()];
        for (int i = 0; i < breakingNews.size(); i++) {
            arrIdDataInfo[i] = breakingNews.get(i).iD;
        }
        
        ArrayList<TextView> arrNewsText = new ArrayList<TextView>();
        if (size > 0) {
            int height = (int)getResources().getDimension(R.dimen.bottombar_icon_height);
            for (int i = 0; i < size; i++) {
            	TextView txtNewsTitle = new TextView(MTSHelper.context);
                // Titles are numbered from one, e.g. the third item reads 3. followed by its
                // decoded title.
                txtNewsTitle.setText(i + 1 + ". " + Utils.decodeHTML(breakingNews.get(i).title));
                txtNewsTitle.setTextColor(getResources().getColor(R.color.leftmenu_groupview_text_color));
                txtNewsTitle.setGravity(Gravity.CENTER_VERTICAL);
                // The tag carries the news id that the click handler casts back to Integer.
                txtNewsTitle.setTag(breakingNews.get(i).iD);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
          
                txtNewsTitle.setLayoutParams(params);
                txtNewsTitle.setOnClickListener(new View.OnClickListener() {
    
                    @Override
                    public void onClick(View v) {
                        int id = (Integer)v.getTag();
                        Intent newsDetailIntent = new Intent(MTSHelper.context, UF_NRS_NewsDetailActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("id", id);
                        extras.putIntArray("arrIdDataDto", arrIdDataInfo);
                        extras.putBoolean("isBreakingNews", true);
                        newsDetailIntent.putExtras(extras);
                        MTSHelper.startActivity("NewsDetailActivity", newsDetailIntent);
                    }
                });
                arrNewsText.add(txtNewsTitle);
            }

            // Both spacers share one params object whose width is the news strip's measured width,
            // so the titles sit between two blank views as wide as the strip.
            TextView leadingSpacer = new TextView(MTSHelper.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newsLine.getMeasuredWidth() , LinearLayout.LayoutParams.MATCH_PARENT);
            leadingSpacer.setLayoutParams(params);
            arrNewsText.add(0, leadingSpacer);

            TextView trailingSpacer = new TextView(MTSHelper.context);
            trailingSpacer.setLayoutParams(params);
            arrNewsText.add(trailingSpacer);
        } else {
            // With no breaking news, a single placeholder with the empty-data text fills the
            // strip, with 5-pixel side margins.
            TextView txtNewsTitle = new TextView(MTSHelper.context);
            txtNewsTitle.setText(MTSHelper.getString(R.string.mts_string_data_empty));
            txtNewsTitle.setTextColor(getActivity().getResources().getColor(R.color.leftmenu_groupview_text_color));
            txtNewsTitle.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(5, 0, 5, 0);
            txtNewsTitle.setLayoutParams(params);
            arrNewsText.add(txtNewsTitle);
        }
        // The built list goes to the strip on both the filled and the empty path.
        newsLine.setFeatureItems(arrNewsText);
    }
}
