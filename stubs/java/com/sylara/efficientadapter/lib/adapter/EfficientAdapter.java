// Stand-in for the EfficientAdapter library: a small replacement written for this project, not the library's code.
package com.sylara.efficientadapter.lib.adapter;

import android.view.View;

/**
 * An adapter over a list of objects, each shown by a view holder.
 */
public interface EfficientAdapter<T> {

    void setOnItemClickListener(OnItemClickListener<T> listener);

    void clear();

    /**
     * Told when a clickable row is tapped.
     */
    interface OnItemClickListener<T> {
        void onItemClick(EfficientAdapter<T> adapter, View view, T object, int position);
    }
}
