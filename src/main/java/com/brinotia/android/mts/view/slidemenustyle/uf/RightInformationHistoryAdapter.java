/*
 * Binds a list of right-information history DTOs to list rows. Each inflated row keeps its
 * looked-up views in a holder stored as its tag, so recycled rows skip the lookups. Rows alternate
 * between two background drawables by position. loadData only swaps the list reference, so the
 * caller must call notifyDataSetChanged afterwards, as the history fragment does.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetHistoryOrStatusDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class RightInformationHistoryAdapter extends BaseAdapter {

  private ArrayList<FO_UF_RIR_GetHistoryOrStatusDTO> dataDto;
  private LayoutInflater mInflater;
  public int dataId = -1;
  private String txtContent =  "";
  private String txtReason =  "";
  private int valueSelected =  -1;

  public RightInformationHistoryAdapter(Context mContext, ArrayList<FO_UF_RIR_GetHistoryOrStatusDTO> dataDto) {
    this.dataDto = dataDto;
    // The inflater comes from MTSHelper.context, not from the mContext argument.
    mInflater = (LayoutInflater) MTSHelper.context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Holds the row's views, found once when the row is inflated and then reused through the tag on
   * every later bind.
   */
  private class ViewHolderRightInfoHis {
    private LinearLayout rootCell;
    private TextView txtOrderDate;
    private TextView txtEffectiveDate;
    private TextView txtOrderType;
    private TextView txSymbol;
    private TextView txtStockOptionAmount;
    private TextView txtStatus;
    private TextView txtNote;

  }
  /**
   * Replaces the reference only; the list does not redraw until notifyDataSetChanged is called.
   */
  public void loadData(ArrayList<FO_UF_RIR_GetHistoryOrStatusDTO> dataDto){
    this.dataDto = dataDto;
  }

  @Override
  public int getCount() {
    // A null list counts as zero rows, so getView is never asked for a position.
    return (dataDto == null) ? 0 : dataDto.size();
  }

  @Override
  public Object getItem(int position) {
    return dataDto.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The row id is simply the position.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolderRightInfoHis viewHolder;
    // A new row is inflated only when the list has no recycled view to offer.
    if (convertView == null) {
      convertView = mInflater.inflate(
          R.layout.fo_uf_rir_right_information_history_list_cell, null);
      viewHolder = new ViewHolderRightInfoHis();
      viewHolder.rootCell = (LinearLayout) convertView
          .findViewById(R.id.fo_uf_rir_right_history_cell);
      viewHolder.txtOrderDate = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_history_orderDate);
      viewHolder.txtEffectiveDate = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_history_effectiveDate);
      viewHolder.txtOrderType = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_history_orderType);
      viewHolder.txSymbol = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_history_symbol);
      viewHolder.txtStockOptionAmount = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_history_stockOptionAmount);
      viewHolder.txtStatus = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_history_status);
      viewHolder.txtNote = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_history_note);
      convertView.setTag(viewHolder);
    } else {
      // Recycled rows carry the holder set above, so the tag cast always finds a
      // ViewHolderRightInfoHis.
      viewHolder = (ViewHolderRightInfoHis) convertView.getTag();
    }
    // The background is set on every bind because a recycled row may still carry the other stripe:
    // position 0 gets row_4, position 1 gets row_3, and so on.
    if (position % 2 == 0) {
      viewHolder.rootCell.setBackgroundResource(R.drawable.row_4_cell_state);
    } else {
      viewHolder.rootCell.setBackgroundResource(R.drawable.row_3_cell_state);
    }
    FO_UF_RIR_GetHistoryOrStatusDTO item = dataDto.get(position);
    viewHolder.txtOrderDate.setText(Utils.getStringFormatDateTime(item.rightDate, ""));//order date
    viewHolder.txtEffectiveDate.setText(Utils.getStringFormatDateTime(item.rightDate, ""));// Effective date

    // Concatenating with "" turns the value into text, and a null reference shows as "null".
    viewHolder.txtOrderType.setText(""+item.txtType);//orderType
    viewHolder.txSymbol.setText(""+item.newShareCode);//symbol
    //stock option amount
    viewHolder.txtStockOptionAmount.setText(Utils.formatAsStockVolume(item.volume));
    viewHolder.txtStatus.setText(""+item.txtStatus);//status

    viewHolder.txtNote.setText("Ghi Chu");//note


    return convertView;
  }

}
