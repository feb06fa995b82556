/*
 * Supplies full-screen ImageViews to a ViewPager from a list of maps, where each map's key entry
 * holds an image address. Live pages sit in activeViews, tagged with their position. Views more
 * than one page from currentPosition move to recycledViews for reuse. destroyItem does nothing, so
 * views leave the container only during instantiateItem's sweep.
 */
package me.love.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.ImageLoader;
import me.love.android.R;
import me.sydezo.android.xbase.widget.ViewPager;

public class ShowImagesAdapter extends PagerAdapter {

    /**
     * Views currently in the container, each tagged under R.id.tag2 with its data position.
     */
    private List<ImageView> activeViews = new ArrayList<ImageView>();
    private List<ImageView> recycledViews = new ArrayList<ImageView>();
    private Context context;
    private ViewPager viewPager;
    private List data;
    private String key;
    /**
     * Stays -1 until setCurrentPosition is called; while it is -1, any view tagged 1 or higher
     * counts as too far away.
     */
    private int currentPosition = -1;
    /**
     * -1 means no background colour has been set, so the container keeps its own.
     */
    private int backgroundColor = -1;
    public boolean keepLoaded = false;
    ImageCallback callback;

    public ShowImagesAdapter(Context context, ViewPager viewPager, List data,
                             String key, ImageCallback callback) {
        this.context = context;
        this.viewPager = viewPager;
        this.data = data;
        this.key = key;
        this.callback = callback;
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        // 设置Layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        return imageView;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = null;
        for (int i = 0; i < activeViews.size(); i++) {
            ImageView view = activeViews.get(i);
            int index = Integer.parseInt(view.getTag(R.id.tag2)
                    .toString());
            // With currentPosition 5, views tagged 3 or 7 are removed and recycled, while 4, 5 and
            // 6 stay. The i-- step revisits the element that shifted into slot i.
            if (Math.abs(index - currentPosition) > 1
                    || index > data.size() - 1) {
                activeViews.remove(i);
                view.setImageBitmap(null);
                recycledViews.add(view);
                container.removeView(view);
                i--;
                continue;
            }
            if (index == position) {
                imageView = view;
            }
        }
        if (imageView != null) {
            return imageView;
        }
        // A recycled view is reused before a new one is created; its tag is set to position before
        // loading.
        if (recycledViews.size() == 0) {
            imageView = createImageView();
        } else {
            imageView = recycledViews.get(0);
            recycledViews.remove(0);
        }
        // 设置Tag
        imageView.setTag(R.id.tag2, position);
        loadImage(imageView, position);
        activeViews.add(imageView);
        container.addView(imageView);
        if (backgroundColor != -1) {
            container.setBackgroundColor(backgroundColor);
        }
        return imageView;
    }

    public void setData(List data) {
        this.data = data;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    /**
     * Each data entry must be a Map with a non-null value under key, since toString is called on
     * it.
     */
    private void loadImage(ImageView imageView, int position) {
        ImageLoader.load(((Map) data.get(position)).get(key).toString(),
                new PhotoBitmapCallback(this, imageView), 2);
        ImageLoader.display(imageView, ((Map) data.get(position))
                .get(key).toString());
    }

    public List getData() {
        return data;
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Passing size plus one never meets the clamp in updateViews, so currentPosition is kept
        // and only the active views are reloaded.
        updateViews(data.size() + 1);
    }

    public interface ImageCallback {

        void onImageShown(ImageView imageView);

        void onImageHidden(ImageView imageView);

    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void updateViews(int position) {
        for (int i = 0; i < activeViews.size(); i++) {
            ImageView imageView = activeViews.get(i);
            int index = Integer.parseInt(imageView.getTag(R.id.tag2)
                    .toString());
            int dataSiz = data.size();
            // A position equal to the data size clamps currentPosition to the last index; e.g. 4
            // entries and position 4 give 3. Views tagged past the end are skipped, not removed.
            if (position == dataSiz)
                currentPosition = dataSiz - 1;
            if (index < dataSiz)
                loadImage(imageView, index);
        }
    }

}
