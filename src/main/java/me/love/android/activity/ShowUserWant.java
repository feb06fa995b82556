/*
 * Screen that shows another user's partner requirements from the profile map in ShowUser.userInfo,
 * turning each stored value into display text. onCreate sets the layout and looks up the twelve
 * text views and the back and share icons. It then wires the clicks and runs fillWantInfo once.
 * Range fields show 不限 when both ends are blank, an open-ended phrase when one end is blank, and
 * "min - max" otherwise; single-value fields pass their code through ProfileDictionary or show 不限.
 * One exception stops the rest of the filling and is logged.
 */
package me.love.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.ShareUtil;
import app.util2.TextFilter;

import com.umeng.socialize.UMShareAPI;

import java.util.Map;

import me.love.android.R;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.activity.MyActivity;

public class ShowUserWant extends MyActivity implements View.OnClickListener {
    private TextView ageText;
    private TextView heightText;
    private TextView degreeText;
    private TextView salaryText;
    private TextView addrText;
    private TextView marriageText;
    private TextView childText;
    private TextView houseText;
    private TextView carText;
    private TextView smokeText;
    private TextView wineText;
    private TextView jobText;

    /**
     * Read when the activity object is constructed, so ShowUser.userInfo must already hold the
     * profile by then; a later reassignment of that static field is not seen.
     */
    private Map wantData = ShowUser.userInfo;

    private Context context;

    private ImageView backButton;
    private ImageView shareButton;

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void fillWantInfo() {
        // A single try covers every field, so the first exception is logged and the fields after
        // it keep whatever text the layout gave them.
        try {
            //期望年龄范围
            if (TextFilter.isBlank(wantData.get("wantAgeMin")) &&
                    TextFilter.isBlank(wantData.get("wantAgeMax"))) {
                ageText.setText("不限");
            } else if (TextFilter.isBlank(wantData.get("wantAgeMin"))) {
                // Each bound goes through ageFromTimestamp before display: with only a max set,
                // the text is that age followed by 岁以下, and with only a min set, by 岁以上.
                ageText.setText(ProfileDictionary.ageFromTimestamp(wantData.get("wantAgeMax").toString()) + "岁以下");
            } else if (TextFilter.isBlank(wantData.get("wantAgeMax"))) {
                ageText.setText(ProfileDictionary.ageFromTimestamp(wantData.get("wantAgeMin").toString()) + "岁以上");
            } else {
                String text = ProfileDictionary.ageFromTimestamp(wantData.get("wantAgeMin").toString()) + "岁 - " +
                        ProfileDictionary.ageFromTimestamp(wantData.get("wantAgeMax").toString()) + "岁";
                ageText.setText(text);
            }

            //期望身高范围
            if (TextFilter.isBlank(wantData.get("wantHeightMin")) &&
                    TextFilter.isBlank(wantData.get("wantHeightMax"))) {
                heightText.setText("不限");
            } else if (TextFilter.isBlank(wantData.get("wantHeightMin"))) {
                // Height bounds are shown as stored with a cm unit and no conversion. Example: min
                // 160 and max 175 show "160cm - 175cm", and max 175 alone shows "175cm以下".
                heightText.setText(wantData.get("wantHeightMax").toString() + "cm以下");
            } else if (TextFilter.isBlank(wantData.get("wantHeightMax"))) {
                heightText.setText(wantData.get("wantHeightMin").toString() + "cm以上");
            } else {
                String text = wantData.get("wantHeightMin").toString() + "cm - " +
                        wantData.get("wantHeightMax").toString() + "cm";
                heightText.setText(text);
            }

            //期望收入范围
            if (TextFilter.isBlank(wantData.get("wantSalaryMin")) &&
                    TextFilter.isBlank(wantData.get("wantSalaryMax"))) {
                salaryText.setText("不限");
            } else if (TextFilter.isBlank(wantData.get("wantSalaryMin"))) {
                // Income bounds are codes turned into text by incomeText, with 及以下 or 及以上 marking
                // the open side.
                salaryText.setText(ProfileDictionary.incomeText(wantData.get("wantSalaryMax").toString()) + "及以下");
            } else if (TextFilter.isBlank(wantData.get("wantSalaryMax"))) {
                salaryText.setText(ProfileDictionary.incomeText(wantData.get("wantSalaryMin").toString()) + "及以上");
            } else {
                String text = ProfileDictionary.incomeText(wantData.get("wantSalaryMin").toString()) + " - " +
                        ProfileDictionary.incomeText(wantData.get("wantSalaryMax").toString());
                salaryText.setText(text);
            }

            //期望学历区间
            if (TextFilter.isBlank(wantData.get("wantDegreeMin")) &&
                    TextFilter.isBlank(wantData.get("wantDegreeMax"))) {
                degreeText.setText("不限");
            } else if (TextFilter.isBlank(wantData.get("wantDegreeMin"))) {
                // Education follows the same pattern through educationText.
                degreeText.setText(ProfileDictionary.educationText(wantData.get("wantDegreeMax").toString()) + "及以下");
            } else if (TextFilter.isBlank(wantData.get("wantDegreeMax"))) {
                degreeText.setText(ProfileDictionary.educationText(wantData.get("wantDegreeMin").toString()) + "及以上");
            } else {
                String text = ProfileDictionary.educationText(wantData.get("wantDegreeMin").toString()) + " - " +
                        ProfileDictionary.educationText(wantData.get("wantDegreeMax").toString());
                degreeText.setText(text);
            }

            //期望地址
            String addr = "不限";
            // The address is built from the top level down, joined by spaces: a city is added only
            // after a province, and a county only after a city. So a province and county with no
            // city shows just the province.
            if (!TextFilter.isBlank(wantData.get("wantProvinceName"))) {
                addr = wantData.get("wantProvinceName").toString();
                if (!TextFilter.isBlank(wantData.get("wantCityName"))) {
                    addr += " " + wantData.get("wantCityName").toString();
                    if (!TextFilter.isBlank(wantData.get("wantCountyName"))) {
                        addr += " " + wantData.get("wantCountyName").toString();
                    }
                }
            }
            addrText.setText(addr);

            //婚姻状态
            if (!TextFilter.isBlank(wantData.get("wantMarriage"))) {
                marriageText.setText(ProfileDictionary.maritalStatusText(wantData.get("wantMarriage").toString()));
            } else {
                marriageText.setText("不限");
            }

            //是否有孩子
            if (!TextFilter.isBlank(wantData.get("wantChild"))) {
                childText.setText(ProfileDictionary.propertyOwnershipText(wantData.get("wantChild").toString()));
            } else {
                childText.setText("不限");
            }

            //有无住房
            if (!TextFilter.isBlank(wantData.get("wantHouse"))) {
                houseText.setText(ProfileDictionary.houseStatusText(wantData.get("wantHouse").toString()));
            } else {
                houseText.setText("不限");
            }

            //有无车辆
            if (!TextFilter.isBlank(wantData.get("wantCar"))) {
                carText.setText(ProfileDictionary.carStatusText(wantData.get("wantCar").toString()));
            } else {
                carText.setText("不限");
            }

            //是否吸烟
            if (!TextFilter.isBlank(wantData.get("wantSmoke"))) {
                // Smoking is rendered with yesNoText, while drinking below uses yesNoFlagText.
                smokeText.setText(ProfileDictionary.yesNoText(wantData.get("wantSmoke").toString()));
            } else {
                smokeText.setText("不限");
            }

            //是否沾酒
            if (!TextFilter.isBlank(wantData.get("wantWine"))) {
                wineText.setText(ProfileDictionary.yesNoFlagText(wantData.get("wantWine").toString()));
            } else {
                wineText.setText("不限");
            }

            //职业类型
            if (!TextFilter.isBlank(wantData.get("wantJob"))) {
                jobText.setText(ProfileDictionary.jobText(wantData.get("wantJob").toString()));
            } else {
                jobText.setText("不限");
            }
        } catch (Exception e) {
            ErrorLogger.log(context, e);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.backIcon);
        shareButton = (ImageView) findViewById(R.id.shareIcon);

        ageText = (TextView) findViewById(R.id.wantAge);
        heightText = (TextView) findViewById(R.id.wantHeight);
        degreeText = (TextView) findViewById(R.id.wantDegree);
        salaryText = (TextView) findViewById(R.id.wantSalary);
        addrText = (TextView) findViewById(R.id.wantAddr);

        marriageText = (TextView) findViewById(R.id.wantMarriage);
        childText = (TextView) findViewById(R.id.wantChild);
        houseText = (TextView) findViewById(R.id.wantHouse);
        carText = (TextView) findViewById(R.id.wantCar);
        smokeText = (TextView) findViewById(R.id.wantSmoke);
        wineText = (TextView) findViewById(R.id.wantWine);
        jobText = (TextView) findViewById(R.id.wantJob);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng delivers share results through onActivityResult, so forwarding them lets a share
        // started from the share icon finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIcon:
                finish();
                break;
            case R.id.shareIcon:
                // Shares the same static params that ShowUser prepared for this profile.
                ShareUtil.share(this, ShowUser.shareParams);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.show_user_want);

        context = this;

        // initViews must run before fillWantInfo, which writes into the views it looks up.
        initViews();
        bindListeners();
        fillWantInfo();
    }
}
