package me.love.android.activity;

import android.os.Message;

/**
 * 异步上传认证图片
 */
class AttestImageUploader extends Thread {
	/** 外部类 */
	final AttestCar car;

	AttestImageUploader(AttestCar car) {
		super();
		this.car = car;
	}

	@Override
	public void run() {
		try {
			String apiPath =
					me.love.android.util.AppState.apiBaseUrl + "/imageService/uploadImage";

			String result =
					me.love.android.util.HttpHelper.uploadFile(apiPath, car.imageFile, car.extraParams
							.toString());

			// What 2 carries the raw upload response; if anything throws, the error is logged
			// and what 2 carries the error reply.
			Message msg = car.handler.obtainMessage(2, result);
			car.handler.sendMessage(msg);

		} catch (Exception e) {
			app.util.ErrorLogger.logError(car.context, e);
			car.handler.sendMessage(car.handler.obtainMessage(2, me.love.android.util.HttpHelper.buildErrorJson(car.context, e)));
		}
	}
}
