/*
 * Single-image picker. onCreate builds the views and a focusable popup for the folder list, then
 * starts ImageScanTask on a new thread. That task fills folderImages and allImages and signals the
 * SelectImageHandler. Tapping the folder bar opens the popup once images exist, and
 * onFolderSelected swaps the grid to that folder's paths. onImageSelected returns the tapped path
 * in the "json" extra with result code 998 and finishes. Fields left package-private are shared
 * with the scan task and the handler.
 */
package me.sydezo.android.xbase.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import me.love.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.sydezo.android.xbase.adapter.FolderListAdapter;
import me.sydezo.android.xbase.adapter.SelectImageAdapter;

/**
 * 选择一张图片
 *
 */
public class SelectImage extends MyActivity implements SelectImageAdapter.Callback,
        FolderListAdapter.OnFolderSelectListener, View.OnClickListener {
    /**
     * Static reference to the latest created picker; it is set in onCreate and not cleared here.
     */
    public static SelectImage instance;

    // 控件
    private TextView cancelText;

    private RelativeLayout folderLayout;
    GridView gridView;
    private TextView folderNameText;
    TextView imageNumText;

    private PopupWindow folderPopup;
    ListView folderListView;
    FolderListAdapter folderListAdapter;
    SelectImageAdapter folderAdapter;

    // 数据
    Context context;
    /**
     * Folder name to image paths, written by ImageScanTask on its worker thread.
     */
    Map<String, List<String>> folderImages = new HashMap<>();
    /**
     * 所有图片,按时间倒序
     */
    List<String> allImages = new ArrayList<>();

    List imageList = new ArrayList();

    @SuppressLint("HandlerLeak")
    Handler handler = new SelectImageHandler(this);

    // 事件处理
    private void bindListeners() {
        cancelText.setOnClickListener(this);
        folderLayout.setOnClickListener(this);
    }

    private void initViews() {
        cancelText = (TextView) findViewById(R.id.cancel);
        folderLayout = (RelativeLayout) findViewById(R.id.folderLayout);
        folderNameText = (TextView) findViewById(R.id.folderName);
        imageNumText = (TextView) findViewById(R.id.imageNum);
        gridView = (GridView) findViewById(R.id.gridView);

        folderListView = new ListView(context);
        // The final true makes the popup focusable, so it takes input while it is shown.
        folderPopup = new PopupWindow(folderListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    private void startScan() {
        new Thread(new ImageScanTask(this)).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.folderLayout && allImages.size() > 0) { // 显示文件夹列表
            folderPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_gray_normal));
            folderPopup.showAtLocation(cancelText.getRootView(), Gravity.BOTTOM, 0, folderLayout.getHeight()-3);
        }
    }

    @Override
    protected void onCreate(Bundle savedServiceState) {
        super.onCreate(savedServiceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.select_image);

        instance = this;
        context = this;

        // 初始化
        initViews();
        // 绑定事件监听
        bindListeners();


        // 扫描图片
        startScan();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the popup window is not left attached to a finished
        // activity.
        if(folderPopup != null) {
            folderPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onImageSelected(SelectImageAdapter.ViewHolder holder) {
        Intent intent = new Intent();
        intent.putExtra("json", holder.path);
        // Callers must check for result code 998, not RESULT_OK.
        SelectImage.this.setResult(998, intent);
        finish();
    }

    @Override
    public void onFolderSelected(final FolderListAdapter.FolderItemHolder holder) {
        String folderName = holder.data.get("name").toString();
        List images;
        // Any name missing from folderImages, such as an all-images entry, falls back to
        // allImages.
        if (folderImages.containsKey(folderName)) {
            images = (List) folderImages.get(folderName);
        } else { // all
            images = allImages;
        }

        // 改变选中项,其他的恢复默认
        List list = folderListAdapter.getItems();
        // Every item needs a "check" value or toString() throws. For example, with A:"true" and
        // B:"false", choosing B sets A to "false" and then B to "true".
        for (int i = 0; i < list.size(); i++) {
            Map item = (Map) list.get(i);
            if (item.get("check").toString().equals("true")) {
                item.put("check", "false");
            }
        }
        holder.data.put("check", "true");
        folderListAdapter.notifyDataSetChanged();

        // 设置图片GridView
        folderAdapter = new SelectImageAdapter(SelectImage.this, images);
        gridView.setAdapter(folderAdapter);
        folderNameText.setText(folderName);
        imageNumText.setText(images.size() + "张");
        folderPopup.dismiss();
    }
}
