/*
 * Shows who visited the current user: a swipe list loaded in pages, a long-press popup whose
 * delete option starts VisitorEditThread, and a row of avatar previews with a summary line.
 * Background threads (LoadVisitorsThread, VisitorStateUpdateThread, VisitorEditThread) share the
 * visitors list, visitorCount and pendingItem with the handler created here. The fragment reads
 * AppState.flagEnabled to choose page size and banner visibility, and checks it again after
 * returning from VipExplain.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import me.love.android.adapter.FragmentUserListAdapter;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.activity.MyFragment;
import me.sydezo.android.xbase.widget.AlphaPopupWindow;
import me.sydezo.android.xbase.widget.SwipeListView;

public class VisitorMe extends MyFragment implements View.OnClickListener, SwipeListView.RefreshListener,
        FragmentUserListAdapter.UserListActionListener {

    //region Fields
    Context context;

    private AlphaPopupWindow popupWindow;

    private View rootView;

    /**
     * The flagEnabled value last applied to the views; onActivityResult compares against it to
     * decide whether to rebuild.
     */
    private boolean vip;

    private LinearLayout vipGuide;
    private LinearLayout vipBanner;
    private LinearLayout userBox;
    private ImageView noDataImg;
    private TextView userDescr;

    SwipeListView listView;
    /**
     * The same list is given to the adapter, so entries added to it show up in the swipe list.
     */
    List visitors = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    Handler handler = new VisitorListHandler(this);

    /**
     * The row most recently long-pressed, kept for the delete action started from the popup.
     */
    FragmentUserListAdapter.UserListViewHolder pendingItem;

    /**
     * Number of visitors used by showVisitors; 0 selects the empty state.
     */
    int visitorCount;
    //endregion

    //region Methods
    private void loadVisitors() {
        Thread visitorsUpdateThread = new VisitorEditThread(this);
        visitorsUpdateThread.start();
    }

    private void initPopup() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout menuView = (LinearLayout) mInflater.inflate(R.layout.win_del, null);

        LinearLayout del = (LinearLayout) menuView.findViewById(R.id.del);
        LinearLayout cancel = (LinearLayout) menuView.findViewById(R.id.cancel);
        del.setOnClickListener(this);
        cancel.setOnClickListener(this);

        int width = AppUtils.screenWidth / 2;
        popupWindow = new AlphaPopupWindow(getActivity(), menuView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Nothing loads once listView.hasMore is false. When flagEnabled is off, the page is forced to
     * 1 and 3 rows are requested; when it is on, the current page is kept and 20 rows are
     * requested.
     */
    private void refreshList() {
        if (!listView.hasMore) return;
        listView.page = AppState.flagEnabled ? listView.page : 1;
        listView.pageSize = AppState.flagEnabled ? 20 : 3;
        Thread listLoadThread = new LoadVisitorsThread(this);
        listLoadThread.start();
    }

    @SuppressWarnings("unchecked")
    final void showVisitors() {
        // A count of 0 shows the empty image and message and adds no avatars.
        if (visitorCount == 0) {
            noDataImg.setVisibility(View.VISIBLE);
            userDescr.setText("还没有访客来过哦!");
            return;
        }
        // Each avatar is a square one fifth of the screen width, and the image is requested 10 px
        // larger; with a 1080 px screen the view is 216 and the source 226.
        int imageSize = AppUtils.screenWidth / 5;
        int sourceSize = imageSize + 10;
        for (int i = 0; i < visitors.size(); i++) {
            Map user = (Map) ((Map) visitors.get(i)).get("user");
            ImageView image = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            layoutParams.leftMargin = AppUtils.dp2px(10.0F);
            image.setLayoutParams(layoutParams);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The local avatar resource is set first as a placeholder, so something shows until
            // ImageLoader finishes loading the remote image.
            image.setImageResource(ProfileDictionary.avatarResource(user));
            ImageLoader.display(image, ProfileDictionary.avatarUrl(user), sourceSize, sourceSize, 1);
            userBox.addView(image);
        }
        // 60 percent of visitorCount, truncated toward zero; for example, 12 visitors gives 7.
        int maleOrFemale = (int) (visitorCount * 0.6);
        String descr = "过去有 " + visitorCount + " 个人来看过你";
        // The second line appears only above 5 visitors. Its gender word depends on
        // AppState.vipLevel being 1.
        if (visitorCount > 5) {
            descr += "\n其中有 " + maleOrFemale + " 个" + (AppState.vipLevel == 1 ? "女" : "男") + "生很不错噢~";
        }
        // Offset 4 skips the three leading characters and the space, so with 12 visitors
        // characters 4 to 6 (the "12") turn red.
        SpannableString spannable = SpanUtil.applyColorSpan(new SpannableString(descr),
                4, (visitorCount + "").length() + 4, Color.RED);
        if (visitorCount > 5) {
            // The +3 steps past the marker character, the next character and the space to reach
            // the number. With a second count of 7, that single digit turns red.
            int start = descr.indexOf("中") + 3;
            spannable = SpanUtil.applyColorSpan(spannable,
                    start, start + (maleOrFemale + "").length(), Color.RED);
        }
        userDescr.setText(spannable);
    }

    private void loadVisitorCount() {
        // A missing or non-numeric config value counts as 0, and then no thread starts.
        int visitorNum = TextFilter.parseIntOr(AppState.configMap.get("userVisitorNum"), 0);
        if (visitorNum == 0) return;
        Thread visitorsUpdateThread = new VisitorStateUpdateThread(this);
        visitorsUpdateThread.start();
    }

    @SuppressWarnings("unchecked")
    protected void initViews() {
        vipGuide = (LinearLayout) rootView.findViewById(R.id.vipGuide);
        vipBanner = (LinearLayout) rootView.findViewById(R.id.vipBanner);
        userBox = (LinearLayout) rootView.findViewById(R.id.userBox);
        noDataImg = (ImageView) rootView.findViewById(R.id.noDataImg);
        userDescr = (TextView) rootView.findViewById(R.id.userDescr);
        vipBanner.setOnClickListener(this);

        listView = (SwipeListView) rootView.findViewById(R.id.swipe);
        listView.setOnRefreshListener(this);
        FragmentUserListAdapter adapter = new FragmentUserListAdapter(this, visitors);
        listView.setAdp(adapter);
        updateVipView();
    }

    /**
     * Keeps the page size in line with refreshList. The guide, banner and avatar row show only
     * while flagEnabled is off, and the empty image starts hidden.
     */
    protected void updateVipView() {
        listView.pageSize = AppState.flagEnabled ? 20 : 3;
        vipGuide.setVisibility(!AppState.flagEnabled ? View.VISIBLE : View.GONE);
        vipBanner.setVisibility(!AppState.flagEnabled ? View.VISIBLE : View.GONE);
        userBox.setVisibility(AppState.flagEnabled ? View.GONE : View.VISIBLE);
        noDataImg.setVisibility(View.GONE);
    }

    //endregion

    @Override
    public void onPause() {
        // popupWindow is built in onCreateView, so this relies on the view having been created
        // before the fragment pauses.
        popupWindow.dismiss();
        super.onPause();
    }

    //region Event handlers
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del:
                popupWindow.dismissPopup();
                loadVisitors();
                break;
            case R.id.cancel:
                popupWindow.dismissPopup();
                break;
            case R.id.vipBanner:
                // Request code 888 is the one onActivityResult checks.
                AppUtils.startFragmentForResult(this, VipExplain.class, 888);
                break;
        }
    }

    @Override
    public void onUserClick(Map user) {
        // The user map is serialized to JSON and passed to ShowUser as the "json" extra.
        AppUtils.startActivityWithExtra(getActivity(), ShowUser.class, "json", JSON.toJSONString(user));
    }
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initViews creates listView and the views that refreshList and
        // updateVipView touch, and initPopup must run before any long-press or pause.
        rootView = inflater.inflate(R.layout.visitor_me, container, false);
        context = getActivity();
        // Records the starting flag value so a later change can be detected.
        this.vip = AppState.flagEnabled;
        initViews();
        initPopup();
        refreshList();
        loadVisitorCount();
        return rootView;
    }

    //region Implementation
    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    public void onItemLongClick(me.love.android.adapter.FragmentUserListAdapter.UserListViewHolder viewHolder) {
        // Remembers the row, then opens the popup at the last touch point, shifted down by half
        // the title bar height.
        pendingItem = viewHolder;
        popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.START,
                (int) listView.lastTouchX, (int) listView.lastTouchY + AppUtils.titleBarHeight / 2);
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The resultCode is ignored. The list is rebuilt only when flagEnabled differs from the
        // value last applied.
        if (requestCode == 888) {
            boolean vip = AppState.flagEnabled;
            if (vip != this.vip) {
                this.vip = vip;
                updateVipView();
                refreshList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
