/*
 * Supplies the side menu's ExpandableListView from a list of group DrawerItems and a map from each
 * group to its children. Every count and row is found by position: the group list gives the key,
 * and the map gives that group's children. DrawerItem does not override equals, so the map must be
 * keyed by the very instances held in groups. A row view is inflated only when there is no
 * recycled one to reuse, and is refilled with icon and title on every call.
 */
package com.melvovan.eatnow.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.DrawerItem;
import com.melvovan.eatnow.ui.views.AnyTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Side menu rows: the groups in the given order, each with the children the map holds for it.
 * The rows take no clicks themselves, so the list's group and child click listeners get them.
 */
public class ExpandableSideMenuAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<DrawerItem> groups;
    /**
     * Row order comes from groups, not from this map's insertion order, because the map is only
     * ever read by key.
     */
    private LinkedHashMap<DrawerItem, List<DrawerItem>> children;
    private onItemSelectListner listener;

    public ExpandableSideMenuAdapter(Context context, ArrayList<DrawerItem> groups, LinkedHashMap<DrawerItem, List<DrawerItem>> children, onItemSelectListner listener) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group needs an entry in the map, even an empty list, or get returns null and size()
        // throws.
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public DrawerItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public DrawerItem getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row still shows another entry, so the icon and title below are set every
            // time, not only after inflating.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_side_menu_group, parent, false);
        }
        DrawerItem item = getGroup(groupPosition);
        ((ImageView) convertView.findViewById(R.id.imgIcon)).setImageDrawable(item.getIcon());
        ((AnyTextView) convertView.findViewById(R.id.txtTitle)).setText(item.getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_side_menu_child, parent, false);
        }
        DrawerItem item = getChild(groupPosition, childPosition);
        ((ImageView) convertView.findViewById(R.id.imgIcon)).setImageDrawable(item.getIcon());
        ((AnyTextView) convertView.findViewById(R.id.txtTitle)).setText(item.getTitle());
        return convertView;
    }

    /**
     * Children must be selectable, or the list does not report their clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface onItemSelectListner {
        void onItemSelect(int headerPosition, int childPosition);
    }
}
