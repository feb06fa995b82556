/*
 * Collects the path of each JPEG and PNG image in external MediaStore storage, newest modification
 * first, into the shared selectImages state, then signals selectImages.handler. Each path is
 * appended to allImages and to the folderImages list keyed by the name of its parent directory,
 * and that list is created the first time the name appears. The message is sent only after the
 * cursor is exhausted, so the handler sees complete lists.
 */
package me.sydezo.android.xbase.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageScanTask2 implements Runnable {

    private final SelectImages selectImages;

    ImageScanTask2(SelectImages selectImages) {
        this.selectImages = selectImages;
    }

    @Override
    public void run() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // 只查询jpeg和png的图片
        ContentResolver resolver = selectImages.context.getContentResolver();
        Cursor cursor = resolver.query(mImageUri,
                null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[] { "image/jpeg", "image/png" },
                MediaStore.Images.Media.DATE_MODIFIED + " desc");

        // A null cursor ends the scan with no message sent, so the handler does not run.
        if (cursor == null) return;

        // 遍历所有图片
        while (cursor.moveToNext()) {
            String mImagePath = cursor.getString(
                    cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            File parentFile = new File(mImagePath).getParentFile();
            String parentName = parentFile.getName();

            // Keys are bare directory names, so folders with the same name at different paths
            // share one list.
            if (selectImages.folderImages.containsKey(parentName)) {
                List<String> images = selectImages.folderImages.get(parentName);
                images.add(mImagePath);
            } else {
                List<String> images = new ArrayList<>();
                images.add(mImagePath);
                selectImages.folderImages.put(parentName, images);
            }

            selectImages.allImages.add(mImagePath);
        }

        // 加载后相关操作
        selectImages.handler.sendEmptyMessage(0);
        cursor.close();
    }
}
