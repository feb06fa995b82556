/*
 * Hosts two visitor tabs, one built from a VisitorMe fragment and one from a VisitorYou fragment,
 * in a swipeable pager tied to a TabLayout, with a back icon that closes the screen. onCreate sets
 * the layout, publishes the static instance, and then looks up views, binds listeners and builds
 * the pager, in that order.
 */
package me.love.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import me.love.android.R;
import me.sydezo.android.xbase.activity.MyFragmentActivity;
import me.sydezo.android.xbase.adapter.FmtPagerAdapter;
import me.sydezo.android.xbase.widget.ViewPager;

public class Visitor extends MyFragmentActivity implements View.OnClickListener {
    // region Instances
    private Context context;
    /**
     * Set in onCreate to the latest created instance and never cleared here.
     */
    public static Visitor instance;

    private ImageView backIcon;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private FmtPagerAdapter pagerAdapter;

    private VisitorMe meFragment;
    private VisitorYou youFragment;

    //endregion

    //region Methods
    private void bindListeners() {
        backIcon.setOnClickListener(this);
    }

    /**
     * The titles list must stay in the same order as the fragments list, because the adapter pairs
     * them by position: tab 0 is meFragment and tab 1 is youFragment.
     */
    private void initPager() {
        meFragment = new VisitorMe();
        youFragment = new VisitorYou();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(meFragment);
        fragments.add(youFragment);
        List<String> titles = new ArrayList<>();
        titles.add("我的访客");
        titles.add("我访问过");
        pagerAdapter = new FmtPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager takes the tab labels from the adapter that was just set, so the
        // adapter must be attached first.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab);
        backIcon = (ImageView) findViewById(R.id.backIcon);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.backIcon:
                finish();
                break;
        }
    }

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before findViews, because findViewById looks only in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.visitor);
        instance = this;
        context = this;

        // initialize
        findViews();
        // bindListeners and initPager use the fields set by findViews, so calling them earlier
        // would fail with null views.
        bindListeners();
        initPager();
    }
}
