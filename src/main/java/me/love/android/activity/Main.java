/*
 * Launch activity that holds back startup until storage permission is granted, then routes to the
 * next screen. onCreate registers it as MainService's connect listener and finishes it if the
 * signature check fails. The first window focus initialises AppUtils and starts the permission
 * check. A granted permission goes straight to routeAfterPermission. Otherwise an explanatory
 * dialog leads to a runtime request with code 1, and a denial offers the app settings page, after
 * which onResume checks again. Routing sends a first run to Hello, saved credentials to an
 * automatic login, and everything else to Login.
 */
package me.love.android.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.PrefUtil;
import app.util.SignatureUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.service.MainService;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.ContentDialog;
import me.sydezo.android.xbase.widget.MsgDialog;

public class Main extends MyActivity
    implements MainService.ConnectListener, View.OnClickListener {

    /**
     * Set on the first focus change so that AppUtils init and the permission check run once per
     * activity instance, not each time focus comes back.
     */
    private boolean windowHandled;
    /**
     * Raised when the user is sent to app settings; onResume clears it and re-runs the check when
     * they come back.
     */
    private boolean pendingPermissionCheck;
    private ContentDialog openDialog;

    private Context context;
    private boolean guided;

    /**
     * Static reference to the last created Main, set in onCreate and passed to AppUtils.init.
     */
    private static Main instance;

    private void showOpenDialog() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout winView =
            (RelativeLayout) inflater.inflate(R.layout.main_win, null);

        Button openButton = (Button) winView.findViewById(R.id.open);
        openButton.setOnClickListener(this);
        // Dialog width is 80% of the screen, e.g. 1080 px wide gives (int)(1080 × 0.8) = 864 px;
        // the height wraps the content.
        int width = (int) (((double) AppUtils.screenWidth) * 0.8);
        openDialog = new ContentDialog(this, winView, width, WindowManager.LayoutParams.WRAP_CONTENT);
        openDialog.show();
    }

    public void checkStoragePermission() {
        boolean hasPermission = DeviceInfo.hasPermissionGranted(this, AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) { routeAfterPermission(); return; } // already granted
        showOpenDialog();
    }

    public void routeAfterPermission() {
        //文件是否是新安装
        String firstOpen = PrefUtil.getString("guided", "1");
        String phone = PrefUtil.getString("phone", null);
        String password = PrefUtil.getString("password", null);
        // A missing "guided" preference reads as "1", so a fresh install counts as a first run:
        // the product fetch starts and Hello opens.
        this.guided = firstOpen.equals("1");
        if (this.guided) {
            MainService.instance.fetchProducts(this.context);
            this.openAndFinish(Hello.class);
        } else if (!TextFilter.isBlank(phone) && !TextFilter.isBlank(password)) {
            // A login with the saved account is tried only when both phone and password are
            // non-blank.
            MainService.instance.loginWithSavedAccount(this.context);
        } else {
            // Without usable saved credentials this takes the same path as onConnected: Login
            // opens and any partial stored credentials are cleared.
            this.onConnected();
        }
    }

    private MsgDialog permissionDialog;

    public void showPermissionDeniedDialog() {
        // The dialog is built once and reused; its confirm button (R.id.confirm) arrives in
        // onClick.
        if (permissionDialog == null) {
            permissionDialog = new MsgDialog(this);
            permissionDialog.setMsg("手机储存权限被禁用\n" + "请到应用信息->>权限管理中开启");
            permissionDialog.setConfirmText("开启权限");
            permissionDialog.setConfirmListener(this);
        }
        permissionDialog.show();
    }

    public void openAndFinish(Class klass) {
        // Clearing the static listener first stops later MainService callbacks from reaching an
        // activity that is finishing.
        MainService.connectListener = null;
        AppUtils.startActivity(this, klass);
        this.finish();
    }

    @Override
    public void onConnected() {
        // Starts Login without finishing this activity, then drops the stored phone and password
        // so they are not reused on the next launch.
        AppUtils.startActivity(this, Login.class);
        PrefUtil.remove("phone");
        PrefUtil.remove("password");
    }

    @Override
    public void onDisconnected() {
        this.openAndFinish(Index.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                this.permissionDialog.hide();
                // The flag is set before leaving for settings so the return through onResume
                // re-runs the check.
                this.pendingPermissionCheck = true;
                DeviceInfo.openAppSettings(this, this.getPackageName());
                break;
            case R.id.open:
                this.openDialog.dismiss();
                // Request code 1 must match the check in onRequestPermissionsResult.
                DeviceInfo.requestPermission(this, AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setTheme(R.style.empty);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main);

        Main.instance = this;
        this.context = this;
        MainService.connectListener = this;
        // Compares the app signature with the given value; on a mismatch the activity finishes
        // right after setup.
        boolean verified = SignatureUtil.isSignatureMatch(this, "ac3eaf8c6a2a48d97ded667bc2447d05");
        if (!verified) { this.finish(); } // signature mismatch
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener only if it still points here, so a newer registration is not
        // wiped.
        if (MainService.connectListener == this) { MainService.connectListener = null; }
        if (this.openDialog != null) { this.openDialog.dismiss(); }
        if (this.permissionDialog != null) { this.permissionDialog.dismiss(); }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) this.routeAfterPermission();
            else {
                this.showPermissionDeniedDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (this.pendingPermissionCheck) {
            this.pendingPermissionCheck = false;
            this.checkStoragePermission();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.windowHandled) return;
        this.windowHandled = true;
        AppUtils.init(Main.instance);
        this.checkStoragePermission();
    }
}
