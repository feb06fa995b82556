/*
 * Before a like goes through, checks whether the current user already appears as "createBy" in the
 * item's like list, and passes the tap on to onPraiseClick only if not.
 */
package me.love.android.adapter;

import android.view.View;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import me.love.android.util.AppState;

class LikeClickListener implements View.OnClickListener {
    final FeedAdapter owner;
    final List likes;
    final FeedAdapter.ViewHolder holder;

    LikeClickListener(FeedAdapter owner, List likes, FeedAdapter.ViewHolder holder) {
        this.owner = owner;
        this.likes = likes;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        boolean allow = true;

        // A user may like an item only once
        for (int i = 0; i < likes.size(); i++) {
            Map info = (Map)likes.get(i);
            // Both ids are compared as strings, so a numeric id and its text form still match. The
            // first hit shows an error toast and ends the scan.
            if (info.get("createBy").toString().equals(AppState.userInfo.get("id").toString())) {
                allow = false;
                AppUtils.showErrorToast(owner.context, "你已经赞过了!");
                break;
            }
        }
        // An empty likes list leaves allow true, so the first like always reaches the listener.
        if (allow) {
            owner.listener.onPraiseClick(holder);
        }
    }
}
