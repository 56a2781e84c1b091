/*
 * Shows one news article in a WebView and steps through a list of article ids with next and
 * previous buttons. Intent extras supply the id list, the current index, a group id sent as the
 * request's news type, and whether the item is breaking news. Breaking news is read straight from
 * NewsDataManager, while other items are fetched through NewsAPIClient. The fetch callback stores
 * its result or error text in fields and posts a message to mHandler, whose callback then shows a
 * toast or calls updateData to rebuild the HTML page. indexIdDataDto is the shared cursor:
 * navigation changes it, loadData reads it, and stale responses are dropped by comparing against
 * it.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.NewsAPIClient;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsDetailDataDto;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsDetailDataRequest;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsDetailDataResponse;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsDetailDataResult;
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.PDFViewActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UF_NRS_NewsDetailActivity extends MTSActivity implements View.OnClickListener {

	private WebView webView;
	private TextView textViewTitle;
	private TextView txtAttachedFile;
	private ImageView imgPrev;
	private ImageView imgNext;
	private boolean isBreakingNews;
	private ArrayList<FO_UF_NRS_ResearchNewsDetailDataDto> detailDto;
	private String responseMsg = "";
	/**
	 * Position within arrIdDataDto for fetched items; for breaking news it is used directly as an
	 * index into the manager's breaking-news list.
	 */
	private int indexIdDataDto;
	private int[] arrIdDataDto;
	private int groupId = 0;
	private static final int MSG_TOAST = 1;
	private static final int LOAD_DETAIL = 0;
	private String attachedFile;
	private String attachedFileURL;
	/**
	 * Handler(Callback) binds to the looper of the thread that creates the activity, so messages
	 * sent from the API callback run updateData and toasts on that thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_TOAST) {
				Toast.makeText(UF_NRS_NewsDetailActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
			} else if (msg.what == LOAD_DETAIL) {
				updateData();
			}
			return false;
		}
	});

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mts_slidemenu_news_detail);
		
		Bundle extras = getIntent().getExtras();
		indexIdDataDto = extras.getInt("id");
		arrIdDataDto = extras.getIntArray("arrIdDataDto");
		this.groupId = extras.getInt("groupID", 0);
		// Group ids 1 and 3 are sent as 0 in the detail request's newsType; any other value is
		// sent unchanged.
		if (groupId == 1 || groupId == 3) {
			this.groupId = 0;
		}
		// isBreakingNews stays false when this extra is absent.
		if (extras.containsKey("isBreakingNews")) {
			isBreakingNews = extras.getBoolean("isBreakingNews");
		}
		String groupName = extras.getString("groupName");

		// init
		Button buttonBack = (Button) findViewById(R.id.img_uf_nrs_new_research_detail_view_controller);
		buttonBack.setOnClickListener(this);

		imgNext = (ImageView) findViewById(R.id.uf_nrs_news_research_detail_next);
		imgNext.setOnClickListener(this);
		imgPrev = (ImageView) findViewById(R.id.uf_nrs_news_research_detail_prev);
		imgPrev.setOnClickListener(this);
		TextView txtTitle = (TextView) findViewById(R.id.uf_nrs_detail);

		if (!TextUtils.isEmpty(groupName)) {
			txtTitle.setText(groupName);
		}
		
		txtAttachedFile = (TextView)findViewById(R.id.txt_more_detail);
		txtAttachedFile.setOnClickListener(this);
		
		textViewTitle = (TextView) findViewById(R.id.txt_uf_nrs_news_detail_title);

		webView = (WebView) findViewById(R.id.newsDetailWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links are handed off in an ACTION_VIEW intent, and true stops the
				// WebView from loading them; any other URL returns false and loads inside the
				// WebView.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					MTSHelper.startActivity("Intent.ACTION_VIEW", new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				return false;
			}
		});
		// Breaking news is drawn at once from local data; other items are drawn only after
		// loadData's response arrives through mHandler.
		if (isBreakingNews) {
			updateData();
		} else {
			loadData();
		}
		validateUpDownButtons();
	}

	private void validateUpDownButtons() {
		// Example: with three ids, index 0 enables only next, index 2 enables only previous, and
		// index 1 enables both; fewer than two ids disables both.
		if (arrIdDataDto == null || arrIdDataDto.length < 2) {
			imgNext.setEnabled(false);
			imgPrev.setEnabled(false);
		} else {
			if (indexIdDataDto == 0) {
				imgNext.setEnabled(true);
				imgPrev.setEnabled(false);
			} else {
				if (indexIdDataDto == arrIdDataDto.length - 1) {
					imgNext.setEnabled(false);
					imgPrev.setEnabled(true);
				} else {
					imgNext.setEnabled(true);
					imgPrev.setEnabled(true);
				}
			}
		}
	}

	protected void updateData() {
		String strTitle = "";
		String publishedDate = "";
		String strDescription = "";
		String strDetail = "";
		if (isBreakingNews) {
			ArrayList<UF_NRS_BreakingNewsDto> detailDto = NewsDataManager.getInstance().getBreakingNews();
			UF_NRS_BreakingNewsDto detail = detailDto.get(indexIdDataDto);
			strTitle = detail.title;
			publishedDate = MTSHelper.parseDate(detail.publishedDate, "yyyyMMdd", true);
			strDetail = detail.description;
		} else {
			// Cleared first so that an attachment from the item shown before does not linger when
			// the new item has none.
			this.attachedFile = null;
			this.attachedFileURL = null;
			// A null or empty result leaves every string empty, so a page with no article text is
			// drawn.
			if (this.detailDto != null && this.detailDto.size() > 0) {
				strTitle = this.detailDto.get(0).title;
				publishedDate = MTSHelper.parseDate(this.detailDto.get(0).publishedDate, "yyyyMMdd-HHmmss", true);
				strDescription = this.detailDto.get(0).introduction;
				strDetail = this.detailDto.get(0).content;
				this.attachedFile = this.detailDto.get(0).fileName;
				this.attachedFileURL = this.detailDto.get(0).attachedFile;
			}
		}
		
		// The attachment link appears only for file names ending in ".pdf"; the click handler
		// checks the same condition before opening PDFViewActivity.
		if(!TextUtils.isEmpty(this.attachedFile) && this.attachedFile.endsWith(".pdf")) {
			txtAttachedFile.setText(this.attachedFile);
			txtAttachedFile.setVisibility(View.VISIBLE);
		} else {
			txtAttachedFile.setVisibility(View.GONE);
		}

		// A wide viewport is used when the raw detail mentions "table", and is turned back off
		// below when the decoded text contains a table with border="0".
		if (strDetail.contains("table")) {
			webView.getSettings().setUseWideViewPort(true);
		} else {
			webView.getSettings().setUseWideViewPort(false);
		}

		textViewTitle.setText(Utils.decodeHTML(strTitle, true));

		// Raw newlines become <br/> before Html.fromHtml so they come out as line breaks; fromHtml
		// also turns escaped markup such as &lt;body&gt; into literal tags, which the checks below
		// then see.
		strDetail = strDetail.replace("\n", "<br/>");
		strDetail = Html.fromHtml(strDetail).toString();
		if (strDetail.contains("table border=\"0\"")) {
			webView.getSettings().setUseWideViewPort(false);
		}

		// keep only the content of the body element
		if (strDetail.contains("<body")) {
			// With DOTALL the pattern spans lines, and replaceFirst swaps the span from the start
			// of the text through the closing body tag for the captured body content.
			Pattern p = Pattern.compile(".*?<body.*?>(.*?)</body>.*?", Pattern.DOTALL);
			Matcher m = p.matcher(strDetail);

			String newstext = m.replaceFirst("$1");

			if (newstext != null) {
				strDetail = newstext;
			}
		}

		// The screen's pixel width is written into the body's style attribute.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		String strContent = "<html><head>"
				+ "<link href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/>"
				+ "</head><body style=\"width:" + String.valueOf(width) + "\" >";

		// The date line is italic, in the color held by the newsDetailDescriptionColor resource.
		if (!TextUtils.isEmpty(publishedDate)) {
			strContent += "<font color=\"" + this.getString(R.string.newsDetailDescriptionColor) + "\">" + "<i>"
					+ publishedDate + "</i>" + "</font><br/>";
		}
		if (isBreakingNews) {
			strContent += "<br/>";
		}
		// The introduction goes in a bold paragraph, with its markup first rendered by fromHtml.
		if (!TextUtils.isEmpty(strDescription)) {
			strContent += "<p><font color=\"" + this.getString(R.string.newsDetailDescriptionColor) + "\"><b>"
					+ Html.fromHtml(strDescription) + "</b></font></p>";
		}
		strContent += Utils.decodeHTML(strDetail) + "</body></html>";
		webView.loadDataWithBaseURL("file:///android_asset/", strContent, "text/html", "utf-8", null);
		webView.setVisibility(View.VISIBLE);
	}

	private void loadData() {
		FO_UF_NRS_ResearchNewsDetailDataRequest dataResquest = new FO_UF_NRS_ResearchNewsDetailDataRequest();
		// The same article id is sent as both id and newsId.
		dataResquest.id = arrIdDataDto[indexIdDataDto];
		dataResquest.newsId = arrIdDataDto[indexIdDataDto];
		dataResquest.newsType = this.groupId;
		// The index is captured so that onSuccess ignores a response for an item the user has
		// already moved away from.
		final int requestIndex = indexIdDataDto;
		NewsAPIClient.getInstance().FO_UF_NRS_SearchNewsDetail(dataResquest, new APICallBack() {
			public void onSuccess(APIResponse response) {
				if (requestIndex != indexIdDataDto) {
					return;
				}
				if (response.hasError()) {
					responseMsg = response.getErrorString();
					mHandler.sendEmptyMessage(MSG_TOAST);
				} else {
					FO_UF_NRS_ResearchNewsDetailDataResult result = ((FO_UF_NRS_ResearchNewsDetailDataResponse)response).result;
					// A null result leaves detailDto null, and updateData then draws an empty
					// article.
					detailDto = result != null ? result.items : null;
					mHandler.sendEmptyMessage(LOAD_DETAIL);
				}
			}

			public void onFailed(Throwable t) {
				// Any failure shows a fixed string resource as the toast text.
				responseMsg = getString(R.string.ECI063);
				mHandler.sendEmptyMessage(MSG_TOAST);
			}
		});
	}

	@Override
	public void onClickInternal(View v) {
		int vId = v.getId();
		if (vId == R.id.img_uf_nrs_new_research_detail_view_controller) {
			finish();
		} else if (vId == R.id.uf_nrs_news_research_detail_next) {
			// The bounds checks keep the index inside the array, and the button states are updated
			// before the new fetch starts.
			if (indexIdDataDto < arrIdDataDto.length - 1) {
				indexIdDataDto++;
				validateUpDownButtons();
				loadData();
			}
		} else if (vId == R.id.uf_nrs_news_research_detail_prev) {
			if (indexIdDataDto > 0) {
				indexIdDataDto--;
				validateUpDownButtons();
				loadData();
			}
		} else if(vId == R.id.txt_more_detail) {
			if(!TextUtils.isEmpty(this.attachedFile) && this.attachedFile.endsWith(".pdf")) {
				Intent intent = new Intent(this, PDFViewActivity.class);
				intent.putExtra("url", this.attachedFileURL);
				startActivity(intent);
			}
		}
	}
}
