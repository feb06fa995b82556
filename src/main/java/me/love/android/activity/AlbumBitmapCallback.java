/*
 * Bridges an image-load callback to an album upload: once loading finishes, the named file under
 * the default directory becomes the album's image and is uploaded.
 */
package me.love.android.activity;

import android.graphics.Bitmap;

import java.io.File;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

class AlbumBitmapCallback implements ImageLoader.BitmapCallback {
    final Album album;
    final String fileName;

    AlbumBitmapCallback(Album album, String fileName) {
        this.album = album;
        this.fileName = fileName;
    }

    @Override // app.util.ImageLoader.BitmapCallback
    public void onBitmapLoaded(Bitmap bitmap) {
        // The bitmap argument is unused; only the file name locates the image.
        this.album.imageFile = new File(AssetFileUtils.getDefaultDir(), this.fileName);
        this.album.uploadFile(this.album.imageFile);
    }
}
