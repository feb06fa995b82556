/*
 * Builds grid cells for a list of online users. Each cell is a square avatar, a third of the
 * screen wide, with the nickname shortened to five characters in a 22 dp strip over its bottom
 * edge. Cells are created once, kept in an OnlineViewHolder on the view tag and rebound for each
 * position. A tap passes the bound user map to the Online object, which also supplies the Context
 * through getActivity().
 */
package me.love.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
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
import me.love.android.R;
import me.love.android.activity.Online;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.adapter.ItemListAdapter;

public class OnlineAdapter extends ItemListAdapter {

    private Context context;

    /**
     * Set to the Online object given to the constructor, so Online must implement
     * OnlineItemClickListener.
     */
    OnlineItemClickListener listener;

    public OnlineAdapter(Online context, List items) {
        this.listener = context;
        this.context = context.getActivity();
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int i, final View view, ViewGroup viewgroup) {
        View contentView=view;
        try{
            final Map itemModel = (Map)items.get(i);
            // On a 1080 px wide screen this gives 360 px cells and an image request of 360 + 10 =
            // 370 px per side.
            int imageSize= AppUtils.screenWidth/3;
            int padding = 10;
            final OnlineViewHolder holder;
            if(view==null){
                holder=new OnlineViewHolder();
                holder.user = itemModel;
                holder.container = new RelativeLayout(this.context);
                holder.container.setId(AppUtils.nextId());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(params);
                holder.container.setBackgroundColor(Color.WHITE);
                holder.container.setPadding(2, 2, 2, 2);
                holder.avatar = new ImageView(this.context);
                holder.avatar.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams imgParms=new RelativeLayout.LayoutParams(imageSize, imageSize);
                holder.avatar.setLayoutParams(imgParms);
                holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.container.addView(holder.avatar);
                holder.nickname = new TextView(this.context);
                holder.nickname.setId(AppUtils.nextId());
                holder.nickname.setTextColor(Color.GRAY);
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(22.0F));
                // The strip is added after the avatar and aligned to the parent's bottom, so it is
                // drawn over the lower part of the image rather than below it.
                nameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                holder.nickname.setLayoutParams(nameParams);
                holder.nickname.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                holder.nickname.setTextColor(ContextCompat.getColor(this.context, R.color.black_normal));
                holder.nickname.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                holder.nickname.setBackgroundColor(ContextCompat.getColor(this.context, R.color.transparent_bg));
                holder.container.addView(holder.nickname);
                contentView=holder.container;
                contentView.setTag(holder);
            }else{
                holder=(OnlineViewHolder)contentView.getTag();
            }

            holder.user = itemModel;

            // Here the item map itself is the profile, so ProfileDictionary reads the avatar
            // fields directly from it rather than from a nested "user" entry.
            holder.avatar.setImageResource(ProfileDictionary.avatarResource(itemModel));
            ImageLoader.load(holder.avatar, ProfileDictionary.avatarUrl(itemModel), imageSize+padding, imageSize+padding, 1);

            String nickname = itemModel.get("nickname").toString();
            // Keeps at most the first five chars, so "abcdefgh" becomes "abcde". Shorter names are
            // shown whole.
            if(nickname.length() > 5)
                nickname = nickname.substring(0, 5);
            holder.nickname.setText(nickname);
            // The listener reads holder.user when clicked, so a recycled cell reports the user
            // bound to it most recently, not the one it was first built for.
            holder.container.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View paramView){
                    if(listener != null)
                        listener.onItemClick(holder.user);
                }
            });

        }catch(Exception e){
            // A missing "nickname" or any other binding error is logged here, and the view is
            // still returned.
            ErrorLogger.log(context, e);
        }
        return contentView;
    }
    public class OnlineViewHolder{
        public Map user;
        public RelativeLayout container;
        public ImageView avatar;
        public TextView nickname;
    }
    public interface OnlineItemClickListener{
        void onItemClick(Map user);
    }
}
