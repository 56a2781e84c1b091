/*
 * Binds right-information DTOs to list rows and tracks one selected row. A click or long click on
 * a row reports its position to the listener given in the constructor, records it as selected and
 * redraws, so that row shows the selection color. A long click is also passed on to the list's own
 * item long-click listener, if there is one. loadData swaps the list without redrawing and leaves
 * the selection index unchanged.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetRightInfoDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class RightInformationInfoAdapter extends BaseAdapter {

  private ArrayList<FO_UF_RIR_GetRightInfoDTO> dataDto;
  private LayoutInflater mInflater;
  /**
   * Position of the selected row, -1 for none; set only by the click handlers in getView.
   */
  private int itemIndex =  -1;
  /**
   * Given in the constructor and called on every click and long click before the selection
   * changes.
   */
  private onClickRightInfoListener listener;

  public RightInformationInfoAdapter(Context mContext, ArrayList<FO_UF_RIR_GetRightInfoDTO> dataDto,onClickRightInfoListener _listener) {
    this.dataDto = dataDto;
    mInflater = (LayoutInflater) MTSHelper.context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.listener = _listener;
  }

  private class ViewHolderRightInfo {
    private RelativeLayout rootCellLayout;
    private TextView txtAccountNo;
    private TextView txtSymbol;
    private TextView txtBuyVolume;
    private TextView txtBuyVolumeRegister;
    private TextView txtBuyPrice;
    private TextView txtPayment;

  }

  /**
   * The selection index is kept, so the highlight stays on the same position in the new list.
   */
  public void loadData(ArrayList<FO_UF_RIR_GetRightInfoDTO> dataDto){
    this.dataDto = dataDto;
  }

  /**
   * Returns the list the adapter holds, the same reference that loadData stored.
   */
  public ArrayList<FO_UF_RIR_GetRightInfoDTO> getDataDto(){
    return this.dataDto;
  }

  @Override
  public int getCount() {
    return (dataDto == null) ? 0 : dataDto.size();
  }

  @Override
  public Object getItem(int position) {
    return dataDto.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    ViewHolderRightInfo viewHolder;
    if (convertView == null) {
      convertView = mInflater.inflate(
          R.layout.fo_uf_rir_right_information_info_list_cell, null);
      viewHolder = new ViewHolderRightInfo();
      viewHolder.rootCellLayout = (RelativeLayout)convertView.findViewById(R.id.fo_uf_rir_right_info_cell);

      viewHolder.txtAccountNo = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_info_accountNo);
      viewHolder.txtSymbol = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_info_symbol);
      viewHolder.txtBuyVolume = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_info_buyVolume);
      viewHolder.txtBuyVolumeRegister = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_info_buyVolumeRegister);
      viewHolder.txtBuyPrice = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_info_buyPrice);
      viewHolder.txtPayment = (TextView) convertView
          .findViewById(R.id.fo_uf_rir_right_info_payment);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolderRightInfo) convertView.getTag();
    }
    FO_UF_RIR_GetRightInfoDTO item = dataDto.get(position);

    // Stripes are applied first; the selection color below then overrides the stripe for the
    // selected row.
    if (position % 2 == 0) {
      viewHolder.rootCellLayout.setBackgroundResource(R.drawable.row_4_cell_state);
    } else {
      viewHolder.rootCellLayout.setBackgroundResource(R.drawable.row_3_cell_state);
    }
    viewHolder.txtAccountNo.setText(item.accountNo);

    viewHolder.txtSymbol.setText(item.symbol);

    viewHolder.txtBuyVolume.setText(Utils.formatAsStockVolume(item.compUnitNew));//buyVolume

    viewHolder.txtBuyVolumeRegister.setText(Utils.formatAsStockVolume(item.compUnitConfirm));//buyVolumeRegister

    // The price is scaled by 1000 before formatting, so a price of 12.5 is formatted as 12500.
    viewHolder.txtBuyPrice.setText(Utils.formatAsStockVolume(item.price * 1000.0));//buyPrice

    viewHolder.txtPayment.setText(Utils.formatAsStockVolume(item.amount));

    if(position == itemIndex){
      viewHolder.rootCellLayout.setBackgroundResource(R.color.listview_bg_color_selected);
    }

    // New listeners are made on every bind and capture the final position, so a recycled row
    // always reports the position it now shows.
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener hears the position first; the row is highlighted only after
        // notifyDataSetChanged redraws the list.
        listener.notifyPosition(position);
        itemIndex = position;
        notifyDataSetChanged();
      }
    };
    viewHolder.rootCellLayout.setOnClickListener(clickListener);

    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        listener.notifyPosition(position);
        itemIndex = position;
        notifyDataSetChanged();
        // When the parent is an AdapterView with an item long-click listener, that listener is
        // called with the same position and id and its result is returned; otherwise false reports
        // the long click as not consumed.
        if (parent instanceof AdapterView) {
          AdapterView<?> adapterView = (AdapterView<?>) parent;
          AdapterView.OnItemLongClickListener itemLongClickListener = adapterView.getOnItemLongClickListener();
          if (itemLongClickListener != null) {
            return itemLongClickListener.onItemLongClick(adapterView, v, position, getItemId(position));
          }
        }
        return false;
      }
    };
    viewHolder.rootCellLayout.setOnLongClickListener(onLongClickListener);
    return convertView;
  }

  /**
   * Callback that receives the position of a clicked or long-clicked row.
   */
  public interface onClickRightInfoListener{
    void notifyPosition(int position);
  }

}
