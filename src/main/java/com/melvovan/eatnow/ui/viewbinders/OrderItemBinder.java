/*
 * Binds one order into a list row built from the item_order layout. The base class's createView
 * inflates the layout and stores the ViewHolder from createViewHolder as the view's tag. bindView
 * then reads that holder back and fills it in. It sets the restaurant heading and description,
 * sets the time text and a background colour chosen by the order status, works out the total price
 * from the order type, and loads the restaurant image through the base getImage.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.OrderWrapper;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ViewBinder;
import com.melvovan.eatnow.ui.views.AnyTextView;

import org.apache.commons.lang3.text.WordUtils;

public class OrderItemBinder extends ViewBinder<OrderWrapper> {

    String val;

    public OrderItemBinder(Activity act) {
        super(R.layout.item_order);

    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(OrderWrapper entity, int position, int grpPosition,
                         View view, Activity _activity) {

        // The holder is only present when the view was made by this binder's createView, because
        // createView sets it as the tag.
        ViewHolder vh = (ViewHolder) view.getTag();

        // WordUtils.capitalize upper-cases the first letter of each space-separated word, so
        // "pizza place - main st" shows as "Pizza Place - Main St".
        vh.txtHeading.setText(WordUtils.capitalize(entity.getResturant_name() + " - " + entity.getBranch_name()));
        vh.txtDetail.setText(WordUtils.capitalize(entity.getResturant_description()));


        // With no delivery time the row shows "N/A" and the background is not changed.
        if (entity.getOrder_delivery_time() != null) {
            vh.txtTime.setText(entity.getOrder_delivery_time());


            // Status matching ignores case. "delivered" gets view_color; "accepted", "pending" and
            // "canceled" get app_color. Any other status leaves the background as it was.
            if (entity.getOrder_status().equalsIgnoreCase("delivered")) {

                vh.txtTime.setBackgroundResource(R.color.view_color);



            } else if (entity.getOrder_status().equalsIgnoreCase("accepted")) {

                vh.txtTime.setBackgroundResource(R.color.app_color);




            } else if (entity.getOrder_status().equalsIgnoreCase("pending")) {

                vh.txtTime.setBackgroundResource(R.color.app_color);




            } else if (entity.getOrder_status().equalsIgnoreCase("canceled")) {

                vh.txtTime.setBackgroundResource(R.color.app_color);
                // For a canceled order, the status word replaces the delivery time just set.
                vh.txtTime.setText(entity.getOrder_status());



            }

        } else {

            vh.txtTime.setText("N/A");

        }

        // An order type that matches none of the three branches keeps 0 and shows "$0.00".
        float totalPrice = 0;

        if (entity.getOrder_type().equalsIgnoreCase("dinein")) {


            totalPrice = Float.valueOf(entity.getOrder_price()) + Float.valueOf(entity.getSales_tax());

        } else if (entity.getOrder_type().equalsIgnoreCase("ordertogo")) {

            totalPrice = Float.valueOf(entity.getOrder_price()) + Float.valueOf(entity.getSales_tax());

        } else if (entity.getOrder_type().equalsIgnoreCase("delivery")) {


            // Price, tax and delivery fee are strings parsed with Float.valueOf, which throws
            // NumberFormatException on non-numeric text. For example, "10", "0.80" and "2.5" give
            // 13.3, shown as "$13.30".
            totalPrice = Float.valueOf(entity.getOrder_price()) + Float.valueOf(entity.getSales_tax()) + Float.valueOf(entity.getBranch_delivery_price());

        }


        // Shown with two decimals, so 12.5 shows as "$12.50".
        vh.txtAmount.setText("$" + String.format("%.2f", totalPrice));


        // getImage skips loading when the path is empty. Otherwise it fits the image into the view
        // with a square crop.
        getImage(vh.imgDrawable, entity.getResturant_image(), _activity);




    }

    /**
     * Looks up each row view once by id, so later binds reuse the references instead of searching
     * the layout again.
     */
    protected class ViewHolder extends BaseViewHolder {

        AnyTextView txtHeading, txtDetail, txtTime, txtAmount;

        ImageView imgDrawable, dealBtn;

        public ViewHolder(View view) {

            txtHeading = (AnyTextView) view.findViewById(R.id.txt_Heading);
            txtDetail = (AnyTextView) view.findViewById(R.id.txtDetail);
            txtTime = (AnyTextView) view.findViewById(R.id.txtTime);
            txtAmount = (AnyTextView) view.findViewById(R.id.txtAmount);
            imgDrawable = (ImageView) view.findViewById(R.id.imgIcon);
            dealBtn = (ImageView) view.findViewById(R.id.dealBtn);


        }

    }

}
