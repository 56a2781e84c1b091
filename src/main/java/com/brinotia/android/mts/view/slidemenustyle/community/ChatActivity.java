package com.brinotia.android.mts.view.slidemenustyle.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSCallBack;
import com.brinotia.android.mts.data.MTSCallBackRequest;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.dto.community.JSONBaseObject;
import com.brinotia.android.mts.dto.community.JSONChatMessageInfo;
import com.brinotia.android.mts.dto.community.JSONChatRoom;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Chat screen for the chat key (room or account) held in CommunityManager. It receives message
 * events only while resumed.
 */
public class ChatActivity extends Activity implements MessageNotifyListener, View.OnClickListener {
	
	private TextView titleView;
	private ListView chatList;
	private EditText editText;
	private ImageView sendView;
	private ChatAdapter adapter;
	
	/**
	 * Widest history range already requested, one of TODAY..AGO_6_MONTHS. It starts at TODAY (0).
	 */
	private int messageLimit = 0;
	/**
	 * Allows one history request at a time. The request callback clears it.
	 */
	private boolean isRequesting = false;
	private boolean isOffline = false;
	
	public static final int KEY_SEND_MESSAGE = 3;
	public static final int KEY_GET_OFFLINE_MESSAGE = 4;
	public static final int KEY_UPDATE_MESSAGE_STATUS = 5;
	
	/**
	 * The range keys rise as the span widens, so onClick can compare them with >. Reordering them
	 * breaks that check.
	 */
	public static final int YESTERDAY = 1;
	public static final int AGO_7_DAYS = 2;
	public static final int AGO_30_DAYS = 3;
	public static final int AGO_3_MONTHS = 4;
	public static final int AGO_6_MONTHS = 5;
	public static final int TODAY = 0;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		
		setContentView(R.layout.mts_chat_content_layout);
		
		// When true, updateContent loads unread messages instead of history.
		isOffline = getIntent().getBooleanExtra("OfflineMessage", false);
		
		// create title view
		titleView = (TextView)findViewById(R.id.chatTitle);
		titleView.setText(CommunityManager.getInstance().getChatKey().getDisplayString());
		
		Button btn = (Button) findViewById(R.id.btn_back);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		chatList = (ListView)findViewById(R.id.chatContentListView);
		// Header with the range options. It is added before setAdapter, which older Android
		// releases require.
		View header = this.getLayoutInflater().inflate(R.layout.chat_view_header, null);
		header.findViewById(R.id.mts_option_yesterday).setOnClickListener(this);
		header.findViewById(R.id.mts_option_7_days).setOnClickListener(this);
		header.findViewById(R.id.mts_option_30_days).setOnClickListener(this);
		header.findViewById(R.id.mts_option_3_months).setOnClickListener(this);
		header.findViewById(R.id.mts_option_6_months).setOnClickListener(this);
		
		chatList.addHeaderView(header);
		
		adapter = new ChatAdapter();
		chatList.setAdapter(adapter);
		
		editText = (EditText)findViewById(R.id.editView);
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// sendView is assigned only after this listener is added, hence the null check.
				// The send icon shows only while there is text.
				if (sendView != null) {
					if (sendView.getVisibility() != View.GONE && TextUtils.isEmpty(s.toString())) {
						sendView.setVisibility(View.GONE);
					}
					
					if (sendView.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(s.toString())) {
						sendView.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		sendView = (ImageView)findViewById(R.id.sendView);
		sendView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String msg = editText.getText().toString();
				if (!TextUtils.isEmpty(msg)) {
					JSONBaseObject chatKey = CommunityManager.getInstance().getChatKey();
					if (chatKey instanceof JSONChatRoom) {
						int roomId = chatKey.getIntId();
						// notifyData branches on the key passed here.
						MTSSignalR.getInstance().sendRoomMessage(roomId, msg, callback.key(KEY_SEND_MESSAGE));
						
					} else if (chatKey instanceof JSONAccount) {
						String userId = chatKey.getStringId();
						MTSSignalR.getInstance().sendPrivateMessage(userId, msg, callback.key(KEY_SEND_MESSAGE));
					}
					
				}
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered on resume and cleared on pause, so a paused screen gets no
		// message events.
		MTSSignalR.getInstance().setMessageNotifyListener(this);
		updateContent();
	}
	
	@Override
	protected void onPause() {
		MTSSignalR.getInstance().setMessageNotifyListener(null);
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// Clears the chat key, so ChatAdapter and updateContent then find no chat to show.
		CommunityManager.getInstance().setChatKey(null);
		super.onStop();
	}

	private void updateContent() {
		JSONBaseObject chatKey = CommunityManager.getInstance().getChatKey();
		if (chatKey != null) {
			titleView.setText(chatKey.getDisplayString());
			adapter.notifyDataSetChanged();
			
			// Offline mode fetches unread messages. Otherwise history is requested only when
			// CommunityManager holds no messages for this key.
			if (isOffline) {
				MTSSignalR.getInstance().getUnreadMessages(chatKey.getStringId(), 0, callback.key(KEY_GET_OFFLINE_MESSAGE));
				
			} else if (!CommunityManager.getInstance().checkMessage(chatKey)) {
				getHistoryMessage();
			}
		}
	}
	
	MTSCallBack callback = new MTSCallBack() {
		@Override
		public void notifyData(int key) {
			if (key == KEY_SEND_MESSAGE) {
				// The sent text is added locally from the edit field, with the logged-in user as
				// sender, instead of being fetched again.
				JSONChatMessageInfo msg = new JSONChatMessageInfo();
				msg.message = editText.getText().toString();
				msg.senderID = MTSSignalR.getInstance().getUserName();
				CommunityManager.getInstance().addMessage(msg);
				
				adapter.notifyDataSetChanged();
				editText.setText("");
			} else if (key == KEY_GET_OFFLINE_MESSAGE) {
				adapter.notifyDataSetChanged();
				// Waits 5000 ms (5 s) after unread messages load before updating their status for
				// the chat key current when the update is posted, even if the chat is left by then.
				final String senderId = CommunityManager.getInstance().getChatKey().getStringId();
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						MTSSignalR.getInstance().updateMessageStatus(senderId, 0, callback.key(KEY_UPDATE_MESSAGE_STATUS));
						
					}
				}, 5000L);
				
			}
		}
	};
	
	private String dateSubtractionDate(int totalDay) {
		return dateSubtractionDate(totalDay, 0);
	}
	
	/**
	 * Type 0 subtracts days, type 1 subtracts months, and any other type keeps today. Calendar
	 * clamps the day when a month is shorter: the 31st of month 5 minus 3 months gives the 28th or
	 * 29th of month 2. The result is formatted yyyy/MM/dd.
	 */
	private String dateSubtractionDate(int total, int type) {
		Calendar cal = Calendar.getInstance();
		if (type == 0) {
			cal.add(Calendar.DATE, -total);
		} else if (type == 1) {
			cal.add(Calendar.MONTH, -total);
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		return formatter.format(cal.getTime());
	}

	@Override
	public void onReceiveRoomMessage(int roomId) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onReceivePrivateMessage(String userId) {
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onUserTyping(String userId) {
	}

	@Override
	public void onRoomTyping(int roomId, String userId) {
	}

	@Override
	public void onRemoveChatKey(boolean isNotification) {
		// The title is read before it is cleared so the dialog can name the removed chat.
		String msg = titleView.getText().toString();
		titleView.setText("");
		adapter.notifyDataSetChanged();
		if (isNotification) {
			showDialog(getString(R.string.mts_notication_title), 
					String.format(getString(R.string.mts_room_delete_message), msg), 
					getString(R.string.mts_notication_ok), 
					new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							// Runs when the dialog's only button calls cancel(). The dialog is not
							// cancelable any other way.
							finish();
							
						}
					});
		}
		
	}
	
	@Override
	public void onRenameChatKey(String name) {
		titleView.setText(name);
		showDialog(getString(R.string.mts_notication_title), 
				String.format(getString(R.string.mts_room_rename_message), name), 
				getString(R.string.mts_notication_ok), null);
		
	}
	
	private void showDialog(String header, String content, String buttonText, DialogInterface.OnCancelListener cancel) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(header);
		// setCancelable(false) blocks back and outside taps. The neutral button calls cancel() so
		// any OnCancelListener runs.
		alertDialogBuilder.setMessage(content)
				.setCancelable(false)
				.setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		if (cancel != null) {
			alertDialogBuilder.setOnCancelListener(cancel);
		}
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Stays -1 for any other view. It is never above messageLimit, so nothing is requested.
		int key = -1;
		if (v.getId() == R.id.mts_option_yesterday) {
			key = YESTERDAY;
		} else if (v.getId() == R.id.mts_option_7_days) {
			key = AGO_7_DAYS;
		} else if (v.getId() == R.id.mts_option_30_days) {
			key = AGO_30_DAYS;
		} else if (v.getId() == R.id.mts_option_3_months) {
			key = AGO_3_MONTHS;
		} else if (v.getId() == R.id.mts_option_6_months) {
			key = AGO_6_MONTHS;
		} 
		
		// Only a wider range triggers a request. An equal or narrower pick does nothing.
		if (key > messageLimit) {
			messageLimit = key;
			getHistoryMessage();
		}
	}
	
	private void getHistoryMessage() {
		// Returns at once while an earlier history request is still in flight.
		if (!isRequesting) {
			isRequesting = true;
		} else {
			return;
		}
		
		JSONBaseObject chatKey = CommunityManager.getInstance().getChatKey();
		if (chatKey != null) {
			String fromDate = "";
			if (messageLimit == TODAY) {
				fromDate = dateSubtractionDate(0);
				
			} else if (messageLimit == YESTERDAY) {
				fromDate = dateSubtractionDate(1);
								
			} else if (messageLimit == AGO_7_DAYS) {
				fromDate = dateSubtractionDate(7);
				
			} else if (messageLimit == AGO_30_DAYS) {
				fromDate = dateSubtractionDate(30);
				
			} else if (messageLimit == AGO_3_MONTHS) {
				fromDate = dateSubtractionDate(3, 1);
				
			} else if (messageLimit == AGO_6_MONTHS) {
				fromDate = dateSubtractionDate(6, 1);
				
			}
			
			// Every range key yields a date here. The history request always ends at today's date.
			if (!TextUtils.isEmpty(fromDate)) {
				MTSCallBackRequest callback = new MTSCallBackRequest() {
					
					@Override
					public void callBack() {
						isRequesting = false;
						adapter.notifyDataSetChanged();
					}
				};
				
				// Any key that is not a JSONAccount is cast to JSONChatRoom.
				if (chatKey instanceof JSONAccount) {
					MTSSignalR.getInstance().getPrivateMessageHistory(
							((JSONAccount)chatKey).customerId, fromDate, dateSubtractionDate(0), 1, 1000, callback);
				} else {
					MTSSignalR.getInstance().getRoomMessageHistory(
							((JSONChatRoom)chatKey).roomID, fromDate, dateSubtractionDate(0), 1, 1000, callback);
				}
			}
		}
		
		
	}
}
