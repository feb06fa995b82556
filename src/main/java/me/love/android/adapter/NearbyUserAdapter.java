/*
 * Shows nearby users as list rows built in code, each Map supplying nickname, vip, birthday,
 * height, weight and distance. getView creates the row views once per convertView and keeps them
 * in a UserViewHolder tag. It then rebinds text, avatar and the click listener on every call. A
 * tap on a row goes through NearbyItemClickListener to the NearbyUser activity, which the
 * constructor stores as the UserClickListener.
 */
package me.love.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

import me.love.android.R;
import me.love.android.activity.NearbyUser;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.adapter.ItemListAdapter;
import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import app.util2.TextFilter;

/**
 * Adapter over the inherited list of user maps; a binding error is logged for that row rather than
 * thrown.
 */
@SuppressWarnings("ALL")
public class NearbyUserAdapter extends ItemListAdapter {

	private Context context;
    /**
     * Receives row taps; the constructor assigns the activity, so NearbyUser must implement
     * UserClickListener.
     */
    UserClickListener listener;

	/**
	 * The Context comes from the activity's getContext(), and the given list becomes the adapter's
	 * data.
	 */
	public NearbyUserAdapter(NearbyUser activity, List list) {
        listener = activity;
		context = activity.getContext();
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
		// Any exception while binding, such as a missing nickname or birthday, is logged and the
		// current convertView returned.
		try {
            Map item = (Map) list.get(position);

            // New row: avatar at the left, nickname beside it, status at the right edge, distance
            // left of status and info below the nickname; each view gets a generated id for the
            // RelativeLayout rules.
            if (convertView == null) {
                holder = new UserViewHolder();
                holder.data = item;

                final int padding5 = AppUtils.dp2px(10);
                final int padding10 = AppUtils.dp2px(15);
                holder.container = new RelativeLayout(context);
                holder.container.setId(AppUtils.nextId());
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(lp);
                holder.container.setPadding(padding10, padding5, padding10, padding5);
                holder.container.setBackgroundResource(R.drawable.listview_white_selector);

                holder.avatar = new ImageView(context);
                holder.avatar.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        AppState.itemSize, AppState.itemSize);
                rlp.rightMargin = padding10;
                holder.avatar.setLayoutParams(rlp);
                holder.container.addView(holder.avatar);

                holder.nickname = new TextView(context);
                holder.nickname.setId(AppUtils.nextId());
                rlp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
                rlp.topMargin = AppUtils.dp2px(2);
                holder.nickname.setLayoutParams(rlp);
                holder.nickname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
                holder.nickname.setSingleLine(true);
                holder.container.addView(holder.nickname);

                holder.status = new TextView(context);
                holder.status.setId(AppUtils.nextId());
                holder.status.setTextColor(Color.GRAY);
                rlp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.status.setLayoutParams(rlp);
                holder.container.addView(holder.status);

                holder.distance = new TextView(context);
                holder.distance.setId(AppUtils.nextId());
                holder.distance.setTextColor(Color.GRAY);
                holder.distance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                rlp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.LEFT_OF, holder.status.getId());
                rlp.topMargin = AppUtils.dp2px(2);
                holder.distance.setLayoutParams(rlp);
                holder.container.addView(holder.distance);

                holder.info = new TextView(context);
                holder.info.setId(AppUtils.nextId());
                holder.info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                rlp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
                rlp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
                rlp.topMargin = AppUtils.dp2px(7);
                holder.info.setLayoutParams(rlp);
                holder.info.setTextColor(Color.GRAY);
                holder.info.setSingleLine(true);
                holder.info.setEllipsize(TextUtils.TruncateAt.END);
                holder.container.addView(holder.info);

                convertView = holder.container;
                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }
            holder.data = item;
            // Info and distance are cleared first, so if binding fails later the row shows blanks
            // rather than the previous user's text.
            holder.info.setText("");
            holder.distance.setText("");

            // A placeholder avatar is set before the remote load so a recycled row does not show
            // the previous user's picture meanwhile.
            holder.avatar.setImageResource(ProfileDictionary.avatarResource(item));
            ImageLoader.load(holder.avatar, ProfileDictionary.avatarUrl(item),
                    AppState.itemSizeLarge, AppState.itemSizeLarge, 1);
            holder.nickname.setText(item.get("nickname").toString());
            // vip defaults to 1; only values above 1 make the nickname red.
            holder.nickname.setTextColor(TextFilter.parseIntOr(item.get("vip"), 1) > 1
                    ? Color.RED: Color.BLACK);

            // birthday must be a millisecond timestamp string; it feeds both the constellation and
            // the age. Example: height 170 and weight 60 append "170cm 60kg" after the age, and a
            // missing height just drops "170cm ".
            String str = item.get("birthday").toString();
            String title = ProfileDictionary.constellationOf(new Date(Long.valueOf(str))) + " "
                    + ProfileDictionary.ageFromTimestamp(str) + "岁 ";
            if(!TextFilter.isBlank(item.get("height"))){
                title += item.get("height").toString() + "cm ";
            }
            if(!TextFilter.isBlank(item.get("weight"))){
                title += item.get("weight").toString() + "kg";
            }
            holder.info.setText(title);

            // A blank distance shows "10米以内" and the exact string "999999999" shows "大于30公里"; any
            // other value is parsed as metres.
            if(TextFilter.isBlank(item.get("distance"))){
                str = "10米以内";
            }else{
                if(item.get("distance").toString().equals("999999999")){
                    str = "大于30公里";
                } else {
                    // Example: 850.4 rounds to 850 and shows "850米以内".
                    long d = Math.round(Double.parseDouble(item.get("distance").toString()));
                    // Kilometres are rounded up, so 2500 shows as "3公里以内". Exactly 1000 stays in
                    // metres.
                    if (d > 1000) {
                        long dd = (long) Math.ceil(d / 1000.0);
                        str = dd + "公里以内";
                    } else {
                        str = d + "米以内";
                    }
                }

            }
            holder.distance.setText(str);

            // A new listener per bind holds this holder, whose data now points at the current
            // user.
            holder.container.setOnClickListener(new NearbyItemClickListener(this, holder));
        } catch (Exception e) {
            ErrorLogger.log(context, e);
        }
        return convertView;
    }

	/**
	 * Views of one nearby-user row and its bound user map, kept as the row view's tag.
	 */
	public class UserViewHolder {
        public TextView nickname;
        public TextView info;
        public TextView label, distance, status;
		public RelativeLayout container;
		public ImageView avatar;
		public Map data;
	}

    /**
     * Implemented by NearbyUser; receives the tapped row's holder, whose data field is the user
     * map.
     */
    public interface UserClickListener {

        void onUserClick(UserViewHolder holder);

	}

}
