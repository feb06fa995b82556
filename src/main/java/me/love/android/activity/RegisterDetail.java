/*
 * Runs the second registration step, which collects an avatar, gender, birthday, address and
 * contact inputs into the static profileData map and merges that map into AppState.userInfo on
 * back or next. onCreate binds the views, fills them from AppState.userInfo, seeds defaults and
 * then attaches listeners. The next button stays disabled until updateNextButton sees all five
 * static has* flags set. The avatar passes through SelectImage (request 1), optionally the camera
 * (request 3), then CropImage (request 2), whose result records the head. Birthday and address are
 * picked in bottom dialogs of three WheelViews that are built once and reused.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.DeviceInfo;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import app.util2.DateUtils;
import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.activity.CropImage;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.activity.SelectImage;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.EditTextWithClear;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

public class RegisterDetail extends MyActivity implements OnClickListener{
	private ImageView backIcon;
	private ImageView headImage;
	private Button nextButton;
	private LinearLayout maleBox;
	private LinearLayout femaleBox;
	private LinearLayout addressBox;
	private LinearLayout birthdayBox;
	private ImageView maleIcon;
	private ImageView femaleIcon;
	private TextView maleText;
	TextView birthdayText;
	TextView addressText;
	private TextView femaleText;
	private TextView titleText;
	EditTextWithClear qqInput;
	EditTextWithClear weixinInput;
	Context context;
	private List provinceList;
	List cityList;
	
	List countyList;
	private List yearList;
	private List monthList;
	List dayList;
	/**
	 * Absolute path of the pending camera shot; it is saved in onSaveInstanceState so that request
	 * 3 can still find the file if the activity is recreated while the camera is open.
	 */
	String photoPath;
	/**
	 * Points at the live screen so other code can reach it; onDestroy clears it only when this
	 * exact instance is finishing.
	 */
	public static RegisterDetail instance;
	/**
	 * These flags are static, so they and the gender choice persist across openings of this
	 * screen; updateNextButton requires all five to be true.
	 */
	static boolean hasProfileInfo;
	private static boolean hasHead;
	static boolean hasAddress;
	static boolean hasBirthday;
	static boolean hasWeixin;
	/**
	 * 1 means male and 2 means female; the value is written to profileData as "sex" on back and on
	 * next.
	 */
	private static int gender = 1;
	/**
	 * The dialogs are created lazily on first use and reused afterwards, so the wheel positions
	 * persist between openings.
	 */
	ConfirmBottomBoxDialog birthdayDialog = null;
	ConfirmBottomBoxDialog addressDialog = null;
	/**
	 * The map is static, so edits survive leaving and reopening the screen; fillProfileViews seeds
	 * defaults only while it is empty.
	 */
	static Map profileData = new JSONObject();
	@SuppressLint("HandlerLeak")
	Handler handler = new RegisterDetailHandler(this);
	
	/**
	 * Reinitialises the map, the gender and three of the flags, then closes the screen, so the
	 * next opening starts from the defaults.
	 */
	public void resetState() {
		profileData = new JSONObject();
		gender = 1;
		hasHead = false;
		hasAddress = false;
		hasBirthday = false;
		finish();
	}

@Override
protected void onCreate(Bundle savedInstanceState)
  {
	super.onCreate(savedInstanceState);
	AppUtils.setStatusBarColor(this, R.color.activity_bg);
	setContentView(R.layout.register_detail);
	RegisterDetail.instance = this;
	context = this;
	if (savedInstanceState != null) {
		photoPath = savedInstanceState.getString("photoPath");
	}
	// The order matters: the views must be bound before fillProfileViews writes into them, and the
	// listeners are attached after prefilling.
	bindViews();
	fillProfileViews();
	bindListeners();
  }

@Override
protected void onDestroy() {
	// Dismissing open dialogs before the window goes away avoids Android's leaked-window error.
	if(addressDialog != null) addressDialog.dismiss();
	if(birthdayDialog != null) birthdayDialog.dismiss();
	// A recreation that is not finishing, or a newer instance that has already replaced this one,
	// keeps the static reference intact.
	if (RegisterDetail.instance == this && isFinishing()) RegisterDetail.instance = null;
	super.onDestroy();
}

@Override
protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	outState.putString("photoPath", photoPath);
}

  private void bindViews() {
	  backIcon = (ImageView) findViewById(R.id.backIcon);
	  headImage = (ImageView) findViewById(R.id.addHead);
	  nextButton = (Button) findViewById(R.id.next);
	  maleBox = (LinearLayout) findViewById(R.id.maleBox);
	  femaleBox = (LinearLayout) findViewById(R.id.femaleBox);
	  birthdayBox = (LinearLayout) findViewById(R.id.birthdayBox);
	  addressBox = (LinearLayout) findViewById(R.id.addressBox);
	  maleIcon = (ImageView) findViewById(R.id.maleIcon);
	  femaleIcon = (ImageView) findViewById(R.id.femaleIcon);
	  maleText = (TextView) findViewById(R.id.maleText);
	  femaleText = (TextView) findViewById(R.id.femaleText);
	  birthdayText = (TextView) findViewById(R.id.birthday);
	  addressText = (TextView) findViewById(R.id.address);
	  titleText = (TextView) findViewById(R.id.title);
	  qqInput = (EditTextWithClear) findViewById(R.id.qq);
	  weixinInput = (EditTextWithClear) findViewById(R.id.weixin);
	  // This requires a non-null "nickname" entry in AppState.userInfo; toString would throw
	  // otherwise.
	  titleText.setText(AppState.userInfo.get("nickname").toString());
  }

    private void bindListeners() {
  	backIcon.setOnClickListener(this);
  	nextButton.setOnClickListener(this);
  	headImage.setOnClickListener(this);
  	maleBox.setOnClickListener(this);
  	femaleBox.setOnClickListener(this);
  	addressBox.setOnClickListener(this);
  	birthdayBox.setOnClickListener(this);
  	// The watchers receive this activity; they are the only shown link between the two text inputs
  	// and the screen.
  	weixinInput.addTextChangedListener(new RegisterDetailWeixinWatcher(this));
  	qqInput.addTextChangedListener(new QqTextWatcher(this));
  }
  
   //填入以前填过的信息，方便用户修改资料
  private void fillProfileViews() {
	// Seeding happens only on the first opening, while the map is empty; later openings keep
	// whatever the pickers stored.
	if (profileData.size() == 0) {//首次打开，默认设置为深圳市龙岗区的用户
		profileData.put("provinceId", "2000000018");
		profileData.put("cityId", "3000000201");
		profileData.put("countyId", "4000002898");
		profileData.put("provinceName", "广东省");
		profileData.put("cityName", "深圳市");
		profileData.put("countyName", "龙岗区");
		// This default birthday is what the birthday wheels centre on until the user confirms
		// another date.
		profileData.put("birthday", DateUtils.parseDay("1987-01-01"));
	}

    // Only provinceName is checked, but cityName and countyName are also dereferenced, so the
    // three are expected together; they are joined as "province-city-county".
    if (!TextFilter.isBlank(AppState.userInfo.get("provinceName"))) {
    	String addressText2 = AppState.userInfo.get("provinceName").toString();
    	addressText2 += "-" + AppState.userInfo.get("cityName").toString();
    	addressText2 += "-" + AppState.userInfo.get("countyName").toString();
    	addressText.setText(addressText2);
    	addressText.setTextColor(Color.BLACK);
    }
    if (!TextFilter.isBlank(AppState.userInfo.get("birthday"))) {
    	// The stored birthday must be a java.util.Date for this cast to work.
    	Date birthdayDate = (Date)AppState.userInfo.get("birthday");
    	String birthdayText2 = DateUtils.formatDay(birthdayDate);
    	birthdayText.setText(birthdayText2);
    	birthdayText.setTextColor(Color.BLACK);
    }
    if (!TextFilter.isBlank(AppState.userInfo.get("head"))) {
    	String head = AppState.userInfo.get("head").toString();
		ImageLoader.display(headImage, head, -1, -1, 2);
    }
    if (!TextFilter.isBlank(AppState.userInfo.get("weixin"))) {
    	weixinInput.setText(AppState.userInfo.get("weixin").toString());
    }
    if (!TextFilter.isBlank(AppState.userInfo.get("qq"))) {
    	qqInput.setText(AppState.userInfo.get("qq").toString());
    }
    // This redraws the current choice without changing it: with gender 1, setGender(2) paints male
    // and sets gender back to 1.
    setGender(gender==1 ? 2 : 1);
    updateNextButton();
  }
    
  /**
   * All five flags must be true; any one false disables next.
   */
  final void updateNextButton() {
	if (hasHead &&  hasBirthday && hasAddress && hasWeixin && hasProfileInfo) {
		nextButton.setEnabled(true);
	} else {
		nextButton.setEnabled(false);
	}
  }

  @Override 
  protected void onActivityResult(int requestCode, int resultCode, Intent data){
  	// resultCode is not consulted; a cancelled picker is recognised only by a null intent or a
  	// blank "json" extra.
  	switch(requestCode) {
  	case 1:
  		if (data == null || TextFilter.isBlank(data.getStringExtra("json"))) {
  			return;
  		}
  		String head = data.getStringExtra("json");
  		// SelectImage signals "use the camera" by returning the take_photo drawable id as a
  		// string.
  		if (head.equals(R.drawable.take_photo+"")) {
  			takePhoto();
  			return;
  		} else {
  	  		// Images are cached under a name derived from the source and size 2; a missing cache
  	  		// file is downloaded first and handed on through the callback, and an existing one
  	  		// goes straight to the cropper.
  	  		String cacheName = ImageLoader.cacheName(head, 2);
  	        File avatarFile = new File(AssetFileUtils.getDefaultDir(), cacheName);
  	        if (!avatarFile.exists()) {
				ImageLoader.loadBitmap(head, new RegisterDetailAvatarCallback(this, cacheName), 2);
  			} else {
  	  			openCropper(AssetFileUtils.getDefaultDir() + "/" + cacheName);
  			}
  		}
		break;
  	// Result of CropImage. The cropped image becomes the head, and headPath records where its
  	// cached file lives.
  	case 2:
  		if (data == null || TextFilter.isBlank(data.getStringExtra("json"))) {
  			return;
  		}
  		String jsonPath = data.getStringExtra("json");
		ImageLoader.display(headImage, jsonPath, -1, -1, 2);
		hasHead = true;
		profileData.put("head", jsonPath);
		profileData.put("headPath", AssetFileUtils.getDefaultDir() + "/" + ImageLoader.cacheName(jsonPath, 2));
		updateNextButton();
		break;
  	case 3:// photo taken with the camera
  		// A null photoPath means no shot was started, for example if takePhoto threw before
  		// assigning it.
  		if (photoPath == null) {
  			break;
  		}
  		File file = new File(photoPath);
  		if (file.exists()) {
  	        ImageLoader.loadBitmap(photoPath, new RegisterDetailImageCallback(this), 2);
  		}
 		break;
  	}
  	
  }
  
  /**
   * The source path travels through the static CropImage.sourcePath instead of an intent extra,
   * and request code 2 routes the result to case 2.
   */
  void openCropper(String path) {
  	CropImage.sourcePath = path;
  	Intent intent = new Intent(RegisterDetail.this, CropImage.class);
  	startActivityForResult(intent, 2);
  }
  
  private void takePhoto() {
	  try {
			// The file name is a compact timestamp, so each shot gets its own file in the camera
			// subfolder; the folder is created on demand.
			String fileName = DateUtils.formatCompactMillis(new Date()) + ".jpg";
	 		photoPath = AssetFileUtils.getDefaultDir() + "/camera/";
  			File dir2 = new File(photoPath);
  			if (!dir2.exists()) {
  				dir2.mkdirs();
  			}
	 		photoPath += fileName;
	 		// photoPath is fully set before capture starts, and request code 3 brings the result
	 		// back to case 3.
	 		DeviceInfo.captureImage(this, photoPath, 3);
	 	} catch (Exception e) {
	 		ErrorLogger.log(context, e);
	 	}
  }
  
  @Override 
  public void onClick(View v) {
  	switch (v.getId()) {
  	case R.id.backIcon:
  		// Both back and next copy the gender into profileData and merge the whole map into
  		// AppState.userInfo; next then starts the submission thread.
  		profileData.put("sex", gender);
  		AppState.userInfo.putAll(profileData); //保存已经修改好的资料,放回用户资料中
  		finish();
  		break;
  	case R.id.next:
  		profileData.put("sex", gender);
  		AppState.userInfo.putAll(profileData); //保存已经修改好的资料,放回用户资料中
  		submitProfile();
  		break;
  	case R.id.addHead:
			AppUtils.startActivityForResult(this, SelectImage.class, 1);
  		break;
	  // Both boxes pass the current gender, which setGender flips: from 1 it switches to female,
	  // and from 2 to male.
	  case R.id.maleBox:
	  case R.id.femaleBox:
		setGender(gender);
  		break;
	  case R.id.addressBox:
		showAddressPicker();
		break;
	  case R.id.birthdayBox:
		showBirthdayPicker();
	    break;
  	}
  }

  // 1 switches the selection to female, 2 switches it to male
  private void setGender(int sex) {
	// Any value other than 1 or 2 leaves both the display and gender untouched.
	if (sex == 1) {
		maleIcon.setImageResource(R.drawable.switch5_off);
		femaleIcon.setImageResource(R.drawable.switch5_on);
		maleText.setTextColor(Color.WHITE);
		femaleText.setTextColor(Color.RED);
		titleText.setTextColor(Color.RED);
		gender = 2;
	} else if (sex == 2) {
		maleIcon.setImageResource(R.drawable.switch5_on);
		femaleIcon.setImageResource(R.drawable.switch5_off);
		maleText.setTextColor(Color.BLUE);
		titleText.setTextColor(Color.BLUE);
		femaleText.setTextColor(Color.WHITE);
		gender = 1;
	}
  }

  /**
   * A dialog that already exists is reshown with its current wheel positions; only the first call
   * builds the wheels from profileData's birthday.
   */
  private void showBirthdayPicker() {
	if (birthdayDialog != null) {
		birthdayDialog.show();
		return;
	}
	Date birthday = (Date) profileData.get("birthday");
	yearList = ProfileDictionary.years;
	LinearLayout wheelBox = new LinearLayout(context);
	wheelBox.setOrientation(LinearLayout.HORIZONTAL);
	WheelView wheelYear = new WheelView(context);
	wheelYear.setVisibleItems(9);
	wheelYear.setCyclic(false);
	WheelAdapter<Object> adapterYear = new WheelAdapter<Object>(yearList);
	adapterYear.setLabelKey("name");
	wheelYear.setAdapter(adapterYear);	
	// Wheels are positioned by matching the stringified date part against each entry's "value".
	// For a birthday of 1987-01-01, the year wheel looks for value "1987".
	int yearIndex = MapListUtils.indexOfValue(yearList, "value", DateUtils.getYear(birthday) + "");
	wheelYear.setCurrentItem(yearIndex);	
	
	WheelView wheelMonth = new WheelView(context);
	wheelMonth.setVisibleItems(9);
	wheelMonth.setCyclic(false);
	monthList = ProfileDictionary.months;
	WheelAdapter<Object> adapterMonth = new WheelAdapter<Object>(monthList);
	adapterMonth.setLabelKey("name");
	wheelMonth.setAdapter(adapterMonth);	
	int monthIndex = MapListUtils.indexOfValue(monthList, "value", DateUtils.getMonth(birthday)+ "");
	wheelMonth.setCurrentItem(monthIndex);	

	WheelView wheelDay = new WheelView(context);
	wheelDay.setVisibleItems(9);
	wheelDay.setCyclic(false);
	// The day list depends on the chosen year and month. If building it throws, the error is
	// logged and dayList keeps its previous contents.
	try {
  	  dayList = ProfileDictionary.daysOf(DateUtils.getYear(birthday) + "", DateUtils.getMonth(birthday) + "");
    } catch (Exception e) {
      ErrorLogger.log(context, e);
    }
	WheelAdapter<Object> adapterDay = new WheelAdapter<Object>(dayList);
	adapterDay.setLabelKey("name");
	wheelDay.setAdapter(adapterDay);	
	int dayIndex = MapListUtils.indexOfValue(dayList, "value", DateUtils.getDayOfMonth(birthday) + "");
	wheelDay.setCurrentItem(dayIndex);	
	
	// Each wheel is one third of the screen width with equal weight, so the three share the row
	// evenly.
	int width = AppUtils.screenWidth / 3;
	LinearLayout.LayoutParams wheelLayout1 = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT, 1.0f);
	wheelLayout1.gravity = Gravity.LEFT;
	LinearLayout.LayoutParams wheelLayout2 = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT, 1.0f);
	LinearLayout.LayoutParams wheelLayout3 = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT, 1.0f);
	wheelLayout3.gravity = Gravity.RIGHT;
	wheelBox.addView(wheelYear, wheelLayout1);
	wheelBox.addView(wheelMonth, wheelLayout2);
	wheelBox.addView(wheelDay, wheelLayout3);
	// The year and month listeners both receive all three wheels; the confirm listener reads the
	// final positions.
	wheelYear.setOnChangedListener(new RegisterDetailAreaWheelListener(this, wheelYear, wheelMonth, wheelDay));
	wheelMonth.setOnChangedListener(new RegisterDetailAddressWheelListener(this, wheelYear, wheelMonth, wheelDay));
	birthdayDialog = new ConfirmBottomBoxDialog(context);
	birthdayDialog.setOnConfirmListener(new BirthdayPickListener(this, wheelYear, wheelMonth, wheelDay));
	birthdayDialog.setContent(wheelBox);
	birthdayDialog.show();
  }

  /**
   * The three lists are built in sequence: the province index selects the cities, and the city
   * index selects the counties, so a change in one lookup shifts the ones after it.
   */
  private void showAddressPicker() {
	if (addressDialog != null) {
		addressDialog.show();
		return;
	}
	provinceList = ProfileDictionary.getProvinceSummaries(false);
	LinearLayout wheelBox = new LinearLayout(context);
	wheelBox.setOrientation(LinearLayout.HORIZONTAL);
	final WheelView wheelProvince = new WheelView(context);
	wheelProvince.setVisibleItems(9);
	wheelProvince.setCyclic(false);
	WheelAdapter<Object> adapterProvince = new WheelAdapter<Object>(provinceList);
	adapterProvince.setLabelKey("name");
	wheelProvince.setAdapter(adapterProvince);	
	// This relies on provinceId, cityId and countyId being present in profileData, which the
	// first-open defaults ensure.
	int provinceIndex = MapListUtils.indexOfValue(provinceList, "id", profileData.get("provinceId").toString());
	wheelProvince.setCurrentItem(provinceIndex);	
	
	final WheelView wheelCity = new WheelView(context);
	wheelCity.setVisibleItems(9);
	wheelCity.setCyclic(false);
	// The cities are looked up by the province's position in provinceList, not by its id.
	cityList = ProfileDictionary.getCities(provinceIndex, false);
	WheelAdapter<Object> adapterCity = new WheelAdapter<Object>(cityList);
	adapterCity.setLabelKey("name");
	wheelCity.setAdapter(adapterCity);	
	int cityIndex = MapListUtils.indexOfValue(cityList, "id", profileData.get("cityId").toString());
	wheelCity.setCurrentItem(cityIndex);	

	final WheelView wheelCounty = new WheelView(context);
	wheelCounty.setVisibleItems(9);
	wheelCounty.setCyclic(false);
	countyList = ProfileDictionary.getCounties(cityList, cityIndex, false);
	WheelAdapter<Object> adapterCounty = new WheelAdapter<Object>(countyList);
	adapterCounty.setLabelKey("name");
	wheelCounty.setAdapter(adapterCounty);	
	int countyIndex = MapListUtils.indexOfValue(countyList, "id", profileData.get("countyId").toString());
	wheelCounty.setCurrentItem(countyIndex);
	
	int width = AppUtils.screenWidth / 3;
	LinearLayout.LayoutParams wheelLayout1 = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT, 1.0f);
	wheelLayout1.gravity = Gravity.LEFT;
	LinearLayout.LayoutParams wheelLayout2 = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT, 1.0f);
	LinearLayout.LayoutParams wheelLayout3 = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT, 1.0f);
	wheelLayout3.gravity = Gravity.RIGHT;
	wheelBox.addView(wheelProvince, wheelLayout1);
	wheelBox.addView(wheelCity, wheelLayout2);
	wheelBox.addView(wheelCounty, wheelLayout3);
	// The province wheel's listener updates both lower wheels, and the city wheel's listener
	// updates only the county wheel.
	wheelProvince.setOnChangedListener(new RegionWheelListener(this, wheelCity, wheelCounty));
	wheelCity.setOnChangedListener(new CityWheelListener2(this, wheelCounty));
	addressDialog = new ConfirmBottomBoxDialog(context);
	addressDialog.setOnConfirmListener(new RegionPickListener(this, wheelProvince, wheelCity, wheelCounty));
	addressDialog.setContent(wheelBox);
	addressDialog.show();
  }

  /**
   * Both methods hand off to background threads; each constructor receives this activity.
   */
  final void syncProfile() {
		  new QqExistsCheckThread(this).start();
	}
	  
  private void submitProfile() {
		  new CheckWeixinThread(this).start();
  }
}
