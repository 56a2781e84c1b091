/*
 * Shows the watch-list favorite groups as rows, each with a name, a toggle icon and a delete
 * button that starts hidden. Tapping a row's icon arms it by storing its name in valueData and
 * re-rendering, so matching rows show the delete button and all others hide it. Tapping that
 * button passes the row's name, value, type and codeName to the listener. Rows start from
 * MarketDataManager's favorite list and can be swapped with setData. valueData is the one piece of
 * state shared by all rows.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteDto;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

 public class ManageFavoriteGroup_Delete_ListAdapter extends BaseAdapter {

    /**
     * Indexed directly by getView and the click handlers; getCount reports zero while it is null,
     * so no row is bound then.
     */
    private ArrayList<TF_MI_WatchListFavoriteDto> dataDto;
    private ManageFavoriteGroup_Delete_Listener deleteListener;
    private LayoutInflater mInflater;

    public ManageFavoriteGroup_Delete_ListAdapter(ManageFavoriteGroup_Delete_Listener deleteListener) {
        this.deleteListener  = deleteListener;
        dataDto = MarketDataManager.getInstance().getTF_MI_WatchListFavorite();
        // Reads the static MTSHelper.context, so that must already be set when the adapter is
        // built.
        this.mInflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public interface ManageFavoriteGroup_Delete_Listener {
         /**
          * Arguments come from the clicked row in this order: name, value, type, codeName.
          */
         void onDeleteFavoriteGroup(String favorist, String value, int type, long codeName);
    }

    /**
     * Does not refresh the list by itself; callers must call notifyDataSetChanged afterwards.
     */
    public void setData(ArrayList<TF_MI_WatchListFavoriteDto> _dataDto) {
        this.dataDto = _dataDto;
    }

    @Override
    public int getCount() {
        return (dataDto == null) ? 0 : dataDto.size();
    }

    @Override
    public Object getItem(int position) {
        return (dataDto == null) ? null : dataDto.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Name of the row armed for deletion, or empty when none is armed; matching is by name, so
     * rows with the same name are armed together.
     */
    public String valueData = "";
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderWatchListFavo viewHolder;
        // Inflates and caches child views only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tf_mi_deleted_group_favorite_cell_view_controller, parent, false);
            viewHolder = new ViewHolderWatchListFavo();
            viewHolder.root = convertView.findViewById(R.id.linear_tf_mi_delete_group_favorite);
            viewHolder.txtFavoriteName = (TextView) convertView.findViewById(R.id.tf_mi_favorite_name);
            viewHolder.ivDeleteFavorite = (ImageView) convertView.findViewById(R.id.delete_favorite);
            viewHolder.ivDeleteConfirm = (Button) convertView.findViewById(R.id.btnDelete_tf_mi_delete_group_favorite);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolderWatchListFavo) convertView.getTag();
        }
        viewHolder.txtFavoriteName.setText(dataDto.get(position).name);

        // The length check stops an empty valueData from matching a row whose name is also empty;
        // with valueData "Tech", a "Tech" row shows its button and a "Bank" row hides it.
        if(valueData.length() != 0 && dataDto.get(position).name.equals(valueData)){
            viewHolder.ivDeleteConfirm.setVisibility(View.VISIBLE);
            viewHolder.ivDeleteFavorite.setBackgroundResource(R.drawable.ico_subactive);
        } else {
            viewHolder.ivDeleteConfirm.setVisibility(View.GONE);
            viewHolder.ivDeleteFavorite.setBackgroundResource(R.drawable.ico_sub);
        }

        // Even positions get row_3 and odd positions get row_4, so positions 0, 1, 2 alternate as
        // 3, 4, 3.
        if (position % 2 == 0) {
            viewHolder.root.setBackgroundResource(R.drawable.row_3_cell_state);
        } else {
            viewHolder.root.setBackgroundResource(R.drawable.row_4_cell_state);
        }
        // Listeners are set on every bind because recycled views would otherwise keep the click
        // target of an earlier position.
        viewHolder.ivDeleteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteFavoriteGroup(dataDto.get(position).getName(),
                            dataDto.get(position).value,
                            dataDto.get(position).type,
                            dataDto.get(position).codeName);
                }
            }
        });

        final ViewHolderWatchListFavo favo = viewHolder;
        viewHolder.ivDeleteFavorite.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clearing first means tapping an armed row disarms it, while tapping another row
                // moves the arming to that row's name.
                valueData = "";
                if(favo.ivDeleteConfirm.getVisibility() == View.VISIBLE){
                    favo.ivDeleteFavorite.setBackgroundResource(R.drawable.ico_sub);
                } else {
                    valueData = dataDto.get(position).getName();
                    favo.ivDeleteFavorite.setBackgroundResource(R.drawable.ico_subactive);
                }
                // Re-running getView for every row hides the button on the previously armed row
                // and shows it on the new one.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

     /**
      * Caches the row's child views so binding does not search the layout again.
      */
     private class ViewHolderWatchListFavo {
         private Button    ivDeleteConfirm;
         private ImageView ivDeleteFavorite;
         private TextView txtFavoriteName;
         private  View root;
    }
}
