/*
 * Forwards a click to holder.listener.onAvatarClick with the map given at construction.
 */
package me.love.android.adapter;

import android.view.View;

import java.util.Map;

class MapItemClickListener implements View.OnClickListener {

    ChatAdapter holder;
    Map<String, Object> map;

    MapItemClickListener(ChatAdapter holder, Map<String, Object> map) {
        this.holder = holder;
        this.map = map;
    }

    @Override
    public void onClick(View view) {
        holder.listener.onAvatarClick(map);
    }

}
