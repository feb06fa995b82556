/*
 * Drives a sign-up form. Views are bound first, and defaults for birthday, address and profile
 * choices go both into registerParams and onto their text views before click listeners are
 * attached. validateInput checks the typed fields in a fixed order, copies them into
 * registerParams and starts a RegisterThread. submitRegister checks the phone code, adds fixed
 * account fields and device info, and starts a VerifyCodeThread. registerParams is the one map
 * that every step writes to, and showAlert rebuilds alertDialog before each round of checks so
 * only one error message is shown at a time.
 */
package me.love.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.love.android.R;
import app.util2.TextFilter;
import app.util2.DateUtils;
import app.util.ErrorLogger;
import me.love.android.util.ProfileDictionary;
import app.util.DeviceInfo;
import app.util.AppUtils;
import app.util2.StringUtil;
import me.love.android.widget.Dialog;

public class Register extends Activity{
    TextView birthdayText,addressText;
    TextView heightText,degreeText,salaryText,marriageText;
    TextView codeNoticeText;
    Button getCodeButton;
    Dialog alertDialog;

    private EditText nicknameEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText phoneCodeEdit;
    private EditText passwordEdit;

    private RadioGroup sexGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;

    Dialog heightDialog;
    Dialog degreeDialog;
    Dialog salaryDialog;
    Dialog marriageDialog;

    private RelativeLayout birthdayLayout;
    private RelativeLayout addressLayout;

    private RelativeLayout heightLayout;
    private RelativeLayout degreeLayout;
    private RelativeLayout salaryLayout;
    private RelativeLayout marriageLayout;

    int contentHeight;
    int contentWidth;
    Context context;

    private ImageView backIcon;
    private Button confirmButton;

    Dialog pendingDialog;
    Dialog tipDialog;


    /**
     * A fastjson JSONObject used through the Map interface; defaults, form input, fixed account
     * fields and device info all collect here as key-value pairs.
     */
    Map registerParams = new JSONObject();


    List provinceList;
    List cityList;
    List countyList;
    List heightList;
    List degreeList;
    List salaryList;
    boolean codeReady = true;
    /**
     * Set to 59 by startCountdown when the code button is disabled.
     */
    int countdown = 0;
    int smsRetries = 0;

    /**
     * Views must be bound before fillDefaults and bindListeners run, since both use them. Calling
     * showAlert here also makes sure alertDialog exists, which onDestroy relies on when it
     * dismisses it without a null check.
     */
    private void initViews(){
        sexGroup = (RadioGroup)findViewById(R.id.sex);
        maleButton = (RadioButton)findViewById(R.id.male);
        femaleButton = (RadioButton)findViewById(R.id.female);

        birthdayText = (TextView)findViewById(R.id.birthday);
        addressText = (TextView)findViewById(R.id.address);

        nicknameEdit = (EditText)findViewById(R.id.nickname);
        phoneEdit = (EditText)findViewById(R.id.phone);
        emailEdit = (EditText)findViewById(R.id.email);
        phoneCodeEdit = (EditText)findViewById(R.id.phoneCode);
        passwordEdit = (EditText)findViewById(R.id.password);

        heightText = (TextView)findViewById(R.id.height);
        degreeText = (TextView)findViewById(R.id.degree);
        salaryText = (TextView)findViewById(R.id.salary);
        marriageText = (TextView)findViewById(R.id.marriage);
        codeNoticeText = (TextView)findViewById(R.id.codeNotice);

        birthdayLayout = (RelativeLayout)findViewById(R.id.birthdayLayout);
        addressLayout = (RelativeLayout)findViewById(R.id.addressLayout);
        heightLayout = (RelativeLayout)findViewById(R.id.heightLayout);
        degreeLayout = (RelativeLayout)findViewById(R.id.degreeLayout);
        salaryLayout = (RelativeLayout)findViewById(R.id.salaryLayout);
        marriageLayout = (RelativeLayout)findViewById(R.id.marriageLayout);

        getCodeButton = (Button)findViewById(R.id.getCode);
        confirmButton = (Button)findViewById(R.id.confirm);

        backIcon = (ImageView)findViewById(R.id.backIcon);

        showAlert();

        fillDefaults();
        bindListeners();

    }

    /**
     * The birthday is stored as a millisecond timestamp string: the parsed 1987-01-01 date's
     * getTime() joined to an empty string. The other entries are string codes whose display text
     * comes from ProfileDictionary. Any exception, including a parse failure, is logged and leaves
     * the later defaults and labels unset.
     */
    private void fillDefaults(){
        try{
            registerParams.put("birthday",DateUtils.parseDay("1987-01-01").getTime()+"");
            registerParams.put("provinceId","2000000018");
            registerParams.put("cityId","3000000201");
            registerParams.put("countyId","4000002898");
            registerParams.put("provinceName","广东省");
            registerParams.put("cityName","深圳市");
            registerParams.put("countyName","龙岗区");
            registerParams.put("height","165");
            registerParams.put("degree","5");
            registerParams.put("salary","4");
            registerParams.put("marriage","1");

            birthdayText.setText("1987年01月01日");
            // Joins the three stored names with hyphens, giving 广东省-深圳市-龙岗区.
            addressText.setText(registerParams.get("provinceName").toString()+"-"+
                    registerParams.get("cityName").toString()+"-"+registerParams.get("countyName").toString());

            heightText.setText("165cm");
            degreeText.setText(ProfileDictionary.educationText(registerParams.get("degree")));
            salaryText.setText(ProfileDictionary.salaryText(registerParams.get("salary")));
            marriageText.setText(ProfileDictionary.maritalStatusText(registerParams.get("marriage")));


        }catch(Exception e){
            ErrorLogger.logError(e);
        }
    }

    private void bindListeners(){
        birthdayLayout.setOnClickListener(new BirthdayClickListener(this));


        addressLayout.setOnClickListener(new AddressClickListener(this));


        heightLayout.setOnClickListener(new HeightClickListener(this));


        degreeLayout.setOnClickListener(new RegisterDegreeListener(this));

        salaryLayout.setOnClickListener(new RegisterSalaryListener(this));

        marriageLayout.setOnClickListener(new RegisterMarriageListener(this));

        getCodeButton.setOnClickListener(new GetCodeClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        backIcon.setOnClickListener(new RegisterBackListener(this));

    }


    /**
     * Checking stops at the first failure, which sets the alert's message, shows it and returns
     * false; an empty phone reports only the phone message even if every other field is blank too.
     * The email is lowercased before both the format check and storage. The phone code is copied
     * without a check here, because submitRegister checks it.
     */
    final boolean validateInput(){
        boolean isValid = false;

        // Recreates alertDialog so the message set below goes onto a fresh dialog.
        showAlert();
        String phone = phoneEdit.getText().toString();
        String email = emailEdit.getText().toString().toLowerCase();
        String nickname = nicknameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String phoneCode = phoneCodeEdit.getText().toString();

        if(TextFilter.isEmpty(phone)){
            alertDialog.getBuilder().setMessage("手机号码不能为空");
            alertDialog.show();
        }else if(!StringUtil.isPhoneNumber(phone)){
            alertDialog.getBuilder().setMessage("请输入正确的手机号码");
            alertDialog.show();
        }else if(TextFilter.isEmpty(email)){
            alertDialog.getBuilder().setMessage("邮箱号码不能为空");
            alertDialog.show();
        }else if(!StringUtil.isEmail(email)){
            alertDialog.getBuilder().setMessage("邮箱格式不正确");
            alertDialog.show();
        }else if(TextFilter.isEmpty(nickname)){
            alertDialog.getBuilder().setMessage("昵称不能为空");
            alertDialog.show();
        }else if(!StringUtil.isValidLength(nickname,1,10,false)){
            alertDialog.getBuilder().setMessage("请输入10个字符以内,非空格的昵称");
            alertDialog.show();
        }else if(TextFilter.isEmpty(password)){
            alertDialog.getBuilder().setMessage("密码不能为空");
            alertDialog.show();
        }else if(!StringUtil.isValidLength(password,6,15,false)){
            alertDialog.getBuilder().setMessage("请输入非空格的6~15位英文密码");
            alertDialog.show();
        }else{
            registerParams.put("password", password);
            registerParams.put("phone", phone);
            registerParams.put("nickname", nickname);
            registerParams.put("email", email);
            registerParams.put("phoneCode", phoneCode);

            // Any state other than male checked, including neither button checked, records sex as
            // 2.
            if(maleButton.isChecked()){
                registerParams.put("sex", 1);

            }else{
                registerParams.put("sex", 2);
            }
            // The thread is started before true is returned, so a true result means the background
            // work has already been launched.
            startRegisterThread();
            isValid = true;
        }
        return isValid;
    }


    /**
     * Disables the code button and swaps its background for the countdown, then starts both an
     * SmsTickThread and a CountdownThread, each given this activity.
     */
    final void startCountdown(){
        codeReady = true;
        getCodeButton.setText("60秒后可重发");
        getCodeButton.setEnabled(false);
        getCodeButton.setBackgroundResource(R.drawable.btn_cancel);

        countdown = 59;
        startCountdownThread();
        new CountdownThread(Register.this).start();
    }



    Handler handler = new RegisterHandler(this);


    private void startCountdownThread(){
        new SmsTickThread(Register.this).start();
    }


    private void startRegisterThread(){
        new RegisterThread(Register.this).start();
    }



    /**
     * Reads the phoneCode stored by validateInput and accepts exactly six characters, so 12345 and
     * 1234567 both fail with the same message. On success it adds the fixed account fields;
     * username and code both take the email value.
     */
    final void submitRegister(){

        showAlert();


        if(TextFilter.isEmpty(registerParams.get("phoneCode"))){
            alertDialog.getBuilder().setMessage("请输入手机验证码");
            alertDialog.show();
        }else if(!StringUtil.isValidLength(registerParams.get("phoneCode").toString(), 6, 6, false)){
            alertDialog.getBuilder().setMessage("手机验证码输入有误");
            alertDialog.show();
        }
        else{
            registerParams.put("type", 2);
            registerParams.put("clearingCycle",1);
            registerParams.put("username", registerParams.get("email").toString());
            registerParams.put("code", registerParams.get("email").toString());
            registerParams.put("nationId",1000000000);
            registerParams.put("nationName", "中国");
            // putAll replaces keys that are already present, so a same-named entry from the device
            // info overrides any value set above.
            registerParams.putAll(DeviceInfo.getBaseInfoJson(this));
            new VerifyCodeThread(Register.this).start();
        }
    }

    /**
     * Attaches a global layout listener to the root layout; Android calls such listeners on every
     * layout pass unless they remove themselves.
     */
    private void setupLayoutListener(){
        final RelativeLayout registerLayout = (RelativeLayout)findViewById(R.id.registerLayout);
        ViewTreeObserver viewObserver = registerLayout.getViewTreeObserver();

        viewObserver.addOnGlobalLayoutListener(new LayoutListener(this,registerLayout));
    }


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must come before setContentView, because Android requires window features to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register);

        context = this;
        // Screen width minus a 40dp margin converted to pixels.
        contentWidth = AppUtils.screenWidth-AppUtils.dp2px(40.0F);

        initViews();
        setupLayoutListener();

    }




    /**
     * Dismisses any previous alert and builds a fresh one titled 操作提示 with an OK button. Callers
     * then set the message through getBuilder and call show.
     */
    private void showAlert(){
        if(alertDialog!=null){
            alertDialog.dismiss();//如果存在就销毁
        }
        Dialog.Builder builder = new Dialog.Builder(this);
        builder.setTitle("操作提示");
        builder.setPositiveButton("确定", new AlertOkListener(this));
        alertDialog = builder.create();
    }




    @Override
    protected void onDestroy(){
        // Not null-checked because initViews always calls showAlert; the other dialogs may never
        // have been created, hence their checks.
        alertDialog.dismiss();
        if(heightDialog!=null) heightDialog.dismiss();
        if(degreeDialog!=null) degreeDialog.dismiss();
        if(salaryDialog!=null) salaryDialog.dismiss();
        if(marriageDialog!=null) marriageDialog.dismiss();

        if(pendingDialog!=null) pendingDialog.dismiss();
        if(tipDialog!=null) tipDialog.dismiss();

        super.onDestroy();
    }



}
