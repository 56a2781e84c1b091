/*
 * Adapts a list of internal account records for an AdapterView, showing each record's accountNo in
 * a fixed colour. The list can be replaced with setData, which triggers a redraw. Rows are
 * recycled through a ViewHolder stored in each row's tag.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.account.TF_AM_AI_GetInternalAccountDTO;

import java.util.ArrayList;

public class FO_AM_CAI_InterAccControllerAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<TF_AM_AI_GetInternalAccountDTO> mdata;

	public FO_AM_CAI_InterAccControllerAdapter(Context pContext,
			ArrayList<TF_AM_AI_GetInternalAccountDTO> data) {
		this.mContext = pContext;
		this.mdata = data;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Replaces the backing list reference and refreshes any attached view; passing null makes the
	 * adapter empty.
	 */
	public void setData(ArrayList<TF_AM_AI_GetInternalAccountDTO> datas) {
		this.mdata = datas;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView txtInterID;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView assume a non-null list at a valid
		// position.
		return mdata == null ? 0 : mdata.size();
		
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;

		// A new row is inflated and its TextView cached only when there is no recycled row;
		// recycled rows reuse the holder from their tag, so every row must have been created by
		// this method.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fo_am_cai_bank_id, null);
			mViewHolder = new ViewHolder();

			mViewHolder.txtInterID = (TextView) convertView
					.findViewById(R.id.txt_bank_id);

			convertView.setTag(mViewHolder);
		} else {
			// already wrapped
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.txtInterID.setText(mdata.get(position).accountNo);
		mViewHolder.txtInterID.setTextColor(mContext.getResources().getColor(R.color.id_account_color));

		return convertView;

	}

}
