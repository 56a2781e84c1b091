/*
 * Lists favorite categories by name, using the fragment both as the source of the items and of the
 * layout inflater. getData casts the fragment's getDatas() result to an ArrayList, or returns an
 * empty list when there is no fragment. getView reads the inherited data field and alternates row
 * backgrounds by position parity.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.market.FavoriteItemDTO;
import com.brinotia.android.mts.utils.MTSBaseAdapter;

import java.util.ArrayList;

public class TF_SQ_FavCategoryListViewControllerAdapter extends MTSBaseAdapter<FavoriteItemDTO> {

    private LayoutInflater mInflater;
    private FavCategoryFragment mContext;

    public TF_SQ_FavCategoryListViewControllerAdapter(final FavCategoryFragment context) {
        mContext = context;
        // The fragment must already be attached to an activity here, because the inflater is
        // created from that activity.
        mInflater = LayoutInflater.from(mContext.getActivity());
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolderWatchListFavo holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tf_mi_edit_favorite_cell_controller, parent, false);
            holder = new ViewHolderWatchListFavo();
            holder.root = convertView.findViewById(R.id.root);
            holder.txtFavoriteName = (TextView) convertView.findViewById(R.id.tf_mi_favorite_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderWatchListFavo) convertView.getTag();
        }
        holder.txtFavoriteName.setText(data.get(position).getName());
        // Even rows use row_3_cell_state and odd rows row_4_cell_state; for example row 0 and row
        // 2 match.
        if (position % 2 == 0) {
            holder.root.setBackgroundResource(R.drawable.row_3_cell_state);
        } else {
            holder.root.setBackgroundResource(R.drawable.row_4_cell_state);
        }
        return convertView;
    }

    @Override
    protected ArrayList<FavoriteItemDTO> getData() {
        if (mContext == null) {
            return new ArrayList<>();
        }
        // The cast needs getDatas() to return an ArrayList at runtime; any other List type throws
        // ClassCastException.
        return (ArrayList<FavoriteItemDTO>) mContext.getDatas();

    }

    private class ViewHolderWatchListFavo {

        private View root;
        private TextView txtFavoriteName;

    }

}
