/*
 * Supplies an ExpandableListView with two-level rows built from a list of ExpandableListGroup
 * objects, each holding a name, a value and a list of ExpandableListChild items. Counts and items
 * are read straight from the list passed to the constructor, so changes to that list show up on
 * the next query. Each group and child row is inflated anew from its layout and filled with the
 * item's name and value. The group row's arrow icon reflects whether the group is expanded or has
 * no children, and child rows cannot be selected.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.view.component.ExpandableListChild;
import com.brinotia.android.mts.view.component.ExpandableListGroup;

import java.util.ArrayList;

public class TotalAssetListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Shared with the caller, not copied; every count and lookup indexes into it directly.
     */
    private ArrayList<ExpandableListGroup> groups;

    public TotalAssetListAdapter(Context context, ArrayList<ExpandableListGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if groupPosition is out of range, as the list's get does.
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
        // Joins the two positions with "000" between them, e.g. group 2, child 5 gives "20005" and
        // id 20005; if parsing throws, the id falls back to childPosition.
        String groupString = groupPosition+"000"+childPosition;
        long id = childPosition;
        try{
            id = Long.parseLong(groupString);
        }catch(Exception e) {

        }
        return id;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions, so they stay fixed only while the groups list keeps its
        // order.
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ExpandableListGroup group = (ExpandableListGroup) getGroup(groupPosition);
        final GroupViewHolder viewHolder = new GroupViewHolder();
        // A new row is inflated on every call instead of reusing convertView, and it is inflated
        // without a parent, hence the InflateParams suppression.
        convertView = inf.inflate(R.layout.total_asset_expand_list_group_layout, null);

        viewHolder.txtName = (TextView) convertView.findViewById(R.id.total_asset_expand_list_group_layout_name);
        viewHolder.txtValue = (TextView)  convertView.findViewById(R.id.total_asset_expand_list_group_layout_value);
        viewHolder.iconArrow = (ImageView) convertView.findViewById(R.id.total_asset_expand_list_group_layout_image);
        if (true == isExpanded) {
            // Collapse arrow
            viewHolder.iconArrow.setBackgroundResource(R.drawable.arrow_rotate);
        }else {
            // Expand arrow
            viewHolder.iconArrow.setBackgroundResource(R.drawable.arrow_active);
        }
        // A group with no children always shows arrow_rotate, overriding the expanded-state choice
        // above, since there is nothing to expand.
        if(group.getItems().size() == 0){
            viewHolder.iconArrow.setBackgroundResource(R.drawable.arrow_rotate);
        }
        viewHolder.txtName.setText(group.getName());
        viewHolder.txtValue.setText(group.getValue());

        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ExpandableListChild child = (ExpandableListChild) getChild(groupPosition, childPosition);
        final ChildViewHolder viewHolder = new ChildViewHolder();
        // As with group rows, a fresh view is inflated each time; the holder only keeps references
        // for the length of this call.
        convertView = infalInflater.inflate(R.layout.total_asset_expand_list_child_layout, null);

        viewHolder.txtName = (TextView)  convertView.findViewById(R.id.total_asset_expand_list_child_layout_name);
        viewHolder.txtValue = (TextView)  convertView.findViewById(R.id.total_asset_expand_list_child_layout_value);
        viewHolder.iconArrow = (ImageView) convertView.findViewById(R.id.total_asset_expand_list_child_layout_image);
        viewHolder.txtName.setText(child.getName());
        viewHolder.txtValue.setText(child.getValue());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows never take selection from the list.
        return false;
    }

    /**
     * Holds the group row's views; an instance is created on each call and is not attached to the
     * view as a tag.
     */
    public static class GroupViewHolder {
        private ImageView iconArrow;
        private TextView txtName;
        private TextView txtValue;
    }

    public static class ChildViewHolder {
        private ImageView iconArrow;
        public TextView  txtName;
        public TextView txtValue;
    }
}
