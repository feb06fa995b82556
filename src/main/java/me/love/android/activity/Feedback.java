/*
 * Feedback screen where the user picks a type, writes a description and attaches up to maxImages
 * images. The description and image count are submitted, and the images are uploaded one at a
 * time. imageUrls backs the preview grid: it is rebuilt from selectedImages and, while fewer than
 * maxImages are chosen, ends with a marker entry that every image count leaves out. submitFeedback
 * fills params and starts FeedbackSubmitThread. The image chain walks imageUrls by imageIndex
 * through uploadImage, uploadFile and uploadNextImage until onUploadComplete closes the progress
 * dialog and shows the thanks dialog.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.ImageLoader;
import app.util2.TextFilter;
import me.love.android.R;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.activity.SelectImages;
import me.sydezo.android.xbase.adapter.ImagePreviewGridAdapter;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.MsgDialog;
import me.sydezo.android.xbase.widget.ViewPager;

//意见反馈
public class Feedback extends MyActivity implements ImagePreviewGridAdapter.ItemActionListener, View.OnClickListener, DialogInterface.OnKeyListener {
    Context context;
    JSONObject params = new JSONObject();
    Map extraParams;
    private RadioGroup typeGroup;
    private EditText descrInput;
    /**
     * The file of the image currently being uploaded. uploadImage overwrites it for each image.
     */
    File imageFile;
    private ImageView backIcon;
    private Button submitButton;
    private GridView imageGrid;
    private ImagePreviewGridAdapter imageAdapter;
    private ViewPager imagePager;
    int imageIndex = 0;//当前已经传输的图片数，第一张从0开始
    /**
     * Grid entries: the selected paths plus the trailing marker while there is room. Only
     * refreshImageList rebuilds this list.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Paths returned by SelectImages. This is the list that imageUrls is rebuilt from.
     */
    List<String> selectedImages = new ArrayList<>();
    /**
     * Passed to SelectImages as its cap, and decides when refreshImageList appends the marker.
     */
    private int maxImages = 4;
    private MsgDialog thanksDialog;
    ConfirmMsgDialog exitDialog;
    ProgressDialog progressDialog;
    @SuppressLint("HandlerLeak")
    Handler handler = new FeedbackHandler(this);


    private void initListeners() {
        backIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
    //图片上传完毕
    final void uploadNextImage() {
        int imageCount = imageUrls.size();
        // 末尾的添加按钮占位项不上传
        if (imageUrls.get(imageCount - 1).equals("2131165274")) {
            imageCount--;
        }
        // imageIndex advances before the check. For example, 3 images plus the marker give
        // imageCount 3, so after index 2 it becomes 3 and onUploadComplete runs instead of another
        // upload.
        imageIndex++;
        if (imageIndex < imageCount) {
            uploadImage();
        } else {
            onUploadComplete();
        }
    }


    private void submitFeedback() {
        // The checked button's tag supplies the type. onCreate pre-checks rbBug, so a checked
        // button exists unless the group is cleared.
        RadioButton selectedTypeButton = (RadioButton) findViewById(typeGroup.getCheckedRadioButtonId());
        String descr = descrInput.getText().toString().trim();
        if (TextFilter.isBlank(descr)) {
            AppUtils.showInfoToast(context, "描述内容不能为空");
            return;
        }
        // The limit applies to the trimmed text, so leading and trailing spaces are not counted.
        if (descr.length() > 500) {
            AppUtils.showInfoToast(context, "描述内容不能大于500个字符");
            return;
        }

        // The progress dialog stays up through the request. onUploadComplete and onDestroy dismiss
        // it.
        progressDialog = AppUtils.showProgressDialog(context, progressDialog, "提交中...");

        // params is reused across submissions, so it is cleared to keep earlier values from
        // carrying over.
        params.clear();
        params.put("type", selectedTypeButton.getTag().toString());
        params.put("state", 1);
        params.put("descr", descr);
        // Below maxImages selected images the list ends with the marker, so it is not counted. For
        // example, 3 images plus the marker give 3 and the marker alone gives 0. With 4 images
        // there is no marker and the count stays 4.
        int imageNum = imageUrls.size();
        if (imageUrls.get(imageNum - 1).equals("2131165274"))
            imageNum -= 1;
        params.put("imgNum", imageNum);
        // The request runs on a separate thread, so this method returns right away.
        new FeedbackSubmitThread(this).start();
    }

    final void startUploadAll() {
        // The upload phase runs on FeedbackImageUploadTask's own thread. imageIndex decides which
        // entry uploadImage takes first.
        FeedbackImageUploadTask uploadTask = new FeedbackImageUploadTask(this);
        uploadTask.start();
    }

    private void initViews() {
        this.backIcon = (ImageView) this.findViewById(R.id.backIcon);
        this.submitButton = (Button) this.findViewById(R.id.submit);
        this.descrInput = (EditText) this.findViewById(R.id.descr);
        this.typeGroup = (RadioGroup) this.findViewById(R.id.type);
        this.typeGroup.check(R.id.rbBug);
        this.imageGrid = (GridView) this.findViewById(R.id.gridView);
        this.imagePager = (ViewPager) this.findViewById(R.id.viewPager);
    }

    private void refreshImageList() {
        // For example, 2 selected paths give 3 entries (2 paths plus the marker), and 4 selected
        // give 4 with no marker.
        this.imageUrls.clear();
        if (this.selectedImages.size() > 0) {
            this.imageUrls.addAll(this.selectedImages);
        }
        if (this.imageUrls.size() < this.maxImages) {
            this.imageUrls.add("2131165274");
        }
        // A new adapter is created on every rebuild instead of notifying the old one.
        this.imageAdapter = new ImagePreviewGridAdapter(this,context, this.imageUrls , imagePager);
        this.imageGrid.setAdapter(this.imageAdapter);
        this.updateGridHeight();
    }

    private void updateGridHeight() {
        ViewGroup.LayoutParams layoutParams = this.imageGrid.getLayoutParams();
        int gridSize = this.imageUrls.size();
        // Each grid row is a quarter of the screen width high. Up to 4 entries use one row, 5 to 8
        // use two, and more use three. With maxImages at 4, imageUrls holds at most 4 entries when
        // SelectImages keeps to its cap.
        int itemHeight = AppUtils.screenWidth / 4;
        if (gridSize < 5) {
            layoutParams.height = itemHeight;
        } else if (gridSize < 9) {
            layoutParams.height = itemHeight * 2;
        } else {
            layoutParams.height = itemHeight * 3;
        }
    }

    private void showExitConfirm() {
        // Built on first use and reused. Confirming goes through FeedbackDismissListener.
        if (this.exitDialog == null) {
            this.exitDialog = new ConfirmMsgDialog(this.context);
            this.exitDialog.setMsg("是否确认退出编辑?");
            this.exitDialog.setConfirmListener(new FeedbackDismissListener(this));
        }
        this.exitDialog.show();
    }

    private void showThanksDialog() {
        // Built once. This activity is its key listener, so back on it finishes the screen through
        // onKey.
        if (this.thanksDialog == null) {
            this.thanksDialog = new MsgDialog(this.context);
            this.thanksDialog.setOnKeyListener(this);
            this.thanksDialog.setMsg("意见已提交,客服正在加急处理,感谢你的反馈!");
            this.thanksDialog.setConfirmListener(new FeedbackFinishListener(this));
        }
        this.thanksDialog.show();
    }

    final void onUploadComplete() {
        AppUtils.dismissProgressDialog(this.progressDialog);
        showThanksDialog();
    }

    //文件上传 第一步检测，调用下一步
    final void uploadImage() {
        String url = imageUrls.get(imageIndex);
        String filename = ImageLoader.getFileName(url, 2);
        this.imageFile = new File(AssetFileUtils.getDefaultDir(), filename);
        // A cached file is uploaded directly. Otherwise the image is loaded first, and
        // FeedbackImageCallback is given the same filename.
        if (this.imageFile.exists()) {
            uploadFile(this.imageFile);
        } else {
            FeedbackImageCallback bmpcall = new FeedbackImageCallback(this, filename);
            ImageLoader.loadImage(url, bmpcall, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. Only a non-blank json extra replaces selectedImages, so
        // returning without data keeps the current selection.
        if (data != null && !TextFilter.isBlank(data.getStringExtra("json"))) {
            String jsonString = data.getStringExtra("json");
            this.selectedImages = JSON.parseArray(jsonString, String.class);
            refreshImageList();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                submitFeedback();
                break;
            case R.id.backIcon:
                showExitConfirm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        this.setContentView(R.layout.feedback);
        context = this;
        this.initViews();
        this.initListeners();
        refreshImageList();
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed here so none outlives the activity window.
        if (this.exitDialog != null) {
            this.exitDialog.dismiss();
        }
        if (this.thanksDialog != null) {
            this.thanksDialog.dismiss();
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the thanks dialog has this listener. Back finishes the screen, and returning true
        // swallows every key so the dialog is never cancelled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back first closes an open image preview pager. Only when the pager is hidden does it
            // ask to confirm leaving.
            if (this.imagePager.getVisibility() == View.VISIBLE) {
                this.imagePager.setVisibility(View.GONE);
            } else {
                showExitConfirm();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPreviewClick(ImagePreviewGridAdapter.ImageItemHolder viewHolder) {
        Intent intent = new Intent(this.context, SelectImages.class);
        // The current selection goes to SelectImages as JSON. Its static callbackClass and
        // maxCount are set right before launch because they are shared fields. The result comes
        // back to onActivityResult with request code 1.
        intent.putExtra("json", JSON.toJSONString(this.selectedImages));
        SelectImages.callbackClass = null;
        SelectImages.maxCount = this.maxImages;
        startActivityForResult(intent, 1);
    }

    //删除一个图片
    @Override
    public void onRemoveClick(ImagePreviewGridAdapter.ImageItemHolder viewHolder) {
        // Only the first matching path is removed from either list. refreshImageList then rebuilds
        // imageUrls from selectedImages and re-adds the marker now that there is room.
        this.selectedImages.remove(viewHolder.path);
        for (int i = 0; i < this.imageUrls.size(); i++) {
            if (this.imageUrls.get(i).equals(viewHolder.path)) {
                this.imageUrls.remove(i);
                break;
            }
        }
        refreshImageList();
    }

    void uploadFile(File file) {
        // The file is handed to FeedbackImageCheckThread, which runs off the UI thread.
        FeedbackImageCheckThread check = new FeedbackImageCheckThread(this, file);
        check.start();
    }
}
