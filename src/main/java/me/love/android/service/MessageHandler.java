package me.love.android.service;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.DeviceInfo;
import app.util.ErrorLogger;
import app.util.PrefUtil;
import app.util.SoundPlayer;
import app.util.VibrationUtil;
import app.util2.ArrayUtils;
import app.util2.MapListUtils;
import app.util2.TextFilter;

import java.io.File;
import java.util.Map;

import me.love.android.activity.Chat;
import me.love.android.activity.Index;
import me.love.android.activity.Msg;
import me.love.android.activity.Setting;
import me.love.android.application.BaseApplication;
import me.love.android.util.AppState;
import me.love.android.util.WebSocketUtil;

class MessageHandler extends Handler {

    final MainService service;

    MessageHandler(MainService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == 1) {
                Map maps = JSON.parseObject((String) msg.obj);
                int type = TextFilter.toInt(maps.get("type"));
                if(type == -1){
                    AppUtils.showErrorToast(service.context, maps.get("msg").toString());
                    if(Msg.instance != null){
                        Msg.instance.removeTempMessages();
                    }
                    return;
                }
                Map extra = (Map) maps.get("extra");
                Map message = (Map) maps.get("msg");
                boolean isSelf = TextFilter.equalsAsString(message.get("fuserId"), AppState.userId);
                if(Msg.instance == null && !isSelf){
                    if(Setting.soundOn){
                        SoundPlayer.playSound();
                    }
                    if(Setting.shakeOn){
                        VibrationUtil.vibrate2(BaseApplication.instance, 200L);
                    }
                }
                // type 1: a user's chat message
                if (ArrayUtils.contains(new int[]{1}, type)) {
                    if (Chat.instance != null) {
                        Chat.instance.onMessageReceived(message);
                    }
                    if (AppUtils.isAppForeground(service.context)) {
                        service.showMessageNotification(service.context, message);
                    }
                }
                int[] types = {};
                if (ArrayUtils.contains(new int[]{}, type)) {
                    service.updateCounter(type, extra);
                }
                if (type >= 5 && type <= 10) {
                    service.onVerifyResult(type, message);
                } else if (ArrayUtils.contains(types, type) && !MapListUtils.isEmptyMap(extra)) {
                    service.saveVipInfo(extra);
                } else if (type == 13) {
                    service.refreshData(service.context);
                } else if (type == 21) {
                    service.addCoins(TextFilter.parseIntOr(message.get("extraId"), 0));
                } else if (type == 22) {
                    service.addCredit(TextFilter.parseIntOr(message.get("extraId"), 0));
                }
                return;
            }
            if(msg.what == 3){
                service.progressDialog.cancel();
                DeviceInfo.installApk(service.context, AssetFileUtils.getDefaultDir() + new File(service.cache.get("newName").toString()).getName());
                return;
            }
            if(msg.what == 8){
                service.progressDialog.cancel();
                AppUtils.showErrorToast(service.context, "下载失败,请稍后再试");
                return;
            }
            Map maps = JSON.parseObject(((Map) msg.obj).get("result").toString());
            if (!service.checkResponseAndHandleLogin(service.context, maps, false)) {
                if (MainService.connectListener != null) {
                    MainService.connectListener.onConnected();
                }
                return;
            }
            if (msg.what == 2) {
                Map result = (Map) maps.get("json");
                if(result != null && TextFilter.parseIntOr(result.get("versionCode"), 0) > DeviceInfo.getAppVersionCode(service.context)){
                    service.cache = result;
                    service.showUpdateDialog(service.context, result.get("descr").toString());
                    if (MainService.stateListener != null) {
                        MainService.stateListener.onFailure();
                    }
                }else{
                    if (MainService.stateListener != null) {
                        MainService.stateListener.onSuccess();
                    }
                }
            } else if (msg.what == 4) {
                Map result = (Map) maps.get("json");
                service.setUser(result);
            } else if (msg.what == 5 || msg.what == 6) {
                Map result = (Map) maps.get("json");
                service.applyUserData(result);
                if (MainService.connectListener != null) {
                    MainService.connectListener.onDisconnected();
                }
            } else if (msg.what == 7) {
                AppState.userInfo = null;
                WebSocketUtil.close();
                service.cancelNotifications();
                PrefUtil.remove("phone");
                PrefUtil.remove("password");
                Index.instance.finish();
                BaseApplication.instance.restartApp();
            }
        } catch (Exception e) {
            ErrorLogger.log(service.context, e);
        }
    }
}
