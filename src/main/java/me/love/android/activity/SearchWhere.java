/*
 * Edits a set of search filters kept in one map, shown as text inputs and labelled rows, and
 * returns them as JSON to the activity that started this screen. onCreate runs initData, then
 * bindViews, showSearchValues, updateTextColors and bindClickListeners, and that order matters:
 * the map must be loaded before any view is filled, and several label colors are chosen by reading
 * text that showSearchValues has just written. Per-attribute pickers are separate listener classes
 * built with this activity, and the dialog fields here hold them so onDestroy can dismiss them.
 * While the screen lives, the shared ProfileDictionary.unfilledText is "不限"; onDestroy puts back
 * "未填写".
 */
package me.love.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.PrefUtil;
import app.util.SpanUtil;
import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.EditTextWithClear;

/**
 * 搜索条件
 */
public class SearchWhere extends MyActivity implements View.OnClickListener {

    // 基础视图
    private ImageView backIcon;
    /**
     * Tapping this serializes the filters and returns them with RESULT_OK; see onClick.
     */
    private TextView selectButton;
    /**
     * The last three inputs are disabled for users whose VIP level is 1 or lower, so only the
     * keyword input can be typed into for them.
     */
    private EditTextWithClear keywordInput, realnameInput, nicknameInput, phoneInput;

    // 属性文本视图
    TextView ageText, addressText, heightText, weightText, degreeText, salaryText, houseText;
    /**
     * Labels show the current value of each filter; their color marks whether the filter is set.
     */
    TextView carText, jobText, smokeText, wineText, birthdayText, cstText, identityText, marriageText;

    // 属性布局
    private RelativeLayout ageLayout, addressLayout, heightLayout, weightLayout, degreeLayout, salaryLayout, houseLayout;
    /**
     * Tappable rows that open pickers; only age, address and height rows get listeners for non-VIP
     * users.
     */
    private RelativeLayout carLayout, jobLayout, smokeLayout, wineLayout, birthdayLayout, cstLayout, identityLayout, marriageLayout;
    /**
     * Tapping it shows the VIP prompt, but only when checkVip returns false.
     */
    private LinearLayout vipBox;

    // 弹窗
    ConfirmBottomBoxDialog ageDialog, addressDialog, heightDialog, weightDialog, degreeDialog, salaryDialog, houseDialog;
    /**
     * Any of these may still be null when the activity is destroyed, because a dialog exists only
     * once its row has been used.
     */
    ConfirmBottomBoxDialog carDialog, jobDialog, smokeDialog, wineDialog, birthdayDialog, cstDialog, identityDialog, marriageDialog;
    /**
     * Built lazily inside checkVip, never elsewhere in this class.
     */
    ConfirmMsgDialog vipDialog;

    // 搜索参数
    Context context;
    /**
     * Replaced in initData by the map parsed from preferences, so this empty HashMap is only a
     * placeholder until onCreate runs.
     */
    Map searchParams = new HashMap();
    /**
     * Copied from AppUtils.screenWidth in initData; not read in this class.
     */
    int screenWidth;
    List provinceList;
    List cityList;

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the back icon, the select button and the VIP box; picker rows
        // use their own listeners.
        switch (v.getId()) {
            case R.id.backIcon:
                finish();
                break;
            case R.id.select:
                // Each free-text field is put into the map when non-empty and removed otherwise,
                // so clearing an input also drops a value that was loaded from preferences.
                if (!TextFilter.isEmpty(keywordInput.getText())) {
                    searchParams.put("id",keywordInput.getText().toString());
                } else {
                    searchParams.remove("id");
                }

                if (!TextFilter.isEmpty(realnameInput.getText())) {
                    searchParams.put("realname",realnameInput.getText().toString());
                } else {
                    searchParams.remove("realname");
                }

                if (!TextFilter.isEmpty(nicknameInput.getText())) {
                    searchParams.put("nickname",nicknameInput.getText().toString());
                } else {
                    searchParams.remove("nickname");
                }

                if (!TextFilter.isEmpty(phoneInput.getText())) {
                    searchParams.put("phone",phoneInput.getText().toString());
                } else {
                    searchParams.remove("phone");
                }

                // Serializes the whole map, so values set by the picker dialogs are sent along
                // with the four text fields.
                AppUtils.setResultWithExtra(this, "json", JSON.toJSONString(searchParams), Activity.RESULT_OK);
                finish();
                break;
            case R.id.vipBox:
                // checkVip also creates vipDialog when the level is too low, which is why show can
                // be called right after without a null check.
                if (!this.checkVip()) {
                    this.vipDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The five setup steps run in a fixed order; see the file overview for why.
        super.onCreate(savedInstanceState);

        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.search_where);

        this.initData();
        this.bindViews();
        this.showSearchValues();
        this.updateTextColors();
        this.bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Undoes the "不限" set in initData so other screens see their usual placeholder again.
        ProfileDictionary.unfilledText = "未填写";
        this.dismissDialogs();

        super.onDestroy();
    }

    /**
     * 给点击事件绑定监听器
     */
    private void bindClickListeners() {

        this.backIcon.setOnClickListener(this);
        this.selectButton.setOnClickListener(this);
        this.vipBox.setOnClickListener(this);

        // 年龄弹窗
        this.ageLayout.setOnClickListener(new AgeDialogClickListener(this));

        // 地区选择
        this.addressLayout.setOnClickListener(new SearchRegionClickListener(this));

        // 身高选择
        this.heightLayout.setOnClickListener(new HeightPickerClickListener(this));

        // For non-VIP users the advanced rows get no listener at all, so tapping them does
        // nothing, while age, address and height stay usable.
        if (!this.checkVip()) {

            this.realnameInput.setEnabled(false);
            this.nicknameInput.setEnabled(false);
            this.phoneInput.setEnabled(false);

        } else {

            // 出生时间选择
            this.birthdayLayout.setOnClickListener(new BirthdayPickerClickListener(this));

            // 体重选择
            this.weightLayout.setOnClickListener(new WeightRangeClickListener(this));

            // 学历选择
            this.degreeLayout.setOnClickListener(new DegreeFilterClickListener(this));

            // 工作月薪选择
            this.salaryLayout.setOnClickListener(new SalaryPickListener(this));

            // 房产选择
            this.houseLayout.setOnClickListener(new HousePickerClickListener(this));

            // 爱车选择
            this.carLayout.setOnClickListener(new SearchWhereClickListener2(this));

            // 职业选择
            this.jobLayout.setOnClickListener(new SearchWhereClickListener(this));

            // 抽烟选择
            this.smokeLayout.setOnClickListener(new SearchWhereSmokeClickListener(this));

            // 喝酒选择
            this.wineLayout.setOnClickListener(new SearchWhereWineClickListener(this));

            // cst 选择
            this.cstLayout.setOnClickListener(new CstPickerClickListener(this));

            // 身份选择
            this.identityLayout.setOnClickListener(new IdentityPickerClickListener(this));

            // 婚姻选择
            this.marriageLayout.setOnClickListener(new WhereClickListener(this));
        }
    }

    /**
     * 检测是否VIP
     *
     * @return boolean
     */
    private boolean checkVip() {

        // Levels 2 and above count as VIP; 0 or 1 fall through to the prompt.
        if (AppState.vipLevel > 1) {
            return true;
        } else {
            // The prompt is built once and reused across calls from bindClickListeners and
            // onClick.
            if (this.vipDialog == null) {
                this.vipDialog = new ConfirmMsgDialog(this.context);
                // Message text gets a red span over a fixed character range through
                // SpanUtil.colorText.
                this.vipDialog.setMessage(SpanUtil.colorText("VIP可使用高级搜索功能\n开通VIP后可使用该功能", 0, 25, Color.RED));
                this.vipDialog.setConfirmText("去开通");
                this.vipDialog.setCancelText("残忍离开");
                // The confirm listener gets this activity; the cancel button only has its label
                // set here.
                this.vipDialog.setOnConfirmListener(new SearchWhereVipClickListener(this));
            }

            return false;
        }
    }

    /**
     * 关闭相关弹窗
     */
    private void dismissDialogs() {

        // Each dialog is null-checked because it is created only when its row or the VIP check
        // first needs it.
        if (this.ageDialog != null) {
            this.ageDialog.dismiss();
        }

        if (this.addressDialog != null) {
            this.addressDialog.dismiss();
        }

        if (this.heightDialog != null) {
            this.heightDialog.dismiss();
        }

        if (this.weightDialog != null) {
            this.weightDialog.dismiss();
        }

        if (this.degreeDialog != null) {
            this.degreeDialog.dismiss();
        }

        if (this.salaryDialog != null) {
            this.salaryDialog.dismiss();
        }

        if (this.houseDialog != null) {
            this.houseDialog.dismiss();
        }

        if (this.carDialog != null) {
            this.carDialog.dismiss();
        }

        if (this.jobDialog != null) {
            this.jobDialog.dismiss();
        }

        if (this.smokeDialog != null) {
            this.smokeDialog.dismiss();
        }

        if (this.wineDialog != null) {
            this.wineDialog.dismiss();
        }

        if (this.birthdayDialog != null) {
            this.birthdayDialog.dismiss();
        }

        if (this.cstDialog != null) {
            this.cstDialog.dismiss();
        }

        if (this.identityDialog != null) {
            this.identityDialog.dismiss();
        }

        if (this.marriageDialog != null) {
            this.marriageDialog.dismiss();
        }

        if (this.vipDialog != null) {
            this.vipDialog.dismiss();
        }
    }

    /**
     * Must run before any view is filled, since everything below reads searchParams.
     */
    private void initData() {

        // Kept so dialogs built later, such as vipDialog, have a Context.
        this.context = this;
        // Set before showSearchValues so the ProfileDictionary text helpers run under the search
        // placeholder.
        ProfileDictionary.unfilledText = "不限";

        this.screenWidth = AppUtils.screenWidth;
        // With nothing saved the default "{}" parses to an empty map, every key is absent and each
        // label falls back to its unlimited text.
        this.searchParams = JSON.parseObject(PrefUtil.getString("searchWhere", "{}"));
    }

    /**
     * Casts must match the widget types in the search_where layout, or the cast fails at startup.
     */
    private void bindViews() {
        // 基础视图
        this.backIcon = (ImageView) findViewById(R.id.backIcon);
        this.selectButton = (TextView) findViewById(R.id.select);
        this.keywordInput = (EditTextWithClear) findViewById(R.id.keyword);
        this.realnameInput = (EditTextWithClear) findViewById(R.id.realname);
        this.nicknameInput = (EditTextWithClear) findViewById(R.id.nickname);
        this.phoneInput = (EditTextWithClear) findViewById(R.id.phone);

        // 属性文本
        this.ageText = (TextView) findViewById(R.id.age);
        this.addressText = (TextView) findViewById(R.id.address);
        this.heightText = (TextView) findViewById(R.id.height);
        this.weightText = (TextView) findViewById(R.id.weight);
        this.degreeText = (TextView) findViewById(R.id.degree);
        this.salaryText = (TextView) findViewById(R.id.salary);
        this.houseText = (TextView) findViewById(R.id.house);
        this.carText = (TextView) findViewById(R.id.car);
        this.jobText = (TextView) findViewById(R.id.job);
        this.smokeText = (TextView) findViewById(R.id.smoke);
        this.wineText = (TextView) findViewById(R.id.wine);
        this.birthdayText = (TextView) findViewById(R.id.birthday);
        this.cstText = (TextView) findViewById(R.id.cst);
        this.identityText = (TextView) findViewById(R.id.identity);
        this.marriageText = (TextView) findViewById(R.id.marriage);

        // 属性布局
        this.ageLayout = (RelativeLayout) findViewById(R.id.ageLayout);
        this.addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
        this.heightLayout = (RelativeLayout) findViewById(R.id.heightLayout);
        this.weightLayout = (RelativeLayout) findViewById(R.id.weightLayout);
        this.degreeLayout = (RelativeLayout) findViewById(R.id.degreeLayout);
        this.salaryLayout = (RelativeLayout) findViewById(R.id.salaryLayout);
        this.houseLayout = (RelativeLayout) findViewById(R.id.houseLayout);
        this.carLayout = (RelativeLayout) findViewById(R.id.carLayout);
        this.jobLayout = (RelativeLayout) findViewById(R.id.jobLayout);
        this.smokeLayout = (RelativeLayout) findViewById(R.id.smokeLayout);
        this.wineLayout = (RelativeLayout) findViewById(R.id.wineLayout);
        this.birthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
        this.cstLayout = (RelativeLayout) findViewById(R.id.cstLayout);
        this.identityLayout = (RelativeLayout) findViewById(R.id.identityLayout);
        this.marriageLayout = (RelativeLayout) findViewById(R.id.marriageLayout);
        this.vipBox = (LinearLayout) findViewById(R.id.vipBox);
    }

    /**
     * 更新颜色
     */
    final void updateTextColors() {

        // Map-backed filters are grey when their key is empty or absent and use AppState.nameColor
        // when set.
        this.degreeText.setTextColor(TextFilter.isEmpty(this.searchParams.get("degree")) ? Color.GRAY : AppState.nameColor);
        this.salaryText.setTextColor(TextFilter.isEmpty(this.searchParams.get("salary")) ? Color.GRAY : AppState.nameColor);
        this.houseText.setTextColor(TextFilter.isEmpty(this.searchParams.get("house")) ? Color.GRAY : AppState.nameColor);
        this.carText.setTextColor(TextFilter.isEmpty(this.searchParams.get("car")) ? Color.GRAY : AppState.nameColor);
        this.jobText.setTextColor(TextFilter.isEmpty(this.searchParams.get("job")) ? Color.GRAY : AppState.nameColor);
        this.smokeText.setTextColor(TextFilter.isEmpty(this.searchParams.get("smoke")) ? Color.GRAY : AppState.nameColor);
        this.wineText.setTextColor(TextFilter.isEmpty(this.searchParams.get("wine")) ? Color.GRAY : AppState.nameColor);
        this.marriageText.setTextColor(TextFilter.isEmpty(this.searchParams.get("marriage")) ? Color.GRAY : AppState.nameColor);

        // Age is always colored, even when both bounds show "不限".
        this.ageText.setTextColor(AppState.nameColor);
        // Height and weight are judged from the label text: with no bounds showSearchValues writes
        // "不限 - 不限 cm", which matches; with minHeight 160 it writes "160 - 不限 cm", which does not,
        // so it is colored.
        this.heightText.setTextColor(this.heightText.getText().toString().startsWith("不限 - 不限") ? Color.GRAY : AppState.nameColor);
        this.weightText.setTextColor(this.weightText.getText().toString().startsWith("不限 - 不限") ? Color.GRAY : AppState.nameColor);
        // Address is checked without spaces around the dash, plus an exact "不限", the fallback
        // showSearchValues uses when addressName is missing.
        this.addressText.setTextColor(this.addressText.getText().toString().startsWith("不限-不限") || this.addressText.getText().toString().equals("不限") ? Color.GRAY : AppState.nameColor);

        // Any birthday text starting with "不限" counts as unset, including the plain fallback.
        this.birthdayText.setTextColor(this.birthdayText.getText().toString().startsWith("不限") ? Color.GRAY : AppState.nameColor);
        // cst and identity use the stored codes, not the displayed names.
        this.cstText.setTextColor(TextFilter.isEmpty(this.searchParams.get("cst")) ? Color.GRAY : AppState.nameColor);
        this.identityText.setTextColor(TextFilter.isEmpty(this.searchParams.get("identityState")) ? Color.GRAY : AppState.nameColor);
    }

    /**
     * Fills inputs and labels from searchParams; must run before updateTextColors, which reads
     * some of this text.
     */
    private void showSearchValues() {

        // Missing keys show as empty inputs rather than a placeholder.
        this.keywordInput.setText(TextFilter.stringOr(this.searchParams.get("id"), ""));
        this.realnameInput.setText(TextFilter.stringOr(this.searchParams.get("realname"), ""));
        this.nicknameInput.setText(TextFilter.stringOr(this.searchParams.get("nickname"), ""));
        this.phoneInput.setText(TextFilter.stringOr(this.searchParams.get("phone"), ""));

        // Address and birthday store a ready-made display name next to their codes, so the text is
        // shown as stored.
        this.addressText.setText(TextFilter.stringOr(this.searchParams.get("addressName"), "不限"));
        this.birthdayText.setText(TextFilter.stringOr(this.searchParams.get("birthName"), "不限"));
        // Coded filters are turned into text by ProfileDictionary helpers, one per attribute.
        this.degreeText.setText(ProfileDictionary.educationText(this.searchParams.get("degree")));
        this.salaryText.setText(ProfileDictionary.salaryText(this.searchParams.get("salary")));

        this.houseText.setText(ProfileDictionary.houseStatusText(this.searchParams.get("house")));
        this.carText.setText(ProfileDictionary.carStatusText(this.searchParams.get("car")));
        this.jobText.setText(ProfileDictionary.jobText(this.searchParams.get("job")));
        this.smokeText.setText(ProfileDictionary.yesNoText(this.searchParams.get("smoke")));
        this.wineText.setText(ProfileDictionary.yesNoFlagText(this.searchParams.get("wine")));

        this.marriageText.setText(ProfileDictionary.maritalStatusText(this.searchParams.get("marriage")));

        // 最小年龄
        if (!TextFilter.isEmpty(this.searchParams.get("minAge2"))) {
            // Age text is built in two steps, minimum first and maximum appended; minAge2 20 with
            // no maxAge2 gives "20 - 不限 岁".
            this.ageText.setText(this.searchParams.get("minAge2").toString() + " - ");
        } else {
            this.ageText.setText("不限 - ");
        }

        // 最大年龄
        if (!TextFilter.isEmpty(this.searchParams.get("maxAge2"))) {
            this.ageText.setText(this.ageText.getText().toString() + this.searchParams.get("maxAge2").toString() + " 岁");
        } else {
            this.ageText.setText(this.ageText.getText().toString() + "不限 岁");
        }

        // 最小身高
        if (!TextFilter.isEmpty(this.searchParams.get("minHeight"))) {
            // Same two-step build as age, in cm; this exact format is what updateTextColors
            // matches on.
            this.heightText.setText(this.searchParams.get("minHeight").toString() + " - ");
        } else {
            this.heightText.setText("不限 - ");
        }

        // 最大身高
        if (!TextFilter.isEmpty(this.searchParams.get("maxHeight"))) {
            this.heightText.setText(this.heightText.getText().toString() + this.searchParams.get("maxHeight").toString() + " cm");
        } else {
            this.heightText.setText(this.heightText.getText().toString() + "不限 cm");
        }

        // 最小体重
        if (!TextFilter.isEmpty(this.searchParams.get("minWeight"))) {
            // Same pattern again for weight, in kg.
            this.weightText.setText(this.searchParams.get("minWeight").toString() + " - ");
        } else {
            this.weightText.setText("不限 - ");
        }

        // 最大体重
        if (!TextFilter.isEmpty(this.searchParams.get("maxWeight"))) {
            this.weightText.setText(this.weightText.getText().toString() + this.searchParams.get("maxWeight").toString() + " kg");
        } else {
            this.weightText.setText(this.weightText.getText().toString() + "不限 kg");
        }

        // cst
        if (!TextFilter.isEmpty(this.searchParams.get("cst"))) {
            // Looks up the entry in cstOptions whose "value" equals the stored code and shows its
            // "name".
            Map tmp = (Map) MapListUtils.findFirstMatch(ProfileDictionary.cstOptions, "value", this.searchParams.get("cst").toString());
            this.cstText.setText(tmp.get("name").toString());
        } else {
            this.cstText.setText("不限");
        }

        // 身份认证
        if (!TextFilter.isEmpty(this.searchParams.get("identityState"))) {
            // Same lookup as cst, against attestOptions and the identityState key.
            Map attest = (Map) MapListUtils.findFirstMatch(ProfileDictionary.attestOptions, "value", this.searchParams.get("identityState").toString());
            this.identityText.setText(attest.get("name").toString());
        } else {
            this.identityText.setText("不限");
        }
    }
}
