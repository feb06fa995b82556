/*
 * Styles a clickable run of text and forwards taps on it to the owning FeedAdapter's listener as a
 * user click that carries the span's record map.
 */
package me.love.android.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Map;

import me.love.android.util.AppState;

class ClickableNameSpan extends ClickableSpan {
    final FeedAdapter owner;
    final Map record;

    ClickableNameSpan(FeedAdapter owner, Map record) {
        this.owner = owner;
        this.record = record;
    }

    @Override
    public void onClick(View widget) {
        owner.listener.onUserClick(record);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Removes the underline the base span draws and uses the shared AppState.nameColor, so the
        // span looks like a colored name instead of a link.
        ds.setUnderlineText(false);
        ds.setColor(AppState.nameColor);
    }
}
