/*
 * Dispatches the results of the profile page's background requests by message code. Each msg.obj
 * is a map whose "result" string is parsed as JSON and must pass checkResponse. Codes 1 to 3 load
 * profile info and photos into the page, 4 marks the attention, 6 reports the photo-reminder
 * outcome, 7 passes contact data on, and 5 does nothing. Any exception is only logged.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import me.love.android.service.MainService;

class ShowUserHandler extends Handler {
    final ShowUser page;

    ShowUserHandler(ShowUser showUserPage) {
        page = showUserPage;
    }

    public void handleMessage(Message msg) {
        try {
            Map<String, Object> resultMap = JSON.parseObject(((Map<String, Object>) msg.obj).get("result").toString());
            if (!MainService.instance.checkResponse(page.context, resultMap)) {
                return;
            }
            if (msg.what == 1) {
                // userInfo is static on ShowUser, so the loaded profile is shared by every
                // instance until it is replaced.
                ShowUser.userInfo = (Map) resultMap.get("json");
                page.refreshViews();
            } else if (msg.what == 2) {
                List<Map<String, Object>> photos = (List) resultMap.get("json");
                page.showPhotos(photos);
            } else if (msg.what == 3) {
                page.photoList = (List) resultMap.get("json");
                page.buildPhotoViews(page.photoList);
            } else if (msg.what == 4) {
                Map<String, Object> detailMap = (Map) resultMap.get("json");
                page.attentionText.setText("已加关注");
                AppUtils.showInfoToast(page.context, "操作成功,已加关注");
            } else if (msg.what == 5) {

            } else if (msg.what == 6) {
                String remindFlag = resultMap.get("json").toString();
                // Only the exact text "true" counts as success; any other value shows a warning.
                if (remindFlag.equals("true")) {
                    AppUtils.showInfoToast(page.context, "已提醒TA上传照片");
                } else {
                    AppUtils.showWarningToast(page.context, "你已邀请");
                }
            } else if (msg.what == 7) {
                Map<String, Object> contactOrder = (Map) resultMap.get("json");
                page.handleContactInfo(contactOrder);
            }
        } catch (Exception e) {
            ErrorLogger.log(page.context, e);
        }
    }
}
