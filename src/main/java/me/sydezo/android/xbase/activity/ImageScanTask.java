/*
 * Runs on a worker thread started by SelectImage.startScan. It queries MediaStore for JPEG and PNG
 * images, newest-modified first. Each path is appended to owner.allImages and also grouped under
 * its parent folder's name in owner.folderImages. It then sends message 0 to owner.handler so the
 * UI side can build its lists. The owner's collections are written from this thread.
 */
package me.sydezo.android.xbase.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageScanTask implements Runnable {
    final SelectImage owner;

    ImageScanTask(SelectImage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = owner.context.getContentResolver();
        // 只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images
                .Media.DATE_MODIFIED + " desc");

        // A null cursor returns early, so no message is sent and the handler never hears that the
        // scan ended.
        if (mCursor == null) {
            return;
        }

        String path;
        String folderName;
        while (mCursor.moveToNext()) {
            // 获取图片的路径
            path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

            File this_folder = new File(path).getParentFile();
            folderName = this_folder.getName();
            // Folders are keyed by bare name, so /a/Camera and /b/Camera are merged into one
            // "Camera" list.
            if (owner.folderImages.containsKey(folderName)) {
                List images = (List) owner.folderImages.get(folderName);
                images.add(path);
            } else {
                List images = new ArrayList();
                images.add(path);
                owner.folderImages.put(folderName, images);
            }

            owner.allImages.add(path);
        }

        // The message goes out before the cursor is closed; the collected paths do not depend on
        // the cursor.
        owner.handler.sendEmptyMessage(0);

        // 关闭游标
        mCursor.close();
    }
}
