/*
 * Builds the cells of a three-column image grid from a list of image paths. On first use getView
 * creates a white RelativeLayout holding a square, center-cropped ImageView and keeps the holder
 * in the view's tag. On every bind it resets the image to a placeholder, asks ImageLoader for the
 * path and attaches a new ImageSelectClickListener. The activity passed to the constructor serves
 * as both the Context and the Callback.
 */
package me.sydezo.android.xbase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.love.android.R;
import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;

import java.util.List;

import me.sydezo.android.xbase.activity.SelectImage;

public class SelectImageAdapter extends ItemListAdapter {

    private Context context;

    public interface Callback {

        void onImageSelected(ViewHolder viewHolder);
    }
    Callback callback;
    public SelectImageAdapter(SelectImage activity,
                              List<String> data) {
        this.callback = activity;
        this.context = activity;
        this.data = data;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            String image = data.get(position).toString();
            // three images per row
            int column = AppUtils.screenWidth / 3;
            int columnWithPadding = column + 15;
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                viewHolder.path = image;
                viewHolder.root = new RelativeLayout(context);
                viewHolder.root.setId(AppUtils.nextId());
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.WRAP_CONTENT,
                        AbsListView.LayoutParams.WRAP_CONTENT
                );
                viewHolder.root.setLayoutParams(layoutParams);
                viewHolder.root.setBackgroundColor(0xffffffff);
                viewHolder.root.setPadding(2, 2, 2, 2);
                // image
                viewHolder.image = new ImageView(context);
                viewHolder.image.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(column, column);
                viewHolder.image.setLayoutParams(imageParams);
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewHolder.root.addView(viewHolder.image);
                convertView = viewHolder.root;
                convertView.setTag(viewHolder);
            } else {
                // A recycled view is assumed to carry a ViewHolder made by this method.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.path = image;
            // Setting the placeholder first keeps a recycled cell from showing the bitmap of its
            // earlier position while the new path is requested.
            viewHolder.image.setImageResource(R.drawable.image_no);
            ImageLoader.load(viewHolder.image, image, columnWithPadding, columnWithPadding, 1);
            viewHolder.image.setOnClickListener(new ImageSelectClickListener(this, viewHolder));

        } catch (Exception e) {
            // Any exception is logged and convertView is returned as it stands, which is null if
            // the failure came before a new cell was built.
            ErrorLogger.log(context, e);
        }
        return convertView;
    }
    public class ViewHolder {
        public RelativeLayout root;
        public ImageView image;
        public String path;
    }
}
