package me.love.android.activity;

import java.util.List;

import me.love.android.util.ProfileDictionary;

/**
 * Picks the new album's type.
 */
class TypeClickListener extends AlbumOptionListener {
	final AddAlbum addAlbum;

	TypeClickListener(AddAlbum addAlbum) {
		super(addAlbum);
		this.addAlbum = addAlbum;
	}

	@Override
	List options() {
		return ProfileDictionary.albumTypes;
	}

	@SuppressWarnings("unchecked")
	@Override
	void onPicked(String value, String name) {
		addAlbum.params.put("type", value);
		addAlbum.typeText.setText(name);
	}
}
