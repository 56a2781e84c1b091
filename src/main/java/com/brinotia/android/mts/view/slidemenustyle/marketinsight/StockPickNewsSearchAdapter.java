/*
 * Backs a list of news search results, where each row shows a decoded title, an optional formatted
 * publish date and a decoded introduction. The list can be replaced by setData, extended by
 * appendData, or re-fetched from NewsDataManager by updateSearch using the keyword. appendData
 * skips any item whose id is already present. Every mutator calls notifyDataSetChanged so the
 * attached list redraws, and a null list counts as empty. getDataAsArray exposes the ids of the
 * current items in display order.
 */
package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.dto.news.NewsDetailDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class StockPickNewsSearchAdapter extends BaseAdapter {


	private LayoutInflater inflater;

	private ArrayList<NewsDetailDTO> data;
	private String keyword;

	public StockPickNewsSearchAdapter(Context context, String keyword) {
		this.keyword = keyword;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Cached in each row's tag so that recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		private TextView title;
		private TextView date;
		private TextView description;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_stock_pick_news_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.contentTitleTextView);
			holder.date = (TextView) convertView
					.findViewById(R.id.contentDateTextView);
			holder.description = (TextView) convertView
					.findViewById(R.id.contentDesTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns null only when data is null, but getCount is then 0, so no row is
		// requested.
		final NewsDetailDTO data = getItem(position);
		holder.title.setText(Utils.decodeHTML(data.getTitle()));
		String date = data.getPublishedDate();
		// With a date, the title shares the row and stays on one line. Without one, the date is
		// hidden and the title may wrap to two lines. Weight and line count are set in both
		// branches because a recycled row keeps the previous item's layout.
		if (!TextUtils.isEmpty(date)) {
			date = MTSHelper.parseDate(date,
					"yyyyMMdd-HHmmss", true);
			holder.date.setText(date);
			holder.date.setVisibility(View.VISIBLE);
			((LinearLayout.LayoutParams) holder.title.getLayoutParams()).weight = 1;
			holder.title.setLines(1);
			holder.title.setSingleLine(true);
		} else {
			holder.date.setVisibility(View.GONE);
			((LinearLayout.LayoutParams) holder.title.getLayoutParams()).weight = 2;
			holder.title.setLines(2);
			holder.title.setSingleLine(false);
		}
		holder.description.setText(Utils.decodeHTML(data.getIntroduction(),
				true));
		return convertView;
	}
	
	/**
	 * An empty or null keyword yields null, which getCount treats as an empty list.
	 */
	private ArrayList<NewsDetailDTO> getData() {
		if (TextUtils.isEmpty(keyword)) {
			return null;
		} else {
			return NewsDataManager.getInstance().searchMINews(keyword);
		}
	}


	public void setData(ArrayList<NewsDetailDTO> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void appendData(ArrayList<NewsDetailDTO> data) {
		if (data == null || data.size() == 0) {
			return;
		}
		// The first non-empty batch is kept as the list object itself, so later appends add to the
		// caller's list.
		if (this.data == null) {
			this.data = data;
		} else {
			// The ids list grows as items are added, so duplicates within one batch are dropped
			// too. For example, current ids [3,5] and incoming [5,7,7] add a single 7.
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for (NewsDetailDTO dto : this.data) {
				ids.add(dto.getId());
			}
			for (NewsDetailDTO dto : data) {
				if (!ids.contains(dto.getId())) {
					this.data.add(dto);
					ids.add(dto.getId());
				}
			}
		}
		notifyDataSetChanged();
	}

	public void updateSearch(String keyword) {
		this.keyword = keyword;
		data = getData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public NewsDetailDTO getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not the news id.
		return position;
	}
	
	public int[] getDataAsArray(){
		int[] result=null;
		// No data gives an empty array rather than null.
		if(data==null||data.size()==0)
			result=new int[0];
		else{
			result=new int[data.size()];
			for(int i=0;i<data.size();i++){
				result[i]=data.get(i).getId();
			}
		}
		return result;
	}
}
