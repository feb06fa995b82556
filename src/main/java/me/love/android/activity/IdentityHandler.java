/*
 * Drives the AttestIdentity flow from server replies on the handler's thread. Here msg.obj is the
 * raw reply String, which is parsed and checked with MainService.checkResponse. A failed check
 * resets uploadIndex to 0 and closes the progress dialog. what 1 and 2 store the returned album
 * map in imageAlbums at uploadIndex and continue with uploadNext; what 1 falls back to
 * startIdentityFetch on an empty reply. what 3 marks the submission done.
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

class IdentityHandler extends Handler {
    @SuppressWarnings("all")
    final AttestIdentity identity;

    IdentityHandler(@SuppressWarnings("all") final AttestIdentity i) {
        this.identity = i;
    }

    @Override
    @SuppressWarnings("AccessStaticViaInstance")
    public void handleMessage(Message msg) {
        try {
            // A Map obj, like the ones other tasks send, would fail this cast and land in the
            // catch.
            final Map result = JSON.parseObject((String) msg.obj);
            final boolean connectable = MainService.instance.checkResponse(identity.context, result);
            if (!connectable) { identity.uploadIndex=0; AppUtils.dismissProgressDialog(identity.progressDialog); return; }
            switch (msg.what) {
                case 1:
                    final Map album = (Map) result.get("json");
                    if (album !=null && album.size() > 0) {
                        // uploadIndex is not changed here; the slot written is whichever index the
                        // activity holds when the reply arrives.
                        identity.imageAlbums[identity.uploadIndex] = album;
                        identity.currentUploadPath = album.get("albumId").toString();
                        identity.uploadNext();
                    } else
                        identity.startIdentityFetch();
                    break;
                case 2:
                    final Map albums = (Map) result.get("json");
                    // A reply without "json" resets uploadIndex and closes the progress dialog, as
                    // a failed check does.
                    if (albums == null) { identity.uploadIndex=0; AppUtils.dismissProgressDialog(identity.progressDialog); break; }
                    identity.imageAlbums[identity.uploadIndex] = albums;
                    identity.currentUploadPath = albums.get("albumId").toString();
                    identity.uploadNext();
                    break;
                case 3:
                    //提交用户信息成功
                    identity.uploadIndex = 0;
                    AppUtils.dismissProgressDialog(identity.progressDialog);
                    AppState.userInfo.put("identityState", 1);
                    identity.showMessage("提交成功,客服正在加紧审核中!");
                    // The activity handles key events on the message dialog, and the dialog's
                    // confirm button finishes the activity through ExitActivityClickListener.
                    identity.msgDialog.setOnKeyListener(identity);
                    identity.msgDialog.setConfirmListener(new ExitActivityClickListener(this));
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(identity.context, e);
            AppUtils.dismissProgressDialog(identity.progressDialog);
        }
    }
}
