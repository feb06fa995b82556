/*
 * Hosts two fragment pages, `AttentionMe` then `AttentionYou`, in a swipeable pager whose tabs
 * come from the pager adapter's title list. `onCreate` stores the newest instance in a static
 * field, inflates the layout, finds the views, wires the back icon and builds the pager. The back
 * icon only finishes the screen.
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

public class Attention extends MyFragmentActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private AttentionMe attentionMeFragment;
    private AttentionYou attentionYouFragment;
    private ViewPager viewPager;
    private ImageView backIcon;
    private FmtPagerAdapter pagerAdapter;
    /**
     * Holds the most recently created instance; it is set in `onCreate` and not cleared anywhere
     * here.
     */
    public static Attention instance;
    private Context context;

    private void bindClick() {
        backIcon.setOnClickListener(this);
    }

    private void initPager() {
        attentionMeFragment = new AttentionMe();
        attentionYouFragment = new AttentionYou();

        // Fragment and title lists must stay in the same order, since the adapter pairs them by
        // index: page 0 is "关注我的", page 1 is "我关注的".
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(attentionMeFragment);
        fragments.add(attentionYouFragment);

        List<String> titles = new ArrayList<>();
        titles.add("关注我的");
        titles.add("我关注的");

        pagerAdapter = new FmtPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Runs after `setAdapter` so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab);
        backIcon = (ImageView) findViewById(R.id.backIcon);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.attention);
        instance = this;
        context = this;
        // Views must be found before the click binding and the pager setup, which both use them.
        findViews();
        bindClick();
        initPager();
    }
}
