package me.love.android.activity;

import android.widget.TextView;

import java.util.List;

import me.love.android.util.ProfileDictionary;
import me.love.android.widget.Dialog;

/**
 * Degree row of the registration form.
 */
class RegisterDegreeListener extends RegisterOptionPicker {

    RegisterDegreeListener(Register register) {
        super(register, "degree", "学历");
    }

    @Override
    List options() {
        register.degreeList = ProfileDictionary.degreeOptions;
        return register.degreeList;
    }

    @Override
    TextView label() {
        return register.degreeText;
    }

    @Override
    void keep(Dialog dialog) {
        register.degreeDialog = dialog;
    }

    @Override
    Dialog dialog() {
        return register.degreeDialog;
    }
}
