/*
 * Holds process-wide static state: the logged-in user's maps and lists, per-tier usage limits,
 * cached pixel sizes and the server base URL that request threads add their paths to. Usage
 * counters live in preferences rather than fields: buildCounterKey turns a counter type into a
 * key, getCounterValue reads it with a default of 0, and incrementCounter writes it back plus one.
 * initDimensions fills the size and colour fields from a Context, so they stay 0 until it runs.
 * LimitPrompts reads the limits and counters to decide whether an action is allowed.
 */
package me.love.android.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import app.util.AppUtils;
import app.util.PrefUtil;
import app.util2.DateUtils;
import app.util2.MapListUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import me.love.android.R;

public class AppState {
    public static int isLoggedIn;
    
    public static int orderCount;
    public static int credit;
    public static int coinBalance;
    
    public static boolean flagEnabled;
    
    public static Map userInfo;
    public static Map friendInfo;
    public static Map configMap;

    public static List friendList;
    public static List contactList;
    
    public static String userId;
    public static String sexText;
    public static String channel = "1";
    public static String defaultType = "1";
    
    /**
     * TYPE_MOOD_DEFAULT and TYPE_MOOD share the value 1, so both select the "mood" key in
     * buildCounterKey.
     */
    public static final int TYPE_MOOD_DEFAULT = 1;
    public static final int TYPE_MOOD = 1;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_MOOD_COMMENT = 3;
    public static final int TYPE_MOOD_PRAISE = 4;
    public static final int TYPE_USER_COMMENT = 5;
    public static final int TYPE_USER_PRAISE = 6;
    public static final int TYPE_FRIEND_NUM = 7;
    public static final int TYPE_CONTACT = 8;
    public static final int TYPE_CONTACT_VIP = 9;
    
    public static String[] REQUIRED_PERMISSIONS = new String[] { 
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_CONTACTS",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.RECORD_AUDIO",
        "android.permission.REQUEST_INSTALL_PACKAGES"
    };
    
    public static boolean initialized;
    
    public static String apiBaseUrl = "https://api.app.example/";
    
    public static int avatarSize;
    public static int avatarSizeLarge;
    public static int itemSize;
    public static int itemSizeLarge;
    public static int nameColor;
    
    /**
     * Three tiers follow: unverified users, verified non-members and VIP members. LimitPrompts
     * compares a counter against them in that order, and all are 0 until assigned.
     */
    public static int messageLimitUnverified;
    public static int momentLimitUnverified;
    public static int commentLimitUnverified;
    public static int praiseLimitUnverified;
    public static int friendLimitUnverified;
    public static int contactLimitUnverified;
    
    public static int messageLimitNonMember;
    public static int momentLimitNonMember;
    public static int commentLimitNonMember;
    public static int praiseLimitNonMember;
    public static int friendLimitNonMember;
    public static int contactLimitNonMember;
    
    public static int messageLimitVip;
    public static int momentLimitVip;
    public static int commentLimitVip;
    public static int praiseLimitVip;
    public static int friendLimitVip;
    public static int sex;
    
    /**
     * LimitPrompts applies the VIP limits only when this is greater than 1.
     */
    public static int vipLevel;
    
    /**
     * Returns the first friendList entry matched on the "id" key by MapListUtils, so friendList
     * must be loaded first.
     */
    public static Map findFriendById(String friendId) {
        return (Map) MapListUtils.findFirstMatch(friendList, "id", friendId);
    }
    
    /**
     * A key never written yields 0, so each new date starts from zero, except the undated friend
     * count.
     */
    public static int getCounterValue(int counterType) {
        String counterKey = buildCounterKey(counterType);
        return PrefUtil.getInt(counterKey, 0);
    }
    
    // Daily counters are keyed by type and date; the friend count has no date
    public static String buildCounterKey(int counterType) {
        // Example: TYPE_MESSAGE gives "msg" followed by the eight yyyyMMdd digits of the current
        // date.
        String dateStr = DateUtils.formatDate(new Date(), "yyyyMMdd");
        String counterKey = dateStr;
        
        switch(counterType) {
            case TYPE_MOOD:
                counterKey = "mood" + counterKey;
                break;
            case TYPE_MESSAGE:
                counterKey = "msg" + counterKey;
                break;
            case TYPE_MOOD_COMMENT:
                counterKey = "moodComment" + counterKey;
                break;
            case TYPE_MOOD_PRAISE:
                counterKey = "moodPraise" + counterKey;
                break;
            case TYPE_USER_COMMENT:
                counterKey = "userComment" + counterKey;
                break;
            case TYPE_USER_PRAISE:
                counterKey = "userPraise" + counterKey;
                break;
            case TYPE_FRIEND_NUM:
                counterKey = "friendNum";
                break;
            case TYPE_CONTACT:
                counterKey = "contact" + counterKey;
                break;
            case TYPE_CONTACT_VIP:
                counterKey = "contactVip" + counterKey;
                break;
        }
        
        // An unknown type leaves the bare date string as the key, and all unknown types share it.
        return counterKey;
    }
    
    /**
     * A stored 4 becomes 5, and a missing key becomes 1 because the read defaults to 0.
     */
    public static void incrementCounter(int counterType) {
        String counterKey = buildCounterKey(counterType);
        int currentValue = PrefUtil.getInt(counterKey, 0);
        PrefUtil.putInt(counterKey, currentValue + 1);
    }
    
    public static void initDimensions(Context context) {
        avatarSize = AppUtils.dp2px(45.0F);
        // The extra 10 is added after dp2px, so it is 10 pixels, not 10 dp, at every density.
        avatarSizeLarge = avatarSize + 10;
        itemSize = AppUtils.dp2px(55.0F);
        itemSizeLarge = itemSize + 10;
        // The Context is needed only for this colour lookup.
        nameColor = ContextCompat.getColor(context, R.color.name_color);
    }
}
