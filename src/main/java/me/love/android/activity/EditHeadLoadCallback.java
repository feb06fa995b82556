/*
 * Reacts to a finished ImageLoader bitmap by ignoring the bitmap and having EditHead reload its
 * head image from a local file.
 */
package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

/**
 * 编辑头像 - 图片加载完成后加载本地头像
 */
class EditHeadLoadCallback implements ImageLoader.BitmapCallback {


    final EditHead editHead;

    final String pathSuffix;

    EditHeadLoadCallback(EditHead editHead, String pathSuffix) {
        this.editHead = editHead;
        this.pathSuffix = pathSuffix;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The local path is the default asset directory with pathSuffix appended as given.
        String path = AssetFileUtils.getDefaultDir() + pathSuffix;
        editHead.loadLocalHead(path);
    }

}
