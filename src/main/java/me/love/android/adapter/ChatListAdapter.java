package me.love.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import app.util.SpanUtil;
import app.util2.DateUtils;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.activity.Chat;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.adapter.ItemListAdapter;

/**
 * Adapter for the conversation list. Each item is a Map holding a "user" map, a "msg" list and an
 * "unreadMsgNum" count; rows are built in code rather than inflated.
 */
public class ChatListAdapter extends ItemListAdapter {

    private Context context;
    ChatItemListener listener;

    /**
     * The Chat activity serves both as the context source and as the ChatItemListener that
     * receives row clicks.
     */
    public ChatListAdapter(Chat activity, List items) {
        context = activity.getContext();
        list = items;
        listener = activity;
    }



    /**
     * Builds a row on first use and reuses it through the holder stored in its tag. Any exception
     * from a malformed item is logged here instead of escaping getView.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            Map info = (Map)list.get(position);
            final Map userInfo = (Map)info.get("user");
            ChatViewHolder holder;

            if (convertView == null) {
                holder = new ChatViewHolder();
                holder.item = info;

                int margin = AppUtils.dp2px(10);
                int margin2 = AppUtils.dp2px(15);

                holder.root = new RelativeLayout(context);
                // Every child gets a generated id because the RelativeLayout rules below refer to
                // siblings by id.
                holder.root.setId(AppUtils.nextId());
                holder.root.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.root.setPadding(margin2, margin, margin2, margin);
                holder.root.setBackgroundResource(R.drawable.listview_white_selector);

                holder.avatar = new ImageView(context);
                holder.avatar.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppState.itemSize, AppState.itemSize);
                lp.rightMargin = margin2;
                holder.avatar.setLayoutParams(lp);

                holder.root.addView(holder.avatar);

                holder.nicknameView = new TextView(context);
                holder.nicknameView.setId(AppUtils.nextId());
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
                lp.topMargin = AppUtils.dp2px(2);
                holder.nicknameView.setLayoutParams(lp);
                holder.nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                holder.nicknameView.setSingleLine(true);

                holder.root.addView(holder.nicknameView);

                holder.timeView = new TextView(context);
                holder.timeView.setId(AppUtils.nextId());
                holder.timeView.setTextColor(Color.GRAY);
                holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.topMargin = AppUtils.dp2px(2);
                holder.timeView.setLayoutParams(lp);

                holder.root.addView(holder.timeView);

                holder.unreadBadge = new TextView(context);
                holder.unreadBadge.setId(AppUtils.nextId());
                holder.unreadBadge.setTextColor(Color.WHITE);

                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The badge sits in the right column, under the time, so the two stack on the
                // right edge.
                lp.addRule(RelativeLayout.BELOW, holder.timeView.getId());
                lp.topMargin = AppUtils.dp2px(9);
                holder.unreadBadge.setLayoutParams(lp);

                holder.unreadBadge.setBackgroundResource(R.drawable.num_bg);
                holder.unreadBadge.setGravity(Gravity.CENTER);
                holder.root.addView(holder.unreadBadge);


                holder.messageView = new TextView(context);
                holder.messageView.setId(AppUtils.nextId());
                holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, holder.nicknameView.getId());
                lp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
                // Stopping the preview at the time view, together with single-line ellipsizing,
                // keeps long messages from running under the time text.
                lp.addRule(RelativeLayout.LEFT_OF, holder.timeView.getId());
                lp.topMargin = AppUtils.dp2px(7);

                holder.messageView.setLayoutParams(lp);
                holder.messageView.setSingleLine(true);

                holder.messageView.setTextColor(Color.GRAY);
                holder.messageView.setEllipsize(android.text.TextUtils.TruncateAt.END);

                holder.root.addView(holder.messageView);

                convertView = holder.root;
                // The reuse branch casts this tag back, so only rows built here may be passed in
                // as convertView.
                convertView.setTag(holder);
            }
            else {
                holder = (ChatViewHolder)convertView.getTag();
            }

            // Rebound on every call because a recycled row may have shown another position; click
            // handlers read the item through this holder.
            holder.item = info;

            // The local avatar is set before ImageLoader.load, so a recycled row does not keep the
            // previous user's picture.
            holder.avatar.setImageResource(ProfileDictionary.avatarResource(userInfo));
            ImageLoader.load(holder.avatar, ProfileDictionary.avatarUrl(userInfo), AppState.itemSizeLarge, AppState.itemSizeLarge, 1);

            // A missing nickname throws here; the row is then left unbound and the error is
            // logged.
            holder.nicknameView.setText(userInfo.get("nickname").toString());

            // Preview shows the last message of the conversation
            List msgList = (List)info.get("msg");
            String msgStr = "";
            String timeStr = "";
            int msgNum = 0;
            // With no messages, the preview and time stay empty and the unread count stays 0,
            // which hides the badge.
            if (msgList.size() > 0) {
                Map m = (Map)msgList.get(msgList.size() - 1);
                msgStr = m.get("content").toString();
                msgNum = TextFilter.toInt(info.get("unreadMsgNum"));
                // createDate must be epoch milliseconds in string form; anything unparsable throws
                // and is logged.
                timeStr = DateUtils.describeRelativeTime(new Date(Long.parseLong(m.get("createDate").toString())));
            }

            // Inline face images are drawn as 20dp squares to match the preview text.
            int size = AppUtils.dp2px(20);
            holder.messageView.setText(ProfileDictionary.replaceFaceCodes(context, msgStr, size, size));
            holder.timeView.setText(timeStr);
            holder.unreadBadge.setText(SpanUtil.formatBadgeCount(msgNum));
            // Visibility is set both ways on each bind because a reused row may still show the
            // badge from an earlier item.
            holder.unreadBadge.setVisibility(msgNum > 0 ? View.VISIBLE : View.GONE);

            // New handlers are attached on every bind, so a click always refers to this holder and
            // its current item.
            holder.root.setOnClickListener(new ItemClickHandler(this, holder));
            holder.root.setOnLongClickListener(new ItemLongClickHandler(this, holder));
        }
        catch (Exception ex) {
            ErrorLogger.log(context, ex);
        }
        return convertView;
    }

    /**
     * Views of one row plus the item last bound to it; stored as the row's tag.
     */
    public class ChatViewHolder {
        public Map item;
        public RelativeLayout root;
        public ImageView avatar;
        public TextView nicknameView;
        public TextView timeView;
        public TextView messageView;
        public TextView unreadBadge;
    }

    /**
     * Implemented by the Chat activity; receives the holder of the clicked row.
     */
    public interface ChatItemListener {
        public void onItemClick(ChatViewHolder holder);
        public void onItemLongClick(ChatViewHolder holder);
    }
}
