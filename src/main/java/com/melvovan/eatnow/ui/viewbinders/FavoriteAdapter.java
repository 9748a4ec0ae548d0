/*
 * Fills row_favorite rows from FavoriteModel items for a RecyclerView. onCreateViewHolder inflates
 * a row and its ViewHolder looks up the three views once; onBindViewHolder fills them from the
 * item at that position, loads the image through Picasso cut to a square, and sets a long-press
 * listener. That listener asks the holder for its current position at press time and reports it to
 * the OnItemClickListener given to the constructor, so the caller can act on the matching item.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.FavoriteModel;
import com.melvovan.eatnow.helpers.TransformationHelper;
import com.melvovan.eatnow.ui.transformation.TransformationType;
import com.melvovan.eatnow.ui.views.AnyTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The user's favourites showing restaurant name, branch name and image. A long press on a row
 * reports its position.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {

    /**
     * The caller's list itself: the caller changes it and then notifies this adapter.
     */
    private ArrayList<FavoriteModel> items = new ArrayList<>();

    private Context context;
    private OnItemClickListener listener;

    /**
     * The listener is called on every long press without a null check, so it must not be null.
     */
    public FavoriteAdapter(Context context, ArrayList<FavoriteModel> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favorite, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final FavoriteModel model = items.get(position);

        holder.tvRestautrant.setText(model.getResturantName());
        holder.tvBranchName.setText(model.getBranchName());

        // An empty image leaves the ImageView as it is.
        if (!TextUtils.isEmpty(model.getResturantImage())) {
            // The transformation keeps the centred square of the image, so 400x300 keeps its
            // middle 300x300, and fit() sizes the result to the ImageView.
            Picasso.with(context)
                    .load(model.getResturantImage())
                    .transform(TransformationHelper.getTransformation(TransformationType.CropSquare, context, 0))
                    .fit()
                    .into(holder.imgRestaurant);
        }

        // A new listener is set on every bind and replaces the one left from the row's previous
        // item.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read at press time, so it is right after rows were removed.
                listener.onItemLongPress(holder.getAdapterPosition());
                // Returning true consumes the press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's views, so findViewById runs once per inflated row and not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgRestaurant;
        AnyTextView tvRestautrant;
        AnyTextView tvBranchName;

        ViewHolder(View v) {
            super(v);
            imgRestaurant = (ImageView) v.findViewById(R.id.imgRestaurant);
            tvRestautrant = (AnyTextView) v.findViewById(R.id.tv_restautrant);
            tvBranchName = (AnyTextView) v.findViewById(R.id.tv_branch_name);
        }
    }

    /**
     * getAdapterPosition() can be RecyclerView.NO_POSITION (-1) if the row was removed and the
     * layout has not caught up yet.
     */
    public interface OnItemClickListener {
        void onItemLongPress(int position);
    }
}
