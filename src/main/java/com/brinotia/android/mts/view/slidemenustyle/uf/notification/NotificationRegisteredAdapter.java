/*
 * Feeds a ListView with the history of triggered notifier alerts, one row per DTO. Each row shows
 * the market display name for index history, or the symbol otherwise. It then shows the trigger
 * date and time on two lines, the matched value, and the triggered condition. The DTO's numeric
 * type, checked against the constants 1 to 8, selects the label and comparison sign used by
 * getPriceOrVolumeStringWithType and the static getConditionStringWithType. Rows reuse a
 * ViewHolder kept in the view tag, and setData swaps the list and redraws.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetIndexNotifierRegisteredHistory_DTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class NotificationRegisteredAdapter extends BaseAdapter
{
    /**
     * Alert kinds, compared with the DTO's type after it is cast to int. A type outside 1 to 8
     * matches no case, so both formatters return an empty string.
     */
    private static final int MAX_BUY_PRICE = 1;
    private static final int MIN_SELL_PRICE = 2;
    private static final int MAX_PRICE = 3;
    private static final int MIN_PRICE = 4;
    private static final int PRICE_VOLUME = 5;
    private static final int MAX_INDEX = 6;
    private static final int MIN_INDEX = 7;
    private static final int INDEX_VOLUME = 8;

    private LayoutInflater mInflater;
    private ArrayList<FO_UF_AS_GetIndexNotifierRegisteredHistory_DTO> arrayNotifierRegisteredItem;
    /**
     * Fixed at construction; true labels rows by market name, false labels them by symbol.
     */
    private boolean isIndexHistory;

    public NotificationRegisteredAdapter(boolean is_index_history, ArrayList<FO_UF_AS_GetIndexNotifierRegisteredHistory_DTO> data)
    {
        mInflater = LayoutInflater.from(MTSHelper.context);
        isIndexHistory = is_index_history;
        arrayNotifierRegisteredItem = data;
    }

    /**
     * Stores the caller's list reference and redraws the list.
     */
    public void setData(ArrayList<FO_UF_AS_GetIndexNotifierRegisteredHistory_DTO> data) {
        this.arrayNotifierRegisteredItem = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return arrayNotifierRegisteredItem == null ? 0 : arrayNotifierRegisteredItem.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayNotifierRegisteredItem == null ? null :
                ((position < 0 || position >= arrayNotifierRegisteredItem.size()) ? null : arrayNotifierRegisteredItem.get(position));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The position is taken to be within the list, as the ListView only requests positions
        // below getCount.
        FO_UF_AS_GetIndexNotifierRegisteredHistory_DTO item = this.arrayNotifierRegisteredItem.get(position);
        convertView = initView(convertView, viewGroup, position, R.layout.mts_slidemenu_notify_registered_history_list_item_layout, item);

        return convertView;
    }

    private View initView(View convertView, ViewGroup parent, int pos, int static_view_id, FO_UF_AS_GetIndexNotifierRegisteredHistory_DTO dataDTO)
    {
        ViewHolder holder;
        // Only the root layout and four text views are looked up for this layout, and they are
        // cached in the tag for recycled rows.
        if(convertView == null){
            convertView = mInflater.inflate(static_view_id,parent,false);
            holder = new ViewHolder();
            holder.rootLayout = (LinearLayout)convertView.findViewById(R.id.notify_price_list_item_rootLayout);
            holder.txtView_StockIdentifier = (TextView)convertView.findViewById(R.id.notify_price_list_item_stock_identifier);
            holder.txtView_BestPrice = (TextView)convertView.findViewById(R.id.notify_price_list_item_best_price);
            holder.txtView_EndPrice = (TextView)convertView.findViewById(R.id.notify_price_list_item_end_price);
            holder.txtView_MatchedVolume = (TextView)convertView.findViewById(R.id.notify_price_list_item_matched_volume);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        holder.dataItem = dataDTO;

        // Even positions use row_4_cell_state and odd positions use row_3_cell_state; for example,
        // position 4 gives 4 % 2 = 0, which selects row_4.
        if((pos%2)==0)
            holder.rootLayout.setBackgroundResource(R.drawable.row_4_cell_state);
        else
            holder.rootLayout.setBackgroundResource(R.drawable.row_3_cell_state);

        // The market code is turned into its display name through MarketDataManager, whereas
        // symbols are shown as they are.
        if(true == isIndexHistory)
        {
            String market_name = MarketDataManager.getInstance().getMarketNameDisplayByCode(dataDTO.market);
            holder.txtView_StockIdentifier.setText( market_name );
        }
        else
        {
            holder.txtView_StockIdentifier.setText(dataDTO.symbol);
        }

        /*  Trigger Time    */
        String  date_time = Utils.convertToDateTime(holder.dataItem.triggerDate);

        // The time goes on a second line, so a date D and a time T show as "D\nT" in the
        // best-price column.
        String  time = Utils.parseOrderTime(holder.dataItem.triggerTime);
        date_time += "\n"+time;

        holder.txtView_BestPrice.setText(date_time);

        /*  Matched price or volume   */
        String  price_or_volume_string =  getPriceOrVolumeStringWithType((int)holder.dataItem.type, holder.dataItem.matchedValue, holder.dataItem.conditionValue);

        // The end-price column shows the label and the matched value, for example the volume
        // label, then " = ", then the formatted volume.
        holder.txtView_EndPrice.setText( price_or_volume_string );

        /*  Triggered condition   */
        String  condition_string = getConditionStringWithType((int)holder.dataItem.type, holder.dataItem.matchedValue, holder.dataItem.conditionValue );

        // The matched-volume column shows the comparison that fired, with the matched value on the
        // left and the threshold on the right.
        holder.txtView_MatchedVolume.setText( condition_string );

        return(convertView);
    }


    /**
     * Caches the row's views; dataItem is the DTO that getView last bound to this row.
     */
    private class ViewHolder
    {
        private TextView txtView_StockIdentifier;
        private TextView txtView_PriceDate;
        private TextView txtView_BestPrice;
        private TextView txtView_EndPrice;
        private TextView txtView_MatchedVolume;
        private LinearLayout rootLayout;
        public FO_UF_AS_GetIndexNotifierRegisteredHistory_DTO dataItem;
    }

    /**
     * Builds the label, then " = ", then the formatted matched value. MAX_PRICE and MIN_PRICE
     * share the last-price label, and PRICE_VOLUME and INDEX_VOLUME share the volume label. The
     * MAX_BUY_PRICE case uses the Notify_Price label.
     */
    private String getPriceOrVolumeStringWithType(int type, double matched_value, double condition_value)
    {
        String condition = " = ";

        // Empty string for safe
        String string_output = "";

        // For example, type 6 gives the Notifier_MaxIndex label, then " = ", then
        // formatAsMarketValue(matched_value, false).
        switch(type)
        {
            case MAX_BUY_PRICE:
            {
                string_output = MTSHelper.context.getString(R.string.Notify_Price);
                string_output += condition;
                string_output += Utils.formatAsMarketValue(matched_value, false);
                break;
            }
            case MIN_SELL_PRICE:
            {
                string_output = MTSHelper.context.getString(R.string.Notifier_SellPrice);
                string_output += condition;
                string_output += Utils.formatAsMarketValue(matched_value, false);
                break;
            }
            case MAX_PRICE:
            {
                string_output = MTSHelper.context.getString(R.string.mts_last_price);
                string_output += condition;
                string_output += Utils.formatAsMarketValue(matched_value, false);
                break;
            }
            case MIN_PRICE:
            {
                string_output = MTSHelper.context.getString(R.string.mts_last_price);
                string_output += condition;
                string_output += Utils.formatAsMarketValue(matched_value, false);
                break;
            }
            case PRICE_VOLUME:
            {
                string_output = MTSHelper.context.getString(R.string.mts_string_volume);
                string_output += condition;
                string_output += Utils.formatAsMarketValue(matched_value, false);
                break;
            }
            case MAX_INDEX:
            {
                string_output = MTSHelper.context.getString(R.string.Notifier_MaxIndex);
                string_output += condition;
                string_output += Utils.formatAsMarketValue(matched_value, false);
                break;
            }
            case MIN_INDEX:
            {
                string_output = MTSHelper.context.getString(R.string.Notifier_MinIndex);
                string_output += condition;
                string_output += Utils.formatAsMarketValue(matched_value, false);
                break;
            }
            case INDEX_VOLUME:
            {
                string_output = MTSHelper.context.getString(R.string.mts_string_volume);
                string_output += condition;
                string_output += Utils.formatAsMarketValue(matched_value, false);
                break;
            }
        }

        return string_output;
    }


    /**
     * It is static, so other classes can call it without an adapter, but it still reads
     * MTSHelper.context, which must be set first. The maximum and volume kinds use ≥ and the
     * minimum and sell kinds use ≤. For example, type 7 with a matched value of 1200 and a
     * condition of 1250 gives the min-index label, ": ", formatted 1200, " ≤ ", then formatted
     * 1250.
     */
    public static String getConditionStringWithType(int type, double matched_value, double condition_value)
    {
        // Both prefixes are built before the switch, so the matched value is formatted twice
        // whatever the type.
        String  grandthan = ": " + Utils.formatAsMarketValue(matched_value, false) + " \u2265 ";
        String  lessthan = ": " + Utils.formatAsMarketValue(matched_value, false) + " \u2264 ";

        // Empty String for safe
        String string_output = "";

        switch(type)
        {
            case MAX_BUY_PRICE:
            {
                string_output = MTSHelper.context.getString(R.string.Notify_Price);
                string_output += grandthan;
                string_output += Utils.formatAsMarketValue(condition_value, false);
                break;
            }
            case MIN_SELL_PRICE:
            {
                // The sell case here uses the short sell-price label, while
                // getPriceOrVolumeStringWithType uses the full one.
                string_output = MTSHelper.context.getString(R.string.Notifier_SellPrice_Short);
                string_output += lessthan;
                string_output += Utils.formatAsMarketValue(condition_value, false);
                break;
            }
            case MAX_PRICE:
            {
                string_output = MTSHelper.context.getString(R.string.mts_last_price);
                string_output += grandthan;
                string_output += Utils.formatAsMarketValue(condition_value, false);
                break;
            }
            case MIN_PRICE:
            {
                // MIN_PRICE shares the last-price label with MAX_PRICE and differs from it only in
                // the ≤ sign.
                string_output = MTSHelper.context.getString(R.string.mts_last_price);
                string_output += lessthan;
                string_output += Utils.formatAsMarketValue(condition_value, false);
                break;
            }
            case PRICE_VOLUME:
            {
                string_output = MTSHelper.context.getString(R.string.mts_string_volume);
                string_output += grandthan;
                string_output += Utils.formatAsMarketValue(condition_value, false);
                break;
            }
            case MAX_INDEX:
            {
                string_output = MTSHelper.context.getString(R.string.Notifier_MaxIndex);
                string_output += grandthan;
                string_output += Utils.formatAsMarketValue(condition_value, false);
                break;
            }
            case MIN_INDEX:
            {
                string_output = MTSHelper.context.getString(R.string.Notifier_MinIndex);
                string_output += lessthan;
                string_output += Utils.formatAsMarketValue(condition_value, false);
                break;
            }
            case INDEX_VOLUME:
            {
                // INDEX_VOLUME shares the volume label and the ≥ sign with PRICE_VOLUME, so the
                // two produce the same text.
                string_output = MTSHelper.context.getString(R.string.mts_string_volume);
                string_output += grandthan;
                string_output += Utils.formatAsMarketValue(condition_value, false);
                break;
            }
        }

        return string_output;
    }
}
