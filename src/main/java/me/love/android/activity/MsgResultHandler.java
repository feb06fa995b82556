package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util2.MapListUtils;
import me.love.android.service.MainService;

class MsgResultHandler extends Handler {
    final Msg msg;

    MsgResultHandler(Msg msg) {
        this.msg = msg;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            Map resultMap = (Map) message.obj;
            Map apiResponse = JSON.parseObject(resultMap.get("result").toString());
            if (!MainService.instance.checkResponse(this.msg.context, apiResponse)) {
                AppUtils.dismissProgressDialog(this.msg.progressDialog);
                return;
            }
            Map json = (Map) apiResponse.get("json");
            switch (message.what) {
                case 1:
                    if (json != null && json.size() > 0) {
                        this.msg.sendAlbumImage(json);
                        return;
                    } else {
                        this.msg.loadMessages(true);
                        return;
                    }
                case 2:
                    this.msg.sendAlbumImage(json);
                    break;
                case 3: {
                    int position = MapListUtils.indexOfValue(this.msg.messages, "id", json.get("id").toString());
                    this.msg.messages.remove(position);
                    this.msg.messageAdapter.notifyDataSetChanged();
                    // the last message was removed, so the chat list preview changes
                    if (position == this.msg.messages.size()) {
                        Chat.instance.requestRefresh();
                    }
                    break;
                }
                case 4:
                    Contact.instance.setFriendGroup(json.get("id").toString(), json.get("groupId").toString());
                    if (Contact.instance.isBlacklisted(this.msg.user.get("id").toString())) {
                        AppUtils.showInfoToast(this.msg.context, "已拉入黑名单");
                        this.msg.finish();
                        return;
                    }
                    AppUtils.showInfoToast(this.msg.context, "已解除黑名单");
                    break;
                case 5:
                    this.msg.messages.clear();
                    this.msg.messageAdapter.notifyDataSetChanged();
                    Chat.instance.requestRefresh();
                    return;
                case 6:
                    this.msg.sendMessage("[语音]", "3", json.get("id").toString(), json.get("httpPath").toString(), json.get("length").toString());
                    return;
                default:
                    return;
            }
        } catch (Exception err) {
            ErrorLogger.log(this.msg.context, err);
            AppUtils.dismissProgressDialog(this.msg.progressDialog);
        }
    }
}
