package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import me.love.android.service.MainService;
import me.love.android.util.AppState;

/**
 * Handles what 1 from AttestCarUploadThread (image check), 2 from AttestImageUploader (upload) and
 * 3 from EditCarThread (car info saved). msg.obj is the raw response text.
 */
class AttestCarHandler extends Handler {
    final AttestCar car;

    AttestCarHandler(AttestCar car) {
        this.car = car;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void handleMessage(Message msg) {
        try {
            Map map = JSON.parseObject((String) msg.obj);
            if (!MainService.instance.checkResponse(car.context, map)) {
                AppUtils.dismissProgressDialog(car.progressDialog);
                return;
            }
            if (msg.what == 1) {
                map = (Map) map.get("json");
                // An image already stored on the server is used as it is; otherwise it is
                // uploaded first.
                if (map != null && map.size() > 0) {
                    car.uploadResult = map;
                    car.pendingPath = map.get("albumId").toString();
                    car.submitCarInfo();
                } else {
                    car.loadCarData();
                }
            } else if (msg.what == 2) {
                map = (Map) map.get("json");
                car.uploadResult = map;
                car.pendingPath = map.get("albumId").toString();
                car.submitCarInfo();
            } else if (msg.what == 3) {
                AppUtils.dismissProgressDialog(car.progressDialog);
                // Marks the car attestation as submitted in the cached user info.
                AppState.userInfo.put("carState", 1);
                AttestCar.showMessageFor(car, "提交成功,客服正在加紧审核中!!");
                car.msgDialog.setOnKeyListener(car);
                car.msgDialog.setConfirmListener(new BackClickListener(this));
            }
        } catch (Exception e) {
            ErrorLogger.log(car.context, e);
            AppUtils.dismissProgressDialog(car.progressDialog);
        }
    }
}
