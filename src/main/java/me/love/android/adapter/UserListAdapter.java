package me.love.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.adapter.ItemListAdapter;

/**
 * Search results of SearchUser, one user map per row. The row opens the user by "id"; the button
 * on the right opens a message to the user.
 */
public class UserListAdapter extends ItemListAdapter {

    private Context context;
    UserListListener listener;

    public UserListAdapter(Context context, UserListListener listener, List items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            Map user = (Map) items.get(position);
            UserItem item;
            if (convertView == null) {
                item = new UserItem();
                int padding = AppUtils.dp2px(10);
                item.container = new RelativeLayout(context);
                item.container.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                item.container.setPadding(padding, padding, padding, padding);
                item.container.setBackgroundResource(R.drawable.listview_white_selector);

                item.avatar = new ImageView(context);
                item.avatar.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppState.itemSize, AppState.itemSize);
                lp.rightMargin = padding;
                item.avatar.setLayoutParams(lp);
                item.container.addView(item.avatar);

                item.msgButton = new TextView(context);
                item.msgButton.setId(AppUtils.nextId());
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                item.msgButton.setLayoutParams(lp);
                item.msgButton.setPadding(padding, padding / 2, padding, padding / 2);
                item.msgButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                item.msgButton.setTextColor(Color.WHITE);
                item.msgButton.setBackgroundColor(Color.rgb(0x33, 0x99, 0xff));
                item.msgButton.setText("发消息");
                item.container.addView(item.msgButton);

                item.nickname = new TextView(context);
                item.nickname.setId(AppUtils.nextId());
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.RIGHT_OF, item.avatar.getId());
                lp.addRule(RelativeLayout.LEFT_OF, item.msgButton.getId());
                item.nickname.setLayoutParams(lp);
                item.nickname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                item.nickname.setSingleLine(true);
                item.container.addView(item.nickname);

                item.info = new TextView(context);
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.RIGHT_OF, item.avatar.getId());
                lp.addRule(RelativeLayout.BELOW, item.nickname.getId());
                lp.topMargin = AppUtils.dp2px(5);
                item.info.setLayoutParams(lp);
                item.info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                item.info.setTextColor(Color.GRAY);
                item.container.addView(item.info);

                convertView = item.container;
                convertView.setTag(item);
            } else {
                item = (UserItem) convertView.getTag();
            }
            item.data = user;

            item.avatar.setImageResource(ProfileDictionary.avatarResource(user));
            ImageLoader.load(item.avatar, ProfileDictionary.avatarUrl(user), AppState.itemSizeLarge, AppState.itemSizeLarge, 1);
            item.nickname.setText(user.get("nickname").toString());
            item.nickname.setTextColor(TextFilter.parseIntOr(user.get("vip"), 1) > 1 ? Color.RED : Color.BLACK);
            item.info.setText(user.get("provinceName") + " " + ProfileDictionary.ageFromTimestamp(user.get("birthday")) + "岁");

            UserItemClickListener clickListener = new UserItemClickListener(this, item);
            item.container.setOnClickListener(clickListener);
            item.msgButton.setOnClickListener(clickListener);
        } catch (Exception e) {
            ErrorLogger.log(context, e);
        }
        return convertView;
    }

    /**
     * Views of one row plus the user map bound to it.
     */
    public class UserItem {
        public Map data;
        public RelativeLayout container;
        public ImageView avatar;
        public TextView nickname;
        public TextView info;
        public TextView msgButton;
    }

    public interface UserListListener {
        void openUser(String itemId);
        void openMessage(UserItem item);
    }
}
