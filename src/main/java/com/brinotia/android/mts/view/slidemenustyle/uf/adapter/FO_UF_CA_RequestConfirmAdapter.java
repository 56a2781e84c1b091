/*
 * Binds a list of advance-fee records to rows of a list view, one cell per record. getView reuses
 * a recycled row when one is passed in and reads its ViewHolder from the view's tag. Otherwise it
 * inflates the cell layout and attaches a new holder. Either way, setData then writes the record's
 * fields into the holder's text views.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceFeeDTO;
import com.brinotia.android.mts.utils.Utils;

import java.util.List;

public class FO_UF_CA_RequestConfirmAdapter extends BaseAdapter {

    private Context mContext;
    private List<FO_UF_CA_GetAdvanceFeeDTO> mData;
    private LayoutInflater mInflater;

    public FO_UF_CA_RequestConfirmAdapter(Context context, List<FO_UF_CA_GetAdvanceFeeDTO> data) {
        mData = data;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewParent) {


        final ViewHolder mHolder;

        if (view == null) {
            view = mInflater.inflate(R.layout.fo_uf_ca_request_confirm_cell_controller, viewParent, false);
            mHolder = new ViewHolder(view);
            // Storing the holder in the tag lets later binds of this recycled row skip the five
            // findViewById lookups.
            view.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        mHolder.setData(mData.get(position), position);

        return view;
    }

    public class ViewHolder {

        TextView tvwAccountNo;
        TextView tvwSoldDate;
        TextView tvwReceiveDay;
        TextView tvwAdvanceFinished;
        TextView tvwAllocatedAmount;

        public ViewHolder(View rootView) {
            tvwAccountNo = (TextView) rootView.findViewById(R.id.tvwAccountNo);
            tvwSoldDate = (TextView) rootView.findViewById(R.id.tvwSoldDate);

            tvwReceiveDay = (TextView) rootView.findViewById(R.id.tvwReceiveDay);
            tvwAdvanceFinished = (TextView) rootView.findViewById(R.id.tvwAdvanceFinished);
            tvwAllocatedAmount = (TextView) rootView.findViewById(R.id.tvwAllocatedAmount);
        }

        public void setData(FO_UF_CA_GetAdvanceFeeDTO advanceInfoDTO, int position) {

            // The first column shows a 1-based row number, not a field of the record: position 0
            // shows "1" and position 4 shows "5".
            tvwAccountNo.setText(position + 1 + "");
            // Trade and due dates go through Utils.formatDate, and the two advance amounts go
            // through Utils.formatAsStockVolume.
            tvwSoldDate.setText(Utils.formatDate(advanceInfoDTO.tradeDate));
            tvwReceiveDay.setText(Utils.formatDate(advanceInfoDTO.dueDate));
            tvwAdvanceFinished.setText(Utils.formatAsStockVolume(advanceInfoDTO.finishedAdvance));
            tvwAllocatedAmount.setText(Utils.formatAsStockVolume(advanceInfoDTO.netAdvance));

        }

    }

}
