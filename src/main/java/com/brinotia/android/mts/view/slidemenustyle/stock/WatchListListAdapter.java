/*
 * Backs the watch-list group ListView. Each row shows a group name on alternating backgrounds,
 * plus a hidden delete strip that appears on the row whose index WatchListFragment passes to
 * setShowDeleteButton. Pressing the strip's button opens a confirmation dialog. On confirmation a
 * local group is removed from the local store at once, while a server group is removed through a
 * MarketDataManager request whose callback fires later. Either path ends in
 * EditFavoriteListener.onLoadData, so the owning screen reloads and calls setDataDto with the
 * fresh list.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MTSCallBack;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.EditFavoriteListener;

import java.util.ArrayList;

public class WatchListListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<TF_MI_WatchListFavoriteDto> dataDto;
    /**
     * Index of the row whose delete strip is shown; -1 matches no row, so every strip starts
     * hidden.
     */
    private int positionDeleteButton = -1;
    private EditFavoriteListener listener;
    private boolean isFromLocal;

    public WatchListListAdapter(EditFavoriteListener listener, int positionDeleteButton, boolean isFromLocal) {
        this.listener = listener;
        this.positionDeleteButton = positionDeleteButton;
        this.isFromLocal = isFromLocal;
        // Starts from the in-memory server list so getCount has data before the owner calls
        // setDataDto; in local mode this is replaced once the local list is set.
        this.dataDto = MarketDataManager.getInstance().getTF_MI_WatchListFavorite();
        // Uses the app-wide context held by MTSHelper, so the caller does not have to supply a
        // Context.
        mInflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setShowDeleteButton(int position) {
        this.positionDeleteButton = position;
    }

    public void setDataDto(ArrayList<TF_MI_WatchListFavoriteDto> dataDto) {
        // The list reference is stored as given; callers follow this with notifyDataSetChanged for
        // the ListView to redraw.
        this.dataDto = dataDto;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return dataDto == null ? 0 : dataDto.size();
    }

    @Override
    public TF_MI_WatchListFavoriteDto getItem(int position) {
        // Returns null when the list is null or empty.
        return dataDto == null || dataDto.size() == 0 ? null : dataDto.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes when rows above it are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderWatchListFavo viewHolder;
        // Row views are reused: a view is inflated only when none is supplied, and its child views
        // are cached in a ViewHolderWatchListFavo tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tf_mi_edit_favorite_cell_controller, parent, false);
            viewHolder = new ViewHolderWatchListFavo();
            viewHolder.root = convertView.findViewById(R.id.root);
            viewHolder.txtFavoriteName = (TextView) convertView.findViewById(R.id.tf_mi_favorite_name);
            viewHolder.linearDelete = (LinearLayout) convertView.findViewById(R.id.ln_delete_tf_mi_edit_fav);
            viewHolder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete_tf_mi_edit_fav);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderWatchListFavo) convertView.getTag();
        }

        viewHolder.txtFavoriteName.setText(dataDto.get(position).name);

        // A focusable button inside a row would take focus and stop the ListView's item click for
        // that row, which WatchListFragment relies on for taps and swipes.
        viewHolder.btnDelete.setFocusable(false);

        // Even rows use row_3_cell_state and odd rows use row_4_cell_state, so rows 0 and 2 match
        // and row 1 differs.
        if (position % 2 == 0) {
            viewHolder.root.setBackgroundResource(R.drawable.row_3_cell_state);
        } else {
            viewHolder.root.setBackgroundResource(R.drawable.row_4_cell_state);
        }

        // On the chosen row the strip's current visibility is flipped, so redrawing that row with
        // the same index hides a visible strip; every other row is forced hidden, which also
        // clears a strip left on a reused view.
        if (positionDeleteButton == position) {
            if (viewHolder.linearDelete.getVisibility() == View.VISIBLE) {
                viewHolder.linearDelete.setVisibility(View.GONE);
            } else {
                viewHolder.linearDelete.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.linearDelete.setVisibility(View.GONE);
        }

        // The listener is set on every bind, capturing this position, because a reused view must
        // act on the row it now shows.
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(dataDto.get(position).getName(), dataDto.get(position).type);
            }
        });
        return convertView;
    }

    private class ViewHolderWatchListFavo {
        private View root;
        TextView txtFavoriteName;
        LinearLayout linearDelete;
        Button btnDelete;
    }

    private void confirmDelete(final String favName, final int favType) {
        // If the string lookup or the replacement throws, msg stays empty and the dialog shows no
        // message text.
        String msg = "";
        try {
            // The {0} placeholder in the confirmation text is replaced by the group name.
            msg = MTSHelper.getString(R.string.confirmDelFV).replace("{0}", favName);
        } catch (Exception ex) {
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);

        alert.setTitle(MTSHelper.getString(R.string.mts_notice));
        alert.setMessage(msg);

        // The positive slot carries the no label and only closes the dialog; the delete runs from
        // the negative slot, which is labelled yes.
        alert.setPositiveButton(MTSHelper.getString(R.string.mts_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.setNegativeButton(MTSHelper.getString(R.string.mts_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // A local group is removed from the local store, through the same call as the group delete screen.
                if (isFromLocal) {
                    MarketDataManager.getInstance().deleteFavGroupFromLocal(favName);
                    if (listener != null) {
                        listener.onLoadData();
                    }
                    return;
                }
                // A server group is removed by a request carrying its name and type; the list
                // reloads only when the callback reaches notifyData, not when the dialog closes.
                MarketDataManager.getInstance().FO_TF_MI_Favourite_Actions(favName, "", 3, favType, 0L, new MTSCallBack() {
                    @Override
                    public void notifyData(int key) {
                        if (listener != null) {
                            listener.onLoadData();
                        }
                    }
                });
            }
        });

        alert.show();
    }
}
