/*
 * Screen for viewing and editing the chat room that is CommunityManager's current chat key. It
 * lists the room's members and can open a private chat with one, add members, start delete mode
 * and rename the room. When RoomEditAdapter starts empty, the member list is fetched from
 * MTSSignalR. While the screen is resumed, the activity is MTSSignalR's RoomContactListener, so
 * membership changes from the server refresh the list. Adding goes through CreateRoomActivity and
 * refreshes on its OK result; renaming goes through a dialog, updateRoom and signalRCallback.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSCallBack;
import com.brinotia.android.mts.data.MTSCallBackRequest;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.dto.community.JSONChatRoom;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class RoomEditActivity extends Activity implements RoomContactListener{
	
	/**
	 * Key that signalRCallback matches to recognize the reply to a rename request.
	 */
	private static final int KEY_EDIT_ROOM = 3;
	
	private JSONChatRoom room;
	private RoomEditAdapter adapter;
	private ImageButton addContact;
	private ImageButton delContact;
	private ImageButton editRoom;
	private TextView title;
	private Dialog dialogRename;
	private EditText edtRename;
	private ListView listView;
	
	/**
	 * When the rename reply arrives, the dialog is closed. The text still in the rename box then
	 * becomes the title and the name stored by CommunityManager.
	 */
	MTSCallBack signalRCallback = new MTSCallBack() {
        
        @Override
        public void notifyData(int key) {
            if(key == KEY_EDIT_ROOM){
                if(dialogRename.isShowing()){
                    dialogRename.dismiss();
                }
                String newName = edtRename.getText().toString();
                title.setText(newName);
                CommunityManager.getInstance().renameRoom(room.roomID, newName);
            }
        }
    };
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView; the action bar is requested
		// here and then hidden at once.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.fragment_room_edit);
		
		// The current chat key must be a JSONChatRoom when this screen opens; any other key fails
		// this cast.
		room = (JSONChatRoom) CommunityManager.getInstance().getChatKey();
		
		title = (TextView) findViewById(R.id.chatTitle);
		title.setText(room.getDisplayString());
		
		Button back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back reports RESULT_CANCELED to whoever started this screen.
				setResult(RESULT_CANCELED);
				finish();
			}
		
		});
		
		listView = (ListView) findViewById(R.id.chatListView);
		adapter = new RoomEditAdapter();
		
		listView.setAdapter(adapter);
		if(adapter.getCount() == 0){    // if data empty, let's ask for it
		    // The callback only calls notifyDataSetChanged; it does not hand the fetched members
		    // to the adapter itself.
		    MTSSignalR.getInstance().getUsersInRoom(room.roomID, new MTSCallBackRequest() {
		        
		        @Override
		        public void callBack() {
		            adapter.notifyDataSetChanged();
		        }
		    });
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    boolean enablePrivateChat = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableChatPrivate4Mobile", false);
			    // Private chat is only opened when enabled in the API config
			    if (enablePrivateChat) {
	                JSONAccount account = adapter.getItemByPosition(position);
	                // Replaces the room as the current chat key with the tapped member before
	                // ChatActivity starts.
	                CommunityManager.getInstance().setChatKey(account);
	                Intent intent = new Intent(RoomEditActivity.this, ChatActivity.class);	                
	                startActivity(intent);
			    }
			}
		});
		
		addContact = (ImageButton) findViewById(R.id.btn_chat_room_create);
		addContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoomEditActivity.this, CreateRoomActivity.class);
				// The extras carry this room's id and the "AddContacts" mode, the mode in which
				// CreateRoomContactAdapter leaves out current room members. Request code 2 is the
				// one matched in onActivityResult.
				intent.putExtra("RoomId", room.roomID);
				intent.putExtra("Mode", "AddContacts");
				startActivityForResult(intent, 2);
			}
		});
		
		delContact = (ImageButton) findViewById(R.id.btn_chat_room_delete);
		delContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adapter.reserveDeleteOption();
			}
		});
		
		editRoom = (ImageButton) findViewById(R.id.btn_chat_room_edit);
		editRoom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showRenameDialog();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only a successful add-contacts result refreshes the list; cancelled results and other
	    // request codes are ignored.
	    if(requestCode == 2 && resultCode == RESULT_OK){
	        adapter.notifyDataSetChanged();
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set only while the screen is resumed and cleared in onPause, so room
		// events reach this screen only while it is in front.
		MTSSignalR.getInstance().setRoomContactListener(this);
	}
	
	@Override
	protected void onPause() {
	    MTSSignalR.getInstance().setRoomContactListener(null);
		super.onPause();
	}
	
	@Override
	public void onRemoveUserFromRoom(int roomId, String accountId) {
		// MTSSignalR has already updated the stored room, so the list shows the change.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onAddUsersToRoom(int roomId, ArrayList<JSONAccount> accounts) {
		// Redraws the list for an added-users event; roomId and accounts are not used here.
		adapter.notifyDataSetChanged();
	}
	
	private void showRenameDialog(){
	    // The dialog and its listeners are built once and reused; each later call only resets the
	    // text and shows the dialog again.
	    if(dialogRename == null){
	        dialogRename = new Dialog(this);
	        
	        dialogRename.setContentView(R.layout.dialog_room_rename);
	        dialogRename.setTitle(MTSHelper.context.getString(R.string.mts_room_rename));
	        dialogRename.setCanceledOnTouchOutside(false);
	        
	        edtRename = (EditText) dialogRename.findViewById(R.id.dialog_room_rename_text);
	        
	        Button ok = (Button) dialogRename.findViewById(R.id.dialog_room_btn_ok);
	        ok.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    String newName = edtRename.getText().toString();
                    // Keeping the same name shows the ECC010 toast and sends nothing, leaving the
                    // dialog open.
                    if(newName.equals(room.roomName)){
                    	Toast.makeText(RoomEditActivity.this, R.string.ECC010, Toast.LENGTH_SHORT).show();
                    }else{
                        // key(KEY_EDIT_ROOM) ties the server reply to the rename branch of
                        // notifyData, which closes the dialog.
                        MTSCallBackRequest callback = signalRCallback.key(KEY_EDIT_ROOM);
                        MTSSignalR.getInstance().updateRoom(
                                room.roomID, 
                                newName, 
                                callback);
                    }
                }});
	        
	        Button cancel = (Button) dialogRename.findViewById(R.id.dialog_room_btn_cancel);
	        cancel.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View v) {
	                dialogRename.dismiss();
	            }});
	    }
	    
	    // Each opening starts from the room's stored name, so edits that were never sent are
	    // dropped.
	    edtRename.setText(room.roomName);
	    dialogRename.show();
	}
}
