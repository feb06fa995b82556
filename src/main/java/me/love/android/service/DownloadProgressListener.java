package me.love.android.service;

import app.util.ErrorLogger;

import app.util2.HttpUtil;

class DownloadProgressListener implements HttpUtil.ProgressListener {

    final DownloadThread owner;

    DownloadProgressListener(DownloadThread owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(int count) {
        owner.owner.service.progressDialog.setMax(count);
    }

    @Override
    public void onProgress(int progress) {
        owner.owner.service.progressDialog.setProgress(progress);
    }

    @Override
    public void onComplete() {
        owner.owner.service.handler.sendEmptyMessage(3);
    }

    @Override
    public void onError(Exception e) {
        ErrorLogger.log(owner.owner.service.context, e);
        owner.owner.service.handler.sendEmptyMessage(8);
    }
}
