/*
 * Makes a span of feed comment text clickable, forwarding a tap to owner.listener.onCommentClick
 * with the row's holder and the comment map.
 */
package me.love.android.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Map;

class ItemClickableSpan extends ClickableSpan {

    FeedAdapter.ViewHolder item;
    Map<String, Object> map;
    FeedAdapter owner;

    ItemClickableSpan(FeedAdapter owner, FeedAdapter.ViewHolder item, Map<String, Object> map) {
        this.owner = owner;
        this.item = item;
        this.map = map;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onCommentClick(item, map);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Overrides the link styling set by super, so the span draws as black text without an
        // underline.
        ds.setUnderlineText(false);
        ds.setColor(Color.BLACK);
    }

}
