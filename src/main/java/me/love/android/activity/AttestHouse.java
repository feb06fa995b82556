/*
 * Collects a housing certification: layout text, floor area, a province/city/county address picked
 * from three wheels, an ownership choice, a document type and a certificate photo from the gallery
 * or camera. The confirm button runs validateForm, which copies the checked text into houseParams.
 * uploadCertificate then shows a progress dialog, sets uploadFile and starts
 * AttestHouseUploadThread. submitHouse later adds the radio tags, user id and imageAlbum entries
 * before starting EditHouseThread. Picked or captured images end in showImage, which sets
 * certificatePath; validateForm requires that path and uploadCertificate reads it.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class AttestHouse extends MyActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,DialogInterface.OnKeyListener {

	public static Class nextClass;
	String imageUrl;
	private ImageView backIconView;
	private Button confirmButton;
	private ImageView addImageView;
	private TextView titleText;
	private RadioGroup houseRadioGroup;
	private RadioGroup typeRadioGroup;
	private TextView demoTextView;
	private ImageView demoImageView;
	Context context;
	/**
	 * Fixed camera output file, set in showCreditTip during onCreate, so takePhoto must not run
	 * before onCreate finishes.
	 */
	private String captureImagePath;
	
	@SuppressWarnings("rawtypes")
	private List provinceList;

	private EditText houseShapeEdit;
	private EditText houseAreaEdit;
	private RelativeLayout houseAddrBox;
	TextView houseAddrText;
	@SuppressWarnings("rawtypes")
	List cityList;
	@SuppressWarnings("rawtypes")
	List countyList;
	
	ProgressDialog progressDialog;
	ConfirmMsgDialog msgConfirmDialog;
	ConfirmBottomBoxDialog bottomBoxDialog;
	/**
	 * Null until showImage succeeds; validateForm rejects the form while it is null.
	 */
	private String certificatePath;
	@SuppressWarnings("rawtypes")
	Map imageAlbum;
	
	JSONObject houseInfo = new JSONObject();
	/**
	 * Request body built up in steps: validateForm puts the shape and area, and submitHouse adds
	 * the remaining keys.
	 */
	JSONObject houseParams = new JSONObject();
	File uploadFile;
	@SuppressLint("HandlerLeak")
	Handler handler = new AttestHouseHandler(this);
	
	
	private void initViews(){
		backIconView = (ImageView) findViewById(me.love.android.R.id.backIcon);
		titleText = (TextView) findViewById(me.love.android.R.id.titleText);
		houseRadioGroup = (RadioGroup) findViewById(me.love.android.R.id.house);
		// Default selections, so getCheckedRadioButtonId in submitHouse always finds a checked
		// button in each group.
		houseRadioGroup.check(me.love.android.R.id.rbSelf);
		confirmButton = (Button) findViewById(me.love.android.R.id.confirm);
		addImageView = (ImageView) findViewById(me.love.android.R.id.addImg);
		demoImageView = (ImageView) findViewById(me.love.android.R.id.demoImg);
		demoTextView = (TextView) findViewById(me.love.android.R.id.demoText);
		houseShapeEdit = (EditText) findViewById(me.love.android.R.id.houseShape);
		houseAreaEdit = (EditText) findViewById(me.love.android.R.id.houseArea);
		houseAddrBox = (RelativeLayout) findViewById(me.love.android.R.id.houseAddrBox);
		houseAddrText = (TextView) findViewById(me.love.android.R.id.houseAddr);
		typeRadioGroup = (RadioGroup) findViewById(me.love.android.R.id.type);
		typeRadioGroup.check(me.love.android.R.id.rbCertificate);
	
	}
	private void bindClickListeners(){
		backIconView.setOnClickListener(this);
		addImageView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		typeRadioGroup.setOnCheckedChangeListener(this);
		houseAddrBox.setOnClickListener(this);
	}
	
	/**
	 * As a dialog key listener it finishes the activity on the first back press and returns true
	 * for every key, so the dialog never handles keys itself.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {   
			this.finish();
		}
		return true;
	}   
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {   
			// The exit dialog is shown and the back event is consumed here.
			confirmExit();
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	private void pickImage() {
		Intent intent = new Intent(context,SelectImage.class);
		startActivityForResult(intent, 1);
	}
	private void takePhoto(){
		DeviceInfo.captureImage(this, captureImagePath, 2);
		
	}
	private void confirmExit() {
		// Built once and reused; the close listener is attached only on first creation.
		if (msgConfirmDialog == null) {
			msgConfirmDialog = new ConfirmMsgDialog(context);
			msgConfirmDialog.setMsg("认证资料还未提交\n是否确认退出编辑?");
			msgConfirmDialog.setConfirmListener(new AttestHouseCloseListener(this));
		}
		msgConfirmDialog.show();
		
	 }
	
	private void showRegionPicker() {
		// The list is refetched on every call, but a cached dialog is reshown as is, keeping the
		// wheels and adapters it was built with.
		provinceList = ProfileDictionary.getProvinceSummaries(false);
		if (bottomBoxDialog != null) {
			bottomBoxDialog.show();
			return;
		}
		
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);

		WheelView woProvince = new WheelView(context);
		woProvince.setVisibleItems(9);
		woProvince.setCyclic(false);
		
		WheelAdapter provinceAdapter = new WheelAdapter(provinceList);
		provinceAdapter.setLabelKey("name");
		woProvince.setAdapter(provinceAdapter);
		
		// Starts on the saved house province and falls back to the profile province; toString runs
		// before stringOr, so provinceId must be present in userInfo even when houseProvinceId is
		// set.
		int currentProvinceIndex = MapListUtils.indexOfValue(provinceList, "id", 
				TextFilter.stringOr(AppState.userInfo.get("houseProvinceId"), AppState.userInfo.get("provinceId").toString()));
		woProvince.setCurrentItem(currentProvinceIndex);
		
		WheelView woCity = new WheelView(context);
		woCity.setVisibleItems(9);
		woCity.setCyclic(false);
		
		// The city list is derived from the province index and the county list from the cities and
		// city index, so each wheel must be positioned before the next list is built.
		cityList = ProfileDictionary.getCities(currentProvinceIndex, false);
		WheelAdapter cityAdapter = new WheelAdapter(cityList);
		cityAdapter.setLabelKey("name");
		woCity.setAdapter(cityAdapter);
		
		int currentCityIndex = MapListUtils.indexOfValue(cityList, "id", 
				TextFilter.stringOr(AppState.userInfo.get("houseCityId"), AppState.userInfo.get("cityId").toString()));
		woCity.setCurrentItem(currentCityIndex);
		
		WheelView woDistrict = new WheelView(context);
		woDistrict.setVisibleItems(9);
		woDistrict.setCyclic(false);
		
		countyList = ProfileDictionary.getCounties(cityList, currentCityIndex, false);
		WheelAdapter districtAdapter = new WheelAdapter(countyList);
		districtAdapter.setLabelKey("name");
		woDistrict.setAdapter(districtAdapter);
		
		int currentDistrictIndex = MapListUtils.indexOfValue(countyList, "id", 
				TextFilter.stringOr(AppState.userInfo.get("houseCountyId"), AppState.userInfo.get("countyId").toString()));
		woDistrict.setCurrentItem(currentDistrictIndex);
		
		// Each wheel gets a third of the screen with equal weight; a 1080 pixel wide screen gives
		// 360 each.
		int panelWidth = AppUtils.screenWidth / 3;
		
		LinearLayout.LayoutParams slp1 = new LinearLayout.LayoutParams(panelWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		slp1.gravity = Gravity.LEFT;
		LinearLayout.LayoutParams slp2 = new LinearLayout.LayoutParams(panelWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout.LayoutParams slp3 = new LinearLayout.LayoutParams(panelWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		slp3.gravity = Gravity.RIGHT;
		
		container.addView(woProvince, slp1);
		container.addView(woCity, slp2);
		container.addView(woDistrict, slp3);
		
		// The province listener holds both lower wheels and the city listener only the county
		// wheel, so a province change reaches city and county while a city change reaches only the
		// county.
		woProvince.setOnWheelChangedListener(new AttestHouseRegionListener(this, woCity, woDistrict));
		woCity.setOnWheelChangedListener(new AttestHouseDistrictListener(this, woDistrict));
		
		bottomBoxDialog = new ConfirmBottomBoxDialog(context);
		// The confirm listener receives all three wheels to read their final positions when the
		// user accepts.
		bottomBoxDialog.setConfirmListener(new HouseAreaConfirmListener(this, woProvince, woCity, woDistrict));
		
		bottomBoxDialog.setContent(container);
		bottomBoxDialog.show();
	 }
	void showMessage(String msg){
		if (msgDialog == null) {
			msgDialog = new MsgDialog(context);
		}
		msgDialog.setMsg(msg);
		msgDialog.show();
	}
	MsgDialog msgDialog;
	/**
	 * With an exclusive end, indices 11 to 14 of the tip cover the "+20" characters, which are
	 * drawn in opaque red.
	 */
	private void showCreditTip(){
		int startIndex = 11;
		int endIndex = 14;
		String tip = "上传真实资料审核通过 +20 信用分";
		int color=0xffff0000;
		SpannableString ss = SpanUtil.colorText(tip, startIndex, endIndex, color);
		titleText.setText(ss);
		captureImagePath = AssetFileUtils.getDefaultDir() + "/house.jpg";
	}
	private boolean validateForm(){
		String houseShape = houseShapeEdit.getText().toString();
		String houseArea =houseAreaEdit.getText().toString();
		String addr = houseAddrText.getText().toString();
		if (TextFilter.isBlank(houseShape)) {
			showMessage("请填写住房户型");
			return false;
		}
		else if (!StringUtil.isLengthInRange(houseShape, 4, 15, false)) {
			showMessage("请输入4-15个字符以内,非空格的住房户型");
			return false;
		}
		// Values are written as each check passes, so a later failure leaves earlier values in
		// houseParams until the next successful run overwrites them.
		houseParams.put("houseShape", houseShape);
		if (TextFilter.isBlank(houseArea)) {
			showMessage("请填写住房面积");
			return false;
		}
		else if (!StringUtil.isValidArea(houseArea)){
			showMessage("请输入正确的住房面积");
			return false;
		}
		else if(Double.parseDouble(houseArea)>=100000){
			showMessage("请输入正确的住房面积");
			return false;
		}
		houseParams.put("houseArea", houseArea);
		if (TextFilter.isBlank(addr)) {
			showMessage("请选择住房地址");
			return false;
		}
		else if (this.certificatePath == null) {
			showMessage("请上传证书资料");
			return false;
		}
		return true;
	}
	private void uploadCertificate(){
		progressDialog = AppUtils.showProgressDialog(context, progressDialog, "正在上传...");
		// The upload thread reads uploadFile, so it is set before the thread starts.
		uploadFile = new File(this.certificatePath);
		new AttestHouseUploadThread(this).start();
	}
	
	final void submitHouse(){
		
		// Runs the checks again, which also refreshes shape and area in houseParams from the
		// current fields.
		if (!validateForm()) {
			return;
		}
		RadioButton 
		typeBtn = (RadioButton) findViewById(typeRadioGroup.getCheckedRadioButtonId()),
		houseBtn = (RadioButton) findViewById(houseRadioGroup.getCheckedRadioButtonId())
		;
		
		// Values sent for ownership and document type come from the checked buttons' tags, not
		// their labels.
		houseParams.put("house", houseBtn.getTag().toString());		
		houseParams.put("id", AppState.userId);

		houseParams.put("imageAlbumId", imageAlbum.get("imageAlbumId"));
		houseParams.put("houseType", typeBtn.getTag().toString());
		houseParams.put("houseImg", imageAlbum.get("httpPath2"));
		houseParams.put("houseState", 1);
		
		houseParams.put("nationId", 1000000000);// 居住国家
		houseParams.put("nationName", "中国");// 居住国家
		
		new EditHouseThread(this).start();
	}

	final void startHouseFetch(){
		new UploadImageThread(this).start();
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backIcon:
			confirmExit();
			break;
		case R.id.confirm:
			// Uploading starts only after the form passes.
			if (validateForm()) {
				uploadCertificate();
			}
			break;
		case R.id.addImg:
			pickImage();
			break;
			
		case R.id.houseAddrBox:
			showRegionPicker();
			break;


		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switches the sample image and caption to match the chosen document type; other ids leave
		// them unchanged.
		switch (checkedId) {
		case R.id.rbAttest:
			this.demoImageView.setImageResource(R.drawable.zm_house);
			this.demoTextView.setText("购房证明样列");
			break;
		case R.id.rbCertificate:
			this.demoImageView.setImageResource(R.drawable.zs_house);
			this.demoTextView.setText("房产证样例");
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.tintNavigationBar(this);
		this.setContentView(R.layout.attest_house);
		// context must be set before initViews and the dialogs, which all use it.
		context = this;
		initViews();
		bindClickListeners();
		showCreditTip();
	}

	@Override
	protected void onDestroy() {
		// Open dialogs are dismissed before destruction so their windows are not leaked.
		if(msgDialog !=null){
			msgDialog.dismiss();
		}
		if(msgConfirmDialog !=null){
			msgConfirmDialog.dismiss();
		}
		if(progressDialog !=null){
			progressDialog.dismiss();
		}
		if(bottomBoxDialog !=null){
			bottomBoxDialog.dismiss();
		}

		super.onDestroy();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 回调
		switch (requestCode) 
		{
		case 1:
			if (data == null) 
			{
				return;
			}
			// The picker reports its choice as the string extra "json"; a blank value is ignored.
			if (!TextFilter.isBlank(data.getStringExtra("json"))) 
			{
				String strJSON = data.getStringExtra("json");
				// the picker returns the take-photo item id when the camera was chosen
				if (strJSON.equals(R.drawable.take_photo+"")) {
					this.takePhoto();
					return;
				}
				// A cached copy named from the picked source is shown directly; otherwise it is
				// loaded and HouseImageCallback receives that name.
				String fileName = ImageLoader.getCacheName(strJSON, 2);
				File file = new File(AssetFileUtils.getDefaultDir(), fileName);
				if (!file.exists()) 
				{
					ImageLoader.loadImage(strJSON, new HouseImageCallback(this, fileName), 2);
				}
				else
				{
					showImage(AssetFileUtils.getDefaultDir() + "/" + fileName);
				}
			}
			break;
		case 2:
			File capFile = new File(this.captureImagePath);
			// The camera writes to captureImagePath; when no file exists there, nothing changes.
			if (!capFile.exists()) {
				return;
			}
				String fileName = ImageLoader.getCacheName(this.captureImagePath, 2);
				// The capture path never changes, so its cache name is the same on every capture;
				// the old bitmap, cache entry and cached file are cleared so the new photo is not
				// replaced by the previous one.
				addImageView.setImageBitmap(null);
				ImageLoader.removeCache(fileName);
				File file = new File(AssetFileUtils.getDefaultDir(), fileName);
				if (file.exists()) {
					file.delete();
				}
				ImageLoader.loadImage(this.captureImagePath, new AttestHouseImageCallback(this, fileName), 2);
			break;
		default:
			break;
		}
	}
	
	void showImage(String path) {
		Bitmap bitmap = ImageLoader.loadLocalBitmap(path);
		
		// Photos whose reported rotation is non-zero are turned upright before display; the
		// unrotated file path is still the one stored.
		int rotation = ImageLoader.getRotation(path);
		if (rotation != 0) {
			bitmap = ImageLoader.rotateBitmap(rotation, bitmap);
		}
		this.addImageView.setImageBitmap(bitmap);
		this.certificatePath = path;
	}
}
