package app.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import app.util2.TextFilter;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.sydezo.android.xbase.widget.SharePopupWindow;

/**
 * Shares a web page through the Umeng share SDK: share shows the platform sheet, and a finished
 * share is reported to instance. The page comes from the params map: "url", "title" and
 * "content".
 */
public class ShareUtil {

    /**
     * Hears each finished share, with whether its platform's share prize was already received.
     */
    public interface ShareCallback {
        void onShareResult(SHARE_MEDIA m, boolean result);
    }

    public static ShareCallback instance;

    /**
     * The activity of the share in progress.
     */
    public static Activity activity;

    public static String wxAppId;
    public static String wxAppSecret;
    public static String qqAppId;
    public static String qqAppKey;
    public static String sinaAppKey;
    public static String sinaAppSecret;
    public static String sinaRedirectUrl;

    public static void share(final Activity a, final Map params) {
        activity = a;
        SharePopupWindow popup = new SharePopupWindow(a);
        popup.setShareListener(new SharePopupWindow.OnShareListener() {
            @Override
            public void onShareSelected(SHARE_MEDIA medium) {
                UMWeb web = new UMWeb(TextFilter.stringOr(params.get("url"), ""));
                web.setTitle(TextFilter.stringOr(params.get("title"), ""));
                web.setDescription(TextFilter.stringOr(params.get("content"), ""));
                new ShareAction(a).setPlatform(medium).withMedia(web).setCallback(new ResultListener(a)).share();
            }
        });
        popup.show();
    }

    /**
     * Whether the share prize of the platform was received, as PrefUtil.saveShareFlag records it.
     * The share sheet shows such a platform as received.
     */
    public static boolean isInstalled(SHARE_MEDIA m) {
        return PrefUtil.getInt(platformName(m), 0) == 1;
    }

    /**
     * The key a platform's share flag is stored under.
     */
    public static String platformName(SHARE_MEDIA m) {
        return "share_" + m;
    }

    /**
     * The platform's number sent to the server: 1 WeChat, 2 WeChat moments, 3 QQ, 4 Qzone,
     * 5 Weibo, in the order of the share sheet; 0 for any other.
     */
    public static Integer platformMode(SHARE_MEDIA m) {
        switch (m) {
            case WEIXIN:
                return 1;
            case WEIXIN_CIRCLE:
                return 2;
            case QQ:
                return 3;
            case QZONE:
                return 4;
            case SINA:
                return 5;
        }
        return 0;
    }

    static class ResultListener implements UMShareListener {
        private final WeakReference<Activity> owner;

        ResultListener(Activity a) {
            owner = new WeakReference<Activity>(a);
        }

        private void release() {
            if (activity == owner.get()) {
                activity = null;
            }
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (instance != null) {
                instance.onShareResult(platform, isInstalled(platform));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Activity a = owner.get();
            release();
            if (a != null) {
                ErrorLogger.log(a, t);
                AppUtils.showErrorToast(a, "分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            release();
        }
    }
}
