/*
 * Lays out credit-record rows in code, with a title over a time on the left and a red signed score
 * on the right, and binds each record map to them. Rows are built once, cached through a
 * CreditViewHolder tag and rebound on reuse. A failure while binding is logged, not thrown.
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
import app.util2.TextFilter;
import me.love.android.R;
import me.sydezo.android.xbase.adapter.ItemListAdapter;

public class CreditRecordAdapter extends ItemListAdapter {

    private Context context;

    /**
     * The items list goes into the inherited list field that getView reads by position.
     */
    public CreditRecordAdapter(Context context, List items) {
        this.context = context;
        list = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            Map info = (Map)list.get(position);

            CreditViewHolder holder;

            // A null convertView means there is no row to recycle, so the whole view tree is built
            // here.
            if (convertView == null) {
                holder = new CreditViewHolder();

                holder.root = new RelativeLayout(context);
                holder.root.setId(AppUtils.nextId());

                int left = AppUtils.dp2px(10);
                holder.root.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int margin = AppUtils.dp2px(5);
                holder.root.setPadding(left, margin, left, margin);
                holder.root.setBackgroundResource(R.drawable.listview_white_selector);

                holder.titleView = new TextView(context);
                holder.titleView.setId(AppUtils.nextId());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = AppUtils.dp2px(2);
                holder.titleView.setLayoutParams(lp);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

                holder.root.addView(holder.titleView);

                holder.timeView = new TextView(context);
                holder.timeView.setId(AppUtils.nextId());
                holder.timeView.setTextColor(Color.GRAY);
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, holder.titleView.getId());
                lp.topMargin = AppUtils.dp2px(5);
                holder.timeView.setLayoutParams(lp);

                holder.root.addView(holder.timeView);

                holder.scoreView = new TextView(context);
                holder.scoreView.setId(AppUtils.nextId());
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // This margin adds to the root's 10dp side padding, so the score ends 20dp from
                // the row's right edge.
                lp.rightMargin = left;
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.scoreView.setLayoutParams(lp);
                holder.scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                holder.scoreView.setTextColor(Color.RED);
                holder.scoreView.setGravity(Gravity.CENTER);

                holder.root.addView(holder.scoreView);

                convertView = holder.root;
                convertView.setTag(holder);
            }
            else {
                holder = (CreditViewHolder)convertView.getTag();
            }

            // Set on each bind so the holder always refers to the record now shown.
            holder.item = info;

            // A missing "creditName" makes toString throw, which is caught and logged below.
            holder.titleView.setText(info.get("creditName").toString());
            int score = TextFilter.toInt(info.get("score"));
            // Only positive scores get an explicit plus: 5 becomes "+5 分", -3 stays "-3 分" and 0
            // gives "0 分".
            String title = score > 0 ?  "+" + score : "" + score;
            String shortTitle = title + " 分";
            holder.scoreView.setText(shortTitle);
            // createDate is read as epoch milliseconds; a non-numeric value throws
            // NumberFormatException, which the catch below logs.
            holder.timeView.setText(DateUtils.formatDateTime(new Date(Long.parseLong(info.get("createDate").toString()))));
        }
        catch (Exception ex) {
            // Logging keeps the list going; the row returns with whatever text it held before the
            // failing step.
            ErrorLogger.log(context, ex);
        }
        return convertView;
    }

    /**
     * Stored as the row tag; item keeps the last bound record.
     */
    public class CreditViewHolder {
        public Map item;
        public RelativeLayout root;
        public TextView titleView;
        public TextView scoreView;
        public TextView timeView;
    }
}
