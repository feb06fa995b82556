/*
 * Lays out friend-record rows in code, with the friend's name over a creation time on the left and
 * a red reward label on the right, and binds each record map to them. Each row's views are created
 * once, kept in a FriendViewHolder tag and rebound when the list reuses the row. Errors during
 * binding are logged and the row is still returned.
 */
package me.love.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util2.DateUtils;
import me.love.android.R;
import me.sydezo.android.xbase.adapter.ItemListAdapter;

public class FriendRecordAdapter extends ItemListAdapter {

    private Context context;

    /**
     * items is stored in the inherited list field that getView indexes by position.
     */
    public FriendRecordAdapter(Context context, List items) {
        this.context = context;
        list = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            Map info = (Map)list.get(position);

            FriendViewHolder holder;

            // Only a missing convertView triggers building; a recycled one is trusted to carry a
            // FriendViewHolder tag.
            if (convertView == null) {
                holder = new FriendViewHolder();

                holder.root = new RelativeLayout(context);
                holder.root.setId(AppUtils.nextId());

                int left = AppUtils.dp2px(10);
                holder.root.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int margin = AppUtils.dp2px(5);
                holder.root.setPadding(left, margin, left, margin);
                holder.root.setBackgroundResource(R.drawable.listview_white_selector);

                holder.nameView = new TextView(context);
                holder.nameView.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = AppUtils.dp2px(2);
                holder.nameView.setLayoutParams(lp);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

                holder.root.addView(holder.nameView);

                holder.timeView = new TextView(context);
                holder.timeView.setId(AppUtils.nextId());
                holder.timeView.setTextColor(Color.GRAY);
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, holder.nameView.getId());
                lp.topMargin = AppUtils.dp2px(5);
                holder.timeView.setLayoutParams(lp);

                holder.root.addView(holder.timeView);

                holder.vipView = new TextView(context);
                holder.vipView.setId(AppUtils.nextId());
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Added on top of the root's 10dp padding, giving 20dp between the label and the
                // right edge.
                lp.rightMargin = left;
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.vipView.setLayoutParams(lp);
                holder.vipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                holder.vipView.setTextColor(Color.RED);
                holder.vipView.setGravity(Gravity.CENTER);

                holder.root.addView(holder.vipView);

                convertView = holder.root;
                convertView.setTag(holder);
            }
            else {
                holder = (FriendViewHolder)convertView.getTag();
            }

            // Refreshed on every bind so the holder matches the record now displayed.
            holder.item = info;

            // A missing "friendName" throws on toString, and the catch below logs it.
            holder.nameView.setText(info.get("friendName").toString());
            // Identical text on every row; no field of the record is read for it.
            holder.vipView.setText("VIP +3天");
            // createDate must be a numeric epoch-millisecond string; anything else throws and is
            // logged below.
            holder.timeView.setText(DateUtils.formatDateTime(new Date(Long.parseLong(info.get("createDate").toString()))));
        }
        catch (Exception ex) {
            ErrorLogger.log(context, ex);
        }
        return convertView;
    }

    /**
     * Kept as the row tag: item is the record last bound, and the rest are the row's text views.
     */
    public class FriendViewHolder {
        public Map item;

        public RelativeLayout root;
        public TextView nameView;
        public TextView vipView;
        public TextView timeView;
    }
}
