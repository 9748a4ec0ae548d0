/*
 * Shows check-in records as rows holding a restaurant image, the restaurant and branch names, and
 * the check-in time. onCreateViewHolder inflates a row and lets the holder collect its views.
 * onBindViewHolder then fills those views from the model at that position and loads the image
 * through Picasso with a square crop.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.CheckInsModel;
import com.melvovan.eatnow.helpers.TransformationHelper;
import com.melvovan.eatnow.ui.transformation.TransformationType;
import com.melvovan.eatnow.ui.views.AnyTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CheckInsAdapter extends RecyclerView.Adapter<CheckInsAdapter.ViewHolder> {


    private ArrayList<CheckInsModel> items = new ArrayList<>();

    private Context context;

    /**
     * Uses the given list directly, so changes the caller makes to it appear only once the
     * RecyclerView is notified. The context is what Picasso is started with for each image.
     */
    public CheckInsAdapter(Context context, ArrayList<CheckInsModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated against the parent so the row gets its layout parameters, but not attached,
        // because RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkins, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final CheckInsModel model = items.get(position);

        holder.tvRestautrant.setText(model.getResturantName());
        holder.tvBranchName.setText(model.getBranchName());

        // The image is loaded only when the value is a non-empty String. Any other type, null or
        // "" cancels a pending load and clears the image a recycled row still shows.
        if (model.getResturantImage() instanceof String
                && !model.getResturantImage().toString().equals("")) {
            // fit() waits until the image view has been measured and then scales the image to that
            // size.
            Picasso.with(context)
                    .load(model.getResturantImage().toString())
                    .transform(TransformationHelper.getTransformation(TransformationType.CropSquare, context, 0))
                    .fit()
                    .into(holder.imgRestaurant);
        } else {
            Picasso.with(context).cancelRequest(holder.imgRestaurant);
            holder.imgRestaurant.setImageDrawable(null);
        }

        // A check-in value of 12:30 shows as "Time & Date : 12:30", and a null value shows as the
        // text null.
        holder.tvTime.setText("Time & Date : " + model.getCheckin());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.imgRestaurant)
        ImageView imgRestaurant;
        @InjectView(R.id.tv_restautrant)
        AnyTextView tvRestautrant;
        @InjectView(R.id.tv_branch_name)
        AnyTextView tvBranchName;
        @InjectView(R.id.tv_time)
        AnyTextView tvTime;

        ViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }
}
