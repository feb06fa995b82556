/*
 * Applies server replies on the user-mood screen. Each message carries a map with the JSON reply
 * under "result" and may carry the target feed item under "itm". MainService checks the reply
 * first. Msg.what then selects the action: load a page, add a praise or comment, delete a comment
 * or mood, report a mood, or clear own badge counters. A rejected reply only stops the header
 * refresh.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.adapter.FeedAdapter;
import me.love.android.service.MainService;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;

class MoodHandler2 extends Handler {
	final ShowUserMood showUserMood;

	MoodHandler2(ShowUserMood ctx) {
		this.showUserMood = ctx;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			Map<String, Object> resp = (Map<String, Object>) msg.obj;
			Map<String, Object> json = JSON.parseObject(resp.get("result").toString());
			if(MainService.instance.checkResponse(showUserMood.context, json)){
				List<Map<String, Object>> items;
				FeedAdapter.ViewHolder item = null;
				// Item stays null when no "itm" was sent. Cases 2 to 6 dereference it, so those
				// messages need it.
				if (!TextFilter.isBlank(resp.get("itm"))) {
					item = (FeedAdapter.ViewHolder) resp.get("itm");
				}
				switch (msg.what) {
					case 1:
						items = (List<Map<String, Object>>) json.get("json");
						// Page 1 is a refresh, so old moods are cleared before the new ones are
						// appended.
						if (showUserMood.swipeList.page == 1) {
							showUserMood.moods.clear();
						}
						showUserMood.swipeList.appendData(items);
						break;
					case 2:
						items = (List<Map<String, Object>>) item.data.get("praise");
						Map<String, Object> praise = (Map<String, Object>) json.get("json");
						// The server reply does not carry these fields here. The current user's
						// avatar, sex and nickname are added so the praise can be shown at once.
						praise.put("icon", ProfileDictionary.avatarUrl(AppState.userInfo));
						praise.put("sex", AppState.userInfo.get("sex").toString());
						praise.put("nickname", AppState.userInfo.get("nickname").toString());
						// Praises are inserted at the front, while comments in case 3 are appended
						// to the end.
						items.add(0, praise);
						showUserMood.moodAdapter.bindPraises(items, item);
						AppState.incrementCounter(4);
						break;
					case 3:
						items = (List<Map<String, Object>>) item.data.get("comment");
						Map<String, Object> comment = (Map<String, Object>) json.get("json");
						comment.put("icon", ProfileDictionary.avatarUrl(AppState.userInfo));
						comment.put("sex", AppState.userInfo.get("sex").toString());
						comment.put("nickname", AppState.userInfo.get("nickname").toString());
						items.add(comment);
						showUserMood.moodAdapter.bindComments(items, item);
						AppState.incrementCounter(3);
						Handler handler = new Handler();
						// The scroll waits 200 ms so the comment view has been re-measured before
						// the runnable reads its height.
						handler.postDelayed(new ScrollToBottomRunnable(this), 200L);
						break;
					case 4:
						items = (List<Map<String, Object>>) item.data.get("comment");
						// The removal is skipped when the id is not found, so the list is only
						// re-bound.
						int index = MapListUtils.indexOfValue(items, "id", resp.get("commentId").toString());
						if (index >= 0) {
							items.remove(index);
						}
						showUserMood.moodAdapter.bindComments(items, item);
						break;
					case 5:
						showUserMood.swipeList.removeItem("id", item.data.get("id").toString());
						break;
					case 6:
						json = (Map<String, Object>) json.get("json");
						int times = TextFilter.toInt(json.get("reportTimes"));
						// A mood reported three or more times in total is removed from the list
						// right away.
						if (times >= 3) {
							showUserMood.swipeList.removeItem("id", item.data.get("id").toString());
						}
						AppUtils.showInfoToast(showUserMood.context, "你的举报已提交,客服正在加急处理");
						break;
					case 7:
						// This runs only on the user's own mood page. It resets the praise and
						// comment counters and refreshes the badges on the Index screen.
						if(AppState.userId.equals(showUserMood.userId)){
							AppState.configMap.put("moodPraiseNum", 0);
							AppState.configMap.put("moodCommentNum", 0);
							Index.instance.updateBadges();
						}
						break;
				}
			}else{
				showUserMood.swipeList.setHeaderRefreshing(false);
			}
		} catch (Exception ex) {
			ErrorLogger.logException(showUserMood.context, ex);
		}
	}
}
