/*
 * Runs the upload check for the identity image currently selected in AttestIdentity on a
 * background thread. It reads uploadFile's dimensions, name, extension and digest into the shared
 * identityInfo, picks a type code from uploadIndex, and posts identityInfo to checkShaAndSave.
 * Unlike the mood and feedback checks, the reply string itself, not a map, goes to
 * identity.handler as message 1. On any exception the error is logged and an error JSON string is
 * sent with the same code.
 */
package me.love.android.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import app.util.ErrorLogger;
import app.util2.CryptoUtil;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AttestIdentityImageCheckThread extends Thread {
    final AttestIdentity identity;

    AttestIdentityImageCheckThread(AttestIdentity identity) {
        super();
        this.identity = identity;
    }

    @Override
    public void run() {
        try {
            if (identity.currentUploadPath != null) {
                identity.identityInfo.put("albumId", identity.currentUploadPath);
            }
            int type = 0;
            // uploadIndex 0, 1 and 2 map to type 3, 4 and 9; any other index leaves type at 0.
            // Example: uploadIndex 1 sends type 4.
            switch (identity.uploadIndex) {
                case 0:
                    type = 3;
                    break;
                case 1:
                    type = 4;
                    break;
                case 2:
                    type = 9;
                    break;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(identity.uploadFile.getAbsolutePath(), options);
            identity.identityInfo.put("width", options.outWidth);
            identity.identityInfo.put("height", options.outHeight);
            // The name is cleaned the same way as for the other uploads: "x&y.png" yields oldName
            // "xy.png" and format "png".
            String name = identity.uploadFile.getName().replaceAll("&", "");
            identity.identityInfo.put("oldName", name);
            identity.identityInfo.put("format", name.substring(name.lastIndexOf(".") + 1));
            identity.identityInfo.put("type", type);
            identity.identityInfo.put("albumType", 9);
            identity.identityInfo.put("sha", CryptoUtil.fileDigest(identity.uploadFile, 2));
            String imageResult = HttpHelper.requestPost(identity.context, AppState.apiBaseUrl + "/imageService/checkShaAndSave", identity.identityInfo.toString());
            Message imageMsg = identity.handler.obtainMessage(1, imageResult);
            identity.handler.sendMessage(imageMsg);
        } catch (Exception e) {
            ErrorLogger.log(identity.context, e);
            identity.handler.sendMessage(identity.handler.obtainMessage(1, HttpHelper.buildErrorJson(identity.context, e)));
        }
    }
}
