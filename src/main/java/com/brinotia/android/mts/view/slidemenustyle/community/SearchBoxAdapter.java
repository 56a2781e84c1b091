/*
 * Autocomplete adapter for choosing accounts. allItems holds the manager's account list minus the
 * current user and is rebuilt on each notifyDataSetChanged. nameFilter matches the typed text
 * case-insensitively against each account's toString; when at least one account matches, it stores
 * the matches in suggestions and replaces the adapter items with them. getView then draws rows
 * from suggestions, whose size matches the item count after a filter run.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class SearchBoxAdapter extends ArrayAdapter<JSONAccount> {
	
	/**
	 * Accounts the filter searches, rebuilt from the manager on every notifyDataSetChanged.
	 */
	private ArrayList<JSONAccount> allItems;
	
	/**
	 * Matches from the last non-empty filter run; getView reads rows from this list.
	 */
	private ArrayList<JSONAccount> suggestions;

	public SearchBoxAdapter(Context context, int resource,	ArrayList<JSONAccount> items) {
		super(context, resource, items);
		allItems = getData();
		suggestions = new ArrayList<JSONAccount>();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatListHolder holderList;
		
		if (convertView == null) {
			convertView = MTSHelper.getInflater().inflate(R.layout.search_box_adapter, parent, false);
			holderList = new ChatListHolder();

			holderList.textView = (TextView) convertView.findViewById(R.id.chatItemTextView);
			holderList.txtId = (TextView) convertView.findViewById(R.id.chatItemID);
			
			convertView.setTag(holderList);
		}
		else {
			holderList = (ChatListHolder) convertView.getTag();
		}
		
		JSONAccount item = suggestions.get(position);
		if (item != null && holderList != null) {
			holderList.textView.setText(item.customerName);
			holderList.txtId.setText(item.customerId);
		}
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		allItems = getData();
		super.notifyDataSetChanged();
	}
	
	// All known accounts except the current user
	private ArrayList<JSONAccount> getData() {
		ArrayList<JSONAccount> all = CommunityManager.getInstance().getAccountList();
		ArrayList<JSONAccount> temp;
		// A missing account list gives null rather than an empty list.
		if(all == null) {
			temp = null;
		}
		else {
			temp = new ArrayList<JSONAccount>();
			// Example: accounts A, B and the current user give a list of A and B.
			String me = MTSSignalR.getInstance().getUserName();
			for (JSONAccount contact: all) {
				if(!contact.customerId.equals(me))
					temp.add(contact);
		    }
		}
		
		return temp;
	}

	Filter nameFilter = new Filter() {
	    @Override
	    public String convertResultToString(Object resultValue) {
	        // The text placed in the box for a chosen account is its toString, the same string the
	        // filter matches.
	        return ((JSONAccount) resultValue).toString();
	    }

	    @SuppressLint("DefaultLocale")
		@Override
	    protected FilterResults performFiltering(CharSequence constraint) {
	        FilterResults filterResults;
	        if (constraint != null) {
	        	// A new list is built on each run; publishResults hands it to getView on the UI thread.
	        	ArrayList<JSONAccount> matches = new ArrayList<JSONAccount>();
	            for (JSONAccount customer: allItems) {
	                // Both sides are lower-cased, so typing "an" matches an account whose toString
	                // is "Anna".
	                if(customer.toString().toLowerCase().contains(constraint.toString().toLowerCase())){
	                    matches.add(customer);
	                }
	            }
	            filterResults = new FilterResults();
	            filterResults.values = matches;
	            filterResults.count = matches.size();
	        }
	        else {
	        	// A null constraint gives empty results with count 0, so publishResults leaves the
	        	// list as it was.
	        	filterResults = new FilterResults();
	        }
	        return filterResults;
	    }

	    @Override
	    protected void publishResults(CharSequence contraint, FilterResults results) {
	        ArrayList<JSONAccount> filterList = (ArrayList<JSONAccount>) results.values;
	        // No matches leave the previous suggestions and items in place.
	        if (results != null && results.count > 0) {
	            suggestions = filterList;
	            // Clearing and re-adding makes the ArrayAdapter's count equal the size of
	            // suggestions; the following notifyDataSetChanged also rebuilds allItems.
	            clear();
	            for (JSONAccount c : filterList) {
	                add(c);
	            }
	            notifyDataSetChanged();
	        }
	    }
	};

	@Override
	public Filter getFilter() {
	    return nameFilter;
	}
	
	private class ChatListHolder {
		private TextView textView;
		private TextView txtId;
	}
}
