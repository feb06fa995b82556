/*
 * Main-thread handler for the mood feed. Every message carries a map whose "result" text is parsed
 * and vetted by the main service, plus an optional "itm" view holder for the feed row concerned.
 * The message code picks the reaction: loading a page, adding a praise or comment, deleting a
 * comment, removing a post, or recording a report. Row changes update both the row's data and its
 * views.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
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

@SuppressLint("HandlerLeak")
class MoodHandler extends Handler {
	final Mood mood;

	MoodHandler(Mood mood) {
		this.mood = mood;
	}

	public void handleMessage(Message msg) {
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> data = (Map<String, Object>) msg.obj;
			Map<String, Object> result = JSON.parseObject(data.get("result").toString());
			if (MainService.instance.checkResponse(mood.context, result) == false) {
				mood.swipeList.setHeaderRefreshing(false);
				return;
			}
			FeedAdapter.ViewHolder holder = null;
			// The holder is taken only when "itm" is present; loading a page does not use one.
			if (!TextFilter.isBlank(data.get("itm"))) {
				holder = (FeedAdapter.ViewHolder) data.get("itm");
			}
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) result.get("json");
				if (mood.swipeList.page == 1)
					mood.moodList.clear();
				mood.swipeList.appendData(list);
				break;
			case 2:
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> addlist = (List<Map<String, Object>>) holder.data.get("praise");
				Map<String, Object> item = (Map<String, Object>) result.get("json");
				// New praises go to the front of the list while new comments go to the end. Each
				// is stamped with the current user's avatar, sex and nickname, so the row can be
				// redrawn without a reload.
				item.put("icon", ProfileDictionary.avatarUrl(AppState.userInfo));
				item.put("sex", AppState.userInfo.get("sex").toString());
				item.put("nickname", AppState.userInfo.get("nickname").toString());
				addlist.add(0, item);
				mood.moodAdapter.bindPraises(addlist, holder);
				AppState.incrementCounter(4);
				break;
			case 3:
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> addCommentlist = (List<Map<String, Object>>) holder.data.get("comment");
				Map<String, Object> itemComment = (Map<String, Object>) result.get("json");
				itemComment.put("icon", ProfileDictionary.avatarUrl(AppState.userInfo));
				itemComment.put("sex", AppState.userInfo.get("sex").toString());
				itemComment.put("nickname", AppState.userInfo.get("nickname").toString());
				addCommentlist.add(itemComment);
				mood.moodAdapter.bindComments(addCommentlist, holder);
				AppState.incrementCounter(3);
				// ListScrollRunnable is posted to run 200 ms later, after the comment views have
				// been rebound.
				new Handler().postDelayed(new ListScrollRunnable (this), 200);
				break;
			case 4:
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> delCommentlist = (List<Map<String, Object>>) holder.data.get("comment");
				// The comment to drop is found by matching its "id" against the message's
				// commentId; with no match the list is rebound unchanged.
				int pos = MapListUtils.indexOfValue(delCommentlist, "id", data.get("commentId").toString());
				if (pos >= 0)
					delCommentlist.remove(pos);
				mood.moodAdapter.bindComments(delCommentlist, holder);
				break;
			case 5:
				mood.swipeList.removeItem("id", holder.data.get("id").toString());
				break;
			case 6:
				@SuppressWarnings("unchecked")
				Map<String, Object> reportRet = (Map<String, Object>) result.get("json");
				int reportTimes = TextFilter.toInt(reportRet.get("reportTimes"));
				// A post reported 3 or more times is removed from the feed at once; the
				// confirmation toast is shown in every case.
				if (reportTimes >= 3) {
					mood.swipeList.removeItem("id", holder.data.get("id").toString());
				}
				AppUtils.showInfoToast(mood.context, "你的举报已提交,客服正在加急处理");
				break;
			}
		} catch (Exception e) {
			ErrorLogger.logException(mood.context, e);
		}
	}
}
