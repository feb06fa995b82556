package me.love.android.activity;

import java.util.List;

import me.love.android.util.ProfileDictionary;

/**
 * Picks the edited album's type.
 */
class TypeEditListener extends AlbumOptionListener {
	final EditAlbum editAlbum;

	TypeEditListener(EditAlbum editAlbum) {
		super(editAlbum);
		this.editAlbum = editAlbum;
	}

	@Override
	List options() {
		return ProfileDictionary.albumTypes;
	}

	@SuppressWarnings("unchecked")
	@Override
	void onPicked(String value, String name) {
		editAlbum.params.put("type", value);
		editAlbum.typeText.setText(name);
	}
}
