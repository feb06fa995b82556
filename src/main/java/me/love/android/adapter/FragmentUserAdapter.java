/*
 * Renders the rows of a fragment's user list. Each item is a map whose "user" entry holds the
 * profile and whose "createDate" holds an epoch-millisecond timestamp. getView builds a row of
 * avatar, nickname, info line and relative time once, keeps those views in a
 * FragmentUserViewHolder on the row's tag, and rebinds them for every position. Taps and long
 * presses go through UserClickListener and UserLongClickListener to the fragment, which must
 * implement FragmentUserActionListener.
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

public class FragmentUserAdapter extends ItemListAdapter {

    private Context context;
    /**
     * Package-visible so that UserClickListener and UserLongClickListener can call it. It is the
     * same object as the fragment given to the constructor.
     */
    FragmentUserActionListener listener;

    /**
     * The cast throws ClassCastException unless the fragment implements
     * FragmentUserActionListener. getActivity() is read only once, here, and returns null if the
     * fragment is not attached at that moment.
     */
    public FragmentUserAdapter(Fragment context, List items) {
        this.context = context.getActivity();
        this.listener = (FragmentUserActionListener)context;
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int i, final View view, ViewGroup viewgroup) {
        View contentView=view;
        try{
            final Map itemModel = (Map)items.get(i);
            final Map user = (Map)itemModel.get("user");
            final FragmentUserViewHolder holder;
            // The row is built only when no recycled view is passed in. Every child gets an id
            // from AppUtils.nextId() because the RIGHT_OF and BELOW rules below find their sibling
            // by id.
            if(view == null){
                holder=new FragmentUserViewHolder();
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
                // Reuses the 15 dp horizontal padding as the gap between the avatar and the text
                // columns.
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
                // The time is pinned to the top right of the row, independent of the nickname and
                // info columns.
                timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                timeParams.topMargin = AppUtils.dp2px(2.0F);
                holder.time.setLayoutParams(timeParams);
                holder.container.addView(holder.time);
                contentView=holder.container;
                contentView.setTag(holder);
            }else{
                holder=(FragmentUserViewHolder)contentView.getTag();
            }

            holder.item = itemModel;
            // Clears the texts first so that, if a later step throws, a recycled row does not keep
            // showing the previous user's values.
            holder.nickname.setText("");
            holder.info.setText("");
            holder.time.setText("");
            // The placeholder drawable chosen by ProfileDictionary is shown until ImageLoader
            // delivers the remote avatar, which is requested at itemSizeLarge rather than the
            // displayed itemSize.
            holder.avatar.setImageResource(ProfileDictionary.avatarResource(user));
            ImageLoader.load(holder.avatar, ProfileDictionary.avatarUrl(user), AppState.itemSizeLarge, AppState.itemSizeLarge,
                    1);
            holder.nickname.setText(user.get("nickname").toString());
            // Uses 1 as the fallback passed to parseIntOr. Only a result above 1 colors the
            // nickname red: "2" gives red, while "1" gives black.
            int vip = TextFilter.parseIntOr(user.get("vip"), 1);
            holder.nickname.setTextColor(vip > 1 ? Color.RED : Color.BLACK);

            // With province "P", an age of 25 from "birthday", height 170 and weight 60, the
            // result is "P 25岁 170cm 60kg". A blank height or weight is left out along with its
            // unit, so a missing height gives "P 25岁 60kg".
            String info = user.get("provinceName")+ " " + ProfileDictionary.ageFromTimestamp(user.get("birthday"))+"岁 ";
            if(!TextFilter.isBlank(user.get("height"))) {
                info += user.get("height").toString() + "cm ";
            }
            if(!TextFilter.isBlank(user.get("weight"))) {
                info += user.get("weight").toString() + "kg";
            }
            holder.info.setText(info);
            // "createDate" is read from the item, not from the user map, and parsed as epoch
            // milliseconds. A non-numeric value throws NumberFormatException, which the catch
            // below logs.
            holder.time.setText(DateUtils.describeRelativeTime(new Date(Long.parseLong(
                    holder.item.get("createDate").toString()))));

            // New listeners are attached on every bind. They read holder.item only when fired, so
            // they act on whatever item the row shows at that moment.
            holder.container.setOnClickListener(new UserClickListener(this, holder));
            holder.container.setOnLongClickListener(new UserLongClickListener(this, holder));

        }catch(Exception e){
            // Binding failures are logged rather than thrown, so one bad item does not abort the
            // list.
            ErrorLogger.log(context, e);
        }
        return contentView;
    }

    /**
     * Keeps the row's views and its bound item together so that a recycled row can be rebound
     * without rebuilding its children.
     */
    public class FragmentUserViewHolder {
        public Map item;
        public RelativeLayout container;
        public ImageView avatar;
        public TextView nickname;
        public TextView info;
        public TextView time;
    }
    /**
     * Implemented by the hosting fragment. onUserClick receives the item's "user" map, and
     * onItemLongClick receives the whole holder.
     */
    public interface FragmentUserActionListener {
        void onUserClick(Map user);
        void onItemLongClick(FragmentUserViewHolder holder);
    }
}
