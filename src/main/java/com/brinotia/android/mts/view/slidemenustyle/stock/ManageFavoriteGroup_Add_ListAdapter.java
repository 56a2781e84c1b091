/*
 * List adapter that shows favorite groups by name, with alternating row backgrounds. It starts
 * with the manager's server favorite list, and the owning screen repoints it through setData,
 * after which that screen must call notifyDataSetChanged itself.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteDto;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class ManageFavoriteGroup_Add_ListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; while it is null the list shows no rows.
     */
    private ArrayList<TF_MI_WatchListFavoriteDto> dataDto;
    private LayoutInflater mInflater;

    public ManageFavoriteGroup_Add_ListAdapter() {
        dataDto = MarketDataManager.getInstance().getTF_MI_WatchListFavorite();
        mInflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Only swaps the reference; the view refreshes only when the caller notifies.
     */
    public void setData(ArrayList<TF_MI_WatchListFavoriteDto> _dataDto){
        dataDto = _dataDto;
    }

    @Override
    public int getCount() {
        return dataDto == null ? 0 : dataDto.size();
    }

    @Override
    public Object getItem(int position) {
        return dataDto == null ? null : dataDto.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids do not follow a group when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderWatchListFavo viewHolder;
        // Rows are inflated once and then reused; the holder kept in the tag saves the view
        // lookups on reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tf_mi_edit_favorite_cell_controller, parent, false);
            viewHolder = new ViewHolderWatchListFavo();
            viewHolder.root = convertView.findViewById(R.id.root);
            viewHolder.txtFavoriteName = (TextView) convertView.findViewById(R.id.tf_mi_favorite_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderWatchListFavo) convertView.getTag();
        }
        viewHolder.txtFavoriteName.setText(dataDto.get(position).getName());
        // Even rows get row_3_cell_state and odd rows row_4_cell_state, so rows 0, 2 and 4 share
        // one background and rows 1 and 3 the other.
        if((position % 2) == 0) {
            viewHolder.root.setBackgroundResource(R.drawable.row_3_cell_state);
        } else {
            viewHolder.root.setBackgroundResource(R.drawable.row_4_cell_state);
        }
        return convertView;
    }

    private class ViewHolderWatchListFavo{
        private View root;
        private TextView txtFavoriteName;
    }
}
