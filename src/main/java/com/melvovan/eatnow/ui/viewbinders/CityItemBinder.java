/*
 * Binds city entries into rows of the states layout. The constructor passes that layout to the
 * ViewBinder base, createViewHolder finds the name view once per row view, and bindView reads that
 * holder back from the view's tag.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.app.Activity;
import android.view.View;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.CitiesWrapper;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ViewBinder;
import com.melvovan.eatnow.ui.views.AnyTextView;

import org.apache.commons.lang3.text.WordUtils;

public class CityItemBinder extends ViewBinder<CitiesWrapper> {


    public CityItemBinder() {
        super(R.layout.item_states);

    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(CitiesWrapper entity, int position, int grpPosition, View view, Activity _activity) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Each word gets an upper-case first letter, so "new york" shows as "New York".
        holder.txtName.setText(WordUtils.capitalize(entity.getCity()));
    }

    protected class ViewHolder extends BaseViewHolder {
        AnyTextView txtName;

        public ViewHolder(View view) {
            txtName = (AnyTextView) view.findViewById(R.id.txtName);
        }
    }
}
