/*
 * Marks a text range as a tappable link drawn in AppState.nameColor; a tap hands the stored map to
 * the same onUserClick callback on the adapter's listener.
 */
package me.love.android.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import me.love.android.util.AppState;

import java.util.Map;

/**
 * Clickable span without underline that hands its map to the adapter's listener.
 */
class TagLinkSpan extends ClickableSpan {

    final FeedAdapter holder;
    final Map data;

    TagLinkSpan(FeedAdapter feedAdapter, Map data) {
        this.holder = feedAdapter;
        this.data = data;
    }

    @Override
    public void onClick(View widget) {
        holder.listener.onUserClick(data);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The order matters: super sets the default link look, which these two calls then replace.
        ds.setUnderlineText(false);
        ds.setColor(AppState.nameColor);
    }
}
