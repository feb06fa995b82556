/*
 * Profile tab fragment that shows the signed-in user's nickname, ID, avatar, VIP and verification
 * badges, visitor and attention counts, plus links to editing and settings screens. onCreateView
 * inflates the layout, looks up the views, sets this fragment as click handler on each link and
 * fills everything from AppState. Later updates go through refreshOrDefer, which redraws at once
 * only while Index.currentTab is 6 and otherwise sets a flag for refreshIfPending to consume.
 * onClick maps each view ID to the activity it opens.
 */
package me.love.android.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.SpanUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.LimitPrompts;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.activity.MyFragment;

public class Me extends MyFragment implements View.OnClickListener {

    private TextView nicknameText, idText, visitorNumText, attentionNumText, editStateText;

    private ImageView headIcon;
    private ImageView identityIcon;
    private ImageView vipIcon;

    /**
     * Set by the constructor, so other code can reach the latest instance statically.
     */
    public static Me instance;
    private Context context;
    private View rootView;
    private RelativeLayout editPwdLayout;
    private RelativeLayout attentionLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout visitorLayout;

    // need refresh
    private boolean viewsCreated, needsRefresh;
    private RelativeLayout showLayout;
    private RelativeLayout editHeadLayout;
    private RelativeLayout editUserLayout;
    private RelativeLayout albumLayout;

    public Me() {
        Me.instance = this;
        // This is replaced by this.getActivity() in onActivityCreated once available.
        this.context = Index.instance;
    }

    private void bindClickListeners() {
        this.headIcon.setOnClickListener(this);
        this.nicknameText.setOnClickListener(this);
        this.vipIcon.setOnClickListener(this);
        this.identityIcon.setOnClickListener(this);
        this.visitorLayout.setOnClickListener(this);
        this.attentionLayout.setOnClickListener(this);
        this.albumLayout.setOnClickListener(this);
        this.showLayout.setOnClickListener(this);
        this.editHeadLayout.setOnClickListener(this);
        this.editUserLayout.setOnClickListener(this);
        this.editPwdLayout.setOnClickListener(this);
        this.settingLayout.setOnClickListener(this);
    }

    private void refreshUserInfo() {
        // Before findViews has run the view fields are null, so a call this early does nothing and
        // also leaves needsRefresh unchanged.
        if (!this.viewsCreated) return;

        this.needsRefresh = false;
        this.nicknameText.setText(AppState.userInfo.get("nickname").toString());
        // Only VIP levels above 1 get a red nickname; levels 0 and 1 stay black.
        this.nicknameText.setTextColor(
            AppState.vipLevel > 1 ? Color.RED : Color.BLACK);
        this.idText.setText("ID: " + AppState.userInfo.get("id").toString());
        // The avatar resource derived from the user info is shown first, and a non-blank "icon"
        // value is then loaded over it.
        this.headIcon.setImageResource(ProfileDictionary.avatarResource(AppState.userInfo));

        if (!TextFilter.isBlank(AppState.userInfo.get("icon"))) {
            ImageLoader.load(this.headIcon, AppState.userInfo.get("icon").toString());
        }

        int vipResource = 0;
        // Levels 1, 2–3, 4, 5 and 6 map to vip1, vip2, vip3, vip4 and vip5; any other level
        // reaches setImageResource with vipResource still 0.
        switch (AppState.vipLevel) {
            case 1:
                vipResource = R.drawable.vip1;
                break;
            case 2:
            case 3:
                vipResource = R.drawable.vip2;
                break;
            case 4:
                vipResource = R.drawable.vip3;
                break;
            case 5:
                vipResource = R.drawable.vip4;
                break;
            case 6:
                vipResource = R.drawable.vip5;
                break;
        }
        this.vipIcon.setImageResource(vipResource);

        this.identityIcon.setImageResource(LimitPrompts.isVerified() ?
            R.drawable.identity_blue : R.drawable.identity_gray);

        // Both counts come from the config map; each badge is visible only for a count above 0,
        // and its text comes from SpanUtil.formatBadgeCount.
        int visitorNum = TextFilter.toInt(AppState.configMap.get("userVisitorNum"));
        int attentionNum = TextFilter.toInt(AppState.configMap.get("userAttentionNum"));
        this.visitorNumText.setVisibility(visitorNum > 0 ? View.VISIBLE : View.GONE);
        this.attentionNumText.setVisibility(attentionNum > 0 ? View.VISIBLE : View.GONE);

        this.visitorNumText.setText(SpanUtil.formatBadgeCount(visitorNum));
        this.attentionNumText.setText(SpanUtil.formatBadgeCount(attentionNum));
        // Index updates its own badges on every profile redraw, so they follow the same config
        // counts.
        Index.instance.updateBadges();

        // With 2 as the fallback passed in, a detailState of 2 shows the "未完善" note and any other
        // value clears it.
        int detailState = TextFilter.parseIntOr(AppState.userInfo.get("detailState"), 2);
        this.editStateText.setText(detailState == 2 ? "未完善" : "");
    }

    private void findViews() {
        this.vipIcon = this.rootView.findViewById(R.id.vip);
        this.identityIcon = this.rootView.findViewById(R.id.identity);
        this.idText = this.rootView.findViewById(R.id.id);
        this.headIcon = this.rootView.findViewById(R.id.headIcon);
        this.nicknameText = this.rootView.findViewById(R.id.nickname);
        this.visitorNumText = this.rootView.findViewById(R.id.visitorNum);
        this.attentionNumText = this.rootView.findViewById(R.id.attentionNum);
        this.visitorLayout = this.rootView.findViewById(R.id.visitor);
        this.attentionLayout = this.rootView.findViewById(R.id.attention);
        this.albumLayout = this.rootView.findViewById(R.id.album);
        this.showLayout = this.rootView.findViewById(R.id.show);
        this.editHeadLayout = this.rootView.findViewById(R.id.editHead);
        this.editStateText = this.rootView.findViewById(R.id.editState);
        this.editUserLayout = this.rootView.findViewById(R.id.editUser);
        this.editPwdLayout = this.rootView.findViewById(R.id.editPwd);
        this.settingLayout = this.rootView.findViewById(R.id.setting);
        // Set last, after every lookup, so refreshUserInfo proceeds only once all fields are
        // filled.
        this.viewsCreated = true;
    }

    /**
     * Redraws only if an earlier request was deferred; refreshUserInfo then clears the flag.
     */
    public void refreshIfPending() {
        if (this.needsRefresh) this.refreshUserInfo();
    }

    public void refreshOrDefer() {
        // Example: an update that arrives while tab 1 is active only sets needsRefresh, and the
        // redraw waits for refreshIfPending.
        if (Index.currentTab == 6) this.refreshUserInfo();
        else this.needsRefresh = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                         @Nullable ViewGroup container,
                                         @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.me, container, false);
        // Order matters: findViews fills the fields and sets viewsCreated, and both the listener
        // binding and refreshUserInfo depend on that.
        this.findViews();
        this.bindClickListeners();
        this.refreshUserInfo();
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // From here on the hosting activity replaces the context set in the constructor.
        this.context = this.getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show:
                // ShowUser receives the current user serialised by fastjson under the "json"
                // extra.
                AppUtils.startActivityWithExtra(this.getActivity(), ShowUser.class,
                    "json", JSON.toJSONString(AppState.userInfo));
                break;
            case R.id.album:
                AppUtils.startActivity(this.getActivity(), Album.class);
                break;
            case R.id.vip:
                // 会员服务说明
                AppUtils.startActivity(this.getActivity(), VipExplain.class);
                break;
            case R.id.identity:
                // 信用分说明
                AppUtils.startActivity(this.getActivity(), CreditExplain.class);
                break;
            case R.id.headIcon:
            case R.id.editHead:
                // 编辑头像
                AppUtils.startActivity(this.getActivity(), EditHead.class);
                break;
            case R.id.editUser:
            case R.id.nickname:
                // 编辑资料
                AppUtils.startActivity(this.getActivity(), EditUser.class);
                break;
            case R.id.editPwd:
                // 修改密码
                AppUtils.startActivity(this.getActivity(), EditPwd.class);
                break;
            case R.id.attention:
                AppUtils.startActivity(this.getActivity(), Attention.class);
                break;
            case R.id.visitor:
                AppUtils.startActivity(this.getActivity(), Visitor.class);
                break;
            case R.id.setting:
                // 设置
                AppUtils.startActivity(this.getActivity(), Setting.class);
                break;
        }
    }
}
