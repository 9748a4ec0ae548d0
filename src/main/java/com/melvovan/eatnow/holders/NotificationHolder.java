/*
 * Binds a NotificationItem to one list row, the kind of item notificationListing in WebService
 * returns.
 */
package com.melvovan.eatnow.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.NotificationItem;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;

public class NotificationHolder extends EfficientViewHolder<NotificationItem> {
    public NotificationHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(Context context, NotificationItem notification_item) {
        // Both views come from the row's layout by id. A layout that lacks either id would make
        // the setText below fail.
        TextView name = (TextView) findViewByIdEfficient(R.id.name);
        TextView status = (TextView) findViewByIdEfficient(R.id.status);
        // The text goes into the name view and the type into the status view.
        name.setText(notification_item.getNotification_text());
        status.setText(notification_item.getNotification_type());
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
