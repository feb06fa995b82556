/*
 * Screen showing feed entries (moods) with their praise and comments, held in the moods list that
 * FeedAdapter renders inside a SwipeListView. onCreate runs initViews, initData, bindListeners and
 * loadMoods in that order. initData reads the mood and owner ids from the intent and, for the
 * current user's own mood, starts a thread to update the praise and comment counts. Adapter
 * callbacks drive the interaction: praise and comments pass limit checks, and comments also pass
 * text validation, before worker threads start. Tapping your own comment opens a delete dialog;
 * tapping another's scrolls the row above the keyboard before the input bar is brought up. A
 * static instance lets other classes reach the live screen, and addReply appends new praise or
 * comments into the matching mood's lists.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.AppUtils;
import app.util2.MapListUtils;
import app.util2.TextFilter;
import app.util2.ValidateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.love.android.adapter.FeedAdapter;
import me.love.android.util.AppState;
import me.love.android.util.LimitPrompts;
import me.love.android.util.ProfileDictionary;
import me.love.android.widget.Input;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.SwipeListView;
import me.sydezo.android.xbase.widget.ViewPager;

public class ShowUserMood extends MyActivity implements SwipeListView.RefreshListener,
        FeedAdapter.FeedListener, Input.InputListener, View.OnTouchListener,
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    Context context;
    String userId;               //用户ID
    String moodId;     //动态ID
    ConfirmMsgDialog deleteMoodDialog;
    ConfirmMsgDialog deleteCommentDialog;        //确认对话框
    ConfirmMsgDialog reportDialog;
    FeedAdapter moodAdapter;
    /**
     * Backing list shared with moodAdapter; addReply changes its entries in place and then
     * notifies the adapter.
     */
    List moods = new ArrayList();
    SwipeListView swipeList;
    /**
     * Null means a reply to the mood itself (set by onReplyClick); non-null means a reply to that
     * comment (set by onCommentClick).
     */
    Map currentComment;          //当前回复信息Map,用于显示回复输入框
    /**
     * Row last acted on; each click callback stores it before opening a dialog or the input bar.
     */
    FeedAdapter.ViewHolder selectedItem;
    Input inputBar;
    public static ShowUserMood instance;
    private ViewPager viewPager;
    private LinearLayout pointLayout;
    /**
     * Nine page-indicator dots. initViews replaces this array with one filled from the layout, and
     * that array is the one initData hands to the adapter.
     */
    private ImageView[] indexPoints = new ImageView[9];
    /**
     * Bottom of the visible window frame at the previous layout pass. It starts at 0, so the first
     * pass with a nonzero bottom counts as a change.
     */
    private int lastWindowBottom;

    /**
     * Set by scrollToItem, and 0 when the comments text of the chosen row is hidden.
     */
    int replyHeight;  //评论列表的高度
    private ImageView backButton;

    /**
     * Handler created per activity with a reference to it; the annotation silences the lint
     * warning about handler leaks on this field.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new MoodHandler2(this);

    private void bindListeners() {
        inputBar.setListener(this);
        backButton.setOnClickListener(this);
        swipeList.setOnRefreshListener(this);
        swipeList.getListView().setOnTouchListener(this);

        // Global layout callbacks on the root view let onGlobalLayout see the visible window frame
        // change when the soft keyboard opens or closes.
        swipeList.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 装载显示的数据
     */
    private void initData() {
        Intent intent = getIntent();
        // Either extra may be absent. userId is only used through AppState.userId.equals, so a
        // null here just means the mood is treated as not the user's own.
        moodId = intent.getStringExtra("id");
        userId = intent.getStringExtra("userId");

        swipeList = (SwipeListView) findViewById(R.id.swipe);
        // The adapter receives the image pager, dot layout and dot views, so initViews must have
        // run before this.
        moodAdapter = new FeedAdapter(context, this, moods, viewPager, pointLayout, indexPoints);
        swipeList.setAdp(moodAdapter);

        //如果当前动态是用户自己的
        if (AppState.userId.equals(userId)) {
            loadPraiseAndCommentCounts();
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.backIcon);

        inputBar = (Input) findViewById(R.id.input);
        inputBar.setModel(1);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pointLayout = (LinearLayout) findViewById(R.id.pointLayout);

        indexPoints = new ImageView[9];
        indexPoints[0] = (ImageView) findViewById(R.id.indexPoint0);
        indexPoints[1] = (ImageView) findViewById(R.id.indexPoint1);
        indexPoints[2] = (ImageView) findViewById(R.id.indexPoint2);
        indexPoints[3] = (ImageView) findViewById(R.id.indexPoint3);
        indexPoints[4] = (ImageView) findViewById(R.id.indexPoint4);
        indexPoints[5] = (ImageView) findViewById(R.id.indexPoint5);
        indexPoints[6] = (ImageView) findViewById(R.id.indexPoint6);
        indexPoints[7] = (ImageView) findViewById(R.id.indexPoint7);
        indexPoints[8] = (ImageView) findViewById(R.id.indexPoint8);
    }

    private void loadMoods() {
        // hasMore is the list's paging flag; once it is false, neither onCreate nor
        // pull-to-refresh starts another load.
        if (!swipeList.hasMore) {
            return;
        }
        new ShowUserMoodLoadThread(this).start();
    }

    private void loadPraiseAndCommentCounts() {
        // Totals come from the shared config map, and missing or non-numeric values parse to 0.
        // Example: praise 3 and comment 0 still start the thread, while 0 and 0 return early.
        int praiseTotal = TextFilter.parseIntOr(AppState.configMap.get("moodPraiseNum"), 0);
        int commentTotal = TextFilter.parseIntOr(AppState.configMap.get("moodCommentNum"), 0);
        if (praiseTotal + commentTotal == 0) {
            return;
        }

        new MoodStateUpdateThread(this, praiseTotal, commentTotal).start();
    }

    public void hideInputPanel() {
        if (!inputBar.isShowing()) {
            return;
        }
        inputBar.hideInput();
    }

    public void hideImagePoints() {
        viewPager.setVisibility(View.GONE);
        pointLayout.setVisibility(View.GONE);
    }

    public void showInputDelayed() {
        if (inputBar.isShowing()) {
            return;
        }

        // Posts ShowUserMoodRefreshTask 100 ms later on a Handler bound to the calling thread's
        // looper, after the scroll callers have issued smoothScrollBy. It does nothing if the bar
        // is already showing.
        new Handler().postDelayed(new ShowUserMoodRefreshTask(this), 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.show_user_mood);
        instance = this;
        context = this;

        // Order matters: initViews finds viewPager and the dots the adapter needs, and initData
        // creates swipeList. bindListeners then uses swipeList, and loadMoods reads
        // swipeList.hasMore.
        initViews();
        initData();
        bindListeners();
        loadMoods();
    }

    @Override
    protected void onDestroy() {
        // Each dialog is created lazily on first use, so any of them may still be null; showing
        // ones are dismissed before the window is torn down.
        if (deleteMoodDialog != null) {
            deleteMoodDialog.dismiss();
        }
        if (deleteCommentDialog != null) {
            deleteCommentDialog.dismiss();
        }
        if (reportDialog != null) {
            reportDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int currentWindowBottom = r.bottom;
        if (lastWindowBottom != currentWindowBottom) {
            //检测到窗口size变化
            int displayHeight = AppUtils.screenHeight;
            int windowHeight = currentWindowBottom;
            // A difference of 0 means the visible frame reaches the full screen height, so the
            // keyboard is gone, and an input bar still open in input mode is closed to match.
            // Example: with a 1920 screen, a bottom of 1200 while typing gives 720 and the bar
            // stays; when the bottom returns to 1920 the difference is 0 and the bar hides.
            int heightDifference = displayHeight - windowHeight;
            if (heightDifference == 0 && inputBar.inputMode && inputBar.isShowing()) {
                hideInputPanel();
            }

            // Stored only on change, so repeated layouts with the same frame do nothing.
            lastWindowBottom = r.bottom;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes one layer at a time: the image pager first, then the input bar, and only
        // then the screen. Repeats from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (viewPager.getVisibility() == View.VISIBLE) {
                hideImagePoints();
            } else if (inputBar.isShowing()) {
                hideInputPanel();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Any down, move or up on the list closes the input bar. Returning false leaves the event
        // to the list, so scrolling and item clicks still work.
        if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_MOVE) {
            hideInputPanel();
        }

        return false;
    }

    @Override
    public void onPraiseClick(FeedAdapter.ViewHolder holder) {
        //检测当前用户赞/评论是否超出限制
        if (!LimitPrompts.checkLimit(this, 4)) {
            return;
        }

        new MoodPraiseTask(this, holder).start();
    }

    @Override
    public void onReplyClick(FeedAdapter.ViewHolder holder) {
        // Clearing currentComment makes the next send a reply to the mood itself, and the empty
        // hint drops any earlier "回复:" nickname.
        currentComment = null;

        inputBar.editText.setHint("");

        scrollToItem(holder);
    }

    @Override
    public void onDeleteClick(final FeedAdapter.ViewHolder holder) {
        // This callback opens the report dialog. The dialog is built once and reused, and its
        // message is set again on every show.
        selectedItem = holder;
        // 创建
        if (reportDialog == null) {
            reportDialog = new ConfirmMsgDialog(context);
            reportDialog.setOnConfirmListener(new MoodReportClickListener(this));
        }
        reportDialog.setMessage("是否举报此条动态?");
        reportDialog.show();
    }

    /**
     * 滚动窗口到所选条目
     *
     * @param holder 所选条目
     */
    public void scrollToItem(FeedAdapter.ViewHolder holder) {
        int padding = 10;  //评论距离下边距的距离

        Rect r = new Rect();
        holder.praiseImage.getGlobalVisibleRect(r);
        // h is the height of the row below the top of the praise icon: the icon height plus the
        // row's bottom padding, plus the praise and comments texts when they are visible, plus a
        // 10dp margin.
        int h = holder.praiseImage.getMeasuredHeight() // 赞图标的高度
                + holder.rootLayout.getPaddingBottom(); // 动态底部padding的高度

        // 赞列表是否显示
        if (holder.praiseUsersText.getVisibility() == View.VISIBLE) {
            h += holder.praiseUsersText.getMeasuredHeight(); // 赞列表的高度
        }

        //评论列表是否显示
        if (holder.commentsText.getVisibility() == View.VISIBLE) {
            replyHeight = holder.commentsText.getMeasuredHeight();
            h += holder.commentsText.getMeasuredHeight(); // 评论列表的高度
        } else {
            replyHeight = 0;
        }

        h += AppUtils.dp2px(padding);

        //计算偏差
        int offsetY = AppUtils.screenHeight
                - AppUtils.keyboardHeight
                - Input.panelHeight;
        offsetY = r.top + h - offsetY;
        swipeList.getListView().smoothScrollBy(offsetY, 300);
        selectedItem = holder;
        showInputDelayed();
    }

    /**
     * 刷新列表
     */
    @Override
    public void onRefresh() {
        loadMoods();
    }

    @Override
    public void onCardClick(FeedAdapter.ViewHolder holder) {
        selectedItem = holder;
        // Built once on first use; the delete message is set only here because it never changes.
        if (deleteMoodDialog == null) {
            deleteMoodDialog = new ConfirmMsgDialog(context);
            deleteMoodDialog.setMessage("是否删除此条动态?");
            deleteMoodDialog.setOnConfirmListener(new MoodEditClickListener(this));
        }
        deleteMoodDialog.show();
    }

    @Override
    public void onCommentClick(FeedAdapter.ViewHolder holder, Map comment) {
        currentComment = comment;
        selectedItem = holder;

        //如果选中的是当前用户自己的评论
        if (TextFilter.equalsAsString(comment.get("createBy").toString(), AppState.userId)) {
            hideInputPanel();

            String content = comment.get("comment").toString();
            // Long comments are cut so the dialog stays short: a 150-character comment shows its
            // first 100 characters followed by "...".
            if (content.length() > 100) {
                content = content.substring(0, 100) + "...";
            }
            // 20dp in pixels, passed as both size arguments when replaceFaceCodes renders face
            // codes in the message.
            int size = AppUtils.dp2px(20);

            if (deleteCommentDialog == null) {
                deleteCommentDialog = new ConfirmMsgDialog(context);
                deleteCommentDialog.setOnConfirmListener(new MoodCommentClickListener(this));
            }
            deleteCommentDialog.setMessage(ProfileDictionary.replaceFaceCodes(context, "是否删除此条评论?\n" + content, size, size));
            deleteCommentDialog.show();
        } else {
            inputBar.editText.setHint("回复:" + comment.get("nickname"));

            //跳转到评论与下边栏之间的空档位置
            //输入框上方可见区域的高度
            int h = AppUtils.screenHeight - AppUtils.keyboardHeight - Input.panelHeight - AppUtils.titleBarHeight;

            int offsetY = (int) swipeList.lastTouchY - h;
            offsetY += AppUtils.dp2px(19);

            swipeList.getListView().smoothScrollBy(offsetY, 300);
            showInputDelayed();
        }
    }

    @Override
    public void onPageChanged(int position) {
        // The page position is sent to CreditExplain as a string extra named credit.
        AppUtils.startActivityWithExtra(this, CreditExplain.class, "credit", "" + position);
    }

    @Override
    public void onSend(String content) {
        //检测当前用户赞/评论是否超出限制
        if (!LimitPrompts.checkLimit(this, 3)) {
            hideInputPanel();
            return;
        }

        if (TextFilter.isBlank(content)) {
            return;
        }

        if (!validateComment(content)) {
            return;
        }

        new CommentPostThread(this, content).start();
    }

    /**
     * 检测当前评论信息是否合法
     *
     * @param comment 评论内容
     * @return 合法性标志位
     */
    private boolean validateComment(String comment) {
        //检测用户输入的内容是否包含手机号码
        if (ValidateUtils.containsPhoneNumber(comment)) {
            AppUtils.showErrorToast(context, "为保护个人隐私,评论内容不能包含手机号码");
            return false;
        }

        //用户输入的评论是否包含有联系方式
        if (TextFilter.hasContactInfo(comment)) {
            AppUtils.showErrorToast(context, "为保护个人隐私,评论内容不能包含QQ,微信等联系方式");
            return false;
        }

        //用户输入的评论是否包含有违禁词语
        if (TextFilter.containsBannedWord(comment)) {
            AppUtils.showErrorToast(context, "评论内容不可包含违禁词语");
            return false;
        }

        return true;
    }

    @Override
    public void onUserClick(Map user) {
        // The whole user map is passed to ShowUser as its toString() text under the json extra.
        String json = user.toString();
        AppUtils.startActivityWithExtra(this, ShowUser.class, "json", json);
    }

    /**
     * These input bar callbacks have no handling on this screen; only onSend acts on input.
     */
    @Override
    public void onPhotoClick() {

    }

    @Override
    public void onCameraClick() {

    }

    @Override
    public void onLocationClick() {

    }

    @Override
    public void onAudioRecorded(float audioTime, String audioPath) {

    }

    @Override
    public void onPanelClosed() {

    }

    @Override
    public void onKeyboardShown() {

    }

    @Override
    public void onFaceModeSelected() {

    }

    @Override
    public void onVoiceModeSelected() {

    }

    /**
     * 添加评论信息到数据集
     *
     * @param type      新信息类型（点赞还是评论）
     * @param replyInfo 评论信息
     */
    public void addReply(int type, Map replyInfo) {
        // replyInfo must carry moodId. The reply goes to the first loaded mood with that id, and
        // replies for moods that are not loaded are ignored.
        String replyMoodId = replyInfo.get("moodId").toString();

        Map selectedMood = (Map) MapListUtils.findFirstMatch(moods, "id", replyMoodId);
        if (selectedMood != null && TextFilter.equalsAsString(selectedMood.get("id"), replyMoodId)) {
            List list = null;
            // type must be 15 (append to the mood's comment list) or 16 (append to its praise
            // list), because the list is used right after the switch.
            switch (type) {
                case 15: //评论
                    list = (List) selectedMood.get("comment");
                    break;
                case 16: //点赞
                    list = (List) selectedMood.get("praise");
                    break;
            }
            list.add(replyInfo);
            moodAdapter.notifyDataSetChanged();
        }
    }
}
