/*
 * Builds collapsible news-group sections inside a root LinearLayout, and initView must supply that
 * root before updateViews runs. updateViews inflates one category view per group id and fills up
 * to ten news rows through layoutItem. It records each group's row holders, load-more icon and
 * view-all button in SparseArrays keyed by group id. At most one group is expanded at a time,
 * tracked in currentSelected: header clicks toggle it through setSelected. updateShowHide then
 * shows rows beyond the first three only for that group, and shows its view-all button once it
 * holds ten rows. Tapping a row opens the news detail activity with the group's id list; tapping
 * view-all reports the expanded group to the Listener.
 */
package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.news.NewsDetailDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.uf.UF_NRS_NewsDetailActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

public class StockPickContentNews implements View.OnClickListener {

    /**
     * Caps the rows shown per group; it is also the row count at which the view-all button
     * appears.
     */
    private final static int MAX_SIZE = 10;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Row holders per group id, kept across calls so that rows are reused by index.
     */
    private SparseArray<LinkedList<ViewHolder>> viewHolders;
    private SparseArray<ImageView> imgLoadMores;
    private SparseArray<View> txtViewAlls;
    /**
     * Ids of the groups whose category view is currently in root. It is used to skip duplicates
     * and to find the views to remove on overwrite.
     */
    private ArrayList<Integer> reflectedGroups;
    /**
     * Id of the expanded group, or -1 when every group is collapsed.
     */
    private int currentSelected = -1;
    private LinearLayout root;
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public StockPickContentNews(Context context, LayoutInflater inflater, Listener listener) {
        this.inflater = inflater;
        this.context = context;
        mListener = listener;
        viewHolders = new SparseArray<>();
        imgLoadMores = new SparseArray<>();
        txtViewAlls = new SparseArray<>();
        reflectedGroups = new ArrayList<>();
    }

    public void initView(LinearLayout view) {
        root = view;
    }

    /**
     * Item views are inflated fresh on every call, while holders are reused by index and
     * re-pointed at the new views. Holders past the shown count are hidden and dropped.
     */
    private void layoutItem(LinearLayout parent, LinkedList<ViewHolder> holders, ArrayList<NewsDetailDTO> list, final int groupID) {
        // With no news, the group's old rows are hidden and its holders dropped, so a later call
        // starts from an empty holder list.
        if (list == null || list.size() == 0) {
            for (int i = 0; i < holders.size(); i++) {
                holders.get(i).root.setVisibility(View.GONE);
            }
            holders.clear();
            return;
        }
        // For example, 14 items give 10 rows and 4 items give 4.
        int size = list.size() < MAX_SIZE ? list.size() : MAX_SIZE;
        for (int i = 0; i < size; i++) {
            View item = inflater.inflate(R.layout.layout_stock_pick_news_item, parent, false);
            ViewHolder holder;
            if (holders.size() > i) {
                holder = holders.get(i);
            } else {
                holder = new ViewHolder();
                holders.add(holder);
            }
            NewsDetailDTO newsItem = list.get(i);
            holder.root = (LinearLayout) item.findViewById(R.id.contentLayoutRoot);
            holder.title = (TextView) item.findViewById(R.id.contentTitleTextView);
            holder.date = (TextView) item.findViewById(R.id.contentDateTextView);
            holder.desc = (TextView) item.findViewById(R.id.contentDesTextView);
            holder.title.setText(Utils.decodeHTML(newsItem.getTitle()));
            String publishedDate = newsItem.getPublishedDate();
            // The first row shows its creation date instead of its published date.
            if (i == 0) {
                publishedDate = newsItem.getCreateDate();
            }
            // With a date line, the title is limited to one line at weight 1. Without one, the
            // date is hidden and the title gets two lines at weight 2.
            if (!TextUtils.isEmpty(publishedDate)) {
                publishedDate = MTSHelper.parseDate(publishedDate, "yyyyMMdd-HHmmss", true);
                holder.date.setText(newsItem.getSource() + " - " + publishedDate);
                holder.date.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) holder.title.getLayoutParams()).weight = 1;
                holder.title.setLines(1);
                holder.title.setSingleLine(true);
            } else {
                holder.date.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) holder.title.getLayoutParams()).weight = 2;
                holder.title.setLines(2);
                holder.title.setSingleLine(false);
            }
            holder.desc.setText(Utils.decodeHTML(newsItem.getIntroduction(), true));
            // Each row carries its own news id plus the id list of the whole group, including
            // items beyond the 10 shown; for 14 items, every one of the 10 rows holds all 14 ids.
            item.setTag(R.string.mts_mi_sp_news_id, newsItem.getId());
            item.setTag(R.string.mts_mi_sp_news_id_list, getNewsIdList(list));
            parent.addView(item);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newsDetailView = new Intent(context, UF_NRS_NewsDetailActivity.class);
                    Bundle extras = new Bundle();
                    int id = (int) v.getTag(R.string.mts_mi_sp_news_id);
                    int[] arrID = (int[]) v.getTag(R.string.mts_mi_sp_news_id_list);
                    // The detail screen receives the row's index within the id list, not the news
                    // id; findIdPosition yields -1 if the id is absent.
                    extras.putInt("id", findIdPosition(id, arrID));
                    extras.putInt("groupID", groupID);
                    extras.putIntArray("arrIdDataDto", arrID);
                    newsDetailView.putExtras(extras);
                    context.startActivity(newsDetailView);
                }
            });
        }
        // Holders left over from a longer earlier list are hidden and then removed, so afterwards
        // the holder count equals the shown row count.
        for (int i = size; i < holders.size(); i++) {
            holders.get(i).root.setVisibility(View.GONE);
        }
        while (holders.size() > size) {
            holders.removeLast();
        }
    }

    /**
     * Returns an empty array for a null or empty list, never null.
     */
    private int[] getNewsIdList(ArrayList<NewsDetailDTO> list) {
        int[] temp;
        if (list == null || list.size() == 0) {
            temp = new int[0];
        } else {
            temp = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                temp[i] = list.get(i).getId();
            }
        }
        return temp;
    }

    /**
     * Returns the index of the first match, so with duplicate ids the earlier position wins.
     * Returns -1 for a null or empty array or when there is no match.
     */
    private int findIdPosition(int id, int[] ids) {
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == id)
                    return i;
            }
        }
        return -1;
    }

    private class ViewHolder {
        private LinearLayout root;
        private TextView title, date, desc;
    }


    public void updateShowHide() {
        // Collapses the extra rows of every group except the expanded one, whose extra rows are
        // shown.
        for (int i = 0; i < viewHolders.size(); i++) {
            int groupId = viewHolders.keyAt(i);
            hideShowMore(viewHolders.get(groupId), currentSelected == groupId);
        }
        // The expanded group's load-more icon switches to the downward drawable. With
        // currentSelected at -1 no icon is found and nothing changes.
        ImageView imgShowMore = imgLoadMores.get(currentSelected, null);
        if (imgShowMore != null)
            imgShowMore.setBackgroundResource(R.drawable.ic_load_more_down);
        LinkedList<ViewHolder> list = viewHolders.get(currentSelected);
        // This counts holders, which are trimmed to the shown rows, so "view all" needs 10 rows.
        if (list != null && list.size() >= MAX_SIZE) {
            View viewAll = txtViewAlls.get(currentSelected, null);
            if (viewAll != null) {
                viewAll.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideShowMore(LinkedList<ViewHolder> holders, boolean isExpan) {
        // The first three rows are always visible, so a group with fewer than four rows has
        // nothing to toggle.
        if (holders == null || holders.size() < 4) {
            return;
        }
        int size = holders.size() < MAX_SIZE ? holders.size() : MAX_SIZE;
        // For 7 rows this toggles indices 3 to 6.
        for (int i = 3; i < size; i++) {
            int visibility = isExpan ? View.VISIBLE : View.GONE;
            holders.get(i).root.setVisibility(visibility);
        }
    }

    public void setSelected(int selected) {
        // The previous group's icon and view-all button are reset before the selection changes.
        ImageView imgShowMore = imgLoadMores.get(currentSelected, null);
        if (imgShowMore != null) {
            imgShowMore.setBackgroundResource(R.drawable.ic_load_more);
        }
        View viewAll = txtViewAlls.get(currentSelected, null);
        if (viewAll != null) {
            viewAll.setVisibility(View.GONE);
        }
        // Selecting the expanded group again collapses it: with 5 expanded, setSelected(5) gives
        // -1 and setSelected(7) gives 7.
        if (currentSelected == selected) {
            currentSelected = -1;
        } else {
            currentSelected = selected;
        }
        updateShowHide();
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // Header views carry their group id as a tag; any other view that reaches this method is
        // treated as a view-all button.
        if (viewID == R.id.lspc_layout_header) {
            setSelected((int) v.getTag());
        } else {
            // The expanded group is reported rather than the tag of the clicked button. View-all
            // is only shown for that group, so the two match.
            if (mListener != null)
                mListener.onNewsGroupViewAll(currentSelected);
        }
    }

    public void updateViews(boolean isOverwrite, ArrayList<MINewsGroupDTO> list) {
        // Nothing changes for a null or empty list, even when overwriting is requested.
        if (list == null || list.size() == 0) {
            return;
        }
        if (isOverwrite) {
            // Overwriting removes the added group views from root and forgets them. The holder
            // caches keep their entries.
            for (int i = root.getChildCount() - 1; i >= 0; i--) {
                // Walks backwards so that removing a child does not shift the indexes still to be
                // visited; children not added by this method are kept.
                if (reflectedGroups.contains(root.getChildAt(i).getTag())) {
                    root.removeViewAt(i);
                }
            }
            reflectedGroups = new ArrayList<>();
        }
        for (MINewsGroupDTO item : list) {
            // Groups already shown are skipped, so repeated calls without overwrite only append
            // new groups.
            if (reflectedGroups.contains(item.getId())) {
                continue;
            }
            View view = inflater.inflate(R.layout.layout_stock_pick_category, root, false);
            view.setTag(item.getId());
            View layoutHeader = view.findViewById(R.id.lspc_layout_header);
            layoutHeader.setTag(item.getId());
            layoutHeader.setOnClickListener(this);

            TextView header = (TextView) view.findViewById(R.id.lspc_txt_header);
            // Html.fromHtml strips markup from the name before it is upper-cased in the default
            // locale.
            String groupName = Html.fromHtml(item.getName()).toString();
            header.setText(groupName.toUpperCase(Locale.getDefault()));

            ImageView showMore = (ImageView) view.findViewById(R.id.lspc_img_load_more);
            imgLoadMores.put(item.getId(), showMore);

            View viewAll = view.findViewById(R.id.lspc_txt_viewall);
            viewAll.setTag(item.getId());
            viewAll.setOnClickListener(this);
            txtViewAlls.put(item.getId(), viewAll);

            View nodata = view.findViewById(R.id.lspc_layout_no_data);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.lspc_layout_content);
            ArrayList<NewsDetailDTO> newsItems = item.getItems();

            // A group seen before reuses its holders, whose count matches its last shown row
            // count.
            LinkedList<ViewHolder> holders = viewHolders.get(item.getId(), null);
            if (holders != null) {
                layoutItem(contentLayout, holders, item.getItems(), item.getId());
            } else {
                LinkedList<ViewHolder> newHolders = new LinkedList<>();
                viewHolders.put(item.getId(), newHolders);
                layoutItem(contentLayout, newHolders, item.getItems(), item.getId());
            }
            // Placement keeps group 0 near the top. Group 0 goes in at index 1 when root has more
            // than one child, otherwise at the end. Any other group goes before a sole child
            // tagged 0. Tracing from an empty root: group 0 gives [0], then group 4 gives [4, 0],
            // then group 9 gives [4, 0, 9].
            if (item.getId() == 0) {
                if (root.getChildCount() > 1) {
                    root.addView(view, 1);
                } else {
                    root.addView(view);
                }
            } else {
                if (root.getChildCount() == 1) {
                    // The cast requires the sole child of root to carry an Integer tag.
                    int tag = (int) root.getChildAt(0).getTag();
                    if (tag == 0) {
                        root.addView(view, 0);
                    } else {
                        root.addView(view);
                    }
                } else {
                    root.addView(view);
                }
            }

            reflectedGroups.add(item.getId());
            // Either the rows or the no-data view is shown, depending on whether the group has
            // items.
            if (newsItems != null && newsItems.size() > 0) {
                contentLayout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
        }
        // Applies the current expanded state to the newly built rows.
        updateShowHide();
    }

    /**
     * Receives the id of the expanded group when its view-all button is tapped.
     */
    public interface Listener {
        public void onNewsGroupViewAll(int groupID);
    }
}
