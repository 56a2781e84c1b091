/*
 * Lists the accounts a user can pick when building or extending a chat room, with one check box
 * per row showing the customer id and name. The customer ids of checked rows live in selectedIds,
 * which outlasts row recycling. Each real change is passed to the SelectionChangedListener, and
 * CreateRoomSelectedContactAdapter implements that listener to mirror the picks. getData reads
 * CommunityManager's account list and leaves out the signed-in user; in "AddContacts" mode it also
 * leaves out anyone already in roomId. The setters for mode, room and the waiting flag each call
 * notifyDataSetChanged.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class CreateRoomContactAdapter extends MTSBaseAdapter<JSONAccount> {
    
    /**
     * Only the value "AddContacts" changes getData; any other value, null included, lists every
     * account except the current user.
     */
    private String mode;
    private SelectionChangedListener listener;
    /**
     * Room whose current members are left out in "AddContacts" mode; getData does not read it in
     * any other mode.
     */
    private int roomId;
    /**
     * While true, getData returns null instead of a list.
     */
    private boolean waitingData;
    /**
     * Keyed by customer id rather than by row position, so a recycled row shows the right state
     * for whichever contact it is bound to. As a set, it holds each id at most once.
     */
    private HashSet<String> selectedIds = new HashSet<String>();

    private class ViewHolder {
        private TextView contactNo;
        private TextView contactName;
        private CheckBox selected;
    }

    public void setModeAndRoom(String mode, int roomId) {
        this.mode = mode;
        this.roomId = roomId;
        notifyDataSetChanged();
    }

    public void setSelectionChangedListener(SelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // find reusable view holder
        ViewHolder holder = null;
        if (convertView == null) {
            // inflate new if none exists
            convertView = MTSHelper.getInflater().inflate(R.layout.create_room_contact_item, parent, false);

            // create holder
            holder = new ViewHolder();
            holder.contactNo = (TextView) convertView.findViewById(R.id.create_room_contact_item_no);
            holder.contactName = (TextView) convertView.findViewById(R.id.create_room_contact_item_name);
            holder.selected = (CheckBox) convertView.findViewById(R.id.create_room_contact_item_selected);
            // Each inflated row gets one listener. The listener finds its contact through the
            // position stored in the check box tag, which getView rewrites on every bind.
            holder.selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    JSONAccount contact = getItemByPosition((Integer) buttonView.getTag());
                    String id = contact != null ? contact.customerId : null;
                    // When the box already matches selectedIds, nothing changes and the listener
                    // is not told. This makes the setChecked call in getView harmless: rebinding a
                    // recycled row moves the box to the stored state, so the callback returns here
                    // without touching the set or firing onSelect or onDesselect.
                    if (isChecked == selectedIds.contains(id)) {
                        return;
                    }
                    if (isChecked) {
                        selectedIds.add(id);
                    } else {
                        selectedIds.remove(id);
                    }
                    if (listener == null) {
                        return;
                    }
                    if (isChecked) {
                        // The listener gets the item at the position currently bound to the row.
                        listener.onSelect(contact);
                    } else {
                        listener.onDesselect(contact);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONAccount item = data.get(position);
        // The tag must be updated before setChecked, because setChecked can fire the listener
        // above, and that listener reads the tag to find the contact.
        holder.selected.setTag(position);
        holder.selected.setChecked(selectedIds.contains(item != null ? item.customerId : null));
        if (item != null && holder != null) {
            holder.contactNo.setText(item.customerId);
            holder.contactName.setText(item.customerName);
        }

        return convertView;
    }
    
    @Override
    protected ArrayList<JSONAccount> getData() {
        ArrayList<JSONAccount> contacts = CommunityManager.getInstance().getAccountList();
        // The list stays empty while waiting, or before the account list has been loaded.
        if(waitingData || contacts == null){        	
            return null;
        }
        ArrayList<JSONAccount> result = new ArrayList<JSONAccount>();
        // The current user's name is compared with customerId, so users never appear in their own
        // pick list.
        String me = MTSSignalR.getInstance().getUserName();
        ArrayList<String> curAccIds = new ArrayList<String>();
        // Example: if the room holds A and B and the accounts are A, B, C and the current user,
        // only C is returned.
        if("AddContacts".equals(mode)){
            ArrayList<JSONAccount> curAccs = CommunityManager.getInstance().getContactsInRoom(roomId);
            for(JSONAccount acc : curAccs){
                curAccIds.add(acc.customerId);
            }
        }
        for(JSONAccount acc : CommunityManager.getInstance().getAccountList()){
            if(!curAccIds.contains(acc.customerId) && !acc.customerId.equals(me)){
                result.add(acc);
            }
        }
        return result;      
    }
    
    public void isWaitingData(boolean wait){
    	// Pass true while account data is being fetched to blank the list, then false to show it
    	// again.
    	waitingData = wait;
    	notifyDataSetChanged();
    }
    
    /**
     * Called only for real selection changes; a repeated set to the same state is filtered out
     * before it gets here.
     */
    public interface SelectionChangedListener{
        void onSelect(JSONAccount contact);
        void onDesselect(JSONAccount contact);
    }
}
