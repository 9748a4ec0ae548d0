/*
 * Shows cities in a list and narrows them by a typed prefix. addAll feeds both the full list kept
 * here and the inherited shown list. getFilter lazily builds a single Filter that rebuilds the
 * shown list from the full one.
 */
package com.melvovan.eatnow.adapters;

import android.app.Activity;
import android.widget.Filter;
import android.widget.Filterable;

import com.melvovan.eatnow.entities.CitiesWrapper;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ArrayListAdapter;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * City list that can be narrowed by name. The filter always starts from every city added, so
 * deleting characters brings rows back.
 */
public class FilterableArrayListAdapter extends ArrayListAdapter<CitiesWrapper> implements Filterable {

    /**
     * Every city ever passed to addAll, in order. The filter only reads it, while the inherited
     * arrayList holds just the rows shown now.
     */
    private ArrayList<CitiesWrapper> allItems = new ArrayList<>();
    private Filter filter;

    public FilterableArrayListAdapter(Activity context, ViewBinder<CitiesWrapper> viewBinder) {
        super(context, viewBinder);
    }

    @Override
    public void addAll(List<CitiesWrapper> items) {
        allItems.addAll(items);
        super.addAll(items);
    }

    @Override
    public Filter getFilter() {
        // Built on first request and then reused, so every caller shares the same Filter.
        if (filter == null) {
            filter = new Filter() {
                /**
                 * Case-insensitive prefix match on the city name; an empty text matches every
                 * city.
                 */
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String query = constraint.toString().toLowerCase(Locale.getDefault());
                    ArrayList<CitiesWrapper> result = new ArrayList<>();
                    for (CitiesWrapper item : allItems) {
                        // For example, "lo" keeps "London" and "Los Angeles" but not "Oslo",
                        // because only the start of the name is compared.
                        if (item.getCity().toLowerCase(Locale.getDefault()).startsWith(query)) {
                            result.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = result;
                    results.count = result.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps in the matches and leaves allItems unchanged, so the next filter still
                    // searches every city.
                    arrayList.clear();
                    arrayList.addAll((List<CitiesWrapper>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
