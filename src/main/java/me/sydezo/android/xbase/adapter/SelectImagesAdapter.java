/*
 * Builds the cells of a three-column multi-select image grid and shows each path's selection
 * state. Once per cell, getView lays out a square image with a switch icon and a number label
 * stacked in its top-right corner. On every bind it loads the image, dims it and sets the switch
 * and number from the selected list. Taps on the image and the switch go through
 * ImageClickListener and SwitchClickListener to the Callback, which is the activity, and
 * updateData swaps both lists and redraws.
 */
package me.sydezo.android.xbase.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.love.android.R;
import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;

import java.util.List;

import me.sydezo.android.xbase.activity.SelectImages;

public class SelectImagesAdapter extends ItemListAdapter {

    private SelectImages activity;
    private Context context;
    private List<String> selected;

    public interface Callback {

        void onImageToggled(ViewHolder viewHolder);

        void onImageClick(ViewHolder viewHolder);
    }
    /**
     * Package-private so the click listeners in this package can reach it when a tap happens.
     */
    Callback callback;
    public SelectImagesAdapter(SelectImages activity,
                               List<String> data,
                               List<String> selected) {
        this.activity = activity;
        this.callback = activity;
        this.context = activity;
        this.data = data;
        // Both lists are kept by reference, so later changes to them show up on the next bind.
        this.selected = selected;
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
                // switch
                viewHolder.switchView = new ImageView(context);
                viewHolder.switchView.setId(AppUtils.nextId());
                // The switch and the number share this 33dp box and the same right alignment, so
                // the number, added later, is drawn over the switch icon.
                int iconSize = AppUtils.dp2px(33.0F);
                RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                viewHolder.switchView.setLayoutParams(switchParams);
                viewHolder.root.addView(viewHolder.switchView);
                // number
                viewHolder.numberText = new TextView(context);
                viewHolder.numberText.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                numberParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                viewHolder.numberText.setLayoutParams(numberParams);
                viewHolder.numberText.setTextColor(0xffffffff);
                viewHolder.numberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                viewHolder.numberText.setGravity(Gravity.CENTER);
                viewHolder.root.addView(viewHolder.numberText);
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

            // Selection is matched by path string; a selected cell gets a darker overlay (alpha
            // 0x77 against 0x44) and the on icon.
            if (selected.contains(image)) {
                viewHolder.image.setColorFilter(Color.parseColor("#77000000"));
                viewHolder.switchView.setImageResource(R.drawable.switch2_on);
                // The switch's tag records which drawable it shows, as the resource id.
                viewHolder.switchView.setTag(R.drawable.switch2_on);

                // The label is the 1-based position of the path in selected, so the third entry
                // shows 3; for a repeated path indexOf gives its first position.
                viewHolder.numberText.setText(selected.indexOf(image)+1+"");
            } else {
                viewHolder.image.setColorFilter(Color.parseColor("#44000000"));
                viewHolder.switchView.setImageResource(R.drawable.switch2_off);
                viewHolder.switchView.setTag(R.drawable.switch2_off);

                viewHolder.numberText.setText("");
            }
            // Listeners are replaced on each bind and hold the holder whose path was just updated,
            // so a tap reports the cell's current path.
            viewHolder.image.setOnClickListener(new ImageClickListener(this, viewHolder));
            viewHolder.switchView.setOnClickListener(new SwitchClickListener(this, viewHolder));

        } catch (Exception e) {
            // Any exception is logged and convertView is returned as it stands, null if the
            // failure came before a new cell was built.
            ErrorLogger.log(context, e);
        }
        return convertView;
    }
    public void updateData(List data, List<String> selected) {
        this.data = data;
        this.selected = selected;
        // Makes the attached view run getView again so the new lists are applied.
        notifyDataSetChanged();
    }
    public class ViewHolder {
        public RelativeLayout root;
        public ImageView image;
        public ImageView switchView;
        public TextView numberText;
        public String path;
    }
}
