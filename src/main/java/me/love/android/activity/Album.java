/*
 * Shows the signed-in user's photo album in two views over one shared `images` list of row maps: a
 * three-column grid and a full-screen image pager. Tapping a grid cell finds its row by "id" and
 * opens the pager there, zooming in from the thumbnail. Back hides the pager before it closes the
 * screen. Each add control opens an image selector capped so the album holds at most 20 images.
 * The selected paths are uploaded one at a time, with `uploadPending` and `advanceUpload` sharing
 * the `uploadIndex` cursor, and then the list is reloaded from page 1. A pager image callback
 * opens a save/delete/cancel menu; save uses the tapped image and delete uses the pager's current
 * position.
 */
package me.love.android.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.ImageLoader;
import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.adapter.AlbumAdapter;
import me.love.android.adapter.ShowImagesAdapter;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.activity.SelectImages;
import me.sydezo.android.xbase.widget.AlphaPopupWindow;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.SwipeGridView;

public class Album extends MyActivity implements AlbumAdapter.AlbumItemListener, ShowImagesAdapter.ImageCallback, SwipeGridView.RefreshCallback, View.OnClickListener, ViewPager.OnPageChangeListener {
    SwipeGridView swipeGrid;
    Context context;
    /**
     * Raw list of row maps, shared by the grid adapter and the pager adapter; rows need an "id"
     * value, and the pager reads "httpPath2".
     */
    List images = new ArrayList();
    ProgressDialog progressDialog;
    ShowImagesAdapter imageAdapter;
    JSONObject params = new JSONObject();
    private AlphaPopupWindow albumWindow;
    File imageFile;
    ConfirmMsgDialog deleteDialog;
    private ImageView selectedImage;
    private ImageView addBar;
    private FloatingActionButton addButton;
    LinearLayout banner;
    private TextView numText;
    private ImageView addIcon;
    private ImageView backIcon;
    private me.sydezo.android.xbase.widget.ViewPager viewPager;
    /**
     * Paths returned by the selector, uploaded in list order; the whole list is replaced on each
     * new selection.
     */
    private List<String> pendingPaths = new ArrayList<>();
    List<String> uploadedPaths = new ArrayList<>();
    /**
     * Cursor into `pendingPaths` for the running upload batch; it is reset to 0 after the last
     * path, so the next batch starts at the first path.
     */
    int uploadIndex = 0;
    /**
     * `AlbumHandler` is given this activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new AlbumHandler(this);

    /**
     * 打开图片选择器
     */
    private void openImageSelector() {
        // With 15 images already loaded, the selector gets `maxCount` 5. The static field is set
        // before launch, and request code 1 is the one `onActivityResult` checks.
        if (images.size() >= 20) {
            AppUtils.showErrorToast(context, "最多可上传20张");
            return;
        }
        SelectImages.maxCount = 20 - images.size();
        startActivityForResult(new Intent(context, SelectImages.class), 1);
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        banner.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addBar.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        swipeGrid.setOnRefreshListener(this);
    }

    /**
     * 上传下一张图片,全部完成后刷新列表
     */
    final void advanceUpload() {
        // Increments before comparing. With 3 paths, calls after index 0 and index 1 upload paths
        // 1 and 2. After index 2 the cursor reaches 3, so it resets, closes the progress dialog
        // and reloads.
        int size = pendingPaths.size();
        uploadIndex++;
        if (uploadIndex < size) {
            uploadPending();
        } else {
            uploadIndex = 0;
            AppUtils.dismissProgressDialog(progressDialog);
            reloadList();
            loadImages();
        }
    }

    final void deleteImage() {
        // Targets the pager's current position, so `onPageSelected` or `showImageAt` must have set
        // it to an index inside `images`. The local `params` hides the field of the same name.
        Map image = (Map) images.get(imageAdapter.getCurrentPosition());
        JSONObject params = new JSONObject();
        params.put("enabled", 2);
        params.put("type", 2);
        params.put("id", image.get("id").toString());
        new AlbumEditThread(this, params).start();
    }

    final void reloadAlbum() {
        new AlbumUploadThread(this).start();
    }

    /**
     * Both adapters get the same `images` instance, so both see the same rows.
     */
    private void initGrid() {
        AlbumAdapter albumAdapter = new AlbumAdapter(this, images);
        swipeGrid.getGridView().setNumColumns(3);
        swipeGrid.setFooterEnabled(false);
        swipeGrid.setAdp(albumAdapter);
        imageAdapter = new ShowImagesAdapter(context, viewPager, images, "httpPath2", this);
        viewPager.addOnPageChangeListener(this);
        imageAdapter.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(imageAdapter);
    }

    private void findViews() {
        numText = (TextView) findViewById(R.id.num);
        backIcon = (ImageView) findViewById(R.id.backIcon);
        banner = (LinearLayout) findViewById(R.id.banner);
        addButton = (FloatingActionButton) findViewById(R.id.addBtn);
        addBar = (ImageView) findViewById(R.id.addBar);
        addIcon = (ImageView) findViewById(R.id.addIcon);
        viewPager = (me.sydezo.android.xbase.widget.ViewPager) findViewById(R.id.viewPager);
        swipeGrid = (SwipeGridView) findViewById(R.id.swipe);
    }

    /**
     * 加载照片
     */
    final void loadImages() {
        // Resets the grid's paging to page 1 with 20 rows before asking for the first 20 rows
        // (offset 0) for `AppState.userId`, newest id first.
        swipeGrid.hasMore = true;
        swipeGrid.pageSize = 20;
        swipeGrid.page = 1;
        JSONObject params = new JSONObject();
        params.put("offset", 0);
        params.put("limit", 20);
        params.put("type", 2);
        params.put("enabled", 1);
        params.put("fromTable", 3);
        params.put("orderByIdDesc", "true");
        params.put("userId", AppState.userId);
        new AlbumLoadTask(this, params).start();
    }

    private void uploadSelectedImage() {
        // The path comes from the tapped view's tag. For ".../a/b.jpg" the name is "b.jpg"; a path
        // with no '/' gives -1 + 1 = 0, so the whole path is used.
        String path = selectedImage.getTag().toString();
        String filename = path.substring(path.lastIndexOf("/") + 1);
        ImageLoader.loadBitmap(path, new SaveBitmapCallback(this, filename), 2);
    }

    /**
     * 删除图片对话框
     */
    private void showDeleteConfirm() {
        // Built once and reused; the confirm action goes to `AlbumRefreshClickListener`.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmMsgDialog(context);
            deleteDialog.setMessage("是否确认删除?");
            deleteDialog.setConfirmListener(new AlbumRefreshClickListener(this));
        }
        deleteDialog.show();
    }

    /**
     * 显示图片的操作菜单
     */
    private void showPopupMenu() {
        // The menu is inflated once, at half the screen width, and shown centered over the window
        // each time after that.
        if (albumWindow == null) {
            LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.album_win, null);
            LinearLayout save = (LinearLayout) layout.findViewById(R.id.save);
            LinearLayout del = (LinearLayout) layout.findViewById(R.id.del);
            LinearLayout cancel = (LinearLayout) layout.findViewById(R.id.cancel);
            save.setOnClickListener(this);
            del.setOnClickListener(this);
            cancel.setOnClickListener(this);
            albumWindow = new AlphaPopupWindow(this, layout, AppUtils.screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        albumWindow.showAtLocation(backIcon.getRootView(), Gravity.CENTER, 0, 0);
    }

    private void reloadList() {
        new UploadFinishThread(this).start();
    }

    private void uploadPending() {
        // The cache file name comes from `ImageLoader.fileNameOf(path, 2)` in the default asset
        // directory. A file already on disk is uploaded directly; otherwise the bitmap is loaded
        // first and `AlbumBitmapCallback` gets the same file name.
        String path = pendingPaths.get(uploadIndex);
        String filename = ImageLoader.fileNameOf(path, 2);
        imageFile = new File(AssetFileUtils.getDefaultDir(), filename);
        if (imageFile.exists()) {
            uploadFile(imageFile);
        } else {
            ImageLoader.loadBitmap(path, new AlbumBitmapCallback(this, filename), 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs request code 1 and a non-blank "json" extra holding a JSON array of path strings.
        // An empty array starts nothing.
        if (requestCode == 1 && data != null && !TextFilter.isBlank(data.getStringExtra("json"))) {
            List array = JSON.parseArray(data.getStringExtra("json"), String.class);
            if (array.size() > 0) {
                pendingPaths.clear();
                pendingPaths.addAll(array);
                progressDialog = AppUtils.showProgressDialog(context, progressDialog, "上传中,请稍等...");
                // Starts at `uploadIndex`, which is 0 unless a previous batch is still running.
                uploadPending();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backIcon:
                finish();
                break;
            case R.id.banner:
            case R.id.addBar:
            case R.id.addIcon:
            case R.id.addBtn:
                openImageSelector();
                break;
            case R.id.save:
                // The menu is dismissed before its action runs.
                albumWindow.dismissPopup();
                uploadSelectedImage();
                break;
            case R.id.del:
                albumWindow.dismissPopup();
                showDeleteConfirm();
                break;
            case R.id.cancel:
                albumWindow.dismissPopup();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.album);
        context = this;
        findViews();
        bindListeners();
        initGrid();
        loadImages();
    }

    @Override
    protected void onDestroy() {
        // Closes any popup or dialog still showing so none stays attached to the finishing window.
        if (albumWindow != null) {
            albumWindow.dismiss();
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Auto-repeated key events are ignored. While the pager is visible, back only hides it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (viewPager.getVisibility() == View.VISIBLE) {
                setContentVisible(View.GONE);
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the adapter's position in step with the visible page, because `deleteImage` reads
        // it.
        imageAdapter.setCurrentPosition(position);
        updateCounter(position);
    }

    /**
     * The pager and the counter text are always shown or hidden together.
     */
    final void setContentVisible(int visibility) {
        viewPager.setVisibility(visibility);
        numText.setVisibility(visibility);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateCounter(int position) {
        // The counter is 1-based and clamped to the list size: position 4 of 5 images shows "5/5";
        // an empty list shows "0/0".
        int index = position + 1;
        int size = images.size();
        if (index > size) {
            index = size;
        }
        numText.setText(index + "/" + size);
    }

    /**
     * Sets the counter and adapter position before jumping without scrolling. A null thumbnail
     * shows the pager without the zoom.
     */
    void showImageAt(ImageView imageView, int position) {
        updateCounter(position);
        imageAdapter.setCurrentPosition(position);
        viewPager.setCurrentItem(position, false);
        setContentVisible(View.VISIBLE);
        if (imageView == null) {
            return;
        }
        Rect rect = new Rect();
        imageView.getGlobalVisibleRect(rect);
        // The pivot is placed at the thumbnail's center; the vertical value is shifted up by
        // `AppUtils.screenRect.top`, so the pager scales from 0 to 1 in 300 ms outward from the
        // tapped cell.
        viewPager.setPivotX(rect.left + imageView.getWidth() / 2);
        viewPager.setPivotY(rect.top - AppUtils.screenRect.top + imageView.getHeight() / 2);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(viewPager, "scaleX", 0f, 1f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(viewPager, "scaleY", 0f, 1f);
        set.play(anim2).with(anim3);
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    @Override
    public void onImageHidden(ImageView target) {
        selectedImage = target;
        showPopupMenu();
    }

    @Override
    public void onRefresh() {
        loadImages();
    }

    void uploadFile(File file) {
        new ImageShaCheckThread(this, file).start();
    }

    @Override
    public void onItemClick(AlbumAdapter.AlbumViewHolder holder) {
        // Looks the row up by its "id" in `images`, so the pager index follows list order, not the
        // grid cell's view.
        int index = MapListUtils.indexOfValue(images, "id", holder.user.get("id").toString());
        showImageAt(holder.avatar, index);
    }

    @Override
    public void onImageShown(ImageView imageview) {
        setContentVisible(View.GONE);
    }

}
