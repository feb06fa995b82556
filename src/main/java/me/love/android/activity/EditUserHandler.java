package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util2.TextFilter;
import me.love.android.service.MainService;
import me.love.android.util.AppState;

class EditUserHandler extends Handler {
    final EditUser editUser;

    EditUserHandler(EditUser editUser) {
        this.editUser = editUser;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map mapResult = JSON.parseObject((String) msg.obj);
            if (!MainService.instance.checkResponse(this.editUser.context, mapResult)) {
                return;
            }
            switch (msg.what) {
                case 1:
                    EditUser.userData = (Map) mapResult.get("json");
                    if (EditUser.userData != null) {
                        this.editUser.fillUserData();
                        this.editUser.showLabelsAndTags();
                        this.editUser.bindClickListeners();
                        return;
                    }
                    return;
                case 2:
                    EditUser.userData.putAll((Map) mapResult.get("json"));
                    if (TextFilter.equalsAsString(EditUser.userData.get("qq"), "-1")) {
                        EditUser.userData.put("qq", "");
                    }
                    this.editUser.fillUserData();
                    if (TextFilter.parseIntOr(AppState.userInfo.get("detailState"), 2) == 2
                            && TextFilter.parseIntOr(EditUser.userData.get("detailState"), 2) == 1) {
                        AppUtils.showInfoToast(this.editUser.context, "编辑成功,已获得信用分奖励");
                    } else if (TextFilter.parseIntOr(EditUser.userData.get("detailState"), 2) == 2) {
                        AppUtils.showInfoToast(this.editUser.context, "编辑成功,资料未全部完善,未获得信用分奖励");
                    } else {
                        AppUtils.showInfoToast(this.editUser.context, "编辑成功");
                    }
                    AppState.userInfo.putAll(EditUser.userData);
                    AppState.userInfo.put("detailState", TextFilter.parseIntOr(EditUser.userData.get("detailState"), 2));
                    AppState.userInfo.put("credit", EditUser.userData.get("credit").toString());
                    AppState.credit = TextFilter.toInt(EditUser.userData.get("credit"));
                    if (Find.instance != null) {
                        Find.instance.requestRefresh();
                    }
                    if (Me.instance != null) {
                        Me.instance.refreshOrDefer();
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception err) {
            ErrorLogger.log(this.editUser.context, err);
        }
    }
}
