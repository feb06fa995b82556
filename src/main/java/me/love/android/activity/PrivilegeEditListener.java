package me.love.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;
import java.util.Map;

import me.love.android.util.ProfileDictionary;

/**
 * Picks who may see the edited album.
 */
class PrivilegeEditListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final EditAlbum editAlbum;

	PrivilegeEditListener(EditAlbum editAlbum) {
		this.editAlbum = editAlbum;
	}

	@Override
	public void onClick(View view) {
		List options = ProfileDictionary.albumPrivileges;
		String[] names = new String[options.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((Map) options.get(i)).get("name").toString();
		}
		new AlertDialog.Builder(editAlbum).setItems(names, this).show();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Map option = (Map) ProfileDictionary.albumPrivileges.get(which);
		String value = option.get("value").toString();
		editAlbum.params.put("privilege", value);
		editAlbum.privilegeText.setText(option.get("name").toString());
		// Question and answer are asked only for privilege "4".
		editAlbum.setExtraVisibility(value.equals("4") ? View.VISIBLE : View.GONE);
	}
}
