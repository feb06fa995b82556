/*
 * Profile editing screen. It shows the user's profile from the static userData map, lets most
 * fields be changed through cached bottom-sheet wheel pickers or text inputs, checks the text, and
 * starts a UserUpdateThread to save. userData is the shared state: the load thread, fillUserData,
 * the pickers, the exit summary and the save path all read it, and syncInputsToData copies the
 * text inputs into it before validation or the exit summary. onCreate finds the views, caches the
 * width and colours, then starts loading. onClick sends each row to its picker, or to a toast when
 * the field is locked. Leaving while detailState is 2 first shows a dialog that lists the empty
 * profile items.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.SpanUtil;
import app.util2.DateUtils;
import app.util2.MapListUtils;
import app.util2.StringUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.AutoLineView;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.EditTextWithClear;
import me.sydezo.android.xbase.widget.MsgDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * The activity is its own click listener, so the single onClick switch serves every row, both save
 * controls and the back icon. Each picker confirm listener, wheel listener and worker thread is
 * constructed with this activity, which is why many fields and methods are package-private or
 * final rather than private.
 */
public class EditUser extends MyActivity implements android.view.View.OnClickListener {
    /**
     * Static map of the profile being edited, keyed by field name. Every method that reads it
     * dereferences it without a null check: confirmExit, fillUserData, the pickers,
     * showLabelsAndTags and buildCompletenessSummary. It must therefore be filled before any of
     * them runs. Being static, it is not tied to one instance of this screen.
     */
    @SuppressWarnings({ "rawtypes" })
    public static Map userData;
    /**
     * Set to this activity in onCreate. Dialogs, toasts and colour lookups all use it, so it is
     * null until onCreate has run.
     */
    Context context;
    /**
     * Full screen width, cached by initScoreHint. Every single-wheel picker sizes its wheel to
     * this width.
     */
    private int dialogWidth;
    /**
     * Gray text colour that fillUserData applies to the inputs it locks. It is read in
     * initScoreHint, which has to run before fillUserData.
     */
    private int grayColor;

    /**
     * Value labels for the picker rows. fillUserData writes display text into them, translating
     * stored codes into readable names through ProfileDictionary.
     */
    TextView birthdayText;
    TextView addressText;
    TextView heightText;
    TextView weightText;
    TextView degreeText;
    TextView salaryText;
    TextView marriageText;
    TextView houseText;
    TextView carText;
    TextView jobText;
    TextView nationalText;
    TextView godText;
    TextView childText;
    TextView bloodText;
    TextView smokeText;
    TextView wineText;
    TextView stateText;
    TextView hometownText;
    TextView loveTimesText;
    TextView marriageTimeText;
    TextView familyTopText;
    TextView parentStateText;
    TextView datingTypeText;
    TextView wantAgeText;
    TextView wantHeightText;
    TextView wantDegreeText;
    TextView wantSalaryText;
    TextView wantAddrText;
    TextView wantMarriageText;
    TextView wantChildText;
    TextView wantHouseText;
    TextView wantCarText;
    TextView wantSmokeText;
    TextView wantWineText;
    TextView wantJobText;
    /**
     * Reward hint at the top of the form, filled once by initScoreHint.
     */
    private TextView scoreTip;

    private ImageView backIcon;
    private TextView saveText;
    private RadioGroup sexGroup;
    /**
     * Text inputs. Realname, identity number and email are locked by fillUserData when a value is
     * stored, and the phone input is always locked. Nickname, QQ, WeChat and the description stay
     * editable.
     */
    private EditTextWithClear nicknameInput;
    private EditTextWithClear realnameInput;
    private EditTextWithClear phoneInput;
    private EditTextWithClear emailInput;
    private EditTextWithClear qqInput;
    private EditTextWithClear weixinInput;
    private EditTextWithClear identityNoInput;
    private EditTextWithClear descrInput;
    private Button saveButton;
    /**
     * Created on first use by showMessage and reused for every validation message after that.
     */
    private MsgDialog msgDialog;
    /**
     * Created the first time confirmExit needs it. Its listeners are fixed at that point, but its
     * text, title and gravity are reset on every later exit attempt.
     */
    ConfirmMsgDialog exitDialog;

    /**
     * Tappable rows. bindClickListeners attaches this activity to most of them. realnameLayout,
     * identityNoLayout and emailLayout get no listener there; fillUserData registers their inputs
     * instead, and only when a value is stored.
     */
    private RelativeLayout sexLayout;
    private RelativeLayout realnameLayout;
    private RelativeLayout identityNoLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout heightLayout;
    private RelativeLayout weightLayout;
    private RelativeLayout degreeLayout;
    private RelativeLayout salaryLayout;
    private RelativeLayout marriageLayout;
    private RelativeLayout houseLayout;
    private RelativeLayout carLayout;
    private RelativeLayout jobLayout;
    private RelativeLayout nationalLayout;
    private RelativeLayout godLayout;
    private RelativeLayout childLayout;
    private RelativeLayout bloodLayout;
    private RelativeLayout smokeLayout;
    private RelativeLayout wineLayout;
    private RelativeLayout stateLayout;
    private RelativeLayout marriageTimeLayout;
    private RelativeLayout loveTimesLayout;
    private RelativeLayout hometownLayout;
    private RelativeLayout familyTopLayout;
    private RelativeLayout parentStateLayout;
    private RelativeLayout datingTypeLayout;
    private RelativeLayout wantAgeLayout;
    private RelativeLayout wantHeightLayout;
    private RelativeLayout wantDegreeLayout;
    private RelativeLayout wantSalaryLayout;
    private RelativeLayout wantAddrLayout;
    private RelativeLayout wantMarriageLayout;
    private RelativeLayout wantChildLayout;
    private RelativeLayout wantHouseLayout;
    private RelativeLayout wantCarLayout;
    private RelativeLayout wantSmokeLayout;
    private RelativeLayout wantWineLayout;
    private RelativeLayout wantJobLayout;

    /**
     * One cached dialog per picker, created on the first open and shown again on later opens.
     * onDestroy dismisses every one of them that exists.
     */
    ConfirmBottomBoxDialog birthdayDialog;
    ConfirmBottomBoxDialog addressDialog;
    ConfirmBottomBoxDialog heightDialog;
    ConfirmBottomBoxDialog weightDialog;
    ConfirmBottomBoxDialog degreeDialog;
    ConfirmBottomBoxDialog salaryDialog;
    ConfirmBottomBoxDialog marriageDialog;
    ConfirmBottomBoxDialog houseDialog;
    ConfirmBottomBoxDialog carDialog;
    ConfirmBottomBoxDialog jobDialog;
    ConfirmBottomBoxDialog nationalDialog;
    ConfirmBottomBoxDialog godDialog;
    ConfirmBottomBoxDialog childDialog;
    ConfirmBottomBoxDialog bloodDialog;
    ConfirmBottomBoxDialog smokeDialog;
    ConfirmBottomBoxDialog wineDialog;
    ConfirmBottomBoxDialog stateDialog;
    ConfirmBottomBoxDialog hometownDialog;
    ConfirmBottomBoxDialog marriageTimeDialog;
    ConfirmBottomBoxDialog loveTimesDialog;
    ConfirmBottomBoxDialog familyTopDialog;
    ConfirmBottomBoxDialog parentStateDialog;
    ConfirmBottomBoxDialog datingTypeDialog;
    ConfirmBottomBoxDialog wantAgeDialog;
    ConfirmBottomBoxDialog wantHeightDialog;
    ConfirmBottomBoxDialog wantDegreeDialog;
    ConfirmBottomBoxDialog wantSalaryDialog;
    ConfirmBottomBoxDialog wantAddrDialog;
    ConfirmBottomBoxDialog wantMarriageDialog;
    ConfirmBottomBoxDialog wantChildDialog;
    ConfirmBottomBoxDialog wantHouseDialog;
    ConfirmBottomBoxDialog wantCarDialog;
    ConfirmBottomBoxDialog wantSmokeDialog;
    ConfirmBottomBoxDialog wantWineDialog;
    ConfirmBottomBoxDialog wantJobDialog;

    /**
     * Region lists shared by the address, hometown and preferred-address pickers. provinceList is
     * reassigned on every open of any of them, while cityList and countyList are set only when a
     * dialog is first built. The fields therefore hold whatever the last region picker wrote.
     */
    private List provinceList;
    List cityList;
    List countyList;
    /**
     * Year, month and day lists for the birthday wheels. birthDayList is built by daysOf for the
     * stored year and month.
     */
    private List birthYearList;
    private List birthMonthList;
    List birthDayList;
    /**
     * Lists for the two-wheel range pickers. In each pair the max field is given the same list
     * object as the min field, so both wheels of a range read one list.
     */
    private List wantAgeList;
    List wantAgeMaxList;
    private List wantHeightList;
    List wantHeightMaxList;
    private List wantSalaryList;
    List wantSalaryMaxList;
    private List wantDegreeList;
    List wantDegreeMaxList;
    /**
     * Row that opens EditInterest. The boxes and AutoLineViews below show the tag and interest
     * lists from userData, and showLabelsAndTags redraws them.
     */
    private RelativeLayout interestBoxLayout;
    private LinearLayout labelBox;
    private LinearLayout filmBox;
    private LinearLayout musicBox;
    private LinearLayout bookBox;
    private LinearLayout delicacyBox;
    private LinearLayout sportBox;
    private AutoLineView labelView;
    private AutoLineView filmView;
    private AutoLineView musicView;
    private AutoLineView bookView;
    private AutoLineView delicacyView;
    private AutoLineView sportView;
    /**
     * The list most recently read from userData under "label" by showLabelsAndTags.
     */
    private List labelList;

    /**
     * Built with this activity as part of field initialisation, so it exists before onCreate runs.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new EditUserHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            showLabelsAndTags();
        }
    }

    @Override
    public void onClick(View v) {
        // One switch for every registered view. Locked fields (sex, real name, identity number,
        // email, phone and birthday) only show a toast giving the reason. Each editable row opens
        // its own cached picker. The toolbar save text and the bottom save button share one save
        // path, and any id without a case does nothing.
        switch (v.getId()) {
        case R.id.backIcon:
            confirmExit();
            break;
        case R.id.sex:
        case R.id.sexLayout:
            // The toast says sex cannot be edited here and that real-name verification sets it
            // from the ID card. The RadioGroup and its row share this case.
            AppUtils.showInfoToast(this.context, "性别不可编辑,实名认证后会自动修改为身份证性别");
            break;
        // The realname, identityNo and email ids reach this switch only after fillUserData has
        // locked those inputs and registered this activity on them. It does that only for values
        // that are not blank, so a blank field is edited normally and never triggers these toasts.
        case R.id.realname:
            AppUtils.showInfoToast(this.context, "真实姓名不可编辑,实名认证后会自动修改为身份证姓名");
            break;
        case R.id.identityNo:
            AppUtils.showInfoToast(this.context, "身份证号码不可编辑,实名认证后会自动修改为认证号码");
            break;
        case R.id.email:
            AppUtils.showInfoToast(this.context, "邮箱不可编辑");
            break;
        // The phone input is always locked and registered in bindClickListeners, so tapping either
        // the input or its row lands here.
        case R.id.phone:
        case R.id.phoneLayout:
            AppUtils.showInfoToast(this.context, "注册号码不可编辑");
            break;
        // The birthday row only shows a toast; its text says the date follows the ID card after
        // verification.
        case R.id.birthdayLayout:
            AppUtils.showInfoToast(this.context, "出生日期不可编辑,如填错实名认证后会自动修改为身份证日期");
            break;
        // From here on, each editable row opens its picker. The first open builds the dialog and
        // later opens reuse it.
        case R.id.addressLayout:
            showAddressPicker();
            break;
        case R.id.heightLayout:
            showHeightPicker();
            break;
        case R.id.weightLayout:
            showWeightPicker();
            break;
        case R.id.degreeLayout:
            showDegreePicker();
            break;
        case R.id.salaryLayout:
            showSalaryPicker();
            break;
        case R.id.marriageLayout:
            showMarriagePicker();
            break;
        case R.id.houseLayout:
            showHousePicker();
            break;
        case R.id.carLayout:
            showCarPicker();
            break;
        case R.id.jobLayout:
            showJobPicker();
            break;
        case R.id.nationalLayout:
            showNationalPicker();
            break;
        case R.id.godLayout:
            showGodPicker();
            break;
        case R.id.childLayout:
            showChildPicker();
            break;
        case R.id.bloodLayout:
            showBloodPicker();
            break;
        case R.id.smokeLayout:
            showSmokePicker();
            break;
        case R.id.wineLayout:
            showWinePicker();
            break;
        case R.id.stateLayout:
            showStatePicker();
            break;
        case R.id.hometownLayout:
            showHometownPicker();
            break;
        case R.id.marriageTimeLayout:
            showMarriageTimePicker();
            break;
        case R.id.loveTimesLayout:
            showLoveTimesPicker();
            break;
        case R.id.familyTopLayout:
            showFamilyTopPicker();
            break;
        case R.id.parentStateLayout:
            showParentStatePicker();
            break;
        case R.id.datingTypeLayout:
            showDatingTypePicker();
            break;
        case R.id.wantAgeLayout:
            showWantAgePicker();
            break;
        case R.id.wantHeightLayout:
            showWantHeightPicker();
            break;
        case R.id.wantDegreeLayout:
            showWantDegreePicker();
            break;
        case R.id.wantSalaryLayout:
            showWantSalaryPicker();
            break;
        case R.id.wantAddrLayout:
            showWantAddrPicker();
            break;
        case R.id.wantMarriageLayout:
            showWantMarriagePicker();
            break;
        case R.id.wantChildLayout:
            showWantChildPicker();
            break;
        case R.id.wantHouseLayout:
            showWantHousePicker();
            break;
        case R.id.wantCarLayout:
            showWantCarPicker();
            break;
        case R.id.wantSmokeLayout:
            showWantSmokePicker();
            break;
        case R.id.wantWineLayout:
            showWantWinePicker();
            break;
        case R.id.wantJobLayout:
            showWantJobPicker();
            break;
        // Opens EditInterest with request code 1. On return, onActivityResult looks only at the
        // result code.
        case R.id.interestBox:
            AppUtils.startActivityForResult(this, EditInterest.class, 1);
            break;
        // Both save controls run the same validation and save.
        case R.id.save:
        case R.id.save2:
            save();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.edit_user);
        this.context = this;
        findViews();
        initScoreHint();
        loadUserData();
    }

    @Override
    protected void onDestroy() {
        // Dismisses every dialog that was ever created before super.onDestroy, so none stays
        // attached to a window that is going away; Android reports a leaked window otherwise. The
        // null checks are needed because each dialog exists only if its picker or prompt has been
        // opened at least once.
        if (msgDialog != null)
            msgDialog.dismiss();
        if (birthdayDialog != null)
            birthdayDialog.dismiss();
        if (addressDialog != null)
            addressDialog.dismiss();
        if (heightDialog != null)
            heightDialog.dismiss();
        if (weightDialog != null)
            weightDialog.dismiss();
        if (degreeDialog != null)
            degreeDialog.dismiss();
        if (salaryDialog != null)
            salaryDialog.dismiss();
        if (marriageDialog != null)
            marriageDialog.dismiss();
        if (houseDialog != null)
            houseDialog.dismiss();
        if (carDialog != null)
            carDialog.dismiss();
        if (jobDialog != null)
            jobDialog.dismiss();
        if (nationalDialog != null)
            nationalDialog.dismiss();
        if (godDialog != null)
            godDialog.dismiss();
        if (childDialog != null)
            childDialog.dismiss();
        if (bloodDialog != null)
            bloodDialog.dismiss();
        if (smokeDialog != null)
            smokeDialog.dismiss();
        if (wineDialog != null)
            wineDialog.dismiss();
        if (stateDialog != null)
            stateDialog.dismiss();
        if (hometownDialog != null)
            hometownDialog.dismiss();
        if (loveTimesDialog != null)
            loveTimesDialog.dismiss();
        if (marriageTimeDialog != null)
            marriageTimeDialog.dismiss();
        if (familyTopDialog != null)
            familyTopDialog.dismiss();
        if (parentStateDialog != null)
            parentStateDialog.dismiss();
        if (datingTypeDialog != null)
            datingTypeDialog.dismiss();
        if (wantAgeDialog != null)
            wantAgeDialog.dismiss();
        if (wantHeightDialog != null)
            wantHeightDialog.dismiss();
        if (wantDegreeDialog != null)
            wantDegreeDialog.dismiss();
        if (wantSalaryDialog != null)
            wantSalaryDialog.dismiss();
        if (wantAddrDialog != null)
            wantAddrDialog.dismiss();
        if (wantMarriageDialog != null)
            wantMarriageDialog.dismiss();
        if (wantChildDialog != null)
            wantChildDialog.dismiss();
        if (wantHouseDialog != null)
            wantHouseDialog.dismiss();
        if (wantCarDialog != null)
            wantCarDialog.dismiss();
        if (wantSmokeDialog != null)
            wantSmokeDialog.dismiss();
        if (wantWineDialog != null)
            wantWineDialog.dismiss();
        if (wantJobDialog != null)
            wantJobDialog.dismiss();
        if (exitDialog != null)
            exitDialog.dismiss();
        // super.onDestroy runs after all the dismiss calls.
        super.onDestroy();
    }

    /**
     * Only the first event of a back press runs the exit check; auto-repeats while the key is held
     * are ignored. Back events are consumed here; other keys are passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0)
                confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers this activity as click listener on every editable row, on the locked sex and phone
     * controls, the interest row, both save controls and the back icon. It reads only fields set
     * by findViews, so it has to run after findViews. onCreate does not call it. Being final and
     * package-private, it can be called by helpers in this package that hold the activity.
     */
    final void bindClickListeners() {
        this.sexGroup.setOnClickListener(this);
        this.sexLayout.setOnClickListener(this);

        // phoneInput is always locked by fillUserData, so a tap reaches onClick's phone case and
        // shows the toast instead of editing.
        this.phoneInput.setOnClickListener(this);
        this.phoneLayout.setOnClickListener(this);

        this.birthdayLayout.setOnClickListener(this);

        this.addressLayout.setOnClickListener(this);

        this.degreeLayout.setOnClickListener(this);
        this.heightLayout.setOnClickListener(this);
        this.weightLayout.setOnClickListener(this);

        this.salaryLayout.setOnClickListener(this);
        this.marriageLayout.setOnClickListener(this);
        this.houseLayout.setOnClickListener(this);
        this.carLayout.setOnClickListener(this);
        this.jobLayout.setOnClickListener(this);

        this.nationalLayout.setOnClickListener(this);
        this.godLayout.setOnClickListener(this);
        this.childLayout.setOnClickListener(this);
        this.bloodLayout.setOnClickListener(this);
        this.smokeLayout.setOnClickListener(this);
        this.wineLayout.setOnClickListener(this);
        this.stateLayout.setOnClickListener(this);
        this.hometownLayout.setOnClickListener(this);
        this.loveTimesLayout.setOnClickListener(this);
        this.marriageTimeLayout.setOnClickListener(this);
        this.familyTopLayout.setOnClickListener(this);
        this.parentStateLayout.setOnClickListener(this);
        this.datingTypeLayout.setOnClickListener(this);

        this.wantAgeLayout.setOnClickListener(this);
        this.wantHeightLayout.setOnClickListener(this);
        this.wantDegreeLayout.setOnClickListener(this);
        this.wantSalaryLayout.setOnClickListener(this);
        this.wantAddrLayout.setOnClickListener(this);
        this.wantMarriageLayout.setOnClickListener(this);
        this.wantChildLayout.setOnClickListener(this);
        this.wantHouseLayout.setOnClickListener(this);
        this.wantCarLayout.setOnClickListener(this);
        this.wantSmokeLayout.setOnClickListener(this);
        this.wantWineLayout.setOnClickListener(this);
        this.wantJobLayout.setOnClickListener(this);
        this.interestBoxLayout.setOnClickListener(this);

        // Both save views get the listener; their ids share one case in onClick.
        this.saveText.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.backIcon.setOnClickListener(this);
    }

    /**
     * detailState decides whether leaving needs a prompt. When it reads as 2 (2 is also the
     * default passed to toInt), the completeness dialog is shown. Any other value finishes the
     * activity at once, and nothing unsaved is checked.
     */
    private void confirmExit() {
        if (TextFilter.toInt(userData.get("detailState"), 2) == 2) {

            // The dialog and its two listeners are created once. The texts and gravity below are
            // set again on every attempt, because the number of empty fields can change between
            // attempts.
            if (exitDialog == null) {
                exitDialog = new ConfirmMsgDialog(this.context);
                exitDialog.setCancelText("残忍离开");
                exitDialog.setConfirmListener(new EditUserDismissListener(this));
                exitDialog.setCancelListener(new EditUserCloseListener(this));
            }

            // The branch is picked from the summary's first words, so the exact strings here must
            // match those in buildCompletenessSummary. Example: with 4 empty fields the summary is
            // a red list starting with '>'. It matches neither prefix, so the last branch applies
            // and adds the title offering 10 credit points.
            SpannableString msg = buildCompletenessSummary();
            // No empty fields: no title, centred text, and the confirm button reads '返回保存' (back
            // to save).
            if (msg.toString().startsWith("资料已全部完善")) {
                exitDialog.setConfirmText("返回保存");
                exitDialog.setTitleVisible(false);
                exitDialog.setMsgGravity(Gravity.CENTER);
            } else if (msg.toString().startsWith("资料未全部完善")) {
                exitDialog.setConfirmText("完善资料");
                exitDialog.setTitleVisible(false);
                exitDialog.setMsgGravity(Gravity.LEFT);
            } else {
                exitDialog.setTitle("完善以下资料,将获得10信用分");
                exitDialog.setConfirmText("完善资料");
                exitDialog.setMsgGravity(Gravity.CENTER);
            }

            exitDialog.setMsg(msg);
            exitDialog.show();

        } else {
            // Leaves without checking for unsaved edits.
            finish();
        }
    }

    /**
     * Validation runs on the UI thread and stops at the first bad field with a message. Only a
     * fully valid form starts UserUpdateThread, which receives this activity. validateInputs has
     * already copied the text inputs into userData, so the thread can see the current text there.
     */
    private void save() {
        if (!validateInputs(true))
            return;
        new UserUpdateThread(this).start();
    }

    /**
     * Lists which of 26 profile keys are blank in userData, after syncing the text inputs so that
     * unsaved typing counts. Among the preference keys only wantAgeMin is checked. The count picks
     * one of three messages: 0 gives 'all complete, not yet saved', 1 to 10 give the list itself
     * in red, and 11 or more give a fixed warning that the credit reward and other users' details
     * stay unavailable.
     */
    private SpannableString buildCompletenessSummary() {
        // This must come first. Otherwise text typed since the last sync would be judged by its
        // old value in userData.
        syncInputsToData();
        // Each entry is the exact line the user sees: '>' followed by a label, in a fixed order.
        // The output begins with '>' rather than with one of the two prefixes confirmExit tests.
        List<String> missingItems = new ArrayList<String>();
        if (TextFilter.isBlank(userData.get("nickname")))
            missingItems.add(">  展示昵称");
        if (TextFilter.isBlank(userData.get("realname")))
            missingItems.add(">  真实姓名");
        if (TextFilter.isBlank(userData.get("identityNo")))
            missingItems.add(">  身份证号");
        if (TextFilter.isBlank(userData.get("qq")))
            missingItems.add(">  真实QQ  ");
        if (TextFilter.isBlank(userData.get("weixin")))
            missingItems.add(">  真实微信");
        if (TextFilter.isBlank(userData.get("height")))
            missingItems.add(">  个人身高");
        if (TextFilter.isBlank(userData.get("weight")))
            missingItems.add(">  个人体重");
        if (TextFilter.isBlank(userData.get("degree")))
            missingItems.add(">  个人学历");
        if (TextFilter.isBlank(userData.get("salary")))
            missingItems.add(">  个人薪水");
        if (TextFilter.isBlank(userData.get("job")))
            missingItems.add(">  个人职业");
        if (TextFilter.isBlank(userData.get("god")))
            missingItems.add(">  个人信仰");
        if (TextFilter.isBlank(userData.get("blood")))
            missingItems.add(">  个人血型");
        if (TextFilter.isBlank(userData.get("national")))
            missingItems.add(">  所属民族");
        if (TextFilter.isBlank(userData.get("marriage")))
            missingItems.add(">  婚姻状况");
        if (TextFilter.isBlank(userData.get("loveTimes")))
            missingItems.add(">  情感经历");
        if (TextFilter.isBlank(userData.get("house")))
            missingItems.add(">  房屋状况");
        if (TextFilter.isBlank(userData.get("car")))
            missingItems.add(">  车辆状况");
        if (TextFilter.isBlank(userData.get("child")))
            missingItems.add(">  子女状况");
        if (TextFilter.isBlank(userData.get("smoke")))
            missingItems.add(">  是否吸烟");
        if (TextFilter.isBlank(userData.get("wine")))
            missingItems.add(">  是否喝酒");
        if (TextFilter.isBlank(userData.get("parentState")))
            missingItems.add(">  父母状况");
        if (TextFilter.isBlank(userData.get("familyTop")))
            missingItems.add(">  家中排行");
        if (TextFilter.isBlank(userData.get("datingType")))
            missingItems.add(">  约会方式");
        if (TextFilter.isBlank(userData.get("wantAgeMin")))
            missingItems.add(">  期望年龄");
        if (TextFilter.isBlank(userData.get("descr")))
            missingItems.add(">  内心独白");
        if (TextFilter.isBlank(userData.get("marriageTime")))
            missingItems.add(">  期望婚时");

        SpannableString msg;
        // Boundary: exactly 10 empty fields still shows the red list; 11 switches to the fixed
        // text.
        if (missingItems.size() == 0) {
            msg = new SpannableString("资料已全部完善\n还未提交保存,是否确认退出?");
        } else if (missingItems.size() <= 10) {
            String msgText = TextFilter.join(missingItems, "\n");
            // Colours the whole joined text, from 0 to its length, in red.
            msg = SpanUtil.colorText(msgText, 0, msgText.length(), Color.RED);
        } else {
            msg = new SpannableString("资料未全部完善,无法获得信用分奖励,无法查看其他用户详细资料,是否确认退出编辑?");
        }
        return msg;
    }

    /**
     * Caches the screen width and the gray colour that later code uses, then writes the reward
     * hint. colorText starts at index 7 and ends at 10. '认真填写资料' fills indices 0 to 5 and the
     * space is 6, so the colour starts at the '+' of '+20' and ends at the space after the '0'.
     * Changing the text means moving these indices.
     */
    private void initScoreHint() {
        dialogWidth = AppUtils.screenWidth;
        grayColor = android.support.v4.content.ContextCompat.getColor(this.context, R.color.gray);

        String msg = "认真填写资料 +20 信用分";
        SpannableString ss = SpanUtil.colorText(msg, 7, 10,
                Color.RED);
        scoreTip.setText(ss);
    }

    final void showLabelsAndTags() {
        // One orange colour state list is used by every tag row below.
        ColorStateList matchedColors = android.support.v4.content.ContextCompat.getColorStateList(this.context,
                R.color.orange_normal);
        List labels;
        // The tag list is read fresh from userData on every call, so edits returned by
        // EditInterest show up here. The key must hold a List.
        this.labelList = ((List) userData.get("label"));
        // This new list is used only to hold the placeholder '暂未填写' (not filled in). A non-empty
        // label list is passed on as the same object taken from userData.
        labels = new ArrayList();
        if (labelList.size() > 0) {
            labels = this.labelList;
        } else {
            labels.add("暂未填写");
        }
        // Every row is set up the same way: setClickChange(false), the orange colours, and the
        // disabled orange corner drawable.
        this.labelView.setClickChange(false);
        this.labelView.addLabels(labels, false, matchedColors, R.drawable.corners_orange_disabled);

        // Each of the five interest categories (film, music, book, delicacy, sport) hides or shows
        // its whole box. A box hidden earlier becomes visible again once its list has entries.
        // Every key is expected to hold a List.
        List lbs = (List) userData.get("film");
        if (lbs.size() == 0) {
            // An empty category hides its whole box instead of showing an empty row.
            this.filmBox.setVisibility(View.GONE);
        } else {
            this.filmBox.setVisibility(View.VISIBLE);
            this.filmView.setClickChange(false);
            this.filmView.addLabels(lbs, false, matchedColors, R.drawable.corners_orange_disabled);
        }
        lbs = (List) userData.get("music");
        if (lbs.size() == 0) {
            this.musicBox.setVisibility(View.GONE);
        } else {
            this.musicBox.setVisibility(View.VISIBLE);
            this.musicView.setClickChange(false);
            this.musicView.addLabels(lbs, false, matchedColors, R.drawable.corners_orange_disabled);
        }
        lbs = (List) userData.get("book");
        if (lbs.size() == 0) {
            this.bookBox.setVisibility(View.GONE);
        } else {
            this.bookBox.setVisibility(View.VISIBLE);
            this.bookView.setClickChange(false);
            this.bookView.addLabels(lbs, false, matchedColors, R.drawable.corners_orange_disabled);
        }
        lbs = (List) userData.get("delicacy");
        if (lbs.size() == 0) {
            this.delicacyBox.setVisibility(View.GONE);
        } else {
            this.delicacyBox.setVisibility(View.VISIBLE);
            this.delicacyView.setClickChange(false);
            this.delicacyView.addLabels(lbs, false, matchedColors, R.drawable.corners_orange_disabled);
        }
        lbs = (List) userData.get("sport");
        if (lbs.size() == 0) {
            this.sportBox.setVisibility(View.GONE);
        } else {
            this.sportBox.setVisibility(View.VISIBLE);
            this.sportView.setClickChange(false);
            this.sportView.addLabels(lbs, false, matchedColors, R.drawable.corners_orange_disabled);
        }
    }

    /**
     * Binds every view field by id; it must run before any other setup touches those fields. Some
     * ids differ from the field names: sexGroup is R.id.sex, scoreTip is R.id.addScore,
     * interestBoxLayout is R.id.interestBox, saveText is R.id.save and saveButton is R.id.save2.
     * Each cast assumes the layout's view type, and a mismatch throws ClassCastException here.
     */
    private void findViews() {
        this.backIcon = ((ImageView) findViewById(R.id.backIcon));

        this.sexGroup = ((RadioGroup) findViewById(R.id.sex));
        this.scoreTip = ((TextView) findViewById(R.id.addScore));
        this.birthdayText = ((TextView) findViewById(R.id.birthday));
        this.addressText = ((TextView) findViewById(R.id.address));
        this.nicknameInput = ((EditTextWithClear) findViewById(R.id.nickname));
        this.realnameInput = ((EditTextWithClear) findViewById(R.id.realname));
        this.phoneInput = ((EditTextWithClear) findViewById(R.id.phone));
        this.emailInput = ((EditTextWithClear) findViewById(R.id.email));
        this.qqInput = ((EditTextWithClear) findViewById(R.id.qq));
        this.weixinInput = ((EditTextWithClear) findViewById(R.id.weixin));
        this.identityNoInput = ((EditTextWithClear) findViewById(R.id.identityNo));
        this.heightText = ((TextView) findViewById(R.id.height));
        this.weightText = ((TextView) findViewById(R.id.weight));
        this.degreeText = ((TextView) findViewById(R.id.degree));
        this.salaryText = ((TextView) findViewById(R.id.salary));
        this.marriageText = ((TextView) findViewById(R.id.marriage));
        this.houseText = ((TextView) findViewById(R.id.house));
        this.carText = ((TextView) findViewById(R.id.car));
        this.jobText = ((TextView) findViewById(R.id.job));
        this.nationalText = ((TextView) findViewById(R.id.national));
        this.godText = ((TextView) findViewById(R.id.god));
        this.childText = ((TextView) findViewById(R.id.child));
        this.bloodText = ((TextView) findViewById(R.id.blood));
        this.smokeText = ((TextView) findViewById(R.id.smoke));
        this.wineText = ((TextView) findViewById(R.id.wine));
        this.stateText = ((TextView) findViewById(R.id.state));
        this.descrInput = ((EditTextWithClear) findViewById(R.id.descr));
        this.hometownText = ((TextView) findViewById(R.id.hometown));
        this.loveTimesText = ((TextView) findViewById(R.id.loveTimes));
        this.marriageTimeText = ((TextView) findViewById(R.id.marriageTime));
        this.familyTopText = ((TextView) findViewById(R.id.familyTop));
        this.parentStateText = ((TextView) findViewById(R.id.parentState));
        this.datingTypeText = ((TextView) findViewById(R.id.datingType));
        this.wantAgeText = ((TextView) findViewById(R.id.wantAge));
        this.wantHeightText = ((TextView) findViewById(R.id.wantHeight));
        this.wantDegreeText = ((TextView) findViewById(R.id.wantDegree));
        this.wantSalaryText = ((TextView) findViewById(R.id.wantSalary));
        this.wantAddrText = ((TextView) findViewById(R.id.wantAddr));
        this.wantMarriageText = ((TextView) findViewById(R.id.wantMarriage));
        this.wantChildText = ((TextView) findViewById(R.id.wantChild));
        this.wantHouseText = ((TextView) findViewById(R.id.wantHouse));
        this.wantCarText = ((TextView) findViewById(R.id.wantCar));
        this.wantSmokeText = ((TextView) findViewById(R.id.wantSmoke));
        this.wantWineText = ((TextView) findViewById(R.id.wantWine));
        this.wantJobText = ((TextView) findViewById(R.id.wantJob));
        this.sexLayout = ((RelativeLayout) findViewById(R.id.sexLayout));
        this.realnameLayout = ((RelativeLayout) findViewById(R.id.realnameLayout));
        this.identityNoLayout = ((RelativeLayout) findViewById(R.id.identityNoLayout));
        this.phoneLayout = ((RelativeLayout) findViewById(R.id.phoneLayout));
        this.emailLayout = ((RelativeLayout) findViewById(R.id.emailLayout));
        this.birthdayLayout = ((RelativeLayout) findViewById(R.id.birthdayLayout));
        this.addressLayout = ((RelativeLayout) findViewById(R.id.addressLayout));
        this.heightLayout = ((RelativeLayout) findViewById(R.id.heightLayout));
        this.weightLayout = ((RelativeLayout) findViewById(R.id.weightLayout));
        this.degreeLayout = ((RelativeLayout) findViewById(R.id.degreeLayout));
        this.salaryLayout = ((RelativeLayout) findViewById(R.id.salaryLayout));
        this.marriageLayout = ((RelativeLayout) findViewById(R.id.marriageLayout));
        this.houseLayout = ((RelativeLayout) findViewById(R.id.houseLayout));
        this.carLayout = ((RelativeLayout) findViewById(R.id.carLayout));
        this.jobLayout = ((RelativeLayout) findViewById(R.id.jobLayout));
        this.nationalLayout = ((RelativeLayout) findViewById(R.id.nationalLayout));
        this.godLayout = ((RelativeLayout) findViewById(R.id.godLayout));
        this.childLayout = ((RelativeLayout) findViewById(R.id.childLayout));
        this.bloodLayout = ((RelativeLayout) findViewById(R.id.bloodLayout));
        this.smokeLayout = ((RelativeLayout) findViewById(R.id.smokeLayout));
        this.wineLayout = ((RelativeLayout) findViewById(R.id.wineLayout));
        this.stateLayout = ((RelativeLayout) findViewById(R.id.stateLayout));
        this.hometownLayout = ((RelativeLayout) findViewById(R.id.hometownLayout));
        this.loveTimesLayout = ((RelativeLayout) findViewById(R.id.loveTimesLayout));
        this.marriageTimeLayout = ((RelativeLayout) findViewById(R.id.marriageTimeLayout));
        this.familyTopLayout = ((RelativeLayout) findViewById(R.id.familyTopLayout));
        this.parentStateLayout = ((RelativeLayout) findViewById(R.id.parentStateLayout));
        this.datingTypeLayout = ((RelativeLayout) findViewById(R.id.datingTypeLayout));
        this.wantAgeLayout = ((RelativeLayout) findViewById(R.id.wantAgeLayout));
        this.wantHeightLayout = ((RelativeLayout) findViewById(R.id.wantHeightLayout));
        this.wantDegreeLayout = ((RelativeLayout) findViewById(R.id.wantDegreeLayout));
        this.wantSalaryLayout = ((RelativeLayout) findViewById(R.id.wantSalaryLayout));
        this.wantAddrLayout = ((RelativeLayout) findViewById(R.id.wantAddrLayout));
        this.wantMarriageLayout = ((RelativeLayout) findViewById(R.id.wantMarriageLayout));
        this.wantChildLayout = ((RelativeLayout) findViewById(R.id.wantChildLayout));
        this.wantHouseLayout = ((RelativeLayout) findViewById(R.id.wantHouseLayout));
        this.wantCarLayout = ((RelativeLayout) findViewById(R.id.wantCarLayout));
        this.wantSmokeLayout = ((RelativeLayout) findViewById(R.id.wantSmokeLayout));
        this.wantWineLayout = ((RelativeLayout) findViewById(R.id.wantWineLayout));
        this.wantJobLayout = ((RelativeLayout) findViewById(R.id.wantJobLayout));
        this.interestBoxLayout = ((RelativeLayout) findViewById(R.id.interestBox));
        this.labelBox = ((LinearLayout) findViewById(R.id.labelBox));
        this.filmBox = ((LinearLayout) findViewById(R.id.filmBox));
        this.musicBox = ((LinearLayout) findViewById(R.id.musicBox));
        this.bookBox = ((LinearLayout) findViewById(R.id.bookBox));
        this.delicacyBox = ((LinearLayout) findViewById(R.id.delicacyBox));
        this.sportBox = ((LinearLayout) findViewById(R.id.sportBox));
        this.labelView = ((AutoLineView) findViewById(R.id.labels));
        this.filmView = ((AutoLineView) findViewById(R.id.films));
        this.musicView = ((AutoLineView) findViewById(R.id.musics));
        this.bookView = ((AutoLineView) findViewById(R.id.books));
        this.delicacyView = ((AutoLineView) findViewById(R.id.delicacys));
        this.sportView = ((AutoLineView) findViewById(R.id.sports));
        this.saveText = ((TextView) findViewById(R.id.save));
        this.saveButton = ((Button) findViewById(R.id.save2));
    }

    /**
     * Starts UserLoadThread with this activity and returns at once; nothing here waits for the
     * load to finish.
     */
    private void loadUserData() {
        new UserLoadThread(this).start();
    }

    /**
     * Copies userData into the views. The whole body sits in one try block: the first exception,
     * such as toString() on a key that is absent, is logged and skips every field after it, and
     * those views keep their old content. Optional fields are filled only when not blank.
     * Preference fields show '不限' (no limit) when blank. Coded values become display text through
     * ProfileDictionary lookups.
     */
    final void fillUserData() {
        try {
            RadioButton maleRadio = (RadioButton) findViewById(R.id.male);
            RadioButton femaleRadio = (RadioButton) findViewById(R.id.female);
            // The checked button follows AppState.sex: 1 checks male, anything else
            // checks female. Both buttons are disabled, so the value is display only.
            this.sexGroup.check(AppState.sex == 1 ? maleRadio.getId() : femaleRadio.getId());
            maleRadio.setEnabled(false);
            femaleRadio.setEnabled(false);

            // birthday is read as a long millisecond timestamp, the unit java.util.Date uses, and
            // formatDay shows it as a day.
            this.birthdayText.setText(DateUtils.formatDay(new Date(TextFilter.toLong(userData.get("birthday")))));
            // The address always shows three names joined by single spaces, so all three name keys
            // must be present. A missing one throws and stops the fill here.
            this.addressText.setText(userData.get("provinceName").toString() + " "
                    + userData.get("cityName").toString() + " " + userData.get("countyName").toString());
            this.nicknameInput.setText(userData.get("nickname").toString());
            // A stored real name locks the input: it loses focus, turns gray, and gets a click
            // listener, so a tap shows the explanation toast instead of opening the keyboard. A
            // blank name stays editable.
            if (!TextFilter.isBlank(userData.get("realname"))) {
                this.realnameInput.setText(userData.get("realname").toString());
                this.realnameInput.setFocusable(false);
                this.realnameInput.setFocusableInTouchMode(false);
                this.realnameInput.setTextColor(this.grayColor);
                this.realnameInput.setOnClickListener(this);
            }
            // The phone input is locked even when no number is stored.
            this.phoneInput.setText(userData.get("phone").toString());
            this.phoneInput.setFocusable(false);
            this.phoneInput.setFocusableInTouchMode(false);
            this.phoneInput.setTextColor(this.grayColor);
            // Email and identity number are locked the same way as the real name, and only when a
            // value is stored.
            if (!TextFilter.isBlank(userData.get("email"))) {
                this.emailInput.setText(userData.get("email").toString());
                this.emailInput.setFocusable(false);
                this.emailInput.setFocusableInTouchMode(false);
                this.emailInput.setTextColor(this.grayColor);
                this.emailInput.setOnClickListener(this);
            }
            if (!TextFilter.isBlank(userData.get("qq"))) {
                this.qqInput.setText(userData.get("qq").toString());
            }
            if (!TextFilter.isBlank(userData.get("weixin"))) {
                this.weixinInput.setText(userData.get("weixin").toString());
            }
            if (!TextFilter.isBlank(userData.get("identityNo"))) {
                this.identityNoInput.setText(userData.get("identityNo").toString());
                this.identityNoInput.setFocusable(false);
                this.identityNoInput.setFocusableInTouchMode(false);
                this.identityNoInput.setTextColor(this.grayColor);
                this.identityNoInput.setOnClickListener(this);
            }
            // Height and weight are stored as bare numbers and shown with a unit; a stored 170
            // appears as '170cm'.
            if (!TextFilter.isBlank(userData.get("height"))) {
                this.heightText.setText(userData.get("height").toString() + "cm");
            }
            if (!TextFilter.isBlank(userData.get("weight"))) {
                this.weightText.setText(userData.get("weight").toString() + "kg");
            }
            // From here, coded values are turned into names by ProfileDictionary. Each one is
            // filled only when stored, so an unset row keeps its layout text.
            if (!TextFilter.isBlank(userData.get("degree"))) {
                this.degreeText.setText(ProfileDictionary.educationText(userData.get("degree")));
            }
            if (!TextFilter.isBlank(userData.get("salary"))) {
                this.salaryText.setText(ProfileDictionary.salaryText(userData.get("salary")));
            }
            if (!TextFilter.isBlank(userData.get("marriage"))) {
                this.marriageText.setText(ProfileDictionary.maritalStatusText(userData.get("marriage")));
            }
            if (!TextFilter.isBlank(userData.get("house"))) {
                this.houseText.setText(ProfileDictionary.houseStatusText(userData.get("house")));
            }
            if (!TextFilter.isBlank(userData.get("car"))) {
                this.carText.setText(ProfileDictionary.carStatusText(userData.get("car")));
            }
            if (!TextFilter.isBlank(userData.get("job"))) {
                this.jobText.setText(ProfileDictionary.jobText(userData.get("job")));
            }
            if (!TextFilter.isBlank(userData.get("national"))) {
                this.nationalText.setText(ProfileDictionary.ethnicityText(userData.get("national")));
            }
            if (!TextFilter.isBlank(userData.get("god"))) {
                this.godText.setText(ProfileDictionary.religionText(userData.get("god")));
            }
            if (!TextFilter.isBlank(userData.get("child"))) {
                this.childText.setText(ProfileDictionary.propertyOwnershipText(userData.get("child")));
            }
            if (!TextFilter.isBlank(userData.get("blood"))) {
                this.bloodText.setText(ProfileDictionary.bloodTypeText(userData.get("blood")));
            }
            if (!TextFilter.isBlank(userData.get("smoke"))) {
                this.smokeText.setText(ProfileDictionary.yesNoText(userData.get("smoke")));
            }
            if (!TextFilter.isBlank(userData.get("wine"))) {
                this.wineText.setText(ProfileDictionary.yesNoFlagText(userData.get("wine")));
            }
            if (!TextFilter.isBlank(userData.get("descr"))) {
                this.descrInput.setText(userData.get("descr").toString());
            }
            // state has no blank check, so its lookup runs even when nothing is stored.
            this.stateText.setText(ProfileDictionary.searchStatusText(userData.get("state")));
            // These five keys are turned into strings before the lookup, while the earlier ones
            // pass the raw map value.
            if (!TextFilter.isBlank(userData.get("loveTimes"))) {
                this.loveTimesText.setText(ProfileDictionary.loveExperienceText(userData.get("loveTimes").toString()));
            }
            if (!TextFilter.isBlank(userData.get("marriageTime"))) {
                this.marriageTimeText
                        .setText(ProfileDictionary.marriageExpectationText(userData.get("marriageTime").toString()));
            }
            if (!TextFilter.isBlank(userData.get("familyTop"))) {
                this.familyTopText.setText(ProfileDictionary.siblingRankText(userData.get("familyTop").toString()));
            }
            if (!TextFilter.isBlank(userData.get("parentState"))) {
                this.parentStateText.setText(ProfileDictionary.parentStatusText(userData.get("parentState").toString()));
            }
            if (!TextFilter.isBlank(userData.get("datingType"))) {
                this.datingTypeText.setText(ProfileDictionary.dateTypeText(userData.get("datingType").toString()));
            }

            // Hometown text appears only when a province name is stored. In that case the city and
            // county names must also be present, because toString() is called on them.
            if (!TextFilter.isBlank(userData.get("hometownProvinceName"))) {
                this.hometownText
                        .setText(userData.get("hometownProvinceName").toString() + " "
                                + userData.get("hometownCityName").toString() + " "
                                + userData.get("hometownCountyName").toString());
            }

            // Age bounds are stored as timestamps and shown as ages. There are four cases: both
            // blank shows '不限'; only a max shows 'N岁以下' (N and under); only a min shows 'N岁以上' (N
            // and over); both show a range, for example '22岁 - 30岁'.
            if ((TextFilter.isBlank(userData.get("wantAgeMin"))) && (TextFilter.isBlank(userData.get("wantAgeMax")))) {
                this.wantAgeText.setText("不限");
            } else if (TextFilter.isBlank(userData.get("wantAgeMin"))) {
                this.wantAgeText
                        .setText(ProfileDictionary.ageFromTimestamp(userData.get("wantAgeMax").toString()) + "岁以下");
            } else if (TextFilter.isBlank(userData.get("wantAgeMax"))) {
                this.wantAgeText
                        .setText(ProfileDictionary.ageFromTimestamp(userData.get("wantAgeMin").toString()) + "岁以上");
            } else {
                this.wantAgeText.setText(ProfileDictionary.ageFromTimestamp(userData.get("wantAgeMin").toString())
                        + "岁 - " + ProfileDictionary.ageFromTimestamp(userData.get("wantAgeMax").toString()) + "岁");
            }
            // Height bounds follow the same four cases with cm. A min of 160 and max of 175 shows
            // '160cm - 175cm', and a min of 160 alone shows '160cm以上'.
            if ((TextFilter.isBlank(userData.get("wantHeightMin"))) && (TextFilter.isBlank(userData.get("wantHeightMax")))) {
                this.wantHeightText.setText("不限");
            } else if (TextFilter.isBlank(userData.get("wantHeightMin"))) {
                this.wantHeightText.setText(userData.get("wantHeightMax").toString() + "cm以下");
            } else if (TextFilter.isBlank(userData.get("wantHeightMax"))) {
                this.wantHeightText.setText(userData.get("wantHeightMin").toString() + "cm以上");
            } else {
                this.wantHeightText
                        .setText(userData.get("wantHeightMin").toString() + "cm - " + userData.get("wantHeightMax").toString() + "cm");
            }
            // Salary and degree bounds follow the same four cases but map each code to a name.
            // They use '及以下' and '及以上' (and below, and above).
            if ((TextFilter.isBlank(userData.get("wantSalaryMin"))) && (TextFilter.isBlank(userData.get("wantSalaryMax")))) {
                this.wantSalaryText.setText("不限");
            } else if (TextFilter.isBlank(userData.get("wantSalaryMin"))) {
                this.wantSalaryText
                        .setText(ProfileDictionary.incomeText(userData.get("wantSalaryMax").toString()) + "及以下");
            } else if (TextFilter.isBlank(userData.get("wantSalaryMax"))) {
                this.wantSalaryText
                        .setText(ProfileDictionary.incomeText(userData.get("wantSalaryMin").toString()) + "及以上");
            } else {
                this.wantSalaryText.setText(ProfileDictionary.incomeText(userData.get("wantSalaryMin").toString())
                        + " - " + ProfileDictionary.incomeText(userData.get("wantSalaryMax").toString()));
            }
            if ((TextFilter.isBlank(userData.get("wantDegreeMin"))) && (TextFilter.isBlank(userData.get("wantDegreeMax")))) {
                this.wantDegreeText.setText("不限");
            } else if (TextFilter.isBlank(userData.get("wantDegreeMin"))) {
                this.wantDegreeText
                        .setText(ProfileDictionary.educationText(userData.get("wantDegreeMax").toString()) + "及以下");
            } else if (TextFilter.isBlank(userData.get("wantDegreeMax"))) {
                this.wantDegreeText
                        .setText(ProfileDictionary.educationText(userData.get("wantDegreeMin").toString()) + "及以上");
            } else {
                this.wantDegreeText.setText(ProfileDictionary.educationText(userData.get("wantDegreeMin").toString())
                        + " - " + ProfileDictionary.educationText(userData.get("wantDegreeMax").toString()));
            }
            // The preferred region is built from the top down. A city is added only when a
            // province is set, and a county only when that city is set, so a stored county under a
            // blank city is not shown. With no province at all the row shows '不限'.
            String addr;
            if (!TextFilter.isBlank(userData.get("wantProvinceName"))) {
                addr = userData.get("wantProvinceName").toString();
                if (!TextFilter.isBlank(userData.get("wantCityName"))) {
                    addr = addr + " " + userData.get("wantCityName").toString();
                    if (!TextFilter.isBlank(userData.get("wantCountyName"))) {
                        addr = addr + " " + userData.get("wantCountyName").toString();
                    }
                }
            } else {
                addr = "不限";
            }
            this.wantAddrText.setText(addr);

            // Single-value preferences: a stored code is looked up, and a blank one shows '不限'.
            if (!TextFilter.isBlank(userData.get("wantMarriage"))) {
                this.wantMarriageText.setText(ProfileDictionary.maritalStatusText(userData.get("wantMarriage").toString()));
            } else {
                this.wantMarriageText.setText("不限");
            }
            if (!TextFilter.isBlank(userData.get("wantChild"))) {
                this.wantChildText.setText(ProfileDictionary.propertyOwnershipText(userData.get("wantChild").toString()));
            } else {
                this.wantChildText.setText("不限");
            }
            if (!TextFilter.isBlank(userData.get("wantHouse"))) {
                this.wantHouseText.setText(ProfileDictionary.houseStatusText(userData.get("wantHouse").toString()));
            } else {
                this.wantHouseText.setText("不限");
            }
            if (!TextFilter.isBlank(userData.get("wantCar"))) {
                this.wantCarText.setText(ProfileDictionary.carStatusText(userData.get("wantCar").toString()));
            } else {
                this.wantCarText.setText("不限");
            }
            if (!TextFilter.isBlank(userData.get("wantSmoke"))) {
                this.wantSmokeText.setText(ProfileDictionary.yesNoText(userData.get("wantSmoke").toString()));
            } else {
                this.wantSmokeText.setText("不限");
            }
            if (!TextFilter.isBlank(userData.get("wantWine"))) {
                this.wantWineText.setText(ProfileDictionary.yesNoFlagText(userData.get("wantWine").toString()));
            } else {
                this.wantWineText.setText("不限");
            }
            if (!TextFilter.isBlank(userData.get("wantJob"))) {
                this.wantJobText.setText(ProfileDictionary.jobText(userData.get("wantJob").toString()));
            } else {
                this.wantJobText.setText("不限");
            }
        } catch (Exception e) {
            ErrorLogger.log(this.context, e);
        }
    }

    /**
     * Writes the current text of the seven free-text inputs into userData as strings. This
     * replaces the loaded values, including the locked real name, identity number and email.
     * Nothing is checked here. validateInputs and buildCompletenessSummary call it first so that
     * both see what is on screen. Picker-backed keys are not touched.
     */
    private void syncInputsToData() {
        userData.put("nickname", this.nicknameInput.getText().toString());
        userData.put("realname", this.realnameInput.getText().toString());
        userData.put("qq", this.qqInput.getText().toString());
        userData.put("weixin", this.weixinInput.getText().toString());
        userData.put("identityNo", this.identityNoInput.getText().toString());
        userData.put("descr", this.descrInput.getText().toString());
        userData.put("email", this.emailInput.getText().toString());
    }

    /**
     * Single-wheel picker for datingType. Every single-value picker below has the same shape: set
     * the shared list's mode, reuse the cached dialog if there is one, otherwise build one wheel,
     * start it on the stored value, and attach a confirm listener.
     */
    private void showDatingTypePicker() {
        // The option list is a shared list held by ProfileDictionary, not a copy made for this
        // picker.
        List items = ProfileDictionary.datingTypes;
        // Runs on every open, before the cached dialog is reused. The shared list is put back into
        // the mode this picker asks for (false) even when another picker changed it last.
        ProfileDictionary.toggleUnlimited(items, false);
        // On later opens the starting row is not set again, so the wheel shows the row last
        // scrolled to, not the stored value.
        if (this.datingTypeDialog != null) {
            this.datingTypeDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        // Nine rows visible and no wrap-around between the last row and the first.
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        // Each option is a map. Its 'name' entry is the shown text and its 'value' entry the
        // stored code.
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        // The single wheel takes the full screen width and the height of its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        // Row 0 is used when nothing is stored. indexOfValue matches the stored string against
        // each option's 'value'.
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("datingType")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("datingType").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.datingTypeDialog = new ConfirmBottomBoxDialog(this.context);
        // The confirm listener is given the adapter and the wheel, so it can read the chosen row
        // when the user confirms.
        this.datingTypeDialog.setConfirmListener(new EditUserDatingClickListener(this, adapter, wheelView));
        this.datingTypeDialog.setContentLayout(rootLayout);
        this.datingTypeDialog.show();
    }

    /**
     * Three linked wheels for the current province, city and county. Each level's list comes from
     * the row chosen above it: cities from the province row index, counties from the city list and
     * city row. The stored provinceId, cityId and countyId pick the starting rows and must be
     * present, because toString() is called on each.
     */
    private void showAddressPicker() {
        // Reloaded on every open, even when the cached dialog is shown again, so provinceList
        // holds the list built with false whenever this picker is open.
        this.provinceList = ((List) ProfileDictionary.getProvinceSummaries(false));
        if (this.addressDialog != null) {
            this.addressDialog.show();
            return;
        }
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView provinceWheel = new WheelView(this.context);
        provinceWheel.setVisibleItems(9);
        provinceWheel.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(this.provinceList);
        adapter.setTextKey("name");
        provinceWheel.setAdapter(adapter);
        // Rows are matched by 'id', not 'value', in all three region wheels.
        int provinceIndex = MapListUtils.indexOfValue(this.provinceList, "id", userData.get("provinceId").toString());
        provinceWheel.setCurrentItem(provinceIndex);
        WheelView cityWheel = new WheelView(this.context);
        cityWheel.setVisibleItems(9);
        cityWheel.setCyclic(false);
        // Cities are looked up by the province's row index, not by its id, so the row order of
        // provinceList is what links the two wheels.
        this.cityList = ProfileDictionary.getCities(provinceIndex, false);
        WheelAdapter cityAdapter = new WheelAdapter(this.cityList);
        cityAdapter.setTextKey("name");
        cityWheel.setAdapter(cityAdapter);
        int cityIndex = MapListUtils.indexOfValue(this.cityList, "id", userData.get("cityId").toString());
        cityWheel.setCurrentItem(cityIndex);
        WheelView countyWheel = new WheelView(this.context);
        countyWheel.setVisibleItems(9);
        countyWheel.setCyclic(false);
        // Counties are taken from the city list just built and the city row found in it.
        this.countyList = ProfileDictionary.getCounties(this.cityList, cityIndex, false);
        WheelAdapter countyAdapter = new WheelAdapter(this.countyList);
        countyAdapter.setTextKey("name");
        countyWheel.setAdapter(countyAdapter);
        int countyIndex = MapListUtils.indexOfValue(this.countyList, "id", userData.get("countyId").toString());
        countyWheel.setCurrentItem(countyIndex);
        // Each column gets a third of the screen with equal weight. The first column is aligned
        // left and the last right.
        int width = AppUtils.screenWidth / 3;
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        leftParams.gravity = Gravity.LEFT;
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        rightParams.gravity = Gravity.RIGHT;
        layout.addView(provinceWheel, leftParams);
        layout.addView(cityWheel, centerParams);
        layout.addView(countyWheel, rightParams);
        // The wheels cascade: the province wheel's listener gets the city and county wheels, and
        // the city wheel's listener gets only the county wheel. Scrolling one level can therefore
        // reach only the levels below it.
        provinceWheel.addChangingListener(new EditUserWheelScrollListener(this, cityWheel, countyWheel));
        cityWheel.addChangingListener(new WheelChangeListener(this, countyWheel));
        this.addressDialog = new ConfirmBottomBoxDialog(this.context);
        // Confirming reads all three wheels together.
        this.addressDialog.setConfirmListener(new AreaSelectListener(this, provinceWheel, cityWheel, countyWheel));
        this.addressDialog.setContentLayout(layout);
        this.addressDialog.show();
    }

    /**
     * Year, month and day wheels seeded from the stored birthday timestamp. Unlike the other
     * pickers, no list mode is set before the cache check. The day list depends on the year and
     * month, so the year and month wheels both get listeners that hold all three wheels.
     */
    private void showBirthdayPicker() {
        if (this.birthdayDialog != null) {
            this.birthdayDialog.show();
            return;
        }
        // birthday must be a numeric string; Long.valueOf throws NumberFormatException otherwise.
        Date birthDate = new Date(Long.valueOf(userData.get("birthday").toString()).longValue());
        this.birthYearList = ProfileDictionary.years;
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView yearWheel = new WheelView(this.context);
        yearWheel.setVisibleItems(9);
        yearWheel.setCyclic(false);
        WheelAdapter yearAdapter = new WheelAdapter(this.birthYearList);
        yearAdapter.setTextKey("name");
        yearWheel.setAdapter(yearAdapter);
        // Each wheel's row is found by matching the year, month or day number, as a string,
        // against that list's 'value' entries.
        int yearIndex = MapListUtils.indexOfValue(this.birthYearList, "value", "" + DateUtils.getYear(birthDate));
        yearWheel.setCurrentItem(yearIndex);
        WheelView monthWheel = new WheelView(this.context);
        monthWheel.setVisibleItems(9);
        monthWheel.setCyclic(false);
        this.birthMonthList = ProfileDictionary.months;
        WheelAdapter monthAdapter = new WheelAdapter(this.birthMonthList);
        monthAdapter.setTextKey("name");
        monthWheel.setAdapter(monthAdapter);
        int monthIndex = MapListUtils.indexOfValue(this.birthMonthList, "value", "" + DateUtils.getMonth(birthDate));
        monthWheel.setCurrentItem(monthIndex);
        WheelView dayWheel = new WheelView(this.context);
        dayWheel.setVisibleItems(9);
        dayWheel.setCyclic(false);
        // The day list is built for the stored year and month. If daysOf throws, the error is
        // logged and birthDayList keeps its previous value.
        try {
            this.birthDayList = ProfileDictionary.daysOf("" + DateUtils.getYear(birthDate), "" + DateUtils.getMonth(birthDate));
        } catch (Exception e) {
            ErrorLogger.log(this.context, e);
        }
        WheelAdapter dayAdapter = new WheelAdapter(this.birthDayList);
        dayAdapter.setTextKey("name");
        dayWheel.setAdapter(dayAdapter);
        int dayIndex = MapListUtils.indexOfValue(this.birthDayList, "value", "" + DateUtils.getDayOfMonth(birthDate));
        dayWheel.setCurrentItem(dayIndex);
        // Three equal columns, laid out as in the address picker.
        int width = AppUtils.screenWidth / 3;
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        leftParams.gravity = Gravity.LEFT;
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        rightParams.gravity = Gravity.RIGHT;
        layout.addView(yearWheel, leftParams);
        layout.addView(monthWheel, centerParams);
        layout.addView(dayWheel, rightParams);
        // The year listener and the month listener both receive the year, month and day wheels.
        yearWheel.addChangingListener(new EditUserSchoolWheelListener(this, yearWheel, monthWheel, dayWheel));
        monthWheel.addChangingListener(new EditUserAreaWheelListener(this, yearWheel, monthWheel, dayWheel));
        this.birthdayDialog = new ConfirmBottomBoxDialog(this.context);
        this.birthdayDialog.setConfirmListener(new BirthdayConfirmListener(this, yearWheel, monthWheel, dayWheel));
        this.birthdayDialog.setContentLayout(layout);
        this.birthdayDialog.show();
    }

    /**
     * Blood type picker for 'blood', in the datingType pattern. No other picker in this class uses
     * bloodTypes, but toggleUnlimited(false) is still called on every open.
     */
    private void showBloodPicker() {
        List items = ProfileDictionary.bloodTypes;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.bloodDialog != null) {
            this.bloodDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("blood")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("blood").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.bloodDialog = new ConfirmBottomBoxDialog(this.context);
        this.bloodDialog.setConfirmListener(new BloodPickListener(this, adapter, wheelView));
        this.bloodDialog.setContentLayout(rootLayout);
        this.bloodDialog.show();
    }

    /**
     * Car picker for 'car'. showWantCarPicker uses the same carOptions list with true, so the mode
     * call has to run before the cached dialog is shown, including on reopens.
     */
    private void showCarPicker() {
        List items = ProfileDictionary.carOptions;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.carDialog != null) {
            this.carDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        // Starts on the stored car code, or on row 0.
        if (!TextFilter.isBlank(userData.get("car")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("car").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.carDialog = new ConfirmBottomBoxDialog(this.context);
        this.carDialog.setConfirmListener(new EditUserCarClickListener(this, adapter, wheelView));
        this.carDialog.setContentLayout(rootLayout);
        this.carDialog.show();
    }

    /**
     * Children picker for 'child'. showWantChildPicker uses the same childOptions list in the
     * other mode.
     */
    private void showChildPicker() {
        List items = ProfileDictionary.childOptions;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.childDialog != null) {
            this.childDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("child")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("child").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.childDialog = new ConfirmBottomBoxDialog(this.context);
        this.childDialog.setConfirmListener(new ChildOptionListener(this, adapter, wheelView));
        this.childDialog.setContentLayout(rootLayout);
        this.childDialog.show();
    }

    /**
     * Degree picker for 'degree', written with if/else instead of a selectedIndex variable.
     * degreeOptions is also used by the two-wheel showWantDegreePicker with true.
     */
    private void showDegreePicker() {
        List items = ProfileDictionary.degreeOptions;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.degreeDialog != null) {
            this.degreeDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        // Starts on the stored degree code, or on row 0 when none is stored.
        if (!TextFilter.isBlank(userData.get("degree"))) {
            wheelView.setCurrentItem(MapListUtils.indexOfValue(items, "value", userData.get("degree").toString()));
        } else {
            wheelView.setCurrentItem(0);
        }
        this.degreeDialog = new ConfirmBottomBoxDialog(this.context);
        this.degreeDialog.setConfirmListener(new DegreePickClickListener(this, adapter, wheelView));
        this.degreeDialog.setContentLayout(rootLayout);
        this.degreeDialog.show();
    }

    /**
     * Sibling rank picker for 'familyTop', in the datingType pattern, with FamilyTopPickListener
     * on confirm.
     */
    private void showFamilyTopPicker() {
        List items = ProfileDictionary.familyTops;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.familyTopDialog != null) {
            this.familyTopDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("familyTop")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("familyTop").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.familyTopDialog = new ConfirmBottomBoxDialog(this.context);
        this.familyTopDialog.setConfirmListener(new FamilyTopPickListener(this, adapter, wheelView));
        this.familyTopDialog.setContentLayout(rootLayout);
        this.familyTopDialog.show();
    }

    /**
     * Religion picker for 'god', in the datingType pattern. The religions list is not used by any
     * other picker in this class.
     */
    private void showGodPicker() {
        List items = ProfileDictionary.religions;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.godDialog != null) {
            this.godDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("god")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("god").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.godDialog = new ConfirmBottomBoxDialog(this.context);
        this.godDialog.setConfirmListener(new EditUserGodClickListener(this, adapter, wheelView));
        this.godDialog.setContentLayout(rootLayout);
        this.godDialog.show();
    }

    /**
     * Height picker for 'height'. heights is also used by showWantHeightPicker with true. This
     * layout, like the weight one, passes weight 1.0 to its LayoutParams.
     */
    private void showHeightPicker() {
        List items = ProfileDictionary.heights;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.heightDialog != null) {
            this.heightDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("height"))) {
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("height").toString());
        } else {
            // With no stored height the wheel starts on the option whose value is "165", not on
            // row 0.
            selectedIndex = MapListUtils.indexOfValue(items, "value", "165");
        }
        wheelView.setCurrentItem(selectedIndex);
        this.heightDialog = new ConfirmBottomBoxDialog(this.context);
        this.heightDialog.setConfirmListener(new HeightSelectListener(this, adapter, wheelView));
        this.heightDialog.setContentLayout(rootLayout);
        this.heightDialog.show();
    }

    /**
     * Like showAddressPicker but for the hometown ids. Where a hometown id is blank it falls back
     * to the current address id, so a first open starts on the current address.
     */
    private void showHometownPicker() {
        this.provinceList = ((List) ProfileDictionary.getProvinceSummaries(false));
        if (this.hometownDialog != null) {
            this.hometownDialog.show();
            return;
        }
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView provinceWheel = new WheelView(this.context);
        provinceWheel.setVisibleItems(9);
        provinceWheel.setCyclic(false);
        WheelAdapter provAdapter = new WheelAdapter(this.provinceList);
        provAdapter.setTextKey("name");
        provinceWheel.setAdapter(provAdapter);
        // The fallback argument is evaluated before stringOr is called. provinceId, cityId and
        // countyId must therefore exist even when hometown ids are stored.
        int selectedProvinceIndex = MapListUtils.indexOfValue(this.provinceList, "id",
                TextFilter.stringOr(userData.get("hometownProvinceId"), userData.get("provinceId").toString()));
        provinceWheel.setCurrentItem(selectedProvinceIndex);
        WheelView cityWheel = new WheelView(this.context);
        cityWheel.setVisibleItems(9);
        cityWheel.setCyclic(false);
        // As in the address picker, cities come from the province row index.
        this.cityList = ProfileDictionary.getCities(selectedProvinceIndex, false);
        WheelAdapter cityAdapter = new WheelAdapter(this.cityList);
        cityAdapter.setTextKey("name");
        cityWheel.setAdapter(cityAdapter);
        int selectedCityIndex = MapListUtils.indexOfValue(this.cityList, "id",
                TextFilter.stringOr(userData.get("hometownCityId"), userData.get("cityId").toString()));
        cityWheel.setCurrentItem(selectedCityIndex);
        WheelView countyWheel = new WheelView(this.context);
        countyWheel.setVisibleItems(9);
        countyWheel.setCyclic(false);
        this.countyList = ProfileDictionary.getCounties(this.cityList, selectedCityIndex, false);
        WheelAdapter countyAdapter = new WheelAdapter(this.countyList);
        countyAdapter.setTextKey("name");
        countyWheel.setAdapter(countyAdapter);
        int selectedCountyIndex = MapListUtils.indexOfValue(this.countyList, "id",
                TextFilter.stringOr(userData.get("hometownCountyId"), userData.get("countyId").toString()));
        countyWheel.setCurrentItem(selectedCountyIndex);
        int columnWidth = AppUtils.screenWidth / 3;
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(columnWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        leftParams.gravity = Gravity.LEFT;
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(columnWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(columnWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        rightParams.gravity = Gravity.RIGHT;
        layout.addView(provinceWheel, leftParams);
        layout.addView(cityWheel, middleParams);
        layout.addView(countyWheel, rightParams);
        // Same cascade as the address picker: the province listener gets the city and county
        // wheels, and the city listener gets the county wheel.
        provinceWheel.addChangingListener(new ProvinceChangeListener(this, cityWheel, countyWheel));
        cityWheel.addChangingListener(new CityWheelListener(this, countyWheel));
        this.hometownDialog = new ConfirmBottomBoxDialog(this.context);
        this.hometownDialog.setConfirmListener(new HometownPickClickListener(this, provinceWheel, cityWheel, countyWheel));
        this.hometownDialog.setContentLayout(layout);
        this.hometownDialog.show();
    }

    /**
     * House picker for 'house'. houseOptions is shared with showWantHousePicker, which uses true.
     */
    private void showHousePicker() {
        List items = ProfileDictionary.houseOptions;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.houseDialog != null) {
            this.houseDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("house")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("house").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.houseDialog = new ConfirmBottomBoxDialog(this.context);
        this.houseDialog.setConfirmListener(new EditUserHouseClickListener(this, adapter, wheelView));
        this.houseDialog.setContentLayout(rootLayout);
        this.houseDialog.show();
    }

    /**
     * Job picker for 'job'. The jobs list is also used by showWantJobPicker in the other mode.
     */
    private void showJobPicker() {
        List items = ProfileDictionary.jobs;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.jobDialog != null) {
            this.jobDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("job")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("job").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.jobDialog = new ConfirmBottomBoxDialog(this.context);
        this.jobDialog.setConfirmListener(new EditUserJobClickListener(this, adapter, wheelView));
        this.jobDialog.setContentLayout(rootLayout);
        this.jobDialog.show();
    }

    /**
     * Love history picker for 'loveTimes', in the datingType pattern, with LoveTimesPickListener
     * on confirm.
     */
    private void showLoveTimesPicker() {
        List items = ProfileDictionary.loveTimes;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.loveTimesDialog != null) {
            this.loveTimesDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("loveTimes")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("loveTimes").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.loveTimesDialog = new ConfirmBottomBoxDialog(this.context);
        this.loveTimesDialog.setConfirmListener(new LoveTimesPickListener(this, adapter, wheelView));
        this.loveTimesDialog.setContentLayout(rootLayout);
        this.loveTimesDialog.show();
    }

    /**
     * Marital status picker for 'marriage'. marriages is shared with showWantMarriagePicker, which
     * calls toggleUnlimited with true.
     */
    private void showMarriagePicker() {
        List items = ProfileDictionary.marriages;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.marriageDialog != null) {
            this.marriageDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("marriage")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("marriage").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.marriageDialog = new ConfirmBottomBoxDialog(this.context);
        this.marriageDialog.setConfirmListener(new MarriageClickListener(this, adapter, wheelView));
        this.marriageDialog.setContentLayout(rootLayout);
        this.marriageDialog.show();
    }

    /**
     * Shows validation errors in one MsgDialog created on first use. Each call replaces the text,
     * so only the latest message is visible.
     */
    private void showMessage(String message) {
        if (this.msgDialog == null) {
            this.msgDialog = new MsgDialog(this.context);
        }
        this.msgDialog.setMsg(message);
        this.msgDialog.show();
    }

    /**
     * Expected marriage time picker for 'marriageTime', in the datingType pattern. Its stored
     * value is one of the keys buildCompletenessSummary requires.
     */
    private void showMarriageTimePicker() {
        List items = ProfileDictionary.marriageTimes;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.marriageTimeDialog != null) {
            this.marriageTimeDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("marriageTime")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("marriageTime").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.marriageTimeDialog = new ConfirmBottomBoxDialog(this.context);
        this.marriageTimeDialog.setConfirmListener(new MarriageTimePickListener(this, adapter, wheelView));
        this.marriageTimeDialog.setContentLayout(rootLayout);
        this.marriageTimeDialog.show();
    }

    /**
     * Ethnicity picker for 'national', in the datingType pattern, with
     * EditUserNationalClickListener on confirm.
     */
    private void showNationalPicker() {
        List items = ProfileDictionary.nationalities;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.nationalDialog != null) {
            this.nationalDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("national")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("national").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.nationalDialog = new ConfirmBottomBoxDialog(this.context);
        this.nationalDialog.setConfirmListener(new EditUserNationalClickListener(this, adapter, wheelView));
        this.nationalDialog.setContentLayout(rootLayout);
        this.nationalDialog.show();
    }

    /**
     * Parent status picker for 'parentState', in the datingType pattern, with
     * EditUserPickerClickListener on confirm.
     */
    private void showParentStatePicker() {
        List items = ProfileDictionary.parentStates;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.parentStateDialog != null) {
            this.parentStateDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("parentState")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("parentState").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.parentStateDialog = new ConfirmBottomBoxDialog(this.context);
        this.parentStateDialog.setConfirmListener(new EditUserPickerClickListener(this, adapter, wheelView));
        this.parentStateDialog.setContentLayout(rootLayout);
        this.parentStateDialog.show();
    }

    /**
     * Salary picker for 'salary'. The salaries list here and salaries2 in showWantSalaryPicker are
     * different lists, so the two salary pickers do not share option rows.
     */
    private void showSalaryPicker() {
        List items = ProfileDictionary.salaries;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.salaryDialog != null) {
            this.salaryDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        // Without a stored salary the wheel starts on row 2 rather than row 0.
        int selectedIndex = 2;
        if (!TextFilter.isBlank(userData.get("salary")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("salary").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.salaryDialog = new ConfirmBottomBoxDialog(this.context);
        this.salaryDialog.setConfirmListener(new SalaryClickListener(this, adapter, wheelView));
        this.salaryDialog.setContentLayout(rootLayout);
        this.salaryDialog.show();
    }

    /**
     * Smoking picker for 'smoke'. smokes is also used by showWantSmokePicker with true.
     */
    private void showSmokePicker() {
        List items = ProfileDictionary.smokes;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.smokeDialog != null) {
            this.smokeDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("smoke")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("smoke").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.smokeDialog = new ConfirmBottomBoxDialog(this.context);
        this.smokeDialog.setConfirmListener(new SmokePickListener(this, adapter, wheelView));
        this.smokeDialog.setContentLayout(rootLayout);
        this.smokeDialog.show();
    }

    /**
     * Status picker for 'state'. This key is the one fillUserData displays without a blank check.
     */
    private void showStatePicker() {
        List items = ProfileDictionary.states;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.stateDialog != null) {
            this.stateDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("state")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("state").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.stateDialog = new ConfirmBottomBoxDialog(this.context);
        this.stateDialog.setConfirmListener(new EditUserStatePickListener(this, adapter, wheelView));
        this.stateDialog.setContentLayout(rootLayout);
        this.stateDialog.show();
    }

    /**
     * Picker for the preferred region. The province list is built with true. While no preferred
     * province is stored, the city wheel shows ProfileDictionary.withUnlimited instead of real
     * cities; the county wheel does the same while no preferred city is stored. Starting rows fall
     * back to the user's own address ids.
     */
    private void showWantAddrPicker() {
        this.provinceList = ((List) ProfileDictionary.getProvinceSummaries(true));
        if (this.wantAddrDialog != null) {
            this.wantAddrDialog.show();
            return;
        }
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView provinceWheel = new WheelView(this.context);
        provinceWheel.setVisibleItems(9);
        provinceWheel.setCyclic(false);
        WheelAdapter provAdapter = new WheelAdapter(this.provinceList);
        provAdapter.setTextKey("name");
        provinceWheel.setAdapter(provAdapter);
        int selectedProvinceIndex = MapListUtils.indexOfValue(this.provinceList, "id",
                TextFilter.stringOr(userData.get("wantProvinceId"), userData.get("provinceId").toString()));
        provinceWheel.setCurrentItem(selectedProvinceIndex);
        WheelView cityWheel = new WheelView(this.context);
        cityWheel.setVisibleItems(9);
        cityWheel.setCyclic(false);
        if (TextFilter.isBlank(userData.get("wantProvinceId"))) {
            this.cityList = ProfileDictionary.withUnlimited;
        } else {
            // With a stored province, cities are fetched with the province row minus one. The row
            // in this provinceList and the index passed to getCities differ by one here, unlike in
            // showAddressPicker.
            this.cityList = ProfileDictionary.getCities(selectedProvinceIndex - 1, true);
        }
        WheelAdapter cityAdapter = new WheelAdapter(this.cityList);
        cityAdapter.setTextKey("name");
        cityWheel.setAdapter(cityAdapter);
        int selectedCityIndex = MapListUtils.indexOfValue(this.cityList, "id",
                TextFilter.stringOr(userData.get("wantCityId"), userData.get("cityId").toString()));
        cityWheel.setCurrentItem(selectedCityIndex);
        WheelView countyWheel = new WheelView(this.context);
        countyWheel.setVisibleItems(9);
        countyWheel.setCyclic(false);
        // The county list depends on wantCityId alone. With a preferred city stored, counties come
        // from whatever cityList was set just above.
        if (TextFilter.isBlank(userData.get("wantCityId"))) {
            this.countyList = ProfileDictionary.withUnlimited;
        } else {
            this.countyList = ProfileDictionary.getCounties(this.cityList, selectedCityIndex, true);
        }
        WheelAdapter countyAdapter = new WheelAdapter(this.countyList);
        countyAdapter.setTextKey("name");
        countyWheel.setAdapter(countyAdapter);
        int selectedCountyIndex = MapListUtils.indexOfValue(this.countyList, "id",
                TextFilter.stringOr(userData.get("wantCountyId"), userData.get("countyId").toString()));
        countyWheel.setCurrentItem(selectedCountyIndex);
        int columnWidth = AppUtils.screenWidth / 3;
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(columnWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        leftParams.gravity = Gravity.LEFT;
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(columnWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(columnWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        rightParams.gravity = Gravity.RIGHT;
        layout.addView(provinceWheel, leftParams);
        layout.addView(cityWheel, middleParams);
        layout.addView(countyWheel, rightParams);
        // Different listener classes from the other two region pickers, but the same cascade: the
        // province listener holds the city and county wheels, and the city listener holds the
        // county wheel.
        provinceWheel.addChangingListener(new EditUserItemWheelListener(this, cityWheel, countyWheel));
        cityWheel.addChangingListener(new EditUserCityWheelListener(this, countyWheel));
        this.wantAddrDialog = new ConfirmBottomBoxDialog(this.context);
        this.wantAddrDialog.setConfirmListener(new UserAreaConfirmListener(this, provinceWheel, cityWheel, countyWheel));
        this.wantAddrDialog.setContentLayout(layout);
        this.wantAddrDialog.show();
    }

    /**
     * Minimum and maximum age wheels over the same ages list, with no mode call. Stored bounds are
     * timestamps and are turned into rows with yearsSince. Each wheel's changing listener gets
     * both wheels, and the confirm listener reads both.
     */
    private void showWantAgePicker() {
        if (this.wantAgeDialog != null) {
            this.wantAgeDialog.show();
            return;
        }
        this.wantAgeList = ProfileDictionary.ages;
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView minWheel = new WheelView(this.context);
        minWheel.setVisibleItems(9);
        minWheel.setCyclic(false);
        WheelAdapter minAdapter = new WheelAdapter(this.wantAgeList);
        minAdapter.setTextKey("name");
        minWheel.setAdapter(minAdapter);
        // Without a stored bound, each wheel starts at the date getYearStart(18) returns. The row
        // conversion below then applies to that date as well.
        Date minDate = DateUtils.getYearStart(18);
        if (!TextFilter.isBlank(userData.get("wantAgeMin")))
            minDate = new Date(Long.parseLong(userData.get("wantAgeMin").toString()));
        // The wheel row is the age in years minus 10, as row 0 of ProfileDictionary.ages is age
        // 10. A bound dated 25 years back lands on row 15. wantAgeMin and wantAgeMax store
        // timestamps, not ages, which is why both go through Date and yearsSince.
        minWheel.setCurrentItem(DateUtils.yearsSince(minDate) - 10);
        WheelView maxWheel = new WheelView(this.context);
        maxWheel.setVisibleItems(9);
        maxWheel.setCyclic(false);
        this.wantAgeMaxList = ProfileDictionary.ages;
        WheelAdapter maxAdapter = new WheelAdapter(this.wantAgeMaxList);
        maxAdapter.setTextKey("name");
        maxWheel.setAdapter(maxAdapter);
        Date maxDate = DateUtils.getYearStart(18);
        if (!TextFilter.isBlank(userData.get("wantAgeMax")))
            maxDate = new Date(Long.parseLong(userData.get("wantAgeMax").toString()));
        maxWheel.setCurrentItem(DateUtils.yearsSince(maxDate) - 10);
        // Half the screen width per wheel. Only the left and right params are used for the two
        // wheels.
        int width = AppUtils.screenWidth / 2;
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        leftParams.gravity = Gravity.LEFT;
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        centerParams.gravity = Gravity.RIGHT;
        layout.addView(minWheel, leftParams);
        layout.addView(maxWheel, rightParams);
        minWheel.addChangingListener(new EditUserAgeRangeListener(this, minWheel, maxWheel));
        maxWheel.addChangingListener(new AgeRangeWheelListener(this, minWheel, maxWheel));
        this.wantAgeDialog = new ConfirmBottomBoxDialog(this.context);
        this.wantAgeDialog.setConfirmListener(new AgeConfirmClickListener(this, minWheel, maxWheel));
        this.wantAgeDialog.setContentLayout(layout);
        this.wantAgeDialog.show();
    }

    /**
     * Preference version of showCarPicker for 'wantCar'. It uses the same carOptions list in the
     * true mode, and a blank preference starts on row 0.
     */
    private void showWantCarPicker() {
        List items = ProfileDictionary.carOptions;
        ProfileDictionary.toggleUnlimited(items, true);
        if (this.wantCarDialog != null) {
            this.wantCarDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("wantCar")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("wantCar").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.wantCarDialog = new ConfirmBottomBoxDialog(this.context);
        this.wantCarDialog.setConfirmListener(new EditUserWheelConfirmListener(this, adapter, wheelView));
        this.wantCarDialog.setContentLayout(rootLayout);
        this.wantCarDialog.show();
    }

    /**
     * Preference version of showChildPicker for 'wantChild'. It puts the shared childOptions list
     * into the true mode before reusing or building the dialog.
     */
    private void showWantChildPicker() {
        List items = ProfileDictionary.childOptions;
        ProfileDictionary.toggleUnlimited(items, true);
        if (this.wantChildDialog != null) {
            this.wantChildDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("wantChild")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("wantChild").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.wantChildDialog = new ConfirmBottomBoxDialog(this.context);
        this.wantChildDialog.setConfirmListener(new WantChildClickListener(this, adapter, wheelView));
        this.wantChildDialog.setContentLayout(rootLayout);
        this.wantChildDialog.show();
    }

    /**
     * Two wheels over one degree list for a minimum and maximum preference. wantDegreeList is
     * reassigned on every open, but wantDegreeMaxList only when the dialog is built. Blank bounds
     * fall back to the fixed strings passed to stringOr, and the row is whichever option's 'value'
     * matches.
     */
    private void showWantDegreePicker() {
        List items = ProfileDictionary.degreeOptions;
        ProfileDictionary.toggleUnlimited(items, true);
        this.wantDegreeList = items;
        if (this.wantDegreeDialog != null) {
            this.wantDegreeDialog.show();
            return;
        }
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView minWheel = new WheelView(this.context);
        minWheel.setVisibleItems(9);
        minWheel.setCyclic(false);
        WheelAdapter minAdapter = new WheelAdapter(this.wantDegreeList);
        minAdapter.setTextKey("name");
        minWheel.setAdapter(minAdapter);
        minWheel.setCurrentItem(MapListUtils.indexOfValue(this.wantDegreeList, "value",
                TextFilter.stringOr(userData.get("wantDegreeMin"), "18")));
        WheelView maxWheel = new WheelView(this.context);
        maxWheel.setVisibleItems(9);
        maxWheel.setCyclic(false);
        this.wantDegreeMaxList = this.wantDegreeList;
        WheelAdapter maxAdapter = new WheelAdapter(this.wantDegreeMaxList);
        maxAdapter.setTextKey("name");
        maxWheel.setAdapter(maxAdapter);
        maxWheel.setCurrentItem(
                MapListUtils.indexOfValue(this.wantDegreeMaxList, "value", TextFilter.stringOr(userData.get("wantDegreeMax"),
                        "60")));
        int width = AppUtils.screenWidth / 2;
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        leftParams.gravity = Gravity.LEFT;
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        centerParams.gravity = Gravity.RIGHT;
        layout.addView(minWheel, leftParams);
        layout.addView(maxWheel, rightParams);
        // Each wheel's changing listener receives both wheels, and the confirm listener reads both
        // when the user confirms.
        minWheel.addChangingListener(new HeightRangeWheelListener(this, minWheel, maxWheel));
        maxWheel.addChangingListener(new TimeRangeWheelListener(this, minWheel, maxWheel));
        this.wantDegreeDialog = new ConfirmBottomBoxDialog(this.context);
        this.wantDegreeDialog.setConfirmListener(new DegreeRangeConfirmListener(this, minWheel, maxWheel));
        this.wantDegreeDialog.setContentLayout(layout);
        this.wantDegreeDialog.show();
    }

    /**
     * Height range version of the degree range picker. It uses heights, which showHeightPicker
     * also uses with false. Blank bounds fall back to the same fixed strings as the degree range.
     */
    private void showWantHeightPicker() {
        List items = ProfileDictionary.heights;
        ProfileDictionary.toggleUnlimited(items, true);
        this.wantHeightList = items;
        if (this.wantHeightDialog != null) {
            this.wantHeightDialog.show();
            return;
        }
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView minWheel = new WheelView(this.context);
        minWheel.setVisibleItems(9);
        minWheel.setCyclic(false);
        WheelAdapter minAdapter = new WheelAdapter(this.wantHeightList);
        minAdapter.setTextKey("name");
        minWheel.setAdapter(minAdapter);
        minWheel.setCurrentItem(MapListUtils.indexOfValue(this.wantHeightList, "value",
                TextFilter.stringOr(userData.get("wantHeightMin"), "18")));
        WheelView maxWheel = new WheelView(this.context);
        maxWheel.setVisibleItems(9);
        maxWheel.setCyclic(false);
        this.wantHeightMaxList = this.wantHeightList;
        WheelAdapter maxAdapter = new WheelAdapter(this.wantHeightMaxList);
        maxAdapter.setTextKey("name");
        maxWheel.setAdapter(maxAdapter);
        maxWheel.setCurrentItem(
                MapListUtils.indexOfValue(this.wantHeightMaxList, "value", TextFilter.stringOr(userData.get("wantHeightMax"),
                        "60")));
        int width = AppUtils.screenWidth / 2;
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        leftParams.gravity = Gravity.LEFT;
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        centerParams.gravity = Gravity.RIGHT;
        layout.addView(minWheel, leftParams);
        layout.addView(maxWheel, rightParams);
        // As in the other range pickers, both wheels' listeners hold the min and max wheels.
        minWheel.addChangingListener(new MinMaxWheelListener(this, minWheel, maxWheel));
        maxWheel.addChangingListener(new StartEndWheelListener(this, minWheel, maxWheel));
        this.wantHeightDialog = new ConfirmBottomBoxDialog(this.context);
        this.wantHeightDialog.setConfirmListener(new HeightRangeClickListener(this, minWheel, maxWheel));
        this.wantHeightDialog.setContentLayout(layout);
        this.wantHeightDialog.show();
    }

    /**
     * Preference version of showHousePicker for 'wantHouse'. It puts the shared houseOptions list
     * into the true mode.
     */
    private void showWantHousePicker() {
        List items = ProfileDictionary.houseOptions;
        ProfileDictionary.toggleUnlimited(items, true);
        if (this.wantHouseDialog != null) {
            this.wantHouseDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("wantHouse")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("wantHouse").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.wantHouseDialog = new ConfirmBottomBoxDialog(this.context);
        this.wantHouseDialog.setConfirmListener(new WantHouseClickListener(this, adapter, wheelView));
        this.wantHouseDialog.setContentLayout(rootLayout);
        this.wantHouseDialog.show();
    }

    /**
     * Preference version of showJobPicker for 'wantJob'. It puts the shared jobs list into the
     * true mode before the reuse check.
     */
    private void showWantJobPicker() {
        List items = ProfileDictionary.jobs;
        ProfileDictionary.toggleUnlimited(items, true);
        if (this.wantJobDialog != null) {
            this.wantJobDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("wantJob")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("wantJob").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.wantJobDialog = new ConfirmBottomBoxDialog(this.context);
        this.wantJobDialog.setConfirmListener(new WantJobClickListener(this, adapter, wheelView));
        this.wantJobDialog.setContentLayout(rootLayout);
        this.wantJobDialog.show();
    }

    /**
     * Preference version of showMarriagePicker for 'wantMarriage'. fillUserData shows a blank
     * value as '不限'.
     */
    private void showWantMarriagePicker() {
        List items = ProfileDictionary.marriages;
        ProfileDictionary.toggleUnlimited(items, true);
        if (this.wantMarriageDialog != null) {
            this.wantMarriageDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("wantMarriage")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("wantMarriage").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.wantMarriageDialog = new ConfirmBottomBoxDialog(this.context);
        this.wantMarriageDialog.setConfirmListener(new WantMarriageClickListener(this, adapter, wheelView));
        this.wantMarriageDialog.setContentLayout(rootLayout);
        this.wantMarriageDialog.show();
    }

    /**
     * Salary range picker over salaries2, a list the single salary picker does not use. It follows
     * the same min/max pattern as the degree and height ranges, with the same fixed fallback
     * strings.
     */
    private void showWantSalaryPicker() {
        List items = ProfileDictionary.salaries2;
        ProfileDictionary.toggleUnlimited(items, true);
        this.wantSalaryList = items;
        if (this.wantSalaryDialog != null) {
            this.wantSalaryDialog.show();
            return;
        }
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView minWheel = new WheelView(this.context);
        minWheel.setVisibleItems(9);
        minWheel.setCyclic(false);
        WheelAdapter minAdapter = new WheelAdapter(this.wantSalaryList);
        minAdapter.setTextKey("name");
        minWheel.setAdapter(minAdapter);
        minWheel.setCurrentItem(MapListUtils.indexOfValue(this.wantSalaryList, "value",
                TextFilter.stringOr(userData.get("wantSalaryMin"), "18")));
        WheelView maxWheel = new WheelView(this.context);
        maxWheel.setVisibleItems(9);
        maxWheel.setCyclic(false);
        this.wantSalaryMaxList = this.wantSalaryList;
        WheelAdapter maxAdapter = new WheelAdapter(this.wantSalaryMaxList);
        maxAdapter.setTextKey("name");
        maxWheel.setAdapter(maxAdapter);
        maxWheel.setCurrentItem(
                MapListUtils.indexOfValue(this.wantSalaryMaxList, "value", TextFilter.stringOr(userData.get("wantSalaryMax"),
                        "60")));
        int width = AppUtils.screenWidth / 2;
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        leftParams.gravity = Gravity.LEFT;
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        centerParams.gravity = Gravity.RIGHT;
        layout.addView(minWheel, leftParams);
        layout.addView(maxWheel, rightParams);
        // Min and max listeners both hold the two wheels; the confirm listener reads both.
        minWheel.addChangingListener(new DegreeWheelChangeListener(this, minWheel, maxWheel));
        maxWheel.addChangingListener(new WheelRangeListener(this, minWheel, maxWheel));
        this.wantSalaryDialog = new ConfirmBottomBoxDialog(this.context);
        this.wantSalaryDialog.setConfirmListener(new SalaryRangeClickListener(this, minWheel, maxWheel));
        this.wantSalaryDialog.setContentLayout(layout);
        this.wantSalaryDialog.show();
    }

    /**
     * Preference version of showSmokePicker for 'wantSmoke'. It uses the shared smokes list in the
     * true mode.
     */
    private void showWantSmokePicker() {
        List items = ProfileDictionary.smokes;
        ProfileDictionary.toggleUnlimited(items, true);
        if (this.wantSmokeDialog != null) {
            this.wantSmokeDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("wantSmoke")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("wantSmoke").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.wantSmokeDialog = new ConfirmBottomBoxDialog(this.context);
        this.wantSmokeDialog.setConfirmListener(new EditUserSmokeConfirmListener(this, adapter, wheelView));
        this.wantSmokeDialog.setContentLayout(rootLayout);
        this.wantSmokeDialog.show();
    }

    /**
     * Preference version of showWinePicker for 'wantWine'. wines is shared with that picker in the
     * other mode.
     */
    private void showWantWinePicker() {
        List items = ProfileDictionary.wines;
        ProfileDictionary.toggleUnlimited(items, true);
        if (this.wantWineDialog != null) {
            this.wantWineDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("wantWine")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("wantWine").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.wantWineDialog = new ConfirmBottomBoxDialog(this.context);
        this.wantWineDialog.setConfirmListener(new EditUserWineConfirmListener(this, adapter, wheelView));
        this.wantWineDialog.setContentLayout(rootLayout);
        this.wantWineDialog.show();
    }

    /**
     * Weight picker for 'weight', with weight 1.0 in its LayoutParams as in the height picker.
     */
    private void showWeightPicker() {
        List items = ProfileDictionary.weights;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.weightDialog != null) {
            this.weightDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("weight"))) {
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("weight").toString());
        } else {
            // With no stored weight the wheel starts on the option whose value is "55".
            selectedIndex = MapListUtils.indexOfValue(items, "value", "55");
        }
        wheelView.setCurrentItem(selectedIndex);
        this.weightDialog = new ConfirmBottomBoxDialog(this.context);
        this.weightDialog.setConfirmListener(new WeightPickClickListener(this, adapter, wheelView));
        this.weightDialog.setContentLayout(rootLayout);
        this.weightDialog.show();
    }

    /**
     * Drinking picker for 'wine'. It is shown with yesNoFlagText in fillUserData, and wines is
     * shared with showWantWinePicker.
     */
    private void showWinePicker() {
        List items = ProfileDictionary.wines;
        ProfileDictionary.toggleUnlimited(items, false);
        if (this.wineDialog != null) {
            this.wineDialog.show();
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        rootLayout.addView(wheelView, params);
        int selectedIndex = 0;
        if (!TextFilter.isBlank(userData.get("wine")))
            selectedIndex = MapListUtils.indexOfValue(items, "value", userData.get("wine").toString());
        wheelView.setCurrentItem(selectedIndex);
        this.wineDialog = new ConfirmBottomBoxDialog(this.context);
        this.wineDialog.setConfirmListener(new WineAmountPickListener(this, adapter, wheelView));
        this.wineDialog.setContentLayout(rootLayout);
        this.wineDialog.show();
    }

    /**
     * Content rules for the description, checked in this order: phone numbers, other contact
     * details such as QQ or WeChat, then banned words. The first rule that matches shows an error
     * toast and returns false, so later rules are skipped and only one reason is reported. It
     * returns true when none match.
     */
    private boolean checkDescr(String descr) {
        if (StringUtil.containsPhoneNumber(descr)) {
            AppUtils.showErrorToast(this.context, "为保护个人隐私,内心独白中不能包含手机号码");
            return false;
        }
        if (TextFilter.hasContactInfo(descr)) {
            AppUtils.showErrorToast(this.context, "为保护个人隐私,内心独白中不能包含QQ,微信等联系方式");
            return false;
        }
        if (TextFilter.containsBannedWord(descr)) {
            AppUtils.showErrorToast(this.context, "内心独白中不可包含违禁词语");
            return false;
        }
        return true;
    }

    /**
     * Applies the same three rules in the same order as checkDescr, with toasts worded for a
     * nickname.
     */
    private boolean checkNickname(String nickname) {
        if (StringUtil.containsPhoneNumber(nickname)) {
            AppUtils.showErrorToast(this.context, "为保护个人隐私,请不要使用手机号码作为昵称");
            return false;
        }
        if (TextFilter.hasContactInfo(nickname)) {
            AppUtils.showErrorToast(this.context, "为保护个人隐私,请不要使用微信,QQ,等联系方式作为昵称");
            return false;
        }
        if (TextFilter.containsBannedWord(nickname)) {
            AppUtils.showErrorToast(this.context, "昵称中不能包含违禁词语");
            return false;
        }
        return true;
    }

    /**
     * Checks the form in a fixed order and stops at the first failure. Format errors appear in the
     * message dialog, and content errors as toasts from the check helpers. Only the nickname is
     * required. Real name, email, QQ, WeChat and identity number are checked only when not blank.
     * A blank description ends validation as a success before its length and content rules run.
     */
    private boolean validateInputs(boolean showError) {
        // The text is copied into userData before any check, so even a value that fails here is
        // already stored there.
        syncInputsToData();
        String nickname = this.nicknameInput.getText().toString();
        String realname = this.realnameInput.getText().toString();
        String weixin = this.weixinInput.getText().toString();
        String qq = this.qqInput.getText().toString();
        String identityNo = this.identityNoInput.getText().toString();
        String descr = this.descrInput.getText().toString();
        String email = this.emailInput.getText().toString();
        // Nickname rules in order: not blank, length from 1 to 15, then the content rules in
        // checkNickname.
        if (TextFilter.isBlank(nickname)) {
            showMessage("昵称不能为空");
            return false;
        }
        if (!StringUtil.checkLength(nickname, 1, 15, false)) {
            showMessage("请输入15个字符以内,非空格的昵称");
            return false;
        }
        if (!checkNickname(nickname)) {
            return false;
        }
        // A one-character real name fails the 2-to-15 length rule. An empty one passes, because a
        // blank value skips the check.
        if ((!TextFilter.isBlank(realname)) && (!StringUtil.checkLength(realname, 2, 15, false))) {
            showMessage("请输入2-15位个字符以内,非空格的姓名");
            return false;
        }
        // An email such as 'abc' fails and shows the format example. Leaving it blank passes.
        if ((!TextFilter.isBlank(email)) && (!StringUtil.isEmail(email))) {
            showMessage("请输入正确的邮箱\n格式事例: 123456@qq.com");
            return false;
        }
        // QQ, WeChat and identity number each have their own format check in StringUtil, run only
        // when the field holds text.
        if ((!TextFilter.isBlank(qq)) && (!StringUtil.isQq(qq))) {
            showMessage("请输入正确的QQ号码");
            return false;
        }
        if ((!TextFilter.isBlank(weixin)) && (!StringUtil.isWeixin(weixin))) {
            showMessage("请输入正确的微信号码");
            return false;
        }
        if ((!TextFilter.isBlank(identityNo)) && (!StringUtil.isIdentityNo(identityNo))) {
            showMessage("请输入正确的身份证号码");
            return false;
        }
        // A blank description returns true here, so the 500-character limit and the content rules
        // apply only to text that is present.
        if (TextFilter.isBlank(descr))
            return true;
        // Up to 500 characters is accepted, so a 501-character description is rejected here.
        if (!StringUtil.checkLength(descr, 1, 500, true)) {
            showMessage("描述不能超过500个字符");
            return false;
        }
        if (!checkDescr(descr)) {
            return false;
        }
        return true;
    }
}
