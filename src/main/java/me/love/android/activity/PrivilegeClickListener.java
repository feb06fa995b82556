package me.love.android.activity;

import android.view.View;

import java.util.List;

import me.love.android.util.ProfileDictionary;

/**
 * Picks who may see the new album.
 */
class PrivilegeClickListener extends AlbumOptionListener {
	final AddAlbum addAlbum;

	PrivilegeClickListener(AddAlbum addAlbum) {
		super(addAlbum);
		this.addAlbum = addAlbum;
	}

	@Override
	List options() {
		return ProfileDictionary.albumPrivileges;
	}

	@SuppressWarnings("unchecked")
	@Override
	void onPicked(String value, String name) {
		addAlbum.params.put("privilege", value);
		addAlbum.privilegeText.setText(name);
		// Question and answer are asked only for privilege "4".
		addAlbum.setExtraVisibility(value.equals("4") ? View.VISIBLE : View.GONE);
	}
}
