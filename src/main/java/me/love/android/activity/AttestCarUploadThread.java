/*
 * Uploads metadata for attestCar.imageFile on a worker thread. It fills the shared
 * attestCar.extraParams with the image size, the cleaned file name, the extension, fixed type
 * codes and a digest, then posts them to the image service. The reply string goes to
 * attestCar.handler as what 1. A failure is logged and an error JSON string is sent under the same
 * what, so the handler handles both outcomes alike.
 */
package me.love.android.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import app.util.ErrorLogger;
import app.util2.CryptoUtil;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AttestCarUploadThread extends Thread {

    AttestCar attestCar;

    AttestCarUploadThread(AttestCar attestCar) {
        this.attestCar = attestCar;
    }

    public void run() {
        try {
            if (attestCar.pendingPath != null)
                attestCar.extraParams.put("albumId", attestCar.pendingPath);
            BitmapFactory.Options op = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without loading any pixels.
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(attestCar.imageFile.getAbsolutePath(), op);
            attestCar.extraParams.put("width", op.outWidth);
            attestCar.extraParams.put("height", op.outHeight);
            String filename = attestCar.imageFile.getName().replaceAll("&", "");
            attestCar.extraParams.put("oldName", filename);
            // The extension is the text after the last dot, e.g. "car.jpg" gives "jpg"; a name
            // with no dot gives the whole name, since lastIndexOf returns -1.
            attestCar.extraParams.put("format", filename.substring(filename.lastIndexOf(".") + 1));
            attestCar.extraParams.put("type", 13);
            attestCar.extraParams.put("albumType", 9);
            attestCar.extraParams.put("sha", CryptoUtil.fileDigest(attestCar.imageFile, 2));
            String result = HttpHelper.requestPost(attestCar.context,
                    AppState.apiBaseUrl + "/imageService/checkShaAndSave",
                    attestCar.extraParams.toString());
            Message msg = attestCar.handler.obtainMessage(1, result);
            attestCar.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorLogger.log(attestCar.context, e);
            attestCar.handler.sendMessage(attestCar.handler.obtainMessage(1, HttpHelper.buildErrorJson(attestCar.context, e)));
        }
    }

}
