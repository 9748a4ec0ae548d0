/*
 * Shows a list of AdvanceSearchModel entries as rows with a check box and a title, and reports
 * each user toggle to an ItemCheckListener along with the row's adapter position. The adapter
 * works on the caller's list itself, so addData and removeData change that list and then notify
 * the RecyclerView. The checked state shown comes from each model's isChecked, and nothing in the
 * adapter writes a toggle back to the model.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.AdvanceSearchModel;
import com.melvovan.eatnow.ui.views.AnyTextView;

import java.util.ArrayList;

public class AdvanceSearchAdapter extends RecyclerView.Adapter<AdvanceSearchAdapter.ViewHolder> {
    private static final String TAG = AdvanceSearchAdapter.class.getSimpleName();
    private Context context;
    private int position;
    private ArrayList<AdvanceSearchModel> mItems = new ArrayList<>();
    private ItemCheckListener listener;
    View v;

    /**
     * Keeps the passed list itself rather than a copy, replacing the empty list the field starts
     * with.
     */
    public AdvanceSearchAdapter(ArrayList<AdvanceSearchModel> items, ItemCheckListener listener) {
        mItems = items;
        this.listener = listener;
    }

    @Override
    public AdvanceSearchAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int view_type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_restaurant_features, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AdvanceSearchAdapter.ViewHolder viewHolder, final int position) {
        Log.v(TAG, "onBindViewHolder()");
        final AdvanceSearchModel item = mItems.get(position);

        // detach the old listener so restoring the state of a recycled view does not report a change
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(item.isChecked());
        // Reports the row's current position, which follows removals made after this bind.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs only for changes made after binding. During a removal or layout change
                // getAdapterPosition can return RecyclerView.NO_POSITION, and that value is passed
                // on unchanged.
                listener.onItemChecked(viewHolder.getAdapterPosition(), isChecked);
            }
        });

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
     * Adds the new entries at the end whatever position is passed, then redraws every row because
     * the new rows' positions are not reported one by one.
     */
    public void addData(ArrayList<AdvanceSearchModel> newModelData, int position) {
        this.mItems.addAll(newModelData);
        this.notifyDataSetChanged();
    }

    /**
     * Removing index 2 of five items moves the last two up by one, and notifyItemRemoved lets the
     * list animate that move instead of redrawing everything. An index outside the list throws
     * before any notification is sent.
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
