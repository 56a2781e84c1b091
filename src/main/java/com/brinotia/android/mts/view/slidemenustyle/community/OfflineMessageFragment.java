/*
 * Shows offline-message notices in a list and opens the chat for the one the user taps. A tap
 * makes the sender the current chat key in CommunityManager. It then starts ChatActivity with the
 * "OfflineMessage" flag set to true in its extras.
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
import com.brinotia.android.mts.dto.community.JChatMessageNotification;
import com.brinotia.android.mts.view.MTSFragment;

public class OfflineMessageFragment extends MTSFragment {

    private ListView listView;
    private OfflineMessageAdapter adapter;

    @Override
    public int getUniqueId() {
        return 15;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_message,
                container, false);
        listView = (ListView) view.findViewById(R.id.offline_message_listview);
        adapter = new OfflineMessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                CommunityManager manager = CommunityManager.getInstance();
                // Reads from CommunityManager's list rather than from the adapter; the positions
                // line up because the adapter's getData returns that same list.
                JChatMessageNotification item = manager.getOfflineNotification().get(position);
                // The chat key must be set before ChatActivity starts, because the intent carries
                // only the flag, not the sender.
                manager.setChatKeyFromUserId(item.senderID);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("OfflineMessage", true);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        return view;
    }

    @Override
    protected void onClickInternal(View v) {
    }
}
