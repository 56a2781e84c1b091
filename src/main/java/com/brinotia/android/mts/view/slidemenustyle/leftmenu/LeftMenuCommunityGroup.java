/*
 * Builds the community group of the left menu: offline messages and contacts always appear, while
 * chat rooms and broadcast messages appear only when their server-provided keys are true. The four
 * entries are created once as fields, and both init and updateChild rebuild the list from them, so
 * a later call reflects changed key values without creating new entries.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.community.ContactListFragment;
import com.brinotia.android.mts.view.slidemenustyle.community.GroupMessageFragment;
import com.brinotia.android.mts.view.slidemenustyle.community.OfflineMessageFragment;
import com.brinotia.android.mts.view.slidemenustyle.community.RoomListFragment;

import java.util.LinkedList;

public class LeftMenuCommunityGroup extends MTSExpandleGroup {
    @Override
    void init() {
        setKey(MTSLeftMenu.COMMUNITY_EXPANDLE_KEY);
        setName(MTSHelper.getString(R.string.mts_community_name));
        setResId(R.drawable.mts_menubar_chat_act);

        items = new LinkedList<>();
        // Offline messages and contacts always come first, in that order.
        items.add(offlineMsg);
        items.add(chatPrivate);
        // Each optional entry reads its key from AppConfigKeyFromAPI with false passed as the
        // second argument; the room entry is added before the broadcast entry.
        if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableChatRoom4Mobile", false)) items.add(chatRoom);
        if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableChatBroadcast4Mobile", false)) items.add(sendGroupMsg);
    }

    /**
     * The entries are built once per group and reused across rebuilds; only their create calls
     * make new fragments.
     */
    private MTSExpandleExtraItem offlineMsg = new MTSExpandleExtraItem(MTSHelper.getString(R.string.mts_chat_menu_offline_message),
            15) {
        @Override
        MTSFragment create() {
            return new OfflineMessageFragment();
        }
    };
    private MTSExpandleItem sendGroupMsg = new MTSExpandleItem(MTSHelper.getString(R.string.mts_chat_menu_send_message),
            14) {
        @Override
        MTSFragment create() {
            return new GroupMessageFragment();
        }
    };

    private MTSExpandleItem chatRoom = new MTSExpandleItem(MTSHelper.getString(R.string.mts_chat_menu_room),
            13) {
        @Override
        MTSFragment create() {
            return new RoomListFragment();
        }
    };

    private MTSExpandleItem chatPrivate = new MTSExpandleItem(MTSHelper.getString(R.string.mts_chat_menu_contact),
            12) {
        @Override
        MTSFragment create() {
            return new ContactListFragment();
        }
    };

    /**
     * Swaps in a new list rather than clearing the old one, so code still holding the earlier list
     * keeps its old contents.
     */
    public void updateChild() {
        items = new LinkedList<>();
        items.add(offlineMsg);
        items.add(chatPrivate);
        if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableChatRoom4Mobile", false)) items.add(chatRoom);
        if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableChatBroadcast4Mobile", false)) items.add(sendGroupMsg);
    }
}
