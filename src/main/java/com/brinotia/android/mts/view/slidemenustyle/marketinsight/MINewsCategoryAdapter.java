package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.brinotia.android.mts.utils.MTSBaseAdapter;

import java.util.ArrayList;

/**
 * Single-choice rows of the news category dialog, one per group in the list the fragment holds.
 */
public class MINewsCategoryAdapter extends MTSBaseAdapter<MINewsGroupDTO> {

	private ArrayList<MINewsGroupDTO> groups;

	public MINewsCategoryAdapter(Context context, ArrayList<MINewsGroupDTO> groups) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	public void setData(ArrayList<MINewsGroupDTO> groups) {
		this.groups = groups;
		this.data = groups;
	}

	@Override
	protected ArrayList<MINewsGroupDTO> getData() {
		return groups;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.select_dialog_singlechoice, parent, false);
		}
		CheckedTextView text = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		text.setText(Html.fromHtml(getItemByPosition(position).getName()).toString());
		return convertView;
	}
}
