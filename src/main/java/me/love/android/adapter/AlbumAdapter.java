/*
 * Builds the image cells of a photo grid. Each cell is a white RelativeLayout holding one square,
 * center-cropped ImageView that is filled from the item's "httpPath" URL. Cells are recycled
 * through the view tag, and a tap on the image goes to a ProfileClickListener built with this
 * adapter and the cell's holder.
 */
package me.love.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import me.love.android.R;
import me.love.android.activity.Album;
import me.sydezo.android.xbase.adapter.ItemListAdapter;

public class AlbumAdapter extends ItemListAdapter {

    private Context context;

    /**
     * Taken from the same Album object as context and activity, so Album must be a Context and
     * also implement AlbumItemListener.
     */
    AlbumItemListener itemListener;

    private Album activity;

    public AlbumAdapter(Album context, List items) {
        this.activity = context;
        this.itemListener = context;
        this.context = context;
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int i, final View view, ViewGroup viewgroup) {
        View contentView=view;
        try{
            final Map itemModel = (Map)items.get(i);
            // Integer division of the screen width: a 1080 px screen gives 360 px cells, and the
            // image is requested at 360 + 15 = 375 px per side.
            int imageSize= AppUtils.screenWidth/3;
            int padding = 15;
            final AlbumViewHolder holder;
            // A null view means no recycled cell is available, so a new one is built and its
            // holder stored as the tag. Otherwise the tag is read back and only the data below is
            // rebound.
            if(view==null){
                holder=new AlbumViewHolder();
                holder.user = itemModel;
                holder.container = new RelativeLayout(this.context);
                holder.container.setId(AppUtils.nextId());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(params);
                holder.container.setBackgroundColor(Color.WHITE);
                holder.container.setPadding(2, 2, 2, 2);
                holder.avatar = new ImageView(this.context);
                holder.avatar.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams imgParms=new RelativeLayout.LayoutParams(imageSize, imageSize);
                holder.avatar.setLayoutParams(imgParms);
                holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.container.addView(holder.avatar);

                contentView=holder.container;
                contentView.setTag(holder);
            }else{
                holder=(AlbumViewHolder)contentView.getTag();
            }

            holder.user = itemModel;

            // Shows the placeholder first so that a recycled cell does not keep the previous
            // item's picture while the new one loads.
            holder.avatar.setImageResource(R.drawable.image_no);
            ImageLoader.load(holder.avatar, itemModel.get("httpPath").toString(),
                    imageSize+padding, imageSize+padding, 1);

            holder.avatar.setOnClickListener(new ProfileClickListener(this, holder));

        }catch(Exception e){
            // Any failure while binding, such as a missing "httpPath" key, is logged instead of
            // thrown, and contentView is returned as it stands.
            ErrorLogger.log(context, e);
        }
        return contentView;
    }
    public class AlbumViewHolder{
        public Map user;
        public RelativeLayout container;
        public ImageView avatar;
    }
    public interface AlbumItemListener{
        void onItemClick(AlbumViewHolder holder);
    }
}
