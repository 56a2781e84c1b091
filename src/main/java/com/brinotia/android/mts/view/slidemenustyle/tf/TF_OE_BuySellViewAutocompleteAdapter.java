/*
 * Suggests strings that start with the text typed in an autocomplete field, ignoring case. The
 * filter always searches a copy of the full list taken at construction, then clears the adapter
 * and refills it with the matches. getView reads the same list that the adapter changes, so rows
 * show the current matches.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;

import java.util.ArrayList;

/**
 * Adapter for an AutoCompleteTextView that suggests entries starting with the typed text.
 */
@SuppressLint("DefaultLocale")
public class TF_OE_BuySellViewAutocompleteAdapter extends ArrayAdapter<String> {
	private LayoutInflater mInflater;
    /**
     * items is the list given to the ArrayAdapter, so clear() and add() change it; itemsAll is a
     * shallow copy of the full list that filtering never changes.
     */
    private ArrayList<String> items, itemsAll;
    private int viewResourceId;

    public TF_OE_BuySellViewAutocompleteAdapter(Context mContext, int viewResourceId, ArrayList<String> items) {
            super(mContext, viewResourceId, items);
            this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.viewResourceId = viewResourceId;
            this.items = items;
            // Cloning here keeps the full set of choices even after the first filter empties
            // items.
            itemsAll = (ArrayList<String>) items.clone();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                    // Views are reused through convertView and inflated only when none is
                    // supplied.
                    v = mInflater.inflate(viewResourceId, null);
            }
            TextView label = (TextView) v.findViewById(R.id.tvName_tf_oe_autocomplete);
            if (label != null) {
                    label.setText(items.get(position));
            }
            return v;
    }

    @Override
    public Filter getFilter() {
            return nameFilter;
    }

    Filter nameFilter = new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                    return (String) resultValue;
            }
            @SuppressLint("DefaultLocale")
			@Override
            protected FilterResults performFiltering(CharSequence constraint) {
                    // A null constraint returns results with null values, which publishResults
                    // ignores, so the last matches stay shown.
                    if (constraint != null) {
                            ArrayList<String> suggestions = new ArrayList<String>();
                            for (String label : itemsAll) {
                                    // This is a prefix match on upper-cased text: typing "ab"
                                    // matches "ABC" and "abd" but not "CAB".
                                    if (label.toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                                            suggestions.add(label);
                                    }
                            }
                            FilterResults filterResults = new FilterResults();
                            filterResults.values = suggestions;
                            filterResults.count = suggestions.size();
                            return filterResults;
                    } else {
                            return new FilterResults();
                    }
            }
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                    ArrayList<String> filteredList = (ArrayList<String>) results.values;
                    // No matches also leave the previous list in place instead of emptying it.
                    if (filteredList != null && filteredList.size() != 0) {
                    		// Copied so the adapter works on its own list rather than the
                    		// filter result.
                    		filteredList= new ArrayList<String>(filteredList);
                            clear();
                            for (String c : filteredList) {
                                    add(c);
                            }
                            notifyDataSetChanged();
                    }
            }
    };
}
