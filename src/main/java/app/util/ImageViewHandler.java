package app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.Map;

/**
 * Sets a loaded bitmap on its ImageView if the view's tag still matches.
 *
 */
final class ImageViewHandler extends Handler {
    final String expectedTag;

    ImageViewHandler(String expTag) {
        expectedTag = expTag;
    }

    @Override
    public void handleMessage(Message msg) {
        Map<String, Object> data = (Map<String, Object>) msg.obj;
        ImageView iv = (ImageView) data.get("imageView");
        // The view's tag must be set. A mismatch means the view now expects another image, so the
        // stale bitmap is dropped; a null bitmap is skipped too.
        boolean tagMatches = iv.getTag().toString().equals(expectedTag);

        if (tagMatches) {
            Bitmap bmp = (Bitmap) data.get("bmp");
            if (bmp != null) {
                iv.setImageBitmap(bmp);
            }
        }
    }
}
