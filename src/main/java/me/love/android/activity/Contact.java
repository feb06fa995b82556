package me.love.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.adapter.ContactListAdapter;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyFragment;
import me.sydezo.android.xbase.widget.AlphaPopupWindow;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.SwipeListView;

/**
 * 通讯录 tab. Lists the friends of the current user with the users matched from the phone's address
 * book, opens their chats and profiles, deletes friends and keeps the groups (陌生人, 黑名单...) that
 * Msg and Chat ask about. Index creates it, and the static instance is the live one.
 */
public class Contact extends MyFragment implements SwipeListView.RefreshListener,
        ContactListAdapter.ContactActionListener, View.OnClickListener {
    public static Contact instance;
    Context context = Index.instance;
    @SuppressLint("HandlerLeak")
    Handler handler = new FriendHandler(this);
    SwipeListView listView;
    private View rootView;
    private AlphaPopupWindow deletePopup;

    /** Friend records: id, selfId, friendId, groupId, chat and the friend's user map. */
    List friends = new ArrayList();
    /** Friend groups: id and name. */
    List groups = new ArrayList();
    /** Users matched from the phone's address book. */
    List others = new ArrayList();
    /** The rows shown: the friends, then the matched users that are not friends yet. */
    private List items = new ArrayList();

    ContactSelectListener listener;
    ContactListAdapter.ContactViewHolder selectedItem;
    ConfirmMsgDialog permissionDialog;
    /** Set when the user was sent to the settings to grant the address book permission. */
    boolean pendingPermissionGrant;
    boolean viewReady;

    public Contact() {
        instance = this;
        // Index makes Chat before this tab.
        listener = Chat.instance;
        loadFriends();
    }

    private void loadFriends() {
        new LoadFriendsThread(this).start();
    }

    private void initViews() {
        listView = (SwipeListView) rootView.findViewById(R.id.swipe);
        listView.setOnRefreshListener(this);
        listView.setFooterEnabled(false);
        listView.pageSize = 500;
        listView.setFooterStatus(View.GONE, "");
        listView.setAdp(new ContactListAdapter(this, items, groups, others));

        LinearLayout delContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.win_del, null);
        delContent.findViewById(R.id.del).setOnClickListener(this);
        delContent.findViewById(R.id.cancel).setOnClickListener(this);
        deletePopup = new AlphaPopupWindow(getActivity(), delContent, AppUtils.screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        viewReady = true;
    }

    /** 组装显示的列表: friends first, then the matched users who are not friends. */
    final void loadContacts() {
        items.clear();
        items.addAll(friends);
        for (int i = 0; i < others.size(); i++) {
            Map user = (Map) others.get(i);
            String userId = user.get("id").toString();
            if (findContact(userId) == null && !TextFilter.equalsAsString(userId, AppState.userId)) {
                Map row = new HashMap();
                row.put("friendId", userId);
                row.put("groupId", getGroupId("陌生人"));
                row.put("user", user);
                items.add(row);
            }
        }
    }

    final void refreshList() {
        if (!viewReady) {
            return;
        }
        listView.getAdp().notifyDataSetChanged();
        listView.setHeaderRefreshing(false);
    }

    final void onDataChanged() {
        loadContacts();
        refreshList();
    }

    final void updateIndex() {
        if (Index.instance != null) {
            Index.instance.updateBadges();
        }
    }

    public void onPageShown() {
        // The match badge has been seen once the tab is open.
        if (TextFilter.parseIntOr(AppState.configMap.get("matchContactNum"), 0) > 0) {
            handler.post(new MatchContactResetRunnable(this));
        }
    }

    /** The match icon is shown until the address book has matched someone. */
    public boolean isBarIconHidden() {
        return others.size() > 0;
    }

    /** 匹配通讯录好友: needs the permission to read the address book. */
    public void onMatchRequested() {
        if (DeviceInfo.hasPermissionGranted(context, "android:read_contacts", Manifest.permission.READ_CONTACTS)) {
            new ContactMatchThread(this).start();
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = new ConfirmMsgDialog(context);
            permissionDialog.setMsg("匹配通讯录好友需要读取通讯录的权限,是否去设置中开启?");
            permissionDialog.setConfirmText("去设置");
            permissionDialog.setConfirmListener(new ContactDialogClickListener(this));
        }
        permissionDialog.show();
    }

    public Map findContact(String friendId) {
        return (Map) MapListUtils.findFirstMatch(friends, "friendId", friendId);
    }

    public String getGroupId(String name) {
        return ((Map) MapListUtils.findFirstMatch(groups, "name", name)).get("id").toString();
    }

    public boolean isBlacklisted(String friendId) {
        Map friend = findContact(friendId);
        if (friend == null) {
            return false;
        }
        return TextFilter.equalsAsString(friend.get("groupId"), getGroupId("黑名单"));
    }

    /** Applies a group change made elsewhere (Msg) to the friend record with this id. */
    public void setFriendGroup(String id, String groupId) {
        Map friend = (Map) MapListUtils.findFirstMatch(friends, "id", id);
        if (friend != null) {
            friend.put("groupId", groupId);
            onDataChanged();
        }
    }

    /** 打开聊天: a friend gets the chat back, anyone else is first added to 陌生人. */
    public void openChat(String friendId) {
        Map friend = findContact(friendId);
        if (friend == null) {
            new FriendAddThread(this, friendId).start();
            return;
        }
        new FriendEditThread(this, friend.get("id").toString(), null, "1").start();
        listener.onContactAdded(friend);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contact, container, false);
        initViews();
        onDataChanged();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingPermissionGrant) {
            pendingPermissionGrant = false;
            if (DeviceInfo.hasPermissionGranted(context, "android:read_contacts", Manifest.permission.READ_CONTACTS)) {
                new ContactMatchThread(this).start();
            }
        }
    }

    @Override
    public void onPause() {
        if (deletePopup != null) {
            deletePopup.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onRefresh() {
        loadFriends();
    }

    @Override
    public void onAvatarClick(ContactListAdapter.ContactViewHolder holder) {
        Chat.listener = new ContactChatCallback(this);
        Chat.instance.openFriendChat(holder.item.get("friendId").toString());
    }

    @Override
    public void onItemClick(ContactListAdapter.ContactViewHolder holder) {
        AppUtils.startActivityWithExtra(getActivity(), ShowUser.class, "json",
                ((Map) holder.item.get("user")).toString());
    }

    @Override
    public void onItemLongClick(ContactListAdapter.ContactViewHolder holder) {
        // Only friend records can be deleted; matched users have no record yet.
        if (holder.item.get("id") == null) {
            return;
        }
        selectedItem = holder;
        deletePopup.showAtLocation(rootView, Gravity.TOP | Gravity.START,
                (int) listView.lastTouchX, (int) listView.lastTouchY + AppUtils.titleBarHeight / 2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del:
                deletePopup.dismissPopup();
                new DeleteFriendThread(this).start();
                break;
            case R.id.cancel:
                deletePopup.dismissPopup();
                break;
        }
    }

    /**
     * Told when a friend record is ready for a chat (an existing friend, or one just added).
     */
    public interface ContactSelectListener {
        public void onContactAdded(Map friend);
    }
}
