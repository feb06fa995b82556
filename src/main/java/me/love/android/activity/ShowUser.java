package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import app.util.ShareUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.LimitPrompts;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.adapter.ViewPagerAdapter;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.ContentDialog;
import me.sydezo.android.xbase.widget.ViewPager;

/**
 * 用户主页: the profile of a user, opened with the user as JSON under "json" or with the id under
 * "userId". Loads the user, the photos and the newest mood, records the visit, and leads to the
 * detail screens, the contact look-up, follow, chat, report and share.
 */
public class ShowUser extends MyActivity implements View.OnClickListener, Chat.OnChatUpdateListener {
    /**
     * The user shown, as userService/loadShowUser answers it. ShowUserDetail, ShowUserInterest and
     * ShowUserWant read it when they are created.
     */
    public static Map userInfo;
    /** What the share icons of this screen and of its detail screens share. */
    public static Map shareParams;
    /** Set by the chat screen before it opens this one: the chat button then goes back to it. */
    public static Class previousActivity;

    Context context;
    String userId;
    @SuppressLint("HandlerLeak")
    Handler handler = new ShowUserHandler(this);
    /** The photos of the user: httpPath for the small image, httpPath2 for the large one. */
    List photoList = new ArrayList();
    /** Parameters of the contact look-up: the user looked at and the current user. */
    JSONObject payParams = new JSONObject();
    ConfirmMsgDialog confirmDialog;
    /** The dialog that shows the user's WeChat and QQ after the look-up. */
    ContentDialog payDialog;
    ImageView iconView;
    TextView qqText;
    TextView weixinText;
    TextView attentionText;
    /** The full screen photo pager. */
    ViewPager viewPager;

    /** This screen's user, put back into userInfo when the screen shows again. */
    private Map user;
    private boolean self;
    private boolean backToChat;
    private ImageView backIcon, shareIcon, headIcon, vipIcon, identityIcon;
    private TextView titleText, reportText, chatText, inviteText, nicknameText, baseInfoText,
            creditText, identityStateText, carStateText, houseStateText, moodText;
    private RelativeLayout moodLayout, detailLayout, interestLayout, wantLayout, contactLayout;
    private LinearLayout bottomBar;
    private ImageView[] moodImages = new ImageView[3];
    private ViewPager photoPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.show_user);
        context = this;

        readIntent();
        findViews();
        bindListeners();

        shareParams = AppState.friendInfo;
        payParams.put("userId", userId);
        payParams.put("createBy", AppState.userId);

        new ShowUserLoadThread(this).start();
        new ShowListThread(this).start();
        new ShowMoodThread(this).start();
        if (!self) {
            new AddVisitorThread(this).start();
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        if (json != null) {
            userId = JSON.parseObject(json).get("id").toString();
        } else {
            userId = intent.getStringExtra("userId");
        }
        self = TextFilter.equalsAsString(userId, AppState.userId);
        backToChat = previousActivity == Msg.class;
        previousActivity = null;
    }

    private void findViews() {
        backIcon = (ImageView) findViewById(R.id.backIcon);
        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        titleText = (TextView) findViewById(R.id.title);
        reportText = (TextView) findViewById(R.id.report);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        attentionText = (TextView) findViewById(R.id.attention);
        chatText = (TextView) findViewById(R.id.chat);
        photoPager = (ViewPager) findViewById(R.id.photoPager);
        inviteText = (TextView) findViewById(R.id.invite);
        headIcon = (ImageView) findViewById(R.id.headIcon);
        nicknameText = (TextView) findViewById(R.id.nickname);
        vipIcon = (ImageView) findViewById(R.id.vip);
        baseInfoText = (TextView) findViewById(R.id.baseInfo);
        creditText = (TextView) findViewById(R.id.credit);
        identityIcon = (ImageView) findViewById(R.id.identity);
        identityStateText = (TextView) findViewById(R.id.identityState);
        carStateText = (TextView) findViewById(R.id.carState);
        houseStateText = (TextView) findViewById(R.id.houseState);
        moodLayout = (RelativeLayout) findViewById(R.id.mood);
        moodText = (TextView) findViewById(R.id.moodText);
        moodImages[0] = (ImageView) findViewById(R.id.moodImage1);
        moodImages[1] = (ImageView) findViewById(R.id.moodImage2);
        moodImages[2] = (ImageView) findViewById(R.id.moodImage3);
        detailLayout = (RelativeLayout) findViewById(R.id.detail);
        interestLayout = (RelativeLayout) findViewById(R.id.interest);
        wantLayout = (RelativeLayout) findViewById(R.id.want);
        contactLayout = (RelativeLayout) findViewById(R.id.contact);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Follow, chat, report and the contact look-up are for other users only.
        if (self) {
            bottomBar.setVisibility(View.GONE);
            reportText.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        backIcon.setOnClickListener(new ShowUserCloseClickListener(this));
        shareIcon.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        chatText.setOnClickListener(this);
        inviteText.setOnClickListener(this);
        moodLayout.setOnClickListener(this);
    }

    /**
     * 显示用户资料, once userInfo is loaded. The detail screens, the report and the look-up read
     * userInfo, so they work from here on.
     */
    final void refreshViews() {
        try {
            user = userInfo;
            String nickname = user.get("nickname").toString();
            titleText.setText(nickname);
            nicknameText.setText(nickname);
            int vip = TextFilter.parseIntOr(user.get("vip"), 1);
            nicknameText.setTextColor(vip > 1 ? Color.RED : Color.BLACK);
            vipIcon.setImageResource(vipResource(vip));

            String info = ProfileDictionary.ageFromTimestamp(user.get("birthday")) + "岁";
            if (!TextFilter.isBlank(user.get("height"))) {
                info += " " + user.get("height").toString() + "cm";
            }
            info += " " + TextFilter.stringOr(user.get("provinceName"), "")
                    + " " + TextFilter.stringOr(user.get("cityName"), "");
            baseInfoText.setText(info);
            creditText.setText("信用分 " + TextFilter.stringOr(user.get("credit"), "0"));

            headIcon.setImageResource(ProfileDictionary.avatarResource(user));
            if (!TextFilter.isBlank(user.get("icon"))) {
                ImageLoader.loadImage(user.get("icon").toString(), new AvatarLoadCallback(this, headIcon), 2);
            }

            int identityState = TextFilter.parseIntOr(user.get("identityState"), 0);
            identityIcon.setImageResource(identityState == 2 ? R.drawable.identity_blue : R.drawable.identity_gray);
            identityStateText.setText("实名" + ProfileDictionary.verifyStatusName(user.get("identityState")));
            carStateText.setText("车产" + ProfileDictionary.verifyStatusName(user.get("carState")));
            houseStateText.setText("房产" + ProfileDictionary.verifyStatusName(user.get("houseState")));
            // On one's own page the grey identity icon leads to the verification.
            if (self && identityState != 2) {
                identityIcon.setOnClickListener(new ShowUserAttestListener(this));
            }

            detailLayout.setOnClickListener(this);
            interestLayout.setOnClickListener(this);
            wantLayout.setOnClickListener(this);
            reportText.setOnClickListener(this);
            contactLayout.setOnClickListener(this);
        } catch (Exception e) {
            ErrorLogger.log(context, e);
        }
    }

    /** The same levels as the Me tab: 2 and 3 share vip2, others outside 1 to 6 show none. */
    private int vipResource(int vip) {
        switch (vip) {
            case 1:
                return R.drawable.vip1;
            case 2:
            case 3:
                return R.drawable.vip2;
            case 4:
                return R.drawable.vip3;
            case 5:
                return R.drawable.vip4;
            case 6:
                return R.drawable.vip5;
        }
        return 0;
    }

    /**
     * 显示最新动态: the text and the first three images of the newest mood (ShowMoodThread).
     */
    final void showPhotos(List moods) {
        if (moods == null || moods.size() == 0) {
            return;
        }
        Map mood = (Map) moods.get(0);
        moodLayout.setVisibility(View.VISIBLE);
        int size = AppUtils.dp2px(20);
        moodText.setText(ProfileDictionary.replaceFaceCodes(context,
                TextFilter.stringOr(mood.get("content"), ""), size, size));
        List images = (List) mood.get("images");
        for (int i = 0; i < moodImages.length; i++) {
            if (images != null && i < images.size()) {
                moodImages[i].setVisibility(View.VISIBLE);
                ImageLoader.load(moodImages[i], ((Map) images.get(i)).get("httpPath").toString());
            }
        }
    }

    /**
     * 显示相册: the small photos in the top pager, the large ones in the full screen pager. Without
     * photos the invitation (or, on one's own page, the way to the album) shows instead.
     */
    final void buildPhotoViews(List photos) {
        if (photos == null || photos.size() == 0) {
            photoPager.setVisibility(View.GONE);
            inviteText.setText(self ? "你还没有上传照片,去上传" : "TA还没有上传照片,邀请TA上传");
            inviteText.setVisibility(View.VISIBLE);
            return;
        }
        List<View> thumbViews = new ArrayList<View>();
        List<View> largeViews = new ArrayList<View>();
        for (int i = 0; i < photos.size(); i++) {
            Map photo = (Map) photos.get(i);
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // onClick finds the photo by the thumb's place in the pager (ImageLoader keeps the URL as the tag).
            thumb.setOnClickListener(this);
            ImageLoader.load(thumb, photo.get("httpPath").toString());
            thumbViews.add(thumb);
            largeViews.add(new ImageView(context));
        }
        ViewPagerAdapter thumbAdapter = new ViewPagerAdapter(null, thumbViews);
        photoPager.setAdapter(thumbAdapter);
        viewPager.setAdapter(new ViewPagerAdapter(null, largeViews));
        viewPager.addOnPageChangeListener(new PhotoPageListener(this, largeViews, thumbAdapter, photos));
    }

    /** Opens the full screen pager on the photo tapped in the top pager. */
    private void showLargePhoto(ImageView thumb, int index) {
        viewPager.setScaleX(1);
        viewPager.setScaleY(1);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(index, false);
        ImageView large = (ImageView) ((ViewPagerAdapter) viewPager.getAdapter()).getViews().get(index);
        loadPhotoInto(large, thumb, ((Map) photoList.get(index)).get("httpPath2").toString());
    }

    /** Loads the large photo; a tap on it shrinks the pager back towards the small one. */
    final void loadPhotoInto(ImageView largePhoto, ImageView thumbPhoto, String url) {
        ImageLoader.loadImage(url, new ShowUserImageCallback(this, largePhoto, thumbPhoto), 2);
    }

    private void hideLargePhoto() {
        viewPager.setVisibility(View.GONE);
    }

    /**
     * 查看联系方式: real-name users only, who show their own WeChat or QQ and have not closed the
     * look-up in the settings. The server then decides (lookContactService/checkLookContact).
     */
    private void lookContact() {
        if (!LimitPrompts.checkLimit(this, LimitPrompts.TYPE_NON_MEMBER)) {
            return;
        }
        if (TextFilter.parseIntOr(AppState.userInfo.get("contactTimes"), 20) == 0) {
            showConfirm("你已关闭查看微信QQ功能,开启后才能查看TA人的微信QQ,是否去设置?", "去设置",
                    new ShowUserSettingListener(this));
            return;
        }
        if (TextFilter.isBlank(AppState.userInfo.get("qq")) && TextFilter.isBlank(AppState.userInfo.get("weixin"))) {
            showConfirm("你还未填写自己的微信或QQ,填写后才能查看TA人的微信QQ,是否去填写?", "去填写",
                    new ShowUserEditClickListener(this));
            return;
        }
        new CheckContactThread(this).start();
    }

    /** The look-up's answer: the user's WeChat and QQ, shown once the user confirms. */
    final void handleContactInfo(Map contactOrder) {
        if (contactOrder == null) {
            AppUtils.showWarningToast(context, "TA还未填写微信和QQ");
            return;
        }
        showConfirm("是否查看" + TextFilter.stringOr(userInfo.get("nickname"), "TA") + "的微信和QQ?", "查看",
                new ShowUserDialogClickListener(this, contactOrder));
    }

    final void showContactValue(Map checkUser) {
        if (payDialog == null) {
            View layout = LayoutInflater.from(context).inflate(R.layout.show_user_contact, null);
            iconView = (ImageView) layout.findViewById(R.id.icon);
            qqText = (TextView) layout.findViewById(R.id.qq);
            weixinText = (TextView) layout.findViewById(R.id.weixin);
            layout.findViewById(R.id.copyQq).setOnClickListener(new ShowUserCopyQqListener(this));
            layout.findViewById(R.id.copyWeixin).setOnClickListener(new CopyWechatClickListener(this));
            payDialog = new ContentDialog(context, layout, (int) (AppUtils.screenWidth * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iconView.setImageResource(ProfileDictionary.avatarResource(userInfo));
            // The avatar becomes the dialog's background as well as its icon.
            if (!TextFilter.isBlank(userInfo.get("icon"))) {
                ImageLoader.loadImage(userInfo.get("icon").toString(), new ShowUserBitmapCallback(this), 2);
            }
        }
        qqText.setText(TextFilter.stringOr(checkUser.get("qq"), ""));
        weixinText.setText(TextFilter.stringOr(checkUser.get("weixin"), ""));
        payDialog.show();
    }

    final void copyToClipboard(String text, String toast) {
        AppUtils.copyToClipboard(context, text);
        AppUtils.showInfoToast(context, toast);
    }

    private void showConfirm(String msg, String confirmText, View.OnClickListener listener) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmMsgDialog(context);
            confirmDialog.setCancelListener(new ShowUserDismissListener(this));
        }
        confirmDialog.setMsg(msg);
        confirmDialog.setConfirmText(confirmText);
        confirmDialog.setConfirmListener(listener);
        confirmDialog.show();
    }

    /** 聊天: back to the chat this screen came from, else the chat with this user opens. */
    private void openChat() {
        if (backToChat) {
            finish();
            return;
        }
        if (!LimitPrompts.checkFriendAdd(this, userId)) {
            return;
        }
        Chat.listener = this;
        Chat.instance.openFriendChat(userId);
    }

    /** The chat with this user is ready: it opens from here, once. */
    @Override
    public void onChatUpdated() {
        Chat.listener = null;
        AppUtils.startActivity(this, Msg.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareIcon:
                ShareUtil.share(this, shareParams);
                break;
            case R.id.report:
                JSONObject json = new JSONObject();
                json.put("tuserId", userId);
                json.put("nickname", userInfo.get("nickname"));
                AppUtils.startActivityWithExtra(this, ReportUser.class, "json", json.toString());
                break;
            case R.id.attention:
                new AddAttentionThread(this).start();
                break;
            case R.id.chat:
                openChat();
                break;
            case R.id.invite:
                if (self) {
                    showConfirm("你还没有上传照片,是否去上传?", "去上传", new ShowUserAlbumListener(this));
                } else {
                    new InvitePhotoThread(this).start();
                }
                break;
            case R.id.mood:
                AppUtils.startActivityWithExtra(this, ShowUserMood.class, "userId", userId);
                break;
            case R.id.detail:
                AppUtils.startActivity(this, ShowUserDetail.class);
                break;
            case R.id.interest:
                AppUtils.startActivity(this, ShowUserInterest.class);
                break;
            case R.id.want:
                AppUtils.startActivity(this, ShowUserWant.class);
                break;
            case R.id.contact:
                lookContact();
                break;
            default:
                // A small photo of the top pager.
                int index = photoPager.getAdapter() == null ? -1
                        : ((ViewPagerAdapter) photoPager.getAdapter()).getViews().indexOf(v);
                if (index >= 0) {
                    showLargePhoto((ImageView) v, index);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the large photos first.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewPager.getVisibility() == View.VISIBLE) {
            hideLargePhoto();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (user != null) {
            userInfo = user;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (Chat.listener == this) {
            Chat.listener = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (payDialog != null) {
            payDialog.dismiss();
        }
        super.onDestroy();
    }
}
