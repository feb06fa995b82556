/*
 * Handles EditHead's server replies. Each message carries a map whose result entry is JSON text;
 * MainService checks it first, and then msg.what picks the branch. Case 1 copies the head photo
 * fields into editHead.json and fetches the head. Case 2 shows the audit tip and disables the
 * buttons. Case 3 loads the first pending photo. Any exception is logged and the progress dialog
 * is dismissed.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import me.love.android.service.MainService;
import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import app.util2.TextFilter;

class EditHeadHandler extends Handler {
    final EditHead editHead;

    EditHeadHandler(EditHead editHead) {
        this.editHead = editHead;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map map = JSON.parseObject(((Map) msg.obj).get("result").toString());
            // 错误信息提醒
            if (!MainService.instance.checkResponse(this.editHead.context, map)) {
                // A failed check stops here with the dialog dismissed, and no branch runs.
                AppUtils.dismissProgressDialog(this.editHead.progressDialog);
                return;
            }
            switch (msg.what) {
                case 1:
                    Map map2 = (Map) map.get("json");
                    // A missing or empty json object calls fetchHead(true). Otherwise the fields
                    // are copied first and fetchHead(false) follows.
                    if (map2 == null || map2.size() <= 0) {
                        this.editHead.fetchHead(true);
                    } else {
                        this.editHead.json.put("id", map2.get("id").toString());
                        // parentId is copied only when it is not blank, so any earlier parentId in
                        // editHead.json stays in place.
                        if (!TextFilter.isBlank(map2.get("parentId"))) {
                            this.editHead.json.put("parentId", map2.get("parentId").toString());
                        }
                        // localPath, state and albumId must be present. A missing one throws from
                        // toString and lands in the catch.
                        this.editHead.json.put("localPath", map2.get("localPath").toString());
                        this.editHead.json.put("state", map2.get("state").toString());
                        this.editHead.json.put("albumId", map2.get("albumId").toString());
                        this.editHead.fetchHead(false);
                    }
                    break;
                case 2:
                    this.editHead.showAuditTip();
                    this.editHead.disableButtons();
                    break;
                case 3:
                    List list = (List) map.get("json");
                    // An empty list does nothing. Otherwise only the first item's httpPath is
                    // loaded, and HeadImageCallback shows the bitmap.
                    if (list.size() > 0) {
                        ImageLoader.load(((Map) list.get(0)).get("httpPath").toString(), new HeadImageCallback(this), 2);
                        this.editHead.showMessage("头像正在审核中...");
                        this.editHead.disableButtons();
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(this.editHead.context, e);
            AppUtils.dismissProgressDialog(this.editHead.progressDialog);
        }
    }
}
