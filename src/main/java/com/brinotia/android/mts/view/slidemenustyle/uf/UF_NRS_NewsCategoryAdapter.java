/*
 * Feeds a single-choice category picker built on MTSBaseAdapter, whose rows come from getData: an
 * optional filter entry for a symbol, then the manager's categories with id 1 or 2, then an entry
 * for all. Row ids are category ids, and getSelectedIndex maps an id back to a row position,
 * falling back to the first row.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.NewsDataManager;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_GetNewsResearchCategoryResult;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class UF_NRS_NewsCategoryAdapter extends	MTSBaseAdapter<FO_UF_NRS_GetNewsResearchCategoryResult> {
	private String symbol;

	public UF_NRS_NewsCategoryAdapter() {
		inflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * With a symbol set, getData puts a filter entry with id -1 first.
	 */
	public UF_NRS_NewsCategoryAdapter(String symbol) {
		inflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.symbol = symbol;
	}

	/**
	 * Returns the category id, not the position, so the added entries report -1 and 0.
	 */
	public long getItemId(int index) {
		return data.get(index).id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FO_UF_NRS_GetNewsResearchCategoryResult item;
		// Each call inflates a fresh row from the platform single-choice layout; convertView is
		// not reused.
		final View view = inflater.inflate(android.R.layout.select_dialog_singlechoice, parent, false);
		final CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
		item = (FO_UF_NRS_GetNewsResearchCategoryResult) getItemByPosition(position);
		// fromHtml followed by toString strips markup from the name, leaving plain text.
		text.setText(Html.fromHtml(item.name).toString());

		return view;
	}
	
	@Override
	public ArrayList<FO_UF_NRS_GetNewsResearchCategoryResult> getData() {
		// This local list shadows the inherited field and is new on each call. Example: symbol
		// "XYZ" and manager ids 1, 5, 2 give rows with ids -1, 1, 2, 0 in that order.
		ArrayList<FO_UF_NRS_GetNewsResearchCategoryResult> data = new ArrayList<FO_UF_NRS_GetNewsResearchCategoryResult>();
		if(symbol != null) {
			FO_UF_NRS_GetNewsResearchCategoryResult sym = new FO_UF_NRS_GetNewsResearchCategoryResult();
			sym.id = -1 ;
			sym.name = MTSHelper.getString(R.string.mts_news_filter_by) + symbol;
			data.add(sym);
		}
		if(NewsDataManager.getInstance().getNewsResearchCategories() != null) {
			ArrayList<FO_UF_NRS_GetNewsResearchCategoryResult> newsResearchCategories = NewsDataManager.getInstance().getNewsResearchCategories();
			for(int i = 0; i < newsResearchCategories.size(); i++) {
				FO_UF_NRS_GetNewsResearchCategoryResult item = newsResearchCategories.get(i);
				// Only ids 1 and 2 are kept, in the manager's order.
				if(item.id == 1 || item.id == 2) {
					data.add(item);
				}
			}
		}
		
		FO_UF_NRS_GetNewsResearchCategoryResult all = new FO_UF_NRS_GetNewsResearchCategoryResult();
		all.id = 0;
		all.name = MTSHelper.getString(R.string.mts_status_all);
		data.add(all);
		
		return data;
	}
	
	/**
	 * Linear search over the inherited list; an unknown id or a null list yields 0, the first row.
	 */
	public int getSelectedIndex(int selectedId) {
		if (this.data != null) {
			for (int i = 0; i < this.data.size(); i++) {
				if (selectedId == ((FO_UF_NRS_GetNewsResearchCategoryResult) getItemByPosition(i)).id) {
					return i;
				} 
			}
			return 0;
		} else {
			return 0;
		}
	}
	
	public String getCategoryName(int alertCategoryId) {
		// Searches the manager's full category list rather than the picker rows, returning "" when
		// that list is null or empty or holds no matching id.
		ArrayList<FO_UF_NRS_GetNewsResearchCategoryResult> categories = NewsDataManager.getInstance().getNewsResearchCategories();
		if(categories != null && categories.size() != 0) {
			for(FO_UF_NRS_GetNewsResearchCategoryResult item : categories) {
				if(item.id == alertCategoryId) {
					return item.name;
				}
			}
			return "";
		} else {
			return "";
		}
	}
}
