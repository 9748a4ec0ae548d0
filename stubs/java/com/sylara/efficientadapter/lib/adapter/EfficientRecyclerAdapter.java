// Stand-in for the EfficientAdapter library: a small replacement written for this project, not the library's code.
package com.sylara.efficientadapter.lib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter that inflates one row layout, builds the given holder class through its
 * (View) constructor and binds each object with the holder's updateView. The list is kept by
 * reference: changes to it show after notifyDataSetChanged().
 */
public class EfficientRecyclerAdapter<T> extends RecyclerView.Adapter<EfficientViewHolder<T>>
        implements EfficientAdapter<T> {

    private final int layoutResId;
    private final Class<? extends EfficientViewHolder<? extends T>> viewHolderClass;
    private final List<T> objects;
    private OnItemClickListener<T> onItemClickListener;

    public EfficientRecyclerAdapter(int layoutResId,
                                    Class<? extends EfficientViewHolder<? extends T>> viewHolderClass,
                                    List<T> objects) {
        this.layoutResId = layoutResId;
        this.viewHolderClass = viewHolderClass;
        this.objects = objects;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @Override
    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public EfficientViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final EfficientViewHolder<T> holder;
        try {
            holder = (EfficientViewHolder<T>) viewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + viewHolderClass.getName(), e);
        }
        if (holder.isClickable()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(EfficientRecyclerAdapter.this, v,
                                objects.get(position), position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(EfficientViewHolder<T> holder, int position) {
        holder.onBindView(objects.get(position));
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }
}
