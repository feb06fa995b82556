/*
 * Collects a car name, plate number, proof type and proof photo for car verification, and hands
 * them to background threads. onCreate inflates the layout, looks up views, binds listeners and
 * sets the fixed camera path. The image comes either from the SelectImage screen or from the
 * camera through onActivityResult, and displayImage records its path. Confirm runs validateForm
 * and then uploadImage, which starts an upload thread. When submitCarInfo is invoked, it validates
 * again, fills carJson from the form and uploadResult, and starts EditCarThread. Back presses go
 * through a confirm-exit dialog, and onDestroy dismisses each dialog the screen may have opened.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Map;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.SpanUtil;
import app.util2.StringUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.activity.SelectImage;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.MsgDialog;

/**
 * The activity is its own click, proof-type-change and dialog-key listener, so the callbacks below
 * dispatch on view ids or key codes.
 */
public class AttestCar extends MyActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,DialogInterface.OnKeyListener{
    public static Class activityClass;
    private ImageView backIcon;
    private ImageView addImage;
    private TextView titleText;
    private EditText carNameInput;//车辆名称
    private EditText carNoInput;//车辆牌照号码
    private RadioGroup typeGroup;//车辆认证类型
    private ImageView demoImage;//认证示例图
    private TextView demoText;//认证示例图 标题
    MsgDialog msgDialog;//消息提示框
    ProgressDialog progressDialog;//加载对话框
    ConfirmMsgDialog exitDialog;//确认退出对话框
    JSONObject extraParams= new JSONObject();
    /**
     * Built up across validateForm and submitCarInfo. A value stored during a failed validation
     * stays here until the next attempt overwrites it.
     */
    JSONObject carJson= new JSONObject();
    private String photoPath;//拍照保存路径
    /**
     * Assigned only inside displayImage, so a non-null value means a proof image has been shown.
     * validateForm relies on this.
     */
    private String imagePath;//选择的图片路径
    String pendingPath;
    Map uploadResult;
    File imageFile;
    /**
     * Lint's HandlerLeak warning is suppressed here; the handler is given this activity through
     * its constructor.
     */
    @SuppressLint("HandlerLeak")
    Handler handler =new AttestCarHandler(this);
    private Button confirmButton;
    Context context;
    
    /**
     * 绑定事件
     */
    private void bindListeners() {
    	this.backIcon.setOnClickListener(this);
    	this.addImage.setOnClickListener(this);
    	this.confirmButton.setOnClickListener(this);
    	this.typeGroup.setOnCheckedChangeListener(this);
    }
    
    
    /**
     * 验证表单内容
     */
    private boolean validateForm() {
    	// The checks run in this order: name blank, name length, plate blank, plate length, image.
    	// The first failure shows its message and returns false. Each text value goes into carJson
    	// only once its own checks pass. The bounds 4 and 15 match the range quoted in the failure
    	// messages.
    	String carName=this.carNameInput.getText().toString();
    	String carNo=this.carNoInput.getText().toString();
    	if(TextFilter.isBlank(carName)){
    		showMessage("请填写车辆名称");
    		return false;
    	}
    	//检查车辆名称
    	if(!StringUtil.checkLength(carName, 4, 15, false)){
    		showMessage("请输入4-15个字符以内,非空格的车辆名称");
    		return false;
    	}
    	this.carJson.put("carName", carName);
    	
    	if(TextFilter.isBlank(carNo)){
    		showMessage("请填写车牌号码");
    		return false;
    	}
    	
    	if(!StringUtil.checkLength(carNo, 4, 15, false)){
    		showMessage("请输入4-15个字符以内,非空格的车牌号码");
    		return false;
    	}
    	
    	this.carJson.put("carNo", carNo);
    	
    	//检测是否有认证图片
    	if(this.imagePath == null){
    		showMessage("请上传证书资料");
    		return false;
    	}
    	return true;
    } 
       
    
    
    /**
     * 上传认证图片
     */
    private void uploadImage(){
		// The progress dialog is shown before the thread starts. The File comes from imagePath,
		// which validateForm has already required to be non-null.
		this.progressDialog = AppUtils.showProgressDialog(this.context, this.progressDialog, "正在上传...");
    	this.imageFile=new File(imagePath);
    	AttestCarUploadThread uploader = new  AttestCarUploadThread (this);
    	uploader.start();
    }
    
    /**
     * 上传车辆信息
     */
    final void submitCarInfo(){
    	
    	//验证表单输入内容是否合法
    	if(!validateForm()){
    		return;
    	}
		// The checked button's tag supplies CarType, and initViews checks rbCertificate, so some
		// button is selected. uploadResult must already be filled, because its entries are read
		// directly and a null map would throw here.
		RadioButton selected = (RadioButton)findViewById(this.typeGroup.getCheckedRadioButtonId());
		this.carJson.put("id", AppState.userId);
		this.carJson.put("imageAlbumId", this.uploadResult.get("imageAlbumId"));
		this.carJson.put("CarType", selected.getTag().toString());
		this.carJson.put("carImg", this.uploadResult.get("httpPath2"));
		this.carJson.put("carState", Integer.valueOf(1));
		this.carJson.put("car", Integer.valueOf(2));

		EditCarThread editor = new EditCarThread(this);
		editor.start();
    }
 
    
    final void loadCarData(){
    	AttestImageUploader uploader = new AttestImageUploader(this);
    	uploader.start();	
    }

	/**
	 * 初始化提示信息
	 */
	private void initHint() {
		
		// Offsets 11 and 14 bracket the "+20" in the literal: index 11 is '+' and index 14 is the
		// space after '0'.
		SpannableString ss = SpanUtil.colorText("上传真实资料审核通过 +20 信用分", 11, 14, Color.RED);
		
		this.titleText.setText(ss);	
		// This is a fixed camera target, so each capture overwrites the previous one at the same
		// path.
		this.photoPath= AssetFileUtils.getDefaultDir()+"/car.jpg";
	}

	/**
	 * 初始化视图组件
	 */
	private void initViews() {
		this.backIcon = (ImageView) this.findViewById(R.id.backIcon);
		this.titleText = (TextView) this.findViewById(R.id.titleText);
		this.confirmButton = (Button) this.findViewById(R.id.confirm);
		this.addImage= (ImageView) this.findViewById(R.id.addImg);
		this.demoImage = (ImageView) this.findViewById(R.id.demoImg);
		this.demoText = (TextView) this.findViewById(R.id.demoText);
		this.carNameInput = (EditText) this.findViewById(R.id.carName);
		this.carNoInput = (EditText) this.findViewById(R.id.carNo);
		this.typeGroup = (RadioGroup) this.findViewById(R.id.type);
		// The check-change listener is bound later in onCreate, so this default selection does not
		// run onCheckedChanged. The initial demo image is whatever the layout provides.
		this.typeGroup.check(R.id.rbCertificate);
	}
	
	/**
	 * 确认退出 
	 */
	private void confirmExit(){
		if(this.exitDialog==null){
			this.exitDialog= new ConfirmMsgDialog(this.context);
			this.exitDialog.setMessage("认证资料还未提交\n是否确认退出编辑?");
			// The dialog is built once and reused on later back presses.
			this.exitDialog.setOnConfirmListener(new AttestCarDismissListener(this));
		}
		this.exitDialog.show();
	}
	
	/**
	 * 选取图片
	 */
	private void pickImage() {

		Intent intent = new Intent(AttestCar.this.context, SelectImage.class);
		// Request code 1 is handled by the first case of onActivityResult.
		this.startActivityForResult(intent, 1);
	}
	
	
	/**
	 * 打开相机
	 */
	private void capturePhoto(){
        //调用系统相机
        DeviceInfo.captureImage(this,photoPath,2);		
	}

	/**
	 * 供其他类显示图片
	 */
	static void displayImageFor(AttestCar car, String imagePath) {
		// Wraps the private displayImage so other classes in this package can reach it.
		car.displayImage(imagePath);
	}

	/**
	 * 供其他类显示提示消息
	 */
	static void showMessageFor(AttestCar car, String msg) {
		car.showMessage(msg);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case 1:
				//开始添加图片
				if(data==null || TextFilter.isBlank(data.getStringExtra("json"))){
					//未添加图片
					return;
				}
				
				String resultJson = data.getStringExtra("json");
				
				
				// A result equal to this fixed string switches to the camera instead of loading an
				// image.
				if(resultJson.equals("2131165828")){
					//使用相机拍照
					this.capturePhoto();
					return;
				}
				
				String fileName = ImageLoader.generateFileName(resultJson, 2);
				
				File file = new File(AssetFileUtils.getDefaultDir(),fileName);
				
				// A file already present under the derived name is shown at once. Otherwise the
				// loader fetches it, and the callback receives the file name.
				if(!file.exists()){
					ImageLoader.loadImage(resultJson, new AttestCarImageCallback(this,fileName), 2);
				}else{
					// This local shadows the field; the field itself is updated inside
					// displayImage.
					String imagePath = AssetFileUtils.getDefaultDir()+"/"+fileName;
					this.displayImage(imagePath);
				}
				
			break;
			case 2:
				//判断是为找到拍照的片
				File image =new File(photoPath);
				// No file at photoPath means the camera produced nothing, so the result is
				// ignored.
				if(!image.exists()){
					return;
				}
				
				String photoFileName = ImageLoader.generateFileName(photoPath, 2);
				
				// photoPath never changes, so the derived cache name repeats on every capture. The
				// view, the loader cache and the stored file are all cleared so that an earlier
				// photo is not shown again.
				this.addImage.setImageBitmap(null);
				
				//清除缓存
				ImageLoader.clearCache(photoFileName);
				
				File photoFile = new File(AssetFileUtils.getDefaultDir(),photoFileName);
				
				if(photoFile.exists()){
					photoFile.delete();
				}
				
				ImageLoader.loadImage(photoPath, new AttestCarImageCallbackAlt(this,photoFileName), 2);
					
			break;
		}
	}

	/**
	 * 加载图片
	 */
	private void displayImage(String imagePath) {
		Bitmap bitmap = ImageLoader.decodeBitmap(imagePath);
		// The rotation read from the file is applied so the photo displays upright. A zero angle
		// skips building a second bitmap.
		int degree = ImageLoader.readRotation(imagePath);
		if(degree!=0){
			bitmap = ImageLoader.rotateBitmap(degree, bitmap);
		}
		this.addImage.setImageBitmap(bitmap);
		// The path is recorded last, so validateForm sees an image only after it has been
		// displayed.
		this.imagePath=imagePath;
	}

    
    public boolean onKeyDown(int keyCode,KeyEvent event){
    	
    	// Only the first back event (repeat count 0) opens the exit dialog. Returning true stops
    	// the default back handling from closing the screen.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	    	this.confirmExit();
	        return true;
    	}
    	
    	return super.onKeyDown(keyCode,event);
    }
    
    
    public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event){
    	
    	// Back finishes the activity. True is returned for every key, so no key is passed on.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
    		finish();
    	}
		
    	return true;
    }
	/**
	 * 操作消息提示
	 */
	private void showMessage(String msg) {
		if(msgDialog==null){
			msgDialog= new MsgDialog(context);
		}
		msgDialog.setMsg(msg);
		msgDialog.show();
	}
    	

	
    @Override
    protected void onDestroy(){
    	// Open dialogs are dismissed before destruction so their windows do not outlive the
    	// activity.
    	if(this.msgDialog!=null){
    		this.msgDialog.dismiss();
    	}
    	
    	if(this.exitDialog!=null){
    		this.exitDialog.dismiss();
    	}
    	
    	if(this.progressDialog!=null){
    		this.progressDialog.dismiss();
    	}
    	
    	super.onDestroy();
    }


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.backIcon:
				this.confirmExit();
				break;
			case R.id.addImg:
				this.pickImage();
				break;
			case R.id.confirm:
				//检查审核信息
				if(this.validateForm()){
					this.uploadImage();
				}
				break;
		
		}		
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Swaps the demo image and caption to match the chosen proof type. Any other id leaves
		// them unchanged.
		switch(checkedId){
			case R.id.rbAttest:
				this.demoImage.setImageResource(R.drawable.zm_car);
				this.demoText.setText("购车证明样列");
				break;
			case R.id.rbCertificate:
				this.demoImage.setImageResource(R.drawable.zs_car);
				this.demoText.setText("行驶证样例");
				break;		
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//透明状态、导航栏
		AppUtils.tintNavigationBar(this);
		// The layout must be set before initViews looks up views, and initViews must run before
		// bindListeners uses those fields.
		this.setContentView(R.layout.attest_car);
		this.context = this;
		this.initViews();
		this.bindListeners();
		this.initHint();
	}
	
}
