/*
 * Shows a read-only profile of the user whose data sits in ShowUser.userInfo, with a back button
 * and a share button. onCreate inflates the layout, finds every text view, binds the two clicks
 * and then fills the views from that shared map. Coded fields are turned into display text through
 * ProfileDictionary, and blank optional fields keep the layout's default text. Sharing uses
 * ShowUser.shareParams, and activity results are passed on to the Umeng share API.
 */
package me.love.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ShareUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.activity.MyActivity;

/**查看用户详情**/
public class ShowUserDetail extends MyActivity implements View.OnClickListener{
	private Context context;
	private ImageView backIcon;//返回按钮
	private ImageView shareIcon;//分享按钮
	private TextView idText;//ID
	private TextView sexText;//性别
	private TextView birthdayText;//出生日期
	private TextView addressText;//所在地区
	private TextView nicknameText;//昵称
	private TextView realnameText;//真实姓名
	private TextView heightText;//身高
	private TextView weightText;//体重
	private TextView degreeText;//学历
	private TextView salaryText;//薪水
	private TextView marriageText;//婚姻状态
	private TextView houseText;//房产状况
	private TextView carText;//车子状况
	private TextView jobText;//职业
	private TextView nationalText;//民族
	private TextView godText;//宗教
	private TextView childText;//是否有孩子
	private TextView bloodText;//血型
	private TextView smokeText;//是否抽烟
	private TextView wineText;//是否喝酒
	private TextView stateText;//寻找状况
	private TextView hometownText;//籍贯地址
	private TextView loveTimesText;//恋爱经历
	private TextView marriageTimeText;//期望结婚时间
	private TextView familyTopText;//兄弟姐妹排名
	private TextView parentStateText;//父母在世状况
	private TextView datingTypeText;//约会类型
	
	/**
	 * Read once when the activity object is constructed, so a later replacement of
	 * ShowUser.userInfo is not seen; a null map makes fillUserInfo log an exception and leave
	 * every view unchanged.
	 */
	private Map<String,Object> user = ShowUser.userInfo;//用户信息
	
	private void bindClickListeners(){
		backIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
	}
	
	/**填充用户信息*/
	private void fillUserInfo(){
		// One try covers all fields, so the first exception stops filling and leaves every later
		// view with its layout text; the error is only logged.
		try {
			// id and nickname are treated as required: they are converted directly, so a missing
			// value throws into the catch.
			idText.setText(user.get("id").toString());
			sexText.setText(ProfileDictionary.genderText(user.get("sex")));//性别
			// Age is derived from the birthday timestamp, e.g. an age of 25 shows as "25岁".
			int age = ProfileDictionary.ageFromTimestamp(user.get("birthday"));
			birthdayText.setText(age+"岁");//用户年纪
			addressText.setText(ProfileDictionary.addressText(user));//所在地区
			nicknameText.setText(user.get("nickname").toString());//昵称
			// Each optional field is written only when TextFilter finds it non-blank; otherwise
			// the view keeps its layout default.
			if(!TextFilter.isBlank(user.get("realname"))){
				realnameText.setText(user.get("realname").toString());//真实姓名
			}
			if(!TextFilter.isBlank(user.get("height"))){
				heightText.setText(user.get("height").toString()+"cm");//身高
			}
			if(!TextFilter.isBlank(user.get("weight"))){
				weightText.setText(user.get("weight").toString()+"kg");//体重
			}
			if(!TextFilter.isBlank(user.get("degree"))){
				degreeText.setText(ProfileDictionary.educationText(user.get("degree")));//学历
			}
			if(!TextFilter.isBlank(user.get("salary"))){
				salaryText.setText(ProfileDictionary.salaryText(user.get("salary")));//薪资
			}
			if(!TextFilter.isBlank(user.get("marriage"))){
				marriageText.setText(ProfileDictionary.maritalStatusText(user.get("marriage")));//婚姻状况
			}
			if(!TextFilter.isBlank(user.get("house"))){
				houseText.setText(ProfileDictionary.houseStatusText(user.get("house")));//房产状况
			}
			if(!TextFilter.isBlank(user.get("car"))){
				carText.setText(ProfileDictionary.carStatusText(user.get("car")));//车产状况
			}
			if(!TextFilter.isBlank(user.get("job"))){
				jobText.setText(ProfileDictionary.jobText(user.get("job")));//职业
			}
			if(!TextFilter.isBlank(user.get("national"))){
				nationalText.setText(ProfileDictionary.ethnicityText(user.get("national")));//民族
			}
			if(!TextFilter.isBlank(user.get("god"))){
				godText.setText(ProfileDictionary.religionText(user.get("god")));//宗教信仰
			}
			if(!TextFilter.isBlank(user.get("child"))){
				childText.setText(ProfileDictionary.propertyOwnershipText(user.get("child")));//子女状况
			}
			if(!TextFilter.isBlank(user.get("blood"))){
				bloodText.setText(ProfileDictionary.bloodTypeText(user.get("blood")));//血型
			}
			if(!TextFilter.isBlank(user.get("smoke"))){
				smokeText.setText(ProfileDictionary.yesNoText(user.get("smoke")));//是否抽烟
			}
			if(!TextFilter.isBlank(user.get("wine"))){
				wineText.setText(ProfileDictionary.yesNoFlagText(user.get("wine")));//是否喝酒
			}
			// state has no blank check, so searchStatusText receives whatever the map holds,
			// including null.
			stateText.setText(ProfileDictionary.searchStatusText(user.get("state")));//寻找状态
			if(!TextFilter.isBlank(user.get("loveTimes"))){
				// These fields hand ProfileDictionary the value as a string, while the fields
				// above pass the raw map object.
				loveTimesText.setText(ProfileDictionary.loveExperienceText(user.get("loveTimes").toString()));
			}
			if(!TextFilter.isBlank(user.get("marriageTime"))){
				marriageTimeText.setText(ProfileDictionary.marriageExpectationText(user.get("marriageTime").toString()));
			}
			if(!TextFilter.isBlank(user.get("familyTop"))){
				familyTopText.setText(ProfileDictionary.siblingRankText(user.get("familyTop").toString()));
			}
			if(!TextFilter.isBlank(user.get("parentState"))){
				parentStateText.setText(ProfileDictionary.parentStatusText(user.get("parentState").toString()));
			}
			if(!TextFilter.isBlank(user.get("datingType"))){
				datingTypeText.setText(ProfileDictionary.dateTypeText(user.get("datingType").toString()));
			}
			// The hometown row is filled only if a province name exists, but its text is built
			// from the whole user map.
			if(!TextFilter.isBlank(user.get("hometownProvinceName"))){
				hometownText.setText(ProfileDictionary.hometownName(user));
			}
		} catch (Exception e) {
			ErrorLogger.log(context, e);
		}
	}

	/**绑定图片和文本**/
	private void findViews(){
		backIcon = (ImageView) findViewById(R.id.backIcon);
		shareIcon = (ImageView) findViewById(R.id.shareIcon);
		
		idText = (TextView) findViewById(R.id.id);
		sexText = (TextView) findViewById(R.id.sex);
		birthdayText = (TextView) findViewById(R.id.birthday);
		addressText = (TextView) findViewById(R.id.address);
		nicknameText = (TextView) findViewById(R.id.nickname);
		realnameText = (TextView) findViewById(R.id.realname);
		heightText = (TextView) findViewById(R.id.height);
		weightText = (TextView) findViewById(R.id.weight);
		degreeText = (TextView) findViewById(R.id.degree);
		salaryText = (TextView) findViewById(R.id.salary);
		marriageText = (TextView) findViewById(R.id.marriage);
		houseText = (TextView) findViewById(R.id.house);
		carText = (TextView) findViewById(R.id.car);
		jobText = (TextView) findViewById(R.id.job);
		nationalText = (TextView) findViewById(R.id.national);
		godText = (TextView) findViewById(R.id.god);
		childText = (TextView) findViewById(R.id.child);
		bloodText = (TextView) findViewById(R.id.blood);
		smokeText = (TextView) findViewById(R.id.smoke);
		wineText = (TextView) findViewById(R.id.wine);
		stateText = (TextView) findViewById(R.id.state);
		hometownText = (TextView) findViewById(R.id.hometown);
		loveTimesText = (TextView) findViewById(R.id.loveTimes);
		marriageTimeText = (TextView) findViewById(R.id.marriageTime);
		familyTopText = (TextView) findViewById(R.id.familyTop);
		parentStateText = (TextView) findViewById(R.id.parentState);
		datingTypeText = (TextView) findViewById(R.id.datingType);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to UMShareAPI so share flows started from onClick can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppUtils.tintNavigationBar(this);
		setContentView(R.layout.show_user_detail);
		
		this.context = this;
		
		// Views must be found before fillUserInfo writes to them.
		findViews();
		bindClickListeners();
		fillUserInfo();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backIcon:
			this.finish();
			break;
		case R.id.shareIcon:
			// Shares using the parameters prepared in ShowUser rather than building them from this
			// screen's data.
			ShareUtil.share(this, ShowUser.shareParams);
			break;
		}
	}
}
