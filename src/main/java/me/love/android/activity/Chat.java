/*
 * Runs the chat list screen. It holds a list of chat maps, each keeping one friend's messages
 * under msg, and shows them in a SwipeListView. The constructor starts a background load of this
 * list. Incoming messages wait in pendingMessages until processMessages merges each one into the
 * chat of its peer, updating unread counts and maxMsgDate. refreshList then re-sorts and redraws
 * the list and pushes the unread total to AppState and the Index badges. Reads and deletions are
 * reported through background threads with an action code, and the static instance and listener
 * let other screens reach this fragment.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util2.MapListUtils;
import app.util2.MapUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.adapter.ChatListAdapter;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyFragment;
import me.sydezo.android.xbase.widget.AlphaPopupWindow;
import me.sydezo.android.xbase.widget.SwipeListView;

public class Chat extends MyFragment implements SwipeListView.RefreshListener, ChatListAdapter.ChatItemListener,
        View.OnClickListener, Contact.ContactSelectListener {
    SwipeListView listView;
    /**
     * Chat maps read by the keys friendId, id, msg, unreadMsgNum and maxMsgDate; the adapter gets
     * this same list, so edits show after notifyDataSetChanged.
     */
    List chatList = new ArrayList<>();
    /**
     * Received message maps not yet merged; an entry leaves only when processMessages meets a chat
     * whose friendId equals its peer id.
     */
    private List pendingMessages = new ArrayList<>();
    private View rootView;
    /**
     * Index.instance until onActivityCreated swaps in the host activity; initViews uses it to get
     * the layout inflater.
     */
    Context context = Index.instance;
    public static Chat instance;
    /**
     * Set when a redraw is deferred (off tab 3, or after onContactAdded) and cleared by
     * refreshList once it redraws.
     */
    private boolean refreshPending;
    /**
     * False until initViews has built listView and the popup; while false, refreshList does only
     * the badge update.
     */
    private boolean popupReady;
    /**
     * Row last long-pressed; the delete button acts on this row.
     */
    private ChatListAdapter.ChatViewHolder selectedItem;
    private AlphaPopupWindow deletePopup;
    public static Chat.OnChatUpdateListener listener;
    @SuppressLint("HandlerLeak")
    Handler handler = new ChatFriendHandler(this);

    /**
     * Loading starts at construction, before any view exists, so a refreshList before onCreateView
     * only updates the badge total.
     */
    public Chat() {
        instance = this;
        loadChats();
    }

    /**
     * The badge step runs whenever Index exists, even before the view is built; e.g. chats with
     * unreadMsgNum 2 and 3 store 5 as unreadMsgNum.
     */
    final void refreshList() {
        if (Index.instance != null) {
            AppState.configMap.put("unreadMsgNum", MapListUtils.sumField(chatList, "unreadMsgNum"));
            Index.instance.updateBadges();
        }
        if (!popupReady) {
            return;
        }
        refreshPending = false;
        // Re-sorting by maxMsgDate before notifying lets a chat that processMessages just touched
        // change its place in the list.
        MapListUtils.sortByField(chatList, "maxMsgDate", false);
        listView.getAdp().notifyDataSetChanged();
        listView.setHeaderRefreshing(false);
    }

    private void initViews() {
        listView = (SwipeListView) rootView.findViewById(R.id.swipe);
        listView.setOnRefreshListener(this);
        listView.setFooterEnabled(false);
        // A page size of 500 with the footer disabled shows the whole list as one page.
        listView.pageSize = 500;
        listView.setFooterStatus(View.GONE, "");

        //设置聊天列表适配器
        ChatListAdapter adp = new ChatListAdapter(this, chatList);
        listView.setAdp(adp);

        //弹出窗口
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout delContent = (LinearLayout) inflater.inflate(R.layout.win_del, null);
        LinearLayout btnOne = (LinearLayout) delContent.findViewById(R.id.del);
        LinearLayout btnTwo = (LinearLayout) delContent.findViewById(R.id.cancel);
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);

        // Popup is half the screen wide, e.g. 540 px on a 1080 px screen, and its height fits its
        // content.
        int pw = AppUtils.screenWidth / 2, ph = ViewGroup.LayoutParams.WRAP_CONTENT;
        deletePopup = new AlphaPopupWindow(getActivity(), delContent, pw, ph, true);

        popupReady = true;
    }

    private void loadChats() {
        new ChatLoadThread(this).start();
    }

    public void refreshIfPending() {
        if (refreshPending) {
            refreshList();
        }
    }

    public void requestRefresh() {
        // Tab 3 redraws at once; any other tab only sets refreshPending, and refreshIfPending
        // redraws later.
        if (Index.currentTab == 3) {
            refreshList();
        } else {
            refreshPending = true;
        }
    }

    public void onMessageReceived(Map map) {
        pendingMessages.add(map);
        openFriendChat(getPeerId(map));
    }

    /**
     * Only when collectUnreadIds finds ids is the count zeroed and action 2 sent; collectUnreadIds
     * also stamps readDate, so reopening the same chat sends nothing.
     */
    public void openMessage(Map chat) {
        List data = (List) chat.get("msg");
        String needRead = collectUnreadIds(data);
        if (!TextFilter.isBlank(needRead)) {
            chat.put("unreadMsgNum", 0);
            sendStateUpdate(needRead, 2);
        }
        FragmentActivity activity = getActivity();
        System.out.println(activity);
        AppUtils.startActivity(Index.instance, Msg.class);
    }

    @Override
    public void onPause() {
        if (deletePopup != null) {
            deletePopup.dismiss();
        }
        super.onPause();
    }


    /**
     * 点击
     * 删除和取消
     *
     */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.del: {
                deletePopup.dismissPopup();
                deleteChat(selectedItem);
                break;
            }
            case R.id.cancel: {
                deletePopup.dismissPopup();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                  @android.support.annotation.Nullable ViewGroup paramViewGroup,
                  @android.support.annotation.Nullable Bundle paramBundle) {
        rootView = paramLayoutInflater.inflate(R.layout.chat, paramViewGroup, false);
        initViews();
        // initViews must run first, because refreshList needs listView and the popupReady flag it
        // sets.
        refreshList();
        return rootView;
    }

    @Override
    public void onItemLongClick(ChatListAdapter.ChatViewHolder holder) {
        // The popup opens at the last touch point on the list, shifted down by half the title bar
        // height.
        selectedItem = holder;
        deletePopup.showAtLocation(rootView, Gravity.TOP | Gravity.START,
                (int) listView.lastTouchX, (int) listView.lastTouchY + AppUtils.titleBarHeight / 2);
    }

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        context = getActivity();
    }

    /**
     * 打开聊天
     *
     */

    public void openFriendChat(String friendId) {
        // With a matching chat, the queued messages merge into it now; otherwise
        // Contact.instance.openChat is called and the messages stay queued.
        Map map = (Map) MapListUtils.findFirstMatch(chatList, "friendId", friendId);
        if (map != null) {
            processMessages(map, (List) map.get("msg"));
        } else {
            Contact.instance.openChat(friendId);
        }
    }

    /**
     * Both fuserId and tuserId must be present; e.g. fuserId "7", tuserId "9" and own userId "7"
     * give "9", while any other own id gives "7".
     */
    public String getPeerId(Map m) {
        String suid = m.get("fuserId").toString();
        String ruid = m.get("tuserId").toString();
        return TextFilter.equalsAsString(suid, AppState.userId) ? ruid : suid;
    }


    /**
     * 删除消息
     *
     */

    private void deleteChat(ChatListAdapter.ChatViewHolder holder) {
        // Collecting the ids also stamps those messages read locally; the thread then gets the
        // chat id, chat 2, state 3 and the ids.
        String needUpdate = collectUnreadIds((List) holder.item.get("msg"));
        JSONObject up = new JSONObject();
        up.put("id", holder.item.get("id"));
        up.put("chat", 2);
        up.put("state", 3);
        up.put("ids", needUpdate);
        new ChatUpdateThread(this, up).start();
    }

    @Override
    public void onContactAdded(Map map) {
        // The copy gets an empty msg list, zero unread and the current time as maxMsgDate, goes to
        // the head of the list, and then takes any queued messages for this friend.
        map.put("chat", "1");
        List msg = new ArrayList();
        Map chatMap = MapUtil.copy(map);
        chatMap.put("msg", msg);
        chatMap.put("unreadMsgNum", 0);
        chatMap.put("maxMsgDate", new Date().getTime());
        chatList.add(0, chatMap);
        processMessages(chatMap, msg);
        // Set after processMessages, so refreshIfPending redraws once more even if processMessages
        // already redrew and cleared the flag.
        refreshPending = true;
    }

    public void removeChat(String friendId) {
        // Matches on the id key; unread ids are reported with action 3 before the row is removed,
        // and nothing happens when no chat matches.
        Map chatMap = (Map) MapListUtils.findFirstMatch(chatList, "id", friendId);
        if (chatMap != null) {
            String unreadMsg = collectUnreadIds((List) chatMap.get("msg"));
            if (!TextFilter.isBlank(unreadMsg)) {
                sendStateUpdate(unreadMsg, 3);
            }
            listView.removeItem("id", friendId);
            listView.setFooterStatus(View.GONE, "");
        }
    }

    @Override
    public void onItemClick(ChatListAdapter.ChatViewHolder holder) {
        openMessage(Msg.chatData = holder.item);
    }

    @Override
    public void onRefresh() {
        loadChats();
    }

    public void processMessages(Map chat, List data) {
        // Queued messages whose peer is this chat's friend are merged into data and unqueued; all
        // others stay for another chat.
        if (pendingMessages.size() > 0) {
            for (int i = 0; i < pendingMessages.size(); i++) {
                Map m = (Map) pendingMessages.get(i);
                String peerId = getPeerId(m);
                if (TextFilter.equalsAsString(chat.get("friendId"), peerId)) {
                    chat.put("maxMsgDate", new Date().getTime());
                    Map found = null;
                    // Own messages are matched to an existing entry by mid; a friend's message to
                    // the open Msg chat is marked read (state 2) and reported; any other message
                    // adds one unread.
                    if (TextFilter.equalsAsString(m.get("fuserId"), AppState.userId)) {
                        found = (Map) MapListUtils.findFirstMatch(data, "mid", m.get("mid").toString());
                    } else if (Msg.instance != null && TextFilter.equalsAsString(Msg.chatData.get("friendId"), m.get("fuserId"))) {
                        m.put("state", 2);
                        m.put("readDate", new Date().getTime());
                        sendStateUpdate(m.get("id").toString(), 2);
                    } else {
                        chat.put("unreadMsgNum", TextFilter.toInt(chat.get("unreadMsgNum")) + 1);
                    }
                    // A found entry takes the server fields and drops mid; otherwise the message
                    // is appended without mid.
                    if (found != null) {
                        found.putAll(m);
                        found.remove("mid");
                    } else {
                        m.remove("mid");
                        data.add(m);
                    }
                    // Removing at i and stepping i back keeps the next entry from being skipped;
                    // e.g. with A, B queued and A matching, B moves to index 0 and is checked
                    // next.
                    pendingMessages.remove(i);
                    i--;
                }
            }
            refreshList();
            if (Msg.instance != null) {
                Msg.instance.refreshAdapter();
            }
        } else {
            // With nothing queued, the chat only becomes Msg.chatData and the listener is told.
            Msg.chatData = chat;
            if (listener != null) {
                listener.onChatUpdated();
            }
        }
    }

    /**
     * Joins the ids of messages not from the current user that have a blank readDate, and stamps
     * each one read; e.g. unread from friend 5, own 6, unread from friend 7 give "5,7". An empty
     * list gives "".
     */
    private String collectUnreadIds(List data) {
        String rv = "";
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                Map m = (Map) data.get(i);
                if (TextFilter.isBlank(m.get("readDate"))) {
                    if (!TextFilter.equalsAsString(m.get("fuserId"), AppState.userId)) {
                        if (!TextFilter.isBlank(rv)) {
                            rv += ",";
                        }
                        rv += m.get("id").toString();
                        m.put("readDate", new Date().getTime());
                    }
                }
            }
        }
        return rv;
    }

    /**
     * Runs on its own thread; this class passes action 2 when messages are read and 3 when they
     * are deleted.
     */
    public void sendStateUpdate(String ids, int action) {
        new UnreadMsgUpdater(this, action, ids).start();
    }

    public interface OnChatUpdateListener {
        public void onChatUpdated();
    }
}
