/*
 * Shows the names of contacts picked in a CreateRoomContactAdapter list and builds the member id
 * array for a new room. It is wired in as that adapter's SelectionChangedListener: onSelect
 * appends to selecteds and onDesselect removes from it, and both call notifyDataSetChanged.
 * getData returns that same list, so the rows follow the picks in the order they were made.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class CreateRoomSelectedContactAdapter extends MTSBaseAdapter<JSONAccount> implements CreateRoomContactAdapter.SelectionChangedListener{


    private class ViewHolder {
        private TextView contactName;
    }
    /**
     * getData and getSelectedList both return this list object itself, not a copy.
     */
    private ArrayList<JSONAccount> selecteds = new ArrayList<JSONAccount>();
    
    public ArrayList<JSONAccount> getSelectedList(){
        return selecteds;
    }
    
    /**
     * Returns the picked customer ids with the current user's name appended last, so the user is
     * always in the result. Example: with picks X and Y the array is {X, Y, user}, length 3; with
     * no picks it is just {user}.
     */
    public String[] getSelectedContacts(){
    	String[] result;
    	if(selecteds == null){	
    		result = new String[]{MTSSignalR.getInstance().getUserName()};
    	}else{
    	    result = new String[selecteds.size()+1];
    	    for(int i = 0; i < selecteds.size(); i++){
    	    	result[i] = selecteds.get(i).customerId;
    	    }
    	    result[selecteds.size()] = MTSSignalR.getInstance().getUserName();
    	}
    	    
    	return result; 
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // find reusable view holder
        ViewHolder holder = null;
        if (convertView == null) {
            // inflate new if none exists
            convertView = MTSHelper.getInflater().inflate(R.layout.create_room_select_contact_item, parent, false);

            //create holder
            holder = new ViewHolder();
            holder.contactName = (TextView) convertView.findViewById(R.id.create_room_selected_contact_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONAccount item = data.get(position);
        if (item != null && holder != null) {
            holder.contactName.setText(item.customerName);
        }

        return convertView;
    }
    
    @Override
    protected ArrayList<JSONAccount> getData() {
        return selecteds;
    }

    @Override
    public void onSelect(JSONAccount contact) {
        // A null contact is ignored, so a row whose item could not be found changes nothing.
        if(contact != null){
            selecteds.add(contact);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDesselect(JSONAccount contact) {
        if(contact != null){
            selecteds.remove(contact);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Returns this adapter so it can be passed to
     * CreateRoomContactAdapter.setSelectionChangedListener.
     */
    public CreateRoomContactAdapter.SelectionChangedListener getSelectionChangedListener(){
        return this;
    }
}
