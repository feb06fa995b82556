/*
 * Fragment page listing the users who follow the current user, driven by `AppState.flagEnabled`.
 * When the flag is set the list pages 20 rows at a time and the guide views are hidden. When it is
 * not, only 3 rows are fetched, and a guide, a banner and an avatar strip with a highlighted
 * follower count are shown. The banner opens `VipExplain` with request code 888. On its result the
 * layout and list are redone only if the flag changed. A long press records the row and shows a
 * delete popup at the touch point; tapping a row opens `ShowUser` with the row as JSON.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.SpanUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.adapter.FragmentUserAdapter;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.activity.MyFragment;
import me.sydezo.android.xbase.widget.AlphaPopupWindow;
import me.sydezo.android.xbase.widget.SwipeListView;

public class AttentionMe extends MyFragment implements View.OnClickListener, SwipeListView.RefreshListener, FragmentUserAdapter.FragmentUserActionListener {
    SwipeListView swipeList;
    Context context;
    List userList = new ArrayList();
    private AlphaPopupWindow popupWindow;
    FragmentUserAdapter.FragmentUserViewHolder selectedItem;
    private View rootView;
    private LinearLayout vipGuideLayout;
    private LinearLayout vipBannerLayout;
    private LinearLayout userBoxLayout;
    private ImageView noDataImage;
    private TextView descriptionText;
    /**
     * Flag value the current layout was built for; `onActivityResult` compares it with
     * `AppState.flagEnabled` to skip needless refreshes.
     */
    private boolean lastVipState;
    @SuppressLint("HandlerLeak")
    Handler handler = new AttentionListHandler(this);
    /**
     * Total follower count read by `renderUsers`; 0 switches to the empty-state view.
     */
    int attentionCount;

    /**
     * 取消关注
     */
    private void loadFollowers() {
        // Starts `AttentionEditThread`; the row it concerns is the one stored in `selectedItem` by
        // the last long press.
        new AttentionEditThread(this).start();
    }

    /**
     * 取消关注操作的菜单
     */
    private void showDeleteWindow() {
        // Built once per view creation, at half the screen width; `onPause` dismisses it, so it
        // must exist before the fragment pauses.
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.win_del, null);
        LinearLayout del = (LinearLayout) layout.findViewById(R.id.del);
        LinearLayout cancel = (LinearLayout) layout.findViewById(R.id.cancel);
        del.setOnClickListener(this);
        cancel.setOnClickListener(this);
        popupWindow = new AlphaPopupWindow(getActivity(), layout, AppUtils.screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * 刷新关注的人列表
     */
    private void refreshList() {
        // Nothing is fetched once the list reports no more rows. With the flag off, paging
        // restarts at page 1 with size 3, so only the first 3 rows load.
        if (!swipeList.hasMore) {
            return;
        }
        swipeList.page = AppState.flagEnabled ? swipeList.page : 1;
        swipeList.pageSize = AppState.flagEnabled ? 20 : 3;
        new AttentionLoadThread(this).start();
    }

    final void renderUsers() {
        // With zero followers, shows the empty image and message and builds no avatars.
        if (attentionCount == 0) {
            noDataImage.setVisibility(View.VISIBLE);
            descriptionText.setText("还没有关注的人哦!");
            return;
        }
        // Each avatar is a fifth of the screen width, and the bitmap is requested 10 px larger. A
        // placeholder resource is set before the URL load, and views are appended to
        // `userBoxLayout`.
        int imageSize = AppUtils.screenWidth / 5;
        int pixelSize = imageSize + 10;
        for (int index = 0; index < userList.size(); index++) {
            Map attentionObject = (Map) userList.get(index);
            Map user = (Map) attentionObject.get("user");
            ImageView img = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            layoutParams.leftMargin = AppUtils.dp2px(10.0F);
            img.setLayoutParams(layoutParams);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setImageResource(ProfileDictionary.avatarResource(user));
            ImageLoader.loadInto(img, ProfileDictionary.avatarUrl(user), pixelSize, pixelSize, 1);
            userBoxLayout.addView(img);
        }
        // 60% of the count, truncated: 8 followers give 8 × 0.6 = 4.8, so 4. The second line
        // appears only above 5.
        int percent = (int) (attentionCount * 0.6);
        String description = "过去有 " + attentionCount + " 个人关注过你";
        if (attentionCount > 5) {
            description += "\n其中有 " + percent + " 个" + (AppState.sex == 1 ? "女" : "男") + "生很不错噢~";
        }
        // Red span over the count, which starts at index 4 after the four-character prefix "过去有 ".
        // For 12 followers it covers indices 4 to 6.
        SpannableString mdf = SpanUtil.applyColorSpan(new SpannableString(description), 4, (attentionCount + "").length() + 4, 0xFFFF0000);
        if (attentionCount > 5) {
            // Index of "中" plus 3 skips "中有 " and lands on the first digit of `percent`; the first
            // line has no "中", so the match is in the second line.
            int subtotalStart = description.indexOf("中") + 3;
            mdf = SpanUtil.applyColorSpan(mdf, subtotalStart, subtotalStart + (percent + "").length(), 0xFFFF0000);
        }
        descriptionText.setText(mdf);
    }

    private void loadFollowerCount() {
        // Missing or non-numeric "userAttentionNum" config is treated as 0, and then no update
        // thread is started.
        int increment = TextFilter.parseIntOr(AppState.configMap.get("userAttentionNum"), 0);
        if (increment == 0) {
            return;
        }
        new AttentionStateUpdateThread(this).start();
    }

    protected void initViews() {
        vipGuideLayout = (LinearLayout) rootView.findViewById(R.id.vipGuide);
        vipBannerLayout = (LinearLayout) rootView.findViewById(R.id.vipBanner);
        userBoxLayout = (LinearLayout) rootView.findViewById(R.id.userBox);
        noDataImage = (ImageView) rootView.findViewById(R.id.noDataImg);
        descriptionText = (TextView) rootView.findViewById(R.id.userDescr);
        vipBannerLayout.setOnClickListener(this);
        swipeList = (SwipeListView) rootView.findViewById(R.id.swipe);
        swipeList.setOnRefreshListener(this);
        FragmentUserAdapter adapter = new FragmentUserAdapter(this, userList);
        swipeList.setAdp(adapter);
        updateVipVisibility();
    }

    /**
     * 非VIP用户显示文字介绍
     */
    protected void updateVipVisibility() {
        // Page size and the three guide views follow the flag. The empty image is hidden here, and
        // `renderUsers` shows it again when the count is 0.
        swipeList.pageSize = AppState.flagEnabled ? 20 : 3;
        vipGuideLayout.setVisibility(AppState.flagEnabled ? View.GONE : View.VISIBLE);
        vipBannerLayout.setVisibility(AppState.flagEnabled ? View.GONE : View.VISIBLE);
        userBoxLayout.setVisibility(AppState.flagEnabled ? View.GONE : View.VISIBLE);
        noDataImage.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        popupWindow.dismiss();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.del:
                popupWindow.dismissPopup();
                loadFollowers();
                break;
            case R.id.cancel:
                popupWindow.dismissPopup();
                break;
            case R.id.vipBanner:
                AppUtils.startFragmentForResult(this, VipExplain.class, 888);
                break;
        }
    }

    @Override
    public void onUserClick(Map user) {
        AppUtils.startActivityWithExtra(getActivity(), ShowUser.class, "json", JSON.toJSONString(user));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.attention_me, container, false);
        context = getActivity();
        // Captured before `initViews` so later results compare against the state the first layout
        // used.
        lastVipState = AppState.flagEnabled;
        initViews();
        showDeleteWindow();
        // Runs after `initViews` because it reads `swipeList`.
        refreshList();
        loadFollowerCount();
        return rootView;
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    public void onItemLongClick(FragmentUserAdapter.FragmentUserViewHolder item) {
        selectedItem = item;
        // Opens at the list's last touch point, moved down by half the title bar height.
        popupWindow.showAtLocation(rootView, Gravity.START | Gravity.TOP, (int) swipeList.lastTouchX, (int) swipeList.lastTouchY + AppUtils.titleBarHeight / 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request 888, and only when the flag differs from the one the layout was
        // built for.
        if (requestCode == 888) {
            if (AppState.flagEnabled != lastVipState) {
                lastVipState = AppState.flagEnabled;
                updateVipVisibility();
                refreshList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
