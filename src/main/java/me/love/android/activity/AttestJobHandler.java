/*
 * Drives a multi-step submit on the handler's thread, taking msg.obj as the reply string itself.
 * Code 1 loads job types when the reply's json is empty; otherwise it behaves like code 2, which
 * keeps the upload result, takes its albumId and calls submitJob. Code 3 marks the job state as
 * submitted and shows the success message. The progress dialog stays up through codes 1 and 2 and
 * closes only on code 3, a failed response check or an exception.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import me.love.android.service.MainService;
import me.love.android.util.AppState;

class AttestJobHandler extends Handler {
    final AttestJob attestJob;

    AttestJobHandler(AttestJob attestJob) {
        this.attestJob = attestJob;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            JSONObject result = JSON.parseObject((String) msg.obj);

            if (!MainService.instance.checkResponse(attestJob.context, result)) {
                AppUtils.dismissProgressDialog(attestJob.progressDialog);

                return;
            }

            if (msg.what == 1) {
                Map<String, Object> json = (Map<String, Object>) result.get("json");
                // A null or empty json map sends the flow to loadJobTypes instead of submitJob.
                if (json == null || json.size() < 1) {
                    attestJob.loadJobTypes();
                } else {
                    attestJob.uploadResult = json;
                    // A missing albumId makes toString throw, which ends in the catch block and
                    // its failure message.
                    attestJob.jsonText = json.get("albumId").toString();
                    attestJob.submitJob();
                }
            } else if (msg.what == 2) {
                Map<String, Object> json = (Map<String, Object>) result.get("json");
                attestJob.uploadResult = json;
                attestJob.jsonText = json.get("albumId").toString();
                attestJob.submitJob();
            } else if (msg.what == 3) {
                AppUtils.dismissProgressDialog(attestJob.progressDialog);

                AppState.userInfo.put("jobState", 1);
                attestJob.showMessage("提交成功,客服正在加紧审核中!!");
                attestJob.msgDialog.setOnKeyListener(attestJob);
                attestJob.msgDialog.setConfirmListener(new FinishClickListener(this));
            }
        } catch(Exception e) {
            ErrorLogger.logError(attestJob.context, e);
            AppUtils.dismissProgressDialog(attestJob.progressDialog);
            attestJob.showMessage("提交失败,请稍后重试!");
        }
    }
}
