package me.love.android.activity;

import android.os.Message;

import app.util.ErrorLogger;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ImageUploadThread2 extends Thread{
	final AttestJob attestJob;

	ImageUploadThread2( AttestJob attestJob) {
		super();
		this.attestJob=attestJob;
	}

	@Override
	public void run() {
		try {
			// Uploads certificateFile together with the jobInfo built by ShaCheckThread. The raw
			// response goes to the handler as what=2, and so does the error reply on a failure.
			String json = HttpHelper.uploadFile(AppState.apiBaseUrl + "/imageService/uploadImage", attestJob.certificateFile, attestJob.jobInfo.toString());
			Message msg =  attestJob.handler.obtainMessage(2, json);
			attestJob.handler.sendMessage(msg);
		} catch (Exception ex) {
			ErrorLogger.logException( attestJob.context, ex);
			attestJob.handler.sendMessage(attestJob.handler.obtainMessage(2, HttpHelper.buildErrorJson(attestJob.context, ex)));
		}
	}
}
