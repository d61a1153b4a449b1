package com.alnolin.hfradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items whose rows are inflated from {@link #layoutId(int)}. After
 * {@link #setLoadingView(Context, int)} a loading row is shown after the items until items are set.
 */
public abstract class HFRAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * getItemType must never return this value. If it did, an item row would get the loading
     * layout and would never be bound.
     */
    private static final int TYPE_LOADING = Integer.MAX_VALUE;

    private List<T> items = new ArrayList<>();
    private LayoutInflater loadingInflater;
    private int loadingLayout;
    private boolean loading;

    public List<T> getItems() {
        return items;
    }

    /** Copies the list (so rows can be removed later) and hides the loading row. */
    public void setItems(List<T> items) {
        this.items = new ArrayList<>(items);
        loading = false;
        notifyDataSetChanged();
    }

    public void setAll(List<T> items) {
        setItems(items);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /** The rows after it are bound again, so positions that their listeners hold stay right. */
    public void removeChild(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size() - position);
    }

    public void setLoadingView(Context context, int layoutRes) {
        loadingInflater = LayoutInflater.from(context);
        loadingLayout = layoutRes;
        loading = true;
        notifyDataSetChanged();
    }

    public int getItemType(int position) {
        return 0;
    }

    public abstract void onBindItemViewHolder(VH viewHolder, int position, int type);

    public abstract VH viewHolder(View view, int type);

    public abstract int layoutId(int type);

    @Override
    public int getItemCount() {
        // While loading, the loading row is one extra position, at index items.size().
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position items.size() exists only while loading, so it is always the loading row.
        return position == items.size() ? TYPE_LOADING : getItemType(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            // The loading row has no holder class of its own. The cast is unchecked, and
            // onBindViewHolder never passes this holder to onBindItemViewHolder.
            return (VH) new RecyclerView.ViewHolder(loadingInflater.inflate(loadingLayout, parent, false)) { };
        }
        return viewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder.getItemViewType() != TYPE_LOADING) {
            onBindItemViewHolder(holder, position, holder.getItemViewType());
        }
    }
}
