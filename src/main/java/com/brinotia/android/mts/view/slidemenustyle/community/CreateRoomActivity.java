/*
 * Creates a chat room, or in "AddContacts" mode adds members to the existing room named by the
 * "RoomId" extra. Selection changes in the contact list adapter go to the grid adapter, which
 * holds the chosen contacts, and the Done button sends that selection through MTSSignalR. In add
 * mode, if CommunityManager does not yet hold the room's members, they are fetched first and the
 * list waits for that callback. Both paths finish with RESULT_OK once the server callback runs.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSCallBackRequest;
import com.brinotia.android.mts.data.MTSSignalR;

public class CreateRoomActivity extends Activity {
	
	private Button back, done;
	
	private ListView contacts;
	private GridView selectedContacts;
	private CreateRoomContactAdapter lvAdapter;
	private CreateRoomSelectedContactAdapter gridAdapter;
	
	private EditText roomName;
	
	private String mode;
	private int roomId;
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestFeature has to be called before setContentView, which is why this window setup
		// comes first; the action bar is then hidden so that only the layout's own nav bar shows.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		
		mode = getIntent().getStringExtra("Mode");
		// -1 is the default when no RoomId extra is given, as happens in create mode.
		roomId = getIntent().getIntExtra("RoomId", -1);
		
		setContentView(R.layout.activity_create_room);
		
		selectedContacts = (GridView)findViewById(R.id.create_room_selected_contacts);
		gridAdapter = new CreateRoomSelectedContactAdapter();
		selectedContacts.setAdapter(gridAdapter);
		
		contacts = (ListView)findViewById(R.id.create_room_contacts);
		lvAdapter = new CreateRoomContactAdapter();
		contacts.setAdapter(lvAdapter);
		
		// put listener to contacts listview
		lvAdapter.setSelectionChangedListener(gridAdapter.getSelectionChangedListener());
		
		roomName = (EditText) findViewById(R.id.create_room_room_name);
		
		TextView tvTitle = (TextView) findViewById(R.id.create_room_nav_title);
		if ("AddContacts".equals(mode)) {
			tvTitle.setText(getString(R.string.mts_add_contacts));
			roomName.setVisibility(View.GONE);
			
			if (CommunityManager.getInstance().checkRoomContacts(roomId)) {
				// The room's members are already held, so the adapter can take the mode and room
				// id at once.
				lvAdapter.setModeAndRoom(mode, roomId);
				
			} else {
				// The adapter is marked as waiting until getUsersInRoom calls back; it then gets
				// the mode and room id, and the wait flag is cleared.
				lvAdapter.isWaitingData(true);
				MTSSignalR.getInstance().getUsersInRoom(roomId, new MTSCallBackRequest() {
					
					@Override
					public void callBack() {
						lvAdapter.setModeAndRoom(mode, roomId);
						lvAdapter.isWaitingData(false);
					}
				});
			}
			
		}
		
		back = (Button) findViewById(R.id.create_room_nav_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		done = (Button) findViewById(R.id.create_room_nav_done);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or missing mode means create; any mode other than "AddContacts" makes
				// the button do nothing.
				if (TextUtils.isEmpty(mode)) {
					createRoom();
				} else if (mode.equals("AddContacts")) {
					addContactsToRoom();
				}
				
				
			}
		});
		
	}
	
	private void addContactsToRoom() {
		String[] customerList = gridAdapter.getSelectedContacts();
		// At least two selected entries are needed; with one or none the tap is ignored and no
		// message is shown.
		if (customerList == null || customerList.length <= 1) {
			return;
		}
		
		MTSSignalR.getInstance().addUsersInRoom(roomId, customerList, new MTSCallBackRequest() {
			
			@Override
			public void callBack() {
				// Local room membership is updated only inside the server callback, and the room
				// id is then returned to the caller.
				CommunityManager.getInstance().addContactsToRoom(gridAdapter.getSelectedList());
				Intent intent = new Intent();
				intent.putExtra("RoomId", roomId);
				setResult(RESULT_OK, intent);
				finish();				
				
			}
		});
	}
	
	private void createRoom() {
		String rName = roomName.getText().toString();
		if (TextUtils.isEmpty(rName)) {
			// room name is EMPTY
			Toast.makeText(this, R.string.ECC009, Toast.LENGTH_SHORT).show();
			
		} else {
			String[] customerList = gridAdapter.getSelectedContacts();
			// At least 3 members (the selected contacts and the user) are required. Exactly 3 is accepted.
			if (customerList == null || customerList.length < 3) {
				// room Contacts is less than 3
				Toast.makeText(this, R.string.ECC008, Toast.LENGTH_SHORT).show();
			} else {
				// The room is created on the server, and on callback the activity returns
				// RESULT_OK without any result data.
				MTSSignalR.getInstance().createRoom(rName, customerList, new MTSCallBackRequest() {
					
					@Override
					public void callBack() {
						setResult(RESULT_OK, null);
						finish();
						
					}
				});
				
			}
		}
	}
}
