/*
 * Crop screen: shows the image at the static sourcePath inside a square clip layout as wide as the
 * screen. Confirm takes the clipped bitmap from the zoom view, saves it through ImageLoader under
 * a timestamp file name, and returns that name in the "json" extra with CROP_RESULT_CODE. Back
 * finishes without setting any result. sourcePath must be assigned before launch because initViews
 * reads it during onCreate.
 */
package me.sydezo.android.xbase.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import app.util2.DateUtils;

import me.love.android.R;

import java.util.Date;

import me.sydezo.android.xbase.widget.ClipImageLayout;
import me.sydezo.android.xbase.widget.ClipImageZoomView;

public class CropImage extends MyActivity implements View.OnClickListener {
    /**
     * 初始文件路径
     */
    public static String sourcePath;
    /**
     * 剪切结果代码
     */
    public static final int CROP_RESULT_CODE = 9999;

    /**
     * activity实例
     */
    public static CropImage instance;

    // 控件
    private ImageView backButton;
    private Button confirmButton;
    private ClipImageLayout clipLayout;
    private ClipImageZoomView zoomView;

    // 数据
    private Context context;

    // 事件处理
    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.backIcon);
        confirmButton = (Button) findViewById(R.id.confirm);
        clipLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        // Width and height are both AppUtils.screenWidth, which keeps the crop area square.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(AppUtils.screenWidth, AppUtils.screenWidth);
        clipLayout.setLayoutParams(layoutParam);

        zoomView = clipLayout.getZoomImageView();
        // Here -1, -1 are passed as the size arguments with mode 2, matching the mode used when
        // saving.
        ImageLoader.display(zoomView, sourcePath, -1, -1, 2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backIcon) {
            finish();
        } else if (id == R.id.confirm) {
            Bitmap bitmap = zoomView.getBitmap();

            try {
                // The name comes from the current time via DateUtils.formatCompactMillis plus
                // ".jpg". Only this bare name is returned to the caller.
                String filename = DateUtils.formatCompactMillis(new Date()) + ".jpg";
                ImageLoader.saveBitmap(bitmap, filename, false, 2, false);

                Intent intent = new Intent();
                intent.putExtra("json", filename);
                CropImage.this.setResult(CROP_RESULT_CODE, intent);
                finish();
            } catch (Exception e) {
                ErrorLogger.log(context, e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedServiceState) {
        super.onCreate(savedServiceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.crop_image);

        instance = this;
        context = this;
        // 初始化
        initViews();
        // 绑定事件监听
        bindListeners();
    }
}
