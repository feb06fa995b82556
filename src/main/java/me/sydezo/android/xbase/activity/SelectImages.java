/*
 * Multi-image picker configured through statics set before launch: maxCount, requestCode and an
 * optional callbackClass. An incoming "json" extra can hold a JSON array of already selected
 * paths, which is restored into selectedImages. ImageScanTask2 scans on a worker thread and
 * ImagesLoadedHandler receives the result. Toggling a cell adds or removes its path up to
 * maxCount, and tapping an image opens a zoom preview in viewPager. Finish sends selectedImages as
 * JSON either by starting callbackClass or by setting a result. Back closes an open preview before
 * closing the screen.
 */
package me.sydezo.android.xbase.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import app.util.AppUtils;
import app.util2.TextFilter;

import me.love.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.sydezo.android.xbase.adapter.FolderListAdapter;
import me.sydezo.android.xbase.adapter.SelectImagesAdapter;
import me.sydezo.android.xbase.adapter.ViewPagerAdapter;
import me.sydezo.android.xbase.widget.ViewPager;

import app.util.ImageLoader;

/**
 * 选择多张图片
 *
 */
public class SelectImages extends MyActivity implements SelectImagesAdapter.Callback,
        FolderListAdapter.OnFolderSelectListener, View.OnClickListener {
    /**
     * If this is still 0, every attempt to select is refused, because selectedImages.size() >= 0
     * always holds.
     */
    public static int maxCount;
    public static int requestCode;
    /**
     * Cleared in onDestroy, so each launch that wants callback delivery must set it again.
     */
    public static Class callbackClass; //回调class

    // 控件
    private TextView cancelText;
    private TextView finishText;

    private RelativeLayout folderLayout;
    private TextView folderNameText;


    ViewPager viewPager;
    /**
     * 图片列表
     */
    GridView gridView;
    /**
     * 当前文件夹图片适配器
     */
    SelectImagesAdapter imageAdapter;

    private PopupWindow folderPopup;
    ListView folderListView;
    FolderListAdapter folderListAdapter;

    // 数据
    Context context;
    Map<String, List<String>> folderImages = new HashMap<>();
    /**
     * 所有图片
     */
    List<String> allImages = new ArrayList<>();
    /**
     * 预览用的临时列表
     */
    private List<String> tempSelected = new ArrayList<>();
    /**
     * 已选图片
     */
    List<String> selectedImages = new ArrayList<>();


    List loadedItems = new ArrayList();
    /**
     * 图片个数
     */
    TextView imageNumText;

    @SuppressLint("HandlerLeak")
    Handler handler = new ImagesLoadedHandler(this);

    // 事件处理
    private void bindListeners() {
        cancelText.setOnClickListener(this);
        finishText.setOnClickListener(this);
        folderLayout.setOnClickListener(this);
    }

    private void initViews() {
        cancelText = (TextView) findViewById(R.id.cancel);
        finishText = (TextView) findViewById(R.id.finish);

        folderLayout = (RelativeLayout) findViewById(R.id.folderLayout);
        folderNameText = (TextView) findViewById(R.id.folderName);
        imageNumText = (TextView) findViewById(R.id.imageNum);
        gridView = (GridView) findViewById(R.id.gridView);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        folderListView = new ListView(context);
        folderPopup = new PopupWindow(folderListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    private void startScan() {
        new Thread(new ImageScanTask2(this)).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.folderLayout) { // 显示文件夹列表
            // As in the single picker, the folder popup needs at least one scanned image.
            if(allImages.size() > 0) {
                folderPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_gray_normal));
                folderPopup.showAtLocation(finishText.getRootView(), Gravity.BOTTOM, 0, folderLayout.getHeight() - 3);
            }
        } else if (id == R.id.finish) {
            // Both branches serialize the selection the same way, e.g. ["/a.jpg","/b.png"]. With
            // callbackClass set, that activity is started with the "json" extra; otherwise
            // requestCode goes to AppUtils.setResultWithExtra.
            if(callbackClass != null) {
                AppUtils.startActivityWithExtra(this, callbackClass, "json", JSON.toJSONString(selectedImages));
            }else {
                AppUtils.setResultWithExtra(this, "json", JSON.toJSONString(selectedImages), requestCode);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedServiceState) {
        super.onCreate(savedServiceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.select_images);

        context = this;

        // 初始化
        initViews();
        // 绑定事件监听
        bindListeners();
        Intent intent = getIntent();

        if(!TextFilter.isBlank(intent.getStringExtra("json"))) {
            // Replaces the default empty list only when the extra is non-blank, so an earlier
            // selection is shown pre-checked.
            selectedImages = JSON.parseArray(intent.getStringExtra("json"), String.class);
        }

        // 扫描图片
        startScan();
    }

    @Override
    protected void onDestroy() {
        if(folderPopup != null) {
            folderPopup.dismiss();
        }
        // Reset so a later launch falls back to setResult unless the caller sets callbackClass
        // again.
        callbackClass = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts (repeat count 0). It closes a visible preview and consumes
        // the event; otherwise it finishes. Held-key repeats go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(viewPager.getVisibility() == View.VISIBLE) {
                viewPager.setVisibility(View.GONE);
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onImageClick(SelectImagesAdapter.ViewHolder holder) {
        // The preview holds only the tapped image, so it opens at position 0.
        tempSelected.clear();
        tempSelected.add(holder.path);
        showPreview(holder.image, 0, tempSelected);
    }

    @Override
    public void onImageToggled(SelectImagesAdapter.ViewHolder holder) {
        // The state is read from the tag, which must hold a drawable id as an integer. Off goes to
        // on only while under maxCount: with maxCount 9 and 9 already chosen, a toast is shown and
        // nothing changes.
        if(Integer.parseInt(holder.switchView.getTag().toString()) == R.drawable.switch2_off) {
            // 超过最大数量,也不能选
            if(selectedImages.size() >= maxCount) {
                AppUtils.showErrorToast(context, "最多可选" + maxCount + "张图片");
                return;
            }
            holder.switchView.setImageResource(R.drawable.switch2_on);
            holder.switchView.setTag(R.drawable.switch2_on);
            holder.image.setColorFilter(Color.parseColor("#77000000"));

            // 选中时
            int count = selectedImages.size() + 1;
            selectedImages.add(holder.path);
            holder.numberText.setText(count + "");
            finishText.setText("("+count+") 完成");
        }else {
            holder.switchView.setImageResource(R.drawable.switch2_off);
            holder.switchView.setTag(R.drawable.switch2_off);
            holder.image.setColorFilter(Color.parseColor("#44000000"));
            // The count is computed before the remove: with 3 selected the label becomes "(2) 完成".
            // remove(Object) drops the first matching path.
            int count = selectedImages.size() - 1;
            selectedImages.remove(holder.path);
            finishText.setText("("+count+") 完成");
        }

        // Makes the grid rebind its visible cells after the change to the shared list.
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 显示图片预览
     * @param list
     */
    private void showPreview(ImageView thumbView, int position, List<String> list) {
        //创建Views
        List<View> views = createPreviewViews(list);

        // Each preview gets a new adapter over fresh views, with a black background behind the
        // pages.
        ViewPagerAdapter adapter = new ViewPagerAdapter(null, views);
        adapter.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.setVisibility(View.VISIBLE);

        // 缩放展开动画
        Rect rect = new Rect();
        thumbView.getGlobalVisibleRect(rect);
        // The pivots sit at the thumbnail's center so the scale-up grows out of the tapped cell.
        // For example, a thumb at left 100 and width 200 gives pivotX 200. The vertical pivot is
        // offset by AppUtils.screenRect.top.
        viewPager.setPivotX(rect.left + thumbView.getWidth() / 2);
        viewPager.setPivotY(rect.top - AppUtils.screenRect.top + thumbView.getHeight() / 2);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(viewPager, "scaleX", 0, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(viewPager, "scaleY", 0, 1);

        animatorSet.play(animator1).with(animator2);
        // Both axes scale from 0 to 1 together over 300 ms, easing out.
        animatorSet.setDuration(300);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();   //减速曲线
        animatorSet.setInterpolator(decelerateInterpolator);

        animatorSet.start();

        // 加载预览图片
        ImageView imageView = (ImageView) adapter.getViews().get(position);
        loadPreviewImage(thumbView, imageView, list.get(position));
    }

    /**
     * 创建预览Views
     * @param data
     * @return
     */
    public List<View> createPreviewViews(List<String> data) {
        // Builds one full-size ImageView per path, in list order, each loaded right away through
        // ImageLoader.display.
        List<View> list = new ArrayList<>();
        ImageView imageView;

        // 图片
        for (int i = 0; i < data.size(); i++) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.display(imageView, data.get(i));
            list.add(imageView);
        }

        return list;
    }

    /**
     * 加载预览图片
     */
    private void loadPreviewImage(final ImageView thumbView, final ImageView imageView, String path) {
        // PreviewBitmapCallback receives the activity, the target view and the thumbnail; the
        // final 2 matches the mode used elsewhere with ImageLoader.
        ImageLoader.loadBitmap(path, new PreviewBitmapCallback(SelectImages.this, imageView, thumbView), 2);
    }


    @Override
    public void onFolderSelected(FolderListAdapter.FolderItemHolder holder) {
        String folderName = holder.data.get("name").toString();
        List images;
        // Any name missing from folderImages falls back to allImages, as in the single picker.
        if (folderImages.containsKey(folderName)) {
            images = (List) folderImages.get(folderName);
        } else { // all
            images = allImages;
        }

        // 改变选中项,其他的恢复默认
        List list = folderListAdapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            Map item = (Map) list.get(i);
            if (item.get("check").toString().equals("true")) {
                item.put("check", "false");
            }
        }
        holder.data.put("check", "true");
        folderListAdapter.notifyDataSetChanged();

        // 设置图片GridView
        imageAdapter = new SelectImagesAdapter(SelectImages.this, images, selectedImages);
        gridView.setAdapter(imageAdapter);
        folderNameText.setText(folderName);
        imageNumText.setText(images.size() + "张");
        folderPopup.dismiss();
    }
}
