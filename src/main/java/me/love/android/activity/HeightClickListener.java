package me.love.android.activity;

import android.widget.TextView;

import java.util.List;

import me.love.android.util.ProfileDictionary;
import me.love.android.widget.Dialog;

/**
 * Height row of the registration form.
 */
class HeightClickListener extends RegisterOptionPicker {

    HeightClickListener(Register register) {
        super(register, "height", "身高");
    }

    @Override
    List options() {
        register.heightList = ProfileDictionary.heights;
        return register.heightList;
    }

    @Override
    TextView label() {
        return register.heightText;
    }

    @Override
    void keep(Dialog dialog) {
        register.heightDialog = dialog;
    }

    @Override
    Dialog dialog() {
        return register.heightDialog;
    }
}
