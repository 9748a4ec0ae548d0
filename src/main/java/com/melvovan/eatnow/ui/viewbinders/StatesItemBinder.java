/*
 * Binds one state name into a row built from the item_states layout. The base createView stores
 * the ViewHolder from createViewHolder as the view's tag, and bindView reads it back to set the
 * name text.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.app.Activity;
import android.view.View;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.StateWrapper;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ViewBinder;
import com.melvovan.eatnow.ui.views.AnyTextView;

import org.apache.commons.lang3.text.WordUtils;

public class StatesItemBinder extends ViewBinder<StateWrapper> {

    public StatesItemBinder() {
        super(R.layout.item_states);

    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(StateWrapper entity, int position, int grpPosition,
                         final View view, Activity _activity) {

        // The tag is set only by the base class's createView, so the view must come from that
        // method.
        ViewHolder vh = (ViewHolder) view.getTag();


        // Each word's first letter is upper-cased, so "new york" shows as "New York".
        vh.txtName.setText(WordUtils.capitalize(entity.getState()));


    }

    protected class ViewHolder extends BaseViewHolder {

        AnyTextView txtName;


        public ViewHolder(View view) {

            txtName = (AnyTextView) view.findViewById(R.id.txtName);

        }

    }

}
