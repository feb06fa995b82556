/*
 * Builds the single-image picker's UI after the scan message: the image count, a grid adapter over
 * allImages with a take-photo entry prepended, and the folder list maps. Each folder gets name,
 * num, icon and a check string. An all-images entry is inserted first and marked checked.
 */
package me.sydezo.android.xbase.activity;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.sydezo.android.xbase.adapter.FolderListAdapter;
import me.sydezo.android.xbase.adapter.SelectImageAdapter;

/**
 * 用于处理相册查询回调的Handler
 */
class SelectImageHandler extends Handler {

    private final SelectImage selectImage;

    SelectImageHandler(SelectImage selectImage) {
        this.selectImage = selectImage;
    }

    @Override
    public void handleMessage(Message msg) {

        // 设置图片数量
        selectImage.imageNumText.setText(
                selectImage.allImages.size() + " 张");

        // 拍照留念图标放在第一个
        selectImage.allImages.add(0, R.drawable.take_photo + "");
        selectImage.folderAdapter = new SelectImageAdapter(
                selectImage,
                selectImage.allImages);
        selectImage.gridView.setAdapter(selectImage.folderAdapter);

        // 整理文件夹数据
        for (Object key : selectImage.folderImages.keySet()) {
            String folderName = key.toString();
            List<String> images = selectImage.folderImages.get(folderName);
            Map<String, Object> folder = new HashMap<>();
            folder.put("name", folderName);
            folder.put("num", images.size());
            folder.put("icon", images.get(images.size() - 1));
            folder.put("check", "false");
            selectImage.imageList.add(folder);
        }

        // 添加一个‘所有图片’放在第一个位置
        Map<String, Object> folder = new HashMap<>();
        folder.put("name", "所有图片");
        // Subtracting one leaves out the prepended take-photo entry: with 12 scanned images the
        // list holds 13, and num shows 12.
        folder.put("num", selectImage.allImages.size() - 1);
        folder.put("icon", selectImage.allImages.get(selectImage.allImages.size() - 1));
        folder.put("check", "true");
        selectImage.imageList.add(0, folder);

        // 数据填充完毕
        selectImage.folderListAdapter = new FolderListAdapter(selectImage, selectImage, selectImage.imageList);
        selectImage.folderListView.setAdapter(selectImage.folderListAdapter);
    }
}
