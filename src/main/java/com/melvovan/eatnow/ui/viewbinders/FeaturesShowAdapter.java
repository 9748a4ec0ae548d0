/*
 * Shows AdvanceSearchModel entries as read-only rows. Each row's check box mirrors the model's
 * isChecked and is disabled so the user cannot toggle it, and no change listener is attached. The
 * adapter keeps the caller's list, and addData and removeData change that list before notifying
 * the RecyclerView.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.AdvanceSearchModel;
import com.melvovan.eatnow.ui.views.AnyTextView;

import java.util.ArrayList;

public class FeaturesShowAdapter extends RecyclerView.Adapter<FeaturesShowAdapter.ViewHolder> {
    private static final String TAG = FeaturesShowAdapter.class.getSimpleName();
    private Context context;
    private int position;
    private ArrayList<AdvanceSearchModel> mItems = new ArrayList<>();
    View v;

    /**
     * Keeps the passed list itself, so the caller and the adapter see the same additions and
     * removals.
     */
    public FeaturesShowAdapter(ArrayList<AdvanceSearchModel> items) {
        mItems = items;

    }

    @Override
    public FeaturesShowAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int view_type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_restaurant_features, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FeaturesShowAdapter.ViewHolder viewHolder, final int position) {
        Log.v(TAG, "onBindViewHolder()");
        final AdvanceSearchModel item = mItems.get(position);

        // read-only display of the feature state
        viewHolder.checkBox.setChecked(item.isChecked());
        // Disabling the check box on every bind keeps it fixed even on a row view reused from
        // another position.
        viewHolder.checkBox.setEnabled(false);

        viewHolder.tvTitle.setText(item.getName());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public AdvanceSearchModel getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Adds the new entries at the end whatever position is passed, then redraws every row.
     */
    public void addData(ArrayList<AdvanceSearchModel> newModelData, int position) {
        this.mItems.addAll(newModelData);
        this.notifyDataSetChanged();
    }

    /**
     * notifyItemRemoved lets the list animate the gap closing: removing index 0 of three items
     * moves the other two up by one. An index out of range throws before any notification is sent.
     */
    public void removeData(int position) {
        this.mItems.remove(position);
        this.notifyItemRemoved(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.check_box)
        CheckBox checkBox;

        @InjectView(R.id.tv_title)
        AnyTextView tvTitle;

        ViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    public interface ItemCheckListener {
        void onItemChecked(int position, boolean isChecked);
    }
}
