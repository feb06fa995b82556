/*
 * Wraps a grid with a pull-down refresh gesture, a loading footer row and an empty-state view, and
 * tracks simple paging in page, pageSize and hasMore. An ItemListAdapter must be set with setAdp
 * before data is loaded. setData, appendData, insertItem and removeItem change the adapter's item
 * list and then call updateFooterState. That method uses the item count and the size of the last
 * batch to choose between the empty view, a finished footer and a loading footer. Scroll and
 * refresh events go to listener objects bound in the constructors, and the refresh callback is
 * stored apart from SwipeRefreshLayout's own listener.
 */
package me.sydezo.android.xbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util2.MapListUtils;
import me.love.android.R;
import app.util.AppUtils;
import me.sydezo.android.xbase.adapter.ItemListAdapter;

import java.util.List;
import java.util.Map;

public class SwipeGridView extends SwipeRefreshLayout {
    /**
     * Footer texts for the loading, all-loaded and empty states, chosen by updateFooterState and
     * reset.
     */
    public static final String LOADING_TEXT = "数据加载中...";
    public static final String FINISHED_TEXT = "已全部加载完毕";
    public static final String EMPTY_TEXT = "未查询到数据";

    private Context context;

    private LinearLayout footerLayout;

    private LinearLayout contentLayout;

    private LinearLayout emptyLayout;

    private ProgressBar footerProgress;

    private TextView footerText;

    private GridViewWithHF gridView;

    private ItemListAdapter adapter;

    /**
     * Measured height of the footer row. setFooterRefreshing uses it as top padding to show the
     * row and as the negative amount to hide it.
     */
    private int footerHeight;

    int firstVisiblePosition;

    boolean footerEnabled = true; // 尾部刷新是否启用

    /**
     * Set through the setOnRefreshListener(RefreshCallback) overload, which is separate from
     * SwipeRefreshLayout's own setOnRefreshListener called in bindListeners.
     */
    RefreshCallback refreshCallback;

    public interface RefreshCallback {
        public void onRefresh();
    }

    /**
     * initViews must run before bindListeners, because bindListeners attaches the scroll listener
     * to the grid created there.
     */
    public SwipeGridView(Context context) {
        super(context);
        initViews(context);
        bindListeners();
    }

    public SwipeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindListeners();
    }

    /**
     * Only the top padding changes; the other sides keep their current values.
     */
    private void setFooterPadding(int padding) {
        footerLayout.setPadding(footerLayout.getPaddingLeft(), padding, footerLayout.getPaddingRight(),
                footerLayout.getPaddingBottom());
        footerLayout.invalidate();
    }

    private void bindListeners() {
        gridView.setOnScrollListener(new SwipeGridScrollListener(this));
        setOnRefreshListener(new SwipeGridRefreshListener(this));
    }

    public ItemListAdapter getAdp() {
        return adapter;
    }

    public boolean getFooterEnabled() {
        return this.footerEnabled;
    }

    public GridViewWithHF getGridView() {
        return gridView;
    }

    public RefreshCallback getOnRefreshListener() {
        return refreshCallback;
    }

    public void setAdp(ItemListAdapter adp) {
        this.adapter = adp;
        gridView.setAdapter(adp);
    }

    /**
     * Replaces all items with data and treats it as a fresh batch for the footer state. It needs
     * an adapter from setAdp first.
     */
    public void setData(List data) {
        adapter.getItems().clear();
        adapter.getItems().addAll(data);
        adapter.notifyDataSetChanged();
        updateFooterState(data.size());
    }

    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    /**
     * Hiding marks the row GONE and also gives it a negative top padding of the footer's height,
     * pulling it up out of view.
     */
    public void setFooterRefreshing(boolean refreshing) {
        int padding = 0;
        int visibility = View.GONE;
        if (refreshing) {
            padding = footerHeight;
            visibility = View.VISIBLE;
        } else {
            padding = -footerHeight;
            visibility = View.GONE;
        }
        footerText.setVisibility(visibility);
        footerProgress.setVisibility(visibility);
        footerLayout.setVisibility(visibility);
        setFooterPadding(padding);
    }

    public void setGridView(GridViewWithHF gridView) {
        this.gridView = gridView;
    }

    public void setHeaderRefreshing(boolean refreshing) {
        setRefreshing(refreshing);
    }

    public void setOnRefreshListener(RefreshCallback callback) {
        this.refreshCallback = callback;
    }

    /**
     * pageRowTotal is the size of the batch just loaded. With pageSize 30, an empty item list
     * shows the empty view instead of the grid. A batch of 12 means the last page arrived, so
     * hasMore becomes false and the footer shows the finished text without a spinner. A batch of
     * 30 keeps hasMore true with the loading text. The header refresh indicator is turned off in
     * every case.
     */
    public void updateFooterState(int pageRowTotal) {
        int count = adapter.getItems().size();
        setHeaderRefreshing(false);

        if (count == 0) {
            setFooterStatus(View.GONE, EMPTY_TEXT);
            hasMore = false;
            gridView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (pageRowTotal < pageSize) {
                setFooterStatus(View.GONE, FINISHED_TEXT);
                hasMore = false;
            } else {
                setFooterStatus(View.VISIBLE, LOADING_TEXT);
                hasMore = true;
            }
            gridView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the view tree: a vertical content layout holds the grid, which gets the footer row as
     * its footer, and below it the empty layout, which starts hidden. Pull-to-refresh starts
     * disabled until setEnabled(true) is called.
     */
    private void initViews(Context context) {
        this.context = context;
        setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_purple,
                android.R.color.holo_orange_light);
        this.contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // 列表
        this.gridView = new GridViewWithHF(context);
        AbsListView.LayoutParams lvParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(lvParams);

        // 尾部
        this.footerLayout = new LinearLayout(context);
        AbsListView.LayoutParams footerLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        footerLayout.setLayoutParams(footerLayoutParams);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setGravity(Gravity.CENTER);
        footerLayout.setPadding(0, 20, 0, 20);
        footerLayout.setBackgroundColor(Color.TRANSPARENT);

        this.footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        footerProgress.setLayoutParams(progressLayoutParams);
        footerProgress.setPadding(0, 0, 15, 0);
        footerLayout.addView(footerProgress);

        this.footerText = new TextView(context);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        footerText.setLayoutParams(footerParams);
        footerText.setText(LOADING_TEXT);
        footerText.setTextColor(ContextCompat.getColor(context, R.color.black5));
        footerLayout.addView(footerText);

        // 注意：如果不测量的话父布局获取不到尾部控件
        AppUtils.measureView(footerLayout);
        footerHeight = footerLayout.getMeasuredHeight();
        gridView.addFooterView(footerLayout);

        // emptylayout
        this.emptyLayout = new LinearLayout(context);
        LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        emptyLayout.setLayoutParams(emptyLayoutParams);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.setVisibility(View.GONE);

        // 图标
        ImageView noDataIcon = new ImageView(context);
        int width = AppUtils.dp2px(100);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, width);
        noDataIcon.setLayoutParams(iconParams);
        noDataIcon.setImageResource(R.drawable.no_data);

        // 文本
        TextView noDataText = new TextView(context);
        LinearLayout.LayoutParams noDataTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        noDataTextParams.topMargin = AppUtils.dp2px(10);
        noDataText.setLayoutParams(noDataTextParams);
        noDataText.setText("暂无数据");
        noDataText.setTextColor(Color.GRAY);

        emptyLayout.addView(noDataIcon);
        emptyLayout.addView(noDataText);

        contentLayout.addView(gridView);
        contentLayout.addView(emptyLayout);
        this.addView(contentLayout);
        setEnabled(false);
    }

    /**
     * Clears the items, sets paging back to the first page with hasMore true and shows the loading
     * footer. The empty view's visibility is left as it was until the next updateFooterState.
     */
    public void reset() {
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        hasMore = true;
        page = 1;
        setFooterStatus(View.VISIBLE, LOADING_TEXT);
    }

    public int page = 1; // 当前页标

    public int pageSize = 30; // 默认每页30行数据

    public boolean hasMore = true; // 列表是否还有数据

    /**
     * Only the spinner's visibility follows the argument; the text view's visibility is not
     * touched.
     */
    public void setFooterStatus(int visibility, String text) {
        footerProgress.setVisibility(visibility);
        footerText.setText(text);
    }

    /**
     * Adds data after the existing items; as in updateFooterState, its size decides whether more
     * pages remain.
     */
    public void appendData(List data) {
        adapter.getItems().addAll(data);
        adapter.notifyDataSetChanged();
        updateFooterState(data.size());
    }

    public void insertItem(int pos, Map item) {
        adapter.getItems().add(pos, item);
        adapter.notifyDataSetChanged();
        // The row total passed keeps hasMore as it was before the insert.
        updateFooterState(hasMore ? pageSize : 0);
    }

    /**
     * Removes the item at the index MapListUtils.indexOfValue finds for key and val; when it
     * returns -1 nothing changes. Passing pageSize or 0 keeps hasMore as it was, and removing the
     * last item switches to the empty view.
     */
    public void removeItem(String key, String val) {
        int pos = MapListUtils.indexOfValue(adapter.getItems(), key, val);

        if (pos != -1) {
            adapter.getItems().remove(pos);
            adapter.notifyDataSetChanged();
            updateFooterState(hasMore ? pageSize : 0);
        }
    }

}
