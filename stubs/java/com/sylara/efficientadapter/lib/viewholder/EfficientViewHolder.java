// Stand-in for the EfficientAdapter library: a small replacement written for this project, not the library's code.
package com.sylara.efficientadapter.lib.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Holds one row. Subclasses fill the row in updateView and look their views up with
 * findViewByIdEfficient, which remembers each lookup.
 */
public abstract class EfficientViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public EfficientViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called by the adapter to show an object in this row.
     */
    public void onBindView(T object) {
        updateView(itemView.getContext(), object);
    }

    protected abstract void updateView(Context context, T object);

    /**
     * Whether taps on this row reach the adapter's OnItemClickListener.
     */
    public boolean isClickable() {
        return true;
    }

    public View findViewByIdEfficient(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
