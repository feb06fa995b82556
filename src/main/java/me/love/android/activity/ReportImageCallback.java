/*
 * Bitmap callback for ReportUser. When ImageLoader delivers the image, it points
 * reportUser.tempFile at the named file in the default asset directory and uploads that file. The
 * bitmap argument itself is not used.
 */
package me.love.android.activity;

import android.graphics.Bitmap;

import java.io.File;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

// 图片加载后上传
class ReportImageCallback implements ImageLoader.BitmapCallback {
    final ReportUser reportUser;
    final String fileName;

    ReportImageCallback(ReportUser reportUser, String fileName) {
        this.reportUser = reportUser;
        this.fileName = fileName;
    }

    @Override
    public void onBitmapLoaded(Bitmap b) {
        reportUser.tempFile = new File(AssetFileUtils.getDefaultDir(), fileName);
        this.reportUser.uploadFile(reportUser.tempFile);
    }
}
