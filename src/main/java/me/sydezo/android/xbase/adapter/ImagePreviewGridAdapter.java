/*
 * Shows chosen images as a grid of square cells, each with a translucent delete icon, and opens a
 * tapped image in a full-screen preview pager. Taps go one of three ways: the delete icon and the
 * add cell go to the ItemActionListener, and any other image starts showPreview. showPreview fills
 * previewPager with one page and grows it from the thumbnail's position. loadPreviewImage then
 * swaps in the full bitmap and sets a tap that shrinks the pager back and hides it. previewPager
 * is shared by all cells, and its adapter is replaced on each preview.
 */
package me.sydezo.android.xbase.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.love.android.R;
import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.sydezo.android.xbase.widget.ViewPager;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 用于预览图片的Grid适配器
 */
public class ImagePreviewGridAdapter extends ItemListAdapter {

    /**
     * The list is reused for each preview and cleared on each tap, so the pager shows just the
     * image tapped.
     */
    List<String> selectedPaths = new ArrayList<>();
    ItemActionListener listener;
    ViewPager previewPager;
    private Context context;

    /**
     * items holds image paths. The add icon's id (R.drawable.add_icon + "") marks a cell that is
     * handed to onPreviewClick instead of being previewed.
     */
    public ImagePreviewGridAdapter(ItemActionListener listener,
                                   Context context,
                                   List<String> paths,
                                   ViewPager previewPager) {
        this.listener = listener;
        this.context = context;
        this.items = paths;
        this.previewPager = previewPager;
    }

    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // The item at this position is turned into a string, which matches how the add cell's
            // id is stored.
            final String path = items.get(position).toString();

            final ImageItemHolder holder;
            if (convertView == null) {
                holder = new ImageItemHolder();
                holder.path = path;
                holder.container = new RelativeLayout(context);
                holder.container.setId(AppUtils.nextId());
                AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(params1);
                holder.container.setBackgroundColor(Color.WHITE);
                // The 2 px padding on each side forms the white gap between neighbouring
                // thumbnails.
                holder.container.setPadding(2, 2, 2, 2);

                holder.image = new ImageView(context);
                holder.image.setId(AppUtils.nextId());
                // Four cells fit in a row: 10 px are taken off the screen width and the rest is
                // split in four, so a screen 1080 px wide gives 267 px squares.
                int imageSize = (AppUtils.screenWidth - 10) / 4;
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(imageSize, imageSize);
                holder.image.setLayoutParams(params2);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.container.addView(holder.image);

                holder.deleteIcon = new ImageView(context);
                holder.deleteIcon.setId(AppUtils.nextId());
                int iconSize = AppUtils.dp2px(26);
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(iconSize, iconSize);
                params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.deleteIcon.setLayoutParams(params3);
                holder.deleteIcon.setImageResource(R.drawable.del_black);
                holder.deleteIcon.setBackgroundColor(Color.WHITE);
                // An alpha of 100 out of 255 makes the white backing behind the delete glyph
                // roughly 40% opaque, so the photo shows through.
                holder.deleteIcon.getBackground().setAlpha(100);
                holder.container.addView(holder.deleteIcon);


                convertView = holder.container;
                convertView.setTag(holder);
            } else {
                holder = (ImageItemHolder) convertView.getTag();
            }

            // Each bind rewrites path, image, icon visibility and scale type, so a recycled cell
            // does not keep the add cell's look or a former image.
            holder.path = path;
            // The placeholder covers the cell until the loader fills it.
            holder.image.setImageResource(R.drawable.image_no);
            ImageLoader.load(holder.image, path, 1);
            if (path.equals(R.drawable.add_icon + "")) {
                holder.deleteIcon.setVisibility(View.GONE);
                // The add cell has no delete icon and stretches its image to fill the cell.
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.path.equals(R.drawable.add_icon + "")) {
                        listener.onPreviewClick(holder);
                        return;
                    }
                    // Clearing first keeps the list at one entry, which showPreview opens at
                    // position 0.
                    selectedPaths.clear();
                    selectedPaths.add(holder.path);
                    showPreview(holder.image, 0, selectedPaths);
                }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is left to the listener; this adapter does not touch items here.
                    listener.onRemoveClick(holder);
                }
            });
        } catch (Exception ex) {

            ErrorLogger.logError(context, ex);
        }
        return convertView;
    }

    /**
     * 预览多张图片
     */
    @SuppressWarnings("deprecation")
    public List<View> createPreviewViews(List<String> thumbPaths) {

        // One full-size ImageView is made per path, in the same order, so pager position i shows
        // path i; an empty list yields no pages.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < thumbPaths.size(); i++) {
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            ImageLoader.load(imageView, thumbPaths.get(i));
            views.add(imageView);
        }

        return views;
    }

    private void showPreview(final ImageView thumbView, int position, List<String> previewPath) {

        // 初始化预览列表
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(null, createPreviewViews(previewPath));
        // Black is set because ViewPagerAdapter applies a colour to the container only when it
        // differs from white.
        pagerAdapter.setBackgroundColor(Color.BLACK);
        previewPager.setAdapter(pagerAdapter);
        previewPager.setCurrentItem(position);
        previewPager.setVisibility(View.VISIBLE);

        // 将预览页面做缩放动画(从缩略图开始)
        Rect thumbRect = new Rect();
        thumbView.getGlobalVisibleRect(thumbRect);
        // Growing from scale 0 makes the pager appear to rise out of the thumbnail.
        int startScale = 0;
        previewPager.setPivotX(thumbRect.left + thumbView.getHeight() / 2);
        // Subtracting the screen rect's top turns the thumbnail's screen y into pager-relative y:
        // with top 500, screenRect.top 60 and a 267 px cell, pivotY is 573.
        previewPager.setPivotY(thumbRect.top - AppUtils.screenRect.top + thumbView.getHeight() / 2);

        AnimatorSet buttonAnimator = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(previewPager, "scaleX", startScale, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(previewPager, "scaleY", startScale, 1.0f);
        buttonAnimator.play(scaleXAnimator).with(scaleYAnimator);
        buttonAnimator.setDuration(300);
        buttonAnimator.setInterpolator(new DecelerateInterpolator());
        buttonAnimator.start();

        // 加载原始大图
        Object imageView = pagerAdapter.getViews().get(position);
        loadPreviewImage(thumbView, (ImageView) imageView, previewPath.get(position));
    }

    /**
     * 加载预览的大图
     */
    private void loadPreviewImage(final ImageView thumbView, final ImageView imageView, String imagePath) {

        // The callback runs once the bitmap arrives, and only then does the page gain zoom and the
        // collapse tap.
        ImageLoader.load(imagePath, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
                photoViewAttacher.update();

                // 按下任一点,将图片收起
                photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        // The rect is read at tap time, so the shrink ends over the thumbnail's
                        // current position even if the grid has moved.
                        Rect thumbRect = new Rect();
                        thumbView.getGlobalVisibleRect(thumbRect);

                        // 设置轴心(缩放后回到副本位置)
                        previewPager.setPivotX(thumbRect.left + thumbView.getHeight() / 2);
                        // Removing the status bar height turns screen y into pager-relative y
                        // before the pivot is centred on the thumbnail.
                        previewPager.setPivotY(thumbRect.top
                                - AppUtils.statusBarHeight
                                + thumbView.getHeight() / 2);

                        AnimatorSet animators = new AnimatorSet();
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(previewPager, "scaleX", 1.0f, 0.0f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(previewPager, "scaleY", 1.0f, 0.0f);
                        animators.play(scaleXAnimator).with(scaleYAnimator);
                        animators.setDuration(300);
                        animators.setInterpolator(new DecelerateInterpolator());
                        // Hiding on both cancel and end removes the pager whether or not the
                        // shrink completes; its scale is left at 0, which is the start value of
                        // the next opening.
                        animators.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                previewPager.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                previewPager.setVisibility(View.GONE);
                            }
                        });

                        animators.start();
                    }
                });
            }
        }, 2);
    }

    /**
     * onRemoveClick comes from the delete icon. onPreviewClick comes only from the add cell.
     */
    public interface ItemActionListener {
        void onRemoveClick(ImageItemHolder holder);

        void onPreviewClick(ImageItemHolder holder);
    }

    /**
     * Per-cell holder: path is replaced on each bind and the click listeners read it at click
     * time, so they act on the cell's current image.
     */
    public class ImageItemHolder {
        public String path;
        public RelativeLayout container;
        public ImageView image;
        public ImageView deleteIcon;
    }
}
