package me.sydezo.android.xbase.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that shows footer views under its items, each across the full width. A footer takes a
 * whole row: its first cell holds the footer stretched over the row, the other cells stay empty,
 * and empty cells fill the last row of items first.
 */
public class GridViewWithHF extends GridView {

    private final List<FooterCell> footers = new ArrayList<>();

    public GridViewWithHF(Context context) {
        super(context);
    }

    /**
     * Adds a footer; call it before setAdapter.
     */
    public void addFooterView(View view) {
        FooterCell cell = new FooterCell(getContext());
        cell.addView(view);
        footers.add(cell);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(footers.isEmpty() || adapter == null ? adapter : new FooterAdapter(adapter));
    }

    /**
     * Holder of a footer view, measured as wide as the grid's content.
     */
    private class FooterCell extends FrameLayout {
        FooterCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHF.this.getMeasuredWidth() - GridViewWithHF.this.getPaddingLeft()
                    - GridViewWithHF.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * The grid's adapter followed by the footer rows.
     */
    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int columns() {
            return Math.max(1, getNumColumns());
        }

        /**
         * Item count rounded up to whole rows.
         */
        private int itemCells() {
            int columns = columns();
            return (adapter.getCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            return itemCells() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Footer and empty cells are never recycled.
            return position < adapter.getCount() ? adapter.getItemViewType(position)
                    : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            int footerCell = position - itemCells();
            if (footerCell >= 0 && footerCell % columns() == 0) {
                FooterCell cell = footers.get(footerCell / columns());
                if (cell.getParent() != null) {
                    ((ViewGroup) cell.getParent()).removeViewInLayout(cell);
                }
                return cell;
            }
            View empty = new View(getContext());
            empty.setVisibility(INVISIBLE);
            return empty;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
