/*
 * Shows reviews as rows with a restaurant image, the restaurant name and the review text. Each
 * bind fills the texts from the model at that position and starts a Picasso load of the image,
 * cropped square and fitted to the view.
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
import com.melvovan.eatnow.entities.MyReviewModel;
import com.melvovan.eatnow.helpers.TransformationHelper;
import com.melvovan.eatnow.ui.transformation.TransformationType;
import com.melvovan.eatnow.ui.views.AnyTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyReviewsAdapter extends RecyclerView.Adapter<MyReviewsAdapter.ViewHolder> {


    private ArrayList<MyReviewModel> items = new ArrayList<>();

    private Context context;

    /**
     * Keeps the caller's list itself, and the context starts every Picasso request.
     */
    public MyReviewsAdapter(Context context, ArrayList<MyReviewModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with the parent's layout parameters but left for RecyclerView to attach.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_review, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MyReviewModel model = items.get(position);

        holder.tvRestautrant.setText(model.getResturantName());
        holder.tvReview.setText(model.getReview());

        // Unlike CheckInsAdapter, this passes the value to Picasso unchanged on every bind.
        // Starting a new request into the same image view replaces any request a reused row still
        // has pending.
        Picasso.with(context)
                .load(model.getResturantImage())
                .transform(TransformationHelper.getTransformation(TransformationType.CropSquare, context, 0))
                .fit()
                .into(holder.imgRestaurant);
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
        @InjectView(R.id.tv_review)
        AnyTextView tvReview;

        ViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }
}
