package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import me.love.android.R;
import me.love.android.adapter.CreditRecordAdapter;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.SwipeListView;

/**
 * 信用分明细: the credit records of the current user, by pages, with pull-to-refresh.
 */
public class CreditDetail extends MyActivity implements View.OnClickListener, SwipeListView.RefreshListener {

    Context context;

    private ImageView backIcon;
    /**
     * Shared with the list adapter; rows come from this list.
     */
    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    SwipeListView listView;

    @SuppressLint("HandlerLeak")
    Handler handler = new CreditDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.credit_detail);
        context = this;

        backIcon = (ImageView) findViewById(R.id.backIcon);
        listView = (SwipeListView) findViewById(R.id.swipe);
        backIcon.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setAdp(new CreditRecordAdapter(this, items));

        loadData();
    }

    /**
     * Loads the current page on a background thread, unless the last page has been read.
     */
    private void loadData() {
        if (!listView.hasMore) {
            return;
        }
        new CreditListLoader(this).start();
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
    public void onRefresh() {
        loadData();
    }
}
