/*
 * Passes the drawer row layout to the ViewBinder base and gives each row view a holder that looks
 * up only its icon image view. bindView casts the view's tag back to that holder and sets nothing
 * on the row.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.DrawerItem;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ViewBinder;
import com.melvovan.eatnow.ui.views.AnyTextView;

public class DrawerItemBinder extends ViewBinder<DrawerItem> {

    String val;

    public DrawerItemBinder(Activity act) {
        super(R.layout.list_item_drawer);

    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(DrawerItem entity, int position, int grpPosition, View view, Activity _activity) {
        // The cast needs the tag to hold the ViewHolder built by createViewHolder. Any other tag
        // throws ClassCastException.
        ViewHolder holder = (ViewHolder) view.getTag();
    }

    protected class ViewHolder extends BaseViewHolder {
        AnyTextView txtHeading, txtPush;
        ImageView imgDrawable;

        public ViewHolder(View view) {
            imgDrawable = (ImageView) view.findViewById(R.id.imgIcon);
        }
    }
}
