package me.love.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.StringUtil;

/**
 * Checks the WeChat id after every edit and refreshes the next button.
 */
class RegisterDetailWeixinWatcher implements TextWatcher {
    final RegisterDetail detail;

    RegisterDetailWeixinWatcher(RegisterDetail detail) {
        this.detail = detail;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String input = detail.weixinInput.getText().toString();
        String tempInput = input;
        if (!input.equals(tempInput)) {
            detail.weixinInput.setText(tempInput);
            int pos = tempInput.length();
            detail.weixinInput.setSelection(pos);
        }
        // The result goes into the static hasWeixin, which is shared by all RegisterDetail
        // instances. Only a valid id is stored, so an earlier valid id stays in profileData when
        // the text turns invalid.
        RegisterDetail.hasWeixin = StringUtil.isWeixinId(tempInput);
        if (RegisterDetail.hasWeixin) {
            detail.profileData.put("weixin", tempInput);
        }
        // Called on every change so the button follows the current validity.
        detail.updateNextButton();
    }
}
