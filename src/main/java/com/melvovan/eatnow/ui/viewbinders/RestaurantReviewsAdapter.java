package com.melvovan.eatnow.ui.viewbinders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.ReviewModel;
import com.melvovan.eatnow.ui.views.AnyTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * RecyclerView adapter that lists reviews with the reviewer's name, the review text and the
 * creation time.
 */
public class RestaurantReviewsAdapter extends RecyclerView.Adapter<RestaurantReviewsAdapter.ViewHolder> {

    private ArrayList<ReviewModel> items = new ArrayList<>();

    // Provide a suitable constructor (depends on the kind of dataset)
    public RestaurantReviewsAdapter(ArrayList<ReviewModel> items) {

        // The caller's list is used directly, not copied, so it must not be null. Later changes to
        // it appear only after the adapter is notified.
        this.items = items;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public RestaurantReviewsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_restaurant_review, viewGroup, false);
        return new RestaurantReviewsAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_name)
        AnyTextView tvName;

        @InjectView(R.id.tv_desc)
        AnyTextView tvDesc;

        @InjectView(R.id.tv_time)
        AnyTextView tvTime;

        ViewHolder(View v) {
            super(v);
            // Fills the three annotated fields. Each id must exist in item_restaurant_review, or
            // ButterKnife throws when the holder is created.
            ButterKnife.inject(this, v);
        }

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        ReviewModel reviewModel = items.get(i);

        // A null first or last name prints as "null" through string concatenation.
        viewHolder.tvName.setText(reviewModel.getFirstName() + " " + reviewModel.getLastName());
        viewHolder.tvDesc.setText(reviewModel.getReview());

        // "kk" is hour of day counted 1 to 24.
        SimpleDateFormat userDate = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

        // A created value that does not match the pattern is only logged, and the row still binds.
        try {
            Date date = userDate.parse(reviewModel.getCreated());
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a, dd-MMMM-yy");
            String serverTime = sdf.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The raw created string is shown as received, after the label.
        viewHolder.tvTime.setText("Time & Date: " + reviewModel.getCreated());

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return items.size();

    }

    /**
     * There is one view type, so every row uses the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

}
