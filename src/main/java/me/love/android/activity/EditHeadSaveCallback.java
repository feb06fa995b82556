/*
 * Does the same as EditHeadLoadCallback: it ignores the loaded bitmap and has EditHead reload the
 * head image from a local path.
 */
package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

/**
 * 编辑头像 - 图片加载完成后加载本地头像
 */
class EditHeadSaveCallback implements ImageLoader.BitmapCallback {


    final EditHead editHead;

    final String pathSuffix;

    EditHeadSaveCallback(EditHead editHead, String pathSuffix) {
        this.editHead = editHead;
        this.pathSuffix = pathSuffix;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The path is the default asset directory joined directly to pathSuffix.
        String path = AssetFileUtils.getDefaultDir() + pathSuffix;
        editHead.loadLocalHead(path);
    }

}
