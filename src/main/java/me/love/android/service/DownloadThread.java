/*
 * Downloads the update file named in the service cache, which MessageHandler fills from the
 * version check, and reports through DownloadProgressListener.
 */
package me.love.android.service;

import app.util.AssetFileUtils;

import java.io.File;

import app.util2.HttpUtil;

class DownloadThread extends Thread {

    final UpdateClickListener owner;

    DownloadThread(UpdateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only the last path part of newName is kept, so "dir/app.apk" is saved as "app.apk" in
        // the default directory.
        String fileName = new File(owner.service.cache.get("newName").toString()).getName();
        HttpUtil.download(owner.service.cache.get("httpPath").toString(), AssetFileUtils.getDefaultDir() + "/" + fileName, null, null, new DownloadProgressListener(this));
    }
}
