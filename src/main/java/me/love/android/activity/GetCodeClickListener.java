package me.love.android.activity;

import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;
import app.util2.StringUtil;
import me.love.android.R;

/**
 * Get-code button of the registration form: with a valid phone number, startCountdown() disables
 * the button and has the SMS code sent.
 */
class GetCodeClickListener implements View.OnClickListener {
    final Register register;

    GetCodeClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(View view) {
        String phone = ((EditText) register.findViewById(R.id.phone)).getText().toString();
        if (!StringUtil.isPhoneNumber(phone)) {
            AppUtils.showErrorToast(register, "请输入正确的手机号码");
            return;
        }
        register.registerParams.put("phone", phone);
        register.startCountdown();
    }
}
