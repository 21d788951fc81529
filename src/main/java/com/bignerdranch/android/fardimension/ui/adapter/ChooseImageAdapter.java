/*
 * Shows image paths as rows loaded with Glide, each row with a delete button. The delete button is
 * hidden and disabled only on a last row that holds the bundled "add image" asset. The list
 * arrives only through refresh, which keeps the reference and redraws every row. Click handlers
 * are attached when holders are created, so setOnItemClickListener must come before the
 * RecyclerView creates holders. A delete tap reports the position and then calls refresh with the
 * same list object, so a removal the listener makes in that list shows at once.
 */
package com.bignerdranch.android.fardimension.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bignerdranch.android.fardimension.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class ChooseImageAdapter extends RecyclerView.Adapter<ChooseImageAdapter.ViewHolder> {
    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * Null until refresh is called; getItemCount then returns 0, so no row is bound and path.get
     * is not reached.
     */
    private List<String> path;

    public ChooseImageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Falls back to the parent's context when the adapter was built with a null one.
        if (mContext == null)
            mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.show_image_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // A holder created while no listener is set gets no click handlers, and setting the
        // listener later does not add them.
        if (mItemClickListener != null) {
            holder.delete_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so it stays right
                    // after rows above it are removed.
                    int position = holder.getAdapterPosition();
                    mItemClickListener.onDeleteItemClick(v, position);
                    refresh(path);
                }
            });
            holder.show_image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    mItemClickListener.onImageItemClick(v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Glide.with(mContext).load(path.get(position)).into(viewHolder.show_image_view);
        // The trailing "add image" placeholder cannot be deleted
        if (position == path.size() - 1 && path.get(position).equals("file:///android_asset/add_image.png")) {
            viewHolder.delete_image.setVisibility(View.GONE);
            viewHolder.delete_image.setEnabled(false);
        } else {
            // Set explicitly because a recycled holder may come from the placeholder row with the
            // button hidden and disabled.
            viewHolder.delete_image.setVisibility(View.VISIBLE);
            viewHolder.delete_image.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return path == null ? 0 : path.size();
    }

    /**
     * Keeps the given list itself and rebinds all rows, with no per-item change animation.
     */
    public void refresh(List<String> path) {
        this.path = path;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView show_image_view;

        ImageView delete_image;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            show_image_view = itemView.findViewById(R.id.show_image_view);
            delete_image = itemView.findViewById(R.id.delete_image);
        }
    }

    public interface ItemClickListener {
        void onImageItemClick(View view, int position);

        void onDeleteItemClick(View view, int position);
    }
}
