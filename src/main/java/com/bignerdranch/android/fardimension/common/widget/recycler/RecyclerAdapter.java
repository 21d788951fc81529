/*
 * Subclasses choose a layout and build a holder. Inflating, ButterKnife binding, tap wiring and
 * handing each holder its item all happen here. replace swaps the whole list and, by default,
 * redraws every row.
 */
package com.bignerdranch.android.fardimension.common.widget.recycler;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A list adapter whose item view type is the row's layout id. Each ViewHolder gets its ButterKnife
 * fields bound and its item, and row taps go to the AdapterListener.
 */
public abstract class RecyclerAdapter<Data> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder<Data>>
        implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Owned by the adapter: replace copies the items in, so later changes to the caller's
     * collection do not show.
     */
    private final List<Data> mDataList = new ArrayList<>();
    private AdapterListener<Data> mListener;

    public RecyclerAdapter() {
        this(null);
    }

    public RecyclerAdapter(AdapterListener<Data> listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, mDataList.get(position));
    }

    /**
     * @return the layout id of the row
     */
    @LayoutRes
    protected abstract int getItemViewType(int position, Data data);

    @NonNull
    @Override
    public ViewHolder<Data> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType. It is inflated without attaching, since
        // RecyclerView adds the row itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ViewHolder<Data> holder = onCreateViewHolder(root, viewType);
        root.setOnClickListener(this);
        root.setOnLongClickListener(this);
        // The tag is how onClick and onLongClick find the holder of the tapped root.
        root.setTag(holder);
        // Binding runs after the subclass builds the holder, so the holder's constructor still
        // sees its ButterKnife fields unset.
        ButterKnife.bind(holder, root);
        return holder;
    }

    protected abstract ViewHolder<Data> onCreateViewHolder(View root, int viewType);

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<Data> holder, int position) {
        // Sets mData before onBind, so taps later get this row's current item.
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void replace(Collection<Data> dataList) {
        replace(dataList, true);
    }

    /**
     * Replaces the items; with notify false the caller refreshes the list itself.
     */
    public void replace(Collection<Data> dataList, boolean notify) {
        mDataList.clear();
        // A null collection just empties the list.
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setListener(AdapterListener<Data> listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        ViewHolder<Data> holder = (ViewHolder<Data>) v.getTag();
        // NO_POSITION means the row is being removed or is not laid out yet; such taps are
        // dropped.
        int pos = holder.getAdapterPosition();
        if (mListener != null && pos != RecyclerView.NO_POSITION) {
            // Passes the item bound to the holder, not a new lookup by position.
            mListener.onItemClick(holder, holder.mData);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onLongClick(View v) {
        ViewHolder<Data> holder = (ViewHolder<Data>) v.getTag();
        if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            mListener.onItemLongClick(holder, holder.mData);
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }
        // Without a listener the press is not consumed.
        return false;
    }

    public interface AdapterListener<Data> {
        void onItemClick(RecyclerAdapter.ViewHolder holder, Data data);

        void onItemLongClick(RecyclerAdapter.ViewHolder holder, Data data);
    }

    /**
     * Both callbacks do nothing; subclasses override only the ones they need.
     */
    public static abstract class AdapterListenerImpl<Data> implements AdapterListener<Data> {
        @Override
        public void onItemClick(ViewHolder holder, Data data) {
        }

        @Override
        public void onItemLongClick(ViewHolder holder, Data data) {
        }
    }

    public static abstract class ViewHolder<Data> extends RecyclerView.ViewHolder {
        protected Data mData;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called from onBindViewHolder; it keeps the item for the tap handlers, then lets the
         * subclass fill the row.
         */
        void bind(Data data, int position) {
            mData = data;
            onBind(data, position);
        }

        protected abstract void onBind(Data data, int position);
    }
}
