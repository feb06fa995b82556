/*
 * Builds each contact row in code (avatar, nickname, detail line, a chat or user icon and a match
 * label) and binds a contact map to it. Each item is a map with a "groupId" and a nested "user"
 * map. The group name found in the groups list decides which icon shows, and the user id's
 * presence in the friends list shows the label. Views are created once per row, cached in a
 * ContactViewHolder tag and rebound on reuse. Taps and long presses travel through three small
 * listener classes to the Contact activity via ContactActionListener.
 */
package me.love.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.activity.Contact;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.adapter.ItemListAdapter;

public class ContactListAdapter extends ItemListAdapter {

    private Context context;
    /**
     * Left package-private so the contact click listener classes can read it through their owner
     * reference; each of them skips the call when it is null.
     */
    ContactActionListener listener;
    /**
     * Group maps, searched by "id" against the row's "groupId" to find the group "name" that picks
     * the right-hand icon.
     */
    private List groups;
    /**
     * Maps whose "id" values are compared with the row user's id; a hit makes the match label
     * visible.
     */
    private List friends;

    /**
     * The Contact activity supplies the context and is also stored as the listener, so it must
     * implement ContactActionListener. items goes into the inherited list that getView indexes by
     * position.
     */
    public ContactListAdapter(Contact activity, List items, List groupList, List friendList) {
        context = activity.getContext();
        listener = activity;
        list = items;
        groups = groupList;
        friends = friendList;
    }

    /**
     * Builds the view tree only when no recycled view is given, then rebinds every data-driven
     * view on each call, because a reused row still shows the previous contact's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            Map info = (Map)list.get(position);
            Map userInfo = (Map)info.get("user");
            ContactViewHolder holder;

            if (convertView != null) {
                holder = (ContactViewHolder)convertView.getTag();
            }
            else {
                holder = new ContactViewHolder();
                holder.item = info;

                // margin (10dp) spaces the avatar vertically and the chat icon from the edge.
                // margin2 (15dp) sets the row's side padding, the gap after the avatar and the
                // user icon's right margin.
                int margin = AppUtils.dp2px(10);
                int margin2 = AppUtils.dp2px(15);
                RelativeLayout.LayoutParams lp;

                holder.root = new RelativeLayout(context);
                holder.root.setId(AppUtils.nextId());
                holder.root.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.root.setPadding(margin2, 0, margin2, 0);
                holder.root.setBackgroundResource(R.drawable.listview_white_selector);

                holder.avatar = new ImageView(context);
                holder.avatar.setId(AppUtils.nextId());
                lp = new RelativeLayout.LayoutParams(AppState.itemSize, AppState.itemSize);
                lp.rightMargin = margin2;
                lp.topMargin = margin;
                lp.bottomMargin = margin;
                holder.avatar.setLayoutParams(lp);

                holder.root.addView(holder.avatar);

                holder.nicknameView = new TextView(context);
                // Ids from AppUtils.nextId() let the RIGHT_OF and BELOW rules refer to sibling
                // views.
                holder.nicknameView.setId(AppUtils.nextId());
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
                lp.topMargin = AppUtils.dp2px(12);
                holder.nicknameView.setLayoutParams(lp);
                holder.nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                holder.nicknameView.setSingleLine(true);

                holder.root.addView(holder.nicknameView);

                holder.detailView = new TextView(context);
                holder.detailView.setId(AppUtils.nextId());
                holder.detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The detail line sits under the nickname and to the right of the avatar; the END
                // ellipsis cuts long text so it stays on one line.
                lp.addRule(RelativeLayout.BELOW, holder.nicknameView.getId());
                lp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
                lp.topMargin = AppUtils.dp2px(7);
                holder.detailView.setLayoutParams(lp);
                holder.detailView.setTextColor(Color.GRAY);
                holder.detailView.setSingleLine(true);
                holder.detailView.setEllipsize(android.text.TextUtils.TruncateAt.END);

                holder.root.addView(holder.detailView);

                holder.chatIcon = new ImageView(context);
                holder.chatIcon.setId(AppUtils.nextId());
                // The chat icon (30dp) and the user icon (17dp) share the same right-aligned,
                // vertically centred spot; binding shows only one of them per row.
                int chatSize = AppUtils.dp2px(30);
                lp = new RelativeLayout.LayoutParams(chatSize, chatSize);
                lp.rightMargin = margin;
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.chatIcon.setLayoutParams(lp);
                holder.chatIcon.setImageResource(R.drawable.chat);
                holder.root.addView(holder.chatIcon);

                holder.userIcon = new ImageView(context);
                holder.userIcon.setId(AppUtils.nextId());
                int userSize = AppUtils.dp2px(17);
                lp = new RelativeLayout.LayoutParams(userSize, userSize);
                lp.rightMargin = margin2;
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.userIcon.setLayoutParams(lp);
                holder.userIcon.setImageResource(R.drawable.user_black);
                holder.root.addView(holder.userIcon);

                // The label's text is set once here and rebinding changes only its visibility.
                // With ALIGN_PARENT_RIGHT and no vertical rule, it sits in the top right corner.
                holder.matchView = new TextView(context);
                holder.matchView.setId(AppUtils.nextId());
                holder.matchView.setTextColor(Color.RED);
                holder.matchView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                holder.matchView.setText("通讯录匹配");
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.matchView.setLayoutParams(lp);

                holder.root.addView(holder.matchView);

                // The holder travels as the root's tag, which is how the recycled branch above
                // recovers its views.
                convertView = holder.root;
                convertView.setTag(holder);
            }

            // Updated on every bind, so the click listeners, which keep the holder and not the
            // map, report the row now shown.
            holder.item = info;

            // Setting the resource first replaces any picture left from a recycled row before
            // ImageLoader is asked for the remote avatar.
            holder.avatar.setImageResource(ProfileDictionary.avatarResource(userInfo));
            ImageLoader.load(holder.avatar, ProfileDictionary.avatarUrl(userInfo), AppState.itemSizeLarge, AppState.itemSizeLarge, 1);

            // A missing "nickname" makes toString throw; the catch below logs it and leaves the
            // rest of the row unbound.
            holder.nicknameView.setText(userInfo.get("nickname").toString());
            // VIP users get a red nickname
            int vip = TextFilter.parseIntOr(userInfo.get("vip"), 1);
            // For example, a vip of 3 gives red, and 1, the value passed as fallback, gives black.
            holder.nicknameView.setTextColor(vip > 1 ? Color.RED : Color.BLACK);

            // For example, provinceName "Hubei", a birthday giving 25, height "170" and a blank
            // weight produce "Hubei 25岁 170cm ". A missing provinceName concatenates as "null".
            String detail = userInfo.get("provinceName") + " " + ProfileDictionary.ageFromTimestamp(userInfo.get("birthday")) + "岁 ";

            if (!TextFilter.isBlank(userInfo.get("height")))
                detail += userInfo.get("height").toString() + "cm ";

            if (!TextFilter.isBlank(userInfo.get("weight")))
                detail += userInfo.get("weight").toString() + "kg";

            holder.detailView.setText(detail);

            // indexOfValue gives -1 for no match, as the friends check below relies on. An unknown
            // groupId is treated as an ordinary group, so the row is still fully bound.
            int idx = MapListUtils.indexOfValue(groups, "id", info.get("groupId").toString());
            String groupTitle = idx == -1 ? "" : ((Map)groups.get(idx)).get("name").toString();

            // Contacts in the blacklist group show the user icon instead of the chat icon
            if (groupTitle.equals("黑名单")) {
                // Both icons are set in each branch because a recycled row may still carry the
                // opposite state from its last contact.
                holder.userIcon.setVisibility(View.VISIBLE);
                holder.chatIcon.setVisibility(View.GONE);
            }
            else {
                holder.userIcon.setVisibility(View.GONE);
                holder.chatIcon.setVisibility(View.VISIBLE);
            }

            // For example, a user id "42" against friends with ids "7" and "42" shows the label.
            holder.matchView.setVisibility(
                    MapListUtils.indexOfValue(friends, "id", userInfo.get("id").toString()) == -1 ? View.GONE : View.VISIBLE
            );

            // Fresh listener objects are attached on every bind; they read owner.listener only
            // when tapped.
            holder.chatIcon.setOnClickListener(new ContactAvatarClickListener(this, holder));
            holder.root.setOnClickListener(new ContactItemClickListener(this, holder));
            holder.root.setOnLongClickListener(new ContactItemLongClickListener(this, holder));
        }
        catch (Exception ex) {
            // Any exception from missing keys, casts or parsing is logged and the view is returned
            // as far as it got, so one bad record does not stop the list.
            ErrorLogger.log(context, ex);
        }
        return convertView;
    }

    /**
     * Cached as each row's tag: item is the contact map last bound, and the other fields are the
     * row's child views.
     */
    public class ContactViewHolder {
        public Map item;
        public RelativeLayout root;
        public ImageView avatar;
        public TextView nicknameView;
        public TextView detailView;
        public TextView matchView;
        public ImageView chatIcon;
        public ImageView userIcon;
    }

    /**
     * Implemented by the Contact activity; each method receives the tapped row's holder, whose
     * item gives the contact map.
     */
    public interface ContactActionListener {
        public void onAvatarClick(ContactViewHolder holder);
        public void onItemClick(ContactViewHolder holder);
        public void onItemLongClick(ContactViewHolder holder);
    }
}
