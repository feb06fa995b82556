/*
 * Consumes messages with codes 1 and 2, the codes that InterestLoadThread and InterestUpdateThread
 * post to their owner's handler. Each message carries raw JSON text in obj, which is parsed and
 * passed to MainService's response check. Processing stops when that check returns false. Code 1
 * stores the loaded selection and refills the views, while code 2 copies the edited interest lists
 * into tagData.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.service.MainService;
import me.love.android.util.AppState;

class InterestHandler extends Handler {
    final EditInterest owner;

    InterestHandler(EditInterest owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> jsonData = JSON.parseObject((String) msg.obj);
            if (MainService.instance.checkResponse(owner.context, jsonData) == false) {
                return;
            }

            // Codes other than 1 and 2 are parsed and checked but otherwise ignored.
            switch (msg.what) {
                case 1 : {
                    owner.selectedData = (Map<String, Object>)jsonData.get("json");
                    owner.fillViews();
                    break;
                }
                case 2 : {
                    // Each tagData list is cleared and refilled in place rather than replaced, so
                    // any other holder of these same list objects sees the new contents. A missing
                    // key yields null, and the resulting exception is logged by the catch below.
                    List<Object> srcLabels = (List<Object>)owner.tagData.get("label");
                    List<Object> srcFilms = (List<Object>)owner.tagData.get("film");
                    List<Object> srcMusics = (List<Object>)owner.tagData.get("music");
                    List<Object> srcBooks = (List<Object>)owner.tagData.get("book");
                    List<Object> srcDelicacies = (List<Object>)owner.tagData.get("delicacy");
                    List<Object> srcSports = (List<Object>)owner.tagData.get("sport");

                    srcLabels.clear();
                    srcFilms.clear();
                    srcMusics.clear();
                    srcBooks.clear();
                    srcDelicacies.clear();
                    srcSports.clear();

                    srcLabels.addAll(owner.labels);
                    srcFilms.addAll(owner.films);
                    srcMusics.addAll(owner.musics);
                    srcBooks.addAll(owner.books);
                    srcDelicacies.addAll(owner.delicacies);
                    srcSports.addAll(owner.sports);
                    AppState.userInfo.put("interestState", 1);
                    owner.showSuccess();
                    break;
                }
            }
        } catch (Exception exception) {
            // Parse failures, bad casts and null responses all end here, logged with the owner's
            // context rather than thrown.
            ErrorLogger.log(owner.context, exception);
        }
    }

}
