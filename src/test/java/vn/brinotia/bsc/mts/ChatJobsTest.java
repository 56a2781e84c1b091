package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bralabex.signala.ConnectionState;
import com.bralabex.signala.hubs.HubConnection;
import com.bralabex.signala.hubs.HubInvokeCallback;
import com.bralabex.signala.hubs.HubOnDataCallback;
import com.bralabex.signala.hubs.IHubProxy;
import com.bralabex.signala.transport.longpolling.LongPollingTransport;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONChatRoom;
import com.brinotia.android.mts.view.slidemenustyle.community.ChatActivity;
import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSExpandleGroup;
import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSLeftMenuExpandleAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Jobs 65–68: chat over MTSSignalR and the SignalR client against the hub stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static StubServer server;
    private final List<Peer> peers = new ArrayList<>();
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * A fresh process for each test: a new stand-in, no chat connection, no chat cache, no server config yet. The
     * phone is in Vietnam, as the chat server is: the history asks for days by the phone's calendar.
     */
    @Before
    public void fresh() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        MTSSignalR old = MTSSignalR.getInstance();
        if (old.isStarted()) {
            Field f = MTSSignalR.class.getDeclaredField("hubConnection");
            f.setAccessible(true);
            ((HubConnection) f.get(old)).Stop();
        }
        MTSSignalR.reset();
        for (Class<?> c : new Class<?>[] {CommunityManager.class, AppConfigKeyFromAPI.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        server = AppHarness.startServer();
    }

    /** Frees the port for the test classes that run after this one in another sandbox. */
    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void stopPeers() {
        for (Peer p : peers) p.conn.Stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void job65_privateChatWithContact() throws Exception {
        Peer demo2 = peer("DEMO2", "noticePrivateMessage");
        demo2.invoke("SendPrivateMessage", "DEMO1", "Earlier note", "");
        Activity main = chatLogin("DEMO1");
        // Logout opened in the left menu and closed again: the user stays, and so does his chat.
        main.findViewById(R.id.btnLogoutAccount_leftmenu).performClick();
        main.findViewById(R.id.btn_close_logout_leftmenu).performClick();
        menu(main, 12);
        AdapterView<?> contacts = main.findViewById(R.id.chatListView);
        assertTrue(AppHarness.waitFor(() -> shown(contacts).contains("Tran Thi Binh"), 5000));
        tap(contacts, "DEMO2");
        ActivityController<?> binh = next();
        Activity chat = binh.get();
        assertTrue(chat instanceof ChatActivity);
        assertEquals("Tran Thi Binh", ((TextView) chat.findViewById(R.id.chatTitle)).getText().toString());
        View list = chat.findViewById(R.id.chatContentListView);
        assertTrue(AppHarness.waitFor(() -> shown(list).contains("Earlier note"), 5000));

        send(chat, "Hello broker");
        assertTrue(AppHarness.waitFor(() -> demo2.events.toString().contains("Hello broker"), 5000));
        assertTrue(demo2.events.get(0).contains("\"SenderID\":\"DEMO1\""));
        assertTrue(shown(list).contains("Hello broker"));
        // The user's own message on his side, the partner's under his name on the other.
        assertEquals("[Hello broker]", AppHarness.texts(row((AdapterView<?>) list, "Hello broker").findViewById(R.id.layout_owner)).toString());
        Peer broker = peer("BROKER1");
        broker.invoke("SendPrivateMessage", "DEMO1", "Ping from Chau", "");
        demo2.invoke("SendPrivateMessage", "DEMO1", "Hi An", "");
        assertTrue(AppHarness.waitFor(() -> shown(list).contains("Hi An"), 5000));
        assertEquals("[Tran Thi Binh, Hi An]", AppHarness.texts(row((AdapterView<?>) list, "Hi An").findViewById(R.id.layout_partner)).toString());
        assertFalse(shown(list).contains("Ping from Chau"));

        // Chau's chat, seen once, gets his next message sent while the contact list is open.
        back(main, binh, false);
        tap(contacts, "BROKER1");
        ActivityController<?> chau = next();
        assertTrue(AppHarness.waitFor(() -> shown(chau.get().findViewById(R.id.chatContentListView)).contains("Ping from Chau"), 5000));
        back(main, chau, false);
        broker.invoke("SendPrivateMessage", "DEMO1", "Again", "");
        AppHarness.settle(500);
        tap(contacts, "BROKER1");
        assertTrue(shown(next().get().findViewById(R.id.chatContentListView)).contains("Again"));
    }

    @Test
    public void job66_roomCreateRenameKickAddDelete() throws Exception {
        Peer demo2 = peer("DEMO2", "noticeAddRoom", "noticeUpdateRoom", "noticeKickUserInRoom", "noticeAddUsersInRoom",
                "noticeDeleteRoom");
        Activity main = chatLogin("DEMO1");
        menu(main, 13);
        AdapterView<?> rooms = main.findViewById(R.id.chatListView);
        main.findViewById(R.id.btn_chat_room_create).performClick();
        ActivityController<?> create = next();
        assertEquals("Create room", ((TextView) create.get().findViewById(R.id.create_room_nav_title)).getText().toString());
        ((EditText) create.get().findViewById(R.id.create_room_room_name)).setText("Team A");
        check(create.get(), "DEMO2");
        check(create.get(), "BROKER1");
        create.get().findViewById(R.id.create_room_nav_done).performClick();
        assertTrue(AppHarness.waitFor(() -> create.get().isFinishing(), 5000));
        back(main, create, true);
        assertTrue(shown(rooms), shown(rooms).contains("Team A"));
        assertTrue(shown(rooms).contains("3"));
        assertTrue(AppHarness.waitFor(() -> demo2.events.toString().contains("\"RoomName\":\"Team A\""), 5000));

        tap(rooms, "Team A");
        ActivityController<?> edit = next();
        AdapterView<?> members = edit.get().findViewById(R.id.chatListView);
        assertTrue(AppHarness.waitFor(() -> shown(members).contains("BROKER1"), 5000));
        // A member leaving and one added by another member show in the owner's open list, once.
        int team = ((JSONChatRoom) CommunityManager.getInstance().getChatKey()).roomID;
        demo2.invoke("KickUserInRoom", team, "DEMO2");
        assertTrue(AppHarness.waitFor(() -> !shown(members).contains("DEMO2"), 5000));
        peer("BROKER1").invoke("AddUsersInRoom", team, new JSONArray("[\"DEMO2\"]"));
        assertTrue(AppHarness.waitFor(() -> shown(members).contains("DEMO2"), 5000));
        assertEquals(3, members.getAdapter().getCount());
        edit.get().findViewById(R.id.btn_chat_room_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_room_rename_text)).setText("Team B");
        rename.findViewById(R.id.dialog_room_btn_ok).performClick();
        assertTrue(AppHarness.waitFor(() -> !rename.isShowing(), 5000));
        assertEquals("Team B", ((TextView) edit.get().findViewById(R.id.chatTitle)).getText().toString());
        assertTrue(AppHarness.waitFor(() -> demo2.events.toString().contains("Team B"), 5000));

        edit.get().findViewById(R.id.btn_chat_room_delete).performClick();
        row(members, "BROKER1").findViewById(R.id.btn_chat_room_delete).performClick();
        assertTrue(AppHarness.waitFor(() -> !shown(members).contains("BROKER1"), 5000));
        assertTrue(AppHarness.waitFor(() -> demo2.events.toString().contains("noticeKickUserInRoom [\"BROKER1\""), 5000));

        edit.get().findViewById(R.id.btn_chat_room_create).performClick();
        ActivityController<?> add = next();
        AdapterView<?> candidates = add.get().findViewById(R.id.create_room_contacts);
        assertTrue(AppHarness.waitFor(() -> shown(candidates).contains("BROKER1"), 5000));
        assertFalse(shown(candidates).contains("DEMO2"));
        add.get().findViewById(R.id.create_room_nav_done).performClick(); // nothing ticked: the screen stays
        AppHarness.settle(300);
        assertFalse(add.get().isFinishing());
        check(add.get(), "BROKER1");
        add.get().findViewById(R.id.create_room_nav_done).performClick();
        assertTrue(AppHarness.waitFor(() -> add.get().isFinishing(), 5000));
        back(edit.get(), add, true);
        assertTrue(shown(members), shown(members).contains("BROKER1"));
        assertTrue(AppHarness.waitFor(() -> demo2.events.toString().contains("noticeAddUsersInRoom"), 5000));

        edit.get().findViewById(R.id.btn_back).performClick();
        back(main, edit, true);
        assertTrue(shown(rooms), shown(rooms).contains("Team B"));
        // A member leaving and one added while the owner is on the room list show when he opens the room.
        peer("BROKER1").invoke("KickUserInRoom", team, "BROKER1");
        peer("DEMO3");
        demo2.invoke("AddUsersInRoom", team, new JSONArray("[\"DEMO3\"]"));
        AppHarness.settle(500);
        tap(rooms, "Team B");
        ActivityController<?> reopened = next();
        String now = shown(reopened.get().findViewById(R.id.chatListView));
        assertTrue(now, now.contains("DEMO3") && !now.contains("BROKER1"));
        back(main, reopened, true);
        main.findViewById(R.id.btn_chat_room_delete).performClick();
        row(rooms, "Team B").findViewById(R.id.btn_chat_room_delete).performClick();
        assertTrue(AppHarness.waitFor(() -> !shown(rooms).contains("Team B"), 5000));
        assertTrue(AppHarness.waitFor(() -> demo2.events.toString().contains("noticeDeleteRoom"), 5000));
        assertEquals("[]", demo2.invoke("GetRoomsList"));
    }

    @Test
    public void job66_roomJoinChatLeave() throws Exception {
        Peer demo2 = peer("DEMO2", "noticeJoinRoom", "noticeRoomMessage", "noticeLeaveRoom");
        String room = demo2.invoke("CreateRoom", "Desk", new JSONArray("[\"DEMO1\",\"BROKER1\"]"));
        int roomId = new JSONObject(room).getInt("RoomID");
        Activity main = chatLogin("DEMO1");
        menu(main, 13);
        AdapterView<?> rooms = main.findViewById(R.id.chatListView);
        assertTrue(AppHarness.waitFor(() -> shown(rooms).contains("Desk"), 5000));
        row(rooms, "Desk").findViewById(R.id.btn_chat_room_join).performClick();
        ActivityController<?> chat = next();
        assertEquals("Desk", ((TextView) chat.get().findViewById(R.id.chatTitle)).getText().toString());
        assertTrue(AppHarness.waitFor(() -> demo2.events.toString().contains("noticeJoinRoom [" + roomId + ",{\"CustomerId\":\"DEMO1\""), 5000));

        send(chat.get(), "Hi desk");
        assertTrue(AppHarness.waitFor(() -> demo2.events.toString().contains("Hi desk"), 5000));
        demo2.invoke("SendRoomMessage", roomId, "Welcome", "");
        View list = chat.get().findViewById(R.id.chatContentListView);
        assertTrue(AppHarness.waitFor(() -> shown(list).contains("Welcome"), 5000));
        assertTrue(shown(list).contains("Hi desk"));

        back(main, chat, true);
        assertTrue(AppHarness.waitFor(() -> demo2.events.toString().contains("noticeLeaveRoom [" + roomId), 5000));
        // Members added while no room is open.
        demo2.invoke("KickUserInRoom", roomId, "BROKER1");
        demo2.invoke("AddUsersInRoom", roomId, new JSONArray("[\"BROKER1\"]"));
        AppHarness.settle(500);
        assertTrue(shown(rooms).contains("Desk"));
    }

    @Test
    public void job67_messageToSeveralContacts() throws Exception {
        Peer demo2 = peer("DEMO2", "noticePrivateMessage");
        Peer broker = peer("BROKER1", "noticePrivateMessage");
        Activity main = chatLogin("DEMO1");
        menu(main, 14);
        AutoCompleteTextView search = main.findViewById(R.id.send_message_search);
        search.setText("tran");
        assertTrue(AppHarness.waitFor(() -> search.getAdapter().getCount() == 1, 5000));
        // A query that matches nobody leaves the last suggestion drawable.
        search.setText("tranx");
        AppHarness.settle(300);
        // The user taps the one suggestion of the drop-down list, which shows the search box's adapter.
        ListView dropDown = new ListView(main);
        dropDown.setAdapter(search.getAdapter());
        assertTrue(shown(dropDown).contains("Tran Thi Binh"));
        search.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        AppHarness.settle(100);
        assertEquals("[Tran Thi Binh]", shown(main.findViewById(R.id.send_message_selected_contacts)));
        ((EditText) main.findViewById(R.id.send_message_message)).setText("Market opens");
        main.findViewById(R.id.send_message_send).performClick();
        assertTrue(AppHarness.waitFor(() -> demo2.events.toString().contains("Market opens"), 5000));
        assertEquals(main.getString(R.string.chat_send_group_successfull), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHarness.waitFor(() -> ((EditText) main.findViewById(R.id.send_message_message)).length() == 0, 5000));

        ((RadioButton) main.findViewById(R.id.send_message_send_all)).setChecked(true);
        assertEquals(View.GONE, search.getVisibility());
        ((EditText) main.findViewById(R.id.send_message_message)).setText("All hands");
        main.findViewById(R.id.send_message_send).performClick();
        assertTrue(AppHarness.waitFor(() -> demo2.events.toString().contains("All hands")
                && broker.events.toString().contains("All hands"), 5000));
        assertFalse(broker.events.toString().contains("Market opens"));
    }

    @Test
    public void job68_offlineMessages() throws Exception {
        Peer demo2 = peer("DEMO2");
        demo2.invoke("SendPrivateMessage", "DEMO1", "Call me", "");
        demo2.invoke("SendPrivateMessage", "DEMO1", "About ALP", "");
        Activity main = chatLogin("DEMO1");
        assertTrue(AppHarness.waitFor(() -> menuRow(main, 15).endsWith(", 1]"), 5000));
        menu(main, 15);
        AdapterView<?> offline = main.findViewById(R.id.offline_message_listview);
        assertEquals("[Offline messages from Tran Thi Binh: 2]", shown(offline));

        tap(offline, "Offline messages from Tran Thi Binh: 2");
        ActivityController<?> chat = next();
        View list = chat.get().findViewById(R.id.chatContentListView);
        assertTrue(AppHarness.waitFor(() -> shown(list).contains("About ALP"), 5000));
        assertTrue(shown(list).contains("Call me"));
        // The user leaves before the 5 s; they are marked read all the same.
        back(main, chat, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AppHarness.waitFor(() -> CommunityManager.getInstance().getOfflineNotification().isEmpty(), 5000));
        assertEquals("[]", demo2.invoke("GetMessageNotification", "DEMO1", 0));
        assertEquals("[]", shown(offline));
    }

    @Test
    public void roomRules_nameMembersAndRefusals() throws Exception {
        Peer demo2 = peer("DEMO2");
        int desk = new JSONObject(demo2.invoke("CreateRoom", "Desk", new JSONArray("[\"DEMO1\",\"BROKER1\"]"))).getInt("RoomID");
        Activity main = chatLogin("DEMO1");
        menu(main, 13);
        AdapterView<?> rooms = main.findViewById(R.id.chatListView);
        main.findViewById(R.id.btn_chat_room_create).performClick();
        ActivityController<?> create = next();
        View done = create.get().findViewById(R.id.create_room_nav_done);
        check(create.get(), "DEMO2");
        check(create.get(), "BROKER1");
        done.performClick();
        assertEquals(main.getString(R.string.ECC009), ShadowToast.getTextOfLatestToast());
        ((EditText) create.get().findViewById(R.id.create_room_room_name)).setText("Pair");
        ((CheckBox) row(create.get().findViewById(R.id.create_room_contacts), "BROKER1")
                .findViewById(R.id.create_room_contact_item_selected)).setChecked(false);
        done.performClick();
        assertEquals("A room needs at least 3 members.", ShadowToast.getTextOfLatestToast());
        assertFalse(create.get().isFinishing());
        check(create.get(), "BROKER1");
        done.performClick();
        assertTrue(AppHarness.waitFor(() -> create.get().isFinishing(), 5000));
        back(main, create, true);

        tap(rooms, "Pair");
        ActivityController<?> edit = next();
        edit.get().findViewById(R.id.btn_chat_room_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        rename.findViewById(R.id.dialog_room_btn_ok).performClick();
        assertEquals(main.getString(R.string.ECC010), ShadowToast.getTextOfLatestToast());
        Peer otherPhone = peer("DEMO1");
        JSONArray mine = new JSONArray(otherPhone.invoke("GetRoomsList"));
        assertEquals("Pair", mine.getJSONObject(1).getString("RoomName"));
        assertEquals("true", otherPhone.invoke("DeleteRoom", mine.getJSONObject(1).getInt("RoomID")));
        ((EditText) rename.findViewById(R.id.dialog_room_rename_text)).setText("Pair 2");
        rename.findViewById(R.id.dialog_room_btn_ok).performClick();
        assertTrue(AppHarness.waitFor(() -> main.getString(R.string.ECC011).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(rename.isShowing());
        back(main, edit, true);
        assertTrue(AppHarness.waitFor(() -> !shown(rooms).contains("Pair"), 5000));

        demo2.invoke("KickUserInRoom", desk, "DEMO1");
        row(rooms, "Desk").findViewById(R.id.btn_chat_room_join).performClick();
        assertTrue(AppHarness.waitFor(() -> main.getString(R.string.ECC004).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A later join works; the room deleted while chatting is told as deleted.
        demo2.invoke("AddUsersInRoom", desk, new JSONArray("[\"DEMO1\"]"));
        row(rooms, "Desk").findViewById(R.id.btn_chat_room_join).performClick();
        assertEquals("Desk", ((TextView) next().get().findViewById(R.id.chatTitle)).getText().toString());
        demo2.invoke("DeleteRoom", desk);
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("The room Desk was deleted."), 5000));
    }

    @Test
    public void messageRules_emptyTextAndNoRecipient() throws Exception {
        Peer demo2 = peer("DEMO2", "noticePrivateMessage");
        Activity main = chatLogin("DEMO1");
        menu(main, 12);
        tap(main.findViewById(R.id.chatListView), "DEMO2");
        ActivityController<?> chat = next();
        send(chat.get(), "");
        back(main, chat, false);

        menu(main, 14);
        View sendButton = main.findViewById(R.id.send_message_send);
        EditText text = main.findViewById(R.id.send_message_message);
        sendButton.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        text.setText("Anyone?");
        sendButton.performClick();
        assertEquals(main.getString(R.string.ECC019), ShadowToast.getTextOfLatestToast());
        AppHarness.settle(500);
        assertEquals("[]", demo2.events.toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in to the main screen and waits until the chat connection has fetched the contacts. */
    private static Activity chatLogin(String user) {
        Activity main = AppHarness.loginToMain(user, "Demo@123");
        assertTrue("chat did not connect", AppHarness.waitFor(
                () -> CommunityManager.getInstance().getAccountList().size() > 0, 10000));
        return main;
    }

    /** Taps the left menu item with this key (12 contacts, 13 rooms, 14 send message, 15 offline). */
    private static void menu(Activity main, int key) {
        ExpandableListView list = main.findViewById(R.id.menuItemExpandleListView);
        MTSLeftMenuExpandleAdapter a = (MTSLeftMenuExpandleAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            MTSExpandleGroup group = a.getGroup(g);
            for (int c = 0; c < group.getCount(); c++) {
                if (group.getItem(c).getKey() == key) {
                    list.expandGroup(g);
                    AppHarness.settle(100);
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    AppHarness.settle(300);
                    return;
                }
            }
        }
        fail("no menu item " + key);
    }

    /** Starts the activity the app asked for last and keeps its controller, so the test can end it as Android would. */
    private static ActivityController<? extends Activity> next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        assertTrue("no activity started", AppHarness.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 5000));
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next[0]).setup();
            AppHarness.settle(200);
            return c;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The child screen ends: it pauses, the screen below gets its result (if it asked for one) and resumes, the child stops. */
    private static void back(Activity below, ActivityController<? extends Activity> child, boolean forResult) {
        Activity c = child.get();
        if (!c.isFinishing()) c.finish();
        child.pause();
        if (forResult) shadowOf(below).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
        child.stop().destroy();
        AppHarness.settle(300);
    }

    /** The row of the list holding this text: the one on screen, else a fresh one as the list would draw it. */
    private static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHarness.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, (ViewGroup) list);
            if (AppHarness.texts(v).contains(text)) return v;
        }
        throw new AssertionError("no row " + text + " in " + shown(list));
    }

    /** Ticks the contact of this id in the create-room list. */
    private static void check(Activity create, String id) {
        AdapterView<?> list = create.findViewById(R.id.create_room_contacts);
        ((CheckBox) row(list, id).findViewById(R.id.create_room_contact_item_selected)).setChecked(true);
    }

    /** The texts the left menu shows for the item with this key. */
    private static String menuRow(Activity main, int key) {
        ExpandableListView list = main.findViewById(R.id.menuItemExpandleListView);
        MTSLeftMenuExpandleAdapter a = (MTSLeftMenuExpandleAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (a.getChild(g, c).getKey() == key) return AppHarness.texts(a.getChildView(g, c, false, null, list)).toString();
            }
        }
        return "";
    }

    private static void tap(AdapterView<?> list, String text) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (AppHarness.texts(a.getView(i, null, list)).contains(text)) {
                list.performItemClick(null, i, a.getItemId(i));
                AppHarness.settle(200);
                return;
            }
        }
        fail("no row " + text + " in " + shown(list));
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.editView)).setText(text);
        chat.findViewById(R.id.sendView).performClick();
        AppHarness.settle(300);
    }

    /** The texts of all rows of a list, as the user sees them. */
    private static String shown(View v) {
        if (!(v instanceof AdapterView)) return AppHarness.texts(v).toString();
        AdapterView<?> list = (AdapterView<?>) v;
        ListAdapter a = (ListAdapter) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) out.addAll(AppHarness.texts(a.getView(i, null, list)));
        return out.toString();
    }

    private Peer peer(String user, String... events) throws Exception {
        Peer p = new Peer(user, events);
        peers.add(p);
        return p;
    }

    /** Another user's own connection to the hub, through the same SignalR client. */
    static final class Peer {
        final HubConnection conn;
        final IHubProxy hub;
        final List<String> events = new CopyOnWriteArrayList<>();

        Peer(String user, String... names) throws Exception {
            conn = new HubConnection("http://127.0.0.1:" + AppHarness.PORT, null, new LongPollingTransport());
            conn.addHeader("customerID", user);
            hub = conn.CreateHubProxy("chatServerHub");
            for (final String name : names) {
                hub.On(name, new HubOnDataCallback() {
                    @Override
                    public void OnReceived(JSONArray args) {
                        events.add(name + " " + args);
                    }
                });
            }
            conn.Start();
            long end = System.currentTimeMillis() + 5000;
            while (conn.getCurrentState().getState() != ConnectionState.Connected && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(ConnectionState.Connected, conn.getCurrentState().getState());
        }

        String invoke(String method, Object... args) throws Exception {
            JSONArray a = new JSONArray();
            for (Object v : args) a.put(v);
            final String[] result = new String[1];
            final CountDownLatch done = new CountDownLatch(1);
            hub.Invoke(method, a, new HubInvokeCallback() {
                @Override
                public void OnResult(boolean succeeded, String response) {
                    result[0] = response;
                    done.countDown();
                }

                @Override
                public void OnError(Exception ex) {
                    result[0] = "error " + ex;
                    done.countDown();
                }
            });
            assertTrue(method, done.await(5, TimeUnit.SECONDS));
            return result[0];
        }
    }
}
