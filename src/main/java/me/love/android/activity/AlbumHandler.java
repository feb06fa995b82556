/*
 * Processes server replies for the album screen on the handler's thread. Each message carries a
 * JSON string, which MainService checks before msg.what picks the action. What=1 replaces the grid
 * data. What=2 drops a deleted image and selects a neighbour. What=3 and what=4 record uploaded
 * album ids and continue the upload. What=5 clears that list. After every accepted reply, the
 * image count decides photoState and whether the banner shows.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import me.love.android.service.MainService;
import me.love.android.util.AppState;

class AlbumHandler extends Handler {
    final Album ctx;

    AlbumHandler(Album ctx) {
        this.ctx = ctx;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> json = JSON.parseObject((String) msg.obj);
            boolean suc = MainService.instance.checkResponse(ctx.context, json);
            if (suc) {
                switch (msg.what) {
                    case 1:
                        // Case 1 replaces the grid data and then refreshes the adapter.
                        List<Map<String, Object>> items = (List<Map<String, Object>>) json.get("json");
                        ctx.swipeGrid.setData(items);
                        ctx.imageAdapter.notifyDataSetChanged();
                        ctx.imageAdapter.refresh();
                        break;
                    case 2:
                        Map<String, Object> item = (Map<String, Object>) json.get("json");
                        ctx.swipeGrid.removeItem("id", item.get("id").toString());
                        // The count is read after removeItem, so it already excludes the deleted
                        // image.
                        int total = ctx.images.size();
                        if (total == 0) {
                            ctx.setContentVisible(View.GONE);
                        } else {
                            int selected = ctx.imageAdapter.getCurrentPosition();
                            ctx.imageAdapter.keepLoaded = true;
                            ctx.imageAdapter.setCurrentPosition(selected);
                            ctx.imageAdapter.notifyDataSetChanged();
                            // When the deleted image was the last one, the position now equals the
                            // count and is moved back. For example, with 5 images and position 4,
                            // the count becomes 4 and the image at 3 is shown.
                            if (selected == total) {
                                selected--;
                            }
                            ctx.showImageAt(null, selected);
                        }
                        break;
                    case 3:
                        json = (Map<String, Object>) json.get("json");
                        // An empty or missing payload ends the upload chain and reloads the album.
                        // Case 4 below has no such check.
                        if (json != null && json.size() > 0) {
                            ctx.uploadedPaths.add(json.get("imageAlbumId").toString());
                            ctx.advanceUpload();
                        } else {
                            ctx.reloadAlbum();
                        }
                        break;
                    case 4:
                        json = (Map<String, Object>) json.get("json");
                        ctx.uploadedPaths.add(json.get("imageAlbumId").toString());
                        ctx.advanceUpload();
                        break;
                    case 5:
                        ctx.uploadedPaths.clear();
                        break;
                }
                int total = ctx.images.size();
                // Three images is the threshold. With 2 images, photoState is 2 and the banner
                // stays visible; with 3 or more, photoState is 1 and the banner is hidden.
                AppState.userInfo.put("photoState", total >= 3 ? 1 : 2);
                ctx.banner.setVisibility(total < 3 ? View.VISIBLE : View.GONE);
                ctx.swipeGrid.setFooterStatus(View.GONE, "");
            } else {
                AppUtils.dismissProgressDialog(ctx.progressDialog);
                // The message is the server's upload-limit notice. In that case the images are
                // reloaded so the grid matches the server.
                if (json.get("message").toString().startsWith("你上传的照片数量已达上限")) {
                    ctx.loadImages();
                }
            }
        } catch (Exception ex) {
            // Any exception is caught here, including a bad cast or a missing key. The dialog is
            // dismissed so it cannot stay open.
            ErrorLogger.logException( ctx.context, ex);
            AppUtils.dismissProgressDialog(ctx.progressDialog);
        }
    }
}
