package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import me.love.android.R;
import app.util2.TextFilter;

import java.util.List;

/**
 * Static screen, bar and keyboard metrics plus UI helpers. init must run with an Activity before
 * the dp/sp converters or getFileProviderAuthority are used, since they read appContext.
 */
public class AppUtils {
    /**
     * Set by init, and replaced by showToast whenever it gets a different context, so it holds
     * whichever context was given last.
     */
    public static Context appContext;

    public static Rect screenRect;
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static int titleBarHeight;
    public static int navBarHeight;
    public static int maxMemoryKb;
    public static int defaultLimit = 150;
    public static int keyboardHeight;
    private static int idCounter;
    private static Toast toast;
    public static final int TYPE_INFO = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    public static void showInfoToast(Context context, String s) {
        showToast(AppUtils.TYPE_INFO, Toast.LENGTH_SHORT, Gravity.CENTER, context, s);
    }

    public static void showWarningToast(Context context, String s) {
        showToast(AppUtils.TYPE_WARNING, Toast.LENGTH_SHORT, Gravity.CENTER, context, s);
    }

    public static void showErrorToast(Context context, String s) {
        showToast(AppUtils.TYPE_ERROR, Toast.LENGTH_SHORT, Gravity.CENTER, context, s);
    }

    /**
     * type must be TYPE_INFO, TYPE_WARNING or TYPE_ERROR; any other value leaves both resource ids
     * at 0.
     */
    public static void showToast(int type, int duration, int gravity, Context context, String s) {
        View layout = LayoutInflater.from(context).inflate(R.layout.toast, null);
        ImageView toastImage = (ImageView) layout.findViewById(R.id.toast_image);

        int resourceId = 0;
        int resourceIdBg = 0;
        switch (type) {
            case TYPE_INFO:
                resourceId = R.drawable.info;
                resourceIdBg = R.drawable.corners8_blue_normal;
                break;
            case TYPE_WARNING:
                resourceId = R.drawable.warning;
                resourceIdBg = R.drawable.corners8_yellow_normal;
                break;
            case TYPE_ERROR:
                resourceId = R.drawable.error;
                resourceIdBg = R.drawable.corners8_red_normal;
                break;
        }
        layout.setBackgroundResource(resourceIdBg);
        // 230 of 255 keeps the background about 90% opaque.
        layout.getBackground().setAlpha(230);
        toastImage.setImageResource(resourceId);

        TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
        toastText.setText(s);

        // One Toast is reused while the context stays the same, so a new message replaces the
        // shown one instead of queuing behind it. A different context gets a new Toast.
        if (toast == null || context != appContext) {
            appContext = context;
            toast = new Toast(context);
        }
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Must equal the authority declared for the FileProvider in the manifest.
     */
    public static String getFileProviderAuthority() {
        return appContext.getPackageName() + ".FileProvider";
    }

    /**
     * context must be an Activity; the cast used to read the window frame fails otherwise.
     */
    public static void init(Context context) {
        appContext = context;


        screenRect = new Rect();
        ((Activity) appContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);

        // right and bottom are used as width and height, so both are measured from the screen
        // origin, including any status bar above the frame's top.
        screenWidth = screenRect.right;
        screenHeight = screenRect.bottom;

        int sbIndex = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which leaves statusBarHeight at 0.
        if (sbIndex > 0) {
            statusBarHeight = appContext.getResources().getDimensionPixelSize(sbIndex);
        }


        titleBarHeight = statusBarHeight + appContext.getResources().getDimensionPixelSize(R.dimen.barTopHeight);
        navBarHeight = appContext.getResources().getDimensionPixelSize(R.dimen.barBottomHeight);
        // maxMemory is in bytes, e.g. 268435456 bytes gives 262144 KB.
        maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // saveKeyboardHeight writes this value as a decimal string; a non-numeric stored value
        // makes parseInt throw.
        String heightStr = PrefUtil.getString("inputHeight", "");
        if(!TextFilter.isBlank(heightStr)) {
            keyboardHeight = Integer.parseInt(heightStr);
        }
    }

    /**
     * Pass in the dialog returned by the previous call to reuse it. Only a newly created dialog
     * gets the style and the outside-touch setting.
     */
    public static ProgressDialog showProgressDialog(Context context, ProgressDialog progressDialog, String message) {
        boolean lowerThanApi21 = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, lowerThanApi21 ? R.style.progress_dialog_transparent : R.style.progress_dialog);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();

        return progressDialog;
    }

    /**
     * hide keeps the dialog reusable by showProgressDialog; null is ignored.
     */
    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    public static SystemBarTint tintNavigationBar(Activity activity) {
        return setStatusBarColor(activity, R.color.nav_bt);
    }

    /**
     * Returns a tint object only on KitKat. On Lollipop and later the window colours the bar
     * itself, and null is returned, as it is below KitKat.
     */
    public static SystemBarTint setStatusBarColor(Activity activity, int resourceId) {
        SystemBarTint systemBarTint = null;
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be cleared and the bar-background flag set, or
            // setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, resourceId));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            systemBarTint = new SystemBarTint(activity);
            systemBarTint.setStatusBarTintEnabled(true);
            systemBarTint.setStatusBarTintColor(resourceId);
        }

        return systemBarTint;
    }

    public static void setFullScreen(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(lp);
        // Lets the window extend past the screen and system bar bounds.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Only FLAG_FULLSCREEN is removed; FLAG_LAYOUT_NO_LIMITS added by setFullScreen stays on.
     */
    public static void clearFullScreen(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(lp);
    }

    public static void setAdjustResize(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static boolean hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from.
        if (focus == null) {
            return false;
        }
        return ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Registers a global layout listener on the view to track its height changes.
     */
    public static void addKeyboardListener(final View focusView) {

        focusView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(focusView));
    }

    /**
     * Stores the soft keyboard height, taken as the part of the root view below the visible frame.
     */
    public static void saveKeyboardHeight(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // e.g. a root height of 1920 and a visible bottom of 1200 give 720.
        int height = view.getRootView().getHeight() - rect.bottom;
        // A closed keyboard gives 0, which must not overwrite the stored height.
        if (height > 0) {
            keyboardHeight = height;
            PrefUtil.putString("inputHeight", "" + keyboardHeight);
        }
    }

    /**
     * Only the first listed process named after this package is inspected; the result is false if
     * none is listed.
     */
    public static boolean isAppForeground(Context context) {
        boolean run = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    run = true;
                }
                break;
            }
        }
        return run;
    }

    public static boolean isAppBackground(Context context) {
        boolean run = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched; the result is true when its top activity belongs to
        // another package.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (!list.isEmpty()) {
            ComponentName cpn = list.get(0).topActivity;
            if (!cpn.getPackageName().equals(context.getPackageName())) {
                run = true;
            }
        }

        return run;
    }

    public static int sp2px(float spValue) {
        final float fontScale = appContext.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds non-negative results to the nearest whole unit.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2sp(float pxValue) {
        final float fontScale = appContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int dp2px(float dpValue) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        // e.g. 10 dp at density 2.75: 27.5 + 0.5 = 28.0, giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Measures a view, attached or not, so getMeasuredWidth/Height can be read. Missing layout
     * params default to match_parent width and wrap_content height.
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 means UNSPECIFIED with size 0, so the width is unconstrained unless
        // params.width is a fixed size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;

        int childHeightSpec;
        // Only a positive fixed height is enforced; match_parent, wrap_content and 0 let the view
        // take its natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * s must not be null; it is trimmed before copying.
     */
    public static void copyToClipboard(Context context, String s) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(s.trim());
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // A blank or empty clipboard yields "" rather than null.
        if (TextFilter.isBlank(cmb.getText())) {
            return "";
        }

        return cmb.getText().toString().trim();
    }

    public static void startActivity(Activity activity, Class cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    public static void startActivityWithExtra(Activity activity, Class cls
            , String extraName, String extraValue) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(extraName, extraValue);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultWithExtra(Activity activity, Class cls
            , String extraName, String extraValue, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(extraName, extraValue);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentForResult(Fragment fragment, Class cls, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), cls);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentForResultWithExtra(Fragment fragment, Class cls
            , String extraName, String extraValue, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), cls);
        intent.putExtra(extraName, extraValue);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * In the setResult helpers, requestCode is passed as the result code that the calling activity
     * receives.
     */
    public static void setResultWithClass(Activity activity, Class cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        activity.setResult(requestCode, intent);
    }

    public static void setResultWithExtra(Activity activity, String extraName
            , String extraValue, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(extraName, extraValue);
        activity.setResult(requestCode, intent);
    }

    public static void setResultWithClassExtra(Activity activity, Class cls, String extraName
            , String extraValue, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(extraName, extraValue);
        activity.setResult(requestCode, intent);
    }

    public static int getNoValue(Activity activity) {
        return -1;
    }

    /**
     * Starts at 1 and only counts up for the life of the process.
     */
    public static int nextId() {
        return ++idCounter;
    }

    public static void setScreenBrightness(Activity activity, int value) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // A value of 0..100 maps to 0.0..1.0, e.g. 40 gives 0.4. A negative result hands
        // brightness back to the system setting.
        float f = (float) value / 100;
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }
}
