/*
 * Keeps one hub connection to the chat server, using the long-polling transport, and exposes the
 * chat hub both as incoming events and as outgoing requests. start builds the connection with
 * identifying headers, creates the hub proxy, registers a handler for every pushed event and then
 * starts connecting; each time the state becomes Connected it announces presence, loads contacts
 * and rooms, and asks for unread-message notifications. Pushed events arrive as positional JSON
 * arrays; they are parsed, folded into CommunityManager and forwarded to whichever of the four
 * listeners is set. Request methods pack their arguments into a JSONArray in the order the hub
 * expects, call Invoke, and on the result update CommunityManager or show a toast before running
 * the caller's MTSCallBackRequest. Every request goes through proxy, so start must run first, and
 * userName must be set before start because it feeds the headers and several requests.
 */
package com.brinotia.android.mts.data;

import android.content.OperationApplicationException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.community.JChatMessageNotification;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.dto.community.JSONBaseObject;
import com.brinotia.android.mts.dto.community.JSONChatMessageInfo;
import com.brinotia.android.mts.dto.community.JSONChatRoom;
import com.brinotia.android.mts.dto.community.JSONModelFactory;
import com.brinotia.android.mts.dto.community.JSONResultObject;
import com.brinotia.android.mts.dto.community.JSendMessageResult;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.community.MessageNotifyListener;
import com.brinotia.android.mts.view.slidemenustyle.community.PrivateNotifyListener;
import com.brinotia.android.mts.view.slidemenustyle.community.RoomContactListener;
import com.brinotia.android.mts.view.slidemenustyle.community.RoomNotifyListener;
import com.bralabex.signala.ConnectionState;
import com.bralabex.signala.hubs.HubConnection;
import com.bralabex.signala.hubs.HubInvokeCallback;
import com.bralabex.signala.hubs.HubOnDataCallback;
import com.bralabex.signala.hubs.IHubProxy;
import com.bralabex.signala.transport.StateBase;
import com.bralabex.signala.transport.longpolling.LongPollingTransport;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MTSSignalR {
    /**
     * Shared object handed out by getInstance and cleared by reset; the connection, the proxy, the
     * listeners and userName all live on it, so they are lost together when it is dropped.
     */
    private static MTSSignalR instance;
    /**
     * Literal response the hub returns for a refused room operation; updateRoom, deleteRoom,
     * joinRoom, leaveRoom, addUsersInRoom, kickUserInRoom and sendRoomMessage compare the raw
     * response string against it.
     */
    public static final String FALSE = "false";
    public static final String TAG = "MTSSignalR";

    /**
     * Replaced by a new HubConnection on each call to start.
     */
    private HubConnection hubConnection;
    /**
     * Proxy for the chat hub; every On registration and every Invoke goes through it, and it stays
     * null until start has created it.
     */
    private IHubProxy proxy;
    /**
     * Receives room added, deleted, renamed, joined and left events; like the other three
     * listeners it may be null, and each handler checks before calling it.
     */
    private RoomNotifyListener rlistener;
    /**
     * Receives only online and offline changes of other users.
     */
    private PrivateNotifyListener plistener;
    /**
     * Receives incoming private and room messages, typing signals, and changes to the chat that is
     * currently open (its room deleted or renamed).
     */
    private MessageNotifyListener mlistener;
    /**
     * Receives changes to the member list of a room: users kicked out or added.
     */
    private RoomContactListener rclistener;

    private static final String HUB_NAME = "chatServerHub";
    /**
     * Set just before hubConnection.Start is called, so it records that start has run, not that
     * the connection has reached Connected.
     */
    private boolean isStarted;
    /**
     * Own customer id; sent as the customerID header and as an argument of getMessageNotification,
     * getUnreadMessages and updateMessageStatus.
     */
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the current instance, creating one when none exists; after reset the next call
     * yields a fresh object with no connection, no listeners and a null userName.
     */
    public static MTSSignalR getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return instance = new MTSSignalR();
        }
    }
    
    public void setRoomNotifyListener(RoomNotifyListener listener) {
        this.rlistener = listener;
    }
    
    public void setPrivateNotifyListener(PrivateNotifyListener listener) {
        this.plistener = listener;
    }

    public void setMessageNotifyListener(MessageNotifyListener listener) {
        this.mlistener = listener;
    }

    public void setRoomContactListener(RoomContactListener listener) {
        this.rclistener = listener;
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private MTSSignalR() {
    }

    /**
     * Sets up and starts the connection; callback is not run here but handed to
     * getMessageNotification each time the state changes to Connected, so it runs once per
     * successful notification fetch.
     */
    public void start(final MTSCallBackRequest callback) {
        // The server address comes from the chat_server_url string resource; OnStateChanged is
        // overridden on this anonymous subclass to react to connection state changes.
        hubConnection = new HubConnection(MTSHelper.context.getString(R.string.chat_server_url), MTSHelper.context, new LongPollingTransport()) {
            @Override
            public void OnStateChanged(StateBase oldState, StateBase newState) {
                MTSHelper.logForDebug("Chat connection status: " + newState.getState());
                // Only the change to Connected triggers work; every other state is just logged.
                if (newState.getState() == ConnectionState.Connected) {
                    // Presence, contacts and rooms are requested first, then pending notifications
                    // for room id 0; none of these calls waits for the others.
                    startListening(); // Start listening for event when connected
                    getMessageNotification(0, callback);
                }
            }
        };

        // Headers are added before Start so that they go out with the connection requests: the
        // customer id, the saved password from AppConfig, a fixed channel value and the current
        // session id.
        hubConnection.addHeader("customerID", getUserName());
        hubConnection.addHeader("userpwd", AppConfig.getInstance().passwordSaved);
        hubConnection.addHeader("channel", "M");
        hubConnection.addHeader("sid", AccountManager.getInstance().getSessionId());


        // If the hub proxy cannot be created, the ECC001 toast is shown and the stack trace
        // printed.
        try {
            proxy = hubConnection.CreateHubProxy(HUB_NAME);
        } catch (OperationApplicationException e) {
            Toast.makeText(MTSHelper.context, R.string.ECC001, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        /*
          Listen to event online/offline updated
          */
        proxy.On("noticeOnlineOffline", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Arguments are [userId, isOnline]; an array with fewer than two entries is logged
                // to the bug tracker and the event is dropped.
                if (args.length() < 2) {
                    MTSHelper.logForBugTracker("noticeOnlineOffline: length < 2");
                    return;
                }

                try {
                    String userId = args.getString(0);
                    boolean status = args.getBoolean(1);
                    String log = "User " + userId + " is ";
                    MTSHelper.logForDebug(log + (status ? "online." : "offline."));

                    // status true means the user came online, false that they went offline.
                    if (plistener != null) {
                        plistener.onUserStatusChanged(userId, status);
                    }

                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error on noticeOnlineOffline: " + args.toString(), e);
                }

            }
        });

        /*
        Listen to event room added
        */
        proxy.On("noticeAddRoom", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Arguments are [creator id, room object]; the room is parsed from index 1 and
                // passed to rlistener, and CommunityManager is not updated here.
                if (args.length() < 2) {
                    MTSHelper.logForBugTracker("noticeAddRoom: length < 2");
                    return;
                }

                try {
                    String userId = args.getString(0);
                    // Any malformed field makes the JSONChatRoom constructor throw JSONException,
                    // which the catch below logs together with the raw arguments.
                    JSONChatRoom room = new JSONChatRoom(args.getJSONObject(1));
                    String log = "User " + userId + " has created room " + room.roomName;
                    MTSHelper.logForDebug(log);

                    if (rlistener != null) {
                        rlistener.onAddRoom(room);
                    }

                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error on noticeAddRoom: " + args.toString(), e);
                }

            }
        });

        /*
        Listen to event room deleted
        */
        proxy.On("noticeDeleteRoom", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Arguments are [userId, roomId]; the room is looked up only for the log line,
                // which shows its name when known and the bare id otherwise.
                if (args.length() < 2) {
                    MTSHelper.logForBugTracker("noticeDeleteRoom: length < 2");
                    return;
                }

                try {
                    String userId = args.getString(0);
                    int roomId = args.getInt(1);
                    String log = "User " + userId + " has deleted room ";
                    JSONChatRoom room = CommunityManager.getInstance().findRoom(roomId);
                    MTSHelper.logForDebug(log + (room == null ? roomId : room.roomName));

                    // rlistener is told about the deletion even when the room is not found
                    // locally.
                    if (rlistener != null) {
                        rlistener.onDeleteRoom(roomId);
                    }

                    // Check the room being deleted is being chatted
                    JSONBaseObject chatkey = CommunityManager.getInstance().getChatKey();
                    // The chat key is the object of the chat that is open; only when it is a room
                    // with the deleted id is mlistener told to drop it, passing true.
                    if (chatkey instanceof JSONChatRoom) {
                        if (((JSONChatRoom) chatkey).roomID == roomId && mlistener != null) {
                            mlistener.onRemoveChatKey(true);
                        }
                    }

                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error on noticeDeleteRoom: " + args.toString(), e);
                }

            }
        });

        /*
        Listen to event room updated name
        */
        proxy.On("noticeUpdateRoom", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Arguments are [userId, roomId, newName]; a room id unknown to CommunityManager
                // is ignored entirely, with no listener called.
                if (args.length() < 3) {
                    MTSHelper.logForBugTracker("noticeUpdateRoom: length < 3");
                    return;
                }

                try {
                    String userId = args.getString(0);
                    int roomId = args.getInt(1);
                    String roomName = args.getString(2);
                    JSONChatRoom room = CommunityManager.getInstance().findRoom(roomId);

                    if (room != null) {
                        String log = "User " + userId + " has change room ";
                        MTSHelper.logForDebug(log + (room == null ? roomId : room.roomName) + " to " + roomName);

                        if (rlistener != null) {
                            rlistener.onUpdateRoom(roomId, roomName);
                        }

                        // Check the room being renamed is being chatted
                        JSONBaseObject chatkey = CommunityManager.getInstance().getChatKey();
                        // When the renamed room is the open chat, mlistener also receives the new
                        // name so the open view can follow it.
                        if (chatkey instanceof JSONChatRoom) {
                            if (((JSONChatRoom) chatkey).roomID == roomId && mlistener != null) {
                                mlistener.onRenameChatKey(roomName);
                            }
                        }
                    }

                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error on noticeUpdateRoom: " + args.toString(), e);
                }

            }
        });

        /*
        Listen to event user join room
        */
        proxy.On("noticeJoinRoom", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Arguments are [roomId, account object]; unlike the delete and kick events, the
                // room id comes first here.
                if (args.length() < 2) {
                    MTSHelper.logForBugTracker("noticeJoinRoom: length < 2");
                    return;
                }

                try {
                    int roomId = args.getInt(0);
                    JSONAccount user = new JSONAccount(args.getJSONObject(1));
                    String log = "User " + user.customerId + " has joined room ";
                    JSONChatRoom room = CommunityManager.getInstance().findRoom(roomId);
                    MTSHelper.logForDebug(log + (room == null ? roomId : room.roomName));

                    if (rlistener != null) {
                        rlistener.onRoomJoining(roomId, user);
                    }

                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error on noticeJoinRoom: " + args.toString(), e);
                }

            }
        });

        /*
        Listen to event user leave room
        */
        proxy.On("noticeLeaveRoom", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Same argument shape as the join event: [roomId, account object].
                if (args.length() < 2) {
                    MTSHelper.logForBugTracker("noticeLeaveRoom: length < 2");
                    return;
                }

                try {
                    int roomId = args.getInt(0);
                    JSONAccount user = new JSONAccount(args.getJSONObject(1));
                    String log = "User " + user.customerId + " has left room ";
                    JSONChatRoom room = CommunityManager.getInstance().findRoom(roomId);
                    MTSHelper.logForDebug(log + (room == null ? roomId : room.roomName));

                    if (rlistener != null) {
                        rlistener.onRoomLeaving(roomId, user);
                    }

                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error on noticeLeaveRoom: " + args.toString(), e);
                }

            }
        });

        /*
        Listen to event receive private message
        */
        proxy.On("noticePrivateMessage", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Only one argument is needed, the message object at index 0, so just an empty
                // array is rejected.
                if (args.length() == 0) {
                    MTSHelper.logForBugTracker("noticePrivateMessage: length = 0");
                    return;
                }

                try {
                    JSONObject item = args.getJSONObject(0);
                    JSONChatMessageInfo message = new JSONChatMessageInfo(item);
                    MTSHelper.logForDebug("User " + message.senderName + " sent you: " + message.message);
                    // Filed under its sender (the open chat when it is his); a chat whose history is
                    // not loaded yet gets the message with that history.
                    CommunityManager manager = CommunityManager.getInstance();
                    JSONBaseObject key = manager.getChatKey();
                    // The open chat is reused as the key only when it is a private chat with the
                    // sender; otherwise the sender's account is looked up. Example: the open chat
                    // is with "A" and the message is from "B", so key becomes B's account.
                    if (!(key instanceof JSONAccount) || !message.senderID.equals(key.getStringId())) {
                        key = manager.getAccount(message.senderID);
                    }
                    if (manager.getMessages(key) != null) {
                        manager.addMessage(key, message);
                    }

                    // mlistener gets the sender id whether or not the message was stored above.
                    if (mlistener != null) {
                        mlistener.onReceivePrivateMessage(message.senderID);
                    }

                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error on noticePrivateMessage: " + args.toString(), e);
                }

            }
        });

        /*
        Listen to event receive room message
        */
        proxy.On("noticeRoomMessage", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Arguments are [roomId, message object]; unlike private messages, the message is
                // always handed to addRoomMessage, whatever history is loaded.
                if (args.length() < 2) {
                    MTSHelper.logForBugTracker("noticeRoomMessage: length < 2");
                    return;
                }

                try {
                    int roomId = args.getInt(0);
                    JSONChatMessageInfo message = new JSONChatMessageInfo(args.getJSONObject(1));

                    JSONChatRoom room = CommunityManager.getInstance().findRoom(roomId);
                    // The log shows the room name when the room is known and the numeric id
                    // otherwise.
                    String log = room == null ? String.valueOf(roomId) : room.roomName;
                    log = "Room: " + log + " user " + message.senderName + " has sent you: ";

                    MTSHelper.logForDebug(log + message.message);
                    CommunityManager.getInstance().addRoomMessage(roomId, message);

                    if (mlistener != null) {
                        mlistener.onReceiveRoomMessage(roomId);
                    }

                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error on noticeRoomMessage: " + args.toString(), e);
                }

            }
        });

        /*
        Listen to event user typing to specified private chat
        */
        proxy.On("noticePrivateTyping", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // The single argument is the id of the user typing to us.
                if (args.length() < 1) {
                    MTSHelper.logForBugTracker("noticePrivateTyping: length < 1");
                    return;
                }

                try {
                    String userFromId = args.getString(0);

                    MTSHelper.logForDebug("User " + userFromId + " is typing.");
                    if (mlistener != null) {
                        mlistener.onUserTyping(userFromId);
                    }

                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error on noticePrivateTyping: " + args.toString(), e);
                }

            }
        });

        /*
        Listen to event user typing to room chat
        */
        proxy.On("noticeRoomTyping", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Arguments are [userId, roomId], user first, the reverse of the room message and
                // join events.
                if (args.length() < 2) {
                    MTSHelper.logForBugTracker("noticeRoomTyping: length < 2");
                    return;
                }

                try {
                    String userFromId = args.getString(0);
                    int roomId = args.getInt(1);
                    JSONChatRoom room = CommunityManager.getInstance().findRoom(roomId);

                    String log = "Room ";
                    MTSHelper.logForDebug(log + (room == null ? roomId : room.roomName) + " user " + userFromId + " has typing.");

                    if (mlistener != null) {
                        mlistener.onRoomTyping(roomId, userFromId);
                    }

                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error on noticeRoomTyping: " + args.toString(), e);
                }

            }
        });

        /*
        Listen to event user been kicked out from room chat
        */
        proxy.On("noticeKickUserInRoom", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Arguments are [userId, roomId]; the user is removed in CommunityManager before
                // rclistener is called, so the listener sees the updated member list.
                if (args.length() < 2) {
                    MTSHelper.logForBugTracker("noticeKickUserInRoom: length < 2");
                    return;
                }

                try {
                    String userId = args.getString(0);
                    int roomId = args.getInt(1);
                    String log = "User " + userId + " has been kicked out of room ";
                    JSONChatRoom room = CommunityManager.getInstance().findRoom(roomId);
                    MTSHelper.logForDebug(log + (room == null ? roomId : room.roomName));
                    CommunityManager.getInstance().removeUserFromRoom(roomId, userId);

                    if (rclistener != null) {
                        rclistener.onRemoveUserFromRoom(roomId, userId);
                    }

                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error on noticeKickUserInRoom: " + args.toString(), e);
                }

            }
        });

        /*
        Listen to event new user have been added to room chat
        */
        proxy.On("noticeAddUsersInRoom", new HubOnDataCallback() {

            @Override
            public void OnReceived(JSONArray args) {
                // Arguments are [roomId, array of account objects]; one malformed account aborts
                // the whole event, and because addUserToRoom runs after the loop no partial list
                // is stored. Example: three accounts with the second malformed means none are
                // added and the listener is not called.
                if (args.length() < 2) {
                    MTSHelper.logForBugTracker("noticeAddUsersInRoom: length < 2");
                    return;
                }

                try {
                    int roomId = args.getInt(0);
                    JSONArray array = args.getJSONArray(1);
                    ArrayList<JSONAccount> accounts = new ArrayList<JSONAccount>();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        accounts.add(new JSONAccount(item));
                    }
                    CommunityManager.getInstance().addUserToRoom(roomId, accounts);

                    if (rclistener != null) {
                        rclistener.onAddUsersToRoom(roomId, accounts);
                    }

                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error on AddUserInRoom: " + args.toString(), e);
                }

            }
        });

        // Flagged before Start returns; a connection that later fails still leaves this true.
        isStarted = true;
        // Every handler is registered before connecting, so events that arrive right after the
        // connection is made are already handled.
        hubConnection.Start();
    }


    /**
     * Invokes Online with no arguments; the callback runs on any result without looking at
     * succeeded, while an error is only logged and the callback is skipped.
     */
    public void online(final MTSCallBackRequest callBack) {
        proxy.Invoke("Online", new JSONArray(), new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                if (callBack != null) {
                    callBack.callBack();
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when send online signal to server", ex);
            }
        });
    }

    /**
     * Same shape as online but invokes OnDisconnected; errors go to Log.e rather than the bug
     * tracker.
     */
    public void onDisconnected(final MTSCallBackRequest callBack) {
        proxy.Invoke("OnDisconnected", new JSONArray(), new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                if (callBack != null) {
                    callBack.callBack();
                }
            }

            @Override
            public void OnError(Exception ex) {
                Log.e(TAG, "Error when send offline signal to server", ex);
            }
        });
    }

    /**
     * Event get all existing contact
     */
    public void getContactList(final MTSCallBackRequest callBack) {
        // The session id is the only argument; the raw response string is handed to updateAccounts
        // without any parsing here.
        JSONArray array = new JSONArray();
        array.put(AccountManager.getInstance().getSessionId());

        proxy.Invoke("GetContactList", array, new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                CommunityManager.getInstance().updateAccounts(response);
                if (callBack != null) {
                    callBack.callBack();
                }
            }

            @Override
            public void OnError(Exception ex) {
                Log.e(TAG, "Error when get contact list", ex);
            }
        });
    }

    /**
     * Event get all existing rooms
     */
    public void getRoomsList(final MTSCallBackRequest callback) {
        // Any exception thrown while setRoomList parses the response is caught and logged, and the
        // callback is then skipped.
        proxy.Invoke("GetRoomsList", new JSONArray(), new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                try {
                    CommunityManager.getInstance().setRoomList(response);
                    if (callback != null) {
                        callback.callBack();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error when parsing room list", e);
                }
            }

            @Override
            public void OnError(Exception ex) {
                Log.e(TAG, "Error when get room list", ex);
            }
        });
    }

    /**
     * Event get all user in a room
     */
    public void getUsersInRoom(final int roomId, final MTSCallBackRequest callback) {
        // The response is an array of account objects; accounts with an empty customerId are
        // dropped. Example: three items where one has "" as customerId means two accounts reach
        // addContactsToRoom.
        JSONArray array = new JSONArray();
        array.put(roomId);

        proxy.Invoke("GetUsersInRoom", array, new HubInvokeCallback() {

            @Override
            public void OnResult(boolean succeeded, String response) {

                try {
                    JSONArray jArray = new JSONArray(response);
                    ArrayList<JSONAccount> accounts = new ArrayList<JSONAccount>();

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject item = jArray.getJSONObject(i);
                        JSONAccount account = new JSONAccount(item);
                        if (!TextUtils.isEmpty(account.customerId)) {
                            accounts.add(account);
                        }
                    }

                    CommunityManager.getInstance().addContactsToRoom(roomId, accounts);

                    if (callback != null) {
                        callback.callBack();
                    }
                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error when parsing user in room", e);
                }
            }

            @Override
            public void OnError(Exception ex) {
                Log.e(TAG, "Error when get user in room", ex);
            }
        });
    }

    /**
     * Event create a new room
     *
     * @param roomName
     * @param users
     * @param callback
     */
    public void createRoom(String roomName, String[] users, final MTSCallBackRequest callback) {
        // The user ids are copied into a list so that they can become a nested JSON array; the
        // arguments sent are [roomName, [ids]].
        LinkedList<String> params = new LinkedList<String>();
        for (String user : users) {
            params.add(user);
        }

        JSONArray array = new JSONArray();
        array.put(roomName);
        array.put(new JSONArray(params));

        proxy.Invoke("CreateRoom", array, new HubInvokeCallback() {

            @Override
            public void OnResult(boolean succeeded, String response) {
                try {
                    // The response is the created room, which is added to CommunityManager; if it
                    // cannot be parsed, the ECC003 toast is shown and the callback is skipped.
                    JSONChatRoom room = new JSONChatRoom(new JSONObject(response));
                    CommunityManager.getInstance().addRoom(room);
                    if (callback != null) {
                        callback.callBack();
                    }
                } catch (JSONException e) {
                    Toast.makeText(MTSHelper.context, R.string.ECC003, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when create room", ex);
            }
        });
    }

    /**
     * Event update room
     *
     * @param roomId
     * @param roomName
     * @param callback
     */
    public void updateRoom(int roomId, String roomName, final MTSCallBackRequest callback) {
        JSONArray array = new JSONArray();
        array.put(roomId);
        array.put(roomName);

        proxy.Invoke("UpdateRoom", array, new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                // A "false" response shows ECC011 and skips the callback; any other response runs
                // the callback.
                if (FALSE.equals(response)) {
                    Toast.makeText(MTSHelper.context, R.string.ECC011, Toast.LENGTH_SHORT).show();
                } else if (callback != null) {
                    callback.callBack();
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when updating room", ex);
            }
        });
    }

    /**
     * Event delete room
     *
     * @param roomId
     */
    public void deleteRoom(int roomId, final MTSCallBackRequest callback) {
        JSONArray array = new JSONArray();
        array.put(roomId);

        proxy.Invoke("DeleteRoom", array, new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                // Unlike updateRoom and leaveRoom, a refusal here still runs the callback after
                // the ECC002 toast, so the caller must check key to tell the two outcomes apart.
                if (FALSE.equals(response)) {
                    Toast.makeText(MTSHelper.context, R.string.ECC002, Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.key = -1; // a refusal reaches the caller as key -1
                        callback.callBack();
                    }
                } else if (callback != null) {
                    callback.callBack();
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when delete room", ex);
            }
        });
    }

    /**
     * Event join room
     *
     * @param roomId
     */
    public void joinRoom(int roomId, final MTSCallBackRequest callback) {
        JSONArray array = new JSONArray();
        array.put(roomId);

        proxy.Invoke("JoinRoom", array, new HubInvokeCallback() {

            @Override
            public void OnResult(boolean succeeded, String response) {
                // A refusal shows ECC004 and still runs the callback, marked the same way as in
                // deleteRoom.
                if (FALSE.equals(response)) {
                    Toast.makeText(MTSHelper.context, R.string.ECC004, Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.key = -1; // a refusal reaches the caller as key -1
                        callback.callBack();
                    }
                } else if (callback != null) {
                    callback.callBack();
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when join room", ex);
            }
        });
    }

    /**
     * Event leave room
     *
     * @param roomId
     */
    public void leaveRoom(int roomId, final MTSCallBackRequest callback) {
        JSONArray array = new JSONArray();
        array.put(roomId);

        proxy.Invoke("LeaveRoom", array, new HubInvokeCallback() {

            @Override
            public void OnResult(boolean succeeded, String response) {
                // A refusal shows ECC005 and skips the callback.
                if (FALSE.equals(response)) {
                    Toast.makeText(MTSHelper.context, R.string.ECC005, Toast.LENGTH_SHORT).show();
                } else if (callback != null) {
                    callback.callBack();
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when leave room", ex);
            }
        });
    }

    /**
     * Event add user into room
     *
     * @param roomId
     * @param userIds
     */
    public void addUsersInRoom(int roomId, String[] userIds, final MTSCallBackRequest callback) {
        // Arguments are [roomId, [userIds]]; the ids are wrapped in their own nested array.
        JSONArray array = new JSONArray();
        array.put(roomId);

        LinkedList<String> params = new LinkedList<String>();
        for (String user : userIds) {
            params.add(user);
        }

        array.put(new JSONArray(params));

        proxy.Invoke("AddUsersInRoom", array, new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                // A refusal shows ECC013 and skips the callback.
                if (FALSE.equals(response)) {
                    Toast.makeText(MTSHelper.context, R.string.ECC013, Toast.LENGTH_SHORT).show();
                } else if (callback != null) {
                    callback.callBack();
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when adding user into room", ex);
            }
        });
    }

    /**
     * Event kick user out of room
     *
     * @param roomId
     * @param userId
     */
    public void kickUserInRoom(int roomId, String userId, final MTSCallBackRequest callback) {
        JSONArray array = new JSONArray();
        array.put(roomId);
        array.put(userId);

        proxy.Invoke("KickUserInRoom", array, new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                // A refusal shows ECC014 and still runs the callback, marked the same way as in
                // deleteRoom.
                if (FALSE.equals(response)) {
                    Toast.makeText(MTSHelper.context, R.string.ECC014, Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.key = -1; // a refusal reaches the caller as key -1
                        callback.callBack();
                    }
                } else if (callback != null) {
                    callback.callBack();
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when kicking user out room", ex);
            }
        });
    }

    /**
     * Event send private message
     *
     * @param userId
     * @param message
     */
    public void sendPrivateMessage(String userId, String message, final MTSCallBackRequest callback) {
        // Arguments are [target userId, message text, session id].
        JSONArray array = new JSONArray();
        array.put(userId);
        array.put(message);
        array.put(AccountManager.getInstance().getSessionId());

        proxy.Invoke("SendPrivateMessage", array, new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                try {
                    // The result carries a retCode, where "0" counts as success; any other code is
                    // turned into text by Utils.getErrorString and shown as a toast, and the
                    // callback runs in both cases.
                    JSendMessageResult jObject = new JSendMessageResult(new JSONObject(response));
                    if (!jObject.retCode.equals("0")) {
                        String error = Utils.getErrorString(jObject.retCode);
                        Toast.makeText(MTSHelper.context, error, Toast.LENGTH_SHORT).show();
                    }
                    if (callback != null) {
                        callback.callBack();
                    }
                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error when SendPrivateMessage", e);
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when sending private message", ex);
            }
        });
    }

    /**
     * Event send room message
     *
     * @param roomId
     * @param message
     */
    public void sendRoomMessage(final int roomId, String message, final MTSCallBackRequest callback) {
        JSONArray array = new JSONArray();
        array.put(roomId);
        array.put(message);
        array.put(AccountManager.getInstance().getSessionId());

        proxy.Invoke("SendRoomMessage", array, new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                // A refusal shows ECC012 and skips the callback.
                if (FALSE.equals(response)) {
                    Toast.makeText(MTSHelper.context, R.string.ECC012, Toast.LENGTH_SHORT).show();
                } else if (callback != null) {
                    callback.callBack();
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when sending room message", ex);
            }
        });
    }

    /**
     * Event send typing signal to private notice
     *
     * @param userId
     */
    public void sendPrivateTypingSignal(String userId, boolean isTyping, final MTSCallBackRequest callback) {
        // Only the target user id is sent; the callback runs on any result and the outcome is just
        // logged.
        JSONArray array = new JSONArray();
        array.put(userId);

        proxy.Invoke("SendPrivateTypingSignal", array, new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                MTSHelper.logForDebug("send private typing signal Succeed = " + succeeded + " Response = " + response);
                if (callback != null) {
                    callback.callBack();
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when sending typing signal", ex);
            }
        });
    }

    /**
     * Event send typing signal to room notice
     *
     * @param roomId
     */
    public void sendRoomTypingSignal(int roomId, boolean isTyping, final MTSCallBackRequest callback) {
        // Only the room id is sent; the result is handled exactly as in sendPrivateTypingSignal.
        JSONArray array = new JSONArray();
        array.put(roomId);

        proxy.Invoke("SendRoomTypingSignal", array, new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                MTSHelper.logForDebug("send room typing signal Succeed = " + succeeded + " Response = " + response);
                if (callback != null) {
                    callback.callBack();
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when sending room typing signal", ex);
            }
        });
    }

    /**
     * Event get user history private chat
     *
     * @param userToId
     * @param beginDate
     * @param endDate
     * @param pageIndex
     * @param pageSize
     */
    public void getPrivateMessageHistory(String userToId, String beginDate,
                                         String endDate, int pageIndex, int pageSize, final MTSCallBackRequest callback) {
        // Positional arguments are [userToId, beginDate, endDate, pageIndex, pageSize]; the dates
        // are passed on as the caller's strings, unchanged.
        JSONArray array = new JSONArray();
        array.put(userToId);
        array.put(beginDate);
        array.put(endDate);
        array.put(pageIndex);
        array.put(pageSize);

        proxy.Invoke("GetPrivateMessageHistory", array, new HubInvokeCallback() {

            @Override
            public void OnResult(boolean succeeded, String response) {
                try {
                    // The response is a result wrapper whose list is built by the factory, one
                    // JSONChatMessageInfo per item; that list is then merged into CommunityManager
                    // by insertMessages.
                    JSONResultObject<JSONChatMessageInfo> history = new JSONResultObject<JSONChatMessageInfo>(new JSONObject(response), new JSONModelFactory<JSONChatMessageInfo>() {

                        @Override
                        public JSONChatMessageInfo createModel(JSONObject jObject)
                                throws JSONException {
                            return new JSONChatMessageInfo(jObject);
                        }
                    });

                    CommunityManager.getInstance().insertMessages(history.result);
                    if (callback != null) {
                        callback.callBack();
                    }
                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error when getting private history message", e);
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when getting private history message", ex);
            }
        });
    }

    /**
     * Event get room history message
     *
     * @param roomId
     * @param beginDate
     * @param endDate
     * @param pageIndex
     * @param pageSize
     */
    public void getRoomMessageHistory(int roomId, String beginDate,
                                      String endDate, int pageIndex, int pageSize, final MTSCallBackRequest callback) {
        JSONArray array = new JSONArray();
        array.put(roomId);
        array.put(beginDate);
        array.put(endDate);
        array.put(pageIndex);
        array.put(pageSize);

        proxy.Invoke("GetRoomMessageHistory", array, new HubInvokeCallback() {

            @Override
            public void OnResult(boolean succeeded, String response) {
                try {
                    // Parsed exactly like the private history; the room id is carried only in the
                    // request.
                    JSONResultObject<JSONChatMessageInfo> history = new JSONResultObject<JSONChatMessageInfo>(new JSONObject(response), new JSONModelFactory<JSONChatMessageInfo>() {

                        @Override
                        public JSONChatMessageInfo createModel(JSONObject jObject)
                                throws JSONException {
                            return new JSONChatMessageInfo(jObject);
                        }
                    });

                    CommunityManager.getInstance().insertMessages(history.result);
                    if (callback != null) {
                        callback.callBack();
                    }
                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error when getting room history message", e);
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when getting room history message", ex);
            }
        });
    }

    /**
     * Event send message to many people
     *
     * @param customersID
     * @param message
     */
    public void sendGroupMessage(String[] customersID, String message,
                                 final MTSCallBackRequest callback) {
        // Arguments are [[recipient ids], message text, session id]; the recipients come first,
        // unlike sendPrivateMessage.
        JSONArray array = new JSONArray();
        LinkedList<String> params = new LinkedList<String>();
        for (String user : customersID) {
            params.add(user);
        }

        array.put(new JSONArray(params));
        array.put(message);
        array.put(AccountManager.getInstance().getSessionId());

        proxy.Invoke("SendGroupMessage", array, new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                try {
                    StringBuilder failed = new StringBuilder();
                    JSONArray array = new JSONArray(response);
                    JSendMessageResult sendResult = null;
                    // empty is true until the first failure, so a newline goes between failure
                    // entries but never before the first. Example: two failed recipients u1 and u2
                    // give "u1: <error1>\nu2: <error2>".
                    boolean empty = true;
                    for (int i = 0; i < array.length(); i++) {
                        sendResult = new JSendMessageResult(array.getJSONObject(i));
                        if (!sendResult.retCode.equals("0")) {
                            if(empty) {
                                empty = false;
                            } else {
                                failed.append("\n");
                            }
                            failed.append(sendResult.messageInfo.receiverID + ": ");
                            failed.append(Utils.getErrorString(sendResult.retCode));
                        }
                    }
                    // With no failures, including an empty response array, the success string is
                    // shown; otherwise the joined failure list is shown.
                    String s = TextUtils.isEmpty(failed.toString()) ? MTSHelper.getString(R.string.chat_send_group_successfull) : failed.toString();
                    Toast.makeText(MTSHelper.context, s,
                            Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.callBack();
                    }
                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error when SendPrivateMessage", e);
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when sending group message.", ex);
            }
        });
    }

    /**
     * Event get messages were not read.
     *
     * @param roomID
     * @param callback
     */
    public void getMessageNotification(int roomID, final MTSCallBackRequest callback) {
        // Arguments are [own userName, roomID]; start passes room id 0.
        JSONArray array = new JSONArray();
        array.put(getUserName());
        array.put(roomID);

        proxy.Invoke("GetMessageNotification", array, new HubInvokeCallback() {
            @Override
            public void OnResult(boolean succeeded, String response) {
                try {
                    ArrayList<JChatMessageNotification> result = new ArrayList<>();
                    // Each item becomes a JChatMessageNotification, and the list is handed whole
                    // to setOfflineNotification before the callback runs.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        result.add(new JChatMessageNotification(array.getJSONObject(i)));
                    }
                    CommunityManager.getInstance().setOfflineNotification(result);
                    if (callback != null) {
                        callback.callBack();
                    }
                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error when parsing getMessageNotification result", e);
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when getMessageNotification", ex);
            }
        });
    }

    /**
     * Event get unread messages
     *
     *
     * @param senderID
     * @param roomID
     * @param callback
     */
    public void getUnreadMessages(String senderID, int roomID, final MTSCallBackRequest callback) {
        // Arguments are [senderID, own userName, roomID]; the returned messages are merged through
        // insertMessages.
        JSONArray array = new JSONArray();
        array.put(senderID);
        array.put(getUserName());
        array.put(roomID);

        proxy.Invoke("GetUnreadMessages", array, new HubInvokeCallback() {

            @Override
            public void OnResult(boolean succeeded, String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    ArrayList<JSONChatMessageInfo> result = new ArrayList<>();
                    for(int i = 0; i < array.length(); i++) {
                        result.add(new JSONChatMessageInfo(array.getJSONObject(i)));
                    }
                    CommunityManager.getInstance().insertMessages(result);
                    if (callback != null) {
                        callback.callBack();
                    }
                } catch (JSONException e) {
                    MTSHelper.logForBugTracker("Error when parsing getUnreadMessages result", e);
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when getUnreadMessages", ex);
            }
        });
    }

    /**
     * Event update message receive status
     *
     *
     * @param senderID
     * @param roomID
     * @param callback
     */
    public void updateMessageStatus(final String senderID, int roomID, final MTSCallBackRequest callback) {
        // Arguments are [senderID, own userName, the literal 1, roomID].
        JSONArray array = new JSONArray();
        array.put(senderID);
        array.put(getUserName());
        array.put(1);
        array.put(roomID);

        proxy.Invoke("UpdateMessageStatus", array, new HubInvokeCallback() {

            @Override
            public void OnResult(boolean succeeded, String response) {
                // Only when the response differs from "1" is the sender's offline entry removed
                // and the callback run; a response of exactly "1" does nothing.
                if (!"1".equals(response)) {
                    CommunityManager.getInstance().removeOfflineEntry(senderID);
                    if (callback != null) {
                        callback.callBack();
                    }
                }
            }

            @Override
            public void OnError(Exception ex) {
                MTSHelper.logForBugTracker("Error when UpdateMessageStatus", ex);
            }
        });
    }

    /**
     * Run on each change to Connected; the three requests go out without waiting for one another,
     * so their results can come back in any order.
     */
    private void startListening() {
        online(null);
        getContactList(null);
        getRoomsList(null);
    }

    /**
     * Only drops the shared reference; the next getInstance builds a new object, so listeners and
     * userName must be set again and start called again.
     */
    public static void reset() {
        if(instance != null) {
            instance = null;
        }
    }
}
