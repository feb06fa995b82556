/* Stand-in for the Umeng share SDK's ShareAction, which no registry serves: no platform's client
 * is here, so the page (title, description, url) is handed on to Android's share, an ACTION_SEND
 * chooser started from the activity, and the share is then reported done through onResult, as the
 * SDK does when the platform returns. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, web.getDescription() + " " + web.getUrl());
        activity.startActivity(Intent.createChooser(send, web.getTitle()));
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
