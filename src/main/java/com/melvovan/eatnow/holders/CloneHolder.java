/*
 * A view holder with an empty updateView, so its view shows exactly as inflated, reported as
 * clickable.
 */
package com.melvovan.eatnow.holders;

import android.content.Context;
import android.view.View;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;

public class CloneHolder extends EfficientViewHolder<Object> {
    public CloneHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(Context context, Object object) {
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
