/*
 * Collects a job attestation: company name, job title, an industry picked on a wheel, a
 * certificate type from a radio group, and a certificate image from the picker or the camera.
 * onCreate finds the views, makes this activity the listener for clicks and radio changes, and
 * calls showSampleHint, which also fixes tempPath for camera captures. Image results go through
 * onActivityResult to showImage, either directly or through the loader callbacks, and showImage is
 * what sets certificatePath. Confirm runs validateInput and then uploadCertificate; submitJob
 * validates again, builds jobParams from uploadResult and the checked radio button, and starts
 * EditJobThread.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.SpanUtil;
import app.util2.MapListUtils;
import app.util2.StringUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.activity.SelectImage;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.MsgDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

public class AttestJob extends MyActivity implements View.OnClickListener
        , RadioGroup.OnCheckedChangeListener, DialogInterface.OnKeyListener {

    public static Class activityClass;

    /**
     * Passed back into AppUtils.showProgressDialog and replaced by its return value, so later
     * calls can reuse the same dialog.
     */
    ProgressDialog progressDialog;
    ConfirmBottomBoxDialog bottomDialog;
    ConfirmMsgDialog exitDialog;
    String jsonText;
    /**
     * submitJob reads imageAlbumId and httpPath2 from this map, so it must be filled before
     * submitJob runs.
     */
    Map uploadResult;
    File certificateFile;
    Context context;
    /**
     * Created on the first showMessage call and reused after that, so only one message dialog is
     * ever on screen.
     */
    MsgDialog msgDialog = null;
    JSONObject jobInfo = new JSONObject();
    /**
     * Request body for the job edit: validateInput writes jobCompany and jobName, and submitJob
     * adds the remaining keys.
     */
    JSONObject jobParams = new JSONObject();
    /**
     * Camera output path, set in showSampleHint; openCamera and the request-code-2 result both
     * depend on it, so showSampleHint must run in onCreate first.
     */
    private String tempPath = null;
    /**
     * Stays null until showImage succeeds, and validateInput refuses to pass while it is null.
     */
    private String certificatePath = null;
    @SuppressLint("HandlerLeak")
    Handler handler = new AttestJobHandler(this);
    private TextView titleText;
    private ImageView addImage, backIcon, demoImage;
    private EditText companyEdit, jobNameEdit;
    TextView jobText;
    private RelativeLayout jobBox;
    private Button confirmButton;
    private RadioGroup typeGroup;
    private TextView demoText;

    /**
     * One listener serves every view, and onClick tells them apart by identity; this must run
     * after initViews or the fields are still null.
     */
    private void bindListeners() {
        backIcon.setOnClickListener(this);
        addImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(this);
        jobBox.setOnClickListener(this);
    }

    /**
     * Checks run in order and the first failure shows a single message and returns false. For
     * example, company "ab" is not blank but has only 2 characters, so the second check fails.
     */
    private boolean validateInput() {
        String companyName = companyEdit.getText().toString();
        String jobName = jobNameEdit.getText().toString();
        String job = jobText.getText().toString();
        if (TextFilter.isBlank(companyName)) {
            showMessage("请填写所在公司");
            return false;
        }
        if (!StringUtil.isLengthBetween(companyName, 3, 50, false)) {
            showMessage("请输入3-50个字符以内,非空格的公司全称");
            return false;
        }
        // Written only after both company checks pass; a later failure leaves it in jobParams, and
        // the next passing run overwrites it.
        jobParams.put("jobCompany", companyName);
        if (TextFilter.isBlank(jobName)) {
            showMessage("请填写职业名称");
            return false;
        }
        if (!StringUtil.isLengthBetween(jobName, 2, 15, false)) {
            showMessage("请输入2-15个字符以内,非空格的职业名称");
            return false;
        }
        jobParams.put("jobName", jobName);
        // The industry text is only checked for being non-blank; its value is not put into
        // jobParams here.
        if (TextFilter.isBlank(job)) {
            showMessage("请选择行业");
            return false;
        }
        if (certificatePath == null) {
            showMessage("请上传证书资料");
            return false;
        }
        return true;
    }

    /**
     * Reached from onClick only after validateInput passes, so certificatePath is non-null when
     * the File is built.
     */
    private void uploadCertificate() {
        progressDialog = AppUtils.showProgressDialog(context,
                progressDialog, "正在上传...");
        certificateFile = new File(certificatePath);
        Thread thread = new ShaCheckThread(this);
        thread.start();
    }

    /**
     * Besides a passing validateInput, this needs uploadResult filled and a checked radio button
     * whose tag holds the job type; jobState is always sent as 1.
     */
    final void submitJob() {
        if (!validateInput()) {
            return;
        }
        RadioButton rb = findViewById(typeGroup.getCheckedRadioButtonId());
        jobParams.put("id", AppState.userId);
        jobParams.put("imageAlbumId", uploadResult.get("imageAlbumId"));
        jobParams.put("jobType", rb.getTag().toString());
        jobParams.put("jobImg", uploadResult.get("httpPath2"));
        jobParams.put("jobState", 1);
        Thread thread = new EditJobThread(this);
        thread.start();
    }

    /**
     * Only starts ImageUploadThread2 with this activity; nothing here waits for it.
     */
    final void loadJobTypes() {
        Thread thread = new ImageUploadThread2(this);
        thread.start();
    }

    /**
     * In this text, indices 11 to 13 hold "+20", which the 11–14 range colours red, so changing
     * the text means moving the offsets too.
     */
    private void showSampleHint() {
        SpannableString ss = SpanUtil.colorText("上传真实资料审核通过 +20 信用分", 11, 14, Color.RED);
        titleText.setText(ss);
        tempPath = AssetFileUtils.getDefaultDir() + "/job.jpg";
    }

    private void initViews() {
        backIcon = findViewById(R.id.backIcon);
        titleText = findViewById(R.id.titleText);
        jobText = findViewById(R.id.job);
        confirmButton = findViewById(R.id.confirm);
        addImage = findViewById(R.id.addImg);
        demoImage = findViewById(R.id.demoImg);
        demoText = findViewById(R.id.demoText);
        companyEdit = findViewById(R.id.jobCompany);
        jobNameEdit = findViewById(R.id.jobName);
        jobBox = findViewById(R.id.jobBox);
        typeGroup = findViewById(R.id.type);
        // Runs before bindListeners, so onCheckedChanged does not fire for this default, and the
        // initial sample image comes from the layout.
        typeGroup.check(R.id.rbJobCard);
    }

    /**
     * The dialog is built once and reused on each later back press.
     */
    private void confirmExit() {
        if (exitDialog == null) {
            exitDialog = new ConfirmMsgDialog(context);
            exitDialog.setMsg("认证资料还未提交\n是否确认退出编辑?");
            exitDialog.setConfirmListener(new AttestJobCloseClickListener(this));
        }
        exitDialog.show();
    }

    /**
     * toggleUnlimited runs on every call, but the wheel is built only once. The starting position
     * comes from the entry whose "value" equals the user's saved job, or index 0, and is applied
     * only on the first build; later calls re-show the same wheel with its last position.
     */
    private void showCompanyPicker() {
        final List list = ProfileDictionary.jobs;
        ProfileDictionary.toggleUnlimited(list, false);
        if (bottomDialog != null) {
            bottomDialog.show();
        } else {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            final WheelView wvDegree = new WheelView(context);
            wvDegree.setVisibleItems(9);
            wvDegree.setCyclic(false);
            final WheelAdapter wheelAdapter = new WheelAdapter(list);
            wheelAdapter.setTextKey("name");
            wvDegree.setAdapter(wheelAdapter);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.screenWidth
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            ll.addView(wvDegree, params);
            if (!TextFilter.isBlank(AppState.userInfo.get("job"))) {
                // Stays non-cyclic with nine visible rows at full screen width; JobPickListener
                // receives the adapter and wheel to read the choice on confirm.
                wvDegree.setCurrentItem(MapListUtils.indexOfValue(list, "value", AppState.userInfo.get("job").toString()));
            } else {
                wvDegree.setCurrentItem(0);
            }
            bottomDialog = new ConfirmBottomBoxDialog(context);
            bottomDialog.setConfirmListener(new JobPickListener(this, wheelAdapter, wvDegree));
            bottomDialog.setContentLayout(ll);
            bottomDialog.show();
        }
    }

    private void openImagePicker() {
        // Request code 1 is handled in onActivityResult as a gallery pick.
        startActivityForResult(new Intent(context, SelectImage.class), 1);
    }

    private void openCamera() {
        // Request code 2; the capture is written to tempPath.
        DeviceInfo.captureImage(this, tempPath, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path, name, localFile;
        File cacheFile;
        if (requestCode == 1) {//handle photo
            if (data == null || TextFilter.isBlank(data.getStringExtra("json"))) {
                return;
            }
            path = data.getStringExtra("json");
            // camera entry chosen in SelectImage
            if (path.equals("2131165828")) {
                openCamera();
                return;
            }
            name = ImageLoader.getFileName(path, 2);
            localFile = AssetFileUtils.getDefaultDir();
            cacheFile = new File(localFile, name);
            // A copy already in the default directory is shown at once; otherwise the loader
            // fetches it and the callback gets the file name.
            if (!cacheFile.exists()) {
                ImageLoader.loadImage(path, new AttestJobSavedCallback(this, name), 2);
            } else {
                showImage(AssetFileUtils.getDefaultDir() + "/" + name);
            }
        } else if (requestCode == 2) {//handle camera
            // A cancelled capture, or no file at tempPath, is not handled.
            cacheFile = new File(tempPath);
            if (resultCode != RESULT_OK || !cacheFile.exists()) {
                return;
            }
            String imageTag = ImageLoader.getFileName(tempPath, 2);
            // The same tempPath is reused for every capture. Clearing the bitmap, evicting the
            // cache entry and deleting the old copy make the loader read the new photo instead of
            // the previous one.
            addImage.setImageBitmap(null);
            ImageLoader.evictCache(imageTag);
            cacheFile = new File(AssetFileUtils.getDefaultDir(), imageTag);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            ImageLoader.loadImage(tempPath, new AttestJobLoadedCallback(this, imageTag), 2);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
        switch (radioId) {
            case R.id.rbAttest:
                demoImage.setImageResource(R.drawable.zm_job_zm);
                demoText.setText("在职证明样列");
                break;
            case R.id.rbEmall:
                demoImage.setImageResource(R.drawable.zm_job_email);
                demoText.setText("企业邮箱样列");
                break;
            case R.id.rbJobCard:
                demoImage.setImageResource(R.drawable.zm_job_card);
                demoText.setText("工牌样列");
                break;
            case R.id.rbVisitingCard:
                demoImage.setImageResource(R.drawable.zm_job_visiting_card);
                demoText.setText("名片样列");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backIcon) {
            confirmExit();
        } else if (view == addImage) {
            openImagePicker();
        } else if (view == confirmButton) {
            // Validation runs before any upload, so a failed check never shows the progress
            // dialog.
            if (!validateInput()) {
                return;
            }
            uploadCertificate();
        } else if (view == jobBox) {
            showCompanyPicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        // The layout must be set before initViews, and initViews must run before bindListeners.
        this.setContentView(R.layout.attest_job);
        this.context = this;
        initViews();
        bindListeners();
        showSampleHint();
    }

    @Override
    protected void onDestroy() {
        // Dismisses each dialog that was created, so none stays attached to the closing window.
        if (msgDialog != null) {
            msgDialog.dismiss();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit confirmation and consumes the key; other keys defer to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decodes the file, rotates it when readRotation is non-zero and displays it; certificatePath
     * is recorded only after display, which is what lets validateInput pass.
     */
    void showImage(String path) {
        Bitmap bitmap = ImageLoader.decodeBitmap(path);
        int rotation = ImageLoader.readRotation(path);
        if (rotation != 0) {
            bitmap = ImageLoader.rotateBitmap(rotation, bitmap);
        }
        addImage.setImageBitmap(bitmap);
        certificatePath = path;
    }

    /**
     * Reuses one dialog, and each call replaces the text shown before.
     */
    void showMessage(String msg) {
        if (msgDialog == null) {
            msgDialog = new MsgDialog(context);
        }
        msgDialog.setMsg(msg);
        msgDialog.show();
    }
}
