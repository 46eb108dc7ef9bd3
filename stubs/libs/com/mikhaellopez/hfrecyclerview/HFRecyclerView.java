// Stand-in for com.mikhaellopez.hfrecyclerview.HFRecyclerView, because Maven Central does not serve
// that library. Written from its one subclass, DisplayTrendPcs.StoreDataDisplayRecyclerView.
package com.mikhaellopez.hfrecyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter base that shows an optional header row before the data items and an
 * optional footer row after them. The list passed in is kept by reference, not copied.
 * Subclasses create the three kinds of holder and bind them in onBindViewHolder.
 */
public abstract class HFRecyclerView<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final List<T> data;
    private final boolean withHeader;
    private final boolean withFooter;

    public HFRecyclerView(List<T> data, boolean withHeader, boolean withFooter) {
        this.data = data;
        this.withHeader = withHeader;
        this.withFooter = withFooter;
    }

    protected abstract RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder getFooterView(LayoutInflater inflater, ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return getHeaderView(inflater, parent);
        } else if (viewType == TYPE_FOOTER) {
            return getFooterView(inflater, parent);
        }
        return getItemView(inflater, parent);
    }

    @Override
    public int getItemViewType(int position) {
        if (withHeader && position == 0) {
            return TYPE_HEADER;
        }
        if (withFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return data.size() + (withHeader ? 1 : 0) + (withFooter ? 1 : 0);
    }
}
