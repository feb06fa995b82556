package me.love.android.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import app.util.ErrorLogger;
import app.util2.CryptoUtil;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AttestHouseUploadThread extends Thread {
    final AttestHouse house;

    AttestHouseUploadThread(AttestHouse house) {
        this.house = house;
    }

    @Override
    public void run() {
        try {
            if (this.house.imageUrl != null) {
                this.house.houseInfo.put("albumId", this.house.imageUrl);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.house.uploadFile.getAbsolutePath(), options);
            this.house.houseInfo.put("width", options.outWidth);
            this.house.houseInfo.put("height", options.outHeight);
            String oldName = this.house.uploadFile.getName().replaceAll("&", "");
            this.house.houseInfo.put("oldName", oldName);
            this.house.houseInfo.put("format", oldName.substring(oldName.lastIndexOf(".") + 1));
            this.house.houseInfo.put("type", 12);
            this.house.houseInfo.put("albumType", 9);
            this.house.houseInfo.put("sha", CryptoUtil.fileDigest(this.house.uploadFile, 2));
            String responseText = HttpHelper.requestPost(this.house.context, AppState.apiBaseUrl + "/imageService/checkShaAndSave", this.house.houseInfo.toString());
            final Message message = this.house.handler.obtainMessage(1, responseText);
            this.house.handler.sendMessage(message);
        } catch (Exception err) {
            ErrorLogger.log(this.house.context, err);
            this.house.handler.sendMessage(this.house.handler.obtainMessage(1, HttpHelper.buildErrorJson(this.house.context, err)));
        }
    }
}
