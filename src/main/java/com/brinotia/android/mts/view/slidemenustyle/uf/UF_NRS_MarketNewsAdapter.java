/*
 * Shows research-news items in list rows, taking its list either from the caller or from the
 * NewsDataManager singleton. A search flag chooses which manager list is reloaded: each
 * notifyDataSetChanged call re-reads either the plain list or the search-key list before telling
 * observers, so the flag must be set before notifying for a switch to take effect. Rows reuse a
 * holder stored as the view tag, and each bind sets title, date and introduction, choosing the
 * title's weight and line count by whether a date is present.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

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
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class UF_NRS_MarketNewsAdapter extends BaseAdapter {
	private ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> dataDto;
	private LayoutInflater mInflater = null;
	private boolean isSearch;
	private String search;

	/**
	 * Starts from the manager's unfiltered list and takes its inflater from the shared
	 * MTSHelper.context, so that context must already be set when this runs.
	 */
	public UF_NRS_MarketNewsAdapter() {
		dataDto = NewsDataManager.getInstance().getFO_UF_NRS_SearchNewsResearch();
		mInflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The given list is held as is until the next notifyDataSetChanged, which replaces it with one
	 * of the manager's lists.
	 */
	public UF_NRS_MarketNewsAdapter(ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> DataDto) {
		dataDto = DataDto;
		mInflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<FO_UF_NRS_ResearchNewsResearchDataDto> getDataDto() {
		return dataDto;
	}

	public int getCount() {
		return dataDto == null ? 0 : dataDto.size();
	}

	public final boolean isSearch() {
		return isSearch;
	}

	public final void setSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}

	public final String getSearch() {
		return search;
	}

	public final void setSearch(String search) {
		// The flag is true for any value other than the empty string, null included: "" turns
		// search off, while "abc" or null turns it on.
		isSearch = (!"".equals(search));
		this.search = search;
	}

	public FO_UF_NRS_ResearchNewsResearchDataDto getItem(int position) {
		return dataDto.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		// The list reference is swapped before the super call so that the count and rows observers
		// read next come from the new list.
		if (isSearch) {
			dataDto = NewsDataManager.getInstance().getFO_UF_NRS_SearchNewsResearchBySearchKey();
		} else {
			dataDto = NewsDataManager.getInstance().getFO_UF_NRS_SearchNewsResearch();
		}
		super.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NewsCellHolder viewHolder;
		if (convertView == null) {
			viewHolder = new NewsCellHolder();
			convertView = mInflater.inflate(R.layout.uf_nrs_news_research_list_cell_controller, parent, false);
			viewHolder.rela_uf_nrs_new_research_list_cell_controller = (LinearLayout) convertView
					.findViewById(R.id.rela_uf_nrs_new_research_list_cell_controller);
			viewHolder.txtTitle = (TextView) convertView
					.findViewById(R.id.txt_title_uf_nrs_new_research_list_cell_controller);
			viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
			viewHolder.txtDescription = (TextView) convertView
					.findViewById(R.id.txt_content_uf_nrs_new_research_list_cell_controller);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsCellHolder) convertView.getTag();
		}
		// Positions outside the current list leave the row unbound and return it unchanged.
		if (dataDto != null && dataDto.size() > position) {
			String str = Utils.decodeHTML(dataDto.get(position).title, true);
			viewHolder.txtTitle.setText(str);
			
			String date = dataDto.get(position).publishedDate;
			// A date read with pattern yyyyMMdd-HHmmss gives the title one line at weight 1; with
			// none the date is hidden and the title gets two lines at weight 2. Both branches
			// reset these because rows are recycled.
			if (!TextUtils.isEmpty(date)) {
				date = MTSHelper.parseDate(date, "yyyyMMdd-HHmmss", true);
				viewHolder.txtDate.setText(date);
				viewHolder.txtDate.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)viewHolder.txtTitle.getLayoutParams();
				titleParams.weight = 1.0f;
				viewHolder.txtTitle.setLines(1);
				viewHolder.txtTitle.setSingleLine(true);
			} else {
				viewHolder.txtDate.setVisibility(View.GONE);
				LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)viewHolder.txtTitle.getLayoutParams();
				titleParams.weight = 2.0f;
				viewHolder.txtTitle.setLines(2);
				viewHolder.txtTitle.setSingleLine(false);
			}
			
			str = dataDto.get(position).introduction;
			// Only a non-empty introduction is decoded; null or empty text is set directly and
			// clears a recycled row.
			if(!TextUtils.isEmpty(str)) {
				str = Utils.decodeHTML(str, true);
			}
			viewHolder.txtDescription.setText(str);
		}
		return convertView;
	}

	private class NewsCellHolder {
		private TextView txtTitle;
		private TextView txtDate;
		private TextView txtDescription;

		private LinearLayout rela_uf_nrs_new_research_list_cell_controller;
	}
}
