/*
 * Describes the certificate image and asks the server to check it by digest. It builds jobInfo on
 * AttestJob with the album id, image size, file name, format, fixed type codes and a file digest.
 * It then posts that to checkShaAndSave and sends the reply to the handler as what=1. The same
 * jobInfo is sent again by ImageUploadThread2 with the file itself.
 */
package me.love.android.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import app.util.ErrorLogger;
import app.util2.CryptoUtil;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ShaCheckThread extends Thread{
	final AttestJob attestJob;

	ShaCheckThread(AttestJob attestJob) {
		super();
		this.attestJob=attestJob;
	}

	@Override
	public void run() {
		try {
			if ( attestJob.jsonText!=null) {
				attestJob.jobInfo.put("albumId", attestJob.jsonText);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds, decodeFile fills in only outWidth and outHeight and does
			// not decode the pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile( attestJob.certificateFile.getAbsolutePath(), options);
			attestJob.jobInfo.put("width", options.outWidth);
			attestJob.jobInfo.put("height", options.outHeight);
			String oldName= attestJob.certificateFile.getName().replaceAll("&", "");
			attestJob.jobInfo.put("oldName", oldName);
			// The format is the text after the last dot. For example, "cert.photo.jpg" gives
			// "jpg"; a name without a dot gives the whole name.
			attestJob.jobInfo.put("format", oldName.substring(oldName.lastIndexOf(".")+1));
			attestJob.jobInfo.put("type", 10);
			attestJob.jobInfo.put("albumType", 9);
			attestJob.jobInfo.put("sha", CryptoUtil.fileDigest( attestJob.certificateFile, 2));
			String json = HttpHelper.requestPost( attestJob.context, AppState.apiBaseUrl + "/imageService/checkShaAndSave", attestJob.jobInfo.toString());
			Message msg =  attestJob.handler.obtainMessage(1, json);
			 attestJob.handler.sendMessage(msg);
		} catch (Exception ex) {
			// On failure the exception is logged, and the handler gets the error reply as what=1.
			ErrorLogger.logException( attestJob.context, ex);
			attestJob.handler.sendMessage(attestJob.handler.obtainMessage(1, HttpHelper.buildErrorJson(attestJob.context, ex)));
		}
	}
}
