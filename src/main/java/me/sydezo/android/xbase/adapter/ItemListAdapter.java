package me.sydezo.android.xbase.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list and grid adapters: holds the rows and answers count, item and id from them.
 * Subclasses build the row views in getView. A subclass keeps its rows in one of items, list or
 * data; getItems returns whichever of them is set, in that order, so SwipeListView and
 * SwipeGridView work on the same rows the subclass reads.
 */
public abstract class ItemListAdapter extends BaseAdapter {

    public List items;

    public List list;

    public List data;

    /**
     * The rows: items, else list, else data. Null while none is set.
     */
    public List getItems() {
        if (items != null) {
            return items;
        }
        if (list != null) {
            return list;
        }
        return data;
    }

    /**
     * Replaces the rows kept in list and redraws.
     */
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        List rows = getItems();
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
