/*
 * Shows one album's images as a thumbnail grid plus a full-screen pager preview, and uploads newly
 * picked images into the album. onCreate reads the album map from the "json" intent extra, then
 * builds dialogs, views, adapters and listeners, and finally starts the image fetch. The grid and
 * pager adapters are built on the same images list. Uploads run one file at a time:
 * onActivityResult fills uploadPaths, uploadNext handles the entry at currentIndex, and
 * onUploadDone advances the index and refetches after the last file. fetchImages and deleteImage
 * both clear and refill the shared params object before starting their thread.
 */
package me.love.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.love.android.R;
import me.love.android.adapter.AlbumGridAdapter;
import me.love.android.adapter.ShowImagesAdapter;
import me.love.android.util.AppState;
import app.util2.TextFilter;
import app.util.AssetFileUtils;
import app.util.ImageLoader;
import app.util2.MapListUtils;
import app.util.AppUtils;
import me.love.android.widget.Dialog;
import me.love.android.widget.HintDialogs;
import me.love.android.widget.ImagePickerHelper;
import me.sydezo.android.xbase.widget.ViewPager;

/**
 * ImageCallback supplies onImageShown and onImageHidden, and OnItemClickListener supplies
 * onItemClick for grid taps.
 */
public class ShowAlbum extends Activity implements ShowImagesAdapter.ImageCallback,
		AlbumGridAdapter.OnItemClickListener {

	private TextView numText;
	private TextView title;
	private ImageView delIcon;
	// 视图
	private ImageView backIcon;
	private ImageView addIcon;

	private ViewPager viewPager;
	private ProgressDialog progressDialog;

	Context context;
	Dialog confirmDialog = null;
	android.app.Dialog emptyDialog = null;

	// 网格布局
	private GridView gridView = null;
	// 网格适配器
	AlbumGridAdapter gridAdapter;
	ShowImagesAdapter pagerAdapter;
	/**
	 * Untyped list of image maps, handed to both adapters in setupAdapters; deleteImage and
	 * onItemClick read each entry's "id".
	 */
	List images = new ArrayList();
	// 请求参数
	JSONObject params = new JSONObject();
	/**
	 * Queue of local paths to upload, walked in order by currentIndex.
	 */
	private List<String> uploadPaths = new ArrayList<String>();
	private ImagePickerHelper imagePickerHelper = null;

	android.app.Dialog actionDialog = null;
	// 被操作的图片
	private ImageView selectedImage = null;

	String albumId;
	private Map albumInfo;

	/**
	 * Index into uploadPaths of the file being uploaded; set back to 0 once the whole batch is
	 * done.
	 */
	int currentIndex = 0;
	String tempPath;
	File imageFile;// 上传的文件

	Handler handler = new ShowAlbumHandler(this);

	/**
	 * 入口函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_album);
		// Must be assigned before initDialogs and initViews, which pass it to the dialog builders.
		context = this;
		// The map must hold "name" and "id": initViews and setupAdapters call toString on them, so
		// a missing key throws NullPointerException.
		albumInfo = JSON.parseObject(getIntent().getStringExtra("json"));
		initDialogs();
		initViews();
		setupAdapters();
		setListeners();
		// Runs last because it reads albumId, which is set in setupAdapters.
		fetchImages();
	}

	private void initViews() {
		numText = (TextView) findViewById(R.id.num);
		title = (TextView)findViewById(R.id.title);
		title.setText(albumInfo.get("name").toString());

		delIcon = (ImageView) findViewById(R.id.del);
		backIcon = (ImageView) findViewById(R.id.backIcon);
		addIcon = (ImageView) findViewById(R.id.addIcon);

		gridView = (GridView) findViewById(R.id.gridView);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		imagePickerHelper = new ImagePickerHelper();

		// This dialog is shown from onImageHidden, after selectedImage has been recorded.
		actionDialog = imagePickerHelper.createDialog(context, new PickerCallback(this));
	}

	private void setupAdapters() {

		albumId = albumInfo.get("id").toString();
		title.setText(albumInfo.get("name").toString());

		gridAdapter = new AlbumGridAdapter(this, images);
		gridView.setAdapter(gridAdapter);
		pagerAdapter = new ShowImagesAdapter(context, viewPager, images,
				"httpPath2", this);
		pagerAdapter.setBackgroundColor(Color.BLACK);
		viewPager.setAdapter(pagerAdapter);

		// The listener receives this activity so page changes can reach its members.
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

	}

	private void setListeners() {
		backIcon.setOnClickListener(new ShowAlbumBackListener(this));
		addIcon.setOnClickListener(new AddClickListener(this));
		delIcon.setOnClickListener(new DeleteClickListener(this));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 1 is handled. The picker (SelectImages) returns the paths to upload as
		// a JSON array.
		if (requestCode == 1 && intent != null
				&& !TextFilter.isEmpty(intent.getStringExtra("json"))) {
			List<String> paths = JSON.parseArray(intent
					.getStringExtra("json"), String.class);
			// An empty array starts nothing and leaves the previous queue untouched.
			if (paths.size() > 0) {
				// 上传图片
				uploadPaths.clear();
				if (paths.size() > 0) {
					for (String path : paths) {
						uploadPaths.add(path);
					}
				}
				// Dismisses an earlier progress dialog so that two are never stacked.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = ProgressDialog.show(this, null, "上传中,请稍等...");
				uploadNext();
			}
		}
	}

	// 获取相册下的图片
	private void fetchImages() {
		params.clear();
		// AppState.userId is a string parsed here; a non-numeric value throws
		// NumberFormatException.
		params.put("userId",
				Integer.parseInt(AppState.userId));
		params.put("enabled", 1);
		params.put("albumId", albumId);
		params.put("fromTable", 3);
		new FetchImagesThread(this).start();

	}

	// 删除图片
	final void deleteImage() {
		params.clear();
		// Deletes the image at the pager's current position, so it acts on the image being
		// previewed; the delete icon is visible only while the pager is shown.
		Map map = (Map) images.get(pagerAdapter.getCurrentPosition());
		params.put("enabled", 2);
		params.put("id", map.get("id").toString());

		new DeleteImageThread(this).start();
	}

	// 上传文件
	private void uploadNext() {
		String fileName = uploadPaths.get(currentIndex);
		// The file is looked up under its cache name in the default directory; if it is not there
		// yet, ImageLoader loads it first and UploadCallback gets that name.
		fileName = ImageLoader.cacheName(fileName, 2);
		imageFile = new File(AssetFileUtils.getDefaultDir(), fileName);
		if (imageFile.exists()) {
			uploadFile(imageFile);
		} else {
			ImageLoader.load(
					uploadPaths.get(currentIndex),
					new UploadCallback(this, fileName),
					2);
		}
	}

	private void uploadFile(File file) {
		new UploadThread(this, file).start();
	}

	final void reloadImages() {
		new ReloadThread(this).start();
	}

	/**
	 * Example with three paths: after each upload the index goes 1, then 2, each time starting the
	 * next upload; at 3 it equals the size, so the index resets, the progress dialog is hidden and
	 * the album is fetched again.
	 */
	final void onUploadDone() {
		int size = uploadPaths.size();
		currentIndex++;
		if (currentIndex < size) {
			uploadNext();
		} else {
			currentIndex = 0;
			progressDialog.hide();
			fetchImages();
		}
	}

	/**
	 * 创建对话框
	 */
	private void initDialogs() {
		Dialog.Builder builder = new Dialog.Builder(context);
		builder.setTitle("操作提示");
		builder.setPositiveButton("确定", new ShowAlbumConfirmListener(this));
		confirmDialog = builder.create();
		builder.setMessage("你的相册中还没有图片哦,赶快去上传吧!");
		emptyDialog = HintDialogs.createHintDialog(context,
				new HintClickListener(this));
	}

	/**
	 * 结束函数
	 */
	@Override
	protected void onDestroy() {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first event of a held key counts, so holding back does not close the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// With the preview open, back only closes the preview; a second press finishes the
			// activity.
			if (viewPager.getVisibility() == View.VISIBLE) {
				// 仅仅隐藏预览的图片
				setControlsVisibility(View.GONE);
			} else {
				finish();
			}
			handled = true;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onItemClick(AlbumGridAdapter.ItemClickInfo info) {
		showPreview(info.imageView,
				MapListUtils.indexOfValue(images, "id", info.data
						.get("id").toString()));
	}

	/**
	 * Jumps the pager to the position without a scroll animation; when a thumbnail is given, the
	 * pager then grows from scale 0 to 1 over 300 ms around that thumbnail's centre.
	 */
	final void showPreview(ImageView source, int position) {
		updateCounter(position);
		pagerAdapter.setCurrentPosition(position);
		viewPager.setCurrentItem(position, false);
		setControlsVisibility(View.VISIBLE);

		if (source != null) {
			Rect r = new Rect();
			source.getGlobalVisibleRect(r);
			viewPager.setPivotX(r.left + source.getWidth() / 2);
			// Example: a thumbnail with global top 400 and height 200, with screenRect.top 50,
			// gives pivot y 400 - 50 + 100 = 450.
			viewPager.setPivotY((r.top - AppUtils.screenRect.top)
					+ source.getHeight() / 2);
			AnimatorSet set = new AnimatorSet();
			ObjectAnimator oaX = ObjectAnimator.ofFloat(viewPager,
					"scaleX", 0f, 1.0f);
			ObjectAnimator oaY = ObjectAnimator.ofFloat(viewPager,
					"scaleY", 0f, 1.0f);
			set.play(oaX).with(oaY);
			set.setDuration(300);
			set.setInterpolator(new DecelerateInterpolator());
			set.start();
		}
	}

	private void updateCounter(int position) {
		// Shows a 1-based index: position 4 of 10 images reads "5/10". An index past the end is
		// clamped to the total, and an empty list shows "0/0".
		int i = position + 1;
		int total = images.size();
		if (i > total) {
			i = total;
		}
		numText.setText(i + "/" + total);
	}

	/**
	 * Toggles the pager, the counter and the delete icon together; the grid and the add icon stay
	 * as they are.
	 */
	private void setControlsVisibility(int visibility) {
		viewPager.setVisibility(visibility);
		numText.setVisibility(visibility);
		delIcon.setVisibility(visibility);
	}

	@Override
	public void onImageShown(ImageView sourceView) {
		setControlsVisibility(View.GONE);
	}

	@Override
	public void onImageHidden(ImageView sourceView) {
		// Records the image so that saveImage can read its tag after the action dialog is used.
		selectedImage = sourceView;
		actionDialog.show();
	}

	// 保存网络图片
	final void saveImage() {
		String path = selectedImage.getTag().toString();
		// The saved name is the text after the last "/", e.g. "x/y/pic.jpg" becomes "pic.jpg"; a
		// path with no "/" is kept whole.
		String localPath = path.substring(path.lastIndexOf("/") + 1);
		ImageLoader.load(path,
				new DownloadCallback(this, localPath),
				2);
	}

}
