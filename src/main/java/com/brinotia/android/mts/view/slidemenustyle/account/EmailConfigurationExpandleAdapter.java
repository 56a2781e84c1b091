/*
 * Backs an ExpandableListView of notification settings. Each group row shows a name, a value and
 * an arrow, and each child row shows a name and an on/off toggle bound to the child's register
 * flag. Toggling writes "Y" or "N" back into the child held in groups and flips its changed flag,
 * so a caller can read the edited state through getGroups. A toggle is enabled only when the
 * child's allowChange is "Y".
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.view.component.ExpandableListChild;
import com.brinotia.android.mts.view.component.ExpandableListGroup;

import java.util.ArrayList;

public class EmailConfigurationExpandleAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Shared list the adapter reads and edits in place; setGroups swaps in a new one.
	 */
	private ArrayList<ExpandableListGroup> groups;

	public EmailConfigurationExpandleAdapter(Context ctx, ArrayList<ExpandableListGroup> _groups) {
		context = ctx;
		groups = _groups;
	}

	public void setGroups(ArrayList<ExpandableListGroup> _groups) {
		groups = _groups;
	}

	public ArrayList<ExpandableListGroup> getGroups() {
		return groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Joins the two positions with "000" between them; for example, group 2 and child 5 give
		// 200005. If the string is too long for a long, parsing throws and the child position
		// alone is used.
		String groupString = groupPosition + "000" + childPosition;
		long id = childPosition;
		try {
			id = Long.parseLong(groupString);
		} catch (Exception e) {

		}

		return id;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are derived from positions, so a given position yields the same id on every call.
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ExpandableListGroup group = (ExpandableListGroup) getGroup(groupPosition);
		final GroupViewHolder viewHolder = new GroupViewHolder();

		// A fresh view and holder are built on every call; convertView is not reused.
		View view = inf.inflate(R.layout.total_asset_expand_list_group_layout, null);

		viewHolder.groupLayout = (LinearLayout) view.findViewById(R.id.expand_group);
		viewHolder.groupLayout.setBackgroundColor(Color.GRAY);
		viewHolder.txtName = (TextView) view.findViewById(R.id.total_asset_expand_list_group_layout_name);
		viewHolder.txtValue = (TextView) view.findViewById(R.id.total_asset_expand_list_group_layout_value);
		viewHolder.iconArrow = (ImageView) view.findViewById(R.id.total_asset_expand_list_group_layout_image);

		if (true == isExpanded) {
			viewHolder.iconArrow.setBackgroundResource(R.drawable.arrow_rotate);
		} else {
			viewHolder.iconArrow.setBackgroundResource(R.drawable.arrow_active);
		}

		// An empty group always shows the expanded arrow, overriding the choice made above.
		if (group.getItems().size() == 0) {
			viewHolder.iconArrow.setBackgroundResource(R.drawable.arrow_rotate);
		}
		viewHolder.txtName.setText(group.getName());
		viewHolder.txtValue.setText(group.getValue());

		return view;

	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ExpandableListChild child = (ExpandableListChild) getChild(groupPosition, childPosition);
		final ChildViewHolder viewHolder = new ChildViewHolder();

		View view = infalInflater.inflate(R.layout.fo_am_ai_email_sms_configuartion_expand_list_child_layout, null);
		viewHolder.txtName = (TextView) view.findViewById(R.id.fo_am_ai_email_sms_conf_name);
		viewHolder.tbOnOff = (ToggleButton) view.findViewById(R.id.fo_am_ai_email_sms_conf_toggleOnOff);

		viewHolder.txtName.setText(child.getName());

		// Only "Y" turns the toggle on; any other register value shows it off.
		if (child.getRegister().equals("Y")) {
			viewHolder.tbOnOff.setChecked(true);
		} else {
			viewHolder.tbOnOff.setChecked(false);
		}

		// The listener is attached after setChecked, so setting the initial state does not count
		// as a user change. The changed flag is flipped rather than set, so toggling twice returns
		// the child to unchanged.
		viewHolder.tbOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				child.setChanged(!child.isChanged());

				if (isChecked) {
					child.setRegister("Y");
				} else {
					child.setRegister("N");
				}

				groups.get(groupPosition).getItems().set(childPosition, child);
			}
		});

		// Children whose allowChange is not "Y" still show their state but cannot be switched.
		if (child.getAllowChange().equals("Y")) {
			viewHolder.tbOnOff.setEnabled(true);
		} else {
			viewHolder.tbOnOff.setEnabled(false);
		}

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected; all interaction goes through the toggle.
		return false;
	}

	/**
	 * Holds a group row's views for a single getGroupView call; the holder is not attached to the
	 * view.
	 */
	public static class GroupViewHolder {
		private TextView txtName;
		private TextView txtValue;
		private ImageView iconArrow;
		private LinearLayout groupLayout;
	}

	public static class ChildViewHolder {
		public TextView txtName;
		public ToggleButton tbOnOff;
	}
}
