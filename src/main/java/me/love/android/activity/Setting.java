/*
 * Runs the settings screen and keeps its switches and options in step with local preferences and
 * the server. On creation it reads the sound and shake flags from preferences, and the visitor
 * flag and contact count from the user info held in AppState. It then draws each switch and sends
 * every control's click to one handler. Sound and shake changes are written to preferences at
 * once, while visitor and contact-count changes go out on background update threads. Most dialogs
 * are built on first use, kept in fields and dismissed in onDestroy, and the permission check
 * lists what is missing to choose which prompt to show.
 */
package me.love.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.PrefUtil;
import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.service.MainService;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.MsgDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**设置界面**/
public class Setting extends MyActivity implements View.OnClickListener, MainService.StateListener{
	/**
	 * Points at the live settings screen from onCreate until it is destroyed while finishing, so
	 * other code can reach it through this static.
	 */
	public static Setting instance;
	Context context;
	
	private ImageView backIcon;
	private ImageView soundIcon;
	private ImageView shakeIcon;
	private ImageView visitorIcon;
	private RelativeLayout contactLayout;
	private TextView contactText;
	private RelativeLayout privilegeLayout;
	private RelativeLayout commentLayout;
	private TextView updateText;
	private RelativeLayout updateLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout logoutLayout;
	private Button exitButton;
	MsgDialog msgDialog;
	ConfirmMsgDialog exitDialog;
	ConfirmMsgDialog visitorCloseDialog;
	ConfirmMsgDialog contactTimesDialog;
	ConfirmBottomBoxDialog contactWheelDialog;

	/**
	 * Static so the flags can be read without this screen open; loadSwitches fills them from
	 * preferences, defaulting to true.
	 */
	public static boolean soundOn;
	public static boolean shakeOn;
	/**
	 * True when the user info's visitor value parses to 1, and also when it is absent or
	 * unparseable; it is uploaded as 1 for on and 2 for off.
	 */
	boolean visitorOn;
	/**
	 * Static count of allowed contact views, 20 when the user info has none; it is matched as
	 * decimal text against the value keys of ProfileDictionary.contactOptions.
	 */
	public static int contactTimes;
	
	@SuppressLint("HandlerLeak") Handler handler = new SettingHandler(this);

	/**读取开关设置**/
	public static void loadSwitches(){
		soundOn = PrefUtil.getBoolean("soundSwitch", true);
		shakeOn = PrefUtil.getBoolean("shakeSwitch", true);
	}
	
	/**绑定点击事件*/
	private void bindClickListeners(){
		backIcon.setOnClickListener(this);
		soundIcon.setOnClickListener(this);
		shakeIcon.setOnClickListener(this);
		visitorIcon.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		contactText.setOnClickListener(this);
		privilegeLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}
	
	/**读取设置**/
	private void loadSettings(){
		// parseIntOr falls back to 1, so a missing visitor value counts as switched on.
		visitorOn = TextFilter.parseIntOr(AppState.userInfo.get("visitor"), 1)==1;
		contactTimes = TextFilter.parseIntOr(AppState.userInfo.get("contactTimes"), 20);
		showContactTimesText(contactTimes);
		
		// With autoLoad true each call keeps the loaded value and only redraws the icon, and sound
		// and shake are also written back to preferences unchanged.
		toggleSwitch(soundIcon, true);
		toggleSwitch(shakeIcon, true);
		toggleSwitch(visitorIcon, true);
		
		// Joins version name and code, e.g. name "2.1" and code 35 show as "v2.1.35".
		updateText.setText("v"+DeviceInfo.getAppVersionName(context)+"."+DeviceInfo.getAppVersionCode(context)); 
	}
	
	/**绑定对象**/
	private void findViews(){
		backIcon = (ImageView) findViewById(R.id.backIcon);
		soundIcon = (ImageView) findViewById(R.id.sound);
		shakeIcon = (ImageView) findViewById(R.id.shake);
		visitorIcon = (ImageView) findViewById(R.id.visitor);
		
		contactLayout = (RelativeLayout) findViewById(R.id.contact);
		contactText = (TextView) findViewById(R.id.contactText);
		privilegeLayout = (RelativeLayout) findViewById(R.id.privilege);
		updateLayout = (RelativeLayout) findViewById(R.id.update);
		commentLayout = (RelativeLayout) findViewById(R.id.comment);
		updateText = (TextView) findViewById(R.id.updateText);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback);
		logoutLayout = (RelativeLayout) findViewById(R.id.logout);
		exitButton = (Button) findViewById(R.id.exit);
	}
	
	/**点击事件*/
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backIcon:
			finish();
			break;
		case R.id.sound:
		case R.id.shake:
			// One branch serves both switches because toggleSwitch tells them apart by view id.
			toggleSwitch((ImageView)v, false);
			break;
		case R.id.visitor:
			ImageView iconView = (ImageView) v;
			// Turning visitor alerts off first asks for confirmation, while turning them on flips
			// the icon and uploads the new value at once.
			if(visitorOn){
				showVisitorCloseDialog(iconView);
			}else{
				toggleSwitch(iconView, false);
				saveVisitorSwitch();
			}
			break;
		case R.id.update:
			// Registers this screen so onSuccess can report the check result; onDestroy clears the
			// registration.
			MainService.stateListener = this;
			MainService.instance.uploadPackageInfo(context);
			break;
		case R.id.comment:
			DeviceInfo.openMarket(context, context.getPackageName());
			break;
		case R.id.contact:
		case R.id.contactText:
			showContactWheel();
			break;
		case R.id.feedback:
			AppUtils.startActivity(this, Feedback.class);
			break;
		case R.id.privilege:
			checkPermissions();
			break;
		case R.id.logout:
			AppUtils.startActivity(this, Logout.class);
			break;
		case R.id.exit:
			showExitDialog();
			break;
		}
	}
	
	/**查看次数确认框**/
	final void showContactTimesDialog(){
		// Only 0 and 10 have a warning text, so any other count shows the dialog with an empty
		// message.
		String tips = contactTimes == 0
				? "是否确认要关闭查看微信QQ功能?\n关闭后你将无法查看TA人微信QQ"
				: contactTimes == 10
				? "是否设置为10次,设置后你也只能查看TA人10次"
				: "";
		// Built once and reused, and only the message is replaced on each call.
		if(contactTimesDialog == null){
			contactTimesDialog = new ConfirmMsgDialog(this);
			contactTimesDialog.setOnConfirmListener(new ContactCloseConfirmListener(this));
			contactTimesDialog.setOnCancelListener(new SettingCancelListener(this));
		}
		contactTimesDialog.setMessage(tips);
		contactTimesDialog.show();
	}
	
	/**查看次数选择框**/
	private void showContactWheel(){
		// The wheel dialog is built on first use; later calls reshow it as it was left, without
		// moving the wheel to the current contactTimes.
		if(contactWheelDialog != null){
			contactWheelDialog.show();
			return;
		}
		// Copies the shared option list into a new ArrayList for the wheel adapter.
		ArrayList<Map<String,Object>> list = new ArrayList<Map<String,Object>>(ProfileDictionary.contactOptions);

		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);

			final WheelView contactView = new WheelView(context);
			contactView.setVisibleItems(9);
			contactView.setCyclic(false);
			final WheelAdapter adapter = new WheelAdapter<Map<String,Object>>(list);adapter.setTextKey("name");
			contactView.setAdapter(adapter);

			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(AppUtils.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			params1.gravity = Gravity.LEFT;
			container.addView(contactView, params1);
			
		// Selects the option whose value equals contactTimes as text, e.g. 20 selects the entry
		// whose value is "20".
		contactView.setCurrentItem(MapListUtils.indexOfValue(list,"value",""+contactTimes));
		
		contactWheelDialog = new ConfirmBottomBoxDialog(context);
		contactWheelDialog.setOnConfirmListener(new ContactCloseClickListener(this, adapter, contactView));
		contactWheelDialog.setOnCancelListener(new DialogDismissClickListener(this));
		contactWheelDialog.setContentLayout(container);
		contactWheelDialog.show();
	}
	
	/**退出确认框**/
	private void showExitDialog(){
		if(exitDialog == null){
			exitDialog = new ConfirmMsgDialog(this);
			exitDialog.setMessage("是否确认退出?");
			exitDialog.setOnConfirmListener(new SettingConfirmListener(this));
			exitDialog.setOnCancelListener(new SettingDismissListener(this));
		}
		exitDialog.show();
	}

	/**保存查看次数**/
	final void saveContactTimes(){
		// A fastjson JSONObject serves as the field map: the user id plus the current static
		// contactTimes, sent on a new background thread so the UI does not wait.
		Map<String,Object> values = new JSONObject();
		values.put("id", AppState.userId);
		values.put("contactTimes", contactTimes);
		new ContactTimesUpdateThread(this, values).start();
	}
	
	/**保存访客设置**/
	final void saveVisitorSwitch(){
		Map<String,Object> values = new JSONObject();
		values.put("id", AppState.userId);
		// 1 means on and 2 means off, matching how loadSettings reads the visitor value.
		values.put("visitor", (visitorOn)?1 : 2);
		new VisitorSettingUpdateThread(this, values).start();
	}
	
	public void checkPermissions(){  
        List<String> permissionList = new ArrayList<String>();  

        // Five runtime permissions are checked through DeviceInfo with both an app-op name and a
        // manifest permission; install-unknown-apps and notifications have their own checks.
        boolean hasStorage = DeviceInfo.hasPermissionGranted(context, "android:write_external_storage", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPhoneState = DeviceInfo.hasPermissionGranted(context, "android:read_phone_state", Manifest.permission.READ_PHONE_STATE);
        boolean contactGranted = DeviceInfo.hasPermissionGranted(context, "android:read_contacts", Manifest.permission.READ_CONTACTS);
        boolean locationGranted = DeviceInfo.hasPermissionGranted(context, "android:fine_location", Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasRecordAudio = DeviceInfo.hasPermissionGranted(context, "android:record_audio", Manifest.permission.RECORD_AUDIO);
        boolean hasInstallApps = DeviceInfo.canInstallUnknownApps(context);
        
        // The order of the checks below sets the order of lines in the dialog.
        if(!hasRecordAudio){  
            permissionList.add("录音权限:  语音通话使用");
        }
        boolean isNotificationOn = DeviceInfo.isNotificationEnabled(context);
        if(!isNotificationOn){  
            permissionList.add("通知栏权限:  消息提醒使用");
        }
        if(!locationGranted){  
            permissionList.add("定位权限:  获取附近的人使用");
        }
        if(!hasInstallApps){  
            permissionList.add("安装应用权限:  升级版本使用");
        }
        if(!hasStorage){  
            permissionList.add("储存读写权限:  存储网络图片使用");
        }
        if(!hasPhoneState){  
            permissionList.add("手机信息权限:  标识设备身份使用");
        }
        if(!contactGranted){  
            permissionList.add("联系人权限:  通讯录匹配好友使用");
        }
        
        if(permissionList.size()==0){
        	AppUtils.showInfoToast(context, "权限已开启!");
        }else if(permissionList.size()==1 && !hasInstallApps){
        	showPermissionDialog(TextFilter.join(permissionList,"\n"), 3);
        }else{
        	showPermissionDialog(TextFilter.join(permissionList,"\n"), 1); 
        }
    }  
    
	@Override
	@TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(final int requestCode, @android.support.annotation.NonNull final String[] permissions, @android.support.annotation.NonNull final int[] grantResults) {  
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	// Only request code 1 is handled, and only when at least six results came back, since
    	// indexes up to 5 are read.
    	if(requestCode == 1 && grantResults != null && grantResults.length > 5){
    		List<String> permissionList = new ArrayList<String>();  
    		
        	// Notification and install-unknown-apps state are not part of grantResults, so both
        	// are checked again here.
        	boolean hasInstallApps = DeviceInfo.canInstallUnknownApps(context);

            // Results are read as index 5 audio, 4 location, 0 storage, 2 phone state and 3
            // contacts; index 1 is never read.
            if (grantResults[5] != PackageManager.PERMISSION_GRANTED) {  
            	permissionList.add("录音权限:  语音通话使用");
            }  
            boolean isNotificationOn = DeviceInfo.isNotificationEnabled(context);
            if(!isNotificationOn){  
                permissionList.add("通知栏权限:  消息提醒使用");
            }
            if (grantResults[4] != PackageManager.PERMISSION_GRANTED) {  
                permissionList.add("定位权限:  获取附近的人使用");
            }
            if(!hasInstallApps){  
                permissionList.add("安装应用权限:  更新版本使用");
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {  
                permissionList.add("储存读写权限:  存储网络图片使用");
            }   
            if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {  
                permissionList.add("手机信息权限:  标识设备身份使用");
            }   
            if (grantResults[3] != PackageManager.PERMISSION_GRANTED) {  
                permissionList.add("联系人权限:  通讯录匹配好友使用");
            }   
            if(permissionList.size()==0){
            	AppUtils.showInfoToast(context, "权限已开启!");
            }else{
            	// When only the install permission is still missing, its system settings page
            	// opens directly instead of another dialog.
            	if(permissionList.size()==1 && !hasInstallApps){
            		DeviceInfo.openUnknownSourcesSettings(this, 0);
            	}else{
            		showPermissionDialog(TextFilter.join(permissionList,"\n"), 2); 
            	}
            }
    	}         	
    }  
    
	/**权限状态提示框**/
	private void showPermissionDialog(String tips, int openType){
		// A new dialog is made on every call and replaces the field, so onDestroy dismisses only
		// the latest one.
		msgDialog = new MsgDialog(context);
		msgDialog.setConfirmText("开启权限");
		msgDialog.setTitle("检测到以下权限未开启");
		msgDialog.setMsg(tips);
		// openType is passed unchanged to the confirm listener, which decides what the button
		// opens.
		msgDialog.setConfirmListener(new SettingOptionClickListener(this, openType));
		msgDialog.show();
	}
	
	/**切换开关**/
	void toggleSwitch(ImageView imageView, boolean autoLoad){
		switch(imageView.getId()){
		case R.id.sound:
			// autoLoad true keeps the current value and only redraws, while false flips it first;
			// either way the sound flag is saved to preferences.
			soundOn = (autoLoad)? soundOn : !soundOn;
			imageView.setImageResource((soundOn)?R.drawable.switch1_on : R.drawable.switch1_off);
			PrefUtil.putBoolean("soundSwitch", soundOn);
			break;
		case R.id.shake:
			shakeOn = (autoLoad)? shakeOn : !shakeOn;
			imageView.setImageResource((shakeOn)?R.drawable.switch1_on : R.drawable.switch1_off);
			PrefUtil.putBoolean("shakeSwitch", shakeOn);
			break;
		case R.id.visitor:
			// The visitor flag is not kept in preferences; the click path uploads it through
			// saveVisitorSwitch.
			visitorOn = (autoLoad)? visitorOn : !visitorOn;
			imageView.setImageResource((visitorOn)?R.drawable.switch1_on : R.drawable.switch1_off);
			break;
		}
	}
	
	/**关闭访客**/
	private void showVisitorCloseDialog(ImageView iconImage){
		// Built once, so the icon passed on the first call is the one its confirm listener keeps.
		if(visitorCloseDialog == null){
			visitorCloseDialog = new ConfirmMsgDialog(this);
			visitorCloseDialog.setMessage("是否确认关闭访客提醒功能,关闭后有新访客来访时,将不会再提醒?");
			visitorCloseDialog.setOnConfirmListener(new SettingImageClickListener(this, iconImage));
			visitorCloseDialog.setOnCancelListener(new SettingDismissClickListener(this));
		}
		visitorCloseDialog.show();
	}
	
	/**显示查看次数**/
	final void showContactTimesText(int value){
		// Finds the first option whose value is the decimal text of value and shows that option's
		// name.
		Map<String,Object> item = (Map<String, Object>) MapListUtils.findFirstMatch(ProfileDictionary.contactOptions,"value",""+value);
		contactText.setText(item.get("name").toString());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.tintNavigationBar(this);
		
		setContentView(R.layout.setting);
		Setting.instance = this;
		this.context = this;

		// Order matters: switches must be loaded before loadSettings redraws them, and views must
		// exist after setContentView before loadSettings and bindClickListeners use them.
		loadSwitches();
		findViews();
		loadSettings();
		bindClickListeners();
	}

	@Override
	protected void onDestroy() {
		if(contactWheelDialog != null){
			contactWheelDialog.dismiss();
		}
		if(msgDialog != null){
			msgDialog.dismiss();
		}
		if(contactTimesDialog != null){
			contactTimesDialog.dismiss();
		}
		if(exitDialog != null){
			exitDialog.dismiss();
		}
		if(visitorCloseDialog != null){
			visitorCloseDialog.dismiss();
		}
		// Clears the static reference only if it still points here and the screen is really
		// closing, so a newer instance is left in place.
		if(Setting.instance == this && isFinishing()){
			Setting.instance = null;
		}
		// Detaches from MainService so a late update result is not delivered to a destroyed
		// screen.
		MainService.stateListener = null;
		super.onDestroy();
	}

	/**
	 * Reached through MainService.stateListener, which the update row sets in onClick.
	 */
	@Override
	public void onSuccess() {//检测更新成功
		AppUtils.showInfoToast(context, "当前版本已是最新版!");
	}

	@Override
	public void onFailure() {
	}
}
