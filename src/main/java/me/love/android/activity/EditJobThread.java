/*
 * Posts the prepared jobParams to the edit-job service from a background thread. The raw reply
 * goes to AttestJob's handler as what=3.
 */
package me.love.android.activity;

import android.os.Message;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class EditJobThread extends Thread{
	final AttestJob attestJob;

	EditJobThread( AttestJob attestJob) {
		super();
		this.attestJob=attestJob;
	}

	@Override
	public void run() {
		String json = HttpHelper.requestPost( attestJob.context, AppState.apiBaseUrl + "/userService/editJob", attestJob.jobParams.toString());
		Message msg =  attestJob.handler.obtainMessage(3, json);
		 attestJob.handler.sendMessage(msg);
	}
}
