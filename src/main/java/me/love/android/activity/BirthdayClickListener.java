package me.love.android.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import app.util2.DateUtils;

/**
 * Birthday row of the registration form: a date picker that starts on the stored birthday. The
 * chosen day is stored as epoch milliseconds in string form, like fillDefaults does.
 */
class BirthdayClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    final Register register;

    BirthdayClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(View view) {
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(Long.parseLong(register.registerParams.get("birthday").toString()));
        new DatePickerDialog(register, this, birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH),
                birthday.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        birthday.set(year, month, dayOfMonth);
        register.registerParams.put("birthday", birthday.getTimeInMillis() + "");
        register.birthdayText.setText(DateUtils.formatDate(birthday.getTime(), "yyyy年MM月dd日"));
    }
}
