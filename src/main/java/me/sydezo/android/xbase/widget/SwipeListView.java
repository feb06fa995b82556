/*
 * Wraps a vertical container holding a ListView and an empty-state layout in a SwipeRefreshLayout,
 * and adds a footer row with a progress bar and text to the list. The data methods edit the
 * adapter's item list in place, notify the adapter and then call updateEmptyState.
 * updateEmptyState stops the header spinner, switches between the list and the empty view, and
 * sets hasMore and the footer text from the total item count and the size of the last batch. page,
 * pageSize and hasMore are public paging state that reset returns to page 1 with more expected.
 */
package me.sydezo.android.xbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import me.love.android.R;
import app.util.AppUtils;
import app.util2.MapListUtils;
import me.sydezo.android.xbase.adapter.ItemListAdapter;

/**
 * Pull-to-refresh layout around a ListView with a load-more footer and an empty view. Set an
 * adapter with setAdp before any data method, because they all use adapter.getItems().
 */
public class SwipeListView extends SwipeRefreshLayout
{
	public static final String LOADING_TEXT = "\u6570\u636e\u52a0\u8f7d\u4e2d...";
	public static final String LOAD_COMPLETE_TEXT = "\u5df2\u5168\u90e8\u52a0\u8f7d\u5b8c\u6bd5";
	public static final String EMPTY_TEXT = "\u672a\u67e5\u8be2\u5230\u6570\u636e";
	boolean footerEnabled = true;
	int firstVisiblePosition;
	private int footerHeight;
	private ListView listView;
	private ItemListAdapter adapter;
	private LinearLayout footerLayout;
	/**
	 * Position of the latest ACTION_DOWN, recorded in onInterceptTouchEvent before the layout
	 * decides whether to intercept, so it marks where the current gesture started.
	 */
	public float lastTouchX;
	public float lastTouchY;
	SwipeListView.RefreshListener refreshListener;
	private LinearLayout emptyLayout;
	private ProgressBar footerProgress;
	private TextView footerText;
	private Context context;
	private LinearLayout container;
	/**
	 * page starts at 1 and returns to 1 in reset; pageSize is the batch size that decides hasMore
	 * in updateEmptyState.
	 */
	public int page = 1;
	public int pageSize = 20;
	/**
	 * Set false once a batch shorter than pageSize arrives or the list is empty; reset sets it
	 * back to true.
	 */
	public boolean hasMore = true;
	
	public SwipeListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
		
		bindListeners();
	}
	
	public SwipeListView(Context context)
	{
		super(context);
		initViews(context);
		
		bindListeners();
	}
	
	private void updateFooterPadding(int topPadding)
	{
		footerLayout.setPadding(footerLayout.getPaddingLeft(), topPadding, footerLayout.getPaddingRight(), footerLayout.getPaddingBottom());
		footerLayout.invalidate();
	}
	
	private void bindListeners()
	{
		// Runs in both constructors after initViews, because listView must exist before a scroll
		// listener can be set on it.
		this.listView.setOnScrollListener(new SwipeListScrollListener(this));
		this.setOnRefreshListener(new SwipeListRefreshListener(this));
	}
	
	public ItemListAdapter getAdp()
	{
		return this.adapter;
	}
	
	public boolean getFooterEnabled()
	{
		return this.footerEnabled;
	}
	
	public ListView getListView()
	{
		return this.listView;
	}
	
	public SwipeListView.RefreshListener getOnRefreshListener()
	{
		return this.refreshListener;
	}
	
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			this.lastTouchX = event.getX();
			this.lastTouchY = event.getY();
		}
		return super.onInterceptTouchEvent(event);
	}
	
	public void setAdp(ItemListAdapter adapter)
	{
		this.adapter = adapter;
		this.listView.setAdapter(adapter);
	}
	
	public void setData(List data)
	{
		// The adapter's own list is cleared and refilled instead of replaced, so the adapter keeps
		// the same list instance.
		this.adapter.getItems().clear();	
		this.adapter.getItems().addAll(data);
		this.adapter.notifyDataSetChanged();
		this.updateEmptyState(data.size());
	}
	
	public void setFooterEnabled(boolean enabled)
	{
		this.footerEnabled = enabled;
	}
	
	public void setFooterRefreshing(boolean refreshing)
	{
		int visible = (refreshing) ? View.VISIBLE : View.GONE;
		// The footer's top padding becomes +footerHeight while refreshing and -footerHeight
		// otherwise; with a measured footerHeight of 60 px that is 60 or -60.
		int offset = -this.footerHeight;
		offset = (refreshing) ? this.footerHeight : offset;
		this.footerText.setVisibility(visible);
		this.footerProgress.setVisibility(visible);
		// Unlike setFooterStatus, this shows or hides the whole footer row, not just the progress
		// bar.
		this.footerLayout.setVisibility(visible);
		this.updateFooterPadding(offset);
	}
	
	public void setHeaderRefreshing(boolean refreshing)
	{
		setRefreshing(refreshing);
	}
	
	/**
	 * Only swaps the reference the other methods use: the new list is not added to the container
	 * and gets neither the footer, the scroll listener nor the adapter set earlier.
	 */
	public void setListView(ListView listView)
	{
		this.listView = listView;
	}
	
	/**
	 * This overload takes the nested RefreshListener, not SwipeRefreshLayout's own listener type,
	 * and only stores it for getOnRefreshListener.
	 */
	public void setOnRefreshListener(SwipeListView.RefreshListener listener)
	{
		this.refreshListener = listener;
	}
	
	/**
	 * Emptiness is judged by the adapter's total item count, and hasMore by dataSize alone. With
	 * pageSize 20, appending 7 items to 40 gives 47 items and 7 < 20, so the list stays visible
	 * with LOAD_COMPLETE_TEXT and hasMore false. A full batch of 20 keeps the progress bar and
	 * LOADING_TEXT, with hasMore true.
	 */
	public void updateEmptyState(int dataSize)
	{
		int i = this.adapter.getItems().size();
		// Stops the pull-to-refresh spinner on every data update, whichever branch follows.
		this.setHeaderRefreshing(false);
		if (i == 0)
		{
			this.setFooterStatus(View.GONE, EMPTY_TEXT);		
			this.hasMore = false;
			this.listView.setVisibility(View.GONE);
			this.emptyLayout.setVisibility(View.VISIBLE);
		}
		else if (dataSize < this.pageSize)
		{
			this.setFooterStatus(View.GONE, LOAD_COMPLETE_TEXT);
			this.hasMore = false;

			this.listView.setVisibility(View.VISIBLE);
			this.emptyLayout.setVisibility(View.GONE);			
		}
		else
		{
			this.setFooterStatus(View.VISIBLE, LOADING_TEXT);
			this.hasMore = true;

			this.listView.setVisibility(View.VISIBLE);
			this.emptyLayout.setVisibility(View.GONE);
		}
	}
	
	private void initViews(Context context)
	{
		this.context = context;
		this.setColorSchemeResources(
										android.R.color.holo_red_light,     //1
										android.R.color.holo_blue_light,    //2
										android.R.color.holo_orange_light,  //3
										android.R.color.holo_green_light,   //4
										android.R.color.holo_purple,        //5
										android.R.color.holo_orange_light   //6
									);
		
		// container holding the list and the empty view
		container = new LinearLayout(context);
		LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setLayoutParams(cp);
		container.setOrientation(LinearLayout.VERTICAL);
		
		// ListView
		listView = new ListView(context);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT	,LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(lp);
		listView.setDividerHeight(1);
		
		// footer: progress and text shown while loading more
		footerLayout = new LinearLayout(context);
		AbsListView.LayoutParams fp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT	,LayoutParams.WRAP_CONTENT);
		footerLayout.setLayoutParams(fp);
		footerLayout.setOrientation(LinearLayout.HORIZONTAL);

		footerLayout.setGravity(Gravity.CENTER);
		footerLayout.setPadding(0, 20, 0, 20);
		footerLayout.setBackgroundColor(Color.TRANSPARENT);
		
		// footer progress
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LinearLayout.LayoutParams fpi = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT	,LayoutParams.WRAP_CONTENT);
		footerProgress.setLayoutParams(fpi);
		footerProgress.setPadding(0, 0, 15, 0);
		footerLayout.addView(footerProgress);

		// footer text
		footerText = new TextView(context);
		LinearLayout.LayoutParams ftp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT	,LayoutParams.WRAP_CONTENT);
		footerText.setLayoutParams(ftp);
		footerText.setText("\u6570\u636e\u52a0\u8f7d\u4e2d...");
		footerText.setTextColor(ContextCompat.getColor(context, R.color.black5));
		footerLayout.addView(footerText);
		AppUtils.measureView(this.footerLayout);

		// footerHeight is read from the measured height right after AppUtils.measureView, before
		// the footer is ever laid out, and setFooterRefreshing uses it as the padding offset. The
		// footer is attached here in the constructor, before setAdp sets an adapter.
		this.footerHeight = this.footerLayout.getMeasuredHeight();
		// add the footer to the list
		listView.addFooterView(footerLayout);
		
		//emptyLayout
		emptyLayout = new LinearLayout(context);
		LinearLayout.LayoutParams ep = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT	,LayoutParams.MATCH_PARENT);
		emptyLayout.setLayoutParams(ep);
		emptyLayout.setOrientation(LinearLayout.VERTICAL);
		emptyLayout.setGravity(Gravity.CENTER);
		emptyLayout.setVisibility(View.GONE);	
		
		ImageView emptyImg = new ImageView(context);
		int size = AppUtils.dp2px(100);
		LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(size, size);
		emptyImg.setLayoutParams(ip);
		emptyImg.setImageResource(R.drawable.no_data);
		
		TextView emptyText = new TextView(context);
		LinearLayout.LayoutParams etp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT	,LayoutParams.WRAP_CONTENT);
		etp.topMargin = app.util.AppUtils.dp2px(10);
		emptyText.setLayoutParams(etp);
		emptyText.setText("\u6682\u65e0\u6570\u636e");
		emptyText.setTextColor(Color.GRAY);
		
		emptyLayout.addView(emptyImg);
		emptyLayout.addView(emptyText);
		
		// add the list and the empty view to the container
		container.addView(listView);
		container.addView(emptyLayout);
		// The container is this layout's content, and the list and the empty view share it;
		// updateEmptyState shows one of them at a time.
		this.addView(container);
		// Pull-to-refresh starts disabled; SwipeRefreshLayout ignores the pull gesture until
		// setEnabled(true) is called.
		this.setEnabled(false);	
	}
	
	/**
	 * Leaves the visibility of the list and the empty view as it is; those change at the next
	 * updateEmptyState.
	 */
	public void reset()
	{
		this.adapter.getItems().clear();
		this.adapter.notifyDataSetChanged();
		this.hasMore = true;
		this.page = 1;
		this.setFooterStatus(View.VISIBLE, LOADING_TEXT);
	}

	/**
	 * Changes only the progress bar's visibility and the text; the footer row's own visibility is
	 * left as it is.
	 */
	public void setFooterStatus(int visibility, String text)
	{
		this.footerProgress.setVisibility(visibility);
		this.footerText.setText(text);
	}

	public void appendData(List data)
	{		
		// Adds after the existing items, and this batch's size is what decides hasMore, so a batch
		// shorter than pageSize ends paging.
		this.adapter.getItems().addAll(data);
		this.adapter.notifyDataSetChanged();
		this.updateEmptyState(data.size());
	}
	
	public void insertItem(int i, Map data)
	{
		// i must lie in 0..size, as List.add(int, E) requires.
		this.adapter.getItems().add(i, data);
		this.adapter.notifyDataSetChanged();
		// The size passed keeps hasMore as it was before the insert.
		this.updateEmptyState(this.hasMore ? this.pageSize : 0);
	}

	public static interface RefreshListener
	{
		public abstract void onRefresh();
	}
	
	public void removeItem(String key, String value)
	{		
		int i = MapListUtils.indexOfValue(this.adapter.getItems(), key, value);
		// Nothing changes when the index is -1.
		if(i != -1)
		{
			this.adapter.getItems().remove(i);
			this.adapter.notifyDataSetChanged();
			// Removing the last item leaves a count of 0, so the empty layout replaces the list
			// and hasMore becomes false.
			this.updateEmptyState(this.hasMore ? this.pageSize : 0);
		}
		
	}
}
