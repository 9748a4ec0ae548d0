/*
 * Binds Branch entries to home list rows. A branch named "close" in any letter case hides the row
 * body, and only the exact lower-case name also shows the header, so that row works as a section
 * marker. Any other branch hides the header and fills the body with the names, description,
 * rating, delivery time and restaurant image.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ViewBinder;
import com.melvovan.eatnow.ui.views.AnyTextView;

import org.apache.commons.lang3.text.WordUtils;

public class HomeItemBinder extends ViewBinder<Branch> {


    public HomeItemBinder(Activity act) {
        super(R.layout.item_home);

    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(Branch entity, int position, int grpPosition, View view, Activity _activity) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // "CLOSE" hides both the body and the header, which leaves an empty row, while "close"
        // hides the body and shows the header. Both visibilities are set in every case so a reused
        // row view drops the previous row's state.
        if (entity != null
                && entity.getBranch_name().equalsIgnoreCase("close")) {
            holder.layout.setVisibility(View.GONE);
            holder.header.setVisibility(View.GONE);

            if (entity.getBranch_name().equals("close")) {
                holder.header.setVisibility(View.VISIBLE);
            } else {
                holder.header.setVisibility(View.GONE);
            }
        } else {
            holder.header.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);

            // Restaurant "blue door" and branch "north" give the heading "Blue Door - North".
            holder.txtHeading.setText(WordUtils.capitalize(entity.getResturant_name() + " - " + entity.getBranch_name()));
            holder.txtDetail.setText(WordUtils.capitalize(entity.getResturant_description()));
            if (entity.getBranch_rating() != null) {
                // The rating is text such as "4.5", which is parsed into the stars. A missing
                // rating shows zero stars.
                holder.rating.setRating(Float.valueOf(entity.getBranch_rating()));
            } else {
                holder.rating.setRating(Float.valueOf("0.0"));
            }
            if (entity.getBranch_delivery_time() != null) {
                // A delivery time of 30 reads "30 mins delivery time".
                holder.txtDelivery.setText(entity.getBranch_delivery_time() + " mins delivery time");
            } else {
                holder.txtDelivery.setText("N/A");
            }
            getImage(holder.imgDrawable, entity.getResturant_image(), _activity);
        }

    }

    protected class ViewHolder extends BaseViewHolder {
        RatingBar rating;
        AnyTextView txtHeading, txtDetail, txtDelivery, header;
        ImageView imgDrawable;
        LinearLayout layout;

        public ViewHolder(View view) {
            rating = (RatingBar) view.findViewById(R.id.rating);
            txtHeading = (AnyTextView) view.findViewById(R.id.txt_Heading);
            txtDetail = (AnyTextView) view.findViewById(R.id.txtDetail);
            txtDelivery = (AnyTextView) view.findViewById(R.id.txtDelivery);
            imgDrawable = (ImageView) view.findViewById(R.id.imgIcon);
            header = (AnyTextView) view.findViewById(R.id.header);
            layout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }
}
