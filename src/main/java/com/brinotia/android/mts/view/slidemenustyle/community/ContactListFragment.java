/*
 * Lists the user's contacts through an AccountListAdapter and asks MTSSignalR for the contact list
 * when the adapter starts out empty. Tapping a contact stores it as CommunityManager's chat key
 * and opens ChatActivity. The fragment registers itself as the private-notify listener, so user
 * status changes update the stored status and redraw the list.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.view.MTSFragment;

public class ContactListFragment extends MTSFragment implements PrivateNotifyListener {
	
	private AccountListAdapter adapter;
	private ListView listView;
	
	@Override
	public int getUniqueId() {
		return 12;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MTSSignalR.getInstance().setPrivateNotifyListener(this);
		View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
		
		listView = (ListView)view.findViewById(R.id.chatListView);
		adapter = new AccountListAdapter();
		listView.setAdapter(adapter);
		if (adapter.getCount() == 0) {
			// The contact list is requested only when no accounts are held yet, using the
			// callBackRequest from MTSFragment.
			MTSSignalR.getInstance().getContactList(callBackRequest);
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				JSONAccount account = adapter.getItemByPosition(position);
				// The chat key must be set before ChatActivity starts, because ChatAdapter reads
				// it to load that contact's messages.
				CommunityManager.getInstance().setChatKey(account);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				getActivity().startActivity(intent);
			}
		});
		
		return view;
	}

	@Override
	protected void updateData() {
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onClickInternal(View v) {
	}
	
	@Override
	public void onUserStatusChanged(String userId, boolean status) {
		// Updates the stored status first and then redraws the rows, so each dot reflects the new
		// state.
		CommunityManager.getInstance().changeUserStatus(-1, userId, status);
		adapter.notifyDataSetChanged();
	}

}
