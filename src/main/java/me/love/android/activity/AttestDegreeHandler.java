/*
 * Receives the results of degree-attestation requests on the handler's thread, where msg.obj is
 * the raw JSON response string. Each response must pass checkResponse first. Codes 1 and 2 store
 * the returned upload data and its albumId, then call submitDegreeInfo. Code 3 sets the user's
 * degreeState to 1 and shows a message whose confirm button closes the page.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import me.love.android.service.MainService;
import me.love.android.util.AppState;

class AttestDegreeHandler extends Handler {
    final AttestDegree page;

    AttestDegreeHandler(AttestDegree attestDegreePage) {
        page = attestDegreePage;
    }

    public void handleMessage(Message msg) {
        try {
            Map<String, Object> resultMap = JSON.parseObject((String) msg.obj);
            // When the check fails, the progress dialog is dismissed and no further step runs.
            if (!MainService.instance.checkResponse(page.context, resultMap)) {
                AppUtils.dismissProgressDialog(page.progressDialog);
                return;
            }
            if (msg.what == 1) {
                Map<String, Object> receiveMap = (Map) resultMap.get("json");
                // An empty or missing json object falls back to loadDegreeData instead of
                // submitting.
                if (receiveMap != null && receiveMap.size() > 0) {
                    page.uploadResult = receiveMap;
                    page.resultText = receiveMap.get("albumId").toString();
                    page.submitDegreeInfo();
                } else {
                    page.loadDegreeData();
                }
            } else if (msg.what == 2) {
                Map<String, Object> receiveMap = (Map) resultMap.get("json");
                page.uploadResult = receiveMap;
                page.resultText = receiveMap.get("albumId").toString();
                page.submitDegreeInfo();
            } else if (msg.what == 3) {
                AppUtils.dismissProgressDialog(page.progressDialog);
                AppState.userInfo.put("degreeState", 1);
                page.showMessage("提交成功,客服正在加紧审核中!!");
                page.msgDialog.setOnKeyListener(page);
                // The confirm button finishes the attest page through CloseClickListener, which
                // reaches the page via this handler.
                page.msgDialog.setConfirmListener(new CloseClickListener(this));
            }
        } catch (Exception e) {
            // Any parse or cast error is logged, and the progress dialog is dismissed so it does
            // not stay on screen.
            ErrorLogger.log(page.context, e);
            AppUtils.dismissProgressDialog(page.progressDialog);
        }
    }
}
