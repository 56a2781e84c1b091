/*
 * Feeds the left slide menu's expandable list from an ordered list of menu groups built in the
 * constructor. The constructor adds a market insight group only when the build flag allows it.
 * Child rows reuse recycled views through a holder stored in the view tag, while group rows are
 * inflated again on every call. Every call to notifyDataSetChanged first adds or removes the chat
 * group according to the server config, then lets the list refresh.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class MTSLeftMenuExpandleAdapter extends BaseExpandableListAdapter{

	/**
	 * List order is display order, so every group position used below indexes straight into this
	 * list.
	 */
	private ArrayList<MTSExpandleGroup> groups = new ArrayList<MTSExpandleGroup>();
	/**
	 * Kept outside the list until notifyDataSetChanged decides to show it; the same instance is
	 * added and removed, so contains and remove find it again.
	 */
	private LeftMenuCommunityGroup chatMenu;

	public MTSLeftMenuExpandleAdapter() {
		groups.add(new LeftMenuMarketGroup());
		// When enabled, this group sits second and every later group's position moves up by one.
		if (BuildConfig.getInstance().enableMarketInsight) {
			groups.add(new LeftMenuMarketInsightGroup());
		}
		
		groups.add(new LeftMenuStockGroup());
		groups.add(new LeftMenuTradingGroup());
		
		groups.add(new LeftMenuReportGroup());
		groups.add(new LeftMenuAssetsManagerGroup());
		groups.add(new LeftMenuNotificationGroup());
		
		groups.add(new LeftMenuAccountGroup());
		
		// Created here but not added; notifyDataSetChanged appends it last when the server config
		// allows chat.
		chatMenu = new LeftMenuCommunityGroup();
	}
	
	@Override
	public MTSExpandleItem getChild(int groupPosition, int childPosition) {
		
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		// Child id is groupPosition * 10 + childPosition, so group 2 child 3 gives 23; ids stay
		// distinct only while each group has at most ten children.
		return groupPosition * 10 + childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		MTSExpandleItem item = groups.get(groupPosition).getItems().get(childPosition);
		// Requires the shared MTSHelper.context to be an Activity, otherwise the cast throws
		// ClassCastException.
		LayoutInflater inflater = ((Activity)MTSHelper.context).getLayoutInflater();
		ChildViewHolder viewHolder;
		
		// A new row is inflated once and its views are cached in a holder on the tag, so recycled
		// rows skip findViewById.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.left_menu_child_item, parent, false);
			viewHolder = new ChildViewHolder();
			
			viewHolder.m_txtTitle = (TextView)convertView.findViewById(R.id.txt_child_item);
			viewHolder.txtExtra = (TextView)convertView.findViewById(R.id.txt_child_item_extra);
			viewHolder.m_rl_background = (RelativeLayout)convertView.findViewById(R.id.rl_childbackground);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		
		// The item draws its own content into the holder, so this adapter does not set the child's
		// text itself.
		if(item != null){
			item.drawView(viewHolder);
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// The count comes from the group's getCount, not from the size of getItems, which getChild
		// indexes.
		return groups.get(groupPosition).getCount();
	}

	@Override
	public MTSExpandleGroup getGroup(int groupPosition) {
		
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		// The group's key serves as its id rather than its position, so ids do not shift when the
		// optional or chat group changes positions.
		return groups.get(groupPosition).getKey();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = ((Activity)MTSHelper.context).getLayoutInflater();
		MTSExpandleGroup group = groups.get(groupPosition);
		// convertView is ignored and a fresh row inflated each time; the holder is not stored as a
		// tag and only title and icon are filled.
		GroupViewHolder viewHolder = new GroupViewHolder();
		
		convertView = inflater.inflate(R.layout.left_menu_group_item, parent, false);
				
		viewHolder.m_txtTitle = (TextView)convertView.findViewById(R.id.txt_groupname);
		viewHolder.m_groupIcon = (ImageView)convertView.findViewById(R.id.img_group_icon);
		viewHolder.m_rl_background = (RelativeLayout)convertView.findViewById(R.id.rl_groupbackground);
		viewHolder.m_groupIcon_Arrow = (ImageView)convertView.findViewById(R.id.explist_indicator);
		
		viewHolder.m_txtTitle.setText(group.getName());
		viewHolder.m_groupIcon.setImageResource(group.getResId());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Declares ids stable, which relies on group keys and the child id formula above staying
		// fixed for the same entry.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public static class ChildViewHolder{
		public TextView m_txtTitle;
		public TextView txtExtra;
		public RelativeLayout m_rl_background;
	}
	
	public static class GroupViewHolder{
		private TextView m_txtTitle;
		private ImageView m_groupIcon;
		private RelativeLayout m_rl_background;
		private ImageView m_groupIcon_Arrow;
		
	}

	@Override
	public void notifyDataSetChanged() {
		// The chat group is shown only while the server config enables it
		if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableChatWithBroker4Mobile", false)) {
			// The contains check keeps repeated notifications from appending the chat group twice.
			if (!groups.contains(chatMenu)) {
				groups.add(chatMenu);
			}
			
			// While chat is enabled, the group's children are refreshed on every notification.
			chatMenu.updateChild();
			
		} else if (groups.contains(chatMenu)) {
			groups.remove(chatMenu);
		}
		
		// Called after the list change so the view reads the updated group count.
		super.notifyDataSetChanged();
	}

}
