package me.love.android.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import app.util2.MapListUtils;
import me.love.android.util.ProfileDictionary;
import me.love.android.widget.Dialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * One-wheel picker of the registration form: a click on the row opens the wheel, OK stores the
 * chosen option's "value" in registerParams under key and shows its "name" in the row.
 */
abstract class RegisterOptionPicker implements View.OnClickListener, DialogInterface.OnClickListener {
    final Register register;
    final String key;
    final String title;
    WheelView wheel;

    RegisterOptionPicker(Register register, String key, String title) {
        this.register = register;
        this.key = key;
        this.title = title;
    }

    /** The options, each a map with "name" and "value". */
    abstract List options();

    /** The row's text. */
    abstract TextView label();

    /** Keeps the built dialog in its Register field, so onDestroy dismisses it. */
    abstract void keep(Dialog dialog);

    abstract Dialog dialog();

    @Override
    public void onClick(View view) {
        // The picker is built once; later clicks show it with the wheel where it was left.
        if (dialog() == null) {
            List options = ProfileDictionary.toggleUnlimited(options(), false);
            wheel = new WheelView(register);
            wheel.setVisibleItems(9);
            wheel.setCyclic(false);
            WheelAdapter adapter = new WheelAdapter(options);
            adapter.setTextKey("name");
            wheel.setAdapter(adapter);
            int index = MapListUtils.indexOfValue(options, "value", register.registerParams.get(key).toString());
            wheel.setCurrentItem(index);
            Dialog.Builder builder = new Dialog.Builder(register);
            builder.setTitle(title);
            builder.setCustomView(wheel);
            builder.setPositiveButton("确定", this);
            keep(builder.create());
        }
        dialog().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Map option = ((WheelAdapter) wheel.getAdapter()).getItem(wheel.getCurrentItem());
        register.registerParams.put(key, option.get("value").toString());
        label().setText(option.get("name").toString());
    }
}
