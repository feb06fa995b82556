package me.love.android.activity;

import android.widget.TextView;

import java.util.List;

import me.love.android.util.ProfileDictionary;
import me.love.android.widget.Dialog;

/**
 * Salary row of the registration form.
 */
class RegisterSalaryListener extends RegisterOptionPicker {

    RegisterSalaryListener(Register register) {
        super(register, "salary", "月收入");
    }

    @Override
    List options() {
        register.salaryList = ProfileDictionary.salaries;
        return register.salaryList;
    }

    @Override
    TextView label() {
        return register.salaryText;
    }

    @Override
    void keep(Dialog dialog) {
        register.salaryDialog = dialog;
    }

    @Override
    Dialog dialog() {
        return register.salaryDialog;
    }
}
