/*
 * Collects a school name, degree, proof type and proof photo for degree verification, and hands
 * them to background threads. onCreate inflates the layout, looks up views, binds listeners and
 * sets the fixed camera path. The degree is chosen on a wheel picker in a bottom dialog. The image
 * comes from the SelectImage screen or the camera through onActivityResult, and displayImage
 * records its path. Confirm runs validateForm and then uploadImage, which starts an upload thread.
 * submitDegreeInfo validates again, fills degreeJson from the form and uploadResult, and starts
 * EditDegreeThread. Back presses go through a confirm-exit dialog, and onDestroy dismisses all
 * four dialogs.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.SpanUtil;
import app.util2.MapListUtils;
import app.util2.StringUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.activity.SelectImage;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.MsgDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * The activity is its own listener for clicks, proof-type changes and dialog keys, so the
 * callbacks below dispatch on view ids or key codes.
 */
public class AttestDegree extends MyActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,DialogInterface.OnKeyListener{
    public static Class activityClass;
    
	Context context;
    
    JSONObject dataJson= new JSONObject();
    
    /**
     * Filled partly by validateForm (the school) and partly by submitDegreeInfo (everything else).
     * A school stored during a failed attempt stays until the next attempt overwrites it.
     */
    JSONObject degreeJson= new JSONObject();
    
    MsgDialog msgDialog;//消息提示框
    
    /**
     * Created the first time the picker opens and reused afterwards.
     */
    ConfirmBottomBoxDialog degreeDialog;//选择学历
    
    ConfirmMsgDialog exitDialog;//确认退出对话框
    
    ProgressDialog progressDialog;//加载对话框
    
    
    
    private String photoPath;//拍照保存路径
    
    /**
     * Assigned only inside displayImage, so a non-null value means a proof image is on screen.
     * validateForm checks this.
     */
    private String imagePath;//选择的图片路径
    
    String resultText;
    
    Map uploadResult;
    
    File uploadFile;
    
    private Button confirmButton;
    
    private ImageView backIcon;
    
    private ImageView demoImage;
    
    private TextView demoText;
    
    private ImageView addImage;
    
    private TextView titleText;
    
    private EditText schoolInput;//学校名称
    
    private RelativeLayout degreeBox;//学历选择区域
    
    /**
     * Package-visible. validateForm treats blank text here as no degree chosen.
     */
    TextView degreeText;//学位
    
    private RadioGroup typeGroup;//学位认证类型
    
    
    /**
     * Lint's HandlerLeak warning is suppressed here; the handler is given this activity through
     * its constructor.
     */
    @SuppressLint("HandlerLeak")
    Handler handler =new AttestDegreeHandler(this);
    
    
    
    /**
     * 绑定事件
     */
    private void bindListeners() {
    	
    	this.backIcon.setOnClickListener(this);
    	
    	this.addImage.setOnClickListener(this);
    	
    	this.confirmButton.setOnClickListener(this);
    	
    	this.typeGroup.setOnCheckedChangeListener(this);
    	
    	this.degreeBox.setOnClickListener(this);
    }
    
    
    /**
     * 验证表单内容
     */
    private boolean validateForm() {
    	// The checks run in this order: school blank, school length, degree blank, image. The
    	// first failure shows its message and returns false. The school is put into degreeJson
    	// once its two checks pass, even if a later check then fails. The bounds 4 and 15 match
    	// the range quoted in the message.
    	String school = this.schoolInput.getText().toString();
    	
    	String degree = this.degreeText.getText().toString();
    	
    	if(TextFilter.isBlank(school)){
    		showMessage("请填写毕业学校");
    		return false;
    	}
    	
    	//检查学校名称
    	if(!StringUtil.checkLength(school, 4, 15, false)){
    		showMessage("请输入4-15个字符以内,非空格的学校全称");
    		return false;
    	}
    	this.degreeJson.put("school", school);
    	
    	
    	if(TextFilter.isBlank(degree)){
    		showMessage("请选择学历");
    		return false;
    	}
    	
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
    	this.uploadFile=new File(this.imagePath);
    	AttestDegreeImageUploader uploader = new  AttestDegreeImageUploader (this);
    	uploader.start();
    }
    
    /**
     * 上传学位信息
     */
    final void submitDegreeInfo(){
    	
    	//验证表单输入内容是否合法
    	if(!validateForm()){
    		return;
    	}
		// The checked button's tag supplies degreeType, and initViews checks rbCertificate, so
		// some button is selected. uploadResult must already be filled, because its entries are
		// read directly and a null map would throw here.
		RadioButton selected = (RadioButton) findViewById(this.typeGroup.getCheckedRadioButtonId());
		
		this.degreeJson.put("id", AppState.userId);
		
		this.degreeJson.put("imageAlbumId", this.uploadResult.get("imageAlbumId"));
		
		this.degreeJson.put("degreeType", selected.getTag().toString());
		
		this.degreeJson.put("degreeImg", this.uploadResult.get("httpPath2"));
		
		this.degreeJson.put("degreeState", Integer.valueOf(1));
			
		EditDegreeThread editor = new EditDegreeThread(this);

		editor.start();
    }
 
    
    /**
     * Package-visible entry point that starts AttestDegreeUploadThread with this activity.
     */
    final void loadDegreeData(){
    	AttestDegreeUploadThread uploader = new AttestDegreeUploadThread(this);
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
		this.photoPath= AssetFileUtils.getDefaultDir()+"/degree.jpg";
	}

	/**
	 * 初始化视图组件
	 */
	private void initViews() {
		
		this.backIcon = (ImageView) this.findViewById(R.id.backIcon);
		
		this.titleText = (TextView) this.findViewById(R.id.titleText);
		
		this.degreeText= (TextView) this.findViewById(R.id.degree);
		
		this.confirmButton = (Button) this.findViewById(R.id.confirm);
		
		this.addImage= (ImageView) this.findViewById(R.id.addImg);
		
		this.demoImage = (ImageView) this.findViewById(R.id.demoImg);
		
		this.demoText = (TextView) this.findViewById(R.id.demoText);
		
		this.schoolInput = (EditText) this.findViewById(R.id.school);

		this.degreeBox = (RelativeLayout) this.findViewById(R.id.degreeBox);
		
		this.typeGroup = (RadioGroup) this.findViewById(R.id.type);
		
		// The check-change listener is bound later in onCreate, so this default selection does not
		// run onCheckedChanged. The first demo image is whatever the layout provides.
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
			this.exitDialog.setOnConfirmListener(new AttestDegreeCloseListener(this));
		}
		this.exitDialog.show();
	}
	
	
	/**
	 * 学历选择
	 */
	private void showDegreePicker(){
		
		// toggleUnlimited runs with false on every open, including opens that reuse the cached
		// dialog, because it comes before the reuse check.
		List degreeList = ProfileDictionary.degreeOptions;
		
		ProfileDictionary.toggleUnlimited(degreeList, false);
		
		// A picker that has already been built is reused as is, so the starting row below is
		// chosen only on the first open.
		if(this.degreeDialog!=null){
			this.degreeDialog.show();
			return;
		}
		
		LinearLayout pickerBox = new LinearLayout(this.context);
		
		pickerBox.setOrientation(LinearLayout.HORIZONTAL);
		
		WheelView pickerList = new WheelView(this.context);
		
		// Shows nine rows with no wrap-around, and the adapter displays each option's name field.
		pickerList.setVisibleItems(9);

		pickerList.setCyclic(false);
		
		WheelAdapter wheelAdapter = new WheelAdapter<>(degreeList);
		
		wheelAdapter.setTextField("name");

		pickerList.setAdapter(wheelAdapter);

		// The wheel spans the full screen width and is left-aligned inside the horizontal box.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		lp.gravity=Gravity.LEFT;

		pickerBox.addView(pickerList, lp);

		//匹配已设置学历
		if(!TextFilter.isBlank(AppState.userInfo.get("degree"))){
			// The saved degree is matched against each option's value field to choose the starting
			// row. With no saved degree the wheel starts at the first row.
			pickerList.setCurrentItem(MapListUtils.indexOfValue(degreeList, "value", AppState.userInfo.get("degree").toString()));
		}else{
			pickerList.setCurrentItem(0);
		}
		
		this.degreeDialog = new ConfirmBottomBoxDialog(this.context);
		
		this.degreeDialog.setOnConfirmListener(new AttestDegreeClickListener(this,wheelAdapter,pickerList));
		
		this.degreeDialog.setContentLayout(pickerBox);	
		
		this.degreeDialog.show();
	}
	
	/**
	 * 选取图片
	 */
	private void pickImage() {

		Intent intent = new Intent(AttestDegree.this.context, SelectImage.class);
		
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
					ImageLoader.loadImage(resultJson, new AttestImageCallback(this,fileName), 2);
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
				
				ImageLoader.loadImage(photoPath, new AttestCodeImageCallback(this,photoFileName), 2);
					
			break;
		}
	}

	/**
	 * 供其他类显示图片
	 */
	static void displayImageFor(AttestDegree degree, String imagePath) {
		// displayImage is already package-visible here, so this wrapper only adds a static form
		// for callers holding an instance.
		degree.displayImage(imagePath);
	}

	/**
	 * 供其他类显示提示消息
	 */
	static void showMessageFor(AttestDegree degree, String msg) {
		degree.showMessage(msg);
	}

	/**
	 * 加载图片
	 */
	void displayImage(String imagePath) {
		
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
	void showMessage(String msg) {
		if(msgDialog==null){
			msgDialog= new MsgDialog(context);
		}
		msgDialog.setMsg(msg);
		msgDialog.show();
	}
    	

	
    @Override
    protected void onDestroy(){
    	// All four dialogs are dismissed before destruction so their windows do not outlive the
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
    	
    	if(this.degreeDialog!=null){
    		this.degreeDialog.dismiss();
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
					// Only the image upload starts here; the remaining fields are written into
					// degreeJson by submitDegreeInfo.
					this.uploadImage();
				}
				break;
			case R.id.degreeBox:
				// The whole degree row, not only its text, is the tap target that opens the
				// picker.
				this.showDegreePicker();
				break;
		}		
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Swaps the demo image and caption to match the chosen proof type. Any other id leaves
		// them unchanged.
		switch(checkedId){
			case R.id.rbAttest:
				this.demoImage.setImageResource(R.drawable.zm_degree);
				this.demoText.setText("毕业证明样列");
				break;
			case R.id.rbCertificate:
				this.demoImage.setImageResource(R.drawable.zs_degree);
				this.demoText.setText("毕业证书样列");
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
		this.setContentView(R.layout.attest_degree);
		
		this.context = this;
		
		this.initViews();
		
		this.bindListeners();
		
		this.initHint();
	}
	
}
