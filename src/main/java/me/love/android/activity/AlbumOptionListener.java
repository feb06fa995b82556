package me.love.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Shows the names of one of the album option lists in a dialog and hands on the option picked.
 * The list is read at each tap, since the options load at start on their own thread.
 */
abstract class AlbumOptionListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final Context context;

	AlbumOptionListener(Context context) {
		this.context = context;
	}

	abstract List options();

	/** The option picked, by its value and its name. */
	abstract void onPicked(String value, String name);

	@Override
	public void onClick(View view) {
		List options = options();
		String[] names = new String[options.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((Map) options.get(i)).get("name").toString();
		}
		new AlertDialog.Builder(context).setItems(names, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Map option = (Map) options().get(which);
		onPicked(option.get("value").toString(), option.get("name").toString());
	}
}
