package me.love.android.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.service.MainService;

/**
 * Handles what 1 (FetchImagesThread), 2 (DeleteImageThread), 3 (UploadThread) and 4 (ReloadThread).
 * msg.obj is the raw response text.
 */
@SuppressLint("HandlerLeak")
class ShowAlbumHandler extends Handler {
	final ShowAlbum showAlbum;

	ShowAlbumHandler(ShowAlbum showAlbum) {
		this.showAlbum = showAlbum;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		try {
			Map map = JSON.parseObject((String) msg.obj);
			boolean success = MainService.instance.checkResponse(showAlbum.context, map);
			// A failed upload still moves on to the next file, so the batch and its progress
			// dialog always end.
			if (msg.what == 3) {
				showAlbum.onUploadDone();
				return;
			}
			if (!success) {
				return;
			}
			switch (msg.what) {
			case 1:
			case 4:
				// Grid and pager share the images list, so both are refreshed from it.
				showAlbum.images.clear();
				showAlbum.images.addAll((List) map.get("json"));
				showAlbum.gridAdapter.notifyDataSetChanged();
				showAlbum.pagerAdapter.notifyDataSetChanged();
				if (showAlbum.images.size() == 0) {
					showAlbum.onImageShown(null);
					showAlbum.emptyDialog.show();
				} else if (msg.what == 4) {
					// After a deletion the preview stays open, on the same position or the new
					// last image.
					int position = showAlbum.pagerAdapter.getCurrentPosition();
					if (position > showAlbum.images.size() - 1) {
						position = showAlbum.images.size() - 1;
					}
					showAlbum.showPreview(null, position);
				}
				break;
			case 2:
				showAlbum.reloadImages();
				break;
			}
		} catch (Exception e) {
			ErrorLogger.log(showAlbum.context, e);
		}
	}
}
