package com.melvovan.eatnow.ui.viewbinders.abstracts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are made and filled by a {@link ViewBinder}. It keeps its own copy of
 * the items, so clearing it leaves the caller's lists alone.
 */
public class ArrayListAdapter<T> extends BaseAdapter {

    protected Activity mContext;
    protected ArrayList<T> arrayList = new ArrayList<>();
    protected ViewBinder<T> viewBinder;

    public ArrayListAdapter(Activity context, ViewBinder<T> viewBinder) {
        this.mContext = context;
        this.viewBinder = viewBinder;
    }

    public void clearList() {
        arrayList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        arrayList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public T getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries the binder's holder in its tag, so only new rows are
        // created.
        if (convertView == null) {
            convertView = viewBinder.createView(mContext);
        }
        viewBinder.bindView(getItem(position), position, 0, convertView, mContext);
        return convertView;
    }
}
