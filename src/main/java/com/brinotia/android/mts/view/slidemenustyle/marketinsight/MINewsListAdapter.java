/*
 * Shows a list of NewsDetailDTO rows, each with a decoded title, an optional formatted date and a
 * decoded introduction. setData replaces the backing list and addData appends to it, and both
 * notify the list. getDataAsArray returns the record ids in row order. Rows are recycled through a
 * ViewHolder kept in the view's tag.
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
import com.brinotia.android.mts.dto.news.NewsDetailDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class MINewsListAdapter extends BaseAdapter {
    
	/**
	 * Stays null until setData or addData; getCount and getItem treat null as an empty list.
	 */
	private ArrayList<NewsDetailDTO> data;
	private LayoutInflater inflater;
	
	public MINewsListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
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
		// The row position serves as the id, so ids change when rows are inserted.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		String publishedDate;
		String description;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.uf_nrs_news_research_list_cell_controller, parent, false);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title_uf_nrs_new_research_list_cell_controller);
			viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
			viewHolder.txtDescription = (TextView) convertView.findViewById(R.id.txt_content_uf_nrs_new_research_list_cell_controller);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// getView reads data without a null check, which holds because getCount returns zero while
		// data is null.
		String title = Utils.decodeHTML(data.get(position).getTitle(), true);
		viewHolder.txtTitle.setText(title);
		
		publishedDate = data.get(position).getPublishedDate();		
		
		// Both branches set visibility, weight, line count and single-line mode, because a
		// recycled row would otherwise keep the other branch's layout.
		if (!TextUtils.isEmpty(publishedDate)) {
			// The stored date is parsed with the pattern yyyyMMdd-HHmmss before display.
			publishedDate = MTSHelper.parseDate(publishedDate, "yyyyMMdd-HHmmss", true);
			viewHolder.txtDate.setText(publishedDate);	
			
			viewHolder.txtDate.setVisibility(View.VISIBLE);
			((LinearLayout.LayoutParams)viewHolder.txtTitle.getLayoutParams()).weight = 1f;
			viewHolder.txtTitle.setLines(1);
			viewHolder.txtTitle.setSingleLine(true);
		}
		else {
			// Without a date the title may use two lines
			viewHolder.txtDate.setVisibility(View.GONE);
			((LinearLayout.LayoutParams)viewHolder.txtTitle.getLayoutParams()).weight = 2f;
			viewHolder.txtTitle.setLines(2);
			viewHolder.txtTitle.setSingleLine(false);
		}
		
		description = Utils.decodeHTML(data.get(position).getIntroduction(), true);
		viewHolder.txtDescription.setText(description);
		
		return convertView;
	}
	
	/**
	 * Replaces the reference outright, so passing null empties the list.
	 */
	public void setData(ArrayList<NewsDetailDTO> newData) {
		data = newData;
		notifyDataSetChanged();
	}
	
	public void addData(ArrayList<NewsDetailDTO> newData) {
		// A null argument is ignored and no notification is sent.
		if (newData != null) {
			if (data == null) {
				// The caller's list object becomes the adapter's storage, so later addData calls
				// append into that same list.
				data = newData;
			}
			else {
				data.addAll(newData);
			}
			
			notifyDataSetChanged();
		}
	}
	
	public int[] getDataAsArray() {
		int[] result;
		
		// A null or empty list yields a zero-length array, never null.
		if (data == null || data.size() == 0) {
			result = new int[0];
		} else {
			result = new int[data.size()];
			for (int i = 0; i < data.size(); i ++) {
				result[i] = data.get(i).getId();
			}
		}

		return result;
	}
	
	// --------------------------------------------------------------------------
	// PRIVATE CLASS
	// --------------------------------------------------------------------------
	private class ViewHolder {
		private TextView txtTitle;
		private TextView txtDate;
		private TextView txtDescription;
	}
}
