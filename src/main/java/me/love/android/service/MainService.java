/*
 * Long-lived started service that keeps the logged-in user's session state in AppState, fills it
 * from server data and refreshes whichever screens are alive. Public entry methods store the
 * caller's Context in the shared context field and start a worker thread that reads it later.
 * Results come back through applyUserData, applyVipLevel and the counter methods, which end by
 * refreshing screens. Location flows from the Baidu LocationClient into the static nearbyInfo map
 * via NearbyLocationListener, which calls uploadAddress when the nearest building changes. The
 * static instance is set in onCreate, so the service must be started before callers use it.
 */
package me.love.android.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import app.util.AppUtils;
import app.util.BadgeHelper;
import app.util.DeviceInfo;
import app.util.PrefUtil;
import app.util2.Base64Coder;
import app.util2.DateUtils;
import app.util2.HttpUtil;
import app.util2.StringUtil;
import app.util2.TextFilter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.love.android.activity.Find;
import me.love.android.activity.Index;
import me.love.android.activity.Main;
import me.love.android.activity.Me;
import me.love.android.activity.Mood;
import me.love.android.activity.MsgNotify;
import me.love.android.activity.NearbyUser;
import me.love.android.activity.ShowUserMood;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;

/**
 * Main background service managing user session, location tracking,
 * notifications, and data synchronization with the server.
 */
public class MainService extends Service {

    /** Application context for network requests **/
    Context context;

    /** Singleton instance of this service **/
    public static MainService instance;

    /**
     * Created on the first startLocation call and reused afterwards, so its options and listener
     * are fixed by that first call.
     */
    public LocationClient locationClient;

    /** Handler receiving messages posted through sendMessage **/
    @SuppressLint({"HandlerLeak"})
    public Handler handler = new MessageHandler(this);

    /**
     * Static, so one listener is shared by all callers; login calls its onConnected when the
     * credentials fail validation before any request starts.
     */
    public static ConnectListener connectListener;

    /** Callback for location update completion **/
    LocationCallback locationCallback;

    public static StateListener stateListener;

    /** Cached nearby location info including GPS coordinates and address **/
    public static Map nearbyInfo = new HashMap();

    Map cache;

    ProgressDialog progressDialog;

    /** Confirmation dialog for pending app updates **/
    ConfirmMsgDialog updateDialog;

    /** System notification manager **/
    private NotificationManager notificationManager;

    /**
     * startService is asynchronous, so instance stays null until the system has run onCreate.
     */
    public static void start2(Context context) {
        context.startService(new Intent(context, MainService.class));
    }

    /**
     * Must run before anything that posts or cancels notifications, since notificationManager is
     * only set here.
     */
    public void onCreate() {
        instance = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it; the intent itself is
     * not examined.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    /** Save VIP information from server response into local user store. */
    void saveVipInfo(Map respMap) throws Exception {
        // All three keys must be present in the response, because toString is called on each
        // value; they are stored as strings and read back by applyVipLevel.
        AppState.userInfo.put("vip", respMap.get("vip").toString());
        AppState.userInfo.put("vipSdate", respMap.get("vipSdate").toString());
        AppState.userInfo.put("vipEdate", respMap.get("vipEdate").toString());
        applyVipLevel(AppState.userInfo);
    }

    /** Apply VIP level, remaining days and duration in months from user data. */
    public void applyVipLevel(Map m) {
        AppState.vipLevel = TextFilter.toInt(m.get("vip"));
        // Example: vip "4" gives level 4, so flagEnabled is set, isLoggedIn gets the day count
        // between vipEdate and now, orderCount becomes 6 and all screens are refreshed.
        if (AppState.vipLevel > 1) {
            AppState.flagEnabled = true;
            // vipEdate must be present for any level above 1; the current time is passed as a
            // millisecond timestamp string.
            AppState.isLoggedIn = DateUtils.daysBetweenTimestamps(m.get("vipEdate").toString(), "" + new Date().getTime());
            // Levels above 6 match no case and leave orderCount at its previous value.
            switch (AppState.vipLevel) {
                case 2:
                    AppState.orderCount = 1;
                    break;
                case 3:
                    AppState.orderCount = 3;
                    break;
                case 4:
                    AppState.orderCount = 6;
                    break;
                case 5:
                    AppState.orderCount = 12;
                    break;
                case 6:
                    AppState.orderCount = 99;
                    break;
            }
            refreshViews();
        } else {
            // For level 1 or below only isLoggedIn is reset; flagEnabled and orderCount keep their
            // earlier values and no refresh happens here.
            AppState.isLoggedIn = 0;
        }
    }

    public void loginWithSavedAccount(Context context) {
        // Reads the credentials saved by applyUserData; with none stored both default to empty,
        // and the empty password fails the six-character check, so only connectListener is
        // notified.
        login(context, PrefUtil.getString("phone", ""), PrefUtil.getString("password", ""));
    }

    public void syncUser(Context c) {
        // The worker thread reads this field when it runs, so it sees whatever context the latest
        // entry call stored.
        this.context = c;
        new RegisterThread(this).start();
    }

    /** Apply user data received from server response including profile and settings. */
    public void applyUserData(Map respMap) throws Exception {
        // Replaces the user state section by section from the response; every key read with
        // toString below must be present, or the method throws before the credentials are saved.
        AppState.contactList = (List) respMap.get("privilege");
        AppState.friendList = (List) respMap.get("products");
        AppState.userInfo = (Map) respMap.get("user");
        AppState.configMap = (Map) respMap.get("remind");
        AppState.friendInfo = (Map) respMap.get("param");
        AppState.userId = AppState.userInfo.get("id").toString();
        // sex falls back to 1 when the value cannot be parsed; sexText then takes the first label
        // for 1 and the second for any other value.
        AppState.sex = TextFilter.parseIntOr(AppState.userInfo.get("sex"), 1);
        AppState.sexText = AppState.sex == 1 ? "\u7537" : "\u5973";
        AppState.channel = AppState.userInfo.get("channel").toString();
        // Two filter word lists arrive Base64-encoded and are decoded as UTF-8 text into
        // TextFilter; decoding with a named charset can throw a checked exception, which the
        // method passes on.
        TextFilter.sensitiveWords = new String(Base64Coder.decode(AppState.friendInfo.get("badCn").toString()), "utf-8");
        TextFilter.contactKeywords = new String(Base64Coder.decode(AppState.friendInfo.get("badPinyin").toString()), "utf-8");
        AppState.credit = TextFilter.toInt(AppState.userInfo.get("credit"));
        AppState.coinBalance = TextFilter.toInt(AppState.userInfo.get("coin"));
        // The limit keys follow one pattern: the plain key feeds the Unverified limit, the
        // Identity suffix the NonMember limit and the Day suffix the Vip limit; contacts have only
        // the first two tiers.
        AppState.messageLimitUnverified = TextFilter.toInt(AppState.friendInfo.get("msgNum"));
        AppState.messageLimitNonMember = TextFilter.toInt(AppState.friendInfo.get("msgNumIdentity"));
        AppState.messageLimitVip = TextFilter.toInt(AppState.friendInfo.get("msgNumDay"));
        AppState.momentLimitUnverified = TextFilter.toInt(AppState.friendInfo.get("moodNum"));
        AppState.momentLimitNonMember = TextFilter.toInt(AppState.friendInfo.get("moodNumIdentity"));
        AppState.momentLimitVip = TextFilter.toInt(AppState.friendInfo.get("moodNumDay"));
        AppState.commentLimitUnverified = TextFilter.toInt(AppState.friendInfo.get("commentNum"));
        AppState.commentLimitNonMember = TextFilter.toInt(AppState.friendInfo.get("commentNumIdentity"));
        AppState.commentLimitVip = TextFilter.toInt(AppState.friendInfo.get("commentNumDay"));
        AppState.praiseLimitUnverified = TextFilter.toInt(AppState.friendInfo.get("praiseNum"));
        AppState.praiseLimitNonMember = TextFilter.toInt(AppState.friendInfo.get("praiseNumIdentity"));
        AppState.praiseLimitVip = TextFilter.toInt(AppState.friendInfo.get("praiseNumDay"));
        AppState.friendLimitUnverified = TextFilter.toInt(AppState.friendInfo.get("friendNum"));
        AppState.friendLimitNonMember = TextFilter.toInt(AppState.friendInfo.get("friendNumIdentity"));
        AppState.friendLimitVip = TextFilter.toInt(AppState.friendInfo.get("friendNumDay"));
        AppState.contactLimitUnverified = TextFilter.toInt(AppState.friendInfo.get("contactNum"));
        AppState.contactLimitNonMember = TextFilter.toInt(AppState.friendInfo.get("freeContactNum"));
        SharedPreferences.Editor editor = PrefUtil.getEditor();
        editor.putString("phone", AppState.userInfo.get("phone").toString());
        editor.putString("password", AppState.userInfo.get("password").toString());
        // commit writes synchronously, so the phone and password are stored before
        // loginWithSavedAccount can read them.
        editor.commit();
        applyVipLevel(AppState.userInfo);
        // applyVipLevel refreshes only for levels above 1, so this call also refreshes the screens
        // for the other levels.
        refreshViews();
    }

    /** Set user info and store the user ID in device info. */
    public void setUser(Map u) {
        AppState.userInfo = u;
        // The id value must be present, since toString is called on it before it is saved as the
        // device's uid.
        DeviceInfo.saveUid(u.get("id").toString());
    }

    /**
     * Stores the context for the worker to read, then starts ExitThread.
     */
    public void refreshData(Context context) {
        this.context = context;
        new ExitThread(this).start();
    }

    /** Handle a verification result for avatar/identity/degree/job/house/car. */
    public void onVerifyResult(int verifyType, Map receiveMap) {
        // The result passes only when the content contains the fixed marker text; any other
        // content counts as a rejection.
        boolean pass = receiveMap.get("content").toString().indexOf("已通过") >= 0;
        String key = "";
        // Types 5 to 10 choose which state key in userInfo changes; for type 5 a pass also stores
        // the new icon URL taken from httpPath.
        switch (verifyType) {
            case 5:
                key = "iconState";
                if (pass) {
                    AppState.userInfo.put("icon", receiveMap.get("httpPath").toString());
                }
                break;
            case 6:
                key = "identityState";
                break;
            case 7:
                key = "degreeState";
                break;
            case 8:
                key = "jobState";
                break;
            case 9:
                key = "houseState";
                break;
            case 10:
                key = "carState";
                break;
        }
        if (pass) {
            // State 2 marks a pass; the extraId amount is then added to credit, which also
            // refreshes every screen.
            AppState.userInfo.put(key, 2);
            addCredit(TextFilter.toInt(receiveMap.get("extraId")));
            // Types 5 and 6 also ask the Me screen directly to refresh or defer when it exists.
            if (verifyType == 5
                    || verifyType == 6) {
                Me activity = Me.instance;
                if (activity != null) {
                    activity.refreshOrDefer();
                }
            }
        } else {
            // State 3 marks a rejection, and no credit is added.
            AppState.userInfo.put(key, 3);
        }
    }

    /**
     * Stores the context, then starts HeartbeatThread.
     */
    public void startSync(Context context) {
        this.context = context;
        new HeartbeatThread(this).start();
    }

    /**
     * Adds count to the balance and copies it into userInfo as an Integer; only the Find screen is
     * refreshed, whereas addCredit refreshes all of them.
     */
    void addCoins(int count) {
        AppState.coinBalance += count;
        AppState.userInfo.put("coin", AppState.coinBalance);
        Find activity = Find.instance;
        if (activity != null) {
            activity.requestRefresh();
        }
    }

    /** Upload current location and address to the server. */
    final void uploadAddress() {
        // The copy keeps the added id and channel out of the shared static map; context must
        // already be set by an entry method, since getChannel reads it.
        Map locationData = new HashMap(nearbyInfo);
        locationData.put("id", AppState.userId);
        locationData.put("channel", DeviceInfo.getChannel(context));
        // The JSON is built on the calling thread, so the upload sends a snapshot that later
        // location fixes cannot change.
        String str = JSON.toJSONString(locationData);
        new AddressUpdateThread(this, str).start();
    }

    /** Check server response for success or error. */
    public boolean checkResponse(Context c, Map m) {
        // Same check, with automatic re-login from saved credentials turned on.
        return checkResponseAndHandleLogin(c, m, true);
    }

    /** Check server response and optionally handle login token expiration. */
    public boolean checkResponseAndHandleLogin(Context context, Map response, boolean autoLogin) {
        // type and message must be present; only the exact type value success returns true.
        if (response.get("type").toString().equals("success")) {
            return true;
        }
        String str = response.get("message").toString();
        // A message with this prefix starts a re-login from saved credentials when autoLogin is
        // set, then is replaced with a generic text before the toast.
        if (str.startsWith("登录超时")) {
            if (autoLogin) {
                loginWithSavedAccount(context);
            }
            str = "网络请求异常,请稍后再试";
        }
        // Only this exact text is kept from the toast; the replacement set above is a different
        // text, so a timeout still shows one. Every non-success response returns false.
        if (!str.equals("网络请求错误,请稍后再试")) {
            AppUtils.showErrorToast(context, str);
        }
        return false;
    }

    /**
     * Stores the context, then starts AddUserThread.
     */
    public void fetchProducts(Context c) {
        this.context = c;
        new AddUserThread(this).start();
    }

    /** Login with phone and password credentials (async thread). */
    public void login(Context c, String phone, String password) {
        this.context = c;
        // The token is cleared before validation, so even rejected credentials drop the current
        // one.
        HttpUtil.token = null;
        // Example: a phone that passes the check with a five-character password skips the thread,
        // and onConnected is called at once if a listener is set.
        if (StringUtil.isPhoneNumber(phone)) {
            if (password.length() >= 6) {
                new LoginThread(this, phone, password).start();
                return;
            }
        }
        if (connectListener != null) {
            connectListener.onConnected();
        }
    }

    /** Start location updates using Baidu Location SDK with callback. */
    public void startLocation(boolean reverseGeocode, LocationCallback callback) {
        // Each call replaces the pending callback; the listener hands the next result to whichever
        // callback is set and then clears it, so each callback fires at most once.
        locationCallback = callback;
        // The client and listener are built only once, so the reverseGeocode flag of that first
        // call becomes the listener's oneShot flag and later calls' flags have no effect.
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            locationClient.registerLocationListener(new NearbyLocationListener(this, reverseGeocode));
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            option.setLocationNotify(true);
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedLocationPoiList(true);
            option.setIgnoreKillProcess(false);
            option.SetIgnoreCacheException(false);
            option.setEnableSimulateGps(false);
            locationClient.setLocOption(option);
        }
        // start is called on every call, on a new client or an existing one alike.
        locationClient.start();
    }

    /** Update interaction counter for visitor, comment, praise, or attention. */
    public void updateCounter(int type, Map extra) {
        // Types 14, 15, 16 and 18 each add one to a counter in configMap, and a missing or
        // unparsable value counts as 0; for example a moodCommentNum of 4 becomes 5.
        switch (type) {
            case 14: {
                int val = TextFilter.parseIntOr(AppState.configMap.get("userVisitorNum"), 0);
                AppState.configMap.put("userVisitorNum", val + 1);
                break;
            }
            case 15: {
                int val = TextFilter.parseIntOr(AppState.configMap.get("moodCommentNum"), 0);
                AppState.configMap.put("moodCommentNum", val + 1);
                break;
            }
            case 16: {
                int val = TextFilter.parseIntOr(AppState.configMap.get("moodPraiseNum"), 0);
                AppState.configMap.put("moodPraiseNum", val + 1);
                break;
            }
            case 18: {
                int val = TextFilter.parseIntOr(AppState.configMap.get("userAttentionNum"), 0);
                AppState.configMap.put("userAttentionNum", val + 1);
                break;
            }
        }
        // For types 15 and 16 with an extra map, the reply is also passed to the Mood and
        // ShowUserMood screens that exist.
        if ((type == 15 || type == 16) && extra != null) {
            Mood moodActivity = Mood.instance;
            if (moodActivity != null) {
                moodActivity.addReplyToMood(type, extra);
            }
            ShowUserMood userMoodActivity = ShowUserMood.instance;
            if (userMoodActivity != null) {
                userMoodActivity.addReply(type, extra);
            }
        }
        // Runs for every type, including ones that matched no counter.
        refreshViews();
    }

    /**
     * Adds count to credit, copies it into userInfo and refreshes every screen.
     */
    void addCredit(int count) {
        AppState.credit += count;
        AppState.userInfo.put("credit", AppState.credit);
        refreshViews();
    }

    /** Refresh badge and data on all live activity views. */
    public void refreshViews() {
        // Each screen is reached through its static instance and skipped when that is null, so
        // with no screens open this does nothing.
        Index index = Index.instance;
        if (index != null) {
            index.updateBadges();
        }
        NearbyUser nearby = NearbyUser.instance;
        if (nearby != null) {
            nearby.onVisibleRefresh();
        }
        Find findActivity = Find.instance;
        if (findActivity != null) {
            findActivity.requestRefresh();
        }
        Me meActivity = Me.instance;
        if (meActivity != null) {
            meActivity.refreshOrDefer();
        }
    }

    /** Post a message carrying the given text to the handler. */
    public void sendMessage(Context c, String msg) {
        this.context = c;
        // The message carries what code 1 with the text as its obj.
        Message m = handler.obtainMessage(1, msg);
        handler.sendMessage(m);
    }

    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    /** Cancel all pending system notifications. */
    public void cancelNotifications() {
        // Relies on onCreate having set notificationManager.
        notificationManager.cancelAll();
    }

    public void uploadPackageInfo(Context context) {
        this.context = context;
        // Sends the app's package name and the channel from AppState to LoadNewThread.
        JSONObject o = new JSONObject();
        o.put("packageName", this.context.getPackageName());
        o.put("channel", AppState.channel);
        new LoadNewThread(this, o).start();
    }

    /** Show the version update dialog with the given message. */
    public void showUpdateDialog(Context c, String msg) {
        this.context = c;
        // Each call builds a new dialog and stores it in updateDialog, replacing any earlier
        // reference; both button listeners receive this service.
        updateDialog = new ConfirmMsgDialog(c);
        updateDialog.setTitle("版本更新");
        updateDialog.setConfirmText("现在更新");
        updateDialog.setCancelText("下次更新");
        updateDialog.setCancelListener(new DismissClickListener(this));
        updateDialog.setConfirmListener(new UpdateClickListener(this));
        updateDialog.setMessageGravity(Gravity.LEFT);
        updateDialog.setMessage(msg);
        updateDialog.show();
    }

    /** Show a system notification bar for a new message from a contact. */
    public void showMessageNotification(Context c, Map message) {
        // Clearing all notifications first leaves at most one message notification from this
        // service showing.
        cancelNotifications();
        this.context = c;
        Map sender = (Map) message.get("user");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
        String content = message.get("content").toString();
        Class activityClass;
        // A tap opens Main when Index.instance is null and MsgNotify otherwise, with the sender
        // map's string form as the json extra.
        if (Index.instance == null) {
            activityClass = Main.class;
        } else {
            activityClass = MsgNotify.class;
        }
        Intent intent = new Intent(this.context, activityClass);
        intent.putExtra("json", sender.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every message reuse one PendingIntent,
        // updated with the latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int unreadCount = TextFilter.toInt(AppState.configMap.get("unreadMsgNum"));
        // The title is the nickname followed by the unread count from configMap and a fixed suffix
        // in parentheses; the sender must have a nickname value.
        String title = sender.get("nickname").toString() + " (" + unreadCount + "条新消息)";
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon);
        builder.setContentTitle(title).setContentText(content).setAutoCancel(true).setTicker(title).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX).setOngoing(false).setSmallIcon(R.drawable.icon, 1).setLargeIcon(bitmap).setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // The same unread count is passed to BadgeHelper with the notification.
        BadgeHelper.setBadge(notification, unreadCount);
        // The sender id becomes the notification id, so it must be a decimal int string, or
        // parseInt throws.
        notificationManager.notify(Integer.parseInt(sender.get("id").toString()), notification);
    }

    /**
     * Implemented by callers; within this class only login uses it, calling onConnected when it
     * rejects the credentials.
     */
    public interface ConnectListener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * Callback listener for location service completion.
     */
    public interface LocationCallback {
        /** Called with the cached location data once a location result arrives. */
        void onLocation(Map locationData);
    }

    public interface StateListener {

        void onSuccess();

        void onFailure();
    }
}
