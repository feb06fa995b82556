/*
 * Renders the rows of a fragment's user list, where each item map carries a "user" profile map and
 * a "createDate" in epoch milliseconds. getView creates the avatar, nickname, info and time views
 * for a row once, stores them in a UserListViewHolder tagged on the row, and rebinds them on each
 * call. Taps and long presses are handed to UserListClickListener and UserListLongClickListener,
 * which call the fragment through UserListActionListener.
 */
package me.love.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import app.util2.DateUtils;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.adapter.ItemListAdapter;

public class FragmentUserListAdapter extends ItemListAdapter {

    private Context context;
    /**
     * Read by UserListClickListener and UserListLongClickListener, which is why it is
     * package-visible. It is the fragment itself.
     */
    UserListActionListener listener;

    /**
     * If the fragment does not implement UserListActionListener, the cast throws
     * ClassCastException. If the fragment has no activity yet, context is null from here on.
     */
    public FragmentUserListAdapter(Fragment context, List items) {
        this.context = context.getActivity();
        this.listener = (UserListActionListener)context;
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int i, final View view, ViewGroup viewgroup) {
        View contentView=view;
        try{
            final Map itemModel = (Map)items.get(i);
            final Map user = (Map)itemModel.get("user");
            final UserListViewHolder holder;
            // The layout is created only for a fresh row. Each view receives an id from
            // AppUtils.nextId() so that the RelativeLayout rules that place the nickname and info
            // next to and below their siblings can refer to them.
            if(view == null){
                holder=new UserListViewHolder();
                int vertical_padding = AppUtils.dp2px(10.0F);
                int horizontal_padding = AppUtils.dp2px(15.0F);
                holder.container = new RelativeLayout(this.context);
                holder.container.setId(AppUtils.nextId());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(params);
                holder.container.setPadding(horizontal_padding, vertical_padding, horizontal_padding, vertical_padding);
                holder.container.setBackgroundResource(R.drawable.listview_white_selector);
                holder.avatar = new ImageView(this.context);
                holder.avatar.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams imgParms=new RelativeLayout.LayoutParams(AppState.itemSize, AppState.itemSize);
                // The avatar's right margin equals the 15 dp side padding and separates the
                // picture from the text.
                imgParms.rightMargin = horizontal_padding;
                holder.avatar.setLayoutParams(imgParms);
                holder.container.addView(holder.avatar);
                holder.nickname = new TextView(this.context);
                holder.nickname.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                nameParams.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
                nameParams.topMargin = AppUtils.dp2px(2.0F);
                holder.nickname.setLayoutParams(nameParams);
                holder.nickname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                holder.nickname.setSingleLine(true);
                holder.container.addView(holder.nickname);
                holder.info = new TextView(this.context);
                holder.info.setId(AppUtils.nextId());
                holder.info.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                infoParams.addRule(RelativeLayout.BELOW, holder.nickname.getId());
                infoParams.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
                infoParams.topMargin = AppUtils.dp2px(7.0F);
                holder.info.setTextColor(Color.GRAY);
                holder.info.setLayoutParams(infoParams);
                holder.container.addView(holder.info);
                holder.time=new TextView(this.context);
                holder.time.setId(AppUtils.nextId());
                holder.time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.time.setTextColor(Color.GRAY);
                RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Anchors the time to the top right corner, apart from the text beside the avatar.
                timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                timeParams.topMargin = AppUtils.dp2px(2.0F);
                holder.time.setLayoutParams(timeParams);
                holder.container.addView(holder.time);
                contentView=holder.container;
                contentView.setTag(holder);
            }else{
                holder=(UserListViewHolder)contentView.getTag();
            }

            holder.item = itemModel;
            // Emptied before rebinding so that a failure further down leaves blank fields instead
            // of another user's data on a reused row.
            holder.nickname.setText("");
            holder.info.setText("");
            holder.time.setText("");
            // The resource placeholder from ProfileDictionary stays visible until the remote
            // avatar arrives. That avatar is loaded at itemSizeLarge although the view is
            // itemSize.
            holder.avatar.setImageResource(ProfileDictionary.avatarResource(user));
            ImageLoader.load(holder.avatar, ProfileDictionary.avatarUrl(user), AppState.itemSizeLarge, AppState.itemSizeLarge,
                    1);
            holder.nickname.setText(user.get("nickname").toString());
            // A "vip" that parseIntOr cannot use falls back to 1. For example, "3" shows the
            // nickname in red, while "1" leaves it black.
            int vip = TextFilter.parseIntOr(user.get("vip"), 1);
            holder.nickname.setTextColor(vip > 1 ? Color.RED : Color.BLACK);

            // For province "P", an age of 30 computed from "birthday", height 165 and a blank
            // weight, this yields "P 30岁 165cm ". Blank height or weight values are skipped
            // together with their units.
            String info = user.get("provinceName")+ " " + ProfileDictionary.ageFromTimestamp(user.get("birthday"))+"岁 ";
            if(!TextFilter.isBlank(user.get("height"))) {
                info += user.get("height").toString() + "cm ";
            }
            if(!TextFilter.isBlank(user.get("weight"))) {
                info += user.get("weight").toString() + "kg";
            }
            holder.info.setText(info);
            // The timestamp is taken from the item map rather than the user map. Long.parseLong
            // rejects non-numeric text with NumberFormatException, which lands in the catch below.
            holder.time.setText(DateUtils.describeRelativeTime(new Date(Long.parseLong(
                    holder.item.get("createDate").toString()))));

            // Each bind attaches fresh listeners tied to this holder. Because they look up
            // holder.item when triggered, they follow the item currently bound to the row.
            holder.container.setOnClickListener(new UserListClickListener(this, holder));
            holder.container.setOnLongClickListener(new UserListLongClickListener(this, holder));

        }catch(Exception e){
            // Errors are logged and swallowed so that a single malformed item does not stop the
            // list from drawing.
            ErrorLogger.log(context, e);
        }
        return contentView;
    }

    /**
     * Ties a row's child views to the item currently bound, letting a recycled row be refilled
     * without rebuilding its children.
     */
    public class UserListViewHolder {
        public Map item;
        public RelativeLayout container;
        public ImageView avatar;
        public TextView nickname;
        public TextView info;
        public TextView time;
    }
    /**
     * The fragment implements this interface. A tap delivers the "user" map, and a long press
     * delivers the row's holder.
     */
    public interface UserListActionListener {
        void onUserClick(Map user);
        void onItemLongClick(UserListViewHolder holder);
    }
}
