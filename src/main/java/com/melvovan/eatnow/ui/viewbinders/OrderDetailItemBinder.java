/*
 * Binds an ordered item into an order-detail row. It shows the name and description with
 * capitalized words, the quantity, and a line total worked out from the quantity and either the
 * sale discount or the list price, shown with a dollar sign.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.app.Activity;
import android.view.View;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.OrderItem;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ViewBinder;
import com.melvovan.eatnow.ui.views.AnyTextView;

import org.apache.commons.lang3.text.WordUtils;

public class OrderDetailItemBinder extends ViewBinder<OrderItem> {


    public OrderDetailItemBinder(Activity act) {
        super(R.layout.item_order_detail);

    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(OrderItem entity, int position, int grpPosition, View view, Activity _activity) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.txtHeading.setText(WordUtils.capitalize(entity.getItem_name()));
        holder.txtDetail.setText(WordUtils.capitalize(entity.getItem_description()));
        // A quantity of 2 shows as "Quantity: 2".
        holder.txtQuantity.setText("Quantity: " + entity.getItem_quantity());
        // Starts at zero and is then overwritten by exactly one of the two branches below.
        float total = 0;
        // items on sale are charged at the discounted price
        if (entity.item_sale > 0) {
            // A quantity of 2 at a discount of 3 gives 6.0, shown as "$6.0".
            total = entity.getItem_quantity() * entity.getItem_discount();
        } else {
            // With no sale, the price is converted by Float.valueOf before multiplying, so a
            // quantity of 2 at price 4.5 gives 9.0, shown as "$9.0".
            total = entity.getItem_quantity() * Float.valueOf(entity.getItem_price());
        }

        holder.txtAmount.setText("$" + total);
    }

    protected class ViewHolder extends BaseViewHolder {
        AnyTextView txtHeading, txtDetail, txtAmount, txtQuantity;

        public ViewHolder(View view) {
            txtHeading = (AnyTextView) view.findViewById(R.id.txt_Heading);
            txtDetail = (AnyTextView) view.findViewById(R.id.txtDetail);
            txtAmount = (AnyTextView) view.findViewById(R.id.txtAmount);
            txtQuantity = (AnyTextView) view.findViewById(R.id.txtQuantity);
        }
    }
}
