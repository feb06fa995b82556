package me.love.android.activity;

import android.widget.TextView;

import java.util.List;

import me.love.android.util.ProfileDictionary;
import me.love.android.widget.Dialog;

/**
 * Marriage row of the registration form.
 */
class RegisterMarriageListener extends RegisterOptionPicker {

    RegisterMarriageListener(Register register) {
        super(register, "marriage", "婚姻状况");
    }

    @Override
    List options() {
        return ProfileDictionary.marriages;
    }

    @Override
    TextView label() {
        return register.marriageText;
    }

    @Override
    void keep(Dialog dialog) {
        register.marriageDialog = dialog;
    }

    @Override
    Dialog dialog() {
        return register.marriageDialog;
    }
}
