/*
 * Shows a two-row menu, user guide then feedback, in a ListView backed by an inner adapter over a
 * fixed string array. Tapping the second row switches the main activity's content to a new
 * FeedbackFragment, passing true to switchContent. The first row has no click action in this code.
 * The order of the strings in the adapter's array is what ties position 1 to feedback.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

public class UserGuideAndFeedbackMenuFragment extends MTSFragment {
	private View view;
	private FO_AM_AI_UserGuideFeedBackAdapter mAdapter;

	@Override
	public int getUniqueId() {
		return 47;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fo_am_ai_user_guide_feedback_menu, container, false);
		mAdapter = new FO_AM_AI_UserGuideFeedBackAdapter();
		ListView listView = (ListView) view.findViewById(R.id.fo_am_ai_listViewMenu);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 1) {
					MTSMainActivity.switchContent(new FeedbackFragment(), true);
				}
			}
		});
		return view;
	}

	@Override
	protected void onClickInternal(View v) {

	}

	class FO_AM_AI_UserGuideFeedBackAdapter extends BaseAdapter{
		/**
		 * The string layout_inflater is the system service name for LayoutInflater. It is fetched
		 * from the context held in MTSHelper rather than from the fragment.
		 */
		private LayoutInflater mInflater = (LayoutInflater)MTSHelper.context.getSystemService("layout_inflater");

		private String[] data;

		public FO_AM_AI_UserGuideFeedBackAdapter(){
			// The labels are resolved once, when the adapter is built, and are not refreshed
			// afterwards.
			data = new String[]{
					MTSHelper.getString(R.string.FO_AM_AI_UserGuide), 
					MTSHelper.getString(R.string.FO_AM_AI_Feedback)
			};
		}

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the two child views of a row so that a recycled row skips findViewById.
		 */
		class ViewHolder {
			TextView tvName;
			RelativeLayout relativeMarKetListView;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when the ListView has none to recycle; otherwise the holder
			// stored in its tag is reused.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.tf_mi_market_list_cell_controller, null);

				viewHolder = new ViewHolder();

				viewHolder.tvName = (TextView) convertView.findViewById(R.id.txtName_tf_mi_market_listview_cell_controller);
				viewHolder.relativeMarKetListView = (RelativeLayout) convertView.findViewById(R.id.relative_tf_mi_market_listview_cell_controller);


				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Set on every call, for recycled and new rows alike, so each row gets the same state
			// drawable.
			viewHolder.relativeMarKetListView.setBackgroundResource(R.drawable.row_3_cell_state);

			// position indexes data directly, and getCount keeps it at 0 or 1.
			viewHolder.tvName.setText(data[position]);

			return convertView;
		}
	}
}
