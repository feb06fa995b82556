/*
 * Drives the report upload steps from replies posted as a map holding the response text under
 * result. Each reply is parsed as JSON and checked with MainService; a failed check closes the
 * progress dialog and stops. Then msg.what picks the next ReportUser step: load images, finish,
 * restart the upload, or move to the next image with the returned albumId. Any exception is logged
 * and closes the dialog.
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

/**
 * 上传举报图片
 */
class ReportUserHandler extends Handler {

    final ReportUser reportUser;

    ReportUserHandler(ReportUser reportUser) {
        this.reportUser = reportUser;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        try {
            Map<String, String> map = (Map<String, String>) msg.obj;
            String result = map.get("result").toString();
            JSONObject resultJSON = JSON.parseObject(result);

            if (!MainService.instance.checkResponse(
                    reportUser.context, resultJSON)) {
                AppUtils.dismissProgressDialog(reportUser.progressDialog);
                return;
            }

            switch (msg.what) {
                case 1: {
                    // The json part is kept as the report parameters. With no selected images the
                    // flow finishes at once; otherwise image loading starts.
                    reportUser.paramMap = (Map<String, Object>) resultJSON.get("json");
                    if (reportUser.selectedImages.size() > 0) {
                        reportUser.loadImage();
                    } else {
                        reportUser.onUploadDone();
                    }
                    break;
                }
                case 2: {
                    Map<String, Object> data = (Map<String, Object>) resultJSON.get("json");
                    // A null or empty json part sends the flow back to startUpload; otherwise its
                    // albumId is kept and the next image is taken.
                    if (data == null || data.size() <= 0) {
                        reportUser.startUpload();
                    } else {
                        reportUser.extraText = data.get("albumId").toString();
                        reportUser.nextImage();
                    }
                    break;
                }
                case 3: {
                    Map<String, Object> data = (Map<String, Object>) resultJSON.get("json");
                    // Unlike case 2, this assumes json and its albumId are present; a missing
                    // value throws and ends in the catch below.
                    reportUser.extraText = data.get("albumId").toString();
                    reportUser.nextImage();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.logError(reportUser.context, e);
            AppUtils.dismissProgressDialog(reportUser.progressDialog);
        }
    }

}
