/*
 * Builds the user search request for the Online screen from its filter map and posts it in the
 * background. The reply goes to Online's handler on code 1. The thread writes derived keys back
 * into online.searchWhere and saves part of the filter to preferences, so those keys stay in the
 * map for later runs.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;
import me.love.android.util.ProfileDictionary;
import app.util.PrefUtil;
import app.util2.DateUtils;
import app.util2.MapListUtils;
import app.util2.TextFilter;

class LoadSearchListThread extends Thread {
	final Online online;
	LoadSearchListThread(Online online) {
		this.online = online;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void run() {
		// Age bounds are turned into birth-year bounds for the query
		if (!TextFilter.isBlank(online.searchWhere.get("minAge2"))) {
			// The age value must parse as an integer, or the thread throws here. It is also saved
			// as "minAge2" for the next session.
			int minAge2 = Integer.parseInt(online.searchWhere.get("minAge2").toString());
			PrefUtil.putInt("minAge2", minAge2);
			// For example, with current year Y and minAge2 25, the birth-year bound is Y-25,
			// stored as "(Y-25)-00-00".
			int year = DateUtils.getYear(new Date()) - minAge2;
			online.searchWhere.put("minAge", year + "-00-00");
		}
		if (!TextFilter.isBlank(online.searchWhere.get("maxAge2"))) {
			int maxAge2 = Integer.parseInt(online.searchWhere.get("maxAge2").toString());
			PrefUtil.putInt("maxAge2", maxAge2);
			int year = DateUtils.getYear(new Date()) - maxAge2;
			online.searchWhere.put("maxAge", year + "-00-00");
		}
		String url;
		// When the listed fields are all present, the query is limited to the opposite sex of the
		// logged-in user. A user whose sex is "1" searches for 2, and any other value searches for
		// 1.
		if (MapListUtils.allFieldsPresent(online.searchWhere, "id,phone,realname,nickname,birth")) {
			int sex = AppState.userInfo.get("sex").toString().equals("1") ? 2 : 1;
			online.searchWhere.put("sex", sex);
			// A default age range is filled in only when the user set neither bound.
			if (TextFilter.isBlank(online.searchWhere.get("minAge2")) && TextFilter.isBlank(online.searchWhere.get("maxAge2"))) {
				ProfileDictionary.fillAgeRange(online.context, online.searchWhere);
			}
			online.searchWhere.put("hasIcon", "true");
			url = "/userService/loadActiveUser";
		} else {
			// Otherwise the sex and icon filters from an earlier run are removed, so they do not
			// leak into the general list query.
			online.searchWhere.remove("sex");
			online.searchWhere.remove("hasIcon");
			url = "/userService/loadMapList";
		}
		String json = JSON.toJSONString(online.searchWhere);
		// The filter is saved before the fixed status keys and paging keys are added in this run.
		PrefUtil.putString("searchWhere", json);
		online.searchWhere.put("orderByLogin", "true");
		online.searchWhere.put("enabled", 1);
		online.searchWhere.put("state", 1);
		// page is 1-based. Page 3 with size 20 gives offset 40.
		int offset = (online.gridList.page - 1) * online.gridList.pageSize;
		online.searchWhere.put("offset", offset);
		online.searchWhere.put("limit", online.gridList.pageSize);
		url = AppState.apiBaseUrl + url;
		// The whole filter map, including keys left over from earlier runs such as minAge, is sent
		// as the request body.
		String result = HttpHelper.requestPost(online.context, url, online.searchWhere.toString());
		Map map = new HashMap();
		map.put("result", result);
		Message msg = online.handler.obtainMessage(1, map);
		online.handler.sendMessage(msg);
	}
}
