// Stand-in for UltimateRecyclerView's adapter base: the subclass's getAdapterItemCount() rows
// (holders from onCreateViewHolder(ViewGroup)) followed, while the list's load-more is on, by one
// footer row made from the list's load-more view and handed to newFooterHolder for its holder.
// newHeaderHolder is the header holder; no caller sets a header, so it is never asked for. Every
// position, footer included, goes to the subclass's onBindViewHolder (the app's adapters leave
// positions from getAdapterItemCount() on unbound).
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class UltimateViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ROW = 0;
    private static final int FOOTER = 1;

    UltimateRecyclerView list;

    /** A holder for a new row. */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    /** A holder for the footer (load-more) view. */
    public abstract RecyclerView.ViewHolder newFooterHolder(View view);

    /** A holder for a header view. */
    public abstract RecyclerView.ViewHolder newHeaderHolder(View view);

    /** The number of rows, footer not counted. */
    public abstract int getAdapterItemCount();

    /** Inserts item into the adapter's list at position and shows it. */
    public <T> void insert(List<T> items, T item, int position) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == FOOTER ? newFooterHolder(list.newLoadMoreView(parent)) : onCreateViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (list != null && list.loadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < getAdapterItemCount() ? ROW : FOOTER;
    }
}
