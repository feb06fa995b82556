/*
 * Decides whether the current user may send a message, post a moment, comment, praise, add a
 * friend or use a verified-only feature, and shows a confirm dialog when the action is refused.
 * checkLimit takes today's counter from AppState, the three tier limits and two prebuilt hints for
 * the action type. showLimitDialog then compares the count against those limits in tier order,
 * using the identity state read from AppState.userInfo. The static block builds the hints from the
 * AppState limits held when the class loads, and initHints rebuilds them.
 */
package me.love.android.util;

import android.app.Activity;
import android.text.SpannableString;

import app.util.SpanUtil;
import app.util2.TextFilter;

import me.love.android.activity.AttestIdentity;
import me.love.android.activity.Contact;
import me.love.android.activity.VipExplain;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;

public class LimitPrompts {
    
    /**
     * Filled by initHints. Each one holds a template with its "@" replaced by the matching
     * AppState limit.
     */
    public static SpannableString unverifiedMessageHint, unverifiedMomentHint, unverifiedCommentHint, 
        unverifiedPraiseHint, unverifiedFriendHint;
    public static SpannableString nonMemberMessageHint, nonMemberMomentHint, nonMemberCommentHint, 
        nonMemberPraiseHint, nonMemberFriendHint2;
    /**
     * Despite the Hint name this is a plain template; nonMemberFriendHint2 holds its built form.
     */
    public static String nonMemberFriendHint = "非会员只能添加 @ 个好友,VIP会员无限制,还享更多特权,是否开通会员?";
    
    /**
     * Set on each checkLimit call and read by showConfirmDialog, so a dialog opens on the activity
     * of the most recent check.
     */
    static Activity currentActivity;
    
    /**
     * These action types differ from AppState's counter types. checkLimit maps each one to the
     * counter it reads; for example, TYPE_MOMENT here reads AppState.TYPE_MOOD.
     */
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_MOMENT = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_PRAISE = 4;
    public static final int TYPE_FRIEND = 5;
    public static final int TYPE_NON_MEMBER = 6;
    
    /**
     * Values of the "identityState" entry in AppState.userInfo.
     */
    public static final int STATE_UNVERIFIED = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_VERIFIED = 2;
    public static final int STATE_REJECTED = 3;
    
    public static final String realNameMessage = "示例平台严厉打击虚假用户,该功能只开放给实名认证的用户使用,你还未认证身份,是否现在去认证?";
    public static final String identityApprovedText = "你的身份资料已审核通过";
    public static final String identityPendingText = "你提交的认证资料客服正在加急处理中,审核通过后可使用该功能";
    public static final String realNameFeatureText = "该功能只开放给实名认证用户,是否现在去认证?";
    public static final String abnormalAccountText = "你的账号存在异常行为,部分功能已限制,请明日再试";
    public static final String friendLimitReachedText = "你的好友数已达到上限,请删除部分不常用的联系人再经行添加";
    
    /**
     * Each template has a space right before "@", which buildLimitHint needs to find where the
     * number starts.
     */
    public static String unverifiedMessageText = "示例平台严厉打击虚假用户,未认证用户每天只能发送 @ 条消息,认证用户享更多特权,是否现在去认证?";
    public static String unverifiedMomentText = "示例平台严厉打击虚假用户,未认证用户每天只能发表 @ 条动态,认证用户享更多特权,是否现在去认证?";
    public static String unverifiedCommentText = "示例平台严厉打击虚假用户,未认证用户每天只能发送 @ 条评论,认证用户享更多特权,是否现在去认证?";
    public static String unverifiedPraiseText = "示例平台严厉打击虚假用户,未认证用户每天只能点赞 @ 次,认证用户享更多特权,是否现在去认证?";
    public static String unverifiedFriendText = "示例平台严厉打击虚假用户,未认证用户只能添加 @ 个好友,认证用户享更多特权,是否现在去认证?";
    public static String nonMemberMessageText = "非会员每天只能发送 @ 条消息,VIP会员无限制,还享更多特权,是否开通会员?";
    public static String nonMemberMomentText = "非会员每天只能发表 @ 条动态,VIP会员无限制,还享更多特权,是否开通会员?";
    public static String nonMemberCommentText = "非会员每天只能发送 @ 条评论,VIP会员无限制,还享更多特权,是否开通会员?";
    public static String nonMemberPraiseText = "非会员每天只能点赞 @ 次,VIP会员无限制,还享更多特权,是否开通会员?";
    
    static {
        // If the AppState limits are still 0 at class load, every hint shows 0 until initHints is
        // called again.
        initHints();
    }
    
    public static int getIdentityState() {
        // AppState.userInfo must be set. The 0 passed here is the fallback value, which is
        // STATE_UNVERIFIED.
        return TextFilter.parseIntOr(AppState.userInfo.get("identityState"), 0);
    }
    
    public static void initHints() {
        unverifiedMessageHint = buildLimitHint(unverifiedMessageText, AppState.messageLimitUnverified);
        unverifiedMomentHint = buildLimitHint(unverifiedMomentText, AppState.momentLimitUnverified);
        unverifiedCommentHint = buildLimitHint(unverifiedCommentText, AppState.commentLimitUnverified);
        unverifiedPraiseHint = buildLimitHint(unverifiedPraiseText, AppState.praiseLimitUnverified);
        unverifiedFriendHint = buildLimitHint(unverifiedFriendText, AppState.friendLimitUnverified);
        nonMemberMessageHint = buildLimitHint(nonMemberMessageText, AppState.messageLimitNonMember);
        nonMemberMomentHint = buildLimitHint(nonMemberMomentText, AppState.momentLimitNonMember);
        nonMemberCommentHint = buildLimitHint(nonMemberCommentText, AppState.commentLimitNonMember);
        nonMemberPraiseHint = buildLimitHint(nonMemberPraiseText, AppState.praiseLimitNonMember);
        nonMemberFriendHint2 = buildLimitHint(nonMemberFriendHint, AppState.friendLimitNonMember);
    }
    
    public static boolean isVerified() {
        return getIdentityState() == STATE_VERIFIED;
    }
    
    public static boolean isVerifiedOrPending() {
        int state = getIdentityState();
        return state == STATE_VERIFIED || state == STATE_PENDING;
    }
    
    // Puts the limit in place of "@" and colours the number red
    public static SpannableString buildLimitHint(String template, int limit) {
        String text = template.replace("@", "" + limit);
        // With limit 12, the number starts just after the first space and endIndex is startIndex +
        // 2, so both digits are coloured.
        int startIndex = text.indexOf(" ") + 1;
        int endIndex = startIndex + ("" + limit).length();
        // 0xffff0000 is opaque red in ARGB.
        return SpanUtil.colorText(text, startIndex, endIndex, 0xffff0000);
    }
    
    public static boolean checkFriendAdd(Activity activity, String friendId) {
        // A friend already in the contacts passes without checking the friend limit.
        if (Contact.instance.findContact(friendId) != null) return true;
        return checkLimit(activity, TYPE_FRIEND);
    }
    
    public static boolean checkLimit(Activity activity, int checkType) {
        currentActivity = activity;
        int verifyState = getIdentityState();
        
        int counterValue;
        int unverifiedLimit;
        int nonMemberLimit;
        int vipLimit;
        SpannableString unverifiedHint;
        SpannableString nonMemberHint;
        
        switch (checkType) {
            case TYPE_MESSAGE:
                counterValue = AppState.getCounterValue(AppState.TYPE_MESSAGE);
                unverifiedLimit = AppState.messageLimitUnverified;
                nonMemberLimit = AppState.messageLimitNonMember;
                vipLimit = AppState.messageLimitVip;
                unverifiedHint = unverifiedMessageHint;
                nonMemberHint = nonMemberMessageHint;
                break;
                
            case TYPE_MOMENT:
                counterValue = AppState.getCounterValue(AppState.TYPE_MOOD);
                unverifiedLimit = AppState.momentLimitUnverified;
                nonMemberLimit = AppState.momentLimitNonMember;
                vipLimit = AppState.momentLimitVip;
                unverifiedHint = unverifiedMomentHint;
                nonMemberHint = nonMemberMomentHint;
                break;
                
            case TYPE_COMMENT:
                counterValue = AppState.getCounterValue(AppState.TYPE_MOOD_COMMENT);
                unverifiedLimit = AppState.commentLimitUnverified;
                nonMemberLimit = AppState.commentLimitNonMember;
                vipLimit = AppState.commentLimitVip;
                unverifiedHint = unverifiedCommentHint;
                nonMemberHint = nonMemberCommentHint;
                break;
                
            case TYPE_PRAISE:
                counterValue = AppState.getCounterValue(AppState.TYPE_MOOD_PRAISE);
                unverifiedLimit = AppState.praiseLimitUnverified;
                nonMemberLimit = AppState.praiseLimitNonMember;
                vipLimit = AppState.praiseLimitVip;
                unverifiedHint = unverifiedPraiseHint;
                nonMemberHint = nonMemberPraiseHint;
                break;
                
            case TYPE_FRIEND:
                // The friend count uses the undated key, so this limit caps a running total, not a
                // daily one.
                counterValue = AppState.getCounterValue(AppState.TYPE_FRIEND_NUM);
                unverifiedLimit = AppState.friendLimitUnverified;
                nonMemberLimit = AppState.friendLimitNonMember;
                vipLimit = AppState.friendLimitVip;
                unverifiedHint = unverifiedFriendHint;
                nonMemberHint = nonMemberFriendHint2;
                break;
                
            case TYPE_NON_MEMBER:
                // These fixed values make the feature verified-only: 1 < 0 fails the first test, a
                // verified user passes on 1 < 2, and every other state gets a dialog.
                counterValue = 1;
                unverifiedLimit = 0;
                nonMemberLimit = 2;
                vipLimit = 0;
                unverifiedHint = new SpannableString("该功能只开放给实名认证用户,是否现在去认证?");
                nonMemberHint = null;
                break;
                
            default:
                // All zeros, so an unknown type never passes: every comparison is 0 < 0.
                counterValue = 0;
                unverifiedLimit = 0;
                nonMemberLimit = 0;
                vipLimit = 0;
                unverifiedHint = null;
                nonMemberHint = null;
                break;
        }
        
        return showLimitDialog(verifyState, counterValue, unverifiedLimit, nonMemberLimit, 
            vipLimit, unverifiedHint, nonMemberHint, checkType);
    }
    
    // Returns true when the action is allowed, otherwise shows the matching prompt
    private static boolean showLimitDialog(int verifyState, int counterValue,
            int unverifiedLimit, int nonMemberLimit, int vipLimit,
            SpannableString unverifiedHint, SpannableString nonMemberHint, int checkType) {
        
        // Below the unverified limit any identity state passes. With a limit of 3 and 2 used
        // today, even an unverified user may act.
        if (counterValue < unverifiedLimit) {
            return true;
        }
        
        switch (verifyState) {
            case STATE_REJECTED:
                showConfirmDialog(unverifiedHint, "去认证", AttestIdentity.class);
                return false;
                
            case STATE_VERIFIED:
                // Example: non-member limit 10, VIP limit 50 and 20 used. A verified user with
                // vipLevel 2 passes, while one with vipLevel 1 gets the membership prompt.
                if (counterValue < nonMemberLimit) {
                    return true;
                } else {
                    if (AppState.vipLevel > 1) {
                        if (counterValue < vipLimit) {
                            return true;
                        } else {
                            SpannableString hint;
                            // Past the VIP limit, friend adds get the friend-limit text and every
                            // other action gets the abnormal-account text, with no target screen.
                            if (checkType == TYPE_FRIEND) {
                                hint = new SpannableString(friendLimitReachedText);
                            } else {
                                hint = new SpannableString(abnormalAccountText);
                            }
                            showConfirmDialog(hint, "确定", null);
                            return false;
                        }
                    } else {
                        showConfirmDialog(nonMemberHint, "去开通", VipExplain.class);
                        return false;
                    }
                }
                
            case STATE_PENDING:
                showConfirmDialog(new SpannableString(identityPendingText), "确定", null);
                return false;
                
            // Unverified users (0) and any state outside 0 to 3 land here and are sent to identity
            // verification.
            default:
                showConfirmDialog(unverifiedHint, "去认证", AttestIdentity.class);
                return false;
        }
    }
    
    /**
     * A null targetClass is passed for prompts that only need acknowledging. The confirm listener
     * receives it together with the dialog.
     */
    private static void showConfirmDialog(SpannableString hint, String confirmText, Class<?> targetClass) {
        ConfirmMsgDialog dialog = new ConfirmMsgDialog(currentActivity);
        dialog.setMessage(hint);
        dialog.setButtonType(3);
        dialog.setConfirmText(confirmText);
        dialog.setOnCancelClickListener(new DialogDismissListener(dialog));
        dialog.setOnConfirmClickListener(new DialogIntentListener(dialog, targetClass));
        dialog.show();
    }
}
