package me.love.android.activity;

import android.view.View;

import java.util.List;

import me.love.android.util.ProfileDictionary;

/**
 * Picks who may see the edited album.
 */
class PrivilegeEditListener extends AlbumOptionListener {
	final EditAlbum editAlbum;

	PrivilegeEditListener(EditAlbum editAlbum) {
		super(editAlbum);
		this.editAlbum = editAlbum;
	}

	@Override
	List options() {
		return ProfileDictionary.albumPrivileges;
	}

	@SuppressWarnings("unchecked")
	@Override
	void onPicked(String value, String name) {
		editAlbum.params.put("privilege", value);
		editAlbum.privilegeText.setText(name);
		// Question and answer are asked only for privilege "4".
		editAlbum.setExtraVisibility(value.equals("4") ? View.VISIBLE : View.GONE);
	}
}
