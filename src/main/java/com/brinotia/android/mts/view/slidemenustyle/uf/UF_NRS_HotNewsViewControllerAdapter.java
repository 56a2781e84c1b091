/*
 * Adapts a list of breaking-news records into list rows, building each row from one cell layout
 * and caching its three text views in a holder stored as the row's tag, so recycled rows skip the
 * view lookups. For each row the title and description are HTML-decoded, and whether a publish
 * date exists decides both if the date is shown and how much room the title gets.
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
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class UF_NRS_HotNewsViewControllerAdapter extends BaseAdapter {

	private ArrayList<UF_NRS_BreakingNewsDto> dataDto;
	private LayoutInflater mInflater = null;

	public UF_NRS_HotNewsViewControllerAdapter(Context context, ArrayList<UF_NRS_BreakingNewsDto> DataDto) {
		dataDto = DataDto;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows rather than failing.
		return dataDto == null ? 0 : dataDto.size();
	}

	@Override
	public Object getItem(int position) {
		return dataDto.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsCellHolder viewHolder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder attached as the tag; otherwise the holder attached here earlier is read back.
		if (convertView == null) {
            viewHolder = new NewsCellHolder();
            convertView = mInflater.inflate(R.layout.uf_nrs_news_research_list_cell_controller, parent, false);
            viewHolder.txtTitle = (TextView) convertView
                    .findViewById(R.id.txt_title_uf_nrs_new_research_list_cell_controller);
			viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
            viewHolder.txtDescription = (TextView) convertView
                    .findViewById(R.id.txt_content_uf_nrs_new_research_list_cell_controller);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsCellHolder) convertView.getTag();
		}

		String str = Utils.decodeHTML(dataDto.get(position).title, true);
		viewHolder.txtTitle.setText(str);
		
		String date = dataDto.get(position).publishedDate;
		// Both branches set visibility, weight and line count because a recycled row keeps
		// whatever the previous item left; with a date, read with pattern yyyyMMdd, the title gets
		// weight 1 on a single line.
		if(!TextUtils.isEmpty(date)) {
			date = MTSHelper.parseDate(date, "yyyyMMdd", true);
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
		
		str = dataDto.get(position).description;
		// Only non-empty descriptions are decoded; an empty or null one goes to setText as is,
		// which clears old text from a recycled row.
		if (!TextUtils.isEmpty(str)) {
			 str = Utils.decodeHTML(str, true);
		}
		viewHolder.txtDescription.setText(str);
		return convertView;
	}

	private class NewsCellHolder {
		private TextView txtTitle;
		private TextView txtDate;
		private TextView txtDescription;
	}
}
