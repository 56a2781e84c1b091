/*
 * Lets the user send one text message to several contacts at once. Contacts are picked through an
 * auto-complete search box backed by copies of CommunityManager's account list, and each chosen
 * suggestion is added to the grid of selected contacts. A send-to-all radio button hides the
 * search box. Pressing send reads the message and takes either every contact or only the picked
 * ones from the grid adapter. It then passes them with the message to MTSSignalR.sendGroupMessage,
 * and updateData clears the message field.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSCallBackRequest;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class GroupMessageFragment extends MTSFragment {
    
    private AutoCompleteTextView searchBox;
    private SearchBoxAdapter adapter;
    private SearchBoxSelectedAdapter gridAdapter;
    private GridView selectedContacts;
    private RadioButton sendAll;
    private EditText edtMessage;
    private Button send;

    @Override
    public int getUniqueId() {
        return 14;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_message, container, false);
        searchBox = (AutoCompleteTextView) view.findViewById(R.id.send_message_search);

		// When accounts are already cached, the adapter is built at once. Otherwise the contact
		// list is requested, and the adapter is built in the callback from the freshly stored
		// list.
		ArrayList<JSONAccount> items = CommunityManager.getInstance().getAccountList();
		if (items != null) {
			adapter = new SearchBoxAdapter(getActivity(), R.layout.search_box_adapter, cloneList(items));
			searchBox.setAdapter(adapter);
		} else {
			MTSSignalR.getInstance().getContactList(new MTSCallBackRequest() {

				@Override
				public void callBack() {
					adapter = new SearchBoxAdapter(getActivity(),
							R.layout.search_box_adapter,
							cloneList(CommunityManager.getInstance().getAccountList()));
					searchBox.setAdapter(adapter);
				}
			});
		}

        // gridAdapter is assigned later in this method, before any suggestion can be tapped.
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                JSONAccount account = (JSONAccount) parent.getItemAtPosition(pos);
                gridAdapter.addContact(account);
                // Clearing the text readies the box for the next name.
                searchBox.setText("");
            }
        });
        
        selectedContacts = (GridView) view.findViewById(R.id.send_message_selected_contacts);
        gridAdapter = new SearchBoxSelectedAdapter();
        selectedContacts.setAdapter(gridAdapter);
        
        sendAll = (RadioButton) view.findViewById(R.id.send_message_send_all);
        sendAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	// Sending to everyone needs no picking, so the search box is hidden while the
            	// option is checked and shown again when it is cleared.
            	int i = isChecked? View.GONE : View.VISIBLE;
                searchBox.setVisibility(i);
            }
        });

        edtMessage = (EditText) view.findViewById(R.id.send_message_message);
        
        send = (Button) view.findViewById(R.id.send_message_send);
        send.setOnClickListener(this);

        return view;
    }
    
    @Override
    protected void onClickInternal(View v){
        if(v.getId() == send.getId()){
            String message = edtMessage.getText().toString();
            // An empty message does nothing and shows no error.
            if(TextUtils.isEmpty(message)){
                return;
            }
            
            String[] contacts;
            if(sendAll.isChecked()){
                contacts = gridAdapter.getAllContacts(false);
            }
            else{
                contacts = gridAdapter.getSelectedContacts(false);
            }
            
            // A null or empty recipient array stops the send and shows the ECC019 toast.
            if (contacts == null || contacts.length == 0) {
                Toast.makeText(getActivity(), R.string.ECC019, Toast.LENGTH_SHORT).show();
                return;
            }
            
            MTSSignalR.getInstance().sendGroupMessage(contacts, message, callBackRequest);
        }
    }

	@Override
	protected void updateData() {
        edtMessage.setText("");
		
	}

	/**
	 * Copies each account with clone so the search adapter holds its own objects rather than the
	 * ones stored in CommunityManager. Expects a non-null list.
	 */
	private ArrayList<JSONAccount> cloneList(ArrayList<JSONAccount> items) {
		ArrayList<JSONAccount> result = new ArrayList<JSONAccount>();

		for (JSONAccount jsonAccount : items) {
			result.add(jsonAccount.clone());
		}

		return result;
	}
}
