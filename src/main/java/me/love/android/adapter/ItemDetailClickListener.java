/*
 * Forwards a click on a chat entry to holder.listener.onTextClick. It passes the message map and
 * the from, flag and to values fixed at construction, in that order.
 */
package me.love.android.adapter;

import android.view.View;

import java.util.Map;

class ItemDetailClickListener implements View.OnClickListener {

    ChatAdapter holder;
    Map<String, Object> map;
    String from, to;
    int flag;

    ItemDetailClickListener(ChatAdapter holder, Map<String, Object> map,
                            String from, int flag, String to) {
        this.holder = holder;
        this.map = map;
        this.from = from;
        this.flag = flag;
        this.to = to;
    }

    @Override
    public void onClick(View view) {
        holder.listener.onTextClick(map, from, flag, to);
    }

}
