/*
 * Main screen of seven fragment pages in one pager. A top TabLayout drives the first three pages,
 * and a bottom RadioGroup drives the main group and the other four. Page swipes, tab taps and
 * radio checks all end in setCurrentTab or selectTab, which sync the pager, both menus, the title,
 * the bar icon and the page refresh. The updating flag keeps these listeners from re-triggering
 * each other. Unread badges come from AppState.configMap. A global layout listener watches the
 * visible window frame and restores the bottom menu when the soft keyboard closes.
 */
package me.love.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.SpanUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.service.MainService;
import me.love.android.util.AppState;
import me.love.android.widget.Input;
import me.sydezo.android.xbase.activity.MyFragmentActivity;
import me.sydezo.android.xbase.adapter.FmtPagerAdapter;

public class Index extends MyFragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
        ViewTreeObserver.OnGlobalLayoutListener, TabLayout.OnTabSelectedListener {

    /**
     * Assigned in onCreate, and onDestroy leaves it set; currentTab and mainTab are static too, so
     * a new instance reopens the last page through initFragments.
     */
    public static Index instance;
    public Context context;

    /**
     * Bottom edge of the visible window frame seen at the last layout pass; it starts at 0, so the
     * first pass always records the real value.
     */
    private int lastKeyboardBottom;

    /**
     * 当前Fragment的id
     */
    public static int currentTab = 0;
    /**
     * Last page chosen among TAB_ONLINE to TAB_NEARBY; selectTab only writes it for pages below
     * TAB_CHAT, so the rbMeet button and onTabSelected can rely on it staying in that range.
     */
    private static int mainTab = 0;

    /**
     * 在线(0)
     */
    public static final int TAB_ONLINE = 0;
    /**
     * 动态(1)
     */
    public static final int TAB_MOOD = 1;
    /**
     * 附近(2)
     */
    public static final int TAB_NEARBY = 2;
    /**
     * 聊天(3)
     */
    public static final int TAB_CHAT = 3;
    /**
     * 通讯录(4)
     */
    public static final int TAB_CONTACT = 4;
    /**
     * 发现(5)
     */
    public static final int TAB_FIND = 5;
    /**
     * 我的(6)
     */
    public static final int TAB_ME = 6;

    private Online online;
    private Mood mood;
    private NearbyUser nearbyUser;
    private Chat chat;
    private Contact contact;
    private Find find;
    private Me me;

    private RelativeLayout rootLayout;
    private TabLayout tabLayout;
    private ImageView barIcon;
    public RadioGroup tabMenu;
    private me.sydezo.android.xbase.widget.ViewPager pager;
    private FmtPagerAdapter adapter;
    /**
     * Filled in initFragments in the same order as the TAB_ constants, so each constant is also
     * its page's pager position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    public Input input;
    public TextView title;

    /**
     * 防止切换分页时重复触发监听器
     */
    private boolean updating = true;

    public me.sydezo.android.xbase.widget.ViewPager indexPager;
    /**
     * Nine dot views for indexPager, assigned one by one in findViews.
     */
    public ImageView indexPoints[] = new ImageView[9];
    public LinearLayout indexPointLayout;

    TextView moodNum, msgNum, contactNum, meNum;
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.index);
        // 初始化数据
        instance = this;
        context = this;
        // 启动后台同步服务
        MainService.instance.startSync(context);

        IntentFilter ipf = new IntentFilter();
        ipf.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        // 初始化图标
        initTabIcons();
        // 初始化控件
        findViews();
        // 初始化碎片
        initFragments();
        // 绑定监听器
        bindListeners();
        // 更新未读消息数量
        updateBadges();
        // 上传应用信息
        MainService.instance.uploadPackageInfo(this);
    }

    /**
     * 初始化图标
     */
    public void initTabIcons() {
        // One square size for every bottom icon, so all five radio buttons draw icons 27dp wide
        // regardless of their image files.
        int iconSize = AppUtils.dp2px(27.0F);
        RadioButton meetButton = (RadioButton) findViewById(R.id.rbMeet);
        // getCompoundDrawables returns left, top, right, bottom; index 1 is the top icon, and
        // setCompoundDrawables draws it at the bounds just set rather than its intrinsic size; the
        // same is done for each button below.
        Drawable[] meetDrawables = meetButton.getCompoundDrawables();
        meetDrawables[1].setBounds(0, 0, iconSize, iconSize);
        meetButton.setCompoundDrawables(meetDrawables[0], meetDrawables[1], meetDrawables[2],
                meetDrawables[3]);
        RadioButton contactButton = (RadioButton) findViewById(R.id.rbContact);
        Drawable[] contactDrawables = contactButton.getCompoundDrawables();
        contactDrawables[1].setBounds(0, 0, iconSize, iconSize);
        contactButton.setCompoundDrawables(contactDrawables[0], contactDrawables[1], contactDrawables[2],
                contactDrawables[3]);
        RadioButton chatButton = (RadioButton) findViewById(R.id.rbChat);
        Drawable[] chatDrawables = chatButton.getCompoundDrawables();
        chatDrawables[1].setBounds(0, 0, iconSize, iconSize);
        chatButton.setCompoundDrawables(chatDrawables[0], chatDrawables[1], chatDrawables[2],
                chatDrawables[3]);
        RadioButton findButton = (RadioButton) findViewById(R.id.rbFind);
        Drawable[] findDrawables = findButton.getCompoundDrawables();
        findDrawables[1].setBounds(0, 0, iconSize, iconSize);
        findButton.setCompoundDrawables(findDrawables[0], findDrawables[1], findDrawables[2],
                findDrawables[3]);
        RadioButton meButton = (RadioButton) findViewById(R.id.rbMe);
        Drawable[] meDrawables = meButton.getCompoundDrawables();
        meDrawables[1].setBounds(0, 0, iconSize, iconSize);
        meButton.setCompoundDrawables(meDrawables[0], meDrawables[1], meDrawables[2],
                meDrawables[3]);
    }

    /**
     * 初始化控件
     */
    public void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        barIcon = (ImageView) findViewById(R.id.bar);
        tabMenu = (RadioGroup) findViewById(R.id.tab_menu);
        input = (Input) findViewById(R.id.input);
        title = (TextView) findViewById(R.id.title);
        pager = (me.sydezo.android.xbase.widget.ViewPager) findViewById(R.id.viewPager);

        indexPager = (me.sydezo.android.xbase.widget.ViewPager) findViewById(R.id.indexViewPager);
        indexPointLayout = (LinearLayout) findViewById(R.id.indexPointLayout);
        indexPoints[0] = (ImageView) findViewById(R.id.indexPoint0);
        indexPoints[1] = (ImageView) findViewById(R.id.indexPoint1);
        indexPoints[2] = (ImageView) findViewById(R.id.indexPoint2);
        indexPoints[3] = (ImageView) findViewById(R.id.indexPoint3);
        indexPoints[4] = (ImageView) findViewById(R.id.indexPoint4);
        indexPoints[5] = (ImageView) findViewById(R.id.indexPoint5);
        indexPoints[6] = (ImageView) findViewById(R.id.indexPoint6);
        indexPoints[7] = (ImageView) findViewById(R.id.indexPoint7);
        indexPoints[8] = (ImageView) findViewById(R.id.indexPoint8);

        moodNum = (TextView) findViewById(R.id.moodNum);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) moodNum.getLayoutParams();
        // Badge offsets come from screen width with integer division; on a 1080px-wide screen this
        // is 1080 / 7 = 154 minus 13dp in pixels. The params are changed in place, before the
        // first layout pass.
        lp1.leftMargin = AppUtils.screenWidth / 7 - AppUtils.dp2px(13);
        msgNum = (TextView) findViewById(R.id.msgNum);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) msgNum.getLayoutParams();
        // On a 1080px screen: 1080 / 4 = 270 plus 15dp.
        lp2.leftMargin = AppUtils.screenWidth / 4 + AppUtils.dp2px(15);
        contactNum = (TextView) findViewById(R.id.contactNum);
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) contactNum.getLayoutParams();
        // Half the screen width, 540 on a 1080px screen.
        lp3.leftMargin = AppUtils.screenWidth / 2;
        meNum = (TextView) findViewById(R.id.meNum);
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) meNum.getLayoutParams();
        // The me badge is placed from the right edge instead of the left.
        lp4.rightMargin = AppUtils.dp2px(13);
    }

    /**
     * 绑定监听器
     */
    public void bindListeners() {
        // Called after initFragments, so the setCurrentTab made during setup runs before these
        // listeners exist and fires none of them.
        barIcon.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(this);
        tabMenu.setOnCheckedChangeListener(this);
        pager.addOnPageChangeListener(this);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 初始化fragment
     */
    public void initFragments() {
        // 初始化Fragments
        online = new Online();
        mood = new Mood();
        nearbyUser = new NearbyUser();
        chat = new Chat();
        contact = new Contact();
        find = new Find();
        me = new Me();
        fragments.add(online);
        fragments.add(mood);
        fragments.add(nearbyUser);
        fragments.add(chat);
        fragments.add(contact);
        fragments.add(find);
        fragments.add(me);

        // 输入参数不能是getFragmentManager!!!!!!!!!!!!!
        adapter = new FmtPagerAdapter(getSupportFragmentManager(), null, fragments);
        // The adapter returns fragments by list position, so the pager page equals the TAB_
        // constant.
        pager.setAdapter(adapter);

        // 刷新ViewPages
        setCurrentTab(currentTab);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int page) {
        // Guard against re-entry: selectTab calls tabMenu.check and tab.select, whose listeners
        // would call setCurrentTab again; with updating false, onCheckedChanged ignores the check.
        // A swipe from page 1 to page 4, for example, runs selectTab exactly once.
        if (updating) {
            updating = false;
            selectTab(page);
            updating = true;
        }
    }

    /**
     * 刷新界面中的图标，颜色和监听器
     */
    private void selectTab(int page) {
        // 隐藏软件盘
        hideInputDelayed();

        currentTab = page;
        // Pages 0 to 2 form the main group, which shows the top tabs and bar icon and hides the
        // title; pages 3 to 6 show the title instead.
        boolean isMainPage = page < TAB_CHAT;
        tabLayout.setVisibility(isMainPage ? View.VISIBLE : View.GONE);
        title.setVisibility(isMainPage ? View.GONE : View.VISIBLE);
        barIcon.setVisibility(isMainPage ? View.VISIBLE : View.GONE);
        if (isMainPage) {
            mainTab = page;
            // This fires onTabSelected, but mainTab was just set to page, so the page != mainTab
            // test there stops a second switch.
            tabLayout.getTabAt(page).select();
        }

        switch (page) {
            // All three main pages keep the bottom rbMeet button checked; only the refresh call
            // and bar icon differ.
            case TAB_ONLINE: {
                tabMenu.check(R.id.rbMeet);
                Online.instance.onResumeRefresh();
                barIcon.setImageResource(R.drawable.search_white);
                break;
            }
            case TAB_MOOD: {
                tabMenu.check(R.id.rbMeet);
                Mood.instance.refreshIfPending();
                barIcon.setImageResource(R.drawable.add_white);
                break;
            }
            case TAB_NEARBY: {
                tabMenu.check(R.id.rbMeet);
                NearbyUser.instance.onResumeRefresh();
                barIcon.setImageResource(R.drawable.user_white);
                break;
            }
            // Chat, find and me set no bar icon, because the icon is hidden for pages of TAB_CHAT
            // and above.
            case TAB_CHAT: {
                title.setText("聊天");
                tabMenu.check(R.id.rbChat);
                Chat.instance.refreshIfPending();
                break;
            }
            case TAB_CONTACT: {
                title.setText("通讯录");
                tabMenu.check(R.id.rbContact);
                Contact.instance.onPageShown();
                barIcon.setImageResource(R.drawable.contact_white);
                // Contact is the only non-main page with a bar icon, and its visibility overrides
                // the GONE set above, based on the fragment's own state.
                barIcon.setVisibility(Contact.instance.isBarIconHidden() ? View.GONE : View.VISIBLE);
                break;
            }
            case TAB_FIND: {
                title.setText("发现");
                tabMenu.check(R.id.rbFind);
                Find.instance.refreshIfPending();
                break;
            }
            case TAB_ME: {
                title.setText("我的");
                tabMenu.check(R.id.rbMe);
                Me.instance.refreshIfPending();
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions match the first three TAB_ constants, since the top tabs only cover the
        // main group.
        int page = tab.getPosition();
        // 如果点击的是当前页，不用做任何处理
        if (mainTab < TAB_CHAT && page != mainTab) {
            setCurrentTab(page);
        }
    }

    /**
     * 更新未读消息数量
     */
    public void updateBadges() {
        // Counts are read from the shared config map. The mood badge adds praise and comment
        // counts, and the me badge adds visitor and attention counts; for example, 2 praises and 3
        // comments show 5. The match count is read with parseIntOr and a default of 0.
        Map<String, Object> config = AppState.configMap;
        int unreadMsgCount = TextFilter.toInt(config.get("unreadMsgNum"));
        int unreadMatchCount = TextFilter.parseIntOr(config.get("matchContactNum"), 0);
        int unreadMoodCount = TextFilter.toInt(config.get("moodPraiseNum")) + TextFilter.toInt(config.get("moodCommentNum"));
        int unreadMeCount = TextFilter.toInt(config.get("userVisitorNum")) + TextFilter.toInt(config.get("userAttentionNum"));

        msgNum.setText(SpanUtil.formatBadgeCount(unreadMsgCount));
        contactNum.setText(SpanUtil.formatBadgeCount(unreadMatchCount));
        moodNum.setText(SpanUtil.formatBadgeCount(unreadMoodCount));
        meNum.setText(SpanUtil.formatBadgeCount(unreadMeCount));

        // A badge is shown only for a positive count, so zero or negative values hide it.
        msgNum.setVisibility(unreadMsgCount > 0 ? View.VISIBLE : View.GONE);
        contactNum.setVisibility(unreadMatchCount > 0 ? View.VISIBLE : View.GONE);
        moodNum.setVisibility(unreadMoodCount > 0 ? View.VISIBLE : View.GONE);
        meNum.setVisibility(unreadMeCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 没有更新分页时，才使用此方法
        if (updating) {
            // Cleared so that the pager's onPageSelected, fired by setCurrentTab, skips its own
            // selectTab; selectTab then runs only once, from setCurrentTab.
            updating = false;
            switch (checkedId) {
                case R.id.rbMeet: {
                    // rbMeet covers three pages, so it returns to whichever main page was last
                    // active rather than always TAB_ONLINE.
                    setCurrentTab(mainTab);
                    break;
                }
                case R.id.rbChat: {
                    setCurrentTab(TAB_CHAT);
                    break;
                }
                case R.id.rbContact: {
                    setCurrentTab(TAB_CONTACT);
                    break;
                }
                case R.id.rbFind: {
                    setCurrentTab(TAB_FIND);
                    break;
                }
                case R.id.rbMe: {
                    setCurrentTab(TAB_ME);
                    break;
                }
            }
            updating = true;
        }
    }

    public void setCurrentTab(int tabId) {
        // selectTab is called directly because the page listener may be muted by updating; callers
        // from listeners rely on this to update the screen.
        pager.setCurrentItem(tabId, true);
        selectTab(tabId);
    }

    /**
     * 回退键，返回Home，不销毁当前activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A single back press first closes the index pager, then the input panel; only when
        // neither is open does the task move to the background, leaving this activity alive.
        // Held-key repeats go straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (indexPager.getVisibility() == View.VISIBLE) {
                hideIndexPager();
                return true;
            } else if (input.isShowing()) {
                restoreMenu();
                return true;
            }
            // 退到后台
            moveTaskToBack(true);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取输入法开关状态，并隐藏或者显示特定View
     */
    @Override
    public void onGlobalLayout() {
        // The keyboard height is saved on every layout pass, before the change check below.
        AppUtils.saveKeyboardHeight(rootLayout);

        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Work only when the frame's bottom moved. For example, on a 1920px-high screen the bottom
        // jumps from 1100 to 1920 when the keyboard closes; the difference becomes 0, and an open
        // input in inputMode restores the menu.
        if (lastKeyboardBottom != r.bottom) {
            // 键盘收起时恢复菜单
            if ((AppUtils.screenHeight - r.bottom) == 0
                    && input.inputMode && input.isShowing()) {
                restoreMenu();
            }
            lastKeyboardBottom = r.bottom;
        }
    }

    public void hideIndexPager() {
        // The dot row is hidden together with the pager so no indicator stays on screen.
        indexPager.setVisibility(View.GONE);
        indexPointLayout.setVisibility(View.GONE);
    }

    private void restoreMenu() {
        // The input panel is closed and the bottom menu shown again; badges are refreshed, since
        // counts may have changed while the menu was hidden.
        input.hideInput();
        tabMenu.setVisibility(View.VISIBLE);
        updateBadges();
    }

    /**
     * 用延迟的方法隐藏键盘
     */
    public void hideInputDelayed() {
        // Nothing is scheduled when the panel is already hidden, or when hideInput returns false.
        if (!input.isShowing()) {
            return;
        }

        // The delayed runnable is posted only when hideInput reports true, after
        // AppUtils.defaultLimit milliseconds.
        if (input.hideInput()) {
            new Handler().postDelayed(
                    new ShowViewsRunnable(this),
                    AppUtils.defaultLimit);
        }
    }

    /**
     * 用延迟的方法显示键盘
     */
    public void showMenuDelayed() {
        if (input.isShowing()) {
            return;
        }

        // Posted after 100 ms, and only while the input panel is closed.
        new Handler().postDelayed(
                new HideViewsRunnable(this), 100L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are also handed to UMShareAPI, so share flows started from this screen
        // receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bar icon's action depends on the current page; chat, find and me have no action
            // here because selectTab hides the icon on those pages.
            case R.id.bar: {
                switch (currentTab) {
                    case TAB_ONLINE: {
                        online.showSearchPopup();
                        break;
                    }
                    case TAB_MOOD: {
                        mood.onAddMoodClick();
                        break;
                    }
                    case TAB_NEARBY: {
                        nearbyUser.showFilterPopup();
                        break;
                    }
                    case TAB_CONTACT: {
                        contact.onMatchRequested();
                        break;
                    }
                }
            }
            default:
                break;
        }
    }
}
