/*
 * Checks the image verification code typed into codeInput. If the input is blank or not exactly
 * four characters long, it shows an info toast and stops. Otherwise the code is stored in the
 * shared AppState.userInfo map under "imgCode", and the send button is refreshed.
 */
package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;
import app.util2.StringUtil;
import app.util2.TextFilter;
import me.love.android.util.AppState;

class ImageCodeClickListener implements View.OnClickListener {

    ImageCodeClickListener(RegisterPhoneCode registerPhoneCode) {
        this.registerPhoneCode = registerPhoneCode;
    }

    @Override
    public void onClick(View v) {
        String code = registerPhoneCode.codeInput.getText().toString();
        if (TextFilter.isBlank(code)) {
            AppUtils.showInfoToast(registerPhoneCode.context, "图像验证码不能为空");
            return;
        }

        // Minimum and maximum length are both 4, so inputs such as "abc" or "abcde" are rejected
        // here.
        if (!StringUtil.isValidLength(code, 4, 4, false)) {
            AppUtils.showInfoToast(registerPhoneCode.context, "请输入正确的图像验证码");
            return;
        }

        AppState.userInfo.put("imgCode", code);
        registerPhoneCode.updateSendButton();
    }

    private final RegisterPhoneCode registerPhoneCode;
}
