/*
 * Adapts a list of StoreDisplayDataObject items for a RecyclerView through HFRecyclerView, which
 * provides the header, item and footer slots and calls the three view factories below to create
 * their holders. The header and each item are inflated from their own layouts, and the footer
 * factory returns null. onBindViewHolder tells the rows apart by holder type.
 */
package galmevio.pi.DisplayTrendPcs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.hfrecyclerview.HFRecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;

public class StoreDataDisplayRecyclerView extends HFRecyclerView<StoreDisplayDataObject> {
    /**
     * Keeps the same list reference the constructor received, alongside the superclass's own
     * handling of it.
     */
    ArrayList<StoreDisplayDataObject> data;
    public StoreDataDisplayRecyclerView(ArrayList<StoreDisplayDataObject> baseData, boolean showHeader, boolean showFooter) {
        super(baseData, showHeader, showFooter);
        this.data = baseData;
    }

    @Override
    protected RecyclerView.ViewHolder getFooterView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself; parent is
        // still passed so the layout root's parameters resolve against it.
        return new HeaderViewHolder(inflater.inflate(R.layout.store_data_display_header_view, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent) {
        return new ItemViewHolder(inflater.inflate(R.layout.store_data_inside_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder it = (ItemViewHolder) holder;

        }else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder it = (HeaderViewHolder) holder;

        }
        else if (holder instanceof FooterViewHolder) {
            FooterViewHolder it = (FooterViewHolder) holder;
        }
    }
    /**
     * The three holder types exist so onBindViewHolder can tell header, item and footer rows apart
     * with instanceof; each only wraps its inflated view.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View v) {
            super(v);
        }
    }
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View v) {
            super(v);
        }
    }
}
