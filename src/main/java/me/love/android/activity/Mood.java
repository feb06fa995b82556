/*
 * Feed tab fragment that lists moods with praise, comments and replies, and offers an entry point
 * for posting a new one. It shares Index's comment Input and pager views, hands moodList to
 * FeedAdapter, and receives the adapter's clicks through FeedListener. Loading, praising and
 * commenting run on MoodLoadThread, MoodPraiseThread and MoodCommentThread. Click handlers record
 * the touched item in selectedItem, and for comment clicks the comment in selectedComment, before
 * showing a dialog or the input. Redraws go through requestRefresh, which defers them with
 * needsRefresh unless Index.currentTab is 1.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.SpanUtil;
import app.util2.MapListUtils;
import app.util2.StringUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.adapter.FeedAdapter;
import me.love.android.util.AppState;
import me.love.android.util.LimitPrompts;
import me.love.android.util.ProfileDictionary;
import me.love.android.widget.Input;
import me.sydezo.android.xbase.activity.MyFragment;
import me.sydezo.android.xbase.activity.SelectImages;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.SwipeListView;

public class Mood extends MyFragment
    implements SwipeListView.RefreshListener, FeedAdapter.FeedListener,
               Input.InputListener, View.OnTouchListener, View.OnClickListener {

    // ui
    private ImageView addBar;
    private Input commentInput;
    SwipeListView swipeList;

    // data
    FeedAdapter moodAdapter;
    /**
     * FeedAdapter gets this same list object, so changes made here (for example by addReplyToMood)
     * appear after notifyDataSetChanged.
     */
    List moodList = new ArrayList();
    FeedAdapter.ViewHolder selectedItem;
    Map selectedComment;
    /**
     * Height of the comments block of the item last passed to scrollToItem, or 0 when that block
     * is hidden.
     */
    int replyOffset;

    // flag
    private boolean viewCreated, needsRefresh;

    Context context;
    public static Mood instance;
    @SuppressLint("HandlerLeak") Handler handler;
    private View rootView;

    // dialog
    ConfirmMsgDialog deleteMoodDialog;
    ConfirmMsgDialog deleteCommentDialog;
    ConfirmMsgDialog reportDialog;
    ConfirmMsgDialog creditDialog;

    public Mood() {
        this.handler = new MoodHandler(this);
        // The context starts as Index.instance and is replaced by the activity in
        // onActivityCreated.
        this.context = Index.instance;
        Mood.instance = this;
    }

    private void bindListeners() {
        this.commentInput.setListener(this);
        this.addBar.setOnClickListener(this);
        this.swipeList.setOnRefreshListener(this);
        // Touches on the list itself go to onTouch, which hides the input.
        this.swipeList.getListView().setOnTouchListener(this);
    }

    private void refreshList() {
        // Before initViews the adapter does not exist, so an early call is ignored and
        // needsRefresh is left unchanged.
        if (!this.viewCreated) return;

        this.needsRefresh = false;
        this.moodAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        // The comment input belongs to Index and is shared; this fragment sets its model to 1.
        this.commentInput = Index.instance.input;
        this.commentInput.setModel(1);
        this.addBar = rootView.findViewById(R.id.addBar);
        this.swipeList = this.rootView.findViewById(R.id.swipe);
        // Besides the feed list, the adapter gets Index's pager and its point layout and points.
        this.moodAdapter = new FeedAdapter(this.context, this, this.moodList,
            Index.instance.indexPager,
            Index.instance.indexPointLayout,
            Index.instance.indexPoints
        );
        this.swipeList.setAdp(this.moodAdapter);
        this.viewCreated = true;
    }

    private void loadMoods() {
        // Stops once the list reports no more items; otherwise each call starts a new loader
        // thread.
        if (!this.swipeList.hasMore) return;
        new MoodLoadThread(this).start();
    }

    public void refreshIfPending() {
        if (this.needsRefresh) this.refreshList();
    }

    public void onAddMoodClick() {
        // A false return from the limit check ends the click with nothing opened.
        boolean allowed = LimitPrompts.checkLimit(this.getActivity(), 2);    // add mood
        if (!allowed) return;

        // Users with credit under 590 get the credit dialog instead of the image picker. Span
        // 0–23 reddens the whole 23-character message.
        if (AppState.credit < 590) {
            if (this.creditDialog == null) {
                this.creditDialog = new ConfirmMsgDialog(this.context);
                this.creditDialog.setContent(SpanUtil.colorText("发表动态功能只开放给\n信用分大于590分的用户", 0, 23, Color.RED));
                this.creditDialog.setConfirmText("提升信用分");
                this.creditDialog.setCancelText("残忍离开");
                this.creditDialog.setConfirmListener(new CreditClickListener(this));
            }
            this.creditDialog.show();
            return;
        }
        // The picker is set up through static fields (up to 9 images, handing over to AddMood) and
        // started with request code 1, which onActivityResult answers by reloading.
        SelectImages.maxCount = 9;
        SelectImages.callbackClass = AddMood.class;
        AppUtils.startFragmentForResult(this, SelectImages.class, 1);
    }

    public void requestRefresh() {
        // On tab 1 the list redraws at once; on any other tab the redraw waits for
        // refreshIfPending.
        if (Index.currentTab == 1) this.refreshList();
        else this.needsRefresh = true;
    }

    // onclick

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBar:
                this.onAddMoodClick();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Down, move and up all hide the input; returning false leaves the event to the
                // list, so scrolling still works.
                Index.instance.hideInputDelayed();
                break;
        }
        return false;
    }

    // adapter

    @Override
    public void onAudioRecorded(float length, String path) { }
    /**
     * These Input callbacks are implemented as no-ops here.
     */
    @Override
    public void onCameraClick() { }
    @Override
    public void onFaceModeSelected() {}
    @Override
    public void onKeyboardShown() {}
    @Override
    public void onLocationClick() {}
    @Override
    public void onPanelClosed() {}
    @Override
    public void onPhotoClick() {}
    @Override
    public void onVoiceModeSelected() {}

    @Override
    public void onPraiseClick(FeedAdapter.ViewHolder holder) {
        boolean allowed = LimitPrompts.checkLimit(this.getActivity(), 4);    // praise mood
        if (!allowed) return;
        // The praise runs on its own thread for the tapped holder.
        new MoodPraiseThread(this, holder).start();
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        this.context = this.getActivity();
    }

    @Override
    public void onDeleteClick(FeedAdapter.ViewHolder holder) {
        this.selectedItem = holder;
        // Built once: the confirm listener is fixed at creation, while the content text is set
        // again before each show.
        if (this.reportDialog == null) {
            this.reportDialog = new ConfirmMsgDialog(this.context);
            this.reportDialog.setConfirmListener(new MoodSendClickListener(this));
        }
        this.reportDialog.setContent("是否举报此条动态?");
        this.reportDialog.show();
    }

    public void scrollToItem(FeedAdapter.ViewHolder holder) {
        Rect r = new Rect();
        // The global visible rect supplies the praise image's on-screen top.
        holder.praiseImage.getGlobalVisibleRect(r);

        int y, height = 0;
        height += holder.praiseImage.getMeasuredHeight();
        height += holder.rootLayout.getPaddingBottom();

        if (holder.praiseUsersText.getVisibility() == View.VISIBLE) {
            height += holder.praiseUsersText.getMeasuredHeight();
        }
        if (holder.commentsText.getVisibility() == View.VISIBLE) {
            this.replyOffset = holder.commentsText.getMeasuredHeight();
            height += holder.commentsText.getMeasuredHeight();
        } else {
            this.replyOffset = 0;
        }
        height += AppUtils.dp2px(10);

        // Screen Y where the input panel begins once the keyboard is up.
        int inputOffY = AppUtils.screenHeight
            - AppUtils.keyboardHeight - Input.panelHeight;
        // Example: a 1920 screen, 800 keyboard and 100 panel give inputOffY 1020; with r.top 900
        // and height 200, y = 80, so the list scrolls up 80 px over 300 ms and the item's bottom
        // lines up with the top of the input.
        y = r.top + height - inputOffY;
        this.swipeList.getListView().smoothScrollBy(y, 300);

        this.selectedItem = holder;
        // Records the holder and asks Index to show the input menu after a delay.
        Index.instance.showMenuDelayed();
    }

    // fragment

    @Override
    public View onCreateView(LayoutInflater inflater,
                                        @Nullable ViewGroup container,
                                        @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.mood, container, false);
        this.initViews();
        this.bindListeners();
        // The first page loads while the view is built, and a refresh requested before the view
        // existed is applied now.
        this.loadMoods();
        this.refreshIfPending();
        return this.rootView;
    }

    @Override
    public void onReplyClick(FeedAdapter.ViewHolder holder) {
        // A reply to the mood itself has no target comment, so the hint is cleared.
        this.selectedComment = null;
        this.commentInput.editText.setHint("");
        this.scrollToItem(holder);
    }

    @Override
    public void onCommentClick(FeedAdapter.ViewHolder holder, Map reply) {
        this.selectedComment = reply;
        this.selectedItem = holder;

        // Clicking one's own comment offers deletion; anyone else's comment starts a reply to that
        // user.
        if (TextFilter.equalsAsString(reply.get("createBy").toString(),
            AppState.userId)) {
            Index.instance.hideInputDelayed();

            // show delete dialog

            String comment = reply.get("comment").toString();
            // Long comments are cut for the dialog, e.g. a 150-character comment shows its first
            // 100 characters plus "...".
            if (comment.length() > 100) comment = comment.substring(0, 100) + "...";
            int pad = AppUtils.dp2px(20);

            if (this.deleteCommentDialog == null) {
                this.deleteCommentDialog = new ConfirmMsgDialog(this.context);
                this.deleteCommentDialog.setConfirmListener(new MoodCommentConfirmListener(this));
            }
            this.deleteCommentDialog.setContent(ProfileDictionary.replaceFaceCodes(this.context,
                "是否删除此条评论?\n" + comment, pad, pad));
            this.deleteCommentDialog.show();
        } else {
            this.commentInput.editText.setHint("回复:" + reply.get("nickname"));

            // Unlike scrollToItem, this offset also subtracts the title bar height and uses the
            // list's last touch Y rather than an item's bounds, with 19 dp added to the scroll
            // distance.
            int inputOffY = AppUtils.screenHeight
                - AppUtils.keyboardHeight - Input.panelHeight
                - AppUtils.titleBarHeight;
            int y = (int) this.swipeList.lastTouchY - inputOffY + AppUtils.dp2px(19);
            this.swipeList.getListView().smoothScrollBy(y, 300);

            Index.instance.showMenuDelayed();
        }
    }

    @Override
    public void onUserClick(Map user) {
        // The user map's toString() is passed as the "json" extra.
        AppUtils.startActivityWithExtra(this.getActivity(), ShowUser.class,
            "json", user.toString());
    }

    // add comment to mood

    private boolean isCommentValid(String text) {
        // The checks run in order (phone number, other contact details, banned words) and stop at
        // the first failure, each showing its own toast.
        if (StringUtil.containsPhone(text)) {
            AppUtils.showErrorToast(context, "为保护个人隐私,评论内容不能包含手机号码");
            return false;
        } else if (TextFilter.hasContactInfo(text)) {
            AppUtils.showErrorToast(context, "为保护个人隐私,评论内容不能包含QQ,微信等联系方式");
            return false;
        } else if (TextFilter.containsBannedWord(text)) {
            AppUtils.showErrorToast(this.context, "评论内容不可包含违禁词语");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled and the result code is not checked, so any return from
        // the picker reloads the list.
        if (requestCode == 1) // add mood img
            this.loadMoods();
    }

    @Override
    public void onCardClick(FeedAdapter.ViewHolder holder) {
        // Unlike the report dialog, this dialog's text is set once at creation.
        this.selectedItem = holder;

        if (this.deleteMoodDialog == null) {
            this.deleteMoodDialog = new ConfirmMsgDialog(this.context);
            this.deleteMoodDialog.setContent("是否删除此条动态?");
            this.deleteMoodDialog.setConfirmListener(new MoodPublishClickListener(this));
        }
        this.deleteMoodDialog.show();
    }

    @Override
    public void onRefresh() {
        this.loadMoods();
    }

    @Override
    public void onPageChanged(int position) {
        // The pager position is sent as the string extra "credit".
        AppUtils.startActivityWithExtra(this.getActivity(), CreditExplain.class, "credit", "" + position);
    }

    @Override
    public void onSend(String text) {
        boolean allowed = LimitPrompts.checkLimit(this.getActivity(), 3);    // add comment
        if (!allowed) {
            // When the limit check refuses, the input is hidden and nothing is sent.
            Index.instance.hideInputDelayed();
            return;
        }
        // Blank text is dropped silently; text that fails validation gets a toast from
        // isCommentValid.
        if (!TextFilter.isBlank(text) && this.isCommentValid(text)) {
            new MoodCommentThread(this, text).start();
        }
    }  // add comment to mood

    public void addReplyToMood(int msgType, Map msg) {
        String moodId = msg.get("moodId").toString();
        // Finds the mood whose "id" matches the message's moodId; a missing mood or a non-matching
        // id ends the call.
        Map mood = (Map) MapListUtils.findFirstMatch(this.moodList, "id", moodId);
        if (mood == null || !TextFilter.equalsAsString(mood.get("id"), moodId)) return;

        List list = null;
        // Type 15 appends to the mood's "comment" list and type 16 to its "praise" list.
        switch (msgType) {
            case 15: list = (List) mood.get("comment");break;
            case 16: list = (List) mood.get("praise");break;
        }
        list.add(msg);
        // The change to the shared moodList shows now, or when this tab is next refreshed.
        this.requestRefresh();
    }
}
