/*
 * Grid adapter for one page of the face picker. Each cell is a 30 dp ImageView whose drawable is
 * looked up by the item's code, and tapping a cell reports its holder to FaceSelectListener
 * through FaceClickListener. A FaceHolder is kept as the view's tag, so a recycled view only
 * receives new data, a new image and a new click listener.
 */
package me.love.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import app.util.AppUtils;
import app.util.ErrorLogger;

import java.util.List;
import java.util.Map;

import me.sydezo.android.xbase.adapter.ItemListAdapter;

public class FaceAdapter extends ItemListAdapter {
    FaceSelectListener
            listener;
    private Context context;

    public FaceAdapter(Context context, List list, FaceSelectListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        try {
            Map data = (Map) this.list.get(position);
            if (itemView == null) {
                FaceHolder holder = new FaceHolder();
                holder.data = data;
                holder.icon = new ImageView(context);
                // A generated id, so each cell view gets its own id.
                holder.icon.setId(AppUtils.nextId());
                int size = AppUtils.dp2px(30.0F);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(size, size);
                holder.icon.setLayoutParams(layoutParams);
                itemView = holder.icon;
                itemView.setTag(holder);
            } else {
                FaceHolder faceHolder = (FaceHolder) itemView.getTag();
                faceHolder.data = data;
            }

            FaceHolder info = (FaceHolder) itemView.getTag();
            info.data = data;
            // face drawables are named after their code
            int imageResorceId = context.getResources().getIdentifier(data.get("code").toString(),
                    "drawable", context.getPackageName());
            info.icon.setImageResource(imageResorceId);
            // A new listener on every bind, so a recycled view reports its holder with the current
            // data.
            info.icon.setOnClickListener(new FaceClickListener(this, info));

        } catch (Exception e) {
            ErrorLogger.logError(context, e);
        }
        return itemView;
    }

    @Override
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface FaceSelectListener {
        void onFaceSelected(FaceHolder holder);
    }

    public class FaceHolder {
        public ImageView icon;
        public Map data;
    }
}
