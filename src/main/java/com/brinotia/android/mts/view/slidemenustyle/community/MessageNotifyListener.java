/*
 * Callbacks for chat events: someone typing or a new message in a private chat or a room, and
 * renaming or removing the current chat key.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

public interface MessageNotifyListener {
    
    public void onUserTyping(String accountName);
    public void onReceivePrivateMessage(String sender);
    public void onRoomTyping(int roomId, String accountName);
    public void onReceiveRoomMessage(int roomId);
    public void onRenameChatKey(String newName);
    public void onRemoveChatKey(boolean isRoom);
    
}
