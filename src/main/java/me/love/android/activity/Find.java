/*
 * Fragment listing account entries. It shows VIP status, coin balance and credit score from
 * AppState, and each row opens another screen. The constructor stores the newest instance in the
 * static field instance, and requestRefresh is called on that instance. requestRefresh redraws at
 * once when Index.currentTab is 5 and otherwise sets needsRefresh, which refreshIfPending later
 * acts on. refreshState does nothing until findViews sets viewsReady, and onCreateView always
 * draws the current state.
 */
package me.love.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.ShareHelper;
import me.sydezo.android.xbase.activity.MyFragment;

public class Find extends MyFragment implements View.OnClickListener {

    private View rootView;

    private RelativeLayout vipLayout, coinLayout, shareLayout, inviteLayout,
            inviteDetailLayout, creditLayout, creditDetailLayout,
            reportLayout, cheatLayout;
    private TextView vipStateText, coinNumText, creditScoreText;
    /**
     * Set from Index.instance when the fragment is constructed, and replaced with getActivity() in
     * onActivityCreated().
     */
    private Context context = Index.instance;
    /**
     * True once findViews has looked up every view. It keeps refreshState from touching null
     * views.
     */
    private boolean viewsReady;
    /**
     * Set when a refresh was requested on another tab. refreshState clears it.
     */
    private boolean needsRefresh;

    /**
     * The most recently constructed Find. Each constructor call overwrites it.
     */
    public static Find instance;

    public Find() {
        instance = this;
    }

    private void bindClicks() {
        vipLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        inviteDetailLayout.setOnClickListener(this);
        creditLayout.setOnClickListener(this);
        creditDetailLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        cheatLayout.setOnClickListener(this);
    }

    private void checkVipExpiry() {
        // isLoggedIn is read as a day count here. Only 1, 2 or 3 trigger the warning, while 0,
        // negative values and 4 or more do not.
        if (AppState.isLoggedIn > 0 && AppState.isLoggedIn <= 3) {
            AppUtils.showWarningToast(
                    instance.getActivity(),
                    "你的VIP服务" + AppState.isLoggedIn + "天后即将过期");
        }
    }

    // Method to render UI state — guards with viewsReady flag
    private void refreshState() {
        if (!viewsReady) return;
        // Cleared before drawing, so refreshIfPending does nothing until the next deferred
        // request.
        needsRefresh = false;
        // Branch order matters. 1 to 3 days shows the days left; otherwise vipLevel 6 shows the
        // permanent label; otherwise more than 3 days shows months and days. For example,
        // orderCount 2 and 45 days give "2个月(45天)". Anything else clears the text.
        if (AppState.isLoggedIn > 0 && AppState.isLoggedIn <= 3) {
            vipStateText.setText(AppState.isLoggedIn + "天后过期");
        } else if (AppState.vipLevel == 6) {
            vipStateText.setText("永久VIP");
        } else {
            if (AppState.isLoggedIn > 3) {
                vipStateText.setText(AppState.orderCount + "个月" + "("
                        + AppState.isLoggedIn + "天)");
            } else {
                vipStateText.setText("");
            }
        }
        coinNumText.setText(AppState.coinBalance + " 个");
        // Appending "" turns the credit value into text.
        creditScoreText.setText(AppState.credit + "");
    }

    private void findViews() {
        vipLayout = (RelativeLayout) rootView.findViewById(R.id.vip);
        coinLayout = (RelativeLayout) rootView.findViewById(R.id.coin);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.share);
        inviteLayout = (RelativeLayout) rootView.findViewById(R.id.invite);
        inviteDetailLayout = (RelativeLayout) rootView.findViewById(R.id.inviteDetail);
        vipStateText = (TextView) rootView.findViewById(R.id.vipState);
        coinNumText = (TextView) rootView.findViewById(R.id.coinNum);
        creditLayout = (RelativeLayout) rootView.findViewById(R.id.credit);
        creditDetailLayout = (RelativeLayout) rootView.findViewById(R.id.creditDetail);
        creditScoreText = (TextView) rootView.findViewById(R.id.creditScore);
        reportLayout = (RelativeLayout) rootView.findViewById(R.id.report);
        cheatLayout = (RelativeLayout) rootView.findViewById(R.id.cheat);
        // Set only after every lookup, so refreshState never sees some views still missing.
        viewsReady = true;
    }

    // Refresh only if a refresh was deferred
    public void refreshIfPending() {
        if (needsRefresh) {
            refreshState();
        }
    }

    public void requestRefresh() {
        // Only tab 5 refreshes at once. Any other tab defers. If views are not ready yet,
        // refreshState returns early and leaves needsRefresh unchanged.
        if (Index.currentTab == 5) {
            // Visible now — refresh immediately
            refreshState();
        } else {
            // Hidden — defer the refresh
            needsRefresh = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.find, container, false);
        findViews();
        bindClicks();
        // Draws on every view creation, whatever needsRefresh says, and then warns about a near
        // VIP expiry.
        refreshState();
        checkVipExpiry();
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.context = this.getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip:
                // Request codes 1 and 2 tell the VIP and coin explanation results apart.
                AppUtils.startFragmentForResult(this, VipExplain.class, 1);
                break;
            case R.id.coin:
                AppUtils.startFragmentForResult(this, CoinExplain.class, 2);
                break;
            case R.id.share:
                ShareHelper.shareFromActivity(getActivity());
                break;
            case R.id.invite:
                AppUtils.startActivity(getActivity(), InviteFriend.class);
                break;
            case R.id.inviteDetail:
                AppUtils.startActivity(getActivity(), InviteDetail.class);
                break;
            case R.id.creditDetail:
                AppUtils.startActivity(getActivity(), CreditDetail.class);
                break;
            case R.id.credit:
                // CreditExplain receives the same credit value that creditScoreText displays,
                // passed as a string.
                AppUtils.startActivityWithExtra(getActivity(), CreditExplain.class, "credit", AppState.credit + "");
                break;
            case R.id.report:
                AppUtils.startActivity(getActivity(), ReportPrize.class);
                break;
            case R.id.cheat:
                AppUtils.startActivity(getActivity(), CheatGuide.class);
                break;
        }
    }
}
