package me.love.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import me.love.android.R;
import me.sydezo.android.xbase.adapter.ItemListAdapter;

/**
 * Grid of one album's images, three square cells to a row. A tap hands the cell's image view and
 * image map to the OnItemClickListener.
 */
public class AlbumGridAdapter extends ItemListAdapter {

    private Context context;
    OnItemClickListener listener;

    /**
     * The activity is both the Context and the listener.
     */
    public AlbumGridAdapter(Context context, List items) {
        this.context = context;
        this.listener = (OnItemClickListener) context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            Map image = (Map) items.get(position);
            ItemClickInfo info;
            int size = AppUtils.screenWidth / 3;
            if (convertView == null) {
                info = new ItemClickInfo();
                info.imageView = new ImageView(context);
                info.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                info.imageView.setBackgroundColor(Color.WHITE);
                info.imageView.setPadding(2, 2, 2, 2);
                // The cell holds the image view, whose own tag ImageLoader takes for the URL it loads.
                FrameLayout cell = new FrameLayout(context);
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                cell.addView(info.imageView, new FrameLayout.LayoutParams(size, size));
                convertView = cell;
                convertView.setTag(info);
            } else {
                info = (ItemClickInfo) convertView.getTag();
            }
            info.data = image;

            // The fallback stays until the image has loaded, so a recycled cell shows no old photo.
            info.imageView.setImageResource(R.drawable.image_no);
            ImageLoader.load(info.imageView, image.get("httpPath").toString(), size, size, 1);
            info.imageView.setOnClickListener(new GridItemClickListener(this, info));
        } catch (Exception e) {
            ErrorLogger.log(context, e);
        }
        return convertView;
    }

    /**
     * The tapped cell: its image view and the image map bound to it.
     */
    public class ItemClickInfo {
        public ImageView imageView;
        public Map data;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemClickInfo info);
    }
}
