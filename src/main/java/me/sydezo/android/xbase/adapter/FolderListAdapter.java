/*
 * Renders the folder rows of an image picker as list items built in code, each with a cover
 * thumbnail, folder name, image count and check mark. Items are Maps with "name", "num", "icon"
 * and "check" keys. A row is created once, its widgets are kept in a FolderItemHolder stored as
 * the view's tag, and the row is rebound when it is reused. Tapping a row hands its holder, whose
 * data points at the row's current map, to the OnFolderSelectListener.
 */
package me.sydezo.android.xbase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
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
import java.util.Map;

/**
 * 文件夹列表适配器
 */
public class FolderListAdapter extends ItemListAdapter {

    OnFolderSelectListener listener;
    private Context context;

    /**
     * The list is stored as given, not copied, so the caller's later edits to it show once the
     * rows are rebound.
     */
    public FolderListAdapter(Context context, OnFolderSelectListener listener, List items) {
        this.listener = listener;
        this.context = context;
        this.items = items;
    }

    @Override
    @SuppressLint({ "SetTextI18n", "DefaultLocale" })
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            Map item = (Map) items.get(position);
            int imageSize = AppUtils.dp2px(80);

            // 查询对应缩略图的大小
            int requestSize = imageSize;
            // The load is asked for 8 px beyond the cover size; if dp2px(80) gives 240, the
            // request is 248 by 248.
            requestSize += 8;

            final FolderItemHolder holder;
            if (convertView == null) {
                holder = new FolderItemHolder();
                holder.data = item;
                holder.container = new RelativeLayout(context);
                // Generated ids let the RIGHT_OF and BELOW rules below point at sibling views.
                holder.container.setId(AppUtils.nextId());
                int containerPadding = AppUtils.dp2px(10);
                AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(params1);
                int paddingSize = AppUtils.dp2px(5);
                holder.container.setPadding(containerPadding, paddingSize, containerPadding, paddingSize);
                holder.container.setBackgroundResource(R.drawable.listview_white_selector);

                holder.cover = new ImageView(context);
                holder.cover.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(imageSize, imageSize);
                params2.rightMargin = containerPadding;
                params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.cover.setLayoutParams(params2);
                holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.container.addView(holder.cover);

                holder.nameText = new TextView(context);
                holder.nameText.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params3.addRule(RelativeLayout.RIGHT_OF, holder.cover.getId());
                params3.topMargin = containerPadding;
                params3.leftMargin = containerPadding;
                holder.nameText.setLayoutParams(params3);
                holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                holder.container.addView(holder.nameText);

                holder.checkIcon = new ImageView(context);
                holder.checkIcon.setId(AppUtils.nextId());
                int checkSize = AppUtils.dp2px(30);
                RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(checkSize, checkSize);
                // The check mark sits twice the row padding from the right edge, about 20 dp.
                params4.rightMargin = containerPadding * 2;
                params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params4.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.checkIcon.setLayoutParams(params4);
                holder.container.addView(holder.checkIcon);

                holder.countText = new TextView(context);
                holder.countText.setId(AppUtils.nextId());
                holder.countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params5.addRule(RelativeLayout.BELOW, holder.nameText.getId());
                params5.addRule(RelativeLayout.RIGHT_OF, holder.cover.getId());
                params5.topMargin = containerPadding;
                params5.leftMargin = containerPadding;
                holder.countText.setLayoutParams(params5);
                holder.countText.setTextColor(Color.GRAY);
                holder.container.addView(holder.countText);

                convertView = holder.container;
                convertView.setTag(holder);
            } else {
                holder = (FolderItemHolder) convertView.getTag();
            }

            // Binding runs for new and recycled rows alike, so each field is reset here and values
            // from an earlier folder do not carry over.
            holder.data = item;
            // The placeholder shows until the loader delivers this folder's icon, so the cover a
            // recycled row last held stays hidden.
            holder.cover.setImageResource(R.drawable.image_no);
            ImageLoader.load(holder.cover, item.get("icon").toString(), requestSize, requestSize, 1);
            // check is compared as the string "true"; any other value, including "false", clears
            // the mark with resource id 0.
            if (item.get("check").toString().equals("true")) {
                holder.checkIcon.setImageResource(R.drawable.folder_selected);
            } else {
                holder.checkIcon.setImageResource(0);
            }
            holder.nameText.setText(item.get("name").toString());
            holder.countText.setText(item.get("num").toString() + " 张");
            // A new listener on each bind captures the final holder, and reading holder.data at
            // click time yields the map bound last.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFolderSelected(holder);
                }
            });
        } catch (Exception ex) {

            // A missing key or a wrong item type lands here; the error is logged, and whatever
            // view was reached is returned partly bound.
            ErrorLogger.logError(context, ex);
        }
        return convertView;
    }

    /**
     * This adapter changes no check flag itself; the implementer receives the holder and decides
     * the selection.
     */
    public interface OnFolderSelectListener {
        void onFolderSelected(FolderItemHolder holder);
    }

    /**
     * Holds one row's widgets; data is swapped on each bind while the views stay with the row.
     */
    public class FolderItemHolder {
        public Map data;
        public RelativeLayout container;
        public ImageView cover;
        public ImageView checkIcon;
        public TextView nameText;
        public TextView countText;
    }
}
