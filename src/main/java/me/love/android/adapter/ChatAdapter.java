/*
 * Builds the rows of two different lists from Maps: chat messages when created with a Msg
 * activity, and a swipeable friend list when created with a ChatListener. getView picks the mode
 * by whether chatListener is set. It then either lays out a message row in code (time, avatar,
 * text, picture, play icon, progress) or hands off to getFriendView. Views are created once per
 * convertView and kept in a holder stored as the view's tag, while data, texts, layout rules and
 * click listeners are rebound on every call. Taps and long presses go through small listener
 * objects that hold this adapter and the row's holder or user map.
 */
package me.love.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.love.android.activity.Msg;
import me.love.android.service.MainService;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.love.android.widget.SwipeItemLayout;
import me.sydezo.android.xbase.adapter.ItemListAdapter;
import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import app.util2.DateUtils;
import app.util2.MapListUtils;
import app.util2.GeoUtils;
import app.util2.TextFilter;

/**
 * Adapter over the list field inherited from ItemListAdapter, one Map per row; which of the two
 * row kinds it renders is fixed by the constructor used.
 */
@SuppressWarnings("ALL")
public class ChatAdapter extends ItemListAdapter{

    /**
     * Used to create every row view and to log binding errors.
     */
    private Context context;
    /**
     * Receives message-row actions; only the Msg constructor sets it, so Msg must implement
     * ChatActionListener.
     */
    ChatActionListener listener;

	/**
	 * Message mode: the activity serves as both Context and action listener, and chatListener
	 * stays null so getView renders message rows.
	 */
	public ChatAdapter(Msg activity, List list) {
        listener = activity;
        context = activity;
		this.list = list;
	}

    /**
     * Non-null only after the friend-list constructor; getView checks it to choose friend rows
     * over message rows.
     */
    ChatListener chatListener;
    /**
     * Group maps searched by their "id" to find a friend's group name; read only in friend mode.
     */
    private List groups;

	/**
	 * Friend list of Contacts: one swipeable row per friend map ("user", "friendId", "groupId"),
	 * groups are matched by "id". The blacklist is not read here; a friend counts as blocked when
	 * its group is named 黑名单, as in Contacts.isBlocked.
	 */
	public ChatAdapter(Context context, ChatListener listener, List friends, List groups, List blacklist) {
        this.context = context;
        this.chatListener = listener;
        this.list = friends;
        this.groups = groups;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Friend mode returns early; everything below expects a message map with "user",
        // "createDate", "type" and "fuserId".
        if (chatListener != null) return getFriendView(position, convertView);
        ChatViewHolder holder = null;
		// Any exception while binding, such as a missing key or an unparsable number, is logged
		// instead of thrown, and whatever convertView is at that point is returned.
		try {
            Map item = (Map) list.get(position);
            Map fuser = (Map) item.get("user");
 		    final int padding10 = AppUtils.dp2px(10);
            // A new row creates all eight child views once, each with a generated id so the
            // RelativeLayout rules can refer to it; their positions are set later on every bind
            // because they depend on the sender.
            if (convertView == null) {
                holder = new ChatViewHolder();
                holder.data = item;
                holder.container = new RelativeLayout(context);
                holder.container.setId(AppUtils.nextId());
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                holder.container.setLayoutParams(lp);
                final int padding5 = AppUtils.dp2px(5);
                holder.container.setPadding(padding10, padding5, padding10, padding5);
                holder.container.setBackgroundColor(Color.WHITE);

                // Time text is white on the gray rounded background set below, centered above the
                // message.
                holder.time = new TextView(context);
                holder.time.setId(AppUtils.nextId());
                holder.time.setTextColor(Color.WHITE);
                holder.time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                RelativeLayout.LayoutParams lp12 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp12.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp12.topMargin = padding10;
                lp12.bottomMargin = padding10;
                holder.time.setLayoutParams(lp12);
                holder.time.setBackgroundResource(R.drawable.corners_gray_shallow_less);
                holder.container.addView(holder.time);

                holder.avatar = new ImageView(context);
                holder.avatar.setId(AppUtils.nextId());
                holder.container.addView(holder.avatar);

                holder.nickname = new TextView(context);
                holder.nickname.setId(AppUtils.nextId());
                holder.nickname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                holder.nickname.setTextColor(Color.GRAY);
                holder.container.addView(holder.nickname);

                holder.content = new TextView(context);
                holder.content.setId(AppUtils.nextId());
                holder.content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                holder.container.addView(holder.content);

                holder.extraText = new TextView(context);
                holder.extraText.setId(AppUtils.nextId());
                holder.extraText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                holder.extraText.setTextColor(Color.GRAY);
                holder.container.addView(holder.extraText);

                holder.picture = new ImageView(context);
                holder.picture.setId(AppUtils.nextId());
                holder.picture.setScaleType(ScaleType.CENTER_CROP);
                holder.container.addView(holder.picture);

                holder.playIcon = new ImageView(context);
                holder.playIcon.setId(AppUtils.nextId());
                holder.playIcon.setScaleType(ScaleType.CENTER_CROP);
                holder.container.addView(holder.playIcon);

                holder.progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
                holder.progress.setId(AppUtils.nextId());
                holder.container.addView(holder.progress);

                convertView = holder.container;
                convertView.setTag(holder);
            } else {
                holder = (ChatViewHolder) convertView.getTag();
            }
            // Recycled holders are pointed at the current item here, since the creation branch
            // only covers new rows.
            holder.data = item;

            // createDate must be a millisecond timestamp; the relative time gets a space on each
            // side.
            long date = Long.parseLong(item.get("createDate").toString());
            String str = " " + DateUtils.describeRelativeTime(new Date(date)) + " ";
            // Distance is appended only to messages from other users, and only when both the
            // message and MainService.nearbyInfo carry a latitude and a longitude; the empty
            // branch leaves just the time.
            if(!TextFilter.equalsAsString(item.get("fuserId"), AppState.userId)){
                if(TextFilter.isBlank(item.get("latitude"))
                    || TextFilter.isBlank(item.get("longitude"))
                    || TextFilter.isBlank(MainService.nearbyInfo.get("latitude"))
                    || TextFilter.isBlank(MainService.nearbyInfo.get("longitude")))
                {

                }else{
                    // The GeoUtils.distanceMeters result is rounded to whole metres before the
                    // metres-or-kilometres choice below.
                    long d = Math.round(GeoUtils.distanceMeters(
                            Double.parseDouble(item.get("latitude").toString()),
                            Double.parseDouble(item.get("longitude").toString()),
                            Double.parseDouble(MainService.nearbyInfo.get("latitude").toString()),
                            Double.parseDouble(MainService.nearbyInfo.get("longitude").toString())));
                    // d / 1000.0 is rounded to the nearest kilometre. For example, 1999
                    // gives "2公里", and exactly 1000 still shows as "1000米".
                    if(d > 1000){
                        long dd = Math.round(d / 1000.0);
                        str += dd + "公里  ";
                    }else{
                        str += d + "米  ";
                    }
                }
            }

            holder.time.setText(str);

            // A local placeholder avatar is set first, then ImageLoader loads the remote one into
            // the same view, so a recycled row does not keep the previous sender's picture while
            // loading.
            holder.avatar.setImageResource(ProfileDictionary.avatarResource(fuser));
            ImageLoader.load(holder.avatar, ProfileDictionary.avatarUrl(fuser),
                    AppState.avatarSizeLarge, AppState.avatarSizeLarge, 1);
            // nickname must be present in the user map; the text is set even though the view is
            // hidden further down.
            holder.nickname.setText(fuser.get("nickname").toString());

            // Missing content becomes an empty string; non-blank text has its face codes replaced
            // by 20dp images.
            String content = TextFilter.stringOr(item.get("content"), "");
            if(TextFilter.isBlank(content)){
                holder.content.setText("");
            }else{
                int eh = AppUtils.dp2px(20);
                    holder.content.setText(ProfileDictionary.replaceFaceCodes(context, content, eh, eh));
            }
            // belong defaults to 1 when absent or unparsable; values 14 to 20 inclusive color the
            // text with AppState.nameColor, all others black.
            int belong = TextFilter.parseIntOr(item.get("belong"), 1);
            String extraId = TextFilter.stringOr(item.get("extraId"), "");

            if(belong >= 14 && belong <= 20){
                holder.content.setTextColor(AppState.nameColor);
            }else{
                holder.content.setTextColor(Color.BLACK);
            }

            // pw is the square side of an image message, 180dp. mw starts as -2, the value of
            // WRAP_CONTENT, and only type "3" rows get a width that grows with length.
            int pw = AppUtils.dp2px(180);
            int mw = -2;
            if(item.get("type").toString().equals("3")){
                // Width example: with screenWidth 1080 and avatarSize 120 the room is 1080 - 360 =
                // 720, and 720 / 60 = 12 px per unit, so length 10 adds 120 px to the 80dp base.
                // The integer division happens before the multiply, and the check below caps the
                // total at 720.
                int len =Integer.parseInt(item.get("length").toString());
                mw = AppUtils.dp2px(80) + (AppUtils.screenWidth -
                        AppState.avatarSize * 3) / 60 * len;
                if(mw > AppUtils.screenWidth - AppState.avatarSize * 3){
                    mw = AppUtils.screenWidth - AppState.avatarSize * 3;
                }
            }

            // Own messages use the outgoing bubble background and the others the incoming one; the
            // same sender test chooses the mirrored layouts below.
            if(TextFilter.equalsAsString(item.get("fuserId"), AppState.userId)){
                holder.content.setBackgroundResource(R.drawable.chat_to_bg_white_selector);
            }else{
                holder.content.setBackgroundResource(R.drawable.chat_from_bg_green_selector);
            }

            // Every bind builds fresh LayoutParams instead of changing the old ones, because a
            // recycled row may have been laid out for the other sender, and addRule on old params
            // would keep both LEFT_OF and RIGHT_OF rules.
            RelativeLayout.LayoutParams lp = null;
            // flp positions the progress bar; it stays null for incoming messages, which never
            // show progress.
            RelativeLayout.LayoutParams flp;
            // Own message: the avatar sits at the right under the time, with text, picture and
            // play icon placed to its left.
            if(TextFilter.equalsAsString(item.get("fuserId"), AppState.userId)){
                lp = new RelativeLayout.LayoutParams(AppState.avatarSize, AppState.avatarSize);

                lp.leftMargin = AppUtils.dp2px(2);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.BELOW, holder.time.getId());
                holder.avatar.setLayoutParams(lp);

                lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.LEFT_OF, holder.avatar.getId());
                lp.addRule(RelativeLayout.BELOW, holder.time.getId());
                // The negative top margin pulls the nickname 4dp up toward the time text.
                lp.topMargin = -AppUtils.dp2px(4);
                lp.rightMargin = AppUtils.dp2px(10);

                holder.nickname.setSingleLine(true);
                holder.nickname.setLayoutParams(lp);

                //文字
                lp = new RelativeLayout.LayoutParams(mw,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.LEFT_OF, holder.avatar.getId());
                lp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
                lp.leftMargin = AppUtils.dp2px(30);
                lp.rightMargin = AppUtils.dp2px(0);
                holder.content.setLayoutParams(lp);

                //语音时间
                lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.LEFT_OF, holder.content.getId());
                lp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
                // The negative right margin makes extraText overlap the bubble's left edge by
                // 27dp.
                lp.rightMargin = AppUtils.dp2px(-27);
                holder.extraText.setLayoutParams(lp);

                //图片
                lp = new RelativeLayout.LayoutParams(pw, pw);
                lp.addRule(RelativeLayout.LEFT_OF, holder.avatar.getId());
                lp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
                lp.leftMargin = AppUtils.dp2px(30);
                lp.rightMargin = AppUtils.dp2px(5);
                holder.picture.setLayoutParams(lp);

                // The progress bar sits 20dp below the nickname; its horizontal anchor is added
                // once the type is known.
                flp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
                flp.rightMargin = AppUtils.dp2px(0);
                flp.topMargin = AppUtils.dp2px(20);

                // Progress shows only on one's own message and only while "mid" is non-blank.
                if(TextFilter.isBlank(item.get("mid"))){
                    holder.progress.setVisibility(View.GONE);
                }else{
                    holder.progress.setVisibility(View.VISIBLE);
                }

                lp = new RelativeLayout.LayoutParams(
                        AppUtils.dp2px(25), AppUtils.dp2px(25));
                lp.addRule(RelativeLayout.LEFT_OF, holder.avatar.getId());
                lp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
                lp.rightMargin = AppUtils.dp2px(20);
                lp.topMargin = AppUtils.dp2px(10);
                holder.playIcon.setLayoutParams(lp);
                holder.playIcon.setBackgroundResource(R.drawable.input_play3);
            }else{
                // Incoming message: the mirror image, with the avatar at the left and content,
                // picture and play icon to its right.
                lp = new RelativeLayout.LayoutParams(AppState.avatarSize, AppState.avatarSize);
                lp.rightMargin = AppUtils.dp2px(2);
                lp.addRule(RelativeLayout.BELOW, holder.time.getId());
                holder.avatar.setLayoutParams(lp);

                lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
                lp.addRule(RelativeLayout.BELOW, holder.time.getId());
                lp.topMargin = -AppUtils.dp2px(4);
                lp.leftMargin = AppUtils.dp2px(10);

                holder.nickname.setLayoutParams(lp);

                //文字
                lp = new RelativeLayout.LayoutParams(mw,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
                lp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
                lp.rightMargin = AppUtils.dp2px(30);
                lp.leftMargin = AppUtils.dp2px(0);
                holder.content.setLayoutParams(lp);

                //语音时间
                lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.RIGHT_OF, holder.content.getId());
                lp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
                lp.leftMargin = AppUtils.dp2px(-27);
                holder.extraText.setLayoutParams(lp);

                //图片
                lp = new RelativeLayout.LayoutParams(pw, pw);
                lp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
                lp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
                lp.leftMargin = AppUtils.dp2px(5);
                holder.picture.setLayoutParams(lp);

                // Incoming rows have no progress, so the later flp checks skip it.
                flp = null;
                holder.progress.setVisibility(View.GONE);

                lp = new RelativeLayout.LayoutParams(
                        AppUtils.dp2px(25), AppUtils.dp2px(25));
                lp.addRule(RelativeLayout.RIGHT_OF, holder.avatar.getId());
                lp.addRule(RelativeLayout.BELOW, holder.nickname.getId());
                lp.leftMargin = AppUtils.dp2px(20);
                lp.topMargin = AppUtils.dp2px(10);
                holder.playIcon.setLayoutParams(lp);
                holder.playIcon.setBackgroundResource(R.drawable.input_playh3);
            }

            // The nickname is hidden for every message after being laid out, so content and
            // picture are placed below a GONE view.
            holder.nickname.setVisibility(View.GONE);

            // Type "1" shows text, "2" a picture from httpPath, and "3" the bubble with the play
            // icon and the length followed by a double quote, with the bubble text cleared.
            if(item.get("type").toString().equals("1")){
                holder.content.setVisibility(View.VISIBLE);
                holder.picture.setVisibility(View.GONE);
                if(flp != null){
                    flp.addRule(RelativeLayout.LEFT_OF, holder.extraText.getId());
                }
                holder.extraText.setText("");
                holder.playIcon.setVisibility(View.GONE);
            }else if(item.get("type").toString().equals("2")){
                holder.content.setVisibility(View.GONE);
                holder.picture.setVisibility(View.VISIBLE);
                // A placeholder is set before loading so a recycled row does not show the previous
                // picture meanwhile.
                holder.picture.setImageResource(R.drawable.image_no);
                ImageLoader.load(holder.picture, item.get("httpPath").toString(), -1, -1, 2);
                if(flp != null){
                    // On one's own picture messages the progress bar sits left of the picture; for
                    // text and type "3" it sits left of extraText.
                    flp.addRule(RelativeLayout.LEFT_OF, holder.picture.getId());
                }
                holder.extraText.setText("");
                holder.playIcon.setVisibility(View.GONE);
            }else if(item.get("type").toString().equals("3")){
                holder.content.setVisibility(View.VISIBLE);
                holder.picture.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.VISIBLE);
                if(flp != null){
                    flp.addRule(RelativeLayout.LEFT_OF, holder.extraText.getId());
                }
                holder.extraText.setText(item.get("length").toString() + "\"");
                holder.content.setText("");
            }

            if(flp != null){
                holder.progress.setLayoutParams(flp);
            }

            // Listeners are recreated on each bind so they carry this row's current user map or
            // holder.
            holder.avatar.setOnClickListener(new MapItemClickListener(this, fuser));
            holder.picture.setOnClickListener(new ItemEditClickListener(this, holder));

            // A tap listener on content is set only for types "3" and "1"; the long-press listener
            // is set for every type.
            if(item.get("type").toString().equals("3")){
                holder.content.setOnClickListener(new ItemOpenClickListener(this, holder));
            }else if(item.get("type").toString().equals("1")){
                // Passes the content after it was defaulted to an empty string, the parsed belong,
                // and extraId defaulted to an empty string.
                holder.content.setOnClickListener(new ItemDetailClickListener(this, fuser, content, belong, extraId));
            }
            holder.content.setOnLongClickListener(new ItemLongClickListener(this, holder));
            holder.picture.setOnLongClickListener(new ItemLongClickAltListener(this, holder));
        } catch (Exception e) {
            ErrorLogger.log(context, e);
        }
        return convertView;
    }

    /**
     * A friend row of the Contacts list: tapping the row opens the chat, the avatar opens the
     * user, and the swiped-in action moves the friend to 黑名单 ("拉 黑") or back to 陌生人.
     */
    private View getFriendView(int position, View convertView) {
        try {
            Map friend = (Map) list.get(position);
            ChatItem item;
            // A new friend row wraps the avatar and nickname in a SwipeItemLayout together with a
            // red action label; the ChatItem is the tag of the swipe layout, not of the inner row.
            if (convertView == null) {
                item = new ChatItem();
                int padding = AppUtils.dp2px(10);
                RelativeLayout itemView = new RelativeLayout(context);
                itemView.setPadding(padding, padding, padding, padding);
                itemView.setBackgroundColor(Color.WHITE);

                item.avatar = new ImageView(context);
                item.avatar.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppState.itemSize, AppState.itemSize);
                lp.rightMargin = padding;
                item.avatar.setLayoutParams(lp);
                itemView.addView(item.avatar);

                item.nickname = new TextView(context);
                item.nickname.setId(AppUtils.nextId());
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.RIGHT_OF, item.avatar.getId());
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                item.nickname.setLayoutParams(lp);
                item.nickname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
                item.nickname.setSingleLine(true);
                itemView.addView(item.nickname);

                item.actionText = new TextView(context);
                item.actionText.setGravity(Gravity.CENTER);
                item.actionText.setPadding(padding * 2, 0, padding * 2, 0);
                item.actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                item.actionText.setTextColor(Color.WHITE);
                item.actionText.setBackgroundColor(Color.RED);

                item.layout = new SwipeItemLayout(context, itemView, item.actionText);
                item.layout.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                item.layout.setTag(item);
                convertView = item.layout;
            } else {
                item = (ChatItem) convertView.getTag();
            }
            // Updated on every bind, so listeners holding this ChatItem see the friend now bound
            // to the row.
            item.data = friend;

            Map user = (Map) friend.get("user");
            item.avatar.setImageResource(ProfileDictionary.avatarResource(user));
            ImageLoader.load(item.avatar, ProfileDictionary.avatarUrl(user), AppState.itemSizeLarge, AppState.itemSizeLarge, 1);
            item.nickname.setText(user.get("nickname").toString());

            // groupId must be present; indexOfValue gives -1 when no group has that id, and such a
            // friend counts as not blocked. Example: a groupId matching a group named 黑名单 gives
            // the label 移 出, and any other name gives 拉 黑.
            int groupIndex = MapListUtils.indexOfValue(groups, "id", friend.get("groupId").toString());
            boolean blocked = groupIndex != -1 && "黑名单".equals(((Map) groups.get(groupIndex)).get("name"));
            item.actionText.setText(blocked ? "移 出" : "拉 黑");

            // One listener instance serves the avatar, the action label and the swipe action of
            // this row.
            ChatItemClickListener clickListener = new ChatItemClickListener(this, item);
            item.avatar.setOnClickListener(clickListener);
            item.actionText.setOnClickListener(clickListener);
            item.layout.setOnSwipeItemAction(clickListener);
        } catch (Exception e) {
            ErrorLogger.log(context, e);
        }
        return convertView;
    }

    /**
     * Views of one friend row plus the friend map currently bound to it.
     */
    public class ChatItem {
        /**
         * Friend map bound to the row, replaced on each bind.
         */
        public Map data;
        public SwipeItemLayout layout;
        public ImageView avatar;
        public TextView nickname;
        public TextView actionText;
    }

    /**
     * Callbacks of the friend list. Contacts implements them.
     */
    public interface ChatListener {
        void onItemSync(ChatItem item);
        void onMsgClick(ChatItem item);
        void onUserClick(ChatItem item);
        void onMoveGroup(ChatItem item);
    }

    /**
     * Views of one message row and the message map currently bound to it, stored as the row view's
     * tag.
     */
    public class ChatViewHolder {
        public TextView nickname;
        public TextView time;
        public TextView content;
        public TextView extraText;
        public ImageView avatar;
        public RelativeLayout container;
        public Map data;
        public ImageView picture, playIcon;
        public ProgressBar progress;
    }

    /**
     * Message-row callbacks implemented by Msg: an avatar tap gets the sender map, a text tap gets
     * the sender, the content string, belong and extraId, and image and long-press events get the
     * whole holder.
     */
    public interface ChatActionListener {
        void onAvatarClick(Map user);
        void onTextClick(Map user, String content, int belong, String extraId);
        void onTextLongClick(ChatViewHolder holder);
        void onImageClick(ChatViewHolder holder);
        void onImageLongClick(ChatViewHolder holder);

    }

}
