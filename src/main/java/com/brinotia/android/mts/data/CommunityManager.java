/*
 * Holds in-memory chat state shared through one lazily created instance. This covers the room
 * list, the known accounts, each room's member list keyed by room id, message lists keyed by chat
 * partner or room, offline notifications and the currently open chat. The open chat, chatKey, is
 * set first and then used as the implicit target of addMessage, insertMessages, the one-argument
 * addContactsToRoom, and the no-argument getContactsInRoom and removeOfflineEntry. Rooms and
 * accounts are filled from JSON strings by setRoomList and updateAccounts. Later lookups such as
 * findRoom, findUser and setChatKeyFromUserId search those lists by id.
 */
package com.brinotia.android.mts.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.brinotia.android.mts.dto.community.JChatMessageNotification;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.dto.community.JSONBaseObject;
import com.brinotia.android.mts.dto.community.JSONChatMessageInfo;
import com.brinotia.android.mts.dto.community.JSONChatRoom;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class CommunityManager {
    private static CommunityManager instance = null;

    private ArrayList<JSONChatRoom> roomList;
    private HashMap<Integer, ArrayList<JSONAccount>> contacts;
    /**
     * Keys are JSONBaseObject values, so a private chat is keyed by its account and a group chat
     * by its room; lookups depend on that type's equals and hashCode.
     */
    private HashMap<JSONBaseObject, ArrayList<JSONChatMessageInfo>> messages;
    private ArrayList<JSONAccount> accountList;
    private ArrayList<JChatMessageNotification> offlineNotification;
    /**
     * The open chat, either a JSONChatRoom or a JSONAccount; methods that cast it to JSONChatRoom
     * need a room to be open.
     */
    private JSONBaseObject chatKey;
    /**
     * The entry in the last parsed account list whose customerId equals the logged-in user name;
     * it keeps its old value when a new list has no such entry.
     */
    private JSONAccount owner;

    public static CommunityManager getInstance() {
        if (instance != null)
            return instance;

        instance = new CommunityManager();
        return instance;
    }


    /**
     * Scans accountList for an exact customerId match and opens that account as the chat. With no
     * match it logs the id for bug tracking and leaves chatKey unchanged.
     */
    public boolean setChatKeyFromUserId(String id){
        for(JSONAccount customerAccount: accountList){
            if(customerAccount.customerId.equals(id)){
                setChatKey(customerAccount);
                return true;
            }
        }
        MTSHelper.logForBugTracker( "CommunityManager >> setChatKeyFromUserId failed with "+id);
        return false;
    }
    public void setChatKey(JSONBaseObject chatKey) {
        this.chatKey = chatKey;
    }

    public JSONBaseObject getChatKey() {
        return chatKey;
    }

    public JSONAccount getOwner(){
        return owner;
    }

    /**
     * Copies the given accounts into the existing list object rather than keeping the caller's
     * list, so later changes to the argument do not show up here. Null or empty input just empties
     * the list.
     */
    public void setAccountList(ArrayList<JSONAccount> accounts) {
        if (this.accountList == null) {
            this.accountList = new ArrayList<>();
        }
        if(this.accountList.size()!=0){
            this.accountList.clear();
        }
        if(accounts!=null&&accounts.size()!=0){
            this.accountList.addAll(accounts);
        }
    }
    public ArrayList<JSONAccount> getAccountList() {
        if(accountList==null){
            accountList= new ArrayList<>();
        }
        // Returns a copy so callers cannot add or remove entries, though the account objects
        // themselves are shared.
        return new ArrayList<>(accountList);
    }
    public JSONAccount getAccount(String user){
        // Called only so the list exists when it is still null, which lets the loop below run
        // safely on first use.
        getAccountList();
        for(JSONAccount jsonAccount: accountList){
            if(jsonAccount.customerId.equals(user)){
                return jsonAccount;
            }
        }
        return null;
    }

    /**
     * Replaces roomList with rooms parsed from a JSON array string. A parse error propagates; if
     * it happens partway through, roomList keeps only the rooms read before it.
     */
    public void setRoomList(String jsonString) throws Exception {
        JSONArray jArray = new JSONArray(jsonString);

        roomList = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject account = jArray.getJSONObject(i);
            JSONChatRoom chatRoom = new JSONChatRoom(account);

            roomList.add(chatRoom);
        }
    }
    public ArrayList<JSONChatRoom> getRoomList() {
        if(roomList==null){
            roomList= new ArrayList<>();
        }
        return new ArrayList<>(roomList);
    }

    public Set<Integer> getKeySet() {
        if (contacts == null) {
            contacts = new HashMap<>();
        }
        // Returns the map's live key view, so removing a key from it also drops that room's
        // contacts.
        return contacts.keySet();
    }

    public ArrayList<JSONAccount> getContactsInRoom() {
        if(chatKey==null){
            return null;
        }
        // Requires chatKey to be a JSONChatRoom; an open private chat would fail this cast.
        return getContactsInRoom(((JSONChatRoom) chatKey).roomID);
    }

    public ArrayList<JSONAccount> getContactsInRoom(int roomID) {
        // Returns the stored list itself, not a copy, so changes made by the caller alter the
        // room's contacts.
        if (contacts != null && contacts.containsKey(roomID))
            return contacts.get(roomID);
        return null;
    }

	/**
	 * Appends to the open room's member list. When the room has no list yet, it stores the given
	 * list object itself, which from then on is the stored list.
	 */
	public void addContactsToRoom(ArrayList<JSONAccount> friends) {
        if (contacts == null) {
            contacts = new HashMap<>();
        }

        int roomID = ((JSONChatRoom) chatKey).roomID;

        if (contacts.containsKey(roomID)) {
            ArrayList<JSONAccount> tmp = contacts.get(roomID);

            tmp.addAll(friends);
        } else
            contacts.put(roomID, friends);
    }
    /**
     * Replaces, rather than merges, the member list stored under the room id key.
     */
    public void addContactsToRoom(int key, ArrayList<JSONAccount> friends) {
        if (contacts == null) {
            contacts = new HashMap<>();
        }
        if(contacts.containsKey(key)){
            contacts.remove(key);
        }
        contacts.put(key, friends);
    }

    public void removeRoomContacts(int roomID) {
        if (contacts != null && contacts.containsKey(roomID)) {
            contacts.remove(roomID);
        }

    }

    // messages methods

    public void addMessage(JSONChatMessageInfo message) {
        addMessage(chatKey, message);
    }
    public void addRoomMessage(int roomID, JSONChatMessageInfo message) {
        addMessage(findRoom(roomID), message);
    }

    /**
     * Appends one message under key, creating the list on first use; for example, two calls with
     * the same room key leave a list of two messages.
     */
    public void addMessage(JSONBaseObject key, JSONChatMessageInfo message) {
        if(messages==null){
            messages= new HashMap<>();
        }

        if(messages.containsKey(key)){
            ArrayList<JSONChatMessageInfo> array= messages.get(key);
            array.add(message);
        }else{
            ArrayList<JSONChatMessageInfo> array= new ArrayList<>();
            array.add(message);
            messages.put(key, array);
        }
    }

    public ArrayList<JSONChatMessageInfo> getRoomMessage(int roomID) {
        return getMessages(findRoom(roomID));
    }

	public ArrayList<JSONChatMessageInfo> getMessages(JSONBaseObject key) {
        if (messages != null && messages.containsKey(key))
            return messages.get(key);
        return null;
    }

    // find room, find friends
    public JSONChatRoom findRoom(int roomid) {
        // Linear search by id that expects roomList to have been filled by setRoomList or created
        // by getRoomList.
        for (JSONChatRoom room : roomList) {
            if (room.roomID == roomid)
                return room;
        }
        return null;
    }

    public JSONAccount findUser(String id) {
        for (JSONAccount username : accountList) {
            if (username.customerId.equals(id))
                return username;
        }
        return null;
    }

    public JSONChatRoom getRoomAt(int index) {
    	// Returns null both when no list has been loaded and when the index is at or past the end.
    	if(roomList == null || roomList.size() <= index)	return null;
        return roomList.get(index);
    }

    public boolean checkRoomContactsAt(int index) {
        JSONChatRoom temp = roomList.get(index);
        return checkRoomContacts(temp.roomID);
    }

    /**
     * Lazily creates the contacts map and reports whether member data for the room has been
     * loaded.
     */
    public boolean checkRoomContacts(int roomID) {
        if (contacts == null)
            contacts = new HashMap<>();
        return contacts.containsKey(roomID);
    }
    public void updateRoom(int roomID,String newName){
        JSONChatRoom temp= findRoom(roomID);
        if(temp!=null){
            temp.roomName= newName;
        }
    }

    public void deleteRoom(int roomID) {
        // Walks backward so removing an entry does not shift entries still to be checked. Every
        // room with the id is removed; for example, ids [3, 5, 3] with roomID 3 leave [5].
        for (int i = roomList.size() - 1; i >= 0; i--) {
            if (roomList.get(i).roomID == roomID) {
                roomList.remove(i);
            }
        }
    }
    public void addRoom(JSONChatRoom newRoom) {
        roomList.add(newRoom);
    }

    public void removeUserFromRoom(int roomID, String username) {
        if (contacts != null && contacts.containsKey(roomID)) {
            ArrayList<JSONAccount> temp = contacts.get(roomID);

            // Scanning from the end, only the last matching member is removed, and then the method
            // returns.
            for (int i = temp.size() - 1; i >= 0; i--) {
                if(temp.get(i).customerId.equals(username)) {
                    temp.remove(i);
                    return;
                }
            }
        }
    }
    public void addUserToRoom(int roomID, ArrayList<JSONAccount> newAccounts) {
        // Does nothing unless the room's member list was loaded earlier, and adds the accounts
        // without checking for duplicates.
        if (contacts != null && contacts.containsKey(roomID)) {
            ArrayList<JSONAccount> temp = contacts.get(roomID);

            for(JSONAccount sub : newAccounts){
                temp.add(sub);
            }
        }
    }
    public void changeUserStatus(int roomID, String username, boolean isOnline) {
        if(contacts==null){
            contacts= new HashMap<Integer, ArrayList<JSONAccount>>();
        }
        // a negative room id targets the global account list
        if(roomID>=0){
            if (contacts.containsKey(roomID)) {
                ArrayList<JSONAccount> accounts = contacts.get(roomID);
                // Only the first account with the user name gets the new status: 1 for online, 0
                // for offline.
                for (JSONAccount account : accounts) {
                    if (account.customerId.equals(username)) {
                        account.status = isOnline ? 1 : 0;
                        return;
                    }
                }
            }
        }else{
            if (accountList!= null) {
                for(JSONAccount jsonAccount: accountList){
                    if(jsonAccount.customerId.equals(username)){
                        jsonAccount.status = isOnline ? 1 : 0;
                        return;
                    }
                }
            }
        }
    }

    private HashMap<JSONBaseObject, ArrayList<JSONChatMessageInfo>> getMessages() {
        if (messages == null) {
            messages = new HashMap<>();
        }

        return messages;
    }

	/**
	 * Replaces the open chat's whole message list with result, storing that list object itself.
	 */
	public void insertMessages(ArrayList<JSONChatMessageInfo> result) {
        HashMap<JSONBaseObject, ArrayList<JSONChatMessageInfo>> messages = getMessages();
        if (messages.containsKey(chatKey)) {
            messages.remove(chatKey);
        }
        messages.put(chatKey, result);
    }

    public boolean checkMessage(JSONBaseObject key) {
        if (messages == null) {
            messages = new HashMap<>();
        }
        // True only when a list exists for the key and holds at least one message.
        return messages.containsKey(key) && (messages.get(key).size() > 0);
    }
    public void renameRoom(int roomID,String roomName){
        // Requires chatKey to be a room. The open room object and the matching roomList entry are
        // both renamed because they need not be the same object.
        JSONChatRoom tempRoom=(JSONChatRoom) chatKey;
        if(tempRoom.roomID==roomID){
            tempRoom.roomName= roomName;
        }
        tempRoom= findRoom(roomID);
        if(tempRoom!=null){
            tempRoom.roomName= roomName;
        }
    }
    /**
     * Rebuilds accountList from a JSON array string in array order. JSON errors are only printed:
     * if the array itself cannot be parsed, the old list stays, while a bad element leaves the
     * list holding only the accounts before it.
     */
    public void updateAccounts(String jsonString) {
        JSONArray jArray;
        try {
            jArray = new JSONArray(jsonString);
            accountList = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject account = jArray.getJSONObject(i);
                JSONAccount chatAccount = new JSONAccount(account);
                // Entries without a usable customerId, either empty or the literal text null, are
                // left out of the list.
                if (TextUtils.isEmpty(chatAccount.customerId) || chatAccount.customerId.equals("null")) {
                    continue;
                }
                // Marks the logged-in user's own entry as owner; that entry is still added to
                // accountList like any other.
                if(AccountManager.getInstance().getLoggedUserName().equals(chatAccount.customerId)){
                    owner =chatAccount;
                }
                accountList.add(chatAccount);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void setOfflineNotification(ArrayList<JChatMessageNotification> notifications) {
        this.offlineNotification= notifications;
    }
    public ArrayList<JChatMessageNotification> getOfflineNotification(){
        return this.offlineNotification;
    }

    /**
     * Only a private chat has an offline entry to clear; with a room open or nothing open, it
     * returns false.
     */
    public boolean removeOfflineEntry() {
        if (chatKey instanceof JSONAccount) {
            return removeOfflineEntry(chatKey.getStringId());
        }
        return false;
    }

    /**
     * Removes the first notification from this sender and reports whether one was found; it
     * expects offlineNotification to have been set.
     */
    public boolean removeOfflineEntry(String senderID) {
        for (int i = 0; i < offlineNotification.size(); i++) {
            if (offlineNotification.get(i).senderID.equals(senderID)) {
                offlineNotification.remove(i);
                return true;
            }
        }
        return false;
    }

}
