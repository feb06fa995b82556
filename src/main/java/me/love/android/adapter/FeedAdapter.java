/*
 * Builds and binds the rows of a feed list, each row a RelativeLayout created entirely in code. A
 * row holds an avatar, profile tags, post text, up to nine thumbnails, a location and action bar,
 * a praise line and a comment block. getView builds the child views once per recycled row and
 * keeps them in a ViewHolder tagged on that row. On every call it rebinds them from the record Map
 * at that position and re-anchors the layout rules that depend on the record, while bindPraises
 * and bindComments fill the two clickable span texts and both adjust the comment block's layout
 * params. showPhotoViewer fills the shared ViewPager through buildPageViews and zooms it in from a
 * given view; the pager, its adapter and the page-listener flag are state shared by all rows.
 */
package me.love.android.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import app.util2.DateUtils;
import app.util2.GeoUtils;
import app.util2.MapUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.service.MainService;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.adapter.ItemListAdapter;
import me.sydezo.android.xbase.adapter.ViewPagerAdapter;
import me.sydezo.android.xbase.widget.ViewPager;

/**
 * Rows are built in code rather than inflated, so each child gets an id from AppUtils.nextId().
 * The RelativeLayout rules set in getView, bindPraises and bindComments refer to siblings by those
 * ids.
 */
public class FeedAdapter extends ItemListAdapter {

	/**
	 * Used to construct every child view, resolve colours, build ImageSpans and replace face codes
	 * in texts.
	 */
	Context context;

	/**
	 * Receives the callbacks declared in FeedListener for the screen that hosts the list.
	 */
	FeedListener listener;

	/**
	 * One full-screen pager shared by every row; showPhotoViewer swaps its adapter, shows it and
	 * animates its scale each time it runs.
	 */
	ViewPager viewPager;

	/**
	 * Replaced on every showPhotoViewer call, so it always holds the pages of the post opened most
	 * recently.
	 */
	private ViewPagerAdapter pagerAdapter;

	/**
	 * Page index the viewer was last opened at, written by showPhotoViewer after blank entries are
	 * discounted.
	 */
	int currentPage;

	LinearLayout indicatorLayout;

	ImageView[] imageViews;

	/**
	 * Resolved once in the constructor from R.color.name_bg and used as the background of the
	 * location, praise-user and comment texts of every row.
	 */
	private int backgroundColor;

	/**
	 * showPhotoViewer runs each time the viewer opens on the same viewPager, so this flag keeps
	 * the page-change listener from being registered more than once.
	 */
	private boolean pageListenerAdded;

	/**
	 * items is inherited from ItemListAdapter and is set to the given list; getView reads it by
	 * position and casts each entry to Map, so every entry must be a record Map.
	 */
	public FeedAdapter(Context context, FeedListener listener, List entities, ViewPager viewPager, LinearLayout indicatorLayout, ImageView[] imageViews) {
		this.context = context;
		this.items = entities;
		this.listener = listener;
		this.viewPager = viewPager;
		this.indicatorLayout = indicatorLayout;
		this.imageViews = imageViews;
		this.backgroundColor = ContextCompat.getColor(context, R.color.name_bg);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		Map record = null;

		// Any exception while building or binding, such as a missing "user" map or a non-numeric
		// "birthday", goes to ErrorLogger, and v is returned as it stands at that point.
		try {
			// The thumbnail side computed next is the width left after the avatar and 34 dp of
			// padding, split three ways with integer division. For example, with screenWidth 1080,
			// avatarSize 150 and dp2px(34.0f) returning 102, it is (1080-150-102)/3 = 276 px, and
			// images load at 291 px.
			record = (Map) this.items.get(position);

			// 计算图片的宽高尺寸
			int imageReqWidth = (AppUtils.screenWidth - AppState.avatarSize - AppUtils.dp2px(34.0f)) / 3;

			// 图片加载的时候使用的宽高
			int imageLoadWidth = imageReqWidth + 15;

			// 年龄标签TextView的宽度
			int ageWidth = AppUtils.dp2px(40.0f);

			// 年龄,星座和认证标签TextView的高度
			int labelHeight = AppUtils.dp2px(18.0f);

			// 图片间距
			int margin = AppUtils.dp2px(1.0f);

			// All sizes above depend only on the screen, so the views built here stay correctly
			// sized when the row is recycled for another record.
			if (v == null) {
				holder = new ViewHolder();
				holder.data = record;
				holder.rootLayout = new RelativeLayout(context);
				// 根布局
				holder.rootLayout.setId(AppUtils.nextId());
				int paddingLR = AppUtils.dp2px(10f);
				AbsListView.LayoutParams bottomLayoutParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				holder.rootLayout.setLayoutParams(bottomLayoutParam);
				int paddingTB = AppUtils.dp2px(13f);
				holder.rootLayout.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
				// The explicit white background keeps the row opaque over whatever the list draws
				// behind it.
				holder.rootLayout.setBackgroundColor(0xFFFFFFFF);

				// 头像
				holder.avatarImage = new ImageView(context);
				// The rules below and in the binding code refer to this view by id, so each child
				// is given one before any rule mentions it.
				holder.avatarImage.setId(AppUtils.nextId());
				// The avatar is a square of AppState.avatarSize. Its right margin equals the row's
				// horizontal padding and keeps everything placed RIGHT_OF it off its edge.
				RelativeLayout.LayoutParams record_avatar_param = new RelativeLayout.LayoutParams(AppState.avatarSize, AppState.avatarSize);
				record_avatar_param.rightMargin = paddingLR;
				holder.avatarImage.setLayoutParams(record_avatar_param);
				holder.rootLayout.addView(holder.avatarImage);

				// 信用分
				holder.creditText = new TextView(context);
				holder.creditText.setId(AppUtils.nextId());
				holder.creditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
				holder.creditText.setTextColor(Color.RED);
				holder.creditText.setBackgroundResource(R.drawable.btn_corners_red_border_selector);
				holder.creditText.setGravity(Gravity.CENTER);
				// The credit badge has the avatar's width and sits directly under it, so the two
				// form one column on the left.
				RelativeLayout.LayoutParams label_credit_view_param = new RelativeLayout.LayoutParams(AppState.avatarSize, labelHeight);
				label_credit_view_param.addRule(RelativeLayout.BELOW, holder.avatarImage.getId());
				label_credit_view_param.topMargin = 8;
				holder.creditText.setLayoutParams(label_credit_view_param);
				holder.rootLayout.addView(holder.creditText);

				// 发布人昵称
				holder.nicknameText = new TextView(context);
				holder.nicknameText.setId(AppUtils.nextId());
				RelativeLayout.LayoutParams nickname_view_param = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
				nickname_view_param.addRule(RelativeLayout.RIGHT_OF, holder.avatarImage.getId());
				holder.nicknameText.setLayoutParams(nickname_view_param);
				holder.nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
				holder.nicknameText.setTextColor(AppState.nameColor);
				holder.rootLayout.addView(holder.nicknameText);

				// 发布时间
				holder.timeText = new TextView(context);
				holder.timeText.setId(AppUtils.nextId());
				holder.timeText.setTextColor(0xFF888888);
				RelativeLayout.LayoutParams ctime_view_param = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
				// The time sits at the top right corner; deleteText is later chained LEFT_OF it on
				// the same line.
				ctime_view_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				holder.timeText.setLayoutParams(ctime_view_param);
				holder.rootLayout.addView(holder.timeText);

				// 年龄
				holder.ageText = new TextView(context);
				holder.ageText.setId(AppUtils.nextId());
				holder.ageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
				holder.ageText.setTextColor(Color.WHITE);
				holder.ageText.setBackgroundResource(R.drawable.corners_purple_normal);
				holder.ageText.setGravity(Gravity.CENTER);
				// The age label is the fixed first link of the tag chain: below the nickname and
				// right of the avatar. The tags after it are positioned relative to it during
				// binding.
				RelativeLayout.LayoutParams age_view_param = new RelativeLayout.LayoutParams(ageWidth, labelHeight);
				age_view_param.addRule(RelativeLayout.BELOW, holder.nicknameText.getId());
				age_view_param.addRule(RelativeLayout.RIGHT_OF, holder.avatarImage.getId());
				age_view_param.topMargin = 15;
				holder.ageText.setLayoutParams(age_view_param);
				holder.rootLayout.addView(holder.ageText);

				// 身高
				holder.heightText = new TextView(context);
				holder.heightText.setId(AppUtils.nextId());
				holder.heightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
				holder.heightText.setTextColor(Color.WHITE);
				holder.heightText.setBackgroundResource(R.drawable.corners_pink_normal);
				holder.heightText.setGravity(Gravity.CENTER);
				// heightText gets no layout params here. Binding creates new ones each time
				// because its horizontal place depends on which tags come before it;
				// constellationText, identityText and vipText work the same way.
				holder.rootLayout.addView(holder.heightText);

				// 星座
				holder.constellationText = new TextView(context);
				holder.constellationText.setId(AppUtils.nextId());
				holder.constellationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
				holder.constellationText.setTextColor(Color.WHITE);
				holder.constellationText.setBackgroundResource(R.drawable.corners_orange_normal);
				holder.constellationText.setGravity(Gravity.CENTER);
				holder.rootLayout.addView(holder.constellationText);

				// 实名认证标签
				holder.identityText = new TextView(context);
				holder.identityText.setId(AppUtils.nextId());
				holder.identityText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
				holder.identityText.setTextColor(Color.WHITE);
				holder.identityText.setBackgroundResource(R.drawable.corners_green_normal);
				holder.identityText.setGravity(Gravity.CENTER);
				// This default text is overwritten during binding whenever the label is shown.
				holder.identityText.setText("实名认证");
				holder.rootLayout.addView(holder.identityText);

				// vip标签
				holder.vipText = new TextView(context);
				holder.vipText.setId(AppUtils.nextId());
				holder.vipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
				holder.vipText.setTextColor(Color.WHITE);
				holder.vipText.setBackgroundResource(R.drawable.corners_red_normal);
				holder.vipText.setGravity(Gravity.CENTER);
				holder.vipText.setText("vip");
				holder.rootLayout.addView(holder.vipText);

				// 分享内容
				holder.contentText = new TextView(context);
				holder.contentText.setId(AppUtils.nextId());
				holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
				RelativeLayout.LayoutParams content_view_param = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
				// Being BELOW the avatar and RIGHT_OF it, the content starts under the avatar's
				// bottom edge in the column to its right, so it falls below the nickname and tag
				// line.
				content_view_param.addRule(RelativeLayout.BELOW, holder.avatarImage.getId());
				content_view_param.addRule(RelativeLayout.RIGHT_OF, holder.avatarImage.getId());
				content_view_param.topMargin = 8;
				holder.contentText.setLayoutParams(content_view_param);
				holder.rootLayout.addView(holder.contentText);
				
				// 第一张照片
				holder.image1 = new ImageView(context);
				holder.image1.setId(AppUtils.nextId());
				// The nine thumbnails form a 3 by 3 grid of equal squares. image1 to image3 are
				// chained RIGHT_OF each other under contentText; image4 and image7 restart at the
				// avatar column below image1 and image6. Equal sizes keep each row level.
				RelativeLayout.LayoutParams first_image_param = new RelativeLayout.LayoutParams(imageReqWidth, imageReqWidth);
				first_image_param.setMargins(margin, margin, margin, margin);
				first_image_param.addRule(RelativeLayout.RIGHT_OF, holder.avatarImage.getId());
				first_image_param.addRule(RelativeLayout.BELOW, holder.contentText.getId());
				holder.image1.setLayoutParams(first_image_param);
				holder.image1.setScaleType(ScaleType.CENTER_CROP);
				holder.rootLayout.addView(holder.image1);

				// 第二张照片
				holder.image2 = new ImageView(context);
				holder.image2.setId(AppUtils.nextId());
				RelativeLayout.LayoutParams second_image_param = new RelativeLayout.LayoutParams(imageReqWidth, imageReqWidth);
				second_image_param.setMargins(margin, margin, margin, margin);
				second_image_param.addRule(RelativeLayout.RIGHT_OF, holder.image1.getId());
				second_image_param.addRule(RelativeLayout.BELOW, holder.contentText.getId());
				holder.image2.setLayoutParams(second_image_param);
				holder.image2.setScaleType(ScaleType.CENTER_CROP);
				holder.rootLayout.addView(holder.image2);

				// 第三张照片
				holder.image3 = new ImageView(context);
				holder.image3.setId(AppUtils.nextId());
				RelativeLayout.LayoutParams third_image_param = new RelativeLayout.LayoutParams(imageReqWidth, imageReqWidth);
				third_image_param.setMargins(margin, margin, margin, margin);
				third_image_param.addRule(RelativeLayout.RIGHT_OF, holder.image2.getId());
				third_image_param.addRule(RelativeLayout.BELOW, holder.contentText.getId());
				holder.image3.setLayoutParams(third_image_param);
				holder.image3.setScaleType(ScaleType.CENTER_CROP);
				holder.rootLayout.addView(holder.image3);

				// 第四张照片
				holder.image4 = new ImageView(context);
				holder.image4.setId(AppUtils.nextId());
				RelativeLayout.LayoutParams forth_image_param = new RelativeLayout.LayoutParams(imageReqWidth, imageReqWidth);
				forth_image_param.setMargins(margin, margin, margin, margin);
				forth_image_param.addRule(RelativeLayout.RIGHT_OF, holder.avatarImage.getId());
				// The second row hangs below image1; image5 and image6 share the same BELOW rule,
				// so the whole row lines up.
				forth_image_param.addRule(RelativeLayout.BELOW, holder.image1.getId());
				holder.image4.setLayoutParams(forth_image_param);
				holder.image4.setScaleType(ScaleType.CENTER_CROP);
				holder.rootLayout.addView(holder.image4);

				// 第五张照片
				holder.image5 = new ImageView(context);
				holder.image5.setId(AppUtils.nextId());
				RelativeLayout.LayoutParams fifth_image_param = new RelativeLayout.LayoutParams(imageReqWidth, imageReqWidth);
				fifth_image_param.setMargins(margin, margin, margin, margin);
				fifth_image_param.addRule(RelativeLayout.RIGHT_OF, holder.image4.getId());
				fifth_image_param.addRule(RelativeLayout.BELOW, holder.image1.getId());
				holder.image5.setLayoutParams(fifth_image_param);
				holder.image5.setScaleType(ScaleType.CENTER_CROP);
				holder.rootLayout.addView(holder.image5);

				// 第六张照片
				holder.image6 = new ImageView(context);
				holder.image6.setId(AppUtils.nextId());
				RelativeLayout.LayoutParams sixth_image_param = new RelativeLayout.LayoutParams(imageReqWidth, imageReqWidth);
				sixth_image_param.setMargins(margin, margin, margin, margin);
				sixth_image_param.addRule(RelativeLayout.RIGHT_OF, holder.image5.getId());
				sixth_image_param.addRule(RelativeLayout.BELOW, holder.image1.getId());
				holder.image6.setLayoutParams(sixth_image_param);
				holder.image6.setScaleType(ScaleType.CENTER_CROP);
				holder.rootLayout.addView(holder.image6);

				// 第七张照片
				holder.image7 = new ImageView(context);
				holder.image7.setId(AppUtils.nextId());
				RelativeLayout.LayoutParams seventh_image_param = new RelativeLayout.LayoutParams(imageReqWidth, imageReqWidth);
				seventh_image_param.setMargins(margin, margin, margin, margin);
				seventh_image_param.addRule(RelativeLayout.RIGHT_OF, holder.avatarImage.getId());
				// The third row anchors below image6, the last thumbnail of row two.
				seventh_image_param.addRule(RelativeLayout.BELOW, holder.image6.getId());
				holder.image7.setLayoutParams(seventh_image_param);
				holder.image7.setScaleType(ScaleType.CENTER_CROP);
				holder.rootLayout.addView(holder.image7);

				// 第八张照片
				holder.image8 = new ImageView(context);
				holder.image8.setId(AppUtils.nextId());
				RelativeLayout.LayoutParams eighth_image_param = new RelativeLayout.LayoutParams(imageReqWidth, imageReqWidth);
				eighth_image_param.setMargins(margin, margin, margin, margin);
				eighth_image_param.addRule(RelativeLayout.RIGHT_OF, holder.image7.getId());
				eighth_image_param.addRule(RelativeLayout.BELOW, holder.image6.getId());
				holder.image8.setLayoutParams(eighth_image_param);
				holder.image8.setScaleType(ScaleType.CENTER_CROP);
				holder.rootLayout.addView(holder.image8);

				// 第九张照片
				holder.image9 = new ImageView(context);
				holder.image9.setId(AppUtils.nextId());
				RelativeLayout.LayoutParams ninth_image_param = new RelativeLayout.LayoutParams(imageReqWidth, imageReqWidth);
				ninth_image_param.setMargins(margin, margin, margin, margin);
				ninth_image_param.addRule(RelativeLayout.RIGHT_OF, holder.image8.getId());
				ninth_image_param.addRule(RelativeLayout.BELOW, holder.image6.getId());
				holder.image9.setLayoutParams(ninth_image_param);
				holder.image9.setScaleType(ScaleType.CENTER_CROP);
				holder.rootLayout.addView(holder.image9);

				// 地图图标
				holder.mapIcon = new ImageView(context);
				holder.mapIcon.setId(AppUtils.nextId());
				// The map icon is 21 dp square; its RIGHT_OF and BELOW rules are added at bind
				// time, once the anchor for the bottom bar is known.
				int mapIconSize = AppUtils.dp2px(21);
				RelativeLayout.LayoutParams map_icon_param = new RelativeLayout.LayoutParams(mapIconSize, mapIconSize);
				map_icon_param.topMargin = AppUtils.dp2px(16);
				holder.mapIcon.setLayoutParams(map_icon_param);
				holder.mapIcon.setImageResource(R.drawable.map_square);
				holder.rootLayout.addView(holder.mapIcon);

				// 地址文本
				holder.locationText = new TextView(context);
				holder.locationText.setId(AppUtils.nextId());
				// The location text's height matches the icon so the two line up. Its topMargin is
				// set after setLayoutParams, but on the same params object, so the margin still
				// takes effect.
				RelativeLayout.LayoutParams location_view_param = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, mapIconSize);
				holder.locationText.setLayoutParams(location_view_param);
				location_view_param.topMargin = AppUtils.dp2px(16);
				int mapPadding = AppUtils.dp2px(2);
				holder.locationText.setPadding(mapPadding, mapPadding, mapPadding, mapPadding);
				holder.locationText.setBackgroundColor(this.backgroundColor);
				holder.locationText.setTextColor(AppState.nameColor);
				holder.locationText.setGravity(Gravity.CENTER);
				holder.locationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				holder.rootLayout.addView(holder.locationText);

				// 举报图标
				holder.reportImage = new ImageView(context);
				holder.reportImage.setId(AppUtils.nextId());
				// The report icon's right alignment and vertical anchor are set during binding,
				// like the other items of the bottom bar.
				int reportIconSize = AppUtils.dp2px(19);
				RelativeLayout.LayoutParams report_icon_param = new RelativeLayout.LayoutParams(reportIconSize, reportIconSize);
				report_icon_param.topMargin = AppUtils.dp2px(16);
				report_icon_param.rightMargin = AppUtils.dp2px(2);
				holder.reportImage.setLayoutParams(report_icon_param);
				holder.reportImage.setImageResource(R.drawable.police);
				holder.rootLayout.addView(holder.reportImage);

				// 评论数
				holder.commentCountText = new TextView(context);
				holder.commentCountText.setId(AppUtils.nextId());
				// This starts at "0"; bindComments replaces it with the comment count.
				RelativeLayout.LayoutParams ntap_view_param = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
				holder.commentCountText.setLayoutParams(ntap_view_param);
				ntap_view_param.topMargin = AppUtils.dp2px(16);
				ntap_view_param.rightMargin = AppUtils.dp2px(8);
				holder.commentCountText.setText("0");
				holder.commentCountText.setTextColor(AppState.nameColor);
				holder.rootLayout.addView(holder.commentCountText);

				// 评论图标
				holder.commentImage = new ImageView(context);
				holder.commentImage.setId(AppUtils.nextId());
				int commentIconSize = AppUtils.dp2px(21);
				RelativeLayout.LayoutParams comment_icon_param = new RelativeLayout.LayoutParams(commentIconSize, commentIconSize);
				comment_icon_param.topMargin = AppUtils.dp2px(15);
				comment_icon_param.rightMargin = AppUtils.dp2px(8);
				holder.commentImage.setLayoutParams(comment_icon_param);
				holder.commentImage.setImageResource(R.drawable.comment);
				holder.rootLayout.addView(holder.commentImage);

				// 赞数
				holder.praiseCountText = new TextView(context);
				holder.praiseCountText.setId(AppUtils.nextId());
				RelativeLayout.LayoutParams ntap_view_param2 = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
				holder.praiseCountText.setLayoutParams(ntap_view_param2);
				ntap_view_param2.topMargin = AppUtils.dp2px(15);
				ntap_view_param2.rightMargin = AppUtils.dp2px(14);
				holder.praiseCountText.setText("0");
				holder.praiseCountText.setTextColor(AppState.nameColor);
				holder.rootLayout.addView(holder.praiseCountText);

				// 赞图标
				holder.praiseImage = new ImageView(context);
				holder.praiseImage.setId(AppUtils.nextId());
				int likeIconSize = AppUtils.dp2px(19);
				RelativeLayout.LayoutParams like_icon_param = new RelativeLayout.LayoutParams(likeIconSize, likeIconSize);
				holder.praiseImage.setLayoutParams(like_icon_param);
				like_icon_param.topMargin = AppUtils.dp2px(16);
				like_icon_param.rightMargin = AppUtils.dp2px(8);
				holder.praiseImage.setImageResource(R.drawable.praise);
				holder.rootLayout.addView(holder.praiseImage);

				// 删除按钮
				holder.deleteText = new TextView(context);
				holder.deleteText.setId(AppUtils.nextId());
				// The delete text sits just left of the time on the top line; its visibility is
				// decided per record at the end of binding.
				RelativeLayout.LayoutParams vote_view_param = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
				vote_view_param.rightMargin = AppUtils.dp2px(4);
				vote_view_param.addRule(RelativeLayout.LEFT_OF, holder.timeText.getId());
				holder.deleteText.setLayoutParams(vote_view_param);
				holder.deleteText.setText("删除");
				holder.deleteText.setTextColor(AppState.nameColor);
				holder.rootLayout.addView(holder.deleteText);

				// 点赞用户列表
				holder.praiseUsersText = new TextView(context);
				holder.praiseUsersText.setId(AppUtils.nextId());
				// The praise-user line spans the full width. Its rules are added at bind time and
				// it is shown only when the record has praises.
				RelativeLayout.LayoutParams like_users_param = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				like_users_param.topMargin = AppUtils.dp2px(13f);
				int praisePadding = AppUtils.dp2px(8);
				holder.praiseUsersText.setPadding(praisePadding, praisePadding, praisePadding, praisePadding);
				holder.praiseUsersText.setBackgroundColor(this.backgroundColor);
				holder.praiseUsersText.setLayoutParams(like_users_param);
				// LinkMovementMethod lets the clickable name spans set in bindPraises receive
				// taps; without it the spans would draw but not react.
				holder.praiseUsersText.setMovementMethod(LinkMovementMethod.getInstance());
				holder.rootLayout.addView(holder.praiseUsersText);

				// 评论内容
				holder.commentsText = new TextView(context);
				holder.commentsText.setId(AppUtils.nextId());
				RelativeLayout.LayoutParams comment_view_param = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				// The comment block stays in the column right of the avatar. bindPraises chooses
				// its vertical anchor and bindComments its top margin.
				comment_view_param.addRule(RelativeLayout.RIGHT_OF, holder.avatarImage.getId());
				int commentPadding = AppUtils.dp2px(8);
				holder.commentsText.setPadding(commentPadding, commentPadding, commentPadding, commentPadding);
				holder.commentsText.setBackgroundColor(this.backgroundColor);
				holder.commentsText.setLayoutParams(comment_view_param);
				holder.commentsText.setMovementMethod(LinkMovementMethod.getInstance());
				// The extra 3 dp of spacing separates comment lines, which may carry 20 dp emoji
				// images.
				holder.commentsText.setLineSpacing(AppUtils.dp2px(3f), 1.0f); // 设置评论行距
				holder.rootLayout.addView(holder.commentsText);

				// The root becomes the row, and the holder is stored as its tag so that later
				// calls with this convertView skip the build.
				v = holder.rootLayout;
				v.setTag(holder);
			} else {
				// The holder in the tag was stored when the row was built, so its views are the
				// ones inside v.
				holder = (ViewHolder) v.getTag();
			}

			// 列表项数据
			holder.data = record;

			// 本条记录的用户信息
			Map userInfo = (Map) record.get("user");

			// 用户头像暂时用默认图片占位
			holder.avatarImage.setImageResource(ProfileDictionary.avatarResource(record));

			// 加载头像图片
			ImageLoader.loadImage(holder.avatarImage, ProfileDictionary.avatarUrl(record), AppState.avatarSizeLarge, AppState.avatarSizeLarge, 1);

			// 信用分
			holder.creditText.setText(userInfo.get("credit").toString() + "分");

			// 昵称
			holder.nicknameText.setText(userInfo.get("nickname").toString());

			// vip用户用红色显示昵称
			int vip = TextFilter.parseIntOr(userInfo.get("vip"), 1);
			// parseIntOr falls back to 1, so a missing or unparsable vip counts as not vip. The
			// colour is set in both branches because a recycled nickname view may still be red
			// from an earlier vip record.
			if (vip > 1) {
				holder.nicknameText.setTextColor(Color.RED);
			} else {
				holder.nicknameText.setTextColor(AppState.nameColor);
			}

			// 年龄
			if (TextFilter.toInt(userInfo.get("sex")) == 1) {
				// sex equal to 1 gives the blue age background; every other value, including
				// missing ones, gives purple.
				holder.ageText.setBackgroundResource(R.drawable.corners_blue_normal);
			} else {
				holder.ageText.setBackgroundResource(R.drawable.corners_purple_normal);
			}
			holder.ageText.setText(ProfileDictionary.ageFromTimestamp(userInfo.get("birthday")) + "岁");
			// 标签锚点
			View anchorView = holder.ageText;

			// 身高
			if (!TextFilter.isBlank(userInfo.get("height"))) {
				// Tags are chained left to right as age, height, constellation, identity, vip.
				// Each shown tag is placed RIGHT_OF the current anchorView and then becomes the
				// anchor. Fresh params drop rules left from the previous bind. For example, a
				// blank height, identityState 2 and vip 1 give age, constellation, identity.
				holder.heightText.setText(userInfo.get("height").toString() + "cm");
				RelativeLayout.LayoutParams label_view_param = new RelativeLayout.LayoutParams(AppUtils.dp2px(43), labelHeight);
				label_view_param.addRule(RelativeLayout.BELOW, holder.nicknameText.getId());
				label_view_param.addRule(RelativeLayout.RIGHT_OF, anchorView.getId());
				label_view_param.topMargin = 15;
				label_view_param.leftMargin = 15;
				holder.heightText.setLayoutParams(label_view_param);
				holder.heightText.setVisibility(View.VISIBLE);
				anchorView = holder.heightText;
			} else {
				holder.heightText.setVisibility(View.GONE);
			}

			// 星座
			Date birthday = new Date(Long.valueOf(userInfo.get("birthday").toString()));
			// The birthday value is read as epoch milliseconds; a non-numeric value throws and
			// lands in the catch, which leaves the rest of the row unbound. The constellation tag
			// is shown for every record.
			holder.constellationText.setText(ProfileDictionary.constellationOf(birthday));
			RelativeLayout.LayoutParams label_view_param = new RelativeLayout.LayoutParams(AppUtils.dp2px(45), labelHeight);
			label_view_param.addRule(RelativeLayout.BELOW, holder.nicknameText.getId());
			label_view_param.addRule(RelativeLayout.RIGHT_OF, anchorView.getId());
			label_view_param.topMargin = 15;
			label_view_param.leftMargin = 15;
			holder.constellationText.setLayoutParams(label_view_param);
			anchorView = holder.constellationText;

			// 实名认证标签
			int identityState = TextFilter.parseIntOr(userInfo.get("identityState"), 1);
			// Only identityState 2 shows the verified tag. Width grows with the suffixes, and the
			// house width wins over the car width. Car only gives 75 dp and "实名认证-车"; house only
			// gives 90 dp and "实名认证-房"; both give 90 dp and "实名认证-车-房".
			if (identityState == 2) {
				int width = 60;
				String label = "实名认证";
				int carState = TextFilter.parseIntOr(userInfo.get("carState"), 1);
				int houseState = TextFilter.parseIntOr(userInfo.get("houseState"), 1);
				if (carState == 2) {
					width = 75;
					label += "-车";
				}
				if (houseState == 2) {
					width = 90;
					label += "-房";
				}
				RelativeLayout.LayoutParams plam = new RelativeLayout.LayoutParams(AppUtils.dp2px(width), labelHeight);
				plam.addRule(RelativeLayout.BELOW, holder.nicknameText.getId());
				plam.addRule(RelativeLayout.RIGHT_OF, anchorView.getId());
				plam.topMargin = 15;
				plam.leftMargin = 15;
				holder.identityText.setLayoutParams(plam);
				holder.identityText.setVisibility(View.VISIBLE);
				anchorView = holder.identityText;
				holder.identityText.setText(label);
			} else {
				holder.identityText.setVisibility(View.GONE);
			}

			// vip标签
			if (vip > 1) {
				// The vip tag reuses the age label's 40 dp width and closes the chain.
				RelativeLayout.LayoutParams plam = new RelativeLayout.LayoutParams(ageWidth, labelHeight);
				plam.addRule(RelativeLayout.BELOW, holder.nicknameText.getId());
				plam.addRule(RelativeLayout.RIGHT_OF, anchorView.getId());
				plam.topMargin = 15;
				plam.leftMargin = 15;
				holder.vipText.setLayoutParams(plam);
				holder.vipText.setVisibility(View.VISIBLE);
				anchorView = holder.vipText;
			} else {
				holder.vipText.setVisibility(View.GONE);
			}

			String ctimeStr = "";
			// The distance prefix appears only on posts by other users, and only when both the
			// post and MainService.nearbyInfo have non-blank coordinates; otherwise ctimeStr stays
			// empty and only the relative time is shown.
			if (!record.get("createBy").toString().equals(AppState.userId) && !TextFilter.isBlank(record.get("latitude")) && !TextFilter.isBlank(record.get("longitude"))) {
				// 当前用户获取到的位置
				if (!TextFilter.isBlank(MainService.nearbyInfo.get("latitude")) && !TextFilter.isBlank(MainService.nearbyInfo.get("longitude"))) {
					double latitude = Double.parseDouble(record.get("latitude").toString());
					double longitude = Double.parseDouble(record.get("longitude").toString());
					double myLatitude = Double.parseDouble(MainService.nearbyInfo.get("latitude").toString());
					double myLongitude = Double.parseDouble(MainService.nearbyInfo.get("longitude").toString());
					// Distances over 1000 m show in whole kilometres, the rest in metres. For
					// example, 2500 m gives "3公里  " and exactly 1000 m gives "1000米  ". The two
					// trailing spaces separate the distance from the relative time appended after
					// it.
					long distance = Math.round(GeoUtils.distanceMeters(latitude, longitude, myLatitude, myLongitude));
					if (distance > 1000) {
						ctimeStr = Math.round(distance / 1000.0) + "公里  ";
					} else {
						ctimeStr = distance + "米  ";
					}
				}
			}
			// createDate is read as epoch milliseconds, and its relative description always ends
			// the time text.
			ctimeStr += DateUtils.describeRelativeTime(new Date(Long.parseLong(record.get("createDate").toString())));
			holder.timeText.setText(ctimeStr);

			// Face codes become 20 dp images. Blank content is set to "" so a recycled view does
			// not keep the previous post's text.
			if (!TextFilter.isBlank(record.get("content"))) {
				String feedContent = record.get("content").toString();
				int emojiSize = AppUtils.dp2px(20f);
				holder.contentText.setText(ProfileDictionary.replaceFaceCodes(context, feedContent, emojiSize, emojiSize));
			} else {
				holder.contentText.setText("");
			}

			if (!TextFilter.isBlank(record.get("nearbyProvince"))) {
				// 位置
				String locationStr = TextFilter.stringOr(record.get("nearbyProvince"), "") + " ";
				locationStr += TextFilter.stringOr(record.get("nearbyCity"), "");
				// Province, a space and city are cut to 11 characters. For example, a 5-character
				// province and a 7-character city make 13 characters, and the last two characters
				// of the city are dropped.
				if (locationStr.length() > 11) {
					locationStr = locationStr.substring(0, 11);
				}
				// The spaces on both sides keep the text off the edges of its coloured background;
				// the map icon is shown and hidden together with the text.
				holder.locationText.setText(" " + locationStr + " ");
				holder.locationText.setVisibility(View.VISIBLE);
				holder.mapIcon.setVisibility(View.VISIBLE);
			} else {
				holder.locationText.setVisibility(View.GONE);
				holder.mapIcon.setVisibility(View.GONE);
			}

			// 当前记录的图片列表
			List medias = (List) record.get("images");

			// 记录当前界面上显示的图片View
			final List<View> currentImageViews = new ArrayList<View>();

			// A record without an "images" list throws here and the rest of the row stays unbound.
			int imageCount = medias.size();
			// Each of the nine slots is shown only if its index exists and the entry is not blank.
			// A shown slot is added to currentImageViews in slot order. The same list object goes
			// to every slot's listener, so by tap time it holds all thumbnails shown for this row.
			if (imageCount >= 1 && !TextFilter.isBlank(medias.get(0))) {
				holder.image1.setVisibility(View.VISIBLE);
				// Setting the placeholder before the load replaces any picture a recycled view
				// still holds from an earlier record while the new one arrives.
				holder.image1.setImageResource(R.drawable.image_no);
				ImageLoader.loadImage(holder.image1, ((Map) medias.get(0)).get("httpPath").toString(), imageLoadWidth, imageLoadWidth, 2);
				currentImageViews.add(holder.image1);
				// 第一张图片的点击事件监听
				holder.image1.setOnClickListener(new ItemClickListener(this, medias, currentImageViews));
			} else {
				holder.image1.setVisibility(View.GONE);
			}

			if (imageCount >= 2 && !TextFilter.isBlank(medias.get(1))) {
				holder.image2.setVisibility(View.VISIBLE);
				holder.image2.setImageResource(R.drawable.image_no);
				ImageLoader.loadImage(holder.image2, ((Map) medias.get(1)).get("httpPath").toString(), imageLoadWidth, imageLoadWidth, 2);
				currentImageViews.add(holder.image2);
				// 第二张图片的点击事件监听
				holder.image2.setOnClickListener(new FirstOptionClickListener(this, medias, currentImageViews));
			} else {
				holder.image2.setVisibility(View.GONE);
			}

			if (imageCount >= 3 && !TextFilter.isBlank(medias.get(2))) {
				holder.image3.setVisibility(View.VISIBLE);
				holder.image3.setImageResource(R.drawable.image_no);
				ImageLoader.loadImage(holder.image3, ((Map) medias.get(2)).get("httpPath").toString(), imageLoadWidth, imageLoadWidth, 2);
				currentImageViews.add(holder.image3);
				// 第三张图片的点击事件监听
				holder.image3.setOnClickListener(new SecondOptionClickListener(this, medias, currentImageViews));
			} else {
				holder.image3.setVisibility(View.GONE);
			}

			if (imageCount >= 4 && !TextFilter.isBlank(medias.get(3))) {
				holder.image4.setVisibility(View.VISIBLE);
				holder.image4.setImageResource(R.drawable.image_no);
				ImageLoader.loadImage(holder.image4, ((Map) medias.get(3)).get("httpPath").toString(), imageLoadWidth, imageLoadWidth, 2);
				currentImageViews.add(holder.image4);
				// 第四张图片的点击事件监听
				holder.image4.setOnClickListener(new ThirdOptionClickListener(this, medias, currentImageViews));
			} else {
				holder.image4.setVisibility(View.GONE);
			}

			if (imageCount >= 5 && !TextFilter.isBlank(medias.get(4))) {
				holder.image5.setVisibility(View.VISIBLE);
				holder.image5.setImageResource(R.drawable.image_no);
				ImageLoader.loadImage(holder.image5, ((Map) medias.get(4)).get("httpPath").toString(), imageLoadWidth, imageLoadWidth, 2);
				currentImageViews.add(holder.image5);
				// 第五张图片的点击事件监听
				holder.image5.setOnClickListener(new FourthOptionClickListener(this, medias, currentImageViews));
			} else {
				holder.image5.setVisibility(View.GONE);
			}

			if (imageCount >= 6 && !TextFilter.isBlank(medias.get(5))) {
				holder.image6.setVisibility(View.VISIBLE);
				holder.image6.setImageResource(R.drawable.image_no);
				ImageLoader.loadImage(holder.image6, ((Map) medias.get(5)).get("httpPath").toString(), imageLoadWidth, imageLoadWidth, 2);
				currentImageViews.add(holder.image6);
				// 第六张图片的点击事件监听
				holder.image6.setOnClickListener(new FifthOptionClickListener(this, medias, currentImageViews));
			} else {
				holder.image6.setVisibility(View.GONE);
			}

			if (imageCount >= 7 && !TextFilter.isBlank(medias.get(6))) {
				holder.image7.setVisibility(View.VISIBLE);
				holder.image7.setImageResource(R.drawable.image_no);
				ImageLoader.loadImage(holder.image7, ((Map) medias.get(6)).get("httpPath").toString(), imageLoadWidth, imageLoadWidth, 2);
				currentImageViews.add(holder.image7);
				// 第七张图片的点击事件监听
				holder.image7.setOnClickListener(new SixthOptionClickListener(this, medias, currentImageViews));
			} else {
				holder.image7.setVisibility(View.GONE);
			}

			if (imageCount >= 8 && !TextFilter.isBlank(medias.get(7))) {
				holder.image8.setVisibility(View.VISIBLE);
				holder.image8.setImageResource(R.drawable.image_no);
				ImageLoader.loadImage(holder.image8, ((Map) medias.get(7)).get("httpPath").toString(), imageLoadWidth, imageLoadWidth, 2);
				currentImageViews.add(holder.image8);
				// 第八张图片的点击事件监听
				holder.image8.setOnClickListener(new SeventhOptionClickListener(this, medias, currentImageViews));
			} else {
				holder.image8.setVisibility(View.GONE);
			}

			if (imageCount >= 9 && !TextFilter.isBlank(medias.get(8))) {
				holder.image9.setVisibility(View.VISIBLE);
				holder.image9.setImageResource(R.drawable.image_no);
				ImageLoader.loadImage(holder.image9, ((Map) medias.get(8)).get("httpPath").toString(), imageLoadWidth, imageLoadWidth, 2);
				currentImageViews.add(holder.image9);
				// 第九张图片的点击事件监听
				holder.image9.setOnClickListener(new EighthOptionClickListener(this, medias, currentImageViews));
			} else {
				holder.image9.setVisibility(View.GONE);
			}

			/*
			 * 下方控件的锚点：按图片数量取最后一张图片，没有图片时为内容文本
			 */
			View parentView = holder.contentText;
			// The bottom bar hangs under the last thumbnail by count. For example, 4 images anchor
			// on image4, which puts the bar under row two. A size of 0 or above 9 keeps
			// contentText as the anchor.
			switch (medias.size()) {
			case 1://1张
				parentView = holder.image1;
				break;
			case 2://2张
				parentView = holder.image2;
				break;
			case 3://3张
				parentView = holder.image3;
				break;
			case 4://4张
				parentView = holder.image4;
				break;
			case 5://5张
				parentView = holder.image5;
				break;
			case 6://6张
				parentView = holder.image6;
				break;
			case 7://7张
				parentView = holder.image7;
				break;
			case 8://8张
				parentView = holder.image8;
				break;
			case 9://9张
				parentView = holder.image9;
				break;
			}

			// 需要调整的属性
			RelativeLayout.LayoutParams layoutParams = null;

			// for mapImageView
			layoutParams = (RelativeLayout.LayoutParams) holder.mapIcon.getLayoutParams();
			// addRule on params reused from an earlier bind replaces the earlier value of the same
			// verb, so the BELOW rule always follows the current anchor.
			layoutParams.addRule(RelativeLayout.RIGHT_OF, holder.avatarImage.getId());
			layoutParams.addRule(RelativeLayout.BELOW, parentView.getId());

			// for mapTextView
			layoutParams = (RelativeLayout.LayoutParams) holder.locationText.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, holder.mapIcon.getId());
			layoutParams.addRule(RelativeLayout.BELOW, parentView.getId());

			// for reportImageView
			layoutParams = (RelativeLayout.LayoutParams) holder.reportImage.getLayoutParams();
			// The right side forms a chain from right to left: report icon at the parent's right
			// edge, then comment count, comment icon, praise count and praise icon, each LEFT_OF
			// the one before.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.BELOW, parentView.getId());

			// for ntapTextView
			layoutParams = (RelativeLayout.LayoutParams) holder.commentCountText.getLayoutParams();
			layoutParams.addRule(RelativeLayout.LEFT_OF, holder.reportImage.getId());
			layoutParams.addRule(RelativeLayout.BELOW, parentView.getId());

			// for commentImageView
			layoutParams = (RelativeLayout.LayoutParams) holder.commentImage.getLayoutParams();
			layoutParams.addRule(RelativeLayout.LEFT_OF, holder.commentCountText.getId());
			layoutParams.addRule(RelativeLayout.BELOW, parentView.getId());

			// for praiseTextView
			layoutParams = (RelativeLayout.LayoutParams) holder.praiseCountText.getLayoutParams();
			layoutParams.addRule(RelativeLayout.LEFT_OF, holder.commentImage.getId());
			layoutParams.addRule(RelativeLayout.BELOW, parentView.getId());

			// for praiseImageView
			layoutParams = (RelativeLayout.LayoutParams) holder.praiseImage.getLayoutParams();
			layoutParams.addRule(RelativeLayout.LEFT_OF, holder.praiseCountText.getId());
			layoutParams.addRule(RelativeLayout.BELOW, parentView.getId());

			// for praiseUsersTextView
			layoutParams = (RelativeLayout.LayoutParams) holder.praiseUsersText.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, holder.avatarImage.getId());
			// The praise-user line goes under the action bar, using commentCountText as the bar's
			// vertical reference.
			layoutParams.addRule(RelativeLayout.BELOW, holder.commentCountText.getId());

			List praiseList = (List) record.get("praise");
			// bindPraises runs first. It sets the comment block's BELOW rule, and bindComments,
			// run next, then sets that block's top margin.
			bindPraises(praiseList, holder);

			List commentList = (List) record.get("comment");
			bindComments(commentList, holder);

			// 点击昵称链接
			holder.nicknameText.setOnClickListener(new RecordItemClickListener(this, userInfo));

			// 点击头像链接
			holder.avatarImage.setOnClickListener(new RecordMapClickListener(this, userInfo));

			// 点击信用分
			holder.creditText.setOnClickListener(new CreditSelectClickListener(this, holder));

			// 点击心按钮
			holder.praiseImage.setOnClickListener(new LikeClickListener(this, praiseList, holder));

			// 点击评论按钮
			holder.commentImage.setOnClickListener(new ItemDetailClickListener2(this, holder));

			// 点击评论数量按钮
			holder.commentCountText.setOnClickListener(new ItemTapClickListener(this, holder));

			// 点击投诉按钮
			holder.reportImage.setOnClickListener(new ItemDeleteClickListener(this, holder));

			// The delete text and its listener apply only when the current user's id equals the
			// post's createBy; other posts hide it.
			if (AppState.userInfo.get("id").toString().equals(holder.data.get("createBy").toString())) {
				holder.deleteText.setVisibility(View.VISIBLE);
				// 点击删除按钮
				holder.deleteText.setOnClickListener(new ItemVoteClickListener(this, holder));
			} else {
				holder.deleteText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ErrorLogger.log(context, e);
		}
		return v;
	}

	/**
	 * Fills the praise-user line with one clickable span per praising user, sets the praise count
	 * and anchors the comment block. praiseList must not be null, and holder.data must already
	 * hold the current record because its "comment" list is read here.
	 */
	public void bindPraises(List praiseList, ViewHolder holder) throws Exception {
		RelativeLayout.LayoutParams commentViewParam = (RelativeLayout.LayoutParams) holder.commentsText.getLayoutParams();
		if (praiseList.size() > 0) {
			// The text starts with two spaces: the first is covered by the praise icon at the end
			// of the loop, and the second separates the icon from the names. For example, users A
			// and Bo give "  A, Bo", where only the first name skips the ", " prefix because the
			// length is still 2.
			SpannableStringBuilder praises = new SpannableStringBuilder("  ");
			for (int i = 0; i < praiseList.size(); i++) {
				Map user = (Map) praiseList.get(i);
				String nickname = user.get("nickname").toString();
				if (praises.length() != 2) {
					praises.append(", ");
				}
				praises.append(nickname);

				// The map handed to the span has "id" set to this entry's createBy value.
				Map userInfo = MapUtil.copyMap(user);
				userInfo.put("id", user.get("createBy"));
				// The span runs from the start of the name just appended to the current end, so it
				// covers only that name and not the separator.
				praises.setSpan(new ClickableNameSpan(this, userInfo), praises.length() - nickname.length(), praises.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			holder.praiseUsersText.setVisibility(View.VISIBLE);
			praises.setSpan(new ImageSpan(context, R.drawable.praise_users), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.praiseUsersText.setText(praises);
			holder.praiseCountText.setText(praiseList.size() + "");

			// With praises, the comment block goes below the praise names; without them it goes
			// below the action bar's count row.
			commentViewParam.addRule(RelativeLayout.BELOW, holder.praiseUsersText.getId());
			List commentList = (List) holder.data.get("comment");
			if (praiseList.size() == 1 && commentList.size() > 0) {
				commentViewParam.topMargin = 1;
			}
		} else {
			holder.praiseUsersText.setVisibility(View.GONE);
			// The text is cleared and the count reset so a recycled row does not show the previous
			// record's praises.
			holder.praiseUsersText.setText("");
			holder.praiseCountText.setText("0");
			commentViewParam.addRule(RelativeLayout.BELOW, holder.commentCountText.getId());
		}
	}

	/**
	 * Fills the comment block with one line per comment: nickname, an optional reply target, ": "
	 * and the content. For example, comment 1 by A saying "hi" and comment 2 by B with parentId 1
	 * saying "ok" give "A: hi" and "B回复A: ok". holder.data must hold the current record, since its
	 * "praise" list sets the margin.
	 */
	public void bindComments(List commentList, ViewHolder holder) throws Exception {
		RelativeLayout.LayoutParams commentViewParam = (RelativeLayout.LayoutParams) holder.commentsText.getLayoutParams();
		if (commentList.size() > 0) {
			SpannableStringBuilder comments = new SpannableStringBuilder("");
			for (int i = 0; i < commentList.size(); i++) {
				Map comment = (Map) commentList.get(i);
				String nickname = comment.get("nickname").toString();
				String commentContent = comment.get("comment").toString();
				// A newline goes before every comment except the first, so the text neither starts
				// nor ends with a blank line.
				if (comments.length() != 0) {
					comments.append("\n");
				}
				comments.append(nickname);

				// As in bindPraises, the span's map has "id" set to the commenter's createBy.
				Map userInfo = MapUtil.copyMap(comment);
				userInfo.put("id", comment.get("createBy"));
				comments.setSpan(new MapLinkSpan(this, userInfo), comments.length() - nickname.length(), comments.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				// The parent is looked up by id in the same list by a linear search. If no entry
				// matches, the line has no reply part and goes straight to ": ".
				if (!TextFilter.isBlank(comment.get("parentId"))) {
					String parentId = comment.get("parentId").toString();
					Map target = null;
					for (int j = 0; j < commentList.size(); j++) {
						Map tempComent = (Map) commentList.get(j);
						if (tempComent.get("id").toString().equals(parentId)) {
							target = tempComent;
							break;
						}
					}
					if (target != null) {
						String targetName = target.get("nickname").toString();
						// "回复" stays plain text; only the target's nickname gets the span.
						comments.append("回复" + targetName);
						Map replyInfo = MapUtil.copyMap(target);
						replyInfo.put("id", target.get("createBy"));
						comments.setSpan(new TagLinkSpan(this, replyInfo), comments.length() - targetName.length(), comments.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}

				comments.append(": ");
				int emojiSize = AppUtils.dp2px(20f);
				comments.append(ProfileDictionary.replaceFaceCodes(context, commentContent, emojiSize, emojiSize));
				// The start is computed from the raw content length minus one. When emoji
				// replacement keeps the length, the span begins at the space of ": " and covers
				// the whole content.
				comments.setSpan(new ItemClickableSpan(this, holder, comment), comments.length() - commentContent.length() - 1, comments.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			holder.commentsText.setVisibility(View.VISIBLE);
			List praiseList = (List) holder.data.get("praise");
			// A 2 px margin tucks the comments close under the praise line; without praises the
			// block gets the full 13 dp gap below the action bar.
			commentViewParam.topMargin = praiseList.size() > 0 ? 2 : AppUtils.dp2px(13f);
			holder.commentsText.setText(comments);
			holder.commentCountText.setText(commentList.size() + "");
		} else {
			holder.commentsText.setVisibility(View.GONE);
			// Text and count are reset so a recycled row shows no stale comments.
			holder.commentsText.setText("");
			holder.commentCountText.setText("0");
		}
	}

	/**
	 * 点击动态中的图片时
	 * @param view 被点击的图片View
	 * @param currentIndex 点击的图片在当前界面图片数组中的索引位置
	 * @param medias 图片数据列表
	 * @param currentImageViews 当前界面上所有的图片View数组
	 */
	final void showPhotoViewer(View view, int currentIndex, List medias, List<View> currentImageViews) {
		// Blank entries get no page, so the page index leaves out those before the tapped image.
		for (int i = currentIndex - 1; i >= 0; i--) {
			// For example, with medias [A, blank, B] and currentIndex 2, the loop lowers the index
			// to 1, which is B's page.
			if (TextFilter.isBlank(medias.get(i))) currentIndex--;
		}
		// A new adapter is built on every call from medias and this row's shown thumbnails, so
		// pages always match the tapped post.
		this.pagerAdapter = new ViewPagerAdapter(null, buildPageViews(medias, currentImageViews));
		this.pagerAdapter.setBackgroundColor(Color.BLACK);
		this.viewPager.setAdapter(pagerAdapter);
		this.viewPager.setCurrentItem(currentIndex);
		this.viewPager.setVisibility(View.VISIBLE);
		this.currentPage = currentIndex;
		// The listener stays attached across openings and reads the adapter through this instance;
		// the flag keeps a second copy from being added.
		if (!this.pageListenerAdded) {
			this.viewPager.addOnPageChangeListener(new PageChangeListener(this));
			this.pageListenerAdded = true;
		}

		Rect outRect = new Rect();
		// 得到被点击的图片在屏幕中的位置
		view.getGlobalVisibleRect(outRect);

		// The pivot is placed at the tapped view's on-screen position, with Y shifted by
		// AppUtils.screenRect.top, so the pager appears to grow out of that spot.
		this.viewPager.setPivotX(outRect.left + view.getHeight() / 2);
		this.viewPager.setPivotY(outRect.top - AppUtils.screenRect.top + view.getHeight() / 2);

		// Both axes scale from 0 to 1 together over 300 ms, with a decelerating ease.
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator ot = ObjectAnimator.ofFloat(viewPager, "scaleX", new float[] { 0.0f, 1.0f });
		ObjectAnimator ot2 = ObjectAnimator.ofFloat(viewPager, "scaleY", new float[] { 0.0f, 1.0f });
		set.play(ot).with(ot2);
		set.setDuration(300);
		set.setInterpolator(new DecelerateInterpolator());
		set.start();

		// The Handler posts to the calling thread's Looper; the task runs at 310 ms, just after
		// the 300 ms animation has ended.
		new Handler().postDelayed(new IndicatorUpdateTask(this, medias, currentIndex), 310);
	}

	/**
	 * 准备大图的View数组
	 */
	public List<View> buildPageViews(List medias, List<View> currentImageViews) {
		// Pages pair each non-blank media entry with the next shown thumbnail in order. For
		// example, medias [A, blank, B] with thumbnails [t1, t2] give two pages: A with t1 and B
		// with t2.
		List<View> pageViews = new ArrayList<View>();
		int thumbIndex = 0;
		for (int i = 0; i < medias.size(); i++) {
			// Blank entries have no thumbnail, and pages stop once every shown thumbnail is used.
			if (TextFilter.isBlank(medias.get(i)) || thumbIndex >= currentImageViews.size()) {
				continue;
			}
			View thumbView = currentImageViews.get(thumbIndex++);
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			// The page first loads the "httpPath" image. The "httpPath2" bitmap then loads with a
			// callback that holds both the page view and its thumbnail.
			ImageLoader.loadImage(imageView, ((Map) medias.get(i)).get("httpPath").toString());
			ImageLoader.loadBitmap(((Map) medias.get(i)).get("httpPath2").toString(), new BitmapLoadCallback(this, imageView, thumbView), 2);
			pageViews.add(imageView);
		}
		return pageViews;
	}

	/**
	 * The callbacks that the hosting screen implements; the instance is held in the listener
	 * field.
	 */
	public interface FeedListener {
		public void onPageChanged(int index);

		public void onCardClick(ViewHolder holder);

		public void onCommentClick(ViewHolder holder, Map comment);

		public void onPraiseClick(ViewHolder holder);

		public void onUserClick(Map user);

		public void onReplyClick(ViewHolder holder);

		public void onDeleteClick(ViewHolder holder);
	}

	/**
	 * One holder per row view. data is replaced on each bind, so anything reading holder.data
	 * at click time sees the current item.
	 */
	public class ViewHolder {
		public RelativeLayout rootLayout;

		public ImageView avatarImage;

		public TextView creditText;

		public TextView nicknameText;

		public TextView timeText;

		public TextView deleteText;

		public TextView contentText;

		public ImageView praiseImage;

		public ImageView commentImage;

		public ImageView reportImage;

		public TextView praiseCountText;

		public TextView commentCountText;

		public TextView praiseUsersText;

		public TextView commentsText;

		/**
		 * 第一张图片
		 */
		public ImageView image1;
		/**
		 * 第二张图片
		 */
		public ImageView image2;
		/**
		 * 第三张图片
		 */
		public ImageView image3;
		/**
		 * 第四张图片
		 */
		public ImageView image4;
		/**
		 * 第五张图片
		 */
		public ImageView image5;
		/**
		 * 第六张图片
		 */
		public ImageView image6;
		/**
		 * 第七张图片
		 */
		public ImageView image7;
		/**
		 * 第八张图片
		 */
		public ImageView image8;
		/**
		 * 第九张图片
		 */
		public ImageView image9;

		/**
		 * Hidden and shown together with locationText, depending on whether the record has a
		 * non-blank nearbyProvince.
		 */
		public ImageView mapIcon;

		public TextView locationText;

		/**
		 * Its background is chosen on each bind from the user's sex, blue for 1 and purple
		 * otherwise.
		 */
		public TextView ageText;

		public TextView constellationText;

		public TextView heightText;

		/**
		 * Its text and width are rewritten on each bind from the car and house states.
		 */
		public TextView identityText;

		public TextView vipText;

		public Map data;
	}
}
