/*
 * Turns the lists filled by the image scan into UI once the scan's message arrives. It sets the
 * image count and the grid from allImages, then builds one map per folder for the folder list.
 * Each folder map holds name, num, icon and a check flag stored as the string "true" or "false",
 * the form FolderListAdapter compares. An empty scan shows a toast and finishes the activity
 * instead.
 */
package me.sydezo.android.xbase.activity;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import me.sydezo.android.xbase.adapter.FolderListAdapter;
import me.sydezo.android.xbase.adapter.SelectImagesAdapter;

/**
 * 用于处理相册查询回调的Handler
 */
class ImagesLoadedHandler extends Handler {

    private final SelectImages selectImages;

    ImagesLoadedHandler(SelectImages selectImages) {
        this.selectImages = selectImages;
    }

    @Override
    public void handleMessage(Message msg) {

        // 若没有照片，则提示并结束当前页面
        if (selectImages.allImages.size() == 0) {
            AppUtils.showInfoToast(selectImages.context, "你的相册空空,赶快去拍张照片吧!");
            selectImages.finish();
            return;
        }

        // 设置图片数量
        selectImages.imageNumText.setText(
                selectImages.allImages.size() + " 张");

        selectImages.imageAdapter = new SelectImagesAdapter(
                selectImages,
                selectImages.allImages,
                selectImages.selectedImages);
        selectImages.gridView.setAdapter(selectImages.imageAdapter);

        // 整理文件夹数据
        for (Object key : selectImages.folderImages.keySet()) {
            String folderName = key.toString();
            List<String> images = selectImages.folderImages.get(folderName);
            Map<String, Object> folder = new HashMap<>();
            folder.put("name", folderName);
            folder.put("num", images.size());
            // The icon is the last path in the folder's list; with the scan's newest-first order,
            // that is the least recently modified image.
            folder.put("icon", images.get(images.size() - 1));
            folder.put("check", "false");
            selectImages.loadedItems.add(folder);
        }

        // 添加一个‘所有图片’放在第一个位置
        Map<String, Object> folder = new HashMap<>();
        folder.put("name", "所有图片");
        folder.put("num", selectImages.allImages.size());
        folder.put("icon", selectImages.allImages.get(selectImages.allImages.size() - 1));
        folder.put("check", "true");
        // It is inserted at index 0 after the loop, so the all-images entry leads the list and
        // starts as the checked one.
        selectImages.loadedItems.add(0, folder);

        // 数据填充完毕
        selectImages.folderListAdapter = new FolderListAdapter(selectImages, selectImages, selectImages.loadedItems);
        selectImages.folderListView.setAdapter(selectImages.folderListAdapter);
    }
}
